/*
 * Supplies a two-page ViewPager, each page inflated from one item layout and filled with a fixed
 * icon, header and explanation chosen by position. Pages are keyed by their root view:
 * instantiateItem adds it to the container and returns it, isViewFromObject compares by identity,
 * and destroyItem removes that same view.
 */
package com.sysabex.twellness.views.activitysummary;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sysabex.twellness.R;
import com.sysabex.widget.SysabexTextView;

public class SharedAppPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Holds the holder of the page built most recently; each instantiateItem call replaces it.
     */
    PagerItemHolder holder;
    /**
     * Wraps one page's views; the constructor fills the annotated fields from the given root view.
     */
    public class PagerItemHolder {
        public PagerItemHolder(View convertedView) {
            ButterKnife.inject(this, convertedView);
        }
        @InjectView(R.id.imgTFitAppIcon)
        ImageView imgTFitAppIcon;
        @InjectView(R.id.txtHeader)
        SysabexTextView txtHeader;
        @InjectView(R.id.txtExplanation)
        SysabexTextView txtExplanation;

	}
    public SharedAppPagerAdapter(Context context) {
        this.context = context;
    }


    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, then added to the container explicitly below.
        final View vwAppItem = LayoutInflater.from(context).inflate(R.layout.shared_apps_item_fragment, null);
        holder = new PagerItemHolder(vwAppItem);
        // Position 0 gets the first shared app's icon and texts and position 1 the second's; any
        // other position would keep the layout's defaults, but getCount limits positions to 0 and
        // 1.
        if (position == 0) {
            holder.imgTFitAppIcon.setBackgroundResource(R.drawable.tfit_shared_app_fittwell_icon);
            holder.txtHeader.setText(context.getString(R.string.shared_app_fitwell));
            holder.txtExplanation.setText(context.getString(R.string.shared_app_fitwell_exp));
        }
        else if(position==1)
        {
            holder.imgTFitAppIcon.setBackgroundResource(R.drawable.tfit_shared_app_tmusic_icon);
            holder.txtHeader.setText(context.getString(R.string.shared_app_tmusic));
            holder.txtExplanation.setText(context.getString(R.string.shared_app_tmusic_exp));
        }
        container.addView(vwAppItem);
        return vwAppItem;
    }

    @Override
    public int getCount() {
        // Matches the two branches in instantiateItem.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
