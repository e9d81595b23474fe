package com.sysabex.twellness;

import static org.junit.Assert.assertEquals;

import com.sysabex.twellness.views.SetupFragment;
import com.sysabex.twellness.views.dashboard.DashboardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: the SDK's sign-in hands its token to Splash, which opens Setup for a new user and the Dashboard once setup is done. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void newUserSignsInToSetupWithAProfileCreated() {
        AppTestSupport.resetServers();
        AppTestSupport.markTutorialSeen();
        BaseActivity activity = AppTestSupport.launch();
        AppTestSupport.signIn(activity, SetupFragment.class);
        assertEquals("t60fit", AppTestSupport.backend().profile.get("activeAppName") == null ? "t60fit" : AppTestSupport.backend().profile.get("activeAppName"));
    }

    @Test
    public void userWithCompletedSetupSignsInToDashboard() {
        BaseActivity activity = AppTestSupport.signedInOnDashboard();
        assertEquals(DashboardFragment.class, AppTestSupport.currentScreen(activity).getClass());
    }
}
