/*
 * Builds the pages of a ViewPager where the user sets activity goals, one page per
 * TargetEntryItem, shaped by its target type. instantiateItem inflates each page and wires seek
 * bars or a number picker whose listeners write the chosen values straight into the current User
 * and refresh labels. currentStepProgress and currentSleepProgress carry chosen goals to pages
 * built later. The AllOfIt page's seek bars sit in fields so the single-goal pages can move them.
 * Distance and calorie goals follow from the step count through calculateDistance and
 * calculateCalorie.
 */
package com.sysabex.twellness.util;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.TargetEntryItem;
import com.sysabex.twellness.model.User;
import com.sysabex.widget.SysabexTextView;

import java.util.List;

public class TargetEntryPagerAdapter extends PagerAdapter {
	LayoutInflater	inflater;
	List<TargetEntryItem>	targetObjects;
	/**
	 * Both are seeded from the user's saved goals, read through BaseActivity.getActivity() when
	 * the adapter is created; currentStepProgress holds steps, not seek-bar ticks.
	 */
	int currentStepProgress=User.getCurrentUser(BaseActivity.getActivity()).getStepGoal();
	int currentSleepProgress=User.getCurrentUser(BaseActivity.getActivity()).getSleepGoal();
	/**
	 * These stay null until an AllOfIt page is built, and the step and sleep listeners check for
	 * null before mirroring their progress onto them.
	 */
	SeekBar allStepTargetSeekBar=null;
	SeekBar allSleepTargetSeekBar=null;
	NumberPicker weightGoalNumberPicker;
	public TargetEntryPagerAdapter(List<TargetEntryItem> objects) {
		this.targetObjects=objects;
		inflater = (LayoutInflater) BaseActivity.getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return targetObjects.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view==object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent; it is added to the container only at the end, after the setup
		// for its type.
		View targetItem = inflater.inflate(R.layout.target_entry_item, null);
		TargetEntryItem targetEntryItem=targetObjects.get(position);
		final SysabexTextView targetDescription=(SysabexTextView)targetItem.findViewById(R.id.targetDescription);
		final SysabexTextView stepText=(SysabexTextView)targetItem.findViewById(R.id.stepText);
		SeekBar stepTargetSeekBar=(SeekBar)targetItem.findViewById(R.id.stepTargetSeekBar);
		SeekBar distanceTargetSeekBar=(SeekBar)targetItem.findViewById(R.id.distanceTargetSeekBar);
		SeekBar sleepTargetSeekBar=(SeekBar)targetItem.findViewById(R.id.sleepTargetSeekBar);
		SeekBar calorieTargetSeekBar=(SeekBar)targetItem.findViewById(R.id.calorieTargetSeekBar);
		final LinearLayout linearDisCal=(LinearLayout)targetItem.findViewById(R.id.linearDisCal);
		final SysabexTextView distanceValue=(SysabexTextView)targetItem.findViewById(R.id.distanceValue);
		final SysabexTextView calorieValue=(SysabexTextView)targetItem.findViewById(R.id.calorieValue);
		final ImageView smalltargeticon=(ImageView)targetItem.findViewById(R.id.smalltargeticon);
		final SysabexTextView maxstepCount=(SysabexTextView)targetItem.findViewById(R.id.maxstepCount);
		switch (targetEntryItem.getTargetType()) {
		// The intro pages show only an icon and a description, with both goal layouts hidden.
		case FirstItem:
			
			((ImageView)targetItem.findViewById(R.id.targetentryicon)).setImageResource(R.drawable.targetentryicon);
			targetItem.findViewById(R.id.targetentryicon).setVisibility(View.VISIBLE);
			targetItem.findViewById(R.id.targetsLayout).setVisibility(View.INVISIBLE);
			targetItem.findViewById(R.id.relWeightGoal).setVisibility(View.INVISIBLE);
			targetDescription.setText(BaseActivity.getActivity().getString(R.string.settingsFirstItemText));
			break;
			
		case SetProfileFirstItem:
			
			((ImageView)targetItem.findViewById(R.id.targetentryicon)).setImageResource(R.drawable.profileentryicon);
			targetItem.findViewById(R.id.targetentryicon).setVisibility(View.VISIBLE);
			targetItem.findViewById(R.id.targetsLayout).setVisibility(View.INVISIBLE);
			targetItem.findViewById(R.id.relWeightGoal).setVisibility(View.INVISIBLE);
			targetDescription.setText(BaseActivity.getActivity().getString(R.string.settingsProfileFirstItemText));
			break;

		case StepGoal:
			
			maxstepCount.setTextColor(BaseActivity.getActivity().getResources().getColor(R.color.sysabex_orange));
			targetItem.findViewById(R.id.targetentryicon).setVisibility(View.INVISIBLE);
			targetItem.findViewById(R.id.targetsLayout).setVisibility(View.VISIBLE);
			targetItem.findViewById(R.id.relWeightGoal).setVisibility(View.INVISIBLE);
			
			stepText.setText(BaseActivity.getActivity().getString(R.string.step));
			targetDescription.setText(BaseActivity.getActivity().getString(R.string.select_step_limit));
			
			smalltargeticon.setImageResource(R.drawable.stepicon);
			
			// The bar counts intervals, not steps. With a maximum of 30000 and an interval of 500
			// it has 60 ticks, and a goal of 10000 starts at tick 20. Integer division rounds
			// down, so a stored goal of 10250 also lands on tick 20.
			stepTargetSeekBar.setMax(Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getMaxStepGoal())/Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getStepGoalInterval()));
			stepTargetSeekBar.setProgress(currentStepProgress/Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getStepGoalInterval()));
			maxstepCount.setText(StringUtils.getDottedNumber((stepTargetSeekBar.getProgress()*Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getStepGoalInterval()))));
			// Writes the snapped value back, so just building this page rounds the user's step
			// goal down to a multiple of the interval, e.g. 10250 becomes 10000.
			User.getCurrentUser(BaseActivity.getActivity()).setStepGoal(stepTargetSeekBar.getProgress()*Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getStepGoalInterval()));
			
			final int stepCount = (stepTargetSeekBar.getProgress()*Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getStepGoalInterval()));
			
			// Labels and goals are set by hand here because setProgress above ran before the
			// listener was attached, so it triggered no callback.
			distanceValue.setText(StringUtils.getDottedNumber(calculateDistance(User.getCurrentUser(BaseActivity.getActivity()), stepCount)));
			calorieValue.setText(StringUtils.getDottedNumber(calculateCalorie(User.getCurrentUser(BaseActivity.getActivity()), stepCount)));
			
			User.getCurrentUser(BaseActivity.getActivity()).setDistanceGoal(calculateDistance(User.getCurrentUser(BaseActivity.getActivity()), stepCount));
			User.getCurrentUser(BaseActivity.getActivity()).setCalorieGoal(calculateCalorie(User.getCurrentUser(BaseActivity.getActivity()), stepCount));
			
			stepTargetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
		
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
		
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					maxstepCount.setText(StringUtils.getDottedNumber(progress*Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getStepGoalInterval())));
					User.getCurrentUser(BaseActivity.getActivity()).setStepGoal(progress*Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getStepGoalInterval()));
					// The field keeps a step count, as the page reads it back when it is built again.
					currentStepProgress=progress*Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getStepGoalInterval());
					// Moving the AllOfIt bar fires that page's own listener, which updates its
					// labels and the user's goals again from the same step count.
					if(allStepTargetSeekBar!=null)
					{
						allStepTargetSeekBar.setProgress(progress);
					}
					
					final int stepCount = (progress*Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getStepGoalInterval()));
					
					distanceValue.setText(StringUtils.getDottedNumber(calculateDistance(User.getCurrentUser(BaseActivity.getActivity()), stepCount)));
					calorieValue.setText(StringUtils.getDottedNumber(calculateCalorie(User.getCurrentUser(BaseActivity.getActivity()), stepCount)));
					
					User.getCurrentUser(BaseActivity.getActivity()).setDistanceGoal(calculateDistance(User.getCurrentUser(BaseActivity.getActivity()), stepCount));
					User.getCurrentUser(BaseActivity.getActivity()).setCalorieGoal(calculateCalorie(User.getCurrentUser(BaseActivity.getActivity()), stepCount));
					
					
				}
			});
			stepTargetSeekBar.setVisibility(View.VISIBLE);
			linearDisCal.setVisibility(View.VISIBLE);
			sleepTargetSeekBar.setVisibility(View.GONE);
			distanceTargetSeekBar.setVisibility(View.GONE);
			break;
		case SleepGoal:
			
			maxstepCount.setTextColor(BaseActivity.getActivity().getResources().getColor(R.color.sysabex_orange));
			targetItem.findViewById(R.id.targetentryicon).setVisibility(View.INVISIBLE);
			targetItem.findViewById(R.id.targetsLayout).setVisibility(View.VISIBLE);
			stepText.setText(BaseActivity.getActivity().getString(R.string.sleeptarget));
			targetDescription.setText(BaseActivity.getActivity().getString(R.string.select_sleep_limit));
			sleepTargetSeekBar.setMax(Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getMaxSleepGoal()));
			stepTargetSeekBar.setVisibility(View.GONE);
			calorieTargetSeekBar.setVisibility(View.GONE);
			
			smalltargeticon.setImageResource(R.drawable.sleepicon);
			
			// Sleep progress is the goal value itself, with no interval scaling, unlike the step
			// bar.
			sleepTargetSeekBar.setProgress(currentSleepProgress);
			maxstepCount.setText(StringUtils.getDottedNumber(sleepTargetSeekBar.getProgress()));
			sleepTargetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
		
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
		
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					maxstepCount.setText(StringUtils.getDottedNumber(progress));
					User.getCurrentUser(BaseActivity.getActivity()).setSleepGoal(progress);
					// Kept so that a sleep page built later starts from this value, and mirrored
					// onto the AllOfIt bar if one exists.
					currentSleepProgress=progress;
					if(allSleepTargetSeekBar!=null)
					{
						allSleepTargetSeekBar.setProgress(currentSleepProgress);
					}
				}
			});
			distanceTargetSeekBar.setVisibility(View.GONE);
			sleepTargetSeekBar.setVisibility(View.VISIBLE);
			break;
			
		case WeightGoal:
			targetItem.findViewById(R.id.targetentryicon).setVisibility(View.INVISIBLE);
			targetItem.findViewById(R.id.targetsLayout).setVisibility(View.INVISIBLE);
			targetItem.findViewById(R.id.relWeightGoal).setVisibility(View.VISIBLE);
			targetDescription.setText(BaseActivity.getActivity().getString(R.string.txtEnterWeightGoal));
			
			
			weightGoalNumberPicker = (NumberPicker) targetItem.findViewById(R.id.kgGoalNumberPicker);
			// The picker covers whole values from 0 to 200. The stored goal is cast to int, so any
			// fraction is dropped.
			weightGoalNumberPicker.setMinValue(0); 
			weightGoalNumberPicker.setMaxValue(200);
			weightGoalNumberPicker.setValue((int) User.getCurrentUser(BaseActivity.getActivity()).getWeightGoal());
			
			weightGoalNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
																		@Override
																		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
																				// Each change is written to the user at once.
																				User.getCurrentUser(BaseActivity.getActivity()).setWeightGoal(newVal);
																		}
															 });
			
			
			break;
		case AllOfIt:
			
			// Replaces the page with a different layout, so the views looked up above belong to a
			// discarded view and this branch does not use them. The sleep row of the new layout is
			// hidden.
			targetItem = inflater.inflate(R.layout.fragment_alltargets, null);
			targetItem.findViewById(R.id.relAllOfItSleepTarget).setVisibility(View.GONE);
			
			// Stored in fields so that the step and sleep pages can push their progress onto these
			// bars.
			allStepTargetSeekBar=(SeekBar)targetItem.findViewById(R.id.stepTargetSeekBar);
			allSleepTargetSeekBar=(SeekBar)targetItem.findViewById(R.id.sleepTargetSeekBar);
			allStepTargetSeekBar.setMax(Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getMaxStepGoal())/Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getStepGoalInterval()));
			allSleepTargetSeekBar.setMax(Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getMaxSleepGoal()));
			
			final SysabexTextView allStepCount=(SysabexTextView)targetItem.findViewById(R.id.maxStepCount);
			final SysabexTextView allSleepCount=(SysabexTextView)targetItem.findViewById(R.id.maxSleepCount);
			final SysabexTextView allDistanceValue=(SysabexTextView)targetItem.findViewById(R.id.distanceValue);
			final SysabexTextView allCalorieValue=(SysabexTextView)targetItem.findViewById(R.id.calorieValue);
			
			// The step bar starts from the user's current step goal and the sleep bar from
			// currentSleepProgress. Both are set before the listeners are attached, so the labels
			// below are filled by hand.
			allStepTargetSeekBar.setProgress((User.getCurrentUser(BaseActivity.getActivity()).getStepGoal()/Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getStepGoalInterval())));
			allSleepTargetSeekBar.setProgress(currentSleepProgress);
			allStepCount.setText(StringUtils.getDottedNumber((allStepTargetSeekBar.getProgress()*Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getStepGoalInterval()))));
			allSleepCount.setText(String.valueOf(allSleepTargetSeekBar.getProgress()));
			allDistanceValue.setText(StringUtils.getDottedNumber(calculateDistance(
					User.getCurrentUser(BaseActivity.getActivity()), (allStepTargetSeekBar.getProgress()*Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getStepGoalInterval())))));
			allCalorieValue.setText(StringUtils.getDottedNumber(calculateCalorie(
					User.getCurrentUser(BaseActivity.getActivity()), (allStepTargetSeekBar.getProgress()*Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getStepGoalInterval())))));
			
			
			allStepTargetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
		
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
		
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					final int stepCount = (progress*Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getStepGoalInterval()));
					allStepCount.setText(StringUtils.getDottedNumber(stepCount));
					User.getCurrentUser(BaseActivity.getActivity()).setStepGoal(Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getStepGoalInterval())*progress);
					// Stored as a step count, which the StepGoal page divides by the interval the
					// next time it is built.
					currentStepProgress=stepCount;
					allDistanceValue.setText(StringUtils.getDottedNumber(calculateDistance(
							User.getCurrentUser(BaseActivity.getActivity()), (Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getStepGoalInterval()))*progress)));
					allCalorieValue.setText(StringUtils.getDottedNumber(calculateCalorie(
							User.getCurrentUser(BaseActivity.getActivity()), (Integer.parseInt(SettingsHelper.getInstance(BaseActivity.getActivity()).getStepGoalInterval()))*progress)));
					
					User.getCurrentUser(BaseActivity.getActivity()).setDistanceGoal(calculateDistance(User.getCurrentUser(BaseActivity.getActivity()), stepCount));
					User.getCurrentUser(BaseActivity.getActivity()).setCalorieGoal(calculateCalorie(User.getCurrentUser(BaseActivity.getActivity()), stepCount));
				}
			});
			
			allSleepTargetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
		
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
		
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// This listener updates only the label and the user's sleep goal, not
					// currentSleepProgress.
					allSleepCount.setText(String.valueOf(progress));
					User.getCurrentUser(BaseActivity.getActivity()).setSleepGoal(progress);
				}
			});
			
			break;
		}
		
		if(targetItem!=null)
			container.addView(targetItem);
		
		// The returned view is the key that is later passed to isViewFromObject and destroyItem.
		return targetItem;
		
	}

	/**
	 * Stride is height times 0.0035, and distance is steps times stride, truncated. Height 180
	 * gives a stride of 0.63, so 10000 steps give 6300.
	 */
	private int calculateDistance(User user, int stepCount) {
		int distance;
		final double strideLength = user.getHeight() * 35 / 10000.0;
		distance = (int)(stepCount * strideLength);
		return distance;
	}
	
	/**
	 * Works out the same distance again, then takes 0.78 times distance times weight over 1000,
	 * truncated. A distance of 6300 with weight 70 gives 343.98, so the result is 343.
	 */
	private int calculateCalorie(User user, int stepCount) {
		float weight = user.getWeight();
		int calorie;
		int distance;
		final double strideLength = user.getHeight() * 35 / 10000.0;
		distance = (int)(stepCount * strideLength);
		calorie = (int)(0.78 * distance * weight / 1000.0);
		return calorie;
	}
	
	/**
	 * Removes the view that instantiateItem returned. The container is cast to ViewPager, so any
	 * other parent would throw ClassCastException.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}
	
}
