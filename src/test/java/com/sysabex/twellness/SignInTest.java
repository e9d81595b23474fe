/*
 * Signs a user in through the login SDK's own activity under Robolectric and follows the token
 * back into the app. Setup opens for a new user, and the Dashboard opens once setup is done. Most
 * tests reset the sign-in and backend servers, mark the tutorial seen, launch BaseActivity, open
 * the SDK screen, submit credentials and call finishSdk with the screen expected after the splash.
 * The SDK keeps its state in the LoginSDKSession singleton, and the server keeps per-session
 * captcha text. Each test therefore builds its state in the order shown: remember-me, revocation
 * and failed-attempt counts carry across launches within a test.
 */
package com.sysabex.twellness;

import static com.sysabex.twellness.AppTestSupport.MSISDN;
import static com.sysabex.twellness.AppTestSupport.PASSWORD;
import static com.sysabex.twellness.AppTestSupport.idle;
import static com.sysabex.twellness.AppTestSupport.popupText;
import static com.sysabex.twellness.AppTestSupport.submit;
import static com.sysabex.twellness.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.sysabex.curio.CurioClient;
import com.sysabex.loginsdk.R;
import com.sysabex.loginsdk.activity.LoginSDKMainActivity;
import com.sysabex.loginsdk.fragment.ChangePasswordFragment;
import com.sysabex.loginsdk.fragment.LoginFragment;
import com.sysabex.loginsdk.fragment.RememberMeFragment;
import com.sysabex.loginsdk.helper.CommonFunctions;
import com.sysabex.loginsdk.helper.LoginSDKRequestHelper;
import com.sysabex.loginsdk.pojo.LoginSDKSession;
import com.sysabex.stubs.SignInServer;

import com.sysabex.twellness.model.User;
import com.sysabex.twellness.views.SetupFragment;
import com.sysabex.twellness.views.dashboard.DashboardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's sign-in hands its token to Splash, which opens Setup for a new user and the Dashboard once setup is done;
 * remember me, light login; change and forgot password.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void newUserSignsInToSetupWithAProfileCreated() {
        // The reset comes first, so the subscriber registered next and the profile read at the end
        // belong to this test alone.
        AppTestSupport.resetServers();
        // The subscriber is given a full name, but the greeting asserted below uses only the first
        // word, followed by a comma.
        AppTestSupport.signInServer().setSubscriber("5059876543", PASSWORD, "Deniz Kaya");
        AppTestSupport.markTutorialSeen();
        BaseActivity activity = AppTestSupport.launch();
        LoginSDKMainActivity sdk = AppTestSupport.openSdk(activity);
        submit(sdk, "5059876543", PASSWORD);
        // finishSdk is given Setup here because this subscriber has never completed setup; the
        // next test shows that a finished setup leads to the Dashboard instead.
        AppTestSupport.finishSdk(activity, sdk, SetupFragment.class);
        assertEquals("5059876543", User.getCurrentUser(activity).getMsisdn());
        // The analytics client's custom id is set to the same number as the stored user.
        assertEquals("5059876543", CurioClient.getInstance().getCustomId());
        assertEquals("Hello Deniz,", ((TextView) activity.findViewById(com.sysabex.twellness.R.id.nameTitle)).getText().toString());
        // Signing in a new user also creates their profile on the backend, and that profile
        // carries the active app name.
        assertEquals("t60fit", AppTestSupport.backend().profile.get("activeAppName"));
    }

    @Test
    public void userWithCompletedSetupSignsInToDashboard() {
        // signedInOnDashboard runs the whole sign-in for a user whose setup is already complete.
        BaseActivity activity = AppTestSupport.signedInOnDashboard();
        assertEquals(DashboardFragment.class, AppTestSupport.currentScreen(activity).getClass());
    }

    @Test
    public void blankFieldsWrongPasswordAndCaptchaEachGiveTheirMessageAndStay() {
        AppTestSupport.resetServers();
        AppTestSupport.markTutorialSeen();
        BaseActivity activity = AppTestSupport.launch();
        LoginSDKMainActivity sdk = AppTestSupport.openSdk(activity);
        // The blank username is checked before the password, so this submit gets the username
        // message even though a password is given.
        submit(sdk, "", PASSWORD);
        assertEquals(sdk.getString(R.string.lsdkLoginCheckUsername), popupText());
        submit(sdk, MSISDN, "");
        assertEquals(sdk.getString(R.string.lsdkLoginCheckPass), popupText());
        // Each attempt uses a different wrong password. Attempts 1 to CAPTCHA_AFTER−1 get the
        // invalid-credentials message, and attempt CAPTCHA_AFTER gets captcha-required. With
        // CAPTCHA_AFTER = 3, for example, wrong1 and wrong2 are plainly refused and wrong3 asks
        // for a captcha.
        for (int i = 1; i <= SignInServer.CAPTCHA_AFTER; i++) {
            failAndStay(sdk, "wrong" + i, i < SignInServer.CAPTCHA_AFTER ? R.string.loginInvalidCredentials : R.string.loginCaptchaRequired);
        }
        // After the last refused attempt the SDK shows its captcha row.
        assertEquals(View.VISIBLE, sdk.findViewById(R.id.linearLloginPasswordCaptcha).getVisibility());
        // The captcha is typed as a fixed text, and the correct password is sent with it below.
        // The refusal that follows is the invalid-captcha message, so the captcha is checked even
        // when the password is right.
        typeCaptcha(sdk, "0");
        failAndStay(sdk, PASSWORD, R.string.loginInvalidCaptcha);
        // Passing null makes typeCaptcha fill in the text the server drew for this session, so the
        // correct password now gets through.
        typeCaptcha(sdk, null);
        submit(sdk, MSISDN, PASSWORD);
        AppTestSupport.finishSdk(activity, sdk, SetupFragment.class);
    }

    @Test
    public void rememberedUserSignsInSilentlyNextStartAndIsPrefilledOnceRevoked() {
        AppTestSupport.resetServers();
        AppTestSupport.markTutorialSeen();
        BaseActivity activity = AppTestSupport.launch();
        LoginSDKMainActivity sdk = AppTestSupport.openSdk(activity);
        // Remember-me is ticked before submitting, so this sign-in stores an account that the next
        // launch can use.
        sdk.findViewById(R.id.checkBoxNormalLoginRememberMe).performClick();
        submit(sdk, MSISDN, PASSWORD);
        AppTestSupport.finishSdk(activity, sdk, SetupFragment.class);
        assertEquals("normalLogin", shadowOf(sdk).getResultIntent().getStringExtra("loginType"));
        // The token is kept so it can be revoked on the server further down.
        String rememberMeToken = shadowOf(sdk).getResultIntent().getStringExtra("authToken");

        activity = AppTestSupport.launch();
        sdk = AppTestSupport.openSdk(activity);
        // On the second launch the container holds no fragment: the SDK signs in from the stored
        // account without showing any login screen.
        assertNull(sdk.getSupportFragmentManager().findFragmentById(R.id.container));
        AppTestSupport.finishSdk(activity, sdk, SetupFragment.class);
        assertEquals("rememberMeLogin", shadowOf(sdk).getResultIntent().getStringExtra("loginType"));

        // A one-element array lets the callback lambda set the flag, since a lambda can only
        // capture effectively final locals.
        boolean[] revoked = {false};
        // Revoking the remembered token on the server makes the third launch fall back to the
        // login screen, with the number still known.
        LoginSDKRequestHelper.postInvalidateToken(sdk, rememberMeToken, response -> revoked[0] = true, null);
        waitUntil(() -> revoked[0]);
        activity = AppTestSupport.launch();
        LoginSDKMainActivity prefilled = AppTestSupport.openSdk(activity);
        waitUntil(() -> prefilled.findViewById(R.id.editTextNormalLoginMsisdn) != null);
        TextView msisdn = (TextView) prefilled.findViewById(R.id.editTextNormalLoginMsisdn);
        // The prefilled number is shown masked and cannot be edited, and a forgot-user button
        // appears in its place. Only the password needs typing before the sign-in click.
        assertTrue(msisdn.getText().toString().contains("*"));
        assertFalse(msisdn.isEnabled());
        assertEquals(View.VISIBLE, prefilled.findViewById(R.id.buttonNormalLoginForgotUser).getVisibility());
        ((TextView) prefilled.findViewById(R.id.editTextNormalLoginPassword)).setText(PASSWORD);
        prefilled.findViewById(R.id.buttonNormalLoginSignIn).performClick();
        AppTestSupport.finishSdk(activity, prefilled, SetupFragment.class);
    }

    @Test
    public void lightLoginOnTheOperatorsMobileDataIsOfferedOnlyToASubscriberTheNetworkIdentifies() {
        AppTestSupport.resetServers();
        AppTestSupport.markTutorialSeen();
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // With the network operator set but no network subscriber registered on the server, the
        // SDK offers only the plain login screen.
        shadowOf(phone).setNetworkOperatorName("sysabex");
        shadowOf(phone).setNetworkOperator("28601");
        LoginSDKMainActivity refused = AppTestSupport.openSdk(AppTestSupport.launch());
        waitUntil(() -> refused.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);

        // Once the server identifies this number on the mobile network, the SDK opens the
        // remember-me fragment instead. That fragment names the number masked, with a space on
        // each side.
        AppTestSupport.signInServer().setNetworkSubscriber(MSISDN);
        BaseActivity activity = AppTestSupport.launch();
        LoginSDKMainActivity offered = AppTestSupport.openSdk(activity);
        waitUntil(() -> offered.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RememberMeFragment);
        assertTrue(((TextView) offered.findViewById(R.id.rememberMeInformationText)).getText().toString().contains(" 532****567 "));
        // Answering No to remember-me still completes the sign-in; the result's login type is
        // "3glogin".
        offered.findViewById(R.id.rememberMeNoButton).performClick();
        AppTestSupport.finishSdk(activity, offered, SetupFragment.class);
        assertEquals("3glogin", shadowOf(offered).getResultIntent().getStringExtra("loginType"));
    }

    @Test
    public void changePasswordRefusesAMismatchThenChangesItAndForgotPasswordTextsTheOperator() {
        AppTestSupport.resetServers();
        AppTestSupport.markTutorialSeen();
        BaseActivity activity = AppTestSupport.launch();
        LoginSDKMainActivity sdk = AppTestSupport.openSdk(activity);
        // Forgot password starts an SMS compose intent to the number asserted below, and no
        // request goes to the server.
        sdk.findViewById(R.id.buttonForgotPassword).performClick();
        Intent sms = shadowOf(sdk).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:2222", sms.getDataString());

        sdk.findViewById(R.id.buttonChangePassword).performClick();
        // idle runs the pending fragment transaction so that the change-password screen is in the
        // container.
        idle();
        assertTrue(sdk.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChangePasswordFragment);
        ((TextView) sdk.findViewById(R.id.editTextChangePassMsisdn)).setText(MSISDN);
        ((TextView) sdk.findViewById(R.id.editTextChangePassOld)).setText(PASSWORD);
        ((TextView) sdk.findViewById(R.id.editTextChangePassNew)).setText("654321");
        ((TextView) sdk.findViewById(R.id.editTextChangePassNewRe)).setText("654312");
        // The two new passwords differ only in their last two digits. The mismatch popup is
        // asserted right away, with no wait, so this check happens on the device before any
        // request is sent.
        sdk.findViewById(R.id.buttonChangePassword).performClick();
        assertEquals(sdk.getString(R.string.changePassword_passwordMatch), popupText());
        ((TextView) sdk.findViewById(R.id.editTextChangePassNewRe)).setText("654321");
        sdk.findViewById(R.id.buttonChangePassword).performClick();
        // Once the entries match, the change is sent to the server, and the test waits for its
        // success popup.
        waitUntil(() -> sdk.getString(R.string.changePassword_Success).equals(popupText()));

        sdk.findViewById(R.id.imageViewChangePassBack).performClick();
        idle();
        // After going back to the login screen, only the new password is used, so the change took
        // effect on the server.
        submit(sdk, MSISDN, "654321");
        AppTestSupport.finishSdk(activity, sdk, SetupFragment.class);
    }

    @Test
    public void aNumberTypedWithAStarOnADeviceWithNoAccountStoredIsRefusedAndStays() {
        AppTestSupport.resetServers();
        AppTestSupport.markTutorialSeen();
        LoginSDKMainActivity sdk = AppTestSupport.openSdk(AppTestSupport.launch());
        Object screen = sdk.getSupportFragmentManager().findFragmentById(R.id.container);
        // A star in the number looks like a masked remembered number, but no account is stored on
        // this device. The SDK rebuilds its screen and refuses the number as invalid credentials.
        submit(sdk, "532*567890", PASSWORD);
        waitUntil(() -> sdk.getSupportFragmentManager().findFragmentById(R.id.container) != screen);
        assertEquals(sdk.getString(R.string.loginInvalidCredentials), popupText());
    }

    @Test
    public void forgettingTheRememberedSignInWithNoAccountStoredLeavesTheDeviceAsItWas() {
        // The session is given a real AccountManager and a chain id before the deletion, so
        // deleteRememberMeParams runs with nothing stored. Afterwards no account of the SDK's type
        // exists.
        LoginSDKSession.getSession().setAccountManager(AccountManager.get(RuntimeEnvironment.getApplication()));
        LoginSDKSession.getSession().setChainId("chain");
        CommonFunctions.deleteRememberMeParams();
        assertEquals(0, AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("com.sysabex.loginsdk").length);
    }

    @Test
    public void aMessageWithTurkishLettersIsShownAsItCame() {
        // Text that already holds Turkish letters comes back unchanged.
        assertEquals("\u015eifre hatal\u0131", CommonFunctions.fixEncoding("\u015eifre hatal\u0131"));
        // The UTF-8 bytes of ü, read as two Latin-1 characters, are turned back into ü.
        assertEquals("\u00fc", CommonFunctions.fixEncoding("\u00c3\u00bc"));
    }

    @Test
    public void aRefusedProfileCreationShowsTheErrorDialog() {
        AppTestSupport.resetServers();
        // The backend refuses the profile-creation call with this result code, so the splash that
        // follows sign-in gets a refusal.
        AppTestSupport.backend().refusals.put("wristband/setprofiledata", "0009");
        BaseActivity activity = splashAfterSignIn();
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.sysabex.twellness.util.SysabexDialogBox
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The app's dialog shows the generic error message, not the code the backend returned.
        assertEquals(activity.getString(com.sysabex.twellness.R.string.generic_error_msg), ((TextView) org.robolectric.shadows.ShadowDialog
                .getLatestDialog().findViewById(com.sysabex.twellness.R.id.content)).getText().toString());
    }

    @Test
    public void aPauseWhileSplashWaitsToOpenSetupDoesNotDropIt() {
        AppTestSupport.resetServers();
        BaseActivity activity = splashAfterSignIn();
        // the ring is full: the splash waits its 2.5 s before Setup
        waitUntil(() -> activity.findViewById(com.sysabex.twellness.R.id.img_splash_logo) != null
                && activity.findViewById(com.sysabex.twellness.R.id.img_splash_logo).getAnimation() == null, 10);
        // The activity is paused and resumed during the splash's wait, and Setup must still open
        // afterwards.
        AppTestSupport.controller.pause().resume();
        waitUntil(() -> AppTestSupport.currentScreen(activity) instanceof SetupFragment);
    }

    /** Signs in on the SDK's screen and hands its result to BaseActivity, which opens the splash. */
    private static BaseActivity splashAfterSignIn() {
        // Runs the same steps as the tests above up to the SDK's finish, but delivers the result
        // without waiting for a final screen. Callers can then act while the splash is still
        // running.
        AppTestSupport.markTutorialSeen();
        BaseActivity activity = AppTestSupport.launch();
        LoginSDKMainActivity sdk = AppTestSupport.openSdk(activity);
        submit(sdk, MSISDN, PASSWORD);
        // isFinishing turns true once the SDK has set its result and called finish.
        waitUntil(sdk::isFinishing);
        // The SDK's result code and data are delivered to BaseActivity as onActivityResult, just
        // as on return from the SDK, and BaseActivity then opens the splash.
        shadowOf(activity).receiveResult(sdk.getIntent(), shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        return activity;
    }

    /** Signs in with the given password and waits for the rebuilt login screen and its popup. */
    private static void failAndStay(LoginSDKMainActivity sdk, String password, int message) {
        // The fragment is captured before submitting. A refused sign-in replaces the login
        // fragment, so an identity change means the screen was rebuilt, and only then is its popup
        // read.
        Object screen = sdk.getSupportFragmentManager().findFragmentById(R.id.container);
        submit(sdk, MSISDN, password);
        waitUntil(() -> sdk.getSupportFragmentManager().findFragmentById(R.id.container) != screen);
        assertEquals(sdk.getString(message), popupText());
        // The SDK must still be open, meaning the failure did not end it with a result.
        assertFalse(sdk.isFinishing());
    }

    /** Types the given captcha text, or the one the sign-in stand-in drew, once its image was fetched. */
    private static void typeCaptcha(LoginSDKMainActivity sdk, String text) {
        SignInServer server = AppTestSupport.signInServer();
        // The captcha text is kept per session id, which is read from the SDK's singleton session.
        String sessionId = LoginSDKSession.getSession().getSessionId();
        // The server draws the text only when the SDK fetches the captcha image, so the test waits
        // for that before typing.
        waitUntil(() -> server.getCaptchaText(sessionId) != null);
        ((TextView) sdk.findViewById(R.id.editTextCaptcha)).setText(text != null ? text : server.getCaptchaText(sessionId));
    }
}
