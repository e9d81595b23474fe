/*
 * Turns a broadcast into a status-bar notification. The "collapse_key" string extra is parsed as
 * JSON into a PushItem, and its content becomes the notification text. Tapping the notification
 * opens BaseActivity and dismisses it.
 */
package com.sysabex.twellness.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;

public class PushNotificationReceiver extends BroadcastReceiver {
    String message;

    @Override
    public void onReceive(Context context, Intent intent) {
        message = intent.getStringExtra("collapse_key");

        // With this exclusion only PushItem's @Expose fields, uname and content, are filled from
        // the JSON, and any other keys are ignored.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        PushItem pushMessage = gson.fromJson(message, PushItem.class);

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, BaseActivity.class), 0);

        // content serves both as the one-line text and as the expanded big-text body.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("Wellness Band")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(pushMessage.content))
                        .setContentText(pushMessage.content);

        mBuilder.setAutoCancel(true);

        mBuilder.setContentIntent(contentIntent);
        // Posting with the fixed NOTIFICATION_ID replaces this receiver's previous notification
        // rather than stacking a new one.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }

    class PushItem {
        @Expose
        String uname;

        @Expose
        String content;
    }

    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;

}
