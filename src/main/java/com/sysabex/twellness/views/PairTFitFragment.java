/*
 * Pairs a device by having the user type the code it displays. On start it picks an image from the
 * stored fit number and sets the button to its next state. A click compares the typed text with
 * the connected device's pair code. On a match it records the device address for the user, updates
 * the screen, and one second later saves the device and moves on to setup.
 */
package com.sysabex.twellness.views;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.User;
import com.sysabex.twellness.util.SharedPrefsHelper;
import com.sysabex.twellness.util.TFitDeviceAPI;
import com.sysabex.widget.SysabexClearableEditText;
import com.sysabex.widget.SysabexNextStateButton;

public class PairTFitFragment extends FragmentBase {

    @InjectView(R.id.pairedittext)
    SysabexClearableEditText pairCodeText;

    @InjectView(R.id.pairButton)
    SysabexNextStateButton pairButton;

    @InjectView(R.id.paircodeonfit)
    ImageView pairCodeOnFit;

    @InjectView(R.id.pairinfotext)
    TextView pairinfotext;

    @Override
    protected int setResourceId() {
        return R.layout.fragmentpairtfit;
    }

    @Override
    protected void onStartFragment() {

        // Fit number 0 shows the blue image, 1 black, 2 pink and 4 orange. Any other value, such
        // as 3, leaves the layout's image in place.
        switch (SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getInt("current_fit_number")) {


            case 0:
                pairCodeOnFit.setImageResource(R.drawable.paircodeonfitblue);
                break;
            case 2:
                pairCodeOnFit.setImageResource(R.drawable.paircodeonfitpink);
                break;
            case 1:
                pairCodeOnFit.setImageResource(R.drawable.paircodeonfitblack);
                break;
            case 4:
                pairCodeOnFit.setImageResource(R.drawable.paircodeonfitorange);
                break;
            default:
                break;
        }
        pairButton.setState(SysabexNextStateButton.LEVEL_NEXT);
        pairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The match is exact and case-sensitive, with no trimming. A wrong code does
                // nothing, so the button and text stay as they were.
                if (pairCodeText.getText().toString().equals(TFitDeviceAPI.getInstance().getTfitDevice().getPairCode())) {
                    User.getCurrentUser(BaseActivity.getActivity()).setDevice_id(TFitDeviceAPI.getInstance().getTfitDevice().getAddress());
                    pairButton.setState(SysabexNextStateButton.LEVEL_DONE);
                    // The stored current_fit int is used directly as a drawable resource id.
                    pairCodeOnFit.setImageResource(SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getInt("current_fit"));
                    pairinfotext.setText(BaseActivity.getActivity().getString(R.string.pairsuccessmessage));
                    pairCodeText.setVisibility(View.INVISIBLE);
                    TFitDeviceAPI.getInstance().writeWristBandLit(false);
                    saveDevice();
                }
            }
        });
    }

    /**
     * The Handler is created on the calling thread, which is the click's main thread, and runs the
     * save and navigation 1000 ms later, so the success state stays visible for that second.
     * SetupFragment then opens as a child with completedEventCount set to 1.
     */
    void saveDevice() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TFitDeviceAPI.getInstance().saveDevice();
                SetupFragment setupFragment = new SetupFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("completedEventCount", 1);
                setupFragment.setArguments(bundle);
                BaseActivity.getActivity().startFragment(setupFragment, FRAGMENT_LEVEL.CHILD);
            }
        }, 1000L);
    }

}
