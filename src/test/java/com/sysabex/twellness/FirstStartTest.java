/*
 * Checks the first-start flow: the tutorial with five pages, whose caption follows the selected
 * page and whose calorie warning shows only on the last page, and whose button starts the sign-in
 * activity for a result and stores the first-time key. On a later start, marked through
 * AppTestSupport.markTutorialSeen, sign-in starts at once with no fragment shown, and a sign-in
 * result carrying the exit message finishes the activity.
 */
package com.sysabex.twellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sysabex.loginsdk.activity.LoginSDKMainActivity;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.SharedPrefsHelper;
import com.sysabex.twellness.views.TutorialFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The tutorial on the first start, its button leading to sign-in; later starts go straight to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void firstStartShowsTutorialWhoseButtonLeadsToSignIn() {
        BaseActivity activity = AppTestSupport.launch();
        assertTrue(AppTestSupport.currentScreen(activity) instanceof TutorialFragment);
        ViewPager pages = (ViewPager) activity.findViewById(R.id.tutorialpages);
        TextView caption = (TextView) activity.findViewById(R.id.tutorialText);
        assertEquals(5, pages.getAdapter().getCount());
        // Pages are visited out of order (3, 4, then back to 1), so the caption is shown to follow
        // the selected page rather than the number of moves.
        for (int page : new int[]{3, 4, 1}) {
            // No smooth scroll, so the page changes at once and a single idle settles it.
            pages.setCurrentItem(page, false);
            AppTestSupport.idle();
            String expected = activity.getString(new int[]{R.string.tut00text, R.string.tut01text, R.string.tut02text,
                    R.string.tut03text, R.string.tut04text}[page]);
            assertEquals(expected, caption.getText().toString());
            // The calorie warning is visible on the last page only and invisible, not gone, on the
            // others.
            assertEquals(page == 4 ? View.VISIBLE : View.INVISIBLE, activity.findViewById(R.id.calWarningText).getVisibility());
        }

        AppTestSupport.tap(activity.findViewById(R.id.openLoginFragment));
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginSDKMainActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // The request code is what lets the activity recognise the sign-in result.
        assertEquals(Constants.REQUEST_DATA, signIn.requestCode);
        // The first-time key is read without the predefined key and holds its own name as its
        // value.
        assertEquals("FIRST_TIME_KEY", SharedPrefsHelper.getInstance(activity).getStringWithoutPredefinedKey(Constants.FIRST_TIME_KEY));
    }

    @Test
    public void laterStartGoesStraightToSignInAndLeavingItFinishes() {
        AppTestSupport.markTutorialSeen();
        BaseActivity activity = AppTestSupport.launch();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginSDKMainActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // No screen fragment is shown while sign-in is open.
        assertEquals(null, AppTestSupport.currentScreen(activity));

        // A RESULT_OK answer whose message says the login was exited must finish the activity.
        shadowOf(activity).receiveResult(signIn.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("message", "Service Login Exited"));
        assertTrue(activity.isFinishing());
    }
}
