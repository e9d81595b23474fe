/*
 * Shows a 24-hour time picker whose button asks the system clock app to create an alarm at the
 * picked hour and minute. A second path, writeAlarmDataToFit, stores the alarm time in settings
 * and posts the sleep settings to the server. It then writes a 32-byte alarm payload to the
 * wristband, connecting first when needed. isAlarmSet reads a flag from shared preferences under
 * the key in ClassConstants.
 */
package com.sysabex.twellness.views;

import android.content.Intent;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.TimePicker;

import butterknife.InjectView;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.servicemodel.SetSleepSettingsRequest;
import com.sysabex.twellness.servicemodel.SetSleepSettingsResponse;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.SettingsHelper;
import com.sysabex.twellness.util.SharedPrefsHelper;
import com.sysabex.twellness.util.TFitDeviceAPI;
import com.sysabex.twellness.util.TFitServiceAPI;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexTextView;

public class AlarmFragment extends FragmentBase {

    @InjectView(R.id.timePicker)
    TimePicker timePicker;


    @InjectView(R.id.setAlarm)
    SysabexButton setAlarm;

    @InjectView(R.id.alarmHour)
    SysabexTextView alarmHour;
	@Override
	protected int setResourceId() {
		return R.layout.fragment_alarm;
	}

    @Override
    protected void onStartFragment() {
        // In 24-hour mode the picker's hour is 0 to 23, the range AlarmClock.EXTRA_HOUR takes.
        timePicker.setIs24HourView(true);

        setAlarm.setText(BaseActivity.getActivity().
                getString(R.string.setalarmbuttontext));
        setAlarm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                intent.putExtra(AlarmClock.EXTRA_HOUR, timePicker.
                        getCurrentHour());
                intent.putExtra(AlarmClock.EXTRA_MINUTES, timePicker.
                        getCurrentMinute());
                // EXTRA_SKIP_UI asks the clock app to create the alarm without opening its own
                // screen.
                intent.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
                startActivity(intent);
            }
        });
    }

    void writeAlarmDataToFit(int wakeuppHour, int wakeupMinute) {

        byte[] reserved = {0x00, 0x00, 0x00, 0x00};
        // This is the first slot: the AlarmOnOff byte, then minute, hour and a zero reserved byte.
        // The casts keep only the low 8 bits, so hour 7 and minute 30 give {0xFF, 30, 7, 0}.
        byte[] alarmTime = {(byte)0xFF, (byte)wakeupMinute, (byte)wakeuppHour, 0x00};

        // The time is stored without zero padding, so hour 7 and minute 5 become "7:5". It is
        // saved before sendAlarmData runs, because that request reads the alarm time back from
        // SettingsHelper.
        SettingsHelper.getInstance(BaseActivity.getActivity()).setAlarmTime(String.format("%s:%s", String.valueOf(wakeuppHour), String.valueOf(wakeupMinute)));

        // Eight slots of four bytes each make 32 bytes; only the first slot carries the alarm and
        // the other seven are all zeros. The array is final so the listener below can capture it.
        final byte[] data = {
                //Alarm i.
                alarmTime[0],//AlarmOnOff.
                alarmTime[1],//Minute.
                alarmTime[2],//Hour.
                alarmTime[3],//Reserved.
                //Alarm j.
                reserved[0],//AlarmOnOff.
                reserved[1],//Minute.
                reserved[2],//Hour.
                reserved[3],//Reserved.
                //Alarm k.
                reserved[0],//AlarmOnOff.
                reserved[1],//Minute.
                reserved[2],//Hour.
                reserved[3],//Reserved.
                //Alarm l.
                reserved[0],//AlarmOnOff.
                reserved[1],//Minute.
                reserved[2],//Hour.
                reserved[3],//Reserved.
                //Alarm m.
                reserved[0],//AlarmOnOff.
                reserved[1],//Minute.
                reserved[2],//Hour.
                reserved[3],//Reserved.
                //Alarm m-1.
                reserved[0],//AlarmOnOff.
                reserved[1],//Minute.
                reserved[2],//Hour.
                reserved[3],//Reserved.
                //Alarm m-2.
                reserved[0],//AlarmOnOff.
                reserved[1],//Minute.
                reserved[2],//Hour.
                reserved[3],//Reserved.
                //Alarm m-3.
                reserved[0],//AlarmOnOff.
                reserved[1],//Minute.
                reserved[2],//Hour.
                reserved[3]//Reserved.
        };

        //add to server
        sendAlarmData();

        // When already connected the payload is written at once. Otherwise a connection is started
        // and the write waits for the ready-to-write callback.
        if (deviceAPI.isConnected()) {
            deviceAPI.writeWristBandAlarm(data);
        } else {
            deviceAPI.connect();
            deviceAPI.setReadyToWriteListener(new TFitDeviceAPI.WristBandReadyToWriteListener() {
                @Override
                public void readyToWrite() {
                    deviceAPI.writeWristBandAlarm(data);
                }
            });
        }
    }

    boolean isAlarmSet() {
        // True only when the stored flag equals Constants.OK.
        return SharedPrefsHelper.getInstance(BaseActivity.getActivity()).
                getString(ClassConstants.ALARM_SET_FLAG).equals(Constants.OK);
    }


    //add to server user setting data
    void sendAlarmData()
    {
        // All three times come from SettingsHelper, so the request includes the alarm time just
        // stored by writeAlarmDataToFit alongside the wake-up and sleep times.
        SetSleepSettingsRequest request = new SetSleepSettingsRequest(
                SettingsHelper.getInstance(BaseActivity.getActivity()).getWakeUpTime(),
                SettingsHelper.getInstance(BaseActivity.getActivity()).getSleepTime(),
                SettingsHelper.getInstance(BaseActivity.getActivity()).getAlarmTime()
        );

        // No callback is set on this request, so its response is not handled here.
        serviceApi.makeRequest(request, SetSleepSettingsResponse.class,
                TFitServiceAPI.MethodTypeEnum.POST);

    }

    /**
     * Holds the shared-preferences key under which the alarm-set flag is read.
     */
    static class ClassConstants {
        public static String ALARM_SET_FLAG = "alarmsetflag";
    }

}
