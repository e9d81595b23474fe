/*
 * Shows a sleep time and a sleep-quality percentage, each as styled text. In each text, fixed
 * character ranges are drawn at 0.3 size in DarkGrey.
 */
package com.sysabex.twellness.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexTextView;

public class SleepQualityFragment extends Fragment {

	SysabexTextView textViewSleepTime;
	SysabexTextView textViewSleepQuality;
	/**
	 * Default text. The spans below assume its layout: two digits, the four letters saat, a space,
	 * two digits, then a word running to the end.
	 */
	private String sleepTimeTxt = "00saat 00dakika";
	private String sleepQualityTxt = "% 0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.sleepquality_fragment, container,
				false);

		textViewSleepTime = (SysabexTextView) v.findViewById(R.id.txtSleepTime);
		// Text is styled only here, so the setters take effect only if called before the view is
		// created.
		setSpnSleepTime();
		
		textViewSleepQuality = (SysabexTextView) v.findViewById(R.id.txtSleepQualityPercentage);
		setSpnSleepQuality();
		
		return v;
	}
	
	public void setSleepTimeTxt(String sleepTimeTxt) {
		this.sleepTimeTxt = sleepTimeTxt;
	}
	public void setSleepQualityTxt(String sleepQualityTxt) {
		this.sleepQualityTxt  = sleepQualityTxt;
	}
	
	private void setSpnSleepTime(){
		
		SpannableString spnSleepTime = new SpannableString(sleepTimeTxt);
		// In the default text, indices 2 to 6 cover saat and index 9 to the end covers dakika,
		// leaving both numbers at full size. A text shorter than 9 characters makes setSpan throw.
		spnSleepTime.setSpan(new RelativeSizeSpan(0.3f), 2 , 6 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spnSleepTime.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.DarkGrey)),2,6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spnSleepTime.setSpan(new RelativeSizeSpan(0.3f), 9, sleepTimeTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spnSleepTime.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.DarkGrey)), 9, sleepTimeTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textViewSleepTime.setText(spnSleepTime);
		
	}
	
	private void setSpnSleepQuality(){
		
		SpannableString spnSleepQuality = new SpannableString(sleepQualityTxt);
		// Index 0 to 1 covers only the leading percent sign. With the default text, the sign is
		// drawn small and grey, and the space and 0 stay at full size.
		spnSleepQuality.setSpan(new RelativeSizeSpan(0.3f), 0 , 1 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spnSleepQuality.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.DarkGrey)),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textViewSleepQuality.setText(spnSleepQuality);
		
	}
	
	
}
