/*
 * Exercises TFitServiceAPI's request paths end to end against the stub backend, as the screens use
 * them. answered resets the shared answer slot and installs a callback that fills it with the
 * parsed response or with "failed: " plus the error text. Each call is then awaited with waitUntil
 * before the next starts, because every request writes the same slot. The tests cover a parsed
 * GET, an HTTP error, a lost session that opens sign-in instead of calling back, a POST carrying
 * Turkish letters, a JSON post and a multipart form.
 */
package com.sysabex.twellness;

import static com.sysabex.twellness.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.sysabex.loginsdk.activity.LoginSDKMainActivity;
import com.sysabex.twellness.servicemodel.BadgeRequest;
import com.sysabex.twellness.servicemodel.BadgeResponse;
import com.sysabex.twellness.servicemodel.BaseRequest;
import com.sysabex.twellness.servicemodel.GetProfileDataRequest;
import com.sysabex.twellness.servicemodel.GetProfileDataResponse;
import com.sysabex.twellness.servicemodel.SetProfileInfoRequest;
import com.sysabex.twellness.servicemodel.SetProfileInfoResponse;
import com.sysabex.twellness.servicemodel.SetSportsRequest;
import com.sysabex.twellness.servicemodel.SetSportsResponse;
import com.sysabex.twellness.servicemodel.TFitServiceCallback;
import com.sysabex.twellness.util.TFitServiceAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service layer's transport branches as the screens call it: parsed success, HTTP failure, session redirect. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /** What reached the request's callback: the parsed response, or the failure text. */
    private final Object[] answer = new Object[1];

    private void call(BaseRequest request, Class<?> responseClass) {
        // Every request sent through this helper goes as GET.
        TFitServiceAPI.getInstance().makeRequest(answered(request), responseClass, TFitServiceAPI.MethodTypeEnum.GET);
    }

    @Test
    public void successIsParsedFailureReachesOnFailureAndALostSessionReopensSignIn() {
        BaseActivity activity = AppTestSupport.signedInOnDashboard();
        call(new GetProfileDataRequest(), GetProfileDataResponse.class);
        // Callbacks arrive asynchronously, so this polls until one has filled the slot.
        waitUntil(() -> answer[0] != null);
        GetProfileDataResponse profile = (GetProfileDataResponse) answer[0];
        assertEquals("OK", profile.getSuccessMsg());
        assertEquals("175", profile.getModel().getProfile().getHeight());

        // The backend answers the rewards path with status 500, so the badge request reaches
        // onFailure with the text "failure".
        AppTestSupport.backend().failures.put("wristband/rewards", 500);
        call(new BadgeRequest(), BadgeResponse.class);
        waitUntil(() -> answer[0] != null);
        assertEquals("failed: failure", answer[0]);

        AppTestSupport.backend().failures.clear();
        // With its sessions cleared, the backend no longer knows the signed-in session. The
        // service layer then starts the sign-in activity for result, and neither callback runs,
        // which is why answer stays null.
        AppTestSupport.backend().sessions.clear();
        call(new BadgeRequest(), BadgeResponse.class);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(LoginSDKMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertNull(answer[0]);
    }

    /** The request, its callback set to fill answer. */
    private <T extends BaseRequest> T answered(T request) {
        // Clearing the slot first means a later wait sees only this request's answer, never an
        // earlier one.
        answer[0] = null;
        request.setTFitResponseCallback(new TFitServiceCallback() {
            @Override
            public void onSuccess(Object object) {
                answer[0] = object;
            }

            @Override
            public void onFailure(String error) {
                answer[0] = "failed: " + error;
            }
        });
        return request;
    }

    @Test
    public void turkishLettersArriveWholeAndAJsonPostLeavesLaterFormsTheirOwnType() throws Exception {
        AppTestSupport.signedInOnDashboard();
        TFitServiceAPI api = TFitServiceAPI.getInstance();
        SetSportsRequest sports = answered(new SetSportsRequest());
        // The backend files this under 2 March 2024, so the day comes first in sport_date.
        sports.setSport_date("2/3/2024 10:5:30");
        // Non-ASCII Turkish letters must reach the backend unchanged through the POST.
        sports.setDevice_id("Şükrü'nün telefonu ğİı");
        api.makeRequest(sports, SetSportsResponse.class, TFitServiceAPI.MethodTypeEnum.POST);
        waitUntil(() -> answer[0] != null);
        assertEquals("Şükrü'nün telefonu ğİı", AppTestSupport.backend().sports.get(java.time.LocalDate.of(2024, 3, 2)).get("device_id"));

        // A JSON post goes first, so the multipart form that follows checks that a later form
        // request is still sent as a form and its photo stream is received.
        api.makeRequestPostWithJson(answered(new GetProfileDataRequest()), GetProfileDataResponse.class, new org.apache.http.entity.StringEntity("{}"));
        waitUntil(() -> answer[0] != null);
        com.loopj.android.http.RequestParams form = new com.loopj.android.http.RequestParams();
        form.put("photo", new java.io.ByteArrayInputStream(new byte[]{1, 2, 3}), "photo.jpg", "image/jpeg");
        api.makeRequest(answered(new SetProfileInfoRequest()), SetProfileInfoResponse.class, form);
        waitUntil(() -> answer[0] != null);
        // Exactly one photo stored shows that the form's file part arrived.
        assertEquals(1, AppTestSupport.backend().photos.size());
    }
}
