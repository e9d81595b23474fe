/*
 * Shows and hides one full-screen loading dialog through static methods; the subclass constructors
 * only forward to Dialog and are not used by those methods. showDialog posts its work to the UI
 * thread of BaseActivity.getActivity() and builds a new dialog unless the current one exists and
 * its context equals that activity.
 */
package com.sysabex.twellness.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;

public class CustomProgressBar extends Dialog {
	
	private 	 static 	Dialog progress = null;

	public CustomProgressBar(Context context) {
		super(context);
	}

	public CustomProgressBar(Context context, int theme) {
		super(context, theme);
	}

	protected CustomProgressBar(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	public static void showDialog() {

		BaseActivity.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (progress == null || progress.getContext()==null || !progress.getContext().equals(BaseActivity.getActivity()) ) {
					createView();

				}
				// Checking isShowing keeps repeated showDialog calls from stacking show calls on
				// the same dialog.
				if (!progress.isShowing())
					progress.show();
			}
		});

	}

	private static void createView() {

		progress = new Dialog(BaseActivity.getActivity(), android.R.style.Theme_Black);
		progress.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = LayoutInflater.from(BaseActivity.getActivity()).inflate(R.layout.screen_loading, null);
		progress.getWindow().setBackgroundDrawableResource(R.color.transparent);

		progress.setContentView(view);
	}

	/**
	 * Runs right away instead of being posted, so calling it before a pending showDialog task has
	 * run lets that task show the dialog afterwards; the reference is kept, and a later showDialog
	 * may show it again.
	 */
	public static void dismissDialog() {

		if (progress != null) {
			progress.dismiss();

		}

	}
}// end of class
