/*
 * Binds SplashFragment's progress ring and logo image to their views by resource id, and sets both
 * fields back to null on reset, which ButterKnife.reset(this) in the fragment's onDestroyView
 * reaches.
 */
package com.sysabex.twellness.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.sysabex.connected.health.ui.TfitCircularProgressBar;
import com.sysabex.twellness.R;

public class SplashFragment$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final com.sysabex.twellness.views.SplashFragment target, Object source)
	{
		View view;
		// findRequiredView reports the quoted field name in its error when the id is absent from
		// the source.
		view = finder.findRequiredView(source, R.id.progressSplash, "field 'progessSplash'");
		target.progessSplash = (TfitCircularProgressBar) view;
		view = finder.findRequiredView(source, R.id.img_splash_logo, "field 'img_splash_logo'");
		target.img_splash_logo = (ImageView) view;
	}

	public static void reset(com.sysabex.twellness.views.SplashFragment target)
	{
		target.progessSplash = null;
		target.img_splash_logo = null;
	}
}
