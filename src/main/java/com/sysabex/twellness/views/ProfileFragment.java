/*
 * Shows and edits the user's profile: weight, height, birthday, sex and photo. On start it loads
 * the stored profile from the service into the injected fields and wires the birthday picker, the
 * save button and the photo dialog. The photo flow starts camera, picker and crop activities
 * through the host activity, and their results come back through onActivityResultOccured. These
 * steps share mImageCaptureUri. Saving posts the field values, the stored photo file and the
 * current user's goals, then navigates according to isFromSetup.
 */
package com.sysabex.twellness.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.ActivityResultCallback;
import com.sysabex.twellness.model.User;
import com.sysabex.twellness.servicemodel.GetProfileDataRequest;
import com.sysabex.twellness.servicemodel.GetProfileDataResponse;
import com.sysabex.twellness.servicemodel.SetProfileInfoRequest;
import com.sysabex.twellness.servicemodel.SetProfileInfoResponse;
import com.sysabex.twellness.servicemodel.ServiceConstants;
import com.sysabex.twellness.servicemodel.TFitServiceCallback;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.CropOption;
import com.sysabex.twellness.util.CropOptionAdapter;
import com.sysabex.twellness.util.CustomProgressBar;
import com.sysabex.twellness.util.TFitServiceAPI;
import com.sysabex.twellness.views.dashboard.DashboardFragment;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexCircularImageView;
import com.sysabex.widget.SysabexClearableEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Receives activity results only after the image click registers this instance as the activity's
 * result callback.
 */
@SuppressLint("ValidFragment")
public class ProfileFragment extends FragmentBase implements ActivityResultCallback {
	
	/**
	 * Holds the three buttons of the bottom photo dialog, bound by Butter Knife from the inflated
	 * layout.
	 */
	class CustomDialogViewHolder{
		@InjectView(R.id.takePhotoButton)
		SysabexButton takePhotoButton;
		
		@InjectView(R.id.selectFromGalleyButton)
		SysabexButton selectFromGalleyButton;
		
		@InjectView(R.id.cancelPhotoButton)
		SysabexButton cancelPhotoButton;
		/**
		 * Must run on the inflated dialog view before its buttons are used; until then they are
		 * null.
		 */
		public CustomDialogViewHolder(View view) {
	        ButterKnife.inject(this, view);
	    }
	}
	
	/**
	 * Server sex code compared against the loaded profile; "1" checks the male radio and anything
	 * else, including null, checks female.
	 */
	String MALE = "1";
	
	@InjectView(R.id.profileImageView)
	SysabexCircularImageView profileImageView;
	
	@InjectView(R.id.weightText)
	SysabexClearableEditText weightText;
	
	@InjectView(R.id.birthdayText)
	SysabexClearableEditText birthdayText;
	
	@InjectView(R.id.height)
	SysabexClearableEditText height;
	
	@InjectView(R.id.saveButton)
	SysabexButton saveButton;
	
	@InjectView(R.id.femaleRadio)
	RadioButton femaleRadio;
	
	@InjectView(R.id.maleRadio)
	RadioButton maleRadio;
	
	/**
	 * Chooses where a successful save goes: back into the setup flow when true, otherwise to the
	 * dashboard.
	 */
	private boolean isFromSetup = false;

	public boolean isFromSetup() {
		return isFromSetup;
	}

	public void setFromSetup(boolean isFromSetup) {
		this.isFromSetup = isFromSetup;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onStartFragment() {
		// Fills the fields asynchronously; the listeners below are attached meanwhile, so a save
		// before the load finishes sends whatever the fields hold.
		this.getProfileInfo();
		birthdayText.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
					// These hold a one-based month until the dialog is built.
					int mYear = 0;
					int mMonth = 0;
					int mDay = 0;
				try {
					// An empty field opens the picker on today; otherwise the text is read as
					// year/month/day in that order.
					if( birthdayText.getText().toString().equals("")){
						Calendar mcurrentDate = Calendar.getInstance();
						mYear = mcurrentDate.get(Calendar.YEAR);
						mMonth = mcurrentDate.get(Calendar.MONTH) + 1;
						mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
					}else{
						String date = birthdayText.getText().toString();
						String[] dates = date.split("/");
						mYear = Integer.parseInt(dates[0]);
						mMonth = Integer.parseInt(dates[1]);
						mDay = Integer.parseInt(dates[2]);
					}
				} catch (Exception e) {

					// Text that does not split into three numeric parts, such as "abc" or a
					// two-part text, lands here and also falls back to today.
					Calendar mcurrentDate = Calendar.getInstance();
					mYear = mcurrentDate.get(Calendar.YEAR);
					mMonth = mcurrentDate.get(Calendar.MONTH) + 1;
					mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
				}
				
				// DatePickerDialog takes a zero-based month, so the one-based mMonth is lowered by
				// one.
				DatePickerDialog mDatePicker = new DatePickerDialog(BaseActivity.getActivity(), new DatePickerDialog.OnDateSetListener() {
					@SuppressLint("ShowToast")
					public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
						
						// The picker reports a zero-based month; it is made one-based for display.
						selectedmonth += 1;
						String dateText = "";
				
						// getAge expects a zero-based month
						ageInt = getAge(selectedyear, selectedmonth - 1, selectedday);
						
						String month;
						String day;
						
						// Pads single digits, so month 3 and day 5 become "03" and "05".
						if(selectedmonth < 10){
							month =  "0".concat(String.valueOf(selectedmonth));
						} else{
							month = String.valueOf(selectedmonth);
						}
						
						if(selectedday < 10){
							day = "0".concat(String.valueOf(selectedday));
						} else{
							day =  String.valueOf(selectedday);
						}
						// Writes year/MM/dd, the same shape that the click handler and
						// getProfileInfo parse back.
						dateText = String.valueOf(selectedyear).concat("/").concat(month).concat("/").concat(day);
						birthdayText.setText(dateText);
					} },mYear,mMonth - 1,mDay);
				
				Calendar calendar = Calendar.getInstance();
				long now = calendar.getTimeInMillis();
				
				// Blocks future dates, which keeps the age getAge computes from going below zero.
				mDatePicker.getDatePicker().setMaxDate(now);			 
				mDatePicker.setTitle(BaseActivity.getActivity().getString(R.string.selectdate));
				mDatePicker.show();
			}
		});
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Focuses the first empty field of height then weight, and saves only when both
				// hold text.
				if(height.getText().length() == 0){
					height.requestFocus();
				}
				else if(weightText.getText().length() == 0){
					weightText.requestFocus();
				}
				else if(height.getText().length() != 0 && weightText.getText().length() != 0) {
					setProfileInfo();
					// Runs as soon as setProfileInfo has issued the request, not after the server
					// answers.
					BaseActivity.getActivity().setUserPhotoLeftMenuHeader();
				}
			}
		});
		
		
		profileImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes the upcoming camera, gallery and crop results to onActivityResultOccured.
				BaseActivity.getActivity().setActivityResultCallback(ProfileFragment.this);
				final Dialog customDialog = new Dialog(BaseActivity.getActivity());
				customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View view = LayoutInflater.from(BaseActivity.getActivity()).inflate(R.layout.addprofileimagedialogbox, null);
                final CustomDialogViewHolder holder = new CustomDialogViewHolder(view);
				customDialog.setCancelable(false);
				customDialog.show();
				// Widens the shown dialog to full width, places it at the bottom and clears its
				// background so only the layout is visible.
				android.view.WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
				Window window = customDialog.getWindow();
				wmlp.copyFrom(window.getAttributes());			
				wmlp.width = WindowManager.LayoutParams.FILL_PARENT;
				wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				wmlp.gravity = Gravity.BOTTOM;				
				window.setAttributes(wmlp);
				window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				customDialog.setContentView(view);
				
				
				holder.takePhotoButton.setOnClickListener(new  View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						customDialog.dismiss(); 
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes its picture to this timestamped file on external
						// storage; the same URI is later handed to doCrop and deleted after
						// cropping.
						mImageCaptureUri = Uri.fromFile(new File( Environment.getExternalStorageDirectory(), "tmp_avatar_"+ String.valueOf(System.currentTimeMillis()) + ".jpg"));					
						intent.putExtra( MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
						try {									
							intent.putExtra( "return-data", true);
							BaseActivity.getActivity().startActivityForResult( intent, Constants.PICK_FROM_CAMERA);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				});
				
				holder.selectFromGalleyButton.setOnClickListener(new  View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						customDialog.dismiss();
						
						// Before API 19 a generic content chooser is used, with results under
						// PICK_FROM_FILE; from 19 on, the document picker is used, with its own
						// request code.
						if(Build.VERSION.SDK_INT < 19){							
							Intent intent = new Intent();
							intent.setType("image/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);
							BaseActivity.getActivity().startActivityForResult(Intent.createChooser(intent,"Foto\u00c4\u009fraf se\u00c3\u00a7in"),Constants.PICK_FROM_FILE);
						}
						else{
							Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/*");
							BaseActivity.getActivity().startActivityForResult(intent, Constants.GALLERY_KITKAT_INTENT_CALLED);
						}
					}
				});
				
				holder.cancelPhotoButton.setOnClickListener(new  View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						customDialog.dismiss();
					}
				});
			}
		});
	}
	
	/**
	 * Loads the photo at url into the profile image.
	 */
	public void getBitmap(String url){
		
		// Displays the image through the activity's shared loader and options, and only the
		// success path acts.
		BaseActivity.getActivity().getImageLoader().displayImage(url, profileImageView, BaseActivity.getActivity().getDisplayOptions(), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				CustomProgressBar.dismissDialog();
				profileImageView.setImageBitmap(loadedImage);
				// Caches the downloaded photo at Constants.croppedImage; setProfileInfo uploads
				// that file as the photo whenever it exists.
				writeBitmapToFile(Constants.croppedImage, loadedImage);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}
	
	/**
	 * Takes a zero-based month. It subtracts the birth year from the current year and takes one
	 * off if the birthday has not yet come this year. For example, with today at month 5 day 10, a
	 * birth at month 5 day 11 thirty years earlier gives 29, while one at day 10 gives 30.
	 */
	public int getAge (int _year, int _month, int _day)
	{
	    GregorianCalendar cal = new GregorianCalendar();
	    int y, m, d, a;

	    y = cal.get(Calendar.YEAR);
	    m = cal.get(Calendar.MONTH);
	    d = cal.get(Calendar.DAY_OF_MONTH);
	    cal.set(_year, _month, _day);
	    a = y - cal.get(Calendar.YEAR);
	    if ((m < cal.get(Calendar.MONTH))
	            || ((m == cal.get(Calendar.MONTH)) && (d < cal
	                    .get(Calendar.DAY_OF_MONTH)))) {
	        --a;
	    }
	    // A birthday later than today yields a negative age and throws.
	    if(a < 0) 
	        throw new IllegalArgumentException("Age < 0");
	    return a;
	} 
	
	/**
	 * Shows the progress bar, which is dismissed by either callback and also by getBitmap when the
	 * photo finishes loading.
	 */
	private void getProfileInfo(){

		CustomProgressBar.showDialog();
		
		GetProfileDataRequest request = new GetProfileDataRequest();
		serviceApi.makeRequest(request, GetProfileDataResponse.class, TFitServiceAPI.MethodTypeEnum.GET);
		request.setTFitResponseCallback(new TFitServiceCallback() {
			@Override
			public void onSuccess(Object obj) {
				GetProfileDataResponse profileInfoResponse = ((GetProfileDataResponse)obj);
				
				weightText.setText(profileInfoResponse.getModel().getProfile().getWeight());
				birthdayText.setText(profileInfoResponse.getModel().getProfile().getBirthday());
				// The age saved follows the loaded birthday ("yyyy/MM/dd") until another date is
				// picked; with none stored it stays as it was.
				try {
					String[] dates = birthdayText.getText().toString().split("/");
					ageInt = getAge(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]));
				} catch (Exception e) {
				}
				height.setText(profileInfoResponse.getModel().getProfile().getHeight());
				
				// The profile holds a path relative to the service root.
				getBitmap(ServiceConstants.ROOT_URL + profileInfoResponse.getModel().getProfile().getPhotoUrl());
				
				if(profileInfoResponse.getModel().getProfile().getSex() != null && profileInfoResponse.getModel().getProfile().getSex().equals(MALE)){
					maleRadio.setChecked(true);
				}else{
					femaleRadio.setChecked(true);
				}
				
				CustomProgressBar.dismissDialog();
			}

			@Override
			public void onFailure(String errorMessage) {
		        Log.e("GetProfileInfo Service Error", (errorMessage == null) ? "NULL" : errorMessage);
		        CustomProgressBar.dismissDialog();
			}
		});
	}
	
	/**
	 * Shared by the photo dialog, doCrop and the result handler: the camera file, then the picked
	 * content URI, then for API 19 and up a media-store copy.
	 */
	private Uri mImageCaptureUri; 
    /**
     * Sent as "age"; set from the loaded birthday or the last picked date, and otherwise left at
     * 0.
     */
    int ageInt = 0;
    String age;
    
	/**
	 * Builds a multipart request from the fields, then mirrors the values into the locally stored
	 * User before sending.
	 */
	private void setProfileInfo(){																			
        SetProfileInfoRequest request = new SetProfileInfoRequest();
        final RequestParams params = new RequestParams();
        
        File file = new File(Constants.croppedImage);
	    MimeTypeMap mime = MimeTypeMap.getSingleton();
	    String ext = "jpg";
	    String type = mime.getMimeTypeFromExtension(ext);
	   
	    // Any failure here, such as a non-numeric height or weight, is only printed. The
	    // local User updates after it are skipped, but the request below is still sent with the
	    // params added so far.
	    try {
			params.put("device_id", Settings.Secure.getString(BaseActivity.getActivity().getContentResolver(),Settings.Secure.ANDROID_ID));
			// The photo part is added only when the cached image file exists, with the MIME type
			// looked up for "jpg".
			if (file.exists()) params.put("photo", file, type);
			params.put("age",ageInt);
	        params.put("height", height.getText().toString());
	        params.put("weight", weightText.getText().toString());
	        // Sends "0" for female and "1" for any other state, including neither radio checked.
	        params.put("sex", femaleRadio.isChecked() ? "0" : "1");
	        params.put("birthday", birthdayText.getText().toString());
	        // The goals are not edited here; the current user's values are sent back unchanged.
	        params.put("step_goal", User.getCurrentUser(BaseActivity.getActivity()).getStepGoal());
	        params.put("distance_goal", User.getCurrentUser(BaseActivity.getActivity()).getDistanceGoal());
	        params.put("calorie_goal", User.getCurrentUser(BaseActivity.getActivity()).getCalorieGoal());
	        params.put("activeAppName", Constants.ACTIVE_APP_NAME_VALUE);
	        
	        // The order matters. A height of "170.5" passes the weight parse but fails
	        // Integer.parseInt, so age and weight are stored locally while sex and birthday are
	        // not.
	        User.getCurrentUser(BaseActivity.getActivity()).setAge(ageInt);
	        User.getCurrentUser(BaseActivity.getActivity()).setWeight(Float.parseFloat(weightText.getText().toString()));
	        User.getCurrentUser(BaseActivity.getActivity()).setHeight(Integer.parseInt(height.getText().toString()));
	        User.getCurrentUser(BaseActivity.getActivity()).setSex(femaleRadio.isChecked() ? 0 : 1);
	        User.getCurrentUser(BaseActivity.getActivity()).setBirthday(birthdayText.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	   
		CustomProgressBar.showDialog();
		serviceApi.makeRequest(request, SetProfileInfoResponse.class, params);
		request.setTFitResponseCallback(new TFitServiceCallback() {
			@Override
			public void onSuccess(Object obj) {
				CustomProgressBar.dismissDialog();
				
				// From setup, it returns to SetupFragment marked with two completed steps;
				// otherwise it confirms with a toast and resets to the dashboard.
				if(isFromSetup){
					SetupFragment setupFragment = new SetupFragment();
					Bundle arg = new Bundle();
					arg.putInt("completedEventCount", 2);
					setupFragment.setArguments(arg);
					BaseActivity.getActivity().startFragment(setupFragment, FRAGMENT_LEVEL.CHILD);
				}else{
					Toast.makeText(BaseActivity.getActivity(), getString(R.string.profileInfoServiceSuccesMsg), Toast.LENGTH_SHORT).show();
					BaseActivity.getActivity().startFragment(new DashboardFragment(), FRAGMENT_LEVEL.ROOT);
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				CustomProgressBar.dismissDialog();
			}
		});
	}

	@Override
	protected int setResourceId() {
		return R.layout.fragment_profile;
	}

	/**
	 * Cancelled or failed results are ignored. The camera and gallery results lead to doCrop, and
	 * the crop result sets the photo.
	 */
	@Override
	public void onActivityResultOccured(int requestCode, int resultCode,
			Intent data) {

		if(resultCode != Activity.RESULT_OK) 
			return;

		switch (requestCode) {
		// Cropped result: the bitmap comes back in the "data" extra because doCrop requests
		// return-data.
		case Constants.CROP_FROM_CAMERA:{
			Bundle extras = data.getExtras();

			if(extras != null) {
				Bitmap photo = extras.getParcelable("data");
				
				FileOutputStream fos = null;
				try {
					// An open failure here is only printed, leaving fos null for the compress
					// below.
					fos = BaseActivity.getActivity().openFileOutput("userprofilephoto.jpg", Context.MODE_PRIVATE);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if(photo != null){
					photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
					profileImageView.setImageBitmap(photo);
				}
			}

			// Removes the file at the camera URI's path once cropping has returned.
			File f = new File(mImageCaptureUri.getPath());            
			if (f.exists()) 
				f.delete();
			break;
		}
		// The picture is already in the file at mImageCaptureUri, so only cropping remains.
		case Constants.PICK_FROM_CAMERA:{
			doCrop();
			break;
		}
		case Constants.PICK_FROM_FILE:{
			mImageCaptureUri = data.getData();
			doCrop();
			break;
		}
		case Constants.GALLERY_KITKAT_INTENT_CALLED:{
			// The picked document is decoded and reinserted into the media store, and that new URI
			// is cropped instead.
			mImageCaptureUri = data.getData();
			Exception excep= null;
			try {
							
				Bitmap bitmap = readBitmap(mImageCaptureUri);

				mImageCaptureUri = getImageUri(bitmap);
				
			} catch (Exception e) {
				excep = e;
			}
			// Cropping is skipped if decoding or insertion threw.
			if(excep ==null)
			{
				doCrop();
			}
			
			break;
		}
		}			
	}

	/**
	 * Decodes a downsampled bitmap from a content URI through an asset file descriptor.
	 */
	public Bitmap readBitmap(Uri selectedImage) {

		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The decoder rounds the sample size down to a power of two, so 5 acts as 4: each side is
		// a quarter, about 1/16 of the pixels.
		options.inSampleSize = 5;      
		AssetFileDescriptor fileDescriptor =null;
		try {
			fileDescriptor = BaseActivity.getActivity().getContentResolver().openAssetFileDescriptor(selectedImage,"r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally{
			try {
				bm = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
				fileDescriptor.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bm;
	}
	/**
	 * Adds the bitmap to the device media store with the title "Title" and returns the content URI
	 * string that insertImage gives back.
	 */
	public Uri getImageUri(Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(BaseActivity.getActivity().getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}
	
	
	/**
	 * Sends mImageCaptureUri to an activity handling the camera crop action, with every result
	 * coming back under CROP_FROM_CAMERA.
	 */
	private void doCrop() {
		ArrayList<CropOption> cropOptions = new ArrayList<CropOption>(); 

		Intent intent = new Intent( "com.android.camera.action.CROP");
		intent.setType("image/*");

		// Lists the installed handlers; with none, only a toast is shown and the photo stays
		// unchanged.
		List<ResolveInfo> list = BaseActivity.getActivity().getPackageManager().queryIntentActivities(intent, 0 );

		int size = list.size();

		if (size == 0) {
			Toast.makeText(BaseActivity.getActivity(), "Can not find image crop app", Toast.LENGTH_SHORT).show();

		} else {
			intent.setData(mImageCaptureUri);

			// Asks for a square 200 by 200 crop returned inside the result intent.
			intent.putExtra( "outputX", 200);
			intent.putExtra( "outputY", 200);
			intent.putExtra( "aspectX", 1);
			intent.putExtra( "aspectY", 1);
			intent.putExtra( "scale", true);
			intent.putExtra( "return-data", true);

			// A single handler is started directly through an explicit component.
			if (size == 1) {
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);

				i.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

				BaseActivity.getActivity().startActivityForResult(i, Constants.CROP_FROM_CAMERA);
			} else {
				// With several handlers, each option copies the base intent and targets one
				// activity, and the adapter lists them for the user to choose.
				for( ResolveInfo res : list ) {
					final CropOption co = new CropOption();

					co.title 	= BaseActivity.getActivity().getPackageManager().getApplicationLabel( res.activityInfo.applicationInfo );
					co.icon		= BaseActivity.getActivity().getPackageManager().getApplicationIcon( res.activityInfo.applicationInfo );
					co.appIntent= new Intent(intent);

					co.appIntent.setComponent( new ComponentName( res.activityInfo.packageName, res.activityInfo.name));

					cropOptions.add(co);
				}
				CropOptionAdapter adapter = new CropOptionAdapter(BaseActivity.getActivity().getApplicationContext(), cropOptions );
				AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.getActivity());
				builder.setTitle( BaseActivity.getActivity().getString(R.string.crop_info_text));
				builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog, int item ) {						
						BaseActivity.getActivity().startActivityForResult(cropOptions.get(item).appIntent, Constants.CROP_FROM_CAMERA);
					}
				});
				// Dismissing the chooser deletes the file at the URI's path when one exists there,
				// such as the camera temp file.
				builder.setOnCancelListener( new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel( DialogInterface dialog ) {
						if(mImageCaptureUri != null){
							Log.d("uritry",mImageCaptureUri.toString());
							Log.d("uritry", mImageCaptureUri.getPath());
							File fdelete = new File(mImageCaptureUri.getPath());
							if (fdelete.exists()){
								if (fdelete.delete()){
									Log.d("profilefragment","deleted");
								}else{
									Log.d("profileFragment","not");
								}
							}
						}
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}
	
	/**
	 * Writes the bitmap as PNG, where the quality value has no effect, and closes the stream even
	 * on failure; errors are only printed.
	 */
	void writeBitmapToFile(String path, Bitmap bmp){
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(out!=null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
