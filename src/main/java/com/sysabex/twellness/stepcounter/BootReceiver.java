/*
 * On each broadcast it receives, restarts the step counter service and then schedules a repeating
 * alarm for the five-minute receiver, first one minute from now and then every five minutes.
 */
package com.sysabex.twellness.stepcounter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sysabex.twellness.util.CommonUtils;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Bootreceiver-onreceive","onreceive");
        Log.d( "Bootreceiver-onreceive","restarting step counter service");
        CommonUtils.appendLog("Bootreceiver-onreceive restarting step counter service");
        Intent newIntent = new Intent(context, StepCounterService.class);
        context.startService(newIntent);
        startFiveMinutePeriodicTaskAlarmManager(context);
    }

    private void startFiveMinutePeriodicTaskAlarmManager(Context context) {
        CommonUtils.appendLog("Bootreceiver :  starting startFiveMinutePeriodicTaskAlarmManager");
        AlarmManager fiveMinuteAlarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE, 1);
        Intent fiveMinutePeriodAlarmIntent = new Intent(context, FiveMinutePeriodAlarmReceiver.class);
        // Request code 0 with an intent for the same receiver yields the same PendingIntent each
        // time, so repeated calls replace the earlier alarm instead of adding another.
        PendingIntent fiveMinutePeriodicTaskPendingIntent = PendingIntent.getBroadcast(context, 0, fiveMinutePeriodAlarmIntent, 0);
        // 300000 ms is five minutes; RTC alarms do not wake a sleeping device and fire once it
        // wakes.
        fiveMinuteAlarmMgr.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 300000, fiveMinutePeriodicTaskPendingIntent);

    }
}
