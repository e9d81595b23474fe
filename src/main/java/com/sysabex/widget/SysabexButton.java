/*
 * Shrinks the button on press and grows it back on release, and holds the caller's click until the
 * grow animation ends. The superclass's click listener stays this object, and its onClick only
 * raises a flag. The listener passed to setOnClickListener is kept in a field and called from
 * onAnimationEnd when the grow animation finishes with the flag set. Font and background style
 * come from XML attributes.
 */
package com.sysabex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import com.sysabex.view.R;

public class SysabexButton extends Button implements Animation.AnimationListener,
        View.OnClickListener {

    // Constants --------------------------------------------------------------
    private static final int ANIM_DURATION = 150;

    // Member Variables -------------------------------------------------------
    private View.OnClickListener mOnClickListener;
    private ScaleAnimation mScaleAnimationSmall;
    private ScaleAnimation mScaleAnimationBig;
    /**
     * Set by onClick and cleared in onAnimationEnd after the stored listener runs.
     */
    private boolean onClickPerformed;

    // Constructors -----------------------------------------------------------
    public SysabexButton(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        init(pAttrs);
    }

    public SysabexButton(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        init(pAttrs);
    }

    public SysabexButton(Context pContext) {
        super(pContext);
        init(null);
    }

    // Init -------------------------------------------------------------------
    private void init(AttributeSet pAttrs) {
        if (pAttrs != null) {

            TypedArray attributes = getContext().obtainStyledAttributes(pAttrs, R.styleable.SysabexButton);
            // A missing font attribute yields null, which falls back to the default asset font
            // below.
            String fontName = attributes.getString(R.styleable.SysabexButton_btFontName);

            Typeface myTypeface;
            if (fontName != null) {
                myTypeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
            } else {
                myTypeface = Typeface.createFromAsset(getContext().getAssets(), "Sysabex_Satura_Demi.ttf");
            }
            this.setTypeface(myTypeface);

            // Value 0, and any value other than 1 or 2, keeps the theme's background and text
            // colours.
            int buttonType = attributes.getInt(R.styleable.SysabexButton_btType, 0);
            switch (buttonType) {
                case 0:
                    break;
                case 1:
                    setBackgroundResource(R.drawable.health_button_secondary_selector);
                    setTextColor(getResources().getColorStateList(R.drawable.health_button_secondary_text_color));
                    break;
                case 2:
                    setBackgroundResource(R.drawable.health_button_secondary_gray_selector);
                    setTextColor(getResources().getColorStateList(R.drawable.health_button_secondary_gray_text_color));
                    break;
            }

            attributes.recycle();
        }

        setOnClickListener(this, true);  // Registers this button as the superclass's click listener

        // Initialize scale animations
        mScaleAnimationSmall = new ScaleAnimation(1.f, 0.9f, 1.f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimationSmall.setDuration(ANIM_DURATION);
        mScaleAnimationSmall.setFillEnabled(false);
        // fillAfter keeps the 0.9 scale after the shrink ends, so the button stays pressed until
        // the grow starts; setting fillEnabled to false only makes fillBefore ignored.
        mScaleAnimationSmall.setFillAfter(true);
        mScaleAnimationSmall.setInterpolator(new AccelerateDecelerateInterpolator());

        mScaleAnimationBig = new ScaleAnimation(0.9f, 1.f, 0.9f, 1.f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimationBig.setDuration(ANIM_DURATION);
        mScaleAnimationBig.setInterpolator(new AccelerateDecelerateInterpolator());

        mScaleAnimationSmall.setAnimationListener(this);
        mScaleAnimationBig.setAnimationListener(this);
    }

    /**
     * The boolean only gives this overload a distinct signature, so the call reaches
     * super.setOnClickListener instead of the public override that stores the caller's listener.
     */
    private void setOnClickListener(SysabexButton pSysabexButton, boolean pB) {
        super.setOnClickListener(pSysabexButton);
    }

    // Animation methods ------------------------------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        // While the button is disabled no animation starts, but the event still reaches the
        // superclass.
        if (isEnabled()) {
            switch (pEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startAnimation(mScaleAnimationSmall);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startAnimation(mScaleAnimationBig);
                    break;
            }
        }

        // The superclass detects the click and calls onClick, which must set the flag before the
        // grow animation ends or the click is not forwarded.
        return super.onTouchEvent(pEvent);
    }

    @Override
    public void onAnimationStart(Animation pAnimation) {
    }

    @Override
    public void onAnimationEnd(Animation pAnimation) {
        if (onClickPerformed) {
            // Only the end of the grow animation delivers the click, about 150 ms after release,
            // once the button is back at full size.
            if (pAnimation == mScaleAnimationBig) {

                if (mOnClickListener != null) {
                    mOnClickListener.onClick(this);
                }

                // Clearing the flag keeps a later animation end from repeating the same click.
                onClickPerformed = false;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation pAnimation) {
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Keeps the listener rather than passing it on, since the superclass's listener must stay
        // this button; null means clicks are not forwarded.
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View pV) {
        onClickPerformed = true;
    }
}
