/*
 * Builds a modal dialog with a custom layout holding a title, a message and two buttons, whose
 * first texts and icon depend on a DialogType chosen at construction. Every constructor stores the
 * context and type, then calls init, which inflates the layout and routes each button click to a
 * replaceable listener. Callers change texts and listeners after construction and then call show.
 * Two static helpers do this to give one-button alerts.
 */
package com.sysabex.twellness.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexTextView;

public class SysabexDialogBox extends Dialog
{
	Context con;
	DialogType currentDialogType;

	/**
	 * init picks its preset from this. ProfilePhoto relabels the title, message and both buttons.
	 * StartSleep shows the sleep icon and hides the title. Pair matches no case, so the layout's
	 * own texts stay.
	 */
	public static enum DialogType
	{
		ProfilePhoto, Pair, StartSleep
	};

	/**
	 * Kept in fields rather than set on the buttons, so callers can swap them at any time after
	 * init has wired the buttons.
	 */
	View.OnClickListener positiveClickListener;

	View.OnClickListener negativeClickListener;

	protected SysabexDialogBox(Context context, boolean cancelable,
								DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		con = context;
		// With no type given, the dialog uses Pair, which leaves the layout as inflated.
		currentDialogType = DialogType.Pair;
		init();
	}

	public SysabexDialogBox(Context context)
	{
		super(context);
		con = context;
		currentDialogType = DialogType.Pair;
		init();
	}

	public SysabexDialogBox(Context context, int theme)
	{
		super(context, theme);
		con = context;
		currentDialogType = DialogType.Pair;
		init();
	}

	public SysabexDialogBox(Context context, int theme,
								DialogType dialogType)
	{
		super(context, theme);
		con = context;
		currentDialogType = dialogType;
		init();
	}

	public SysabexDialogBox(Context context, DialogType dialogType)
	{
		super(context);
		con = context;
		currentDialogType = dialogType;
		init();
	}

	/**
	 * Must run after currentDialogType is assigned, since the switch reads it; each constructor
	 * sets the type first and calls this last.
	 */
	void init()
	{
		// Has to come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.turkcelldialogbox);
		SysabexTextView warningtitle = (SysabexTextView) findViewById(R.id.warningtitle);
		SysabexTextView content = (SysabexTextView) findViewById(R.id.content);

		SysabexButton dialog_yesbutton = (SysabexButton) findViewById(R.id.dialog_yesbutton);
		SysabexButton dialog_nobutton = (SysabexButton) findViewById(R.id.dialog_nobutton);

		// Touches outside the dialog do not cancel it; onBackPressed below still dismisses on its
		// own.
		setCancelable(false);

		ImageView sleepIcon = (ImageView) findViewById(R.id.sleepIcon);
		switch (currentDialogType)
		{
			case ProfilePhoto:
				warningtitle
						.setText(BaseActivity
								.getActivity()
								.getString(R.string.addphoto));
				content.setText(BaseActivity.getActivity().getString(R.string.selectactionprofile));
				dialog_nobutton.setText(BaseActivity.getActivity().getString(R.string.takephoto));
				dialog_yesbutton.setText(BaseActivity
						.getActivity()
						.getString(R.string.selectfromgallery));
				break;
			case StartSleep:
				sleepIcon.setVisibility(View.VISIBLE);
				warningtitle.setVisibility(View.GONE);
				break;
		}
		// With no positive listener the yes button does nothing, and the dialog stays open.
		dialog_yesbutton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (positiveClickListener != null)
					positiveClickListener.onClick(v);

			}
		});
		// Unlike the yes button, the no button closes the dialog when no listener is set.
		dialog_nobutton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (negativeClickListener != null)
					negativeClickListener.onClick(v);
				else
					dismiss();
			}
		});
	}

	public void setMessage(String message)
	{
		SysabexTextView content = (SysabexTextView) findViewById(R.id.content);
		content.setText(message);
	}

	/**
	 * Writes into the layout's own title view, because init turned off the window title bar.
	 */
	@Override
	public void setTitle(CharSequence title)
	{
		SysabexTextView warningTitle = (SysabexTextView) findViewById(R.id.warningtitle);
		warningTitle.setText(title);
	}

	public void setPositiveClickListener(View.OnClickListener listener)
	{
		positiveClickListener = listener;
	}

	public void setNegativeClickListener(View.OnClickListener listener)
	{
		negativeClickListener = listener;
	}

	public void setPositiveButtonText(String text)
	{
		SysabexButton dialog_yesbutton = (SysabexButton) findViewById(R.id.dialog_yesbutton);
		dialog_yesbutton.setText(text);

	}

	/**
	 * An empty string hides the button and any other text shows it again; a null text throws
	 * NullPointerException at equals.
	 */
	public void setNegativeButton(String text)
	{
		SysabexButton dialog_nobutton = (SysabexButton) findViewById(R.id.dialog_nobutton);
		dialog_nobutton.setText(text);
		if (text.equals(""))
			dialog_nobutton.setVisibility(View.GONE);
		else
			dialog_nobutton.setVisibility(View.VISIBLE);

	}

	@Override
	public void onBackPressed()
	{
		dismiss();
	}

	/**
	 * Shows a one-button alert on the current activity. The negative button is hidden, and the
	 * positive listener dismisses the dialog, which the default yes handler would not do.
	 */
	public static void setQuickAlertBox(String message, String title)
	{
		final SysabexDialogBox sysabexDialogBox = new SysabexDialogBox(BaseActivity.getActivity());
		sysabexDialogBox.setMessage(message);
		sysabexDialogBox.setTitle(title);
		sysabexDialogBox.setPositiveButtonText(BaseActivity.getActivity().getString(R.string.OK));
		sysabexDialogBox.setNegativeButton("");
		sysabexDialogBox.setPositiveClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				sysabexDialogBox.dismiss();

			}
		});
		sysabexDialogBox.show();
	}

	/**
	 * Same one-button pattern, but with the StartSleep preset, whose title view is hidden, so no
	 * title is set.
	 */
	public static void setSleepDialogBox(String message)
	{
		final SysabexDialogBox sysabexDialogBox = new SysabexDialogBox(BaseActivity.getActivity(), DialogType.StartSleep);
		sysabexDialogBox.setMessage(message);
		sysabexDialogBox.setPositiveButtonText(BaseActivity.getActivity().getString(R.string.OK));
		sysabexDialogBox.setNegativeButton("");
		sysabexDialogBox.setPositiveClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				sysabexDialogBox.dismiss();

			}
		});
		sysabexDialogBox.show();
	}
}
