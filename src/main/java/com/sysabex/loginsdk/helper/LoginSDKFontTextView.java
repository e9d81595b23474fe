package com.sysabex.loginsdk.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sysabex.loginsdk.R;

/**
 * The SDK's font TextView, also used as the SDK's buttons: the font asset named by its attribute, the Sysabex font by default.
 */
public class LoginSDKFontTextView extends TextView {

    public LoginSDKFontTextView(Context context) {
        super(context);
    }

    public LoginSDKFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LoginSDKFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.LoginSDKFontTextView);
        String fontName = attributes.getString(R.styleable.LoginSDKFontTextView_loginSDKCustomFont);
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontName != null ? fontName : "Sysabex_Satura_Demi.ttf"));
        attributes.recycle();
    }
}
