package com.sysabex.twellness.views;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.Date;
import com.sysabex.twellness.model.SportsWithDetails;
import com.sysabex.twellness.util.DbHelper;
import com.sysabex.twellness.util.ImageProcessing;
import com.sysabex.twellness.util.SportsHelper;
import com.sysabex.twellness.util.StringUtils;
import com.sysabex.widget.SysabexTextView;

/**
 * Measures the pulse with the camera: a finger on the lens, lit by the flash, turns each heart beat
 * into a dip of the preview frames' red average. The beats counted over the measuring window give
 * the rate, which is stored in today's phone record and uploaded.
 */
public class PulseFragment extends FragmentBase implements Camera.PreviewCallback {

    /**
     * Below this red average the lens is not covered by a finger.
     */
    private static final int MIN_RED_AVERAGE = 150;
    private static final long MEASURE_MILLIS = 10000;
    /**
     * How far below the running average the red level falls at a beat, beyond the camera's noise.
     */
    private static final int BEAT_MARGIN = 3;

    private SurfaceView preview;
    private SysabexTextView txtPulseValue;
    private Camera camera;

    private long startTime;
    private long redSum;
    private int frameCount;
    private boolean wasBelowAverage;
    private int beats;
    private long firstBeatTime;
    private long lastBeatTime;

    @Override
    protected int setResourceId() {
        return R.layout.pulse_fragment;
    }

    @Override
    protected void onStartFragment() {
        preview = (SurfaceView) getView().findViewById(R.id.preview);
        txtPulseValue = (SysabexTextView) getView().findViewById(R.id.txtPulseValue);
        getView().findViewById(R.id.btnStartPulse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMeasuring();
            }
        });
        getView().findViewById(R.id.imgPulseClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    private void startMeasuring() {
        if (camera == null) {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            try {
                camera.setPreviewDisplay(preview.getHolder());
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
        restartCount();
    }

    private void restartCount() {
        startTime = 0;
        redSum = 0;
        frameCount = 0;
        beats = 0;
        wasBelowAverage = false;
        txtPulseValue.setText(R.string.pulse_cover_camera);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        int redAverage = ImageProcessing.decodeYUV420SPtoRedAvg(data, size.width, size.height);
        if (redAverage < MIN_RED_AVERAGE) {
            if (startTime != 0) {
                restartCount();
            }
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
            txtPulseValue.setText(R.string.pulse_measuring);
        }
        redSum += redAverage;
        frameCount++;
        // A beat is the moment the red level falls clearly below the window's running average; the
        // level counts as below until it is back at the average, so camera noise adds no beats.
        long average = redSum / frameCount;
        boolean belowAverage = redAverage < average - BEAT_MARGIN || wasBelowAverage && redAverage < average;
        if (belowAverage && !wasBelowAverage) {
            if (beats == 0) {
                firstBeatTime = now;
            }
            lastBeatTime = now;
            beats++;
        }
        wasBelowAverage = belowAverage;
        if (now - startTime >= MEASURE_MILLIS && beats > 1) {
            int pulse = (int) Math.round((beats - 1) * 60000.0 / (lastBeatTime - firstBeatTime));
            stopCamera();
            txtPulseValue.setText(getString(R.string.pulse_result, pulse));
            addLocalPulse(pulse);
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    SportsHelper.getInstance(BaseActivity.getActivity()).startUploadSportsData(SportsHelper.TYPE_PULSE);
                }
            });
        }
    }

    /**
     * Puts the reading at the head of today's phone record's pulse history, as
     * EnterWeightFragment.addLocalWeight stores a weight.
     */
    private void addLocalPulse(int pulse) {
        Date sportDate = new Date();
        SportsWithDetails totalSport = new SportsWithDetails(BaseActivity.getActivity());
        totalSport.setMinute(sportDate.getMinute());
        totalSport.setHour(sportDate.getHour());
        totalSport.setCurrentDate(sportDate.getDay() + "/" + sportDate.getMonth() + "/" + sportDate.getYear());
        totalSport.setTimestamp(System.currentTimeMillis());
        totalSport.addHeart(sportDate, pulse);
        totalSport.setStepDetailString(StringUtils.implode(",", totalSport.getStepDetail()));
        totalSport.setSleepDetailString(StringUtils.implode(",", totalSport.getSleepDetail()));
        totalSport.setCalorieDetailString(StringUtils.implode(",", totalSport.getCalorieDetail()));
        totalSport.setDistanceDetailString(StringUtils.implode(",", totalSport.getDistanceDetail()));
        SportsWithDetails stored = SportsHelper.getInstance(BaseActivity.getActivity()).getSport(sportDate, "phone");
        SportsWithDetails sports = SportsWithDetails.mergeSports(totalSport, stored, SportsWithDetails.TYPE_PULSE);
        sports.setDeviceType("phone");
        DbHelper.getInstance(BaseActivity.getActivity()).insert(sports);
    }

    private void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCamera();
    }
}
