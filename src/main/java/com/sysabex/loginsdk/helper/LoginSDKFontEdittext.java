/*
 * An EditText that draws its text in a font loaded from the app's assets, chosen per view in the
 * layout.
 */
package com.sysabex.loginsdk.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.sysabex.loginsdk.R;

/**
 * The SDK's font EditText: the font asset named by its attribute, the Sysabex font by default.
 */
public class LoginSDKFontEdittext extends EditText {

    public LoginSDKFontEdittext(Context context) {
        super(context);
    }

    public LoginSDKFontEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LoginSDKFontEdittext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Only the two attribute constructors call this; the one-argument constructor keeps the
     * platform typeface. If the loginSDKCustomFontEdit attribute is absent, getString yields null
     * and the default asset is used. The TypedArray is recycled after its single read.
     */
    private void init(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.LoginSDKFontEdittext);
        String fontName = attributes.getString(R.styleable.LoginSDKFontEdittext_loginSDKCustomFontEdit);
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontName != null ? fontName : "Sysabex_Satura_Demi.ttf"));
        attributes.recycle();
    }
}
