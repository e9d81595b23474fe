/*
 * Lets the user adjust daily step, sleep and weight goals and then submit them. The step seek bar
 * works in interval units read from the settings helper. Each move of it writes the step, distance
 * and calorie goals back to the current user and updates the labels; the sleep bar and the weight
 * picker store their goals the same way. Submitting reads those goals back from the user and posts
 * them with the profile fields; on success the dashboard becomes the root fragment. Controls get
 * their starting values before their listeners are attached, so opening the screen does not
 * rewrite any goal.
 */
package com.sysabex.twellness.views;

import android.provider.Settings;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.User;
import com.sysabex.twellness.servicemodel.SetProfileInfoRequest;
import com.sysabex.twellness.servicemodel.SetProfileInfoResponse;
import com.sysabex.twellness.servicemodel.TFitServiceCallback;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.CustomProgressBar;
import com.sysabex.twellness.util.SettingsHelper;
import com.sysabex.twellness.util.StringUtils;
import com.sysabex.twellness.views.dashboard.DashboardFragment;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexTextView;

import java.io.File;

public class TargetSettingsFragment extends FragmentBase {

	@InjectView(R.id.maxStepCount)
	SysabexTextView maxStepCount;
	@InjectView(R.id.maxSleepCount)
	SysabexTextView maxSleepCount;

	@InjectView(R.id.stepTargetSeekBar)
	SeekBar stepTargetSeekBar;
	@InjectView(R.id.sleepTargetSeekBar)
	SeekBar sleepTargetSeekBar;
	@InjectView(R.id.setSettings)
	SysabexButton setSettings;
	@InjectView(R.id.linearDisCal)
	LinearLayout linearDisCal;
	@InjectView(R.id.distanceValue)
	SysabexTextView distanceValue;
	@InjectView(R.id.calorieValue)
	SysabexTextView calorievalue;
	@InjectView(R.id.relSettingSleepTarget)
	RelativeLayout relSettingSleepTarget;
	@InjectView(R.id.kgSettingGoalNumberPicker)
	NumberPicker kgSettingGoalNumberPicker;

	@Override
	protected int setResourceId() {
		return R.layout.fragment_targetsettings;
	}

	@Override
	protected void onStartFragment() {

		// The sleep-target row is hidden, yet its seek bar is still set up and listened to below.
		relSettingSleepTarget.setVisibility(View.GONE);

		// Captured once so that the starting step, distance and calorie labels all derive from the
		// same goal.
		final int stepCount = User.getCurrentUser(BaseActivity.getActivity()).getStepGoal();
		maxStepCount.setText(StringUtils.getDottedNumber(stepCount));
		maxSleepCount.setText(String.valueOf(User.getCurrentUser(BaseActivity.getActivity())
				.getSleepGoal()));

		// The bar counts intervals, not steps: a maximum of 30000 with an interval of 500, for
		// example, gives 60 positions. Both settings must parse as integers, and an interval of 0
		// throws ArithmeticException.
		stepTargetSeekBar
				.setMax(Integer.parseInt(SettingsHelper
						.getInstance(BaseActivity.getActivity()).getMaxStepGoal())
						/ Integer.parseInt(SettingsHelper.getInstance(
								BaseActivity.getActivity()).getStepGoalInterval()));

		// Sleep positions are the goal itself, one unit per position, up to the configured
		// maximum.
		sleepTargetSeekBar
				.setMax(Integer.parseInt(SettingsHelper.getInstance(
						BaseActivity.getActivity()).getMaxSleepGoal()) / 1);

		// Integer division rounds the stored goal down to a whole interval: 10250 with an interval
		// of 500 shows position 20, which is 10000. The stored goal is not touched here because no
		// listener is attached yet.
		stepTargetSeekBar.setProgress(User.getCurrentUser(BaseActivity.getActivity())
				.getStepGoal()
				/ Integer.parseInt(SettingsHelper.getInstance(
						BaseActivity.getActivity()).getStepGoalInterval()));
		sleepTargetSeekBar.setProgress(User.getCurrentUser(BaseActivity.getActivity())
				.getSleepGoal());
		distanceValue.setText(StringUtils.getDottedNumber(calculateDistance(
				User.getCurrentUser(BaseActivity.getActivity()), stepCount)));
		calorievalue.setText(StringUtils.getDottedNumber(calculateCalorie(
				User.getCurrentUser(BaseActivity.getActivity()), stepCount)));

		stepTargetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				maxStepCount.setText(StringUtils
						.getDottedNumber(Integer.parseInt(SettingsHelper.getInstance(
								BaseActivity.getActivity()).getStepGoalInterval())
								* progress));

				// The step goal is the position times the interval, so position 20 with interval
				// 500 gives 10000. The fromUser flag is ignored, so any progress change made after
				// this listener is set updates the goals.
				final int stepCount = progress
						* Integer.parseInt(SettingsHelper.getInstance(
								BaseActivity.getActivity()).getStepGoalInterval());

				// The submit handler reads the goals back through getCurrentUser, so within this
				// fragment these setters are the only way a slider move reaches the request.
				User.getCurrentUser(BaseActivity.getActivity()).setStepGoal(
						Integer.parseInt(SettingsHelper.getInstance(
								BaseActivity.getActivity()).getStepGoalInterval())
								* progress);
				distanceValue.setText(StringUtils.getDottedNumber(calculateDistance(
						User.getCurrentUser(BaseActivity.getActivity()), stepCount)));
				User.getCurrentUser(BaseActivity.getActivity()).setDistanceGoal(
						calculateDistance(
								User.getCurrentUser(BaseActivity.getActivity()),
								stepCount));
				calorievalue.setText(StringUtils.getDottedNumber(calculateCalorie(
						User.getCurrentUser(BaseActivity.getActivity()), stepCount)));
				User.getCurrentUser(BaseActivity.getActivity()).setCalorieGoal(
						calculateCalorie(
								User.getCurrentUser(BaseActivity.getActivity()),
								stepCount));
			}

		});
		sleepTargetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress maps one-to-one onto the sleep goal, so the label and the stored value
				// are the same number.
				maxSleepCount.setText(String.valueOf(progress));
				User.getCurrentUser(BaseActivity.getActivity()).setSleepGoal(progress);
			}
		});

		// The picker covers 0 to 200 whole units and is seeded with the stored weight goal
		// truncated to an int.
		kgSettingGoalNumberPicker.setMinValue(0);
		kgSettingGoalNumberPicker.setMaxValue(200);
		kgSettingGoalNumberPicker.setValue((int) User.getCurrentUser(BaseActivity.getActivity())
				.getWeightGoal());
		kgSettingGoalNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Only whole values are stored from here on, so any fraction in an earlier weight
				// goal is lost once the picker changes.
				User.getCurrentUser(BaseActivity.getActivity()).setWeightGoal(newVal);
			}
		});

		setSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final SetProfileInfoRequest request = new SetProfileInfoRequest();
				RequestParams params = new RequestParams();
				File image = new File(Constants.croppedImage);
				MimeTypeMap mime = MimeTypeMap.getSingleton();
				String ext = "jpg";
				String mimetype = mime.getMimeTypeFromExtension(ext);
				try {
					// The photo goes only when the file exists. All puts share one try block, so an
					// exception leaves the later fields out, and the request is still sent.
					if (image.exists()) params.put("photo", image, mimetype);
					params.put(
							"device_id",
							Settings.Secure.getString(BaseActivity.getActivity()
							.getContentResolver(),
							Settings.Secure.ANDROID_ID));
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
					params.put("activeAppName",
							Constants.ACTIVE_APP_NAME_VALUE);
					params.put("weight_goal",
							User.getCurrentUser(BaseActivity.getActivity())
									.getWeightGoal());

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Both callbacks dismiss the dialog. On success a toast is shown and the dashboard
				// becomes the root fragment; on failure the user stays here and can submit again.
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
						BaseActivity.getActivity().startFragment(
								new DashboardFragment(),
								FRAGMENT_LEVEL.ROOT);
					}

					@Override
					public void onFailure(String json) {
						CustomProgressBar.dismissDialog();
						Toast.makeText(BaseActivity.getActivity(),
								getString(R.string.service_failure_message),
								Toast.LENGTH_SHORT).show();
					}
				});

			}
		});
	}

	// Step length is taken as 35% of the user's height (cm), result in metres.
	private int calculateDistance(User user, int stepCount) {
		// Height times 35 is computed in integer arithmetic before the division by 10000.0. A 170
		// cm user gets 0.595 m per step, so 10000 steps truncate to 5950 m.
		double stepLength = 0;
		int distance = 0;
		int Height = user.getHeight();
		stepLength = Height * 35 / 10000.0;
		distance = (int) (stepCount * stepLength);

		return distance;
	}

	/**
	 * Repeats the distance step, then multiplies the distance in metres by 0.78 and by the weight
	 * and divides by 1000. For 170 cm, 70 kg and 10000 steps this gives 5950 m, then 5950 × 0.78 ×
	 * 70 / 1000 = 324.87, which is returned as 324.
	 */
	private int calculateCalorie(User user, int stepCount) {
		double Calorie = 0;
		float weight = user.getWeight();
		int distance = 0;
		int Height = user.getHeight();
		double stepLength = Height * 35 / 10000.0;
		distance = (int) (stepCount * stepLength);

		Calorie = distance * 0.78 * weight / 1000.0;
		return (int) Calorie;
	}

}
