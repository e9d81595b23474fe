package com.sysabex.twellness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import android.widget.TextView;

import com.sysabex.loginsdk.activity.LoginSDKMainActivity;
import com.sysabex.stubs.BackendServer;
import com.sysabex.stubs.SignInServer;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.views.dashboard.DashboardFragment;
import com.sysabex.twellness.util.SettingsHelper;
import com.sysabex.twellness.util.SharedPrefsHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Drives the app in its host the way a user and the launcher do. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static final String MSISDN = "5321234567";
    public static final String PASSWORD = "123456";

    private static BackendServer backend;
    private static SignInServer signIn;

    /**
     * The backend and sign-in stand-ins, started once and pointed at before the app's classes read
     * the settings; each call clears what the previous test stored on them.
     */
    public static BackendServer backend() {
        if (backend == null) {
            try {
                signIn = new SignInServer(MSISDN, PASSWORD, "Ada Yilmaz");
                System.setProperty("twellness.loginSdkUrl", signIn.start());
                backend = new BackendServer();
                backend.msisdn = MSISDN;
                backend.tokenSubscriber = signIn::subscriberOf;
                backend.operatorName = signIn::nameOf;
                backend.redirectBody = RuntimeEnvironment.getApplication().getString(R.string.redirecturl);
                System.setProperty("twellness.rootUrl", backend.start());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        return backend;
    }

    public static SignInServer signInServer() {
        backend();
        return signIn;
    }

    /** A fresh start with empty stand-ins: the backend holds no profile, so the user is new. */
    public static void resetServers() {
        BackendServer server = backend();
        server.profile.clear();
        server.setting.clear();
        server.sports.clear();
        server.photos.clear();
        server.requests.clear();
        server.failures.clear();
        server.refusals.clear();
        server.sessions.clear();
        server.redirectBody = RuntimeEnvironment.getApplication().getString(R.string.redirecturl);
        signIn.reset();
    }

    /** The app's singletons keep the first context they saw; each test starts from a fresh app. */
    private static final String[][] SINGLETONS = {
            {"com.sysabex.twellness.model.User", "currentUser"},
            {"com.sysabex.twellness.util.DbHelper", "instance"},
            {"com.sysabex.twellness.util.SettingsHelper", "instance"},
            {"com.sysabex.twellness.util.SharedPrefsHelper", "instance"},
            {"com.sysabex.twellness.util.SportsHelper", "instance"},
            {"com.sysabex.twellness.util.TFitServiceAPI", "serviceAPI"},
            {"com.sysabex.twellness.util.TFitDeviceAPI", "instance"},
            {"com.sysabex.twellness.util.CachedImageLoader", "loader"},
            {"com.sysabex.loginsdk.pojo.LoginSDKSession", "sessionVariable"},
            {"com.sysabex.loginsdk.helper.RequestHelper", "requestHelper"},
            {"com.sromku.simple.fb.SimpleFacebook", "instance"},
            {"com.sysabex.curio.CurioClient", "instance"}};

    public static void resetAppState() {
        backend();
        // a phone decodes no bitmap from data that is no image (an answer to a photo URL with no photo)
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        services.clear();
        // Work an earlier test left running (an upload on pause) would set the singletons up
        // again with that test's context.
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 0);
        try {
            // A dashboard an earlier test left on screen polls on a timer of the real clock, whose
            // ticks would run in this test's looper.
            if (controller != null) {
                java.lang.reflect.Field timer = DashboardFragment.class.getDeclaredField("timer");
                timer.setAccessible(true);
                for (Fragment screen : controller.get().getSupportFragmentManager().getFragments()) {
                    if (screen instanceof DashboardFragment && timer.get(screen) != null) {
                        ((java.util.Timer) timer.get(screen)).cancel();
                    }
                }
            }
            for (String[] singleton : SINGLETONS) {
                java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
        }
    }

    /** Starts BaseActivity as the launcher does. */
    public static BaseActivity launch() {
        resetAppState();
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        // the device's /data/data/<package>/files is the app's files directory; the host keeps it elsewhere
        Constants.croppedImage = new java.io.File(controller.get().getFilesDir(), "userprofilephoto.jpg").getPath();
        idle();
        return controller.get();
    }

    /** The launched activity's lifecycle, e.g. to pause it as leaving the app does. */
    public static ActivityController<BaseActivity> controller;

    private static final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<>();

    /** Runs the services the app started, as the system does: one instance a class, each start delivered to it and handled. */
    public static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            final Intent started = intent;
            Service service = services.computeIfAbsent(started.getComponent().getClassName(), name -> {
                try {
                    return Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }).withIntent(started).startCommand(0, 1).get();
            if (service instanceof android.app.IntentService) {
                // handled on the service's own thread, as a phone does at once: the host delivers an
                // alarm to its manifest receiver and to a registered one of the same class, and the
                // second start must not wait until later steps have been taken
                shadowOf((Looper) org.robolectric.util.ReflectionHelpers.getField(service, "mServiceLooper")).idle();
            }
        }
    }

    public static void markTutorialSeen() {
        resetAppState();
        SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication())
                .putStringWithoutPredefinedKey(Constants.FIRST_TIME_KEY, Constants.FIRST_TIME_KEY);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, letting background work (network, tasks) finish. */
    public static void waitUntil(java.util.function.BooleanSupplier condition) {
        waitUntil(condition, 100);
    }

    /** As above, moving the app's clock on by clockStepMillis at each look (every 20 ms). */
    public static void waitUntil(java.util.function.BooleanSupplier condition, long clockStepMillis) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 60 s");
            }
            idleFor(clockStepMillis);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A finger's tap: press and release, then the release animation's end, where SysabexButton delivers the click. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        Animation release = view.getAnimation();
        if (view instanceof Animation.AnimationListener && release != null) {
            ((Animation.AnimationListener) view).onAnimationEnd(release);
        }
        idle();
    }

    /**
     * Signs in through the login SDK's screen that BaseActivity started, as a user types it, and
     * hands the SDK's result back to BaseActivity; returns when the app shows the given screen.
     */
    public static void signIn(BaseActivity activity, Class<? extends Fragment> expectedScreen) {
        LoginSDKMainActivity sdk = openSdk(activity);
        submit(sdk, MSISDN, PASSWORD);
        finishSdk(activity, sdk, expectedScreen);
    }

    /** The login SDK's activity that BaseActivity started for result, created. */
    public static LoginSDKMainActivity openSdk(BaseActivity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        LoginSDKMainActivity sdk = Robolectric.buildActivity(LoginSDKMainActivity.class, started.intent).setup().get();
        idle();
        return sdk;
    }

    /** Types msisdn and password on the SDK's login screen and taps sign in. */
    public static void submit(LoginSDKMainActivity sdk, String msisdn, String password) {
        ((TextView) sdk.findViewById(com.sysabex.loginsdk.R.id.editTextNormalLoginMsisdn)).setText(msisdn);
        ((TextView) sdk.findViewById(com.sysabex.loginsdk.R.id.editTextNormalLoginPassword)).setText(password);
        sdk.findViewById(com.sysabex.loginsdk.R.id.buttonNormalLoginSignIn).performClick();
    }

    /** Waits for the SDK to finish, hands its result to BaseActivity and waits for the given screen. */
    public static void finishSdk(BaseActivity activity, LoginSDKMainActivity sdk, Class<? extends Fragment> expectedScreen) {
        waitUntil(sdk::isFinishing);
        shadowOf(activity).receiveResult(sdk.getIntent(), shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        // Splash waits 2.5 s for the settings it asked for, which on a phone is time enough: until
        // they have come the app's clock runs slower than the network's.
        waitUntil(() -> !SettingsHelper.getInstance(activity).getMaxStepGoal().isEmpty(), 10);
        waitUntil(() -> expectedScreen.isInstance(currentScreen(activity)));
    }

    /** The message of the SDK popup shown last; "" while the latest dialog is the SDK's loader. */
    public static String popupText() {
        TextView info = (TextView) ShadowDialog.getLatestDialog().findViewById(com.sysabex.loginsdk.R.id.loginSdkCommonPopupInfo);
        return info == null ? "" : info.getText().toString();
    }

    /** A user whose setup is complete, signed in and on the Dashboard. */
    public static BaseActivity signedInOnDashboard() {
        resetServers();
        backend.profile.put("name", "Ada");
        backend.profile.put("lastName", "Yilmaz");
        backend.profile.put("height", "175");
        backend.profile.put("weight", "70.0");
        backend.setting.put("stepGoal", "10000");
        markTutorialSeen();
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.setPreDefinedKey(MSISDN);
        prefs.putString(Constants.SETUPCOMPLETEDKEY, "OK"); // Constants.OK would load Constants before any activity exists
        BaseActivity activity = launch();
        signIn(activity, DashboardFragment.class);
        return activity;
    }

    /** Taps the drawer row with this label. */
    public static void openMenu(BaseActivity activity, String label) {
        openMenu(activity, java.util.Arrays.asList(activity.getResources().getStringArray(R.array.left_menu_items)).indexOf(label));
    }

    /** Taps drawer item 1..10 (Dashboard .. Help) on its row in the left menu. */
    public static void openMenu(BaseActivity activity, int position) {
        android.widget.ListView drawer = activity.findViewById(R.id.left_drawer);
        int row = position + drawer.getHeaderViewsCount();
        drawer.setSelection(row);
        idle();
        tap(drawer.getChildAt(row - drawer.getFirstVisiblePosition()).findViewById(R.id.btnLeftMenuItem));
    }

    /** A day's sports row as the app uploads it at 20:30; the backend stand-in derives the activity log and badges from these. */
    public static void storeDay(java.time.LocalDate day, int steps, int stepGoal) {
        storeDay(day, "sport_date", day.getDayOfMonth() + "/" + day.getMonthValue() + "/" + day.getYear() + " 20:30:00",
                "step_count", String.valueOf(steps), "step_goal", String.valueOf(stepGoal));
    }

    /** A day's row on the backend stand-in: its defaults, the date, then the given field/value pairs. */
    public static void storeDay(java.time.LocalDate day, String... fieldValues) {
        java.util.Map<String, String> row = BackendServer.defaultRow();
        row.put("sport_date", day.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy 12:00:00")));
        for (int i = 0; i < fieldValues.length; i += 2) {
            row.put(fieldValues[i], fieldValues[i + 1]);
        }
        backend().sports.put(day, row);
    }

    /** Robolectric never draws attached views: draws a laid-out plot once, as the screen would. */
    public static void draw(View plot) {
        plot.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(plot.getWidth(), plot.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** A finger put down at (x, y) on the view and, when up is set, lifted there. */
    public static void touch(View view, float x, float y, boolean up) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (up) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle();
    }

    public static Fragment currentScreen(BaseActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Dashboard's right icon, then the menu row with the given id (Enter weight, Measure pulse). */
    public static void openRightIconMenu(BaseActivity activity, int rowId) {
        activity.getActionBar().getCustomView().performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(rowId).performClick();
        idle();
    }

    /** Every y value drawn by the charts under root. */
    public static java.util.List<Number> plottedValues(View root) {
        java.util.List<Number> values = new java.util.ArrayList<>();
        if (root instanceof com.androidplot.xy.XYPlot) {
            com.androidplot.xy.XYPlot plot = (com.androidplot.xy.XYPlot) root;
            for (Object renderer : plot.getRendererList()) {
                for (com.androidplot.xy.XYSeries series : plot.getSeriesListForRenderer(renderer.getClass())) {
                    for (int i = 0; i < series.size(); i++) {
                        values.add(series.getY(i));
                    }
                }
            }
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                values.addAll(plottedValues(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return values;
    }
}
