/*
 * Opens two drawer entries: Help, which loads an HTML page into a WebView, and Partner apps, which
 * leads to a detail page with a download button. The help page is checked for its content and base
 * URL, and a failed fetch must leave only the error dialog on screen. On the partner detail, the
 * download must start a chooser around the second app's market link.
 */
package com.sysabex.twellness.views;

import static com.sysabex.twellness.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;
import com.sysabex.twellness.servicemodel.ServiceConstants;
import com.sysabex.twellness.util.SysabexDialogBox;
import com.sysabex.twellness.views.activitysummary.SharedAppDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Drawer → Help shows the help page tfitsettings names; drawer → Partner apps → detail → download opens the market link. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndPartnerAppsTest {

    @Test
    public void helpPageShownAndAFailedFetchAlerts() {
        BaseActivity activity = signedInOnDashboard();
        openMenu(activity, 10);
        // Menu entry 10 opens Help.
        ShadowWebView web = shadowOf((WebView) currentScreen(activity).getView().findViewById(R.id.webView));
        waitUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("Pair your band from the menu"));
        // The page is loaded as data with the service's base URL, so relative links in the HTML
        // resolve against the backend.
        assertEquals(ServiceConstants.BASE_URL, web.getLastLoadDataWithBaseURL().baseUrl);

        backend().failures.put("wristband/help.html", 500);
        openMenu(activity, 10);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SysabexDialogBox && ShadowDialog.getLatestDialog().isShowing());
        // and the loading dialog does not stay over the screen
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && !(d instanceof SysabexDialogBox)));
    }

    @Test
    public void secondAppsDetailOpensItsMarketLink() {
        BaseActivity activity = signedInOnDashboard();
        // Menu entry 9 opens Partner apps. The pager is moved to its second app before its detail
        // button is tapped.
        openMenu(activity, 9);
        View apps = currentScreen(activity).getView();
        ((ViewPager) apps.findViewById(R.id.vpSharedApp)).setCurrentItem(1);
        idle();
        tap(apps.findViewById(R.id.btnDetail));
        SharedAppDetailFragment detail = (SharedAppDetailFragment) currentScreen(activity);
        assertEquals(3, ((ViewPager) detail.getView().findViewById(R.id.vpAppImg)).getAdapter().getCount());
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        tap(detail.getView().findViewById(R.id.btnDownload));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The market link is wrapped in a chooser, so it is read from the chooser's EXTRA_INTENT.
        assertEquals("market://details?id=tmuzik", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString());
    }
}
