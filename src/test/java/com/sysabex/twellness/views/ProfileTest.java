/*
 * Edits height, weight, birthday and sex on the Profile screen and saves them, then checks both
 * the backend's stored profile and the local User. The screen is then reopened and a photo is
 * picked from the gallery. The picked image goes through a crop app that the user chooses from the
 * app's own list, and the cropped bitmap is sent on the next save. openProfile and saveToDashboard
 * wrap the wait before and after each round.
 */
package com.sysabex.twellness.views;

import static com.sysabex.twellness.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.User;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.views.dashboard.DashboardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Drawer → Profile saves weight, height, birthday, sex and a gallery photo (through crop) to the profile service. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The fields fill only after the profile loads, so the test waits until the height field shows
     * the expected value before returning the view.
     */
    static View openProfile(BaseActivity activity, String shownHeight) {
        openMenu(activity, 3);
        waitUntil(() -> currentScreen(activity) instanceof ProfileFragment
                && ((TextView) currentScreen(activity).getView().findViewById(R.id.height)).getText().toString().equals(shownHeight));
        return currentScreen(activity).getView();
    }

    static void saveToDashboard(BaseActivity activity, View profile) {
        tap(profile.findViewById(R.id.saveButton));
        waitUntil(() -> currentScreen(activity) instanceof DashboardFragment);
    }

    @Test
    public void savesProfileWithoutThenWithAGalleryPhoto() throws Exception {
        BaseActivity activity = signedInOnDashboard();
        // The signed-in user starts with a height of 175.
        View profile = openProfile(activity, "175");
        ((TextView) profile.findViewById(R.id.height)).setText("180");
        ((TextView) profile.findViewById(R.id.weightText)).setText("80.5");
        profile.findViewById(R.id.birthdayText).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 4 is May, which is stored as 1990/05/17.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        profile.findViewById(R.id.maleRadio).performClick();
        saveToDashboard(activity, profile);
        Map<String, String> stored = backend().profile;
        // Choosing male is stored as sex "1". No photo was picked, so no photoUrl is sent.
        assertEquals("180 80.5 1990/05/17 1", stored.get("height") + " " + stored.get("weight") + " " + stored.get("birthday") + " " + stored.get("sex"));
        assertFalse(stored.containsKey("photoUrl"));
        assertEquals(activity.getString(R.string.profileInfoServiceSuccesMsg), ShadowToast.getTextOfLatestToast());
        User user = User.getCurrentUser(activity);
        // The local User holds the new weight and height after the save.
        assertEquals(80.5f, user.getWeight(), 0);
        assertEquals(180, user.getHeight());

        // the screen shows what was saved; a gallery pick goes through the device's crop app
        profile = openProfile(activity, "180");
        assertEquals("80.5 1990/05/17", ((TextView) profile.findViewById(R.id.weightText)).getText() + " " + ((TextView) profile.findViewById(R.id.birthdayText)).getText());
        // Two activities are registered for the crop intent, so the app shows its own chooser
        // rather than going straight to a single crop app.
        Intent crop = new Intent("com.android.camera.action.CROP").setType("image/*");
        for (String app : new String[]{"gallery", "photos"}) {
            ResolveInfo cropApp = new ResolveInfo();
            cropApp.activityInfo = new ActivityInfo();
            cropApp.activityInfo.packageName = "com.example." + app;
            cropApp.activityInfo.name = "com.example." + app + ".Crop";
            cropApp.activityInfo.applicationInfo = new ApplicationInfo();
            cropApp.activityInfo.applicationInfo.packageName = "com.example." + app;
            cropApp.activityInfo.applicationInfo.nonLocalizedLabel = app;
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(crop, cropApp);
        }
        // A real PNG file is written, so the gallery result points at an image that can be read.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.findViewById(R.id.profileImageView).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.selectFromGalleyButton));
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery pick is started with request code PICK_FROM_FILE + 1.
        assertEquals(Constants.PICK_FROM_FILE + 1, gallery.requestCode);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // two crop apps: the chooser lists them, the second is picked
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter apps = chooser.getListView().getAdapter();
        assertEquals("photos", ((TextView) apps.getView(1, null, chooser.getListView()).findViewById(R.id.tv_name)).getText().toString());
        // Clicking the second entry of the chooser starts that app's crop activity, with request
        // code CROP_FROM_CAMERA.
        shadowOf(chooser).clickOnItem(1);
        ShadowActivity.IntentForResult cropping = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.example.photos", cropping.intent.getComponent().getPackageName());
        assertEquals(Constants.CROP_FROM_CAMERA, cropping.requestCode);
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The crop app returns its bitmap in the "data" extra. The app writes it to
        // Constants.croppedImage and shows this same bitmap instance in the profile image.
        shadowOf(activity).receiveResult(cropping.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertTrue(new File(Constants.croppedImage).exists());
        assertSame(cropped, ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.profileImageView)).getDrawable()).getBitmap());
        ImageView header = activity.findViewById(R.id.imgLeftMenuPhoto);
        // The drawer header's drawable is captured before saving, to show it is replaced once the
        // photo is saved.
        Drawable placeholder = header.getDrawable();
        saveToDashboard(activity, profile);
        assertTrue(stored.containsKey("photoUrl"));
        // The second save sends the photo along with the earlier height, since the height was not
        // edited this time.
        assertEquals("180", stored.get("height"));
        assertNotSame(placeholder, header.getDrawable());
        // the birthday shown, not picked again this time, still gives the age
        assertEquals(String.valueOf(java.time.Period.between(java.time.LocalDate.of(1990, 5, 17), java.time.LocalDate.now()).getYears()), stored.get("age"));
    }
}
