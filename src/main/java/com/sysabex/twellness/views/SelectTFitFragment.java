/*
 * Runs the band-selection screen and pairs the band found by a Bluetooth scan. onStartFragment
 * builds a pager of five colour images but hides it, stores black as the current band in shared
 * prefs, shows a progress view with search text, and starts a scan through the TFitDeviceAPI
 * singleton. Control then moves through the listener callbacks. A found band stops the scan and
 * connects. When its services are discovered, the band is lit and the shared dialog box asks the
 * user to confirm its pair code. Confirming opens PairTFitFragment and clears the listener.
 * Declining disconnects and scans again.
 */
package com.sysabex.twellness.views;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.TFit;
import com.sysabex.twellness.model.SysabexProgress;
import com.sysabex.twellness.model.TutorialListItem;
import com.sysabex.twellness.util.SharedPrefsHelper;
import com.sysabex.twellness.util.TFitDeviceAPI;
import com.sysabex.twellness.util.SysabexDialogBox;
import com.sysabex.twellness.util.TutorialPagerAdapter;
import com.sysabex.widget.SysabexTextView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SelectTFitFragment extends FragmentBase {

	@InjectView(R.id.tfitselectionPager)
	ViewPager tFitPager;
	@InjectView(R.id.forwardButton)
	ImageView forwardButton;
	@InjectView(R.id.circlePagerIndicator)
	CirclePageIndicator pagerIndicator;
	@InjectView(R.id.sysabexProgress)
	SysabexProgress sysabexProgress;
	@InjectView(R.id.infoText)
	SysabexTextView infoText;
	@InjectView(R.id.selectedfit)
	ImageView selectedfit;
	
	/**
	 * Created in onStartFragment and reused each time the pair dialog opens, so its positive and
	 * negative listeners are set again on every show.
	 */
	SysabexDialogBox box;
	
	@Override
	protected int setResourceId() {
		return R.layout.fragment_selecttfitcolour;
	}

	@Override
	protected void onStartFragment() {
		
		SysabexDialogBox.setQuickAlertBox(BaseActivity.getActivity().getString(R.string.pairinfo), BaseActivity.getActivity().getString(R.string.warning));
		// Five colour entries in a fixed order: blue, black, pink, yellow, orange. The pager shows
		// them in list order, so black is at index 1.
		List<TutorialListItem> tutorialListItems = new ArrayList<TutorialListItem>();
		
		TutorialListItem d = new TutorialListItem(R.drawable.bluetfit);
		tutorialListItems.add(d);
		d = new TutorialListItem(R.drawable.blacktfit);
		tutorialListItems.add(d);
		d = new TutorialListItem(R.drawable.pinktfit);
		tutorialListItems.add(d);
		d = new TutorialListItem(R.drawable.yellowtfit);
		tutorialListItems.add(d);
		d = new TutorialListItem(R.drawable.tfitorange);
		tutorialListItems.add(d);
		
		sysabexProgress.setVisibility(View.INVISIBLE);
		
		TutorialPagerAdapter adapter = new TutorialPagerAdapter(tutorialListItems);
		tFitPager.setAdapter(adapter);
		pagerIndicator.setViewPager(tFitPager);
		tFitPager.setPageMargin((int) (BaseActivity.getActivity().getResources().getDimension(R.dimen.viewpageroffset)));
		// Keeps up to three pages alive on each side of the current one. With five pages, from
		// page 0 this keeps pages 1 to 3 but not page 4.
		tFitPager.setOffscreenPageLimit(3);
		// The pager and its indicator are hidden, so on this path the choice comes from the fixed
		// selectedfit image, not from swiping.
		tFitPager.setVisibility(View.GONE);
		pagerIndicator.setVisibility(View.GONE);
		
		selectedfit.setImageResource(R.drawable.blacktfit);
		// Fit number 1 matches black's index in the list above. The full-size and small black
		// drawables are stored alongside it for later screens to read.
		SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putInt("current_fit_number", 1);
		SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putInt("current_fit", R.drawable.blacktfit);
		SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putInt("current_fit_small", R.drawable.blacktfitsmall);
				
		forwardButton.setVisibility(View.GONE);
		
		// The progress view, hidden during pager setup, is shown again here for the length of the
		// scan.
		sysabexProgress.setVisibility(View.VISIBLE);
		infoText.setText(BaseActivity.getActivity().getString(R.string.tfitsearch));
		
		// Starts the scan before the click listener and dialog box exist. The box is used only
		// inside later listener callbacks.
		searchTFitDevice();
		forwardButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}});
		
		box = new SysabexDialogBox(BaseActivity.getActivity());
		box.setCancelable(false);
	}
	
	
	@SuppressWarnings("unused")
	private boolean isSupportedBluetooth(){

	    Context ctx=BaseActivity.getActivity();
	    // Returns false when the device lacks the Bluetooth LE feature or has no adapter.
	    // Otherwise it returns true.
	    BluetoothAdapter bluetoothAdapter = ((BluetoothManager)ctx.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

	    if(!ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) || (bluetoothAdapter==null)){
	        return false;
	    }
	    return true;
	}
	
	void searchTFitDevice(){
		// Stops any scan and drops any connection left on the shared API instance before starting
		// a new scan.
		TFitDeviceAPI.getInstance().stopScan();
		TFitDeviceAPI.getInstance().disconnect();
		TFitDeviceAPI.getInstance().scanTFitDevice(true);
		
		// Each callback that does work posts it with runOnUiThread, so the connect calls and the
		// dialog run on the UI thread.
		TFitDeviceAPI.getInstance().setTfitDeviceFoundListener(new TFitDeviceAPI.WristBandFoundListener() {
			
			@Override
			public void onTFitFound(TFit dev) {
				
				BaseActivity.getActivity().runOnUiThread(new Runnable(){

					@Override
					public void run() {
						// Stops scanning before connecting to the found band.
						TFitDeviceAPI.getInstance().stopScan();
						
						
						TFitDeviceAPI.getInstance().connect();
					}});
				
				
			}
			
			@Override
			public void onWristBandConnected() {
			}
			
			@Override
			public void onServicesDiscovered() {
				BaseActivity.getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Lights the connected band before the confirmation dialog opens.
						TFitDeviceAPI.getInstance().writeWristBandLit(true);
						
						box.setTitle(BaseActivity.getActivity().getString(R.string.warning));
						// ask the user to confirm the pair code shown for the found device
						String msgStr = String.format("'%s' %s", TFitDeviceAPI.getInstance().getTfitDevice().getPairCode(), BaseActivity.getActivity().getString(R.string.pairdialogtext));
			        	// For a pair code of 1234, the message reads '1234' followed by a space
			        	// and the pairdialogtext string.
			        	box.setMessage(msgStr);
			        	box.show();
			        	
			        	box.setPositiveClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								box.dismiss();
								// startPairing stops the scan and moves on. Clearing the listener
								// afterwards keeps a later found event from connecting or
								// reopening this dialog.
								startPairing();
								
								TFitDeviceAPI.getInstance().setTfitDeviceFoundListener(null);
							}
						});
			        	
			        	box.setNegativeClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								box.dismiss();
								// Declining drops the declined band's connection and restarts the
								// scan with the same listener still set, so the next band found
								// goes through connect and this dialog again.
								TFitDeviceAPI.getInstance().disconnect();
								TFitDeviceAPI.getInstance().scanTFitDevice(true);
							}
						});
			        	
					}
				});
				
			}
		});
		
		
	}
	void startPairing(){
		TFitDeviceAPI.getInstance().stopScan();
		// Opens the pairing screen at CHILD level, over this screen.
		BaseActivity.getActivity().startFragment(new PairTFitFragment(), FragmentBase.FRAGMENT_LEVEL.CHILD);
	}

	/**
	 * Leaving the screen stops the scan and drops the found listener, so no band found later
	 * connects or opens the pair dialog for it; onStartFragment sets both again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		TFitDeviceAPI.getInstance().stopScan();
		TFitDeviceAPI.getInstance().setTfitDeviceFoundListener(null);
	}

}
