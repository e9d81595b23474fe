/*
 * Drives the screen where a user starts and finishes a sleep period on a wristband. A flag
 * persisted under ClassConstants.IS_SLEEP_SET picks one of two states: start (time picker shown,
 * start label) or finish (chosen wake time shown, finish label). onStartFragment restores that
 * state and wires the button. Once Bluetooth is on and a confirmation dialog is accepted, the
 * button writes a 32-byte time block to the band. Only after the band reports a successful write
 * does the fragment flip the flag, update the view and post the wake, sleep and alarm times to the
 * service; a failed write disconnects the band and leaves the flag as it was.
 */
package com.sysabex.twellness.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.InjectView;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.FragmentBase;
import com.sysabex.twellness.R;
import com.sysabex.twellness.model.Date;
import com.sysabex.twellness.servicemodel.SetSleepSettingsRequest;
import com.sysabex.twellness.servicemodel.SetSleepSettingsResponse;
import com.sysabex.twellness.servicemodel.TFitServiceCallback;
import com.sysabex.twellness.util.CommonUtils;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.CustomProgressBar;
import com.sysabex.twellness.util.SettingsHelper;
import com.sysabex.twellness.util.SharedPrefsHelper;
import com.sysabex.twellness.util.SportsHelper;
import com.sysabex.twellness.util.TFitDeviceAPI;
import com.sysabex.twellness.util.TFitServiceAPI;
import com.sysabex.twellness.util.SysabexDialogBox;
import com.sysabex.widget.SysabexButton;
import com.sysabex.widget.SysabexTextView;

public class StartSleepFragment extends FragmentBase {

    /**
     * Keys for values kept in SharedPrefsHelper. IS_SLEEP_SET holds "true" while a sleep is
     * running, and ALARM_SET_FLAG is compared with Constants.OK in isAlarmSet.
     */
    private static class ClassConstants {
        public static String IS_SLEEP_SET = "false";
        public static String ALARM_SET_FLAG = "alarmsetflag";
    }

    /**
     * Filled by StartSleepFragment$$ViewInjector.inject and set back to null by its reset.
     */
    @InjectView(R.id.timePicker)
    TimePicker timePicker;
    @InjectView(R.id.startSleep)
    SysabexButton startSleep;
    @InjectView(R.id.sleepTimeSelectedLayout)
    LinearLayout sleepTimeSelectedLayout;
    @InjectView(R.id.selectedTime)
    SysabexTextView selectedTime;

    /**
     * Zero-padded wake-up hour and minute for the selectedTime label; onStartFragment and
     * startSleepSuccessfulAction both overwrite them before displaying.
     */
    String hour = "";
    String min = "";

    /**
     * Layout resource for this screen, returned to FragmentBase.
     */
    @Override
    protected int setResourceId() {
        return R.layout.fragment_startsleep;
    }

    @Override
    protected void onStartFragment() {

        // Sleep running: restore the finish state, unless the stored end date is today and the
        // wake-up time has passed, in which case the sleep is treated as over.
        if (isSleepSet()) {

            // The wake-up time is stored as unpadded "H:M", for example "7:5", so split yields the
            // hour and minute strings parsed below.
            String[] wakeuphourmin = SettingsHelper.getInstance(BaseActivity.getActivity()).getWakeUpTime().split(":");
            hour = wakeuphourmin[0];
            min = wakeuphourmin[1];

            Date now = new Date();

            // The reset check applies only on the day recorded as endSleepDate when the sleep was
            // started.
            if (SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getString("endSleepDate").equals(SportsHelper.getTodayString())) {
                // Past-the-wake-time test: with a wake time of 7:00, a clock of 7:05 or 8:00
                // matches and resets to the start state, while 6:59 does not.
                if (now.getHour() > Integer.parseInt(hour) || (now.getHour() == Integer.parseInt(hour) && now.getMinute() >= Integer.parseInt(min))) {
                    timePicker.setVisibility(View.VISIBLE);
                    sleepTimeSelectedLayout.setVisibility(View.GONE);
                    timePicker.setIs24HourView(true);
                    startSleep.setText(BaseActivity.getActivity().getString(R.string.startsleep));
                    // Clearing the flag here means the next press of the button takes the start
                    // path.
                    SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(ClassConstants.IS_SLEEP_SET, "false");
                    return;
                }
            }

            // Still sleeping: hide the picker and show the stored wake time with the finish label.
            timePicker.setVisibility(View.GONE);
            sleepTimeSelectedLayout.setVisibility(View.VISIBLE);
            startSleep.setText(BaseActivity.getActivity().getString(R.string.finishsleep));

            if (SettingsHelper.getInstance(BaseActivity.getActivity()).getWakeUpTime() != null) {
                String[] hourmin = SettingsHelper.getInstance(BaseActivity.getActivity()).getWakeUpTime().split(":");
                hour = hourmin[0];
                min = hourmin[1];
                // Pads single digits for display, so "7" and "5" become "07:05".
                if (Integer.parseInt(hour) < 10)
                    hour = "0".concat(hour);
                if (Integer.parseInt(min) < 10)
                    min = "0".concat(min);
            }

            selectedTime.setText(String.format("%s:%s", hour, min));
        }
        else {
            timePicker.setVisibility(View.VISIBLE);
            sleepTimeSelectedLayout.setVisibility(View.GONE);
            startSleep.setText(BaseActivity.getActivity().getString(R.string.startsleep));
        }
        // Applied on both the finish and start paths; the early return above sets it itself.
        timePicker.setIs24HourView(true);

        startSleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing to the band needs Bluetooth; otherwise the warning names the action,
                // start or finish, that the current flag would have taken.
                if(CommonUtils.isBtEnabled())
                    startSleepButtonAction();
                else {
                    if(!isSleepSet())
                        SysabexDialogBox.setQuickAlertBox(BaseActivity.getActivity().getString(R.string.notStartSleep), BaseActivity.getActivity().getString(R.string.warning));
                    else
                        SysabexDialogBox.setQuickAlertBox(BaseActivity.getActivity().getString(R.string.notFinishSleep), BaseActivity.getActivity().getString(R.string.warning));
                }



            }
        });
    }

    /**
     * Branches on the persisted flag. Start runs the one-hour check, then confirms and writes the
     * picked wake time; finish confirms and writes a wake time five minutes from now. In both
     * cases the write listeners are registered before the write is issued and removed in each
     * callback, so a later write on the shared deviceAPI does not rerun these actions.
     */
    private void startSleepButtonAction(){

        if (!isSleepSet()) {

//              For start sleep button
            if (isOneHourConditionOk()) {

                // Reached only after isOneHourConditionOk passed; when it fails it has already
                // shown a toast and no dialog appears.
                final SysabexDialogBox dialogBox = new SysabexDialogBox(BaseActivity.getActivity());
                dialogBox.setTitle(BaseActivity.getActivity().getString(R.string.warning));
                dialogBox.setMessage(BaseActivity.getActivity().getString(R.string.sleeppairinfotext));
                dialogBox.setPositiveButtonText(BaseActivity.getActivity().getString(R.string.OK));
                dialogBox.setNegativeButton(BaseActivity.getActivity().getString(R.string.cancel));
                dialogBox.show();

                dialogBox.setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBox.dismiss();
                        // A failed write drops both listeners and disconnects, leaving the sleep
                        // flag unset.
                        deviceAPI.setWriteFailedListener(new TFitDeviceAPI.WriteFailedListener() {
                                    @Override
                                    public void onWriteFailed() {
                                        deviceAPI.setWriteFailedListener(null);
                                        deviceAPI.setWriteSuccessfulListener(null);
                                        deviceAPI.disconnect();
                                    }
                                }
                        );
                        deviceAPI.setWriteSuccessfulListener(
                                new TFitDeviceAPI.WriteSuccessfulListener() {
                                    @Override
                                    public void onWriteSuccessful() {
                                        deviceAPI.setWriteFailedListener(null);
                                        deviceAPI.setWriteSuccessfulListener(null);
                                        // startSleepSuccessfulAction and sendAlarmData each post
                                        // to the UI thread; sendAlarmData reads the wake and sleep
                                        // times that writeAlarmDataToFit already stored in
                                        // settings.
                                        startSleepSuccessfulAction();
                                        sendAlarmData();
                                        Date now = new Date();
                                        // True only when the picked wake time is later today. Now
                                        // 01:20 with a pick of 07:00 stores today; now 22:00 with
                                        // a pick of 07:00, or a pick equal to the current time,
                                        // goes to the else branch.
                                        if (now.getHour() <= timePicker.getCurrentHour() && (now.getHour() != timePicker.getCurrentHour() || now.getMinute() < timePicker.getCurrentMinute())) {
                                            SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString("endSleepDate", SportsHelper.getTodayString());
                                        }
                                        else {
                                            Date tomorrow = new Date();
                                            tomorrow.addDay(1);
                                            // The end date is built as day/month/year with no zero
                                            // padding; onStartFragment compares it with
                                            // SportsHelper.getTodayString().
                                            String ddMMyyyy = String.valueOf(tomorrow.getDay()).concat("/").
                                                    concat(String.valueOf(tomorrow.getMonth())).concat("/").
                                                    concat(String.valueOf(tomorrow.getYear()));
                                            SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString("endSleepDate", ddMMyyyy);
                                        }
                                    }
                                });

                        // Issued after both listeners are set, so the outcome of this write
                        // reaches them.
                        writeAlarmDataToFit(timePicker.getCurrentHour(), timePicker.getCurrentMinute());

                    }
                });


                // Cancel also clears the write listeners, so none from an earlier attempt remain
                // attached.
                dialogBox.setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deviceAPI.setWriteFailedListener(null);
                        deviceAPI.setWriteSuccessfulListener(null);
                        dialogBox.dismiss();
                    }
                });
            }
        } else {

//            for finish sleep button
            final SysabexDialogBox dialogBox = new SysabexDialogBox(BaseActivity.getActivity());
            dialogBox.setTitle(BaseActivity.getActivity().getString(R.string.warning));
            dialogBox.setMessage(BaseActivity.getActivity().getString(R.string.finishsleepinfo));
            dialogBox.setPositiveButtonText(BaseActivity.getActivity().getString(R.string.OK));
            dialogBox.setNegativeButton(BaseActivity.getActivity().getString(R.string.cancel));
            dialogBox.show();

            dialogBox.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialogBox.dismiss();
                    // Same failure handling as the start path: listeners cleared, band
                    // disconnected, sleep flag left as "true".
                    deviceAPI.setWriteFailedListener(new TFitDeviceAPI.WriteFailedListener(){
                                @Override
                                public void onWriteFailed() {
                                    deviceAPI.setWriteFailedListener(null);
                                    deviceAPI.setWriteSuccessfulListener(null);
                                    deviceAPI.disconnect();
                                }
                            }

                    );
                    deviceAPI.setWriteSuccessfulListener(new TFitDeviceAPI.WriteSuccessfulListener() {
                        @Override
                        public void onWriteSuccessful() {
                            deviceAPI.setWriteFailedListener(null);
                            deviceAPI.setWriteSuccessfulListener(null);
                            // endSleepSuccessfulAction resets the flag and the view; sendAlarmData
                            // then posts the wake time that writeWakeUpDataToFit stored, now plus
                            // five minutes.
                            endSleepSuccessfulAction();
                            sendAlarmData();
                        }
                    });
                    writeWakeUpDataToFit();
                }
            });
            dialogBox.setNegativeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    deviceAPI.setWriteFailedListener(null);
                    deviceAPI.setWriteSuccessfulListener(null);
                    dialogBox.dismiss();
                }
            });
        }
    }

    /**
     * Returns the screen to the start state and clears the flag. It runs through runOnUiThread
     * because it is called from the band's write callback, and Android views must be changed on
     * the UI thread.
     */
    private void endSleepSuccessfulAction() {
        BaseActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timePicker.setVisibility(View.VISIBLE);
                sleepTimeSelectedLayout.setVisibility(View.GONE);
                SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(ClassConstants.IS_SLEEP_SET, "false");
                startSleep.setText(BaseActivity.getActivity().getString(R.string.startsleep));
            }
        });
    }

    /**
     * Records a running sleep after a successful start write. It sets the flag and shows the
     * picked time padded (7:05 shows as "07:05") while storing it unpadded as "7:5". It then
     * switches to the finish label, re-enables sleep in settings and shows the sleep info dialog.
     */
    private void startSleepSuccessfulAction() {
        BaseActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(ClassConstants.IS_SLEEP_SET, "true");
                hour = String.valueOf(timePicker.getCurrentHour());
                min = String.valueOf(timePicker.getCurrentMinute());
                if (timePicker.getCurrentHour() < 10)
                    hour = "0".concat(String.valueOf(timePicker.getCurrentHour()));
                if (timePicker.getCurrentMinute() < 10)
                    min = "0".concat(String.valueOf(timePicker.getCurrentMinute()));
                // Stores the same unpadded value that writeAlarmDataToFit saved before the write.
                SettingsHelper.getInstance(BaseActivity.getActivity()).
                        setWakeupTime(String.format("%s:%s", String.valueOf(timePicker.getCurrentHour()), String.valueOf(timePicker.getCurrentMinute())));

                timePicker.setVisibility(View.GONE);
                sleepTimeSelectedLayout.setVisibility(View.VISIBLE);
                selectedTime.setText(String.format("%s:%s", hour, min));
                startSleep.setText(BaseActivity.getActivity().getString(R.string.finishsleep));
                SettingsHelper.getInstance(BaseActivity.getActivity()).setSleepDisabled(false);
                SysabexDialogBox.setSleepDialogBox(BaseActivity.getActivity().getString(R.string.sleepinfo));
            }
        });
    }

    /**
     * Returns true when the picked wake time is acceptable for starting a sleep; otherwise it
     * shows the one-hour warning toast and returns false. Times are minutes since midnight,
     * compared within the same day. Before 23:00, a pick 0 to 59 minutes ahead is rejected (now
     * 22:30 = 1350, pick 23:00 = 1380, difference 30). A pick earlier in the day (07:00 = 420,
     * difference -930) or 60 or more minutes ahead passes. From 23:00 on, any pick later the same
     * day is rejected (now 23:10, pick 23:50), and only earlier times such as 00:30 pass.
     */
    private boolean isOneHourConditionOk() {
        boolean result = false;
        Date now = new Date();
        int nowTotal = now.getHour() * 60 + now.getMinute();
        int timerTotal = timePicker.getCurrentHour() * 60 + timePicker.getCurrentMinute();

        if (now.getHour() < 23) {
            if (((timerTotal - nowTotal) < 60) && (timerTotal - nowTotal >= 0)) {
                Toast.makeText(getActivity(), getString(R.string.sleeponehourwarning), Toast.LENGTH_SHORT).show();
            } else if (((timerTotal - nowTotal) < 60) && (timerTotal - nowTotal < 0)) {
                result = true;
            } else {
                result = true;
            }
        } else {
            if (timerTotal - nowTotal >= 0) {
                Toast.makeText(getActivity(), getString(R.string.sleeponehourwarning), Toast.LENGTH_SHORT).show();
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * True only when the stored value is exactly "true"; startSleepSuccessfulAction writes "true"
     * and the other paths write "false".
     */
    boolean isSleepSet() {
        String s = SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getString(ClassConstants.IS_SLEEP_SET);
        return s.equals("true");
    }

    /**
     * Decides whether the alarm slot of the band data is filled or left as zeros.
     */
    boolean isAlarmSet() {
        String s = SharedPrefsHelper.getInstance(BaseActivity.getActivity()).getString(ClassConstants. ALARM_SET_FLAG);
        return s.equals(Constants.OK);
    }

    private void setSleepToServer(){

        SetSleepSettingsRequest request = new SetSleepSettingsRequest(SettingsHelper.getInstance(BaseActivity.getActivity()).
                getWakeUpTime(), SettingsHelper.getInstance(BaseActivity.getActivity()).getSleepTime(), SettingsHelper.getInstance(BaseActivity.getActivity()).getAlarmTime());

        TFitServiceAPI.getInstance().makeRequest(request, SetSleepSettingsResponse.class, TFitServiceAPI.MethodTypeEnum.POST);

    }

    /**
     * Builds the 32-byte block sent to the band when a sleep starts. It holds three 4-byte slots
     * of 0xff, minute, hour, id (wake-up id 1, sleep id 2, alarm id 0), then 16 zero bytes and 4
     * padding bytes. The sleep start is taken as now plus five minutes. Wake and sleep times are
     * saved to settings before the write, so sendAlarmData can read them once the write succeeds.
     */
    void writeAlarmDataToFit(int wakeuppHour, int wakeupMinute) {

        byte[] padding = {0x00, 0x00, 0x00, 0x00};
        byte[] alData = {0x00, 0x00, 0x00, 0x00};

        Date now = new Date();
        now = now.addMinute(5);

        // For example, a pick of 07:30 gives ff 1e 07 01; picker hours 0-23 and minutes 0-59 fit
        // in a byte after the cast.
        byte[] waData = {(byte) 0xff, (byte) wakeupMinute, (byte) wakeuppHour, 0x01};  //should send minute hour sequencely
        byte[] slData = {(byte) 0xff, (byte) now.getMinute(), (byte) now.getHour(), 0x02};  //should send minute hour sequencely
            // data should be ff minute hour id  sequencely
        if (isAlarmSet()) {
            // The alarm time is stored as "H:M"; when no alarm is set, the slot stays all zero.
            String[] alarmTime = SettingsHelper.getInstance(BaseActivity.getActivity()).getAlarmTime().split(":");
            int hour = Integer.parseInt(alarmTime[0]);
            int min = Integer.parseInt(alarmTime[1]);
            alData = new byte[]{(byte) 0xff, (byte) min, (byte) hour, 0x00}; //should send minute hour sequencely
        }

        final byte[] data = {waData[0], waData[1], waData[2], waData[3], slData[0], slData[1],
                slData[2], slData[3], alData[0], alData[1], alData[2], alData[3],
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                padding[0], padding[1], padding[2], padding[3]
        };

        SettingsHelper.getInstance(BaseActivity.getActivity()).
                setWakeupTime(String.format("%s:%s", String.valueOf(wakeuppHour), String.valueOf(wakeupMinute)));

        SettingsHelper.getInstance(BaseActivity.getActivity()).
                setSleepTime(String.format("%s:%s", String.valueOf(now.getHour()), String.valueOf(now.getMinute())));

        // When the band is not connected, the block is held by the ready-to-write listener and
        // written once connect() reports the band ready.
        if (deviceAPI.isConnected()) {
            deviceAPI.writeWristBandAlarm(data);
        } else {
            deviceAPI.setReadyToWriteListener(new TFitDeviceAPI.WristBandReadyToWriteListener() {
                @Override
                public void readyToWrite() {
                    deviceAPI.writeWristBandAlarm(data);
                }
            });

            deviceAPI.connect();
        }
    }

    /**
     * Builds the same 32-byte block to finish a sleep. The wake-up slot holds now plus five minutes
     * (id 1), the sleep slot the stored sleep time (id 2), and the alarm slot is built as in
     * writeAlarmDataToFit.
     */
    void writeWakeUpDataToFit() {


        byte[] padding = {0x00, 0x00, 0x00, 0x00};
        byte[] alData = {0x00, 0x00, 0x00, 0x00};

        Date now = new Date();
        // Reads the sleep start that writeAlarmDataToFit saved as "H:M" when the sleep began.
        String[] sleepTime = SettingsHelper.getInstance(BaseActivity.getActivity()).getSleepTime().split(":");

        now = now.addMinute(5);

        byte[] slData = {(byte) 0xff, (byte) Integer.parseInt(sleepTime[1]), (byte) Integer.parseInt(sleepTime[0]), 0x02};  //should send minute hour sequencely
        byte[] waData = {(byte) 0xff, (byte) now.getMinute(), (byte) now.getHour(), 0x01};  //should send minute hour sequencely

        if (isAlarmSet()) {
            String[] alarmTime = SettingsHelper.getInstance(BaseActivity.getActivity()).getAlarmTime().split(":");
            int hour = Integer.parseInt(alarmTime[0]);
            int min = Integer.parseInt(alarmTime[1]);
            alData = new byte[]{(byte) 0xff, (byte) min, (byte) hour, 0x00};
        }

        // Only the wake-up time changes in settings here; the sleep time stays as saved at the
        // start, so sendAlarmData posts the original sleep start with the new wake time.
        SettingsHelper.getInstance(BaseActivity.getActivity()).
                setWakeupTime(String.format("%s:%s", String.valueOf(now.getHour()), String.valueOf(now.getMinute())));

        final byte[] data = {waData[0], waData[1], waData[2], waData[3], slData[0], slData[1],
                slData[2], slData[3], alData[0], alData[1], alData[2], alData[3],
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                padding[0], padding[1], padding[2], padding[3]
        };

        // Same connect-then-write flow as writeAlarmDataToFit.
        if (deviceAPI.isConnected()) {
            deviceAPI.writeWristBandAlarm(data);
        } else {
            deviceAPI.setReadyToWriteListener(new TFitDeviceAPI.WristBandReadyToWriteListener() {
                @Override
                public void readyToWrite() {
                    deviceAPI.writeWristBandAlarm(data);
                }
            });
            deviceAPI.connect();
        }
    }

    /**
     * Posts the wake, sleep and alarm times from settings to the service as a
     * SetSleepSettingsRequest via POST, with a progress dialog shown meanwhile. It runs through
     * runOnUiThread because it is called from a band write callback and shows a dialog.
     */
    void sendAlarmData() {

        BaseActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomProgressBar.showDialog();

                SetSleepSettingsRequest request = new SetSleepSettingsRequest(SettingsHelper.getInstance(BaseActivity.getActivity()).
                        getWakeUpTime(), SettingsHelper.getInstance(BaseActivity.getActivity()).getSleepTime(), SettingsHelper.getInstance(BaseActivity.getActivity()).getAlarmTime());

                serviceApi.makeRequest(request, SetSleepSettingsResponse.class, TFitServiceAPI.MethodTypeEnum.POST);

                // onSuccess closes the progress dialog; onFailure only shows a toast.
                request.setTFitResponseCallback(new TFitServiceCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        CustomProgressBar.dismissDialog();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The service API dismisses the progress dialog after this; the user is
                        // told the times were not saved.
                        Toast.makeText(BaseActivity.getActivity(), getString(R.string.service_failure_message), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
