/*
 * Supplies tutorial pages to a ViewPager: each page inflates one layout and shows the image
 * resource of the list item at its position. The page count is the list size. The page View itself
 * is the key object returned by instantiateItem, so isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package com.sysabex.twellness.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.TutorialListItem;

import java.util.List;

public class TutorialPagerAdapter extends PagerAdapter{

	
	List<TutorialListItem> tutorialObjects;
	LayoutInflater inflater;
	
	public TutorialPagerAdapter (List<TutorialListItem> objects)
	{
		tutorialObjects = objects;
		// The inflater comes from BaseActivity.getActivity() at construction, so an activity must
		// already be available when the adapter is built.
		inflater = (LayoutInflater) BaseActivity.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
		
	@Override
	public Object instantiateItem(ViewGroup container, int position){
		
		View tutorialItem = inflater.inflate(R.layout.tutorial_fragment_item, null);
		ImageView imageView = (ImageView) tutorialItem.findViewById(R.id.tutorialImageView);
		// The position indexes straight into the list, so it has to stay within 0 to getCount()-1.
		imageView.setImageResource(tutorialObjects.get(position).getResourceID());
		imageView.invalidate();
		tutorialItem.invalidate();
		container.addView(tutorialItem);
		return tutorialItem;
	}
	
	@Override
	public int getCount() {
		return tutorialObjects.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) 
	{
        ((ViewPager) container).removeView((View) object);
    }

	
}
