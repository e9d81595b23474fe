/*
 * Robolectric tests of band pairing, the sleep and alarm screens and the device API, run against a
 * TFitBand object on the shadowed Bluetooth adapter. Each test first signs in to the dashboard,
 * builds the band with band(), which also switches the adapter on, and then drives screens from
 * the drawer or calls the device API directly. The sleep checks read the 32-byte alarm block the
 * band received and the wakeupAt and sleepAt settings the backend recorded. confirmDialog taps yes
 * on the latest dialog.
 */
package com.sysabex.twellness;

import static com.sysabex.twellness.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.provider.AlarmClock;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sysabex.stubs.TFitBand;
import com.sysabex.twellness.model.User;
import com.sysabex.twellness.util.Constants;
import com.sysabex.twellness.util.SharedPrefsHelper;
import com.sysabex.twellness.util.TFitDeviceAPI;
import com.sysabex.twellness.views.PairTFitFragment;
import com.sysabex.twellness.views.SetupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

/** Band pairing, sleep and alarm, with the band stand-in on the phone's Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class BandTest {

    static final String ADDRESS = "C4:BE:84:1A:E7:3C";

    /**
     * Switches the default adapter on before building the band; each call makes a new band with
     * the fixed name and address.
     */
    static TFitBand band() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return new TFitBand("T-Fit", ADDRESS);
    }

    static void confirmDialog() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yesbutton));
    }

    @Test
    public void pairsWithTheCodeTheBandShowsAndNotWithAnother() {
        BaseActivity activity = signedInOnDashboard();
        TFitBand band = band();
        openMenu(activity, "Pair T-Fit");
        band.advertise();
        idle();
        // The band is expected to be lit after advertising while the pair screen is open, and no
        // longer lit after a successful pairing.
        assertTrue(band.lit);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString().startsWith("'4732'"));
        confirmDialog();

        TextView code = (TextView) activity.findViewById(R.id.pairedittext);
        // With a wrong code the pair screen stays after 1.5 s, and the user's device id stays
        // empty.
        code.setText("4733");
        tap(activity.findViewById(R.id.pairButton));
        idleFor(1500);
        assertTrue(currentScreen(activity) instanceof PairTFitFragment);
        assertEquals("", User.getCurrentUser(activity).getDevice_id());

        // Pairing with the code the band displays moves on to setup and stores the address both on
        // the user and in preferences.
        code.setText(band.display());
        tap(activity.findViewById(R.id.pairButton));
        idleFor(1500);
        assertTrue(currentScreen(activity) instanceof SetupFragment);
        assertFalse(band.lit);
        assertEquals(ADDRESS, User.getCurrentUser(activity).getDevice_id());
        assertEquals(ADDRESS, SharedPrefsHelper.getInstance(activity).getString(Constants.TfitAddressKey));
    }

    @Test
    public void aBandFoundAfterThePairScreenWasLeftIsNotConnected() {
        BaseActivity activity = signedInOnDashboard();
        TFitBand band = band();
        openMenu(activity, "Pair T-Fit");
        // Leaves the pair screen for drawer item 1 before the band advertises, so the late result
        // must open no GATT link at all.
        openMenu(activity, 1);
        band.advertise();
        idle();
        assertFalse(band.lit);
        assertTrue(shadowOf(band.device).getBluetoothGatts().isEmpty());
    }

    @Test
    public void sleepWritesTheBandBeforeStoringAndSendingAndRefusesEarlyTimesAndBluetoothOff() {
        BaseActivity activity = signedInOnDashboard();
        TFitBand band = band();
        SharedPrefsHelper.getInstance(activity).putString(Constants.TfitNameKey, "T-Fit");
        SharedPrefsHelper.getInstance(activity).putString(Constants.TfitAddressKey, ADDRESS);
        openMenu(activity, "Sleep");
        TimePicker picker = (TimePicker) activity.findViewById(R.id.timePicker);
        Calendar now = Calendar.getInstance();
        // Minutes since midnight; early is 30 minutes later, capped at 23:59. For example, 22:10
        // gives 1330 + 30 = 1360, which is 22:40.
        int nowTotal = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE), early = Math.min(nowTotal + 30, 23 * 60 + 59);
        picker.setCurrentHour(early / 60);
        picker.setCurrentMinute(early % 60);
        tap(activity.findViewById(R.id.startSleep));
        assertEquals(activity.getString(R.string.sleeponehourwarning), ShadowToast.getTextOfLatestToast());

        // With Bluetooth off, the start is refused through a dialog, and nothing reaches the
        // band's alarm slot.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        tap(activity.findViewById(R.id.startSleep));
        assertEquals(activity.getString(R.string.notStartSleep), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        assertNull(band.written.get(TFitBand.ALARM));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // 23 hours ahead, wrapped at 1440: now 22:10 (1330) gives (1330 + 1380) % 1440 = 1270,
        // which is 21:10.
        int wake = (nowTotal + 23 * 60) % (24 * 60);
        picker.setCurrentHour(wake / 60);
        picker.setCurrentMinute(wake % 60);
        tap(activity.findViewById(R.id.startSleep));
        confirmDialog();
        byte[] block = band.written.get(TFitBand.ALARM);
        assertEquals(32, block.length);
        // The first four bytes must be -1, the wake minute, the wake hour, then 1. Bytes 6 and 5
        // give the sleep time as hour:minute.
        assertArrayEquals(new byte[]{-1, (byte) (wake % 60), (byte) (wake / 60), 1}, Arrays.copyOf(block, 4));
        String sleep = block[6] + ":" + block[5];
        // The settings reach the backend in the background, so the test waits for wakeupAt before
        // comparing both values as unpadded hour:minute.
        waitUntil(() -> backend().setting.containsKey("wakeupAt"));
        assertEquals(wake / 60 + ":" + wake % 60, backend().setting.get("wakeupAt"));
        assertEquals(sleep, backend().setting.get("sleepAt"));
        assertEquals(activity.getString(R.string.finishsleep), ((TextView) activity.findViewById(R.id.startSleep)).getText().toString());

        backend().setting.clear();
        // Every link to the band now fails writes. The stop that follows must leave the same block
        // object in the slot, send no settings and keep the finish label.
        for (BluetoothGatt link : shadowOf(band.device).getBluetoothGatts())
            shadowOf(link).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE);
        tap(activity.findViewById(R.id.startSleep));
        confirmDialog();
        idleFor(1000);
        assertSame(block, band.written.get(TFitBand.ALARM));
        assertTrue(backend().setting.isEmpty());
        assertEquals(activity.getString(R.string.finishsleep), ((TextView) activity.findViewById(R.id.startSleep)).getText().toString());

        // The next stop must write a block whose bytes 4 to 7 are -1, the sleep minute, the sleep
        // hour and 2, with byte 3 still 1. wakeupAt is then read back from bytes 2 and 1, and the
        // label returns to start.
        tap(activity.findViewById(R.id.startSleep));
        confirmDialog();
        block = band.written.get(TFitBand.ALARM);
        assertArrayEquals(new byte[]{-1, (byte) Integer.parseInt(sleep.split(":")[1]), (byte) Integer.parseInt(sleep.split(":")[0]), 2}, Arrays.copyOfRange(block, 4, 8));
        assertEquals(1, block[3]);
        waitUntil(() -> backend().setting.containsKey("wakeupAt"));
        assertEquals(block[2] + ":" + block[1], backend().setting.get("wakeupAt"));
        assertEquals(activity.getString(R.string.startsleep), ((TextView) activity.findViewById(R.id.startSleep)).getText().toString());

        // times the service did not take are not passed over in silence
        backend().failures.put("wristband/setting", 500);
        tap(activity.findViewById(R.id.startSleep));
        confirmDialog();
        // The failing request runs in the background, so the check polls until the latest toast
        // shows the service failure text.
        waitUntil(() -> activity.getString(R.string.service_failure_message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void batteryLevelIsReportedAndALinkLostOrLeftEndsTheConnection() {
        BaseActivity activity = signedInOnDashboard();
        TFitBand band = band();
        SharedPrefsHelper.getInstance(activity).putString(Constants.TfitNameKey, "T-Fit");
        SharedPrefsHelper.getInstance(activity).putString(Constants.TfitAddressKey, ADDRESS);
        // Connects through the API directly, relying on the name and address already stored in
        // preferences.
        TFitDeviceAPI api = TFitDeviceAPI.getInstance();
        api.connect();
        idle();
        assertTrue(api.isConnected());
        band.battery = 73;
        int[] level = {-1};
        api.setBatteryDataReadListener(battery -> level[0] = battery);
        api.readBatteryData();
        idle();
        assertEquals(73, level[0]);

        // Keeps the first link; disconnect must close it, and an alarm write afterwards must not
        // reach the band.
        BluetoothGatt first = shadowOf(band.device).getBluetoothGatts().get(0);
        api.disconnect();
        assertTrue(shadowOf(first).isClosed());
        api.writeWristBandAlarm(new byte[32]);
        idle();
        assertNull(band.written.get(TFitBand.ALARM));

        api.connect();
        idle();
        assertTrue(api.isConnected());
        // Reports STATE_DISCONNECTED through the callback of every link except the first, closed
        // one; the API must then say it is not connected.
        for (BluetoothGatt link : shadowOf(band.device).getBluetoothGatts())
            if (link != first) shadowOf(link).getGattCallback().onConnectionStateChange(link, 8, BluetoothProfile.STATE_DISCONNECTED);
        idle();
        assertFalse(api.isConnected());
    }

    @Test
    public void alarmHandsThePickedTimeToTheClockApp() {
        BaseActivity activity = signedInOnDashboard();
        openMenu(activity, "Alarm");
        TimePicker picker = (TimePicker) activity.findViewById(R.id.timePicker);
        picker.setCurrentHour(6);
        picker.setCurrentMinute(45);
        tap(activity.findViewById(R.id.setAlarm));
        // The alarm screen is expected to start an ACTION_SET_ALARM intent with hour 6 and minute
        // 45. The -1 defaults make a missing extra fail the assertions.
        Intent alarm = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        assertEquals(6, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(45, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
    }
}
