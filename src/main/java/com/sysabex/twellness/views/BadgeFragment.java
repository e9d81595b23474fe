/*
 * Loads the user's badges from the service and shows them in a two-group expandable list, owned
 * and not owned, whose group header floats while scrolling. The session cookie is read before the
 * request and passed to the list adapter. A progress dialog is shown until a successful response
 * arrives. The response arrays are converted into Badge lists. All view work then happens on the
 * UI thread: header, adapter, fade-on-scroll listener, tap-to-toggle groups, and finally expanding
 * every group.
 */
package com.sysabex.twellness.views;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.InjectView;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.Badge;
import com.sysabex.twellness.servicemodel.BadgeRequest;
import com.sysabex.twellness.servicemodel.BadgeResponse;
import com.sysabex.twellness.servicemodel.TFitServiceCallback;
import com.sysabex.twellness.util.CustomProgressBar;
import com.sysabex.twellness.util.SysabexDialogBox;
import com.sysabex.twellness.util.TFitServiceAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class BadgeFragment extends FragmentBase {

	@InjectView (R.id.flgrpexlst_badges)FloatingGroupExpandableListView flGrpExLstBadges;

	String sessionCookie = "";

	@Override
	protected int setResourceId() {
		return R.layout.fragment_badges;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onStartFragment() {
		
		//get session values as cookie
		CustomProgressBar.showDialog();
		List<Cookie> cookies = serviceApi.getCookies().getCookies();
		// When several cookies are named JSESSIONID the last one wins. When none matches,
		// sessionCookie keeps its initial value.
		for (int j =0; j<cookies.size();j++){
			Cookie eachCookie = cookies.get(j);
			if (eachCookie.getName().equals("JSESSIONID")) {
				// Builds a name=value pair, for example "JSESSIONID=abc".
				sessionCookie = eachCookie.getName() + "=" + eachCookie.getValue();
			}
		}

		BadgeRequest request = new BadgeRequest();
		serviceApi.makeRequest(request, BadgeResponse.class, TFitServiceAPI.MethodTypeEnum.GET);
		request.setTFitResponseCallback(new TFitServiceCallback() {

			@Override
			public void onSuccess(Object response) {
				CustomProgressBar.dismissDialog();
				// Both lists are final so the Runnable below can read them after this method
				// returns.
				final List<Badge> lstOwnedBadges = new ArrayList <> ();
				final List<Badge> lstNotOwnedBadges = new ArrayList <> ();

				BadgeResponse badgeResponse = (BadgeResponse)response;

				// A null or empty array leaves its list empty. Each Badge takes its index within
				// its own array, so owned and not-owned badges both number from 0.
				if(badgeResponse.getModel().getRewards().getRewardsOwned() != null
						&& badgeResponse.getModel().getRewards().getRewardsOwned().length > 0 )
				{
					for(int i = 0; i < badgeResponse.getModel().getRewards().getRewardsOwned().length; i++){
						BadgeResponse.BadgeReward reward = badgeResponse.getModel().getRewards().getRewardsOwned()[i];
						lstOwnedBadges.add(
                                new Badge(i, reward.getMessage(),reward.getImageUrl(),0));
					}
				}

				if(badgeResponse.getModel().getRewards().getRewardsNotOwned() != null
						&& badgeResponse.getModel().getRewards().getRewardsNotOwned().length > 0 )
				{
					for(int i = 0; i < badgeResponse.getModel().getRewards().getRewardsNotOwned().length; i++){
						BadgeResponse.BadgeReward reward = badgeResponse.getModel().getRewards().getRewardsNotOwned()[i];
						lstNotOwnedBadges.add(
                                new Badge(i, reward.getMessage(),reward.getImageUrl(),0));
					}
				}

				// View changes are posted with runOnUiThread, so they run on the UI thread
				// whichever thread delivers the callback.
				BaseActivity.getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The header is added before setAdapter, an order older ListView versions
						// require.
						flGrpExLstBadges.addHeaderView(LayoutInflater.from(BaseActivity.getActivity()).inflate(R.layout.badges_exlist_header, null));
						// Group titles are given in the same order as the two lists, owned first,
						// so group 0 shows owned badges.
						final BadgesExpandableListAdapter badgesExpandableListAdapter = new BadgesExpandableListAdapter(BaseActivity.getActivity(),
								sessionCookie,
								Arrays.asList(new String[] { getString(R.string.owned), 
                                        getString(R.string.not_owned)}), lstOwnedBadges,lstNotOwnedBadges);
						// The wrapper adapter is what lets FloatingGroupExpandableListView keep a
						// group header pinned while scrolling.
						WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(badgesExpandableListAdapter);
						flGrpExLstBadges.setAdapter(wrapperAdapter);
						flGrpExLstBadges.setOnScrollFloatingGroupListener(new FloatingGroupExpandableListView.OnScrollFloatingGroupListener() {
							public void onScrollFloatingGroupListener(View floatingGroupView, int scrollY) {
								// Alpha is (height + scrollY) / height: with height 100, scrollY 0
								// gives 1.0 and scrollY -25 gives 0.75, so the group button fades
								// as the header is pushed up.
								float alpha = (float) (floatingGroupView.getHeight() + scrollY) / floatingGroupView.getHeight();

								floatingGroupView.setBackgroundResource(R.drawable.badges_floating_group_item_bg);
								floatingGroupView.findViewById(R.id.btn_badges_group).setAlpha(alpha);
							}
						});

						badgesExpandableListAdapter.setOnGroupClicListener(new  BadgesExpandableListAdapter.OnGroupClicListener() {
							@Override
							public void onGroupClick(int groupPosition, boolean isExpanded) {										
								// Tapping a group toggles it: an expanded group collapses, a
								// collapsed one expands with animation.
								if(isExpanded){
									flGrpExLstBadges.collapseGroup(groupPosition);
								}
								else{
									flGrpExLstBadges.expandGroup(groupPosition,true);
								}
							}
						});

						// Every group starts expanded, so both sections are open when the list
						// first appears.
						for(int i=0; i<badgesExpandableListAdapter.getGroupCount();i++) {
							flGrpExLstBadges.expandGroup(i);
						}
					}
				});
			}

			@Override
			public void onFailure(String message) {
				// On failure a generic error alert is shown, using the localized error string as
				// its title.
				SysabexDialogBox.setQuickAlertBox(getString(R.string.generic_error_msg), getString(R.string.error));
			}
		});
	}

}
