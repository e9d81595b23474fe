package com.sysabex.loginsdk.fragment;

import android.support.v4.app.Fragment;

/**
 * Common base of the SDK's screens, all hosted in LoginSDKMainActivity's container.
 */
public class BaseFragment extends Fragment {
}
