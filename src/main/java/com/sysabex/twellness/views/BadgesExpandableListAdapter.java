/*
 * Shows badges in an expandable list with one group per title. Group 0 lists owned badges and
 * every other group lists not-owned badges, three to a child row. getChildView maps a row to three
 * consecutive list indices, fills each slot and starts its image load. CustomImageDownloader adds
 * the session cookie from displayOptions to each image request, and CustomImageLoadingListener
 * toggles a slot's progress bar. Tapping a badge flips its uiStatus, resets the other badges of
 * the same list to 0 and rebinds, which switches titles between one line and full height.
 */
package com.sysabex.twellness.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.Badge;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexTextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class BadgesExpandableListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Group titles. Their count sets getGroupCount, and position 0 is treated as the owned group.
	 */
	private List<String> lstBadgeGroups = new ArrayList<String>();

	/**
	 * Badges for group 0. Three consecutive entries fill one child row.
	 */
	private List<Badge> lstOwnedBadges = new ArrayList<Badge>();
	/**
	 * Badges for every group other than 0.
	 */
	private List<Badge> lstNotOwnedBadges = new ArrayList<Badge>();

	/**
	 * Refers to the process-wide singleton that the constructor configures.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once in the constructor and passed to every displayImage call, so all badge images
	 * share the cookie and cache settings.
	 */
	DisplayImageOptions displayOptions;

	/**
	 * The session cookie is not kept in a field. It reaches the downloader only as the extra
	 * carried by displayOptions.
	 */
	public BadgesExpandableListAdapter(Context context, String sessionCookie, List<String> lstBadgeGroups,
			List<Badge> lstOwnedBadges, List<Badge> lstNotOwnedBadges) {
		mInflater = LayoutInflater.from(context);

		setContext(context);
		setLstBadgeGroups(lstBadgeGroups);
		setLstOwnedBadges(lstOwnedBadges);
		setLstNotOwnedBadges(lstNotOwnedBadges);
		// Downloader that sends the session cookie with every image request
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.imageDownloader(new CustomImageDownloader(context)).build();
		ImageLoader.getInstance().init(config);
		imageLoader.init(ImageLoaderConfiguration.createDefault(BaseActivity.getActivity()));

		// Null placeholders leave a slot's previous bitmap in place while loading or after a
		// failure. extraForDownloader is what createConnection receives as extra.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(null).showImageForEmptyUri(null)
				.showImageOnFail(null).extraForDownloader(sessionCookie).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * Opens each image connection through the base downloader, then sets a Cookie header from the
	 * extra, so badge images load with the caller's session.
	 */
	private class CustomImageDownloader extends BaseImageDownloader {

		public CustomImageDownloader(Context context) {
			super(context);
		}

		@Override
		protected HttpURLConnection createConnection(String url, Object extra) throws IOException {

			HttpURLConnection conn = super.createConnection(url, extra);
			// The extra is always the String given to extraForDownloader in displayOptions.
			String sessionCookie = (String) extra;
			conn.setRequestProperty("Cookie", sessionCookie);
			return conn;
		}

	}

	/**
	 * Ties one slot's progress bar to one image request: visible when loading starts, gone on
	 * failure, cancel or completion.
	 */
	private class CustomImageLoadingListener extends SimpleImageLoadingListener {
		private ProgressBar prgBarLoading;

		public CustomImageLoadingListener(ProgressBar prgBarLoading) {
			this.prgBarLoading = prgBarLoading;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			prgBarLoading.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			prgBarLoading.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			prgBarLoading.setVisibility(View.GONE);

			// display image
			((ImageView) view).setImageBitmap(loadedImage);

			// Rebinds all visible rows, which calls displayImage again for each slot.
			// cacheInMemory lets those repeat requests come from memory.
			notifyDataSetChanged();
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			prgBarLoading.setVisibility(View.GONE);
		}

	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context ct) {
		this.context = ct;
	}

	public List<Badge> getLstOwnedBadges() {
		return lstOwnedBadges;
	}

	/**
	 * Replaces the list reference without notifying the view. Call notifyDataSetChanged afterwards
	 * for visible rows to change.
	 */
	public void setLstOwnedBadges(List<Badge> lstOwnedBadges) {
		this.lstOwnedBadges = lstOwnedBadges;
	}

	public List<Badge> getLstNotOwnedBadges() {
		return lstNotOwnedBadges;
	}

	public void setLstNotOwnedBadges(List<Badge> lstNotOwnedBadges) {
		this.lstNotOwnedBadges = lstNotOwnedBadges;
	}

	public List<String> getLstBadgeGroups() {
		return lstBadgeGroups;
	}

	public void setLstBadgeGroups(List<String> lstBadgeGroups) {
		this.lstBadgeGroups = lstBadgeGroups;
	}

	/**
	 * Held as the group view's tag, so a recycled header skips the id lookups.
	 */
	public static class GroupViewHolder {
		@InjectView(R.id.btn_badges_group)
		SysabexButton btnBadgesGroup;

		GroupViewHolder(View vGroup) {
			ButterKnife.inject(this, vGroup);
		}

	}

	/**
	 * Held as the child view's tag, with one image, title, progress bar and container per slot.
	 */
	public static class ChildViewHolder {
		@InjectView(R.id.img_left_badge)
		ImageView imgLeftBadge;
		@InjectView(R.id.img_middle_badge)
		ImageView imgMiddleBadge;
		@InjectView(R.id.img_right_badge)
		ImageView imgRightBadge;
		@InjectView(R.id.txt_left_badge)
		SysabexTextView txtLeftBadge;
		@InjectView(R.id.txt_middle_badge)
		SysabexTextView txtMiddleBadge;
		@InjectView(R.id.txt_right_badge)
		SysabexTextView txtRightBadge;

		@InjectView(R.id.prgbar_left_badge)
		ProgressBar prgBarLeftBadge;
		@InjectView(R.id.prgbar_middle_badge)
		ProgressBar prgBarMiddleBadge;
		@InjectView(R.id.prgbar_right_badge)
		ProgressBar prgBarRightBadge;

		@InjectView(R.id.rel_left_badge)
		RelativeLayout relLeftBadge;
		@InjectView(R.id.rel_middle_badge)
		RelativeLayout relMiddleBadge;
		@InjectView(R.id.rel_right_badge)
		RelativeLayout relRightBadge;

		@InjectView(R.id.linChildsBg)
		LinearLayout linChildsBg;

		ChildViewHolder(View vChild) {
			ButterKnife.inject(this, vChild);
		}
	}

	public OnGroupClicListener getOnGroupClicListener() {
		return onGroupClicListener;
	}

	public void setOnGroupClicListener(OnGroupClicListener onGroupClicListener) {
		this.onGroupClicListener = onGroupClicListener;
	}

	/**
	 * Receives header button clicks. The adapter starts with a no-op instance, so clicks do
	 * nothing until a listener is set.
	 */
	public interface OnGroupClicListener {
		public void onGroupClick(int groupPosition, boolean isExpanded);
	}

	@Override
	public int getGroupCount() {
		return lstBadgeGroups.size();
	}

	/**
	 * For example, 7 owned badges give ceil(7 / 3) = 3 rows for group 0, and an empty list gives 0
	 * rows.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// each child row shows up to three badges
		return groupPosition == 0 ? (int) Math.ceil((double) lstOwnedBadges.size() / 3) : (int) Math
				.ceil((double) lstNotOwnedBadges.size() / 3);
	}

	@Override
	public String getGroup(int groupPosition) {
		return lstBadgeGroups.get(groupPosition);
	}

	@Override
	public Badge getChild(int groupPosition, int childPosition) {
		// Returns only the leftmost badge of the row. Row 2 maps to index 6.
		return groupPosition == 0 ? lstOwnedBadges.get(childPosition * 3) : lstNotOwnedBadges.get(childPosition * 3);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * The id is the row index alone, so rows in different groups share ids. hasStableIds reports
	 * false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	private OnGroupClicListener onGroupClicListener = new OnGroupClicListener() {

		@Override
		public void onGroupClick(int groupPosition, boolean isExpanded) {
		}
	};

	/**
	 * Inflates a header only when no recycled view is offered. Otherwise it reuses the holder
	 * stored in the tag.
	 */
	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View vGroup, ViewGroup parent) {
		final GroupViewHolder holder;
		if (vGroup == null) {
			vGroup = mInflater.inflate(R.layout.badges_group_item, parent, false);
			holder = new GroupViewHolder(vGroup);
			vGroup.setTag(holder);
		} else {
			holder = (GroupViewHolder) vGroup.getTag();
		}

		holder.btnBadgesGroup.setText(lstBadgeGroups.get(groupPosition));
		// A new listener is set on every bind, so a recycled header reports the position and
		// isExpanded value of its latest bind.
		holder.btnBadgesGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onGroupClicListener.onGroupClick(groupPosition, isExpanded);
			}
		});
		return vGroup;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View vChild,
			final ViewGroup parent) {
		final ChildViewHolder childholder;
		if (vChild == null) {
			vChild = mInflater.inflate(R.layout.badges_child_item, parent, false);
			childholder = new ChildViewHolder(vChild);
			vChild.setTag(childholder);
		} else {
			childholder = (ChildViewHolder) vChild.getTag();
		}

		// Captured by the click listeners below, so a tap resets uiStatus only within the tapped
		// badge's own list.
		final List<Badge> list = groupPosition == 0 ? lstOwnedBadges : lstNotOwnedBadges;
		// Row 2 starts at index 6, so its slots show indices 6, 7 and 8.
		int realStartChildPosition = childPosition * 3;
		final Badge badgeLeft = list.get(realStartChildPosition);

		// Owned rows are drawn fully opaque, and every not-owned row is dimmed to half opacity.
		if (groupPosition == 0) { // if owned group (ilk grup sahip olunanlar)
			childholder.linChildsBg.setAlpha(1f);
		} else {
			childholder.linChildsBg.setAlpha(0.5f);
		}

		// INVISIBLE rather than GONE keeps the empty slots' space, so a short last row keeps its
		// badges aligned. With 7 badges, row 2 starts at 6, and both 7 < 7 and 8 < 7 are false, so
		// only the left slot shows.
		childholder.relLeftBadge.setVisibility(View.VISIBLE);
		childholder.relMiddleBadge.setVisibility(realStartChildPosition + 1 < list.size() ? View.VISIBLE
				: View.INVISIBLE);
		childholder.relRightBadge.setVisibility(realStartChildPosition + 2 < list.size() ? View.VISIBLE
				: View.INVISIBLE);

		// ui status 1 shows the full title, 0 keeps it on a single line
		imageLoader.displayImage(badgeLeft.getImageUrl(), childholder.imgLeftBadge, displayOptions,
				new CustomImageLoadingListener(childholder.prgBarLeftBadge));
		childholder.txtLeftBadge.setText(badgeLeft.getTitle());
		childholder.txtLeftBadge.setSingleLine(badgeLeft.getUiStatus() != 1);
		// Toggles this badge between full title (1) and single line (0), forces every other badge
		// in the list to 0 so at most one is expanded, then rebinds.
		childholder.relLeftBadge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				badgeLeft.setUiStatus(badgeLeft.getUiStatus() == 1 ? 0 : 1);

				for (Badge badge : list) {
					if (badgeLeft != badge)
						badge.setUiStatus(0);
				}

				notifyDataSetChanged();
			}
		});

		// When the middle index is past the end, the recycled slot keeps its old image, text and
		// listener, but stays hidden because it was made invisible above.
		if (realStartChildPosition + 1 < list.size()) {
			final Badge badgeMiddle = list.get(realStartChildPosition + 1);

			imageLoader.displayImage(badgeMiddle.getImageUrl(), childholder.imgMiddleBadge, displayOptions,
					new CustomImageLoadingListener(childholder.prgBarMiddleBadge));
			childholder.txtMiddleBadge.setText(badgeMiddle.getTitle());
			childholder.txtMiddleBadge.setSingleLine(badgeMiddle.getUiStatus() != 1);
			childholder.relMiddleBadge.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					badgeMiddle.setUiStatus(badgeMiddle.getUiStatus() == 1 ? 0 : 1);

					for (Badge badge : list) {
						if (badgeMiddle != badge)
							badge.setUiStatus(0);
					}

					notifyDataSetChanged();
				}
			});
		}

		// Same as the middle slot, for the third index of the row.
		if (realStartChildPosition + 2 < list.size()) {
			final Badge badgeRight = list.get(realStartChildPosition + 2);

			imageLoader.displayImage(badgeRight.getImageUrl(), childholder.imgRightBadge, displayOptions,
					new CustomImageLoadingListener(childholder.prgBarRightBadge));
			childholder.txtRightBadge.setText(badgeRight.getTitle());
			childholder.txtRightBadge.setSingleLine(badgeRight.getUiStatus() != 1);

			childholder.relRightBadge.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					badgeRight.setUiStatus(badgeRight.getUiStatus() == 1 ? 0 : 1);

					for (Badge badge : list) {
						if (badgeRight != badge)
							badge.setUiStatus(0);
					}

					notifyDataSetChanged();
				}
			});
		}

		return vChild;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
