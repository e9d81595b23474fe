/*
 * Runs the whole app inside one activity. startFragment swaps screens in content_frame according
 * to their level, the left menu opens the top-level screens, and results from other activities are
 * routed by request code. On a fresh start it shows the tutorial or launches LoginSDKMainActivity;
 * a returned auth token opens SplashFragment, and an empty one closes the app. A static reference
 * lets other code reach the live instance, which also holds the image loader, the Facebook helper
 * and the pedometer readings.
 */
package com.sysabex.twellness;

import android.app.ActionBar;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sromku.simple.fb.SimpleFacebook;
import com.sysabex.loginsdk.activity.LoginSDKMainActivity;
import com.sysabex.twellness.model.ActivityResultCallback;
import com.sysabex.twellness.model.User;
import com.sysabex.twellness.notification.OneDayNotificationReceiver;
import com.sysabex.twellness.push.NotificationHelper;
import com.sysabex.twellness.servicemodel.ServiceConstants;
import com.sysabex.twellness.stepcounter.BootReceiver;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.LeftMenuAdapter;
import com.sysabex.twellness.util.SharedPrefsHelper;
import com.sysabex.twellness.views.AlarmFragment;
import com.sysabex.twellness.views.BadgeFragment;
import com.sysabex.twellness.views.HelpFragment;
import com.sysabex.twellness.views.ProfileFragment;
import com.sysabex.twellness.views.SelectTFitFragment;
import com.sysabex.twellness.views.SplashFragment;
import com.sysabex.twellness.views.StartSleepFragment;
import com.sysabex.twellness.views.TargetSettingsFragment;
import com.sysabex.twellness.views.TutorialFragment;
import com.sysabex.twellness.views.activitysummary.ActivitySummaryFragment;
import com.sysabex.twellness.views.activitysummary.SharedAppsFragment;
import com.sysabex.twellness.views.dashboard.DashboardFragment;

import java.io.File;
import java.util.Calendar;

/**
 * The app's only activity: hosts the screens (FragmentBase) in content_frame, the left menu, the
 * action-bar right icon and the data panel the charts drop down.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
     * newer instance is not wiped by an older one's teardown.
     */
    private static BaseActivity activity;

    public FragmentBase lastFragment;

    private DrawerLayout drawerLayout;
    private ListView leftDrawer;
    /**
     * Decides what the home button does: toggle the drawer when true, act as back when false.
     */
    private boolean navDrawerEnabled;
    private LinearLayout dataLayout;
    private ImageView rightIcon;
    private ActivityResultCallback activityResultCallback;
    private SimpleFacebook mSimpleFacebook;
    private DisplayImageOptions displayOptions;

    public static BaseActivity getActivity() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so anything restored during that call already finds this
        // instance through getActivity().
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = (ListView) findViewById(R.id.left_drawer);
        dataLayout = (LinearLayout) findViewById(R.id.dataLayout);
        // The header is added as not selectable and occupies list position 0, which is why
        // openMenuItem starts its screens at 1.
        leftDrawer.addHeaderView(LayoutInflater.from(this).inflate(R.layout.left_menu_header, leftDrawer, false), null, false);
        leftDrawer.setAdapter(new LeftMenuAdapter(this, getResources().getStringArray(R.array.left_menu_items)) {
            @Override
            public void onItemClick(int position) {
                openMenuItem(position);
            }
        });

        // Inflated without a parent because it becomes the action bar's custom view; its layout
        // params are given in setCustomView just below.
        rightIcon = (ImageView) LayoutInflater.from(this).inflate(R.layout.actionbar_right_icon, null);
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(rightIcon, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        actionBar.setHomeButtonEnabled(true);
        // Both stay off until a screen turns them on.
        disableRightIcon();
        disableNavDrawer();

        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();

        // Runs on every onCreate, including recreation, so each start reschedules both reminders.
        NotificationHelper.setUpNotificationForThreeDaysLater();
        scheduleOneDayNotification();

        // Only a fresh start picks the first screen; after recreation the fragment manager
        // restores the current one.
        if (savedInstanceState == null) {
            openFirstFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on each resume so the helper is bound to this activity; onActivityResult
        // forwards to it only once it is non-null.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
    }

    /**
     * The tutorial on the very first start, the login SDK's screen afterwards.
     */
    public void openFirstFragment() {
        // An empty stored value counts as the first start.
        if (SharedPrefsHelper.getInstance(this).getStringWithoutPredefinedKey(Constants.FIRST_TIME_KEY).equals("")) {
            startFragment(new TutorialFragment(), FragmentBase.FRAGMENT_LEVEL.UNSUPPORTED);
        } else {
            // The result arrives in onActivityResult under REQUEST_DATA.
            startActivityForResult(new Intent(this, LoginSDKMainActivity.class), Constants.REQUEST_DATA);
        }
    }

    public void startFragment(Fragment fragment, FragmentBase.FRAGMENT_LEVEL level) {
        // Only FragmentBase screens record their level; other fragments are swapped in without
        // one.
        if (fragment instanceof FragmentBase) {
            ((FragmentBase) fragment).fragmentLevel = level;
        }
        // Every screen change hides the data panel a previous screen may have opened.
        closeDataLayout();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Any non-CHILD level first clears the whole back stack, and only CHILD is pushed onto it.
        // Opening Dashboard as ROOT and then a CHILD leaves one entry, so back returns to
        // Dashboard; opening another ROOT screen drops that entry.
        if (level != FragmentBase.FRAGMENT_LEVEL.CHILD) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.content_frame, fragment);
        if (level == FragmentBase.FRAGMENT_LEVEL.CHILD) {
            transaction.addToBackStack(null);
        }
        // This is also called from onActivityResult, which can run after state was saved, where a
        // plain commit() would throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Position 0 is the menu's title row; the others open the screens only the menu reaches.
     */
    private void openMenuItem(int position) {
        // Unknown positions, including the header, return before the drawer is closed or any
        // screen changes.
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new DashboardFragment();
                break;
            case 2:
                fragment = new ActivitySummaryFragment();
                break;
            case 3:
                fragment = new ProfileFragment();
                break;
            case 4:
                fragment = new TargetSettingsFragment();
                break;
            case 5:
                fragment = new StartSleepFragment();
                break;
            case 6:
                fragment = new AlarmFragment();
                break;
            case 7:
                fragment = new BadgeFragment();
                break;
            case 8:
                fragment = new SelectTFitFragment();
                break;
            case 9:
                fragment = new SharedAppsFragment();
                break;
            case 10:
                fragment = new HelpFragment();
                break;
            default:
                return;
        }
        // Every menu screen opens as ROOT, so choosing one clears whatever child screens were
        // stacked.
        drawerLayout.closeDrawer(leftDrawer);
        startFragment(fragment, FragmentBase.FRAGMENT_LEVEL.ROOT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is checked before the range below, so the login result is always handled here.
        if (requestCode == Constants.REQUEST_DATA) {
            String authToken = data == null ? null : data.getStringExtra("authToken");
            // A cancelled login usually returns no data, and that, like an empty token, closes the
            // app.
            if (authToken == null || authToken.equals("")) {
                finish();
                return;
            }
            SplashFragment splashFragment = new SplashFragment();
            Bundle args = new Bundle();
            args.putString(Constants.LOGIN_AUTHTOKEN, authToken);
            splashFragment.setArguments(args);
            startFragment(splashFragment, FragmentBase.FRAGMENT_LEVEL.UNSUPPORTED);
        } else if (requestCode >= Constants.PICK_FROM_FILE && requestCode <= Constants.REQUEST_ENABLE_BT) {
            if (activityResultCallback != null) {
                activityResultCallback.onActivityResultOccured(requestCode, resultCode, data);
            }
        } else if (mSimpleFacebook != null) {
            mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (navDrawerEnabled) {
                // The drawer is toggled only when enabled; otherwise home behaves exactly like
                // back.
                if (drawerLayout.isDrawerOpen(leftDrawer)) {
                    drawerLayout.closeDrawer(leftDrawer);
                } else {
                    drawerLayout.openDrawer(leftDrawer);
                }
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void enableNavDrawer() {
        navDrawerEnabled = true;
        // Unlocked so the drawer can also be opened by swiping.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void disableNavDrawer() {
        navDrawerEnabled = false;
        // Closed before locking, so a drawer open at the time does not stay stuck open.
        drawerLayout.closeDrawer(GravityCompat.START);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void setRightIcon(int drawableRes, View.OnClickListener listener) {
        rightIcon.setImageResource(drawableRes);
        rightIcon.setOnClickListener(listener);
        // The custom view is shown only once an icon and listener are set; disableRightIcon hides
        // it and drops the listener.
        getActionBar().setDisplayShowCustomEnabled(true);
    }

    public void disableRightIcon() {
        rightIcon.setOnClickListener(null);
        getActionBar().setDisplayShowCustomEnabled(false);
    }

    public LinearLayout getDataLayout() {
        return dataLayout;
    }

    private void closeDataLayout() {
        dataLayout.setVisibility(View.GONE);
    }

    public void setUserNameFromLeftMenuHeader() {
        User user = User.getCurrentUser(this);
        // A null name becomes "", and a surname is appended after a space; the trim removes the
        // leading space, so a null name with surname "X" shows "X".
        String name = user.getName() == null ? "" : user.getName();
        if (user.getSurname() != null) {
            name = name + " " + user.getSurname();
        }
        ((TextView) leftDrawer.findViewById(R.id.txtLeftMenuName)).setText(name.trim());
    }

    public void setUserPhotoLeftMenuHeader() {
        ImageView photo = (ImageView) leftDrawer.findViewById(R.id.imgLeftMenuPhoto);
        File cropped = new File(Constants.croppedImage);
        // A locally cropped photo takes precedence over the server URL; with neither, the image
        // view keeps what it had.
        if (cropped.exists()) {
            photo.setImageBitmap(BitmapFactory.decodeFile(cropped.getAbsolutePath()));
        } else if (!TextUtils.isEmpty(User.getCurrentUser(this).getPhotoUrl())) {
            // The stored photo URL is relative and is joined onto ROOT_URL.
            getImageLoader().displayImage(ServiceConstants.ROOT_URL.concat(User.getCurrentUser(this).getPhotoUrl()), photo, displayOptions);
        }
    }

    public void setActivityResultCallback(ActivityResultCallback callback) {
        activityResultCallback = callback;
    }

    public SimpleFacebook getmSimpleFacebook() {
        return mSimpleFacebook;
    }

    /**
     * Set up on first use, so that a screen that sets it up first with its own downloader (the badges'
     * cookie-sending one) keeps it.
     */
    public ImageLoader getImageLoader() {
        // Initialised only when nothing has set it up yet, so an earlier configuration is kept.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        return ImageLoader.getInstance();
    }

    public DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }

    /**
     * These three read shared preferences under the phone-prefixed keys; nothing in this class
     * writes them.
     */
    public int getCurrentStepStatus() {
        return SharedPrefsHelper.getInstance(this).getInt("phonestepStatus");
    }

    public float getCurrentDistance() {
        return SharedPrefsHelper.getInstance(this).getFloat("phonecurrentDistance");
    }

    public float getCurrentCalorie() {
        return SharedPrefsHelper.getInstance(this).getFloat("phonecurrentCalorie");
    }

    /**
     * Phone-as-pedometer: starts the step counter and its five-minute save alarm, as BootReceiver
     * does after a reboot.
     */
    public void switchPhoneAction() {
        // The receiver is called directly, not through a broadcast, with an explicit intent naming
        // it.
        new BootReceiver().onReceive(this, new Intent(this, BootReceiver.class));
    }

    /**
     * The first-setup reminder fires once, a day after the app starts.
     */
    private void scheduleOneDayNotification() {
        // Example: a start at 09:15 sets the alarm for 09:15 the next day. Because
        // FLAG_UPDATE_CURRENT reuses the same PendingIntent, a later start replaces the earlier
        // alarm, pushing the reminder a day past the latest start.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, OneDayNotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another instance may already have replaced the static reference; only this instance's
        // own reference is cleared.
        if (activity == this) {
            activity = null;
        }
    }
}
