package com.sysabex.twellness;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.SharedPrefsHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Drives the app in its host the way a user and the launcher do. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts BaseActivity as the launcher does. */
    public static BaseActivity launch() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void markTutorialSeen() {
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
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 20 s");
            }
            idleFor(100);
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

    public static Fragment currentScreen(BaseActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
