/*
 * Adapts an array of menu titles to button rows, leaving click handling to subclasses through
 * onItemClick. Each row's holder is built once per inflated view and kept in the view's tag, so
 * recycled views reuse their bound button and divider. A row's icon comes from a resource array
 * read at the same position as its title, so both arrays must share one order.
 */
package com.sysabex.twellness.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexButton;

public abstract class LeftMenuAdapter extends BaseAdapter {

    public static class ItemViewHolder {
        @InjectView(R.id.btnLeftMenuItem)
        SysabexButton btnLeftMenuItem;
        @InjectView(R.id.viewDivider)
        View viewDivider;

        public ItemViewHolder(View itemView) {
            ButterKnife.inject(this, itemView);
        }

    }

    private Context context;
    private String[] lstMenuHeaders;

    public LeftMenuAdapter(Context _context, String[] _lstMenuHeaders) {
        this.context = _context;
        this.lstMenuHeaders = _lstMenuHeaders;
    }

    public int getCount() {
        return lstMenuHeaders.length;
    }

    public Object getItem(int position) {
        return lstMenuHeaders[position];
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ItemViewHolder itemViewHolder;

        // reuse view if possible
        if (convertView == null) {

            // Not attached to parent here, since the list adds the returned view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.left_menu_list_item, parent, false);
            itemViewHolder = new ItemViewHolder(convertView);
            convertView.setTag(itemViewHolder);

        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }

        // set text for item
        itemViewHolder.btnLeftMenuItem.setText(lstMenuHeaders[position]);

        // Only the last row hides its divider; with 5 titles, position 4 gets GONE.
        itemViewHolder.viewDivider.setVisibility(position == lstMenuHeaders.length - 1 ? View.GONE : View.VISIBLE);

        TypedArray imgs = context.getResources().obtainTypedArray(R.array.left_menu_icon_array);
        itemViewHolder.btnLeftMenuItem.setCompoundDrawablesWithIntrinsicBounds(imgs.getResourceId(position, -1), 0, 0, 0);
        // recycle releases the TypedArray, which is obtained anew on every bind.
        imgs.recycle();

        itemViewHolder.btnLeftMenuItem.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.left_menu_item_drawable_padding));

        // Replaced on every bind so a recycled button reports its current position, not the one it
        // was first built for.
        itemViewHolder.btnLeftMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Row 0 is reported disabled to the list, though its button still receives the click
        // listener set in getView.
        if (position == 0) {
            return false;
        }
        return super.isEnabled(position);
    }

    private View getListItemView(int _iItemPosition, View _vConvertView, ViewGroup parent) {
        return _vConvertView;
    }

    public String[] getLstMenuHeaders() {
        return lstMenuHeaders;
    }

    /**
     * Replacing the array does not notify the list; call notifyDataSetChanged afterward for it to
     * redraw.
     */
    public void setLstMenuHeaders(String[] lstMenuHeaders) {
        this.lstMenuHeaders = lstMenuHeaders;
    }

    public abstract void onItemClick(int position);
}
