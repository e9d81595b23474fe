/*
 * Broadcast receiver that looks up the current user's device id when it fires. If the id is empty,
 * it posts a tappable first-setup notification that opens a store web page. A non-empty id leads
 * to no action.
 */
package com.sysabex.twellness.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.sysabex.twellness.R;
import com.sysabex.twellness.model.User;

public class OneDayNotificationReceiver extends BroadcastReceiver {

    /**
     * Fixed id, so a repeat broadcast replaces the earlier notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        User u = User.getCurrentUser(context);
        String deviceID = u.getDevice_id();
        // Only the empty string triggers the notice. A null user or a null id would throw here.
        if (deviceID.equals("")) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.store.example/devices/accessories/fitness-tracker?place=last_viewed_devices"));
            // FLAG_UPDATE_CURRENT reuses the pending intent for request code 0 and updates its
            // extras if one already exists.
            PendingIntent viewPendingIntent =
                    PendingIntent.getActivity(context, 0, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Create a big text style
            NotificationCompat.BigTextStyle secondPageStyle =
                    new NotificationCompat.BigTextStyle();

            // Specify the text for big style
            secondPageStyle.bigText(context.getString(R.string.firstSetupNotificationText));
            // The collapsed text and the expanded big-text style share one string, so long text
            // stays readable when expanded. Auto-cancel removes the notification once it is
            // tapped.
            Notification notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(context.getString(R.string.notificationTitle))
                    .setStyle(secondPageStyle)
                    .setContentText(context.getString(R.string.firstSetupNotificationText))
                    .setAutoCancel(true)
                // This intent will be fired, when the notification is tapped.
                    .setContentIntent(viewPendingIntent).build();

            NotificationManagerCompat notificationManager =
                    NotificationManagerCompat.from(context);
            notificationManager.notify(NOTIFICATION_ID, notification);

        }
    }
}
