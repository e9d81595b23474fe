/*
 * Shows a spinning image: on construction it loads a circular drawable, takes wrap-content
 * RelativeLayout parameters and starts a rotation animation from resources. All three constructors
 * funnel into init, so code-built and inflated instances behave alike. The setVisibility override
 * ties the animation to visibility.
 */
package com.sysabex.twellness.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sysabex.twellness.R;

public class SysabexProgress extends ImageView {

	Animation rotate;
	
	public SysabexProgress(Context context) {
		super(context);
		init(context);
	}		
	public SysabexProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public SysabexProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	void init(Context context){
		setImageResource(R.drawable.circularprogress);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		rotate = AnimationUtils.loadAnimation(context, R.anim.rotateanim);
		startAnimation(rotate);
	}
	
	@Override
	public void setVisibility(int visibility) {
		// Only INVISIBLE stops the spin; both VISIBLE and GONE restart it.
		if(visibility==View.INVISIBLE)
			clearAnimation();
		else
			startAnimation(rotate);
		super.setVisibility(visibility);
	}
}
