/*
 * Fills each row of a list of crop options with the option's icon and title. The rows come from
 * one layout and are reused as the list scrolls.
 */
package com.sysabex.twellness.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysabex.twellness.R;

import java.util.ArrayList;

/**
 * Rows of the crop application chooser: icon and title.
 */
public class CropOptionAdapter extends ArrayAdapter<CropOption> {

    public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
        super(context, R.layout.crop_selector, options);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled one is given. attachToRoot is false, so the
        // list attaches the row itself.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.crop_selector, parent, false);
        // The same row views are rewritten on each call, so a reused row never keeps the icon or
        // title of its previous item.
        CropOption co = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(co.icon);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(co.title);
        return convertView;
    }
}
