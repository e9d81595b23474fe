/*
 * Finds URL-like text in a TextView and replaces the view's text with a copy that carries one
 * ClickableSpan per match. Each span passes the matched text to the listener given at
 * construction.
 */
package com.sysabex.twellness.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the URLs in a TextView's text into links that report their text to a listener.
 */
public class TextViewLinkUtility {

    /**
     * Receives the clicked view and the matched text exactly as it appears in the view.
     */
    public interface OnTextLinkClickListener {
        void onTextLinkClick(View textView, String clickedString);
    }

    private static final Pattern URL = Pattern.compile("(https?://|www\\.)\\S+");
    private final OnTextLinkClickListener listener;

    public TextViewLinkUtility(OnTextLinkClickListener listener) {
        this.listener = listener;
    }

    public void gatherLinksForText(TextView textView) {
        // Built from the current text, so spans it already carries are copied along.
        SpannableString text = new SpannableString(textView.getText());
        Matcher m = URL.matcher(text);
        while (m.find()) {
            // Captured per match, so each span reports its own text, not the last one found.
            final String url = m.group();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onTextLinkClick(widget, url);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The spanned copy is set back, so calling the method again adds a second set of spans
        // over the same ranges.
        textView.setText(text);
    }
}
