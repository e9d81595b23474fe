/*
 * An EditText that uses a typeface from the app's assets and shows a half-size clear icon in the
 * right compound-drawable slot only while it is focused and holds text. A touch released over that
 * icon empties the text. Every constructor calls init, and after that the text watcher and focus
 * changes both call showClear to work out the icon again. onTouchEvent tests against the same
 * drawable field by identity.
 */
package com.sysabex.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText in the Sysabex font with a clear "x" at the right while focused and not empty; a
 * touch on the "x" empties the text.
 */
public class SysabexClearableEditText extends EditText {

    private Drawable clear;

    public SysabexClearableEditText(Context context) {
        super(context);
        init();
    }

    public SysabexClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SysabexClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The typeface is not loaded when isInEditMode is true, that is, in the layout editor's
        // preview.
        if (!isInEditMode())
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Sysabex_Satura_Demi.ttf"));
        clear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws with the bounds already set on the drawable, so without this
        // the icon would have zero size; here it gets half its intrinsic width and height.
        clear.setBounds(0, 0, clear.getIntrinsicWidth() / 2, clear.getIntrinsicHeight() / 2);
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                showClear();
            }
        });
    }

    private void showClear() {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one: focused with text
        // "ab" gives the icon, while empty or unfocused gives null.
        setCompoundDrawables(d[0], d[1], isFocused() && length() > 0 ? clear : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showClear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The identity check means the hit test applies only while the icon is shown. The x test
        // accepts an up event in a strip as wide as the icon, just left of the right padding.
        if (getCompoundDrawables()[2] == clear && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
