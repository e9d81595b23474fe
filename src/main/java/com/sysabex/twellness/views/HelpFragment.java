/*
 * Shows a help page fetched over HTTP inside a WebView. On start it marks the fragment as root
 * level, opens the progress dialog and requests the help URL from settings using the shared
 * service client. A successful fetch renders the returned HTML, and either outcome closes the
 * dialog.
 */
package com.sysabex.twellness.views;

import android.webkit.WebView;

import butterknife.InjectView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.servicemodel.ServiceConstants;
import com.sysabex.twellness.util.CustomProgressBar;
import com.sysabex.twellness.util.SettingsHelper;
import com.sysabex.twellness.util.TFitServiceAPI;
import com.sysabex.twellness.util.SysabexDialogBox;

import org.apache.http.Header;

public class HelpFragment extends FragmentBase {

    @InjectView(R.id.webView)
    WebView webView;

    @Override
    protected int setResourceId() {
        return R.layout.fragment_help;
    }

    @Override
    protected void onStartFragment() {
        fragmentLevel = FRAGMENT_LEVEL.ROOT;

        CustomProgressBar.showDialog();

        TFitServiceAPI.getInstance().getClient().get(SettingsHelper.getInstance(BaseActivity.getActivity())
                .getT60HelpPageUrl(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed fetch closes the progress dialog and shows a generic error alert.
                CustomProgressBar.dismissDialog();
                SysabexDialogBox.setQuickAlertBox(getString(R.string.generic_error_msg), getString(R.string.error));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The text is rendered as UTF-8 HTML with the service base URL as its base, so
                // relative links and images in the page resolve against that server. The dialog
                // closes only after the content has been handed to the view.
                webView.loadDataWithBaseURL(ServiceConstants.BASE_URL, responseString, "text/html", "UTF-8", null);
                CustomProgressBar.dismissDialog();
            }
        });
    }
}
