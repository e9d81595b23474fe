/*
 * Runs a pager-based goal-entry screen in one of two modes read from the fragment arguments: a
 * three-page targets walk-through or a single profile page. In targets mode the next button
 * advances the pager, and once the last page is reached the page listener swaps it for a finish
 * button. In profile mode, next opens the profile screen instead. The finish button gathers the
 * current user's profile and goal values into multipart parameters and sends them while a progress
 * dialog shows; on success it moves on to the setup screen. All three listeners share the mode
 * field, which is set before any of them is attached.
 */
package com.sysabex.twellness.views;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.TargetEntryItem;
import com.sysabex.twellness.model.User;
import com.sysabex.twellness.servicemodel.SetProfileInfoRequest;
import com.sysabex.twellness.servicemodel.SetProfileInfoResponse;
import com.sysabex.twellness.servicemodel.TFitServiceCallback;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.CustomProgressBar;
import com.sysabex.twellness.util.TargetEntryPagerAdapter;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexNextStateButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TargetEntryFragment extends FragmentBase {

	public enum TargetEntryScreenType {
		Targets, Profile
	}

	@InjectView(R.id.targetnextbutton)
	SysabexNextStateButton targetnextbutton;

	@InjectView(R.id.targetFinishButton)
	SysabexButton targetFinishButton;

	@InjectView(R.id.targetPager)
	ViewPager targetPager;

	/**
	 * This is only a default; onStartFragment replaces it with the argument value before any
	 * listener that reads it is attached.
	 */
	TargetEntryScreenType screenType = TargetEntryScreenType.Targets;

	/**
	 * Zero-based index of the last targets page; the page listener compares scroll positions
	 * against it.
	 */
	private int stepCountToFinishTarget;

	@Override
	protected int setResourceId() {
		return R.layout.fragment_targetentry;
	}

	@Override
	protected void onStartFragment() {
		// The arguments must carry a TargetEntryScreenType under this key. Missing arguments throw
		// a NullPointerException here, and a null value throws when the switch below reads it.
		screenType = (TargetEntryScreenType) getArguments().getSerializable(
				"targetEntryScreenType");

		List<TargetEntryItem> targetEntryItems = new ArrayList<TargetEntryItem>();

		// Targets mode adds three pages at indices 0, 1 and 2, so 2 is the final one; profile mode
		// has only index 0, where this value is never consulted.
		stepCountToFinishTarget = 2;

		switch (screenType) {
		case Targets:
			targetEntryItems.add(new TargetEntryItem(
					TargetEntryItem.TargetEntryType.FirstItem));
			targetEntryItems
					.add(new TargetEntryItem(TargetEntryItem.TargetEntryType.StepGoal));
			targetEntryItems.add(new TargetEntryItem(
					TargetEntryItem.TargetEntryType.WeightGoal));
			break;
		case Profile:
			targetEntryItems.add(new TargetEntryItem(
					TargetEntryItem.TargetEntryType.SetProfileFirstItem));
			break;
		default:
			break;
		}

		TargetEntryPagerAdapter adapter = new TargetEntryPagerAdapter(
				targetEntryItems);
		targetPager.setAdapter(adapter);
		// Starts in the next state; in targets mode only the page listener below makes the finish
		// button visible.
		targetnextbutton.setState(SysabexNextStateButton.LEVEL_NEXT);
		targetnextbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (screenType == TargetEntryScreenType.Targets) {
					// ViewPager clamps the index to its page count, so the last page is as far as
					// this can go.
					targetPager.setCurrentItem(targetPager.getCurrentItem() + 1,
							true);
				} else {
					// With a single profile page there is nothing to page through, so next hands
					// over to the profile screen. That screen is flagged as opened from setup and
					// pushed as a child fragment.
					ProfileFragment profileFragment = new ProfileFragment();
					profileFragment.setFromSetup(true);
					BaseActivity.getActivity().startFragment(
							profileFragment, FRAGMENT_LEVEL.CHILD);
				}
			}
		});

		targetPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// This fires while the pager scrolls onto or rests on the last page, so the finish
				// button shows there; scrolling back to an earlier page shows next again.
				if (position == stepCountToFinishTarget
						&& screenType == TargetEntryScreenType.Targets) {
					targetnextbutton.setVisibility(View.GONE);
					targetFinishButton.setVisibility(View.VISIBLE);
				} else if (screenType == TargetEntryScreenType.Targets) {
					targetnextbutton.setVisibility(View.VISIBLE);
					targetFinishButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		targetFinishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SetProfileInfoRequest request = new SetProfileInfoRequest();
				RequestParams params = new RequestParams();
				// The photo is attached only when the cropped image file exists; its MIME type
				// comes from looking up the jpg extension.
				File image = new File(Constants.croppedImage);
				MimeTypeMap mime = MimeTypeMap.getSingleton();
				String ext = "jpg";
				String mimetype = mime.getMimeTypeFromExtension(ext);
				try {
					if (image.exists()) params.put("photo", image, mimetype);
					params.put(
							"device_id",
							Settings.Secure.getString(BaseActivity.getActivity()
							.getContentResolver(),
							Settings.Secure.ANDROID_ID));
					// Each remaining field is read from the user returned by getCurrentUser at
					// click time, so it carries whatever earlier screens stored there; sex is sent
					// in its string form.
					params.put("age", User.getCurrentUser(BaseActivity.getActivity())
							.getAge());
					params.put("height", User.getCurrentUser(BaseActivity.getActivity())
							.getHeight());
					params.put("weight", User.getCurrentUser(BaseActivity.getActivity()).getWeight());
					params.put("sex", String.valueOf(User.getCurrentUser(BaseActivity.getActivity())
							.getSex()));
					params.put("birthday", User.getCurrentUser(BaseActivity.getActivity())
							.getBirthday());
					params.put("step_goal", User.getCurrentUser(BaseActivity.getActivity())
							.getStepGoal());
					params.put("distance_goal", User.getCurrentUser(BaseActivity.getActivity())
							.getDistanceGoal());
					params.put("calorie_goal", User.getCurrentUser(BaseActivity.getActivity())
							.getCalorieGoal());
					params.put("weight_goal", User.getCurrentUser(BaseActivity.getActivity())
							.getWeightGoal());
					params.put("activeAppName",
							Constants.ACTIVE_APP_NAME_VALUE);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// The dialog is shown before sending, and each callback branch dismisses it.
				CustomProgressBar.showDialog();
				serviceApi.makeRequest(request, SetProfileInfoResponse.class,
						params);
				request.setTFitResponseCallback(new TFitServiceCallback() {
					@Override
					public void onSuccess(Object response) {
						CustomProgressBar.dismissDialog();
						Toast.makeText(BaseActivity.getActivity(),
								getString(R.string.goalInfoServiceSuccesMsg),
								Toast.LENGTH_SHORT).show();
						SetupFragment fragmentSetup = new SetupFragment();
						Bundle bundle = new Bundle();
						// The setup screen gets the count 3 through its arguments before it is
						// pushed as a child fragment.
						bundle.putInt("completedEventCount", 3);
						fragmentSetup.setArguments(bundle);
						BaseActivity.getActivity()
								.startFragment(fragmentSetup,
										FRAGMENT_LEVEL.CHILD);
					}

					@Override
					public void onFailure(String json) {
						// On failure the pager stays where it was and the finish button stays
						// visible, so the user can submit again.
						CustomProgressBar.dismissDialog();
						Toast.makeText(BaseActivity.getActivity(),
								getString(R.string.service_failure_message),
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
