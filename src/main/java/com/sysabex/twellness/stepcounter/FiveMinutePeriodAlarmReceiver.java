/*
 * Starts the database save service on each broadcast, whether it comes from the repeating alarm or
 * from the alarm-receiver action registered by the step counter service.
 */
package com.sysabex.twellness.stepcounter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FiveMinutePeriodAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent insertDbIntentService = new Intent(context, SaveSportsToDbService.class);
        context.startService(insertDbIntentService);
    }
}
