/*
 * Schedules a single alarm three days from now that broadcasts to PushNotificationReceiver. The
 * alarm carries the sync-warning string under the "collapse_key" extra, which is the extra the
 * receiver reads.
 */
package com.sysabex.twellness.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;

import java.util.Calendar;

public class NotificationHelper {
    /**
     * Resolved once, when the class is first initialized, through whatever
     * BaseActivity.getActivity() returns at that moment.
     */
    static String pushString = BaseActivity.getActivity().getString(R.string.threedaysyncwarning);
    public static void setUpNotificationForThreeDaysLater() {
        AlarmManager alarmManager = (AlarmManager) BaseActivity.getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(BaseActivity.getActivity(), PushNotificationReceiver.class);
        notificationIntent.putExtra("collapse_key", pushString);
        // A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent on each
        // call, so AlarmManager replaces any earlier alarm instead of adding a second one.
        PendingIntent broadcast = PendingIntent.getBroadcast(BaseActivity.getActivity(), 123, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 3);
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), broadcast);
    }

}
