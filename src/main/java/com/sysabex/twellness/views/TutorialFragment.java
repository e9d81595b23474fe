/*
 * Shows a five-page swipeable tutorial with a caption and a warning line under the pager, plus a
 * button that leaves it. onStartFragment binds the views with ButterKnife, builds one pager item
 * per drawable, attaches the pager to the circle indicator and registers a listener on the
 * indicator. That listener rewrites the caption for the current page and shows the warning only on
 * the first and last pages. Pressing the button stores the first-time flag in shared preferences
 * and then asks the activity to open its first fragment.
 */
package com.sysabex.twellness.views;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.TutorialListItem;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.SharedPrefsHelper;
import com.sysabex.twellness.util.TutorialPagerAdapter;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexTextView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TutorialFragment extends FragmentBase {
    @InjectView(R.id.tutorialpages)
    ViewPager tutorialPages;
    @InjectView(R.id.indicator)
    CirclePageIndicator indicator;
    @InjectView(R.id.openLoginFragment)
    SysabexButton openLoginFragment;
    @InjectView(R.id.tutorialText)
    SysabexTextView tutorialText;
    @InjectView(R.id.calWarningText)
    SysabexTextView calWarningText;

    @Override
    protected int setResourceId() {
        return R.layout.fragment_tutorial;
    }

    @Override
    protected void onStartFragment() {
        // Binding must come before any use of the fields below. getView() is non-null only once
        // the fragment's view has been created, so this must not run earlier.
        ButterKnife.inject(this, getView());
        // List order is page order: index 0 holds tut00 and index 4 holds tut04, matching caption
        // cases 0 to 4 in the listener below.
        List<TutorialListItem> tutorialListItems = new ArrayList<>();
        tutorialListItems.add(new TutorialListItem(R.drawable.tut00));
        tutorialListItems.add(new TutorialListItem(R.drawable.tut01));
        tutorialListItems.add(new TutorialListItem(R.drawable.tut02));
        tutorialListItems.add(new TutorialListItem(R.drawable.tut03));
        tutorialListItems.add(new TutorialListItem(R.drawable.tut04));
        TutorialPagerAdapter adapter = new TutorialPagerAdapter(tutorialListItems);
        tutorialPages.setAdapter(adapter);
        // setViewPager makes the indicator the pager's page-change listener. A listener set on the
        // pager directly would therefore be replaced, so it goes on the indicator, which forwards
        // the pager's events to it.
        indicator.setViewPager(tutorialPages);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This runs on every scroll step, not only on selection. The caption follows the
                // selected page, which a drag changes only once it settles on another page.
                switch (tutorialPages.getCurrentItem()) {
                    // Pages 0 and 4 show the warning line, while pages 1 to 3 hide it. INVISIBLE
                    // keeps the view's space, so the caption layout does not shift between pages.
                    case 0:
                        tutorialText.setText(BaseActivity.getActivity().getString(R.string.tut00text));
                        calWarningText.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tutorialText.setText(BaseActivity.getActivity().getString(R.string.tut01text));
                        calWarningText.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        tutorialText.setText(BaseActivity.getActivity().getString(R.string.tut02text));
                        calWarningText.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        tutorialText.setText(BaseActivity.getActivity().getString(R.string.tut03text));
                        calWarningText.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        tutorialText.setText(BaseActivity.getActivity().getString(R.string.tut04text));
                        calWarningText.setVisibility(View.VISIBLE);
                        break;
                    // Not reached with five pages; a sixth page would keep whatever caption and
                    // warning state the previous page left.
                    default:
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //unused method for listener
            }
        });

        openLoginFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before navigating, with the key itself stored as the value.
                SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putStringWithoutPredefinedKey(Constants.FIRST_TIME_KEY, Constants.FIRST_TIME_KEY);
                BaseActivity.getActivity().openFirstFragment();
            }
        });
    }
}
