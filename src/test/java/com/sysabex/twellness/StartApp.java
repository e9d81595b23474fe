package com.sysabex.twellness;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (`mvn test -Dtest=StartApp`), not part of the test run: starts the
 * backend and sign-in stand-ins on loopback, points the app at them, launches BaseActivity as the
 * launcher does and prints the screen it shows with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppTestSupport.backend();
        System.out.println("backend: " + System.getProperty("twellness.rootUrl"));
        System.out.println("sign-in: " + System.getProperty("twellness.loginSdkUrl"));
        BaseActivity activity = AppTestSupport.launch();
        System.out.println("screen: " + AppTestSupport.currentScreen(activity).getClass().getSimpleName());
        print(activity.findViewById(R.id.content_frame));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
