/*
 * Feeds a timeline list whose rows are either day headers or timestamped activity entries, taken
 * from a list the adapter shares with its caller and also grows itself. getView picks the row
 * builder by item raw type, and when the last row is bound it calls getNextDataSet, which fetches
 * the week before clDate, appends headers and entries, and notifies. Icons and reward images come
 * through the shared CachedImageLoader into imageMap. Each finished download calls
 * notifyDataSetChanged, so rows rebind and read the bitmap from the map. isLoadingNextDataSet
 * stops a second week request from starting while one is pending.
 */
package com.sysabex.twellness.views.dashboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sysabex.twellness.R;
import com.sysabex.twellness.model.ActivityLogData;
import com.sysabex.twellness.servicemodel.ActivityLogRequest;
import com.sysabex.twellness.servicemodel.ActivityLogResponse;
import com.sysabex.twellness.servicemodel.RewardData;
import com.sysabex.twellness.servicemodel.ServiceConstants;
import com.sysabex.twellness.servicemodel.TFitServiceCallback;
import com.sysabex.twellness.util.CachedImageLoader;
import com.sysabex.twellness.util.CustomProgressBar;
import com.sysabex.twellness.util.TFitServiceAPI;
import com.sysabex.twellness.util.TextViewLinkUtility;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DashboardTimelineListAdapter extends BaseAdapter implements TextViewLinkUtility.OnTextLinkClickListener{
	/**
	 * Rows in display order, each day header (raw type 1) followed by that day's entries; the list
	 * passed in is kept as is, so appends made here are seen by the caller too.
	 */
	private List<ActivityLogData> lstData;
	Context context;
	/**
	 * Last header appended; kept across fetches so a fetched week that continues the same day adds
	 * no second header.
	 */
	private ActivityLogData dayMileStoneItem;
	/**
	 * Bitmaps keyed by icon path, filled by download callbacks and read on every bind; nothing
	 * here removes entries.
	 */
	private Map<String, Bitmap> imageMap;
	/**
	 * Start of the loaded range; this is the caller's own Calendar object, moved back one week on
	 * every fetch.
	 */
	private Calendar clDate;
	/**
	 * Lower bound for paging: no further week is requested once clDate falls before this fixed
	 * day.
	 */
	private Calendar clDataEndDate;
	private boolean isCurrentDevicePhone;
	/**
	 * True from the moment a week request starts until its success or failure callback runs.
	 */
	private boolean isLoadingNextDataSet;
	CachedImageLoader loader = CachedImageLoader.getInstance();

	public DashboardTimelineListAdapter(Context context,
			List<ActivityLogData> lstData, Calendar clDate) {
		this.lstData = lstData;
		this.context = context;
		this.imageMap = new HashMap<String, Bitmap>();
		this.clDate = clDate;
		this.clDataEndDate = Calendar.getInstance(new Locale("tr", "TR"));
		this.clDataEndDate.set(2014, Calendar.OCTOBER, 1);
		// Nothing else in this class changes it, so sleep entries are always dropped from fetched
		// weeks.
		this.isCurrentDevicePhone = true;
	}

	@Override
	public int getCount() {
		return this.lstData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.lstData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (position == this.lstData.size() - 1)
			CustomProgressBar.dismissDialog();

		// Reaching the last row both closes the loading dialog and, while clDate has not passed
		// the cutoff and no week is pending, requests the previous week.
		if (position == this.lstData.size() - 1 && !isLoadingNextDataSet && this.clDate.compareTo(this.clDataEndDate) >= 0) {
			getNextDataSet();
		}

		// Raw type 1 marks a day header; every other value is drawn as an hourly entry.
		return (this.lstData.get(position).getItemRawType() == 1 ? 
				getDayItem(position, convertView, parent) : getHourItem(position, convertView, parent));
	}

	
	/**
	 * Get item for day milestone
	 */
	View getDayItem(int position, View convertView, ViewGroup parent) {
		DayViewHolder holderDay = null;
		// No view type count is declared, so both row kinds come from one recycled pool; a
		// recycled view is reused only if its tag holds the right holder type, otherwise a fresh
		// row is inflated.
		if (convertView == null || !(convertView.getTag() instanceof DayViewHolder)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dashboard_timeline_list_item_day, parent,
					false);
			holderDay = new DayViewHolder(convertView);
			convertView.setTag(holderDay);
		} else
			holderDay = (DayViewHolder) convertView.getTag();
		
		// Shows the day number and the full month name in Turkish.
		holderDay.txtDay.setText(new SimpleDateFormat("dd MMMM", new Locale("tr", "TR")).format(this.lstData.get(position).getTime().getTime()));
		return convertView;
	}
	
	
	/**
	 * Get timeline hour mileStone
	 */
	View getHourItem(int position, View convertView, ViewGroup parent) {
		HourViewHolder holderHour = null;
		if (convertView == null || !(convertView.getTag() instanceof HourViewHolder)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dashboard_timeline_list_item_hour, parent,
					false);
			holderHour = new HourViewHolder(convertView);
			convertView.setTag(holderHour);
		} else
			holderHour = (HourViewHolder) convertView.getTag();
		
		holderHour.txtMessage.setText(this.lstData.get(position).getMessage());
		// Turns link text in the message into clickable spans that call back into onTextLinkClick.
		TextViewLinkUtility util = new TextViewLinkUtility(this);
		util.gatherLinksForText(holderHour.txtMessage);
		holderHour.txtMessage.setLinkTextColor(Color.BLUE);
		holderHour.txtMessage.setMovementMethod(LinkMovementMethod.getInstance()); 
		
		holderHour.txtHour.setText(new SimpleDateFormat("HH:mm", new Locale("tr", "TR")).format(this.lstData.get(position).getTime().getTime()));
		
		Bitmap bmp = null;
		// A cached bitmap is shown at once and the spinner hidden; otherwise a download starts and
		// the spinner stays until the callback fills the view.
		if (this.imageMap != null) {
			if (this.imageMap.containsKey(this.lstData.get(position).getIcon_path()))
				bmp = this.imageMap.get(this.lstData.get(position).getIcon_path());
		}
		if (bmp != null) {
			holderHour.imgIcon.setImageBitmap(bmp);
			holderHour.prgIcon.setVisibility(View.GONE);
		}			
		else {
			getBitmap(convertView, holderHour.imgIcon, holderHour.prgIcon, position);
		}
		
		if (this.lstData.get(position).getItemType().equals("reward_winning") && 
				this.lstData.get(position).getLstRewards() != null && !this.lstData.get(position).getLstRewards().isEmpty()) {
			int i;
			holderHour.relRewards.removeAllViews();
			// Requests only the first reward icon not yet cached; its completion notifies, the row
			// rebinds, and this loop moves on to the next missing icon.
			for (i = 0; i < this.lstData.get(position).getLstRewards().size(); i++) {
				if (this.imageMap != null && !this.imageMap.containsKey(this.lstData.get(position).getLstRewards().get(i).getIcon())) {
					getRewardsBitmap(convertView, position, i);
					break;
				}
			}
			// i equals the size only when the loop ended without a break, meaning every reward
			// icon is cached, so the grid is built only then.
			if (i == this.lstData.get(position).getLstRewards().size()) {
				holderHour.relRewards.removeAllViews();
				LinearLayout ll = new LinearLayout(context);
		        ll.setOrientation(LinearLayout.HORIZONTAL);
				for (int j = 0; j < this.lstData.get(position).getLstRewards().size(); j++) {
					ImageView img = new ImageView(context);
					Bitmap bmpReward = imageMap.get(this.lstData.get(position).getLstRewards().get(j).getIcon());
					img.setImageBitmap(bmpReward);
					ll.addView(img);
					img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					// A row is closed after indices 3, 6, 9 and so on; with 5 rewards the first
					// row holds indices 0 to 3 and the second holds index 4.
					if (j != 0 && j % 3==0) {
						holderHour.relRewards.addView(ll);
						ll = new LinearLayout(context);
				        ll.setOrientation(LinearLayout.HORIZONTAL);
					}
				}
				// Adds the last row, which may be partly filled.
				holderHour.relRewards.addView(ll);
				holderHour.relRewards.setVisibility(View.VISIBLE);
			}
		}
		else {
			// Cleared for rows without rewards because a recycled view may still hold another
			// row's reward images.
			holderHour.relRewards.removeAllViews();
			holderHour.relRewards.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Icon image getting method from url
	 */
	
	public void getBitmap(final View view, final ImageView img, final ProgressBar prg, final int position) {
		// The listener is registered on the shared loader before the request, and it matches the
		// result by the index passed with the request.
		loader.setImageDownloadListenerWithListener(new CachedImageLoader.ImageDownloadListenerWithIndex() {
			@Override
			public void onImageDownloadComplete(Bitmap bitmap, int index) {
				// The index may not map to a row; values out of range are dropped.
				if (index < 0 || lstData.size() <= index)
					return;
				imageMap.put(lstData.get(index).getIcon_path(), bitmap);
				// Only the row that made this request is set directly; other rows get the bitmap
				// from imageMap on the rebind that notifyDataSetChanged triggers.
				if (index == position) {
					img.setImageBitmap(bitmap);
					prg.setVisibility(View.GONE);
				}					
				view.invalidate();
				notifyDataSetChanged();
			}
		});
		// The row position is passed as the download index so the callback can tell which entry's
		// icon arrived.
		loader.getImageWithCaching(ServiceConstants.ROOT_URL + lstData.get(position).getIcon_path(), position);
	}
	
	/**
	 * Rewards image getting method from url.
	 * Reward downloads are identified by the index position * 10000 + rewardPosition.
	 */
	public void getRewardsBitmap(final View view, final int position, final int rewardPosition) {
		loader.setImageDownloadListenerWithListener(new CachedImageLoader.ImageDownloadListenerWithIndex() {
			@Override
			public void onImageDownloadComplete(Bitmap bitmap, int index) {
				// Example: row 3, reward 2 gives 30002. A match stores the reward icon; any other
				// index is treated as a plain row index for an entry icon.
				if (index == position * 10000 + rewardPosition) {
					if (lstData.get(position).getLstRewards() != null && lstData.get(position).getLstRewards().size() > rewardPosition)
						imageMap.put(lstData.get(position).getLstRewards().get(rewardPosition).getIcon(), bitmap);
				}
				else if (index > 0 && lstData.size() > index)
					imageMap.put(lstData.get(index).getIcon_path(), bitmap);
				
				view.invalidate();
				notifyDataSetChanged();
			}
		});
		
		// The size check keeps rewardPosition in range, since the row's rewards may have changed
		// before this call.
		if (lstData.get(position).getLstRewards() != null && lstData.get(position).getLstRewards().size() > rewardPosition)
			loader.getImageWithCaching(ServiceConstants.ROOT_URL + lstData.get(position).getLstRewards().get(rewardPosition).getIcon(), position * 10000 + rewardPosition);
	}

	public List<ActivityLogData> getLstData() {
		return lstData;
	}

	public void setLstData(List<ActivityLogData> lstData) {
		this.lstData = lstData;
	}

	public void getNextDataSet() {
		// Set first so that getView calls made during the request do not start another one.
		isLoadingNextDataSet = true;
		CustomProgressBar.showDialog();
		Calendar clEndDate = Calendar.getInstance(new Locale("tr", "TR"));
		clEndDate.setTime(this.clDate.getTime());
		// Builds a yyyyMMdd string from calendar fields. MONTH is zero-based, hence the +1, and
		// DecimalFormat pads it, so month field 0 gives "01" and day 5 gives "05".
		String endDate = clEndDate.get(Calendar.YEAR) + new DecimalFormat("00").format(clEndDate.get(Calendar.MONTH) + 1)
				+ new DecimalFormat("00").format(clEndDate.get(Calendar.DAY_OF_MONTH));
		// Moves the shared clDate back one week, so the request spans from the new clDate up to
		// the old one, and the next call continues from the new start.
		this.clDate.add(Calendar.WEEK_OF_YEAR, -1);
		String startDate = clDate.get(Calendar.YEAR) + new DecimalFormat("00").format(clDate.get(Calendar.MONTH) + 1)
				+ new DecimalFormat("00").format(clDate.get(Calendar.DAY_OF_MONTH));
		ActivityLogRequest request = new ActivityLogRequest(startDate, endDate);
		TFitServiceAPI serviceApi = new TFitServiceAPI();
		serviceApi.makeRequest(request, ActivityLogResponse.class, TFitServiceAPI.MethodTypeEnum.GET);
		request.setTFitResponseCallback(new TFitServiceCallback() {
			@Override
			public void onSuccess(Object response) {
				// Cleared first so a later scroll can fetch again even if this response holds no
				// items.
				isLoadingNextDataSet = false;
				if (response != null) {
					ActivityLogResponse activityLogResponse = (ActivityLogResponse) response;
					if (activityLogResponse.getModel() != null && activityLogResponse.getModel().getActivitylog() != null
							&& activityLogResponse.getModel().getActivitylog().length > 0) {

						List<ActivityLogResponse.ActivityLogItem> datas = Arrays.asList(activityLogResponse.getModel()
								.getActivitylog());
						for (ActivityLogResponse.ActivityLogItem activityLogItem : datas) {
							// Skips items whose type contains "sleep" while the device is treated
							// as a phone.
							if (!(isCurrentDevicePhone && activityLogItem.getType() != null && activityLogItem.getType().indexOf("sleep") != -1)) {
								ActivityLogData data = new ActivityLogData();
								// Null fields become empty strings, so row binding can call equals
								// and setText without null checks.
								data.setIcon_path((activityLogItem.getIcon_path() == null ? "" : activityLogItem.getIcon_path()));
								data.setItemType((activityLogItem.getType() == null ? "" : activityLogItem.getType()));
								data.setMessage((activityLogItem.getMessage() == null ? "" : activityLogItem.getMessage().toString()));
								Calendar cl = Calendar.getInstance(new Locale("tr", "TR"));
								// When the time is null or cannot be parsed, the calendar keeps
								// the current moment.
								if (activityLogItem.getTime() != null)
									try {
										cl.setTime(new SimpleDateFormat("dd/MM/yyyy HH:mm", new Locale("tr", "TR")).parse(activityLogItem.getTime()));
									} catch (ParseException e) {
										Log.e("Activitylog Service - Time:", e.getMessage());
										e.printStackTrace();
									}
								data.setTime(cl);
								if (activityLogItem.getRewards() != null) {
									List<RewardData> lstRewardDatas = new ArrayList<RewardData>();
									for (ActivityLogResponse.RewardItem rewardData : activityLogItem.getRewards()) {
										RewardData rData = new RewardData();
										rData.setDescription(rewardData.getDescription() == null ? "" : rewardData.getDescription());
										rData.setIcon(rewardData.getIcon() == null ? "" : rewardData.getIcon());
										lstRewardDatas.add(rData);
									}
									data.setLstRewards(lstRewardDatas);
								}
								// A header goes before the first entry of each new day of the
								// month and shares that entry's Calendar instance.
								if (dayMileStoneItem == null || dayMileStoneItem.getTime().get(Calendar.DAY_OF_MONTH) != data.getTime().get(Calendar.DAY_OF_MONTH)) {
									dayMileStoneItem = new ActivityLogData();
									dayMileStoneItem.setTime(cl);
									dayMileStoneItem.setItemRawType(1);
									lstData.add(dayMileStoneItem);
								}
								lstData.add(data);
							}
						}
						// Notifies only when items came back; the dialog is dismissed on every
						// success path.
						DashboardTimelineListAdapter.this.notifyDataSetChanged();
					}
				}
				CustomProgressBar.dismissDialog();
			}

			@Override
			public void onFailure(String json) {
				// Clears the flag so the next time the last row is bound another request can
				// start.
				isLoadingNextDataSet = false;
				Toast.makeText(context, context.getString(R.string.service_failure_message) + json.toString(), Toast.LENGTH_SHORT).show();
				Log.e("Activitylog Service Error: ", json.toString());
				CustomProgressBar.dismissDialog();
			}
		});
	}

	@Override
	public void onTextLinkClick(View textView, String clickedString) {
		// Opens the clicked text as a URI in whatever activity handles ACTION_VIEW for it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickedString));
		context.startActivity(intent);
	}

	/**
	 * Holder for day header rows; ButterKnife.inject fills txtDay through the matching
	 * ViewInjector, which throws if the id is absent from the inflated row.
	 */
	static class DayViewHolder {
		@InjectView(R.id.txtDay) TextView txtDay;

		public DayViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
	
	/**
	 * Holder for hourly rows; ButterKnife.inject fills all five views through the matching
	 * ViewInjector, so the hour layout must contain every one of these ids.
	 */
	static class HourViewHolder {
		@InjectView(R.id.txtHour) TextView txtHour;
		@InjectView(R.id.imgIcon) ImageView imgIcon;
		@InjectView(R.id.txtMessage) TextView txtMessage;
		@InjectView(R.id.relRewards) LinearLayout relRewards;
		@InjectView(R.id.prgIcon) ProgressBar prgIcon;

		public HourViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
