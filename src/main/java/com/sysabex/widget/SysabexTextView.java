/*
 * Applies an asset font to a text view, chosen by the tvFontName XML attribute or a default asset
 * font when that attribute is missing.
 */
package com.sysabex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sysabex.view.R;

public class SysabexTextView extends TextView {


    public SysabexTextView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        init(pAttrs);
    }

    public SysabexTextView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        init(pAttrs);
    }

    /**
     * Skips init, so a view built in code keeps the platform's default typeface.
     */
    public SysabexTextView(Context pContext) {
        super(pContext);
    }

    private void init(AttributeSet pAttrs) {
        if(pAttrs != null) {

            TypedArray a = getContext().obtainStyledAttributes(pAttrs, R.styleable.SysabexTextView);
            String fontName = a.getString(R.styleable.SysabexTextView_tvFontName);

            Typeface myTypeface;
            if(fontName != null) {
                myTypeface = Typeface.createFromAsset(getContext().getAssets(), fontName);             
            }else{
                myTypeface = Typeface.createFromAsset(getContext().getAssets(), "Sysabex_Satura_Demi.ttf");
            }
            this.setTypeface(myTypeface);

            // Recycling returns the attribute array once the font is read; it is not used
            // afterwards.
            a.recycle();
        }
    }
}
