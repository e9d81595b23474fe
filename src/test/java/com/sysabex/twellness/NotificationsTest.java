/*
 * Drives the app's notification paths under Robolectric, a simulated push broadcast and two
 * reminder alarms scheduled at start, and checks the content text of the newest notification held
 * by the shadow NotificationManager. alarmFor picks a scheduled alarm by the receiver class its
 * PendingIntent targets and checks when it is due. fire delivers that alarm and idles the main
 * looper, so the receiver has run before posted and lastText read the result. Each test calls
 * AppTestSupport.launch first, because the alarms are only looked for among those scheduled when
 * the app starts.
 */
package com.sysabex.twellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sysabex.twellness.model.User;
import com.sysabex.twellness.notification.OneDayNotificationReceiver;
import com.sysabex.twellness.push.PushNotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/** Push messages and the reminders BaseActivity schedules at start. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * One day in milliseconds (86,400,000); the long literal makes days * DAY long arithmetic.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context app = RuntimeEnvironment.getApplication();

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private String lastText() {
        List<Notification> all = posted();
        // The last list entry is taken as the newest notification; an empty list makes get(-1)
        // throw, and a null content text becomes "null", so the assertion fails with readable
        // text.
        return String.valueOf(shadowOf(all.get(all.size() - 1)).getContentText());
    }

    /** The alarm set at start for the receiver, due the given number of days later. */
    private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver, int days) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Matches on the class name of the component in the PendingIntent's saved intent, and
            // the first match wins.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                // Allows one minute either side of now plus the given days; with days 3,
                // triggerAtTime must lie within 60,000 ms of now + 259,200,000.
                assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - days * DAY) < 60000);
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + receiver);
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        // Firing only queues the broadcast; idling runs the receiver before the caller reads the
        // notifications.
        AppTestSupport.idle();
    }

    @Test
    public void pushMessageAndThreeDaysReminderPostTheirContent() {
        AppTestSupport.launch();
        // The push arrives as a RECEIVE broadcast with the app's category, and its JSON payload
        // rides in the collapse_key extra; the content field is what the notification shows.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.sysabex.twellness")
                .putExtra("collapse_key", "{\"uname\":\"ada\",\"content\":\"Your weekly summary is ready\"}"));
        AppTestSupport.idle();
        assertEquals("Your weekly summary is ready", lastText());

        fire(alarmFor(PushNotificationReceiver.class, 3));
        assertEquals("You have not synced your T-Fit for three days. Open T-Wellness to sync it.", lastText());
    }

    @Test
    public void oneDayReminderPostsOnlyForAUserWithoutADevice() throws Exception {
        AppTestSupport.launch();
        ShadowAlarmManager.ScheduledAlarm oneDay = alarmFor(OneDayNotificationReceiver.class, 1);
        // A day later the app is no longer running when the alarm comes.
        AppTestSupport.controller.pause().stop().destroy();
        // Resetting the app state here makes the receiver run with no activity and no state left
        // over from the launch.
        AppTestSupport.resetAppState();
        fire(oneDay);
        assertEquals(app.getString(R.string.firstSetupNotificationText), lastText());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        User.getCurrentUser(app).setDevice_id("C4:7F:51:0A:22:10");
        // Sends the same PendingIntent again directly, without the alarm manager; once the user
        // has any device id, nothing is posted.
        oneDay.operation.send();
        AppTestSupport.idle();
        assertEquals(0, posted().size());
    }
}
