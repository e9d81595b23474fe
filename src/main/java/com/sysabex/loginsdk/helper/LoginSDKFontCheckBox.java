/*
 * A CheckBox that draws its text in a font loaded from the app's assets, chosen per view in the
 * layout.
 */
package com.sysabex.loginsdk.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.sysabex.loginsdk.R;

/**
 * The SDK's font CheckBox: the font asset named by its attribute, the Sysabex font by default.
 */
public class LoginSDKFontCheckBox extends CheckBox {

    public LoginSDKFontCheckBox(Context context) {
        super(context);
    }

    public LoginSDKFontCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LoginSDKFontCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Only the two attribute constructors call this; the one-argument constructor keeps the
     * platform typeface. If the loginSDKCustomFontCbox attribute is absent, getString yields null
     * and the default asset is used. The TypedArray is recycled after its single read.
     */
    private void init(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.LoginSDKFontCheckBox);
        String fontName = attributes.getString(R.styleable.LoginSDKFontCheckBox_loginSDKCustomFontCbox);
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontName != null ? fontName : "Sysabex_Satura_Demi.ttf"));
        attributes.recycle();
    }
}
