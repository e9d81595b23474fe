/*
 * Shows a setup checklist with a targets row and a profile row, each opening TargetEntryFragment
 * in the matching mode. A finished row is kept as Constants.OK under its own shared-prefs key.
 * Each complete method restyles one row and writes that key, and the two is-completed checks read
 * the keys back. Start is enabled only when both keys hold OK. Pressing it stores the
 * setup-completed flag and makes the dashboard the root screen.
 */
package com.sysabex.twellness.views;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.User;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.SharedPrefsHelper;
import com.sysabex.twellness.views.dashboard.DashboardFragment;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexTextView;

public class SetupFragment extends FragmentBase {

	@InjectView(R.id.targetslayout)
	RelativeLayout targetslayout;
	@InjectView(R.id.targetsicon)
	ImageView targetsicon;
	@InjectView(R.id.forwarbutton2)
	ImageView forwarbutton2;
	@InjectView(R.id.forwarbutton3)
	ImageView forwarbutton3;
	@InjectView(R.id.targetsText)
	SysabexTextView targetsText;
	@InjectView(R.id.personelInfoText)
	SysabexTextView personelInfoText;
	@InjectView(R.id.setProfileLayout)
	RelativeLayout setProfileLayout;
	@InjectView(R.id.personicon)
	ImageView personicon;
	@InjectView(R.id.startUsing)
	SysabexButton startUsing;
	@InjectView(R.id.nameTitle)
	SysabexTextView nameTitle;
	
	/**
	 * A step count from the fragment arguments: 1 resets progress, 2 marks the profile row, 3
	 * marks the targets row.
	 */
	int completedEventCount=1;
	
	@Override
	protected int setResourceId() {
		return R.layout.fragment_setup;
	}

	@Override
	protected void onStartFragment() {
		
		// Needs an arguments Bundle, because getInt is called on it directly. A missing count
		// defaults to 1.
		completedEventCount = getArguments().getInt("completedEventCount",1);	
		
		// A count of 1 overwrites both stored step keys with an empty string before the rows are
		// styled.
		if (completedEventCount==1)
		{
			removeAllEventCompletedInfo();
			targetslayout.setEnabled(true);
			setProfileLayout.setEnabled(false);
		}
		
		// When both stored keys read OK, the count becomes 3 whatever the arguments said.
		if(isSecondEventCompleted()&&isThirdEventCompleted())
			completedEventCount = 3;
		
		// A null user name is replaced by an empty string before it fills the hello format.
		nameTitle.setText(String.format(BaseActivity.getActivity().getString(R.string.hello), User.getCurrentUser(BaseActivity.getActivity()).getName()!=null?User.getCurrentUser(BaseActivity.getActivity()).getName():""));
		
		targetslayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    TargetEntryFragment target = new TargetEntryFragment();
			    Bundle arg = new Bundle();
			    arg.putSerializable("targetEntryScreenType" , TargetEntryFragment.TargetEntryScreenType.Targets);
			    target.setArguments(arg);
			    BaseActivity.getActivity().startFragment(target, FragmentBase.FRAGMENT_LEVEL.CHILD);
			    
			}
		});
		
		setProfileLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    TargetEntryFragment target = new TargetEntryFragment();
			    Bundle arg = new Bundle();
			    arg.putSerializable("targetEntryScreenType" , TargetEntryFragment.TargetEntryScreenType.Profile);
			    target.setArguments(arg);
			    BaseActivity.getActivity().startFragment(target, FragmentBase.FRAGMENT_LEVEL.CHILD);
			    
			}
		});
		
		// Count 2 restyles the profile row and stores its key. Count 3 restyles the targets row
		// and stores its key.
		if ( completedEventCount==1 ) {
			targetslayout.setEnabled(true);
			setProfileLayout.setEnabled(true);
		}

		else if ( completedEventCount==2 ) {
			completeSecondEvent();
			targetslayout.setEnabled(true);
			setProfileLayout.setEnabled(true);
		}

		else if ( completedEventCount==3 ) {
			completeThirdEvent();
		}
		
		// Stored keys are applied whatever the count, so a row finished earlier keeps its finished
		// look. Each call also writes its key again.
		if(isSecondEventCompleted())
			completeSecondEvent();
		if(isThirdEventCompleted())
			completeThirdEvent();
		// For example, if the profile key is OK and the targets key is missing, Start stays
		// disabled.
		startUsing.setEnabled(isSecondEventCompleted() && isThirdEventCompleted());
		
		startUsing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(Constants.SETUPCOMPLETEDKEY,Constants.OK);
				BaseActivity.getActivity().startFragment(new DashboardFragment(), FragmentBase.FRAGMENT_LEVEL.ROOT);
			}
		});
	}
	
	/**
	 * Styles the targets row as done and stores OK under the third-step key.
	 */
	void completeThirdEvent()
	{
		targetslayout.setBackgroundColor(Color.parseColor("#ffffff"));
		targetsicon.setImageResource(R.drawable.settingsicon);
		forwarbutton2.setImageResource(R.drawable.approvedicon);
		targetsText.setTextColor(Color.BLACK);
		SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(Constants.setupThirdCompletedKey,Constants.OK);
	}
	
	/**
	 * Styles the profile row as done and stores OK under the second-step key.
	 */
	void completeSecondEvent()
	{
		setProfileLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		personicon.setImageResource(R.drawable.personicon);
		forwarbutton3.setImageResource(R.drawable.approvedicon);
		personelInfoText.setTextColor(Color.BLACK);
		SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(Constants.setupSecondCompletedKey,Constants.OK);
	}
	
	boolean isSecondEventCompleted()
	{
		// The null check comes first because a key that was never stored can read back as null,
		// and equals would then throw.
		if(SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getString(Constants.setupSecondCompletedKey)!=null && SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getString(Constants.setupSecondCompletedKey).equals(Constants.OK))
			return true;
		else 
			return false;
	}
	
	boolean isThirdEventCompleted()
	{
		if(SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getString(Constants.setupThirdCompletedKey)!=null && SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getString(Constants.setupThirdCompletedKey).equals(Constants.OK))
			return true;
		return false;
	}
	
	void removeAllEventCompletedInfo()
	{
		SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(Constants.setupSecondCompletedKey,"");
		SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(Constants.setupThirdCompletedKey,"");
	}

	
}
