/*
 * Scans for the wristband over Bluetooth LE, opens a GATT link to it, and reads or writes its
 * characteristics, passing results to caller-set listeners. One shared instance is both the scan
 * callback and the GATT callback, so scan hits, connection changes, discovery, reads and writes
 * all land here and share the gatt link and the characteristics list. Calls must come in order: a
 * device from a scan or from saved preferences, then connect(), which leads to
 * onConnectionStateChange starting service discovery. onServicesDiscovered then fills the list and
 * signals ready, and only after that do the read and write helpers reach the band. Clock sync
 * reads the band date and writes the phone time back only when the two differ.
 */
package com.sysabex.twellness.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.sysabex.twellness.BaseActivity;
import com.sysabex.twellness.model.DailySportSummary;
import com.sysabex.twellness.model.LocalSport;
import com.sysabex.twellness.model.TFit;
import com.sysabex.twellness.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class TFitDeviceAPI extends BluetoothGattCallback implements
		LeScanCallback {

	/**
	 * Created on the first getInstance call and shared by every caller, so setting a listener
	 * replaces the one any other caller set.
	 */
	static TFitDeviceAPI instance;

	/**
	 * Empty until onServicesDiscovered fills it. While it is empty, getCharacteristic finds
	 * nothing, so reads and writes do nothing and isConnected() returns false.
	 */
	private List<BluetoothGattCharacteristic> characteristics = new ArrayList<BluetoothGattCharacteristic>();

	// Stops scanning after 20 seconds.
	private static final long SCAN_PERIOD = 20000;

	private boolean mScanning;
	private Handler mHandler;

	/**
	 * Its presence makes connect() reuse this link instead of opening a new one.
	 * onConnectionStateChange also overwrites it with the connected instance.
	 */
	BluetoothGatt gatt;

	boolean isBtDialogShowing = false;

	WristBandFoundListener wristBandFoundListener;
	SuccessfulWriteListener successfulWriteListener;
	WristBandReadyToWriteListener readyToWriteListener;
	WristBandBatteryDataReadListener batteryReadListener;
	WristBandDataReadListener dataReadListener;
	WristBandPairListener wristBandPairListener;
    WriteFailedListener writeFailedListener;
    WriteSuccessfulListener writeSuccessfulListener;

	/**
	 * Set only by onConnectionStateChange. isConnected() also checks the link and the
	 * characteristics before trusting it.
	 */
	private boolean isConnected = false;

	BluetoothAdapter mBluetoothAdapter;
	BluetoothDevice TFitBluetoothDevice;
	/**
	 * Set by each matching scan hit, or built lazily from saved preferences in getTfitDevice.
	 */
	TFit TfitDevice;

	/**
	 * Reads BaseActivity.getActivity(), so an activity must exist when getInstance is first
	 * called. mHandler is set later, once the UI thread runs the posted task.
	 */
	public TFitDeviceAPI() {
		final BluetoothManager bluetoothManager = (BluetoothManager) BaseActivity
				.getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		// The handler must be created on the UI thread's looper
		BaseActivity.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mHandler = new Handler();

			}
		});

	}

	public static TFitDeviceAPI getInstance() {

		if (instance == null)
			instance = new TFitDeviceAPI();

		return instance;
	}

	/**
	 * When no scan has produced a device, the stored name and address are used. An empty stored
	 * address makes connect() return without doing anything.
	 */
	public TFit getTfitDevice() {
		if (TfitDevice == null) {
			TfitDevice = new TFit(SharedPrefsHelper.getInstance(BaseActivity.getActivity())
					.getString(Constants.TfitNameKey),
					SharedPrefsHelper.getInstance(BaseActivity.getActivity())
					.getString(Constants.TfitAddressKey));
		}
		return TfitDevice;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

		// Each matching advertisement replaces TfitDevice, so the last band seen wins. During the
		// scan period the listener can fire many times for the same band.
		if (isTfitDevice(scanRecord)) {
			TfitDevice = new TFit(device.getName(), device.getAddress());
			if (wristBandFoundListener != null) {
				wristBandFoundListener.onTFitFound(TfitDevice);
			}
		}

	}

	public void scanTFitDevice(final boolean start) {

		// Fetches the adapter again when it is missing or Bluetooth is off.
		if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
			final BluetoothManager bluetoothManager = (BluetoothManager) BaseActivity
					.getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
		}

		if (start) {
			// Each start posts its own delayed stop, and stopping early does not cancel it. The
			// posted stop still runs SCAN_PERIOD after the start and stops whatever scan is
			// running at that moment.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScanning = false;
					mBluetoothAdapter.stopLeScan(TFitDeviceAPI.this);
				}
			}, SCAN_PERIOD);
			mScanning = true;
			mBluetoothAdapter.startLeScan(TFitDeviceAPI.this);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(TFitDeviceAPI.this);
		}

	}

	public void stopScan() {
		mScanning = false;
		mBluetoothAdapter.stopLeScan(TFitDeviceAPI.this);
	}

	/**
	 * Walks the advertisement as a chain of structures, each made of a length byte, a type byte
	 * and length minus one data bytes. An even-length data part has each adjacent pair swapped, so
	 * 00 FF becomes FF 00, and the text from ConverterUtils.bytesToString is then searched for
	 * FF00. A zero length or a structure running past the end stops the walk. i += len plus the
	 * loop's own i++ land on the next length byte.
	 */
	private boolean isTfitDevice(byte[] scanReord) {

		for (int i = 0; i < scanReord.length; i++) {
			int len = scanReord[i] & 0xFF;
			if (len == 0)
				break;

			if (i + len >= scanReord.length)
				break;

			if (len < 2) {
				i += len;
				continue;
			}

			// not used byte
			byte type = scanReord[i + 1];

			byte[] value = new byte[len - 1];
			for (int j = 0; j < len - 1; j++) {
				value[j] = scanReord[i + j + 2];
			}

			byte[] reversedValue = new byte[len - 1];
			int k = 0;
			do {
				if (len - 1 > 0 && (len - 1) % 2 == 0) {
					reversedValue[k] = value[k + 1];
					reversedValue[k + 1] = value[k];

					k = k + 2;
				} else {
					reversedValue[k] = value[k];
					k++;
				}

			} while (k < value.length);

			i += len;
			String scanRecordString = ConverterUtils.bytesToString(reversedValue);
			
			int pos=scanRecordString.indexOf("FF00");
			
			if (pos>-1){
				return true;
			}
		}

		return false;
	}

	/**
	 * Needs a known address. A live gatt is reconnected, otherwise a new link is opened with
	 * autoConnect false.
	 */
	public void connect() {
		if (StringUtils.isEmpty(getTfitDevice().getAddress()))
			return;

		TFitBluetoothDevice = mBluetoothAdapter.getRemoteDevice(getTfitDevice()
				.getAddress());
		
		if (this.gatt != null) {
			this.gatt.connect();
		} else {
			try {
				this.gatt = TFitBluetoothDevice.connectGatt(
						BaseActivity.getActivity(), false, this);
				
				this.gatt.connect();
				
			} catch (Exception e) {
			}
		}
		
		BluetoothManager manager=(BluetoothManager) BaseActivity.getActivity().getSystemService(Context.BLUETOOTH_SERVICE);

		// Asks the system whether the link is already up, as it can be when an existing gatt is
		// reused. In that case readyToWrite fires at once and the listener is cleared, so it fires
		// only once on this path.
		int connectionState=manager.getConnectionState(TFitBluetoothDevice, BluetoothProfile.GATT);
		
		
		
		if (connectionState==BluetoothGatt.STATE_CONNECTED&&readyToWriteListener!=null) {
			readyToWriteListener.readyToWrite();
			readyToWriteListener=null;
		}
		
		Log.d("deviceapi",String.valueOf(connectionState));

	}

	/**
	 * Clearing gatt makes the next connect() open a new connection instead of reusing this one, so
	 * the old one is closed. The characteristics of the old link go with it.
	 */
	public void disconnect() {
		if (this.gatt != null) {
			this.gatt.disconnect();
			this.gatt.close();
			this.gatt = null;
			characteristics = new ArrayList<BluetoothGattCharacteristic>();
		}
	}

	/**
	 * True only between a successful service discovery and a disconnect, since the flag alone
	 * stays true before discovery fills the list.
	 */
	public boolean isConnected() {
		return (this.gatt == null || getTfitDevice() == null
				|| characteristics.size() == 0) ? false : isConnected;
	}

    public void setTfitDeviceFoundListener(WristBandFoundListener listener) {
        this.wristBandFoundListener = listener;
    }

    public void setWristBandPairListener(WristBandPairListener listener) {
        this.wristBandPairListener = listener;
    }

    public void writeWristBandPair() {
        // Uses the TfitDevice field directly, so a device must already have come from a scan or
        // from getTfitDevice.
        this.writeCharacteristic(Constants.BAND_CHARACTERISTIC_PAIR, TfitDevice.getPairCodeBytes());
    }

	/**
	 * Does nothing when the UUID is not among the discovered characteristics, for example before
	 * service discovery or after disconnect(). A true result only means the write was queued; the
	 * outcome arrives in onCharacteristicWrite.
	 */
	public void writeCharacteristic(UUID id, byte[] bytes) {
		BluetoothGattCharacteristic characteristic = getCharacteristic(id);

		if (characteristic != null) {
			characteristic.setValue(bytes);
			// The listeners here report only whether the write was queued. Completion reaches
			// successfulWriteListener or the pair listener in onCharacteristicWrite.
			if (gatt.writeCharacteristic(characteristic)){
				Log.d("gatt", "charactertic");
                if(writeSuccessfulListener!=null)
                    writeSuccessfulListener.onWriteSuccessful();
            }
            else
                if(writeFailedListener!=null)
                    writeFailedListener.onWriteFailed();
		}
	}

	/**
	 * Linear search that returns the first entry with an equal UUID, or null when none matches.
	 */
	public BluetoothGattCharacteristic getCharacteristic(UUID id) {
		for (BluetoothGattCharacteristic item : characteristics) {
			if (item.getUuid().equals(id))
				return item;
		}
		return null;
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {

		if (status == BluetoothGatt.GATT_SUCCESS) {

			BluetoothGattService service = gatt
					.getService(Constants.BAND_SERVICE_MAIN);

			// Replaces the list with the main service's characteristics and then appends the
			// battery characteristic, so getCharacteristic can find both kinds. A failed discovery
			// is retried, again on each failure.
			characteristics = service.getCharacteristics();

			characteristics
					.add(gatt.getService(Constants.BAND_SERVICE_BATTERY)
							.getCharacteristic(
									Constants.BAND_CHARACTERISTIC_BATTERY));

			if (wristBandFoundListener != null) {
				wristBandFoundListener.onServicesDiscovered();
			}
			
			// Not cleared here, so readyToWrite fires after every successful discovery, unlike the
			// one-shot path in connect().
			if (readyToWriteListener!=null) {
				readyToWriteListener.readyToWrite();
			}

		} else {
			gatt.discoverServices();
		}
	}
	
	/**
	 * Shares the pair characteristic with writeWristBandPair. The payload length tells them apart
	 * on completion: true sends {1}, which comes back as onWristBandWriteLit(true).
	 */
	public void writeWristBandLit(boolean lit){
		
		byte[] value = {(byte) (lit ? 1 : 0)};
		
		writeCharacteristic(Constants.BAND_CHARACTERISTIC_PAIR, value);
	}
	
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic, int status) {
		// Failed writes raise no callback. On the pair characteristic, values that are neither 1
		// nor 4 bytes long raise none either.
		if (status == BluetoothGatt.GATT_SUCCESS) {

			if (Constants.BAND_CHARACTERISTIC_PAIR
					.equals(characteristic.getUuid())) {

				byte[] value = characteristic.getValue();
				if (value.length == 1) {
					if (wristBandPairListener != null)
						wristBandPairListener
										.onWristBandWriteLit(value[0] == (byte) 1 ? true
												: false);
				} else if (value.length == 4) {
					if (wristBandPairListener != null)
						wristBandPairListener.onWristBandWritePair(true);
				}

			} else {
				// One-shot: cleared after firing, so the caller must set it again before the next
				// write it wants reported.
				if (successfulWriteListener != null) {
					successfulWriteListener.onSuccessfulWriteCompleted();
					successfulWriteListener=null;
				}
			}
		}
	}
    /**
     * Does nothing for an unknown UUID. The value arrives later in onCharacteristicRead, and
     * exceptions are only logged.
     */
    public void readCharacteristic(UUID id) {
        try {

            BluetoothGattCharacteristic characteristic = getCharacteristic(id);

            if (characteristic != null) {
                gatt.readCharacteristic(characteristic);
            }
        }catch (Exception e){
            Log.d("deviceapi","read problem");
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        long longdate;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (Constants.BAND_CHARACTERISTIC_SPORT.equals(characteristic.getUuid())) {
                LocalSport localSport = LocalSport.parse(characteristic);


                if (localSport.isLive()) {

                }

                Calendar calendar = Calendar.getInstance();
                // java.util.Date's constructor counts the year from 1900 and the month from zero.
                // The seconds are fixed at 20, so every record is stamped 20 seconds into its
                // minute.
                calendar.setTime(new Date(localSport.getYear(), localSport.getMonth(),
                        localSport.getDay(), localSport.getHour(), localSport.getMinute(), 20));

                longdate = calendar.getTimeInMillis();

                if (dataReadListener != null)
                    dataReadListener.onWristBandSportsDataReading(localSport, longdate);
            } else if (Constants.BAND_CHARACTERISTIC_DAILY.equals(characteristic.getUuid())) {

                DailySportSummary dailySummary = DailySportSummary.parse(characteristic);

                if (dataReadListener != null)
                    dataReadListener.onWristBandDailySummaryReading(dailySummary);

            } else if (Constants.BAND_CHARACTERISTIC_DATE.equals(characteristic.getUuid())) {

                // The band stores the year as an offset from 2000, and month and day counted from
                // zero, the same layout writeWristBandDate sends. Calendar takes the month counted
                // from zero as it is.
                int year = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, 0) + 2000;

                int month = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, 1);

                int day = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, 2) + 1;

                int hour = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, 3);

                int min = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, 4);

                int sec = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, 5);

                Calendar bandTime = Calendar.getInstance();
                bandTime.set(year, month, day, hour, min, sec);

                Calendar phoneTime = Calendar.getInstance();
                // The band keeps whole seconds, so both are compared to the second.
                bandTime.set(Calendar.MILLISECOND, 0);
                phoneTime.set(Calendar.MILLISECOND, 0);

                // Calendar.equals also compares settings such as time zone. Both values come from
                // getInstance, so only the time decides. A match reports success without writing,
                // and this path does not clear the listener.
                if (phoneTime.equals(bandTime))
                    if(successfulWriteListener!=null)
                        successfulWriteListener.onSuccessfulWriteCompleted();

                // A mismatch writes the phone's time, and its completion then reaches
                // successfulWriteListener through onCharacteristicWrite.
                if (!phoneTime.equals(bandTime))
                    this.writeWristBandDate();

            } else if (Constants.BAND_CHARACTERISTIC_BATTERY.equals(characteristic.getUuid())) {

                // Read as unsigned, so the value falls between 0 and 255.
                int battery = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, 0);

                if (batteryReadListener != null)
                    batteryReadListener.onWristBandBatteryDataRead(battery);

            }
        }
    }
	

	public boolean isInSleep() {

		return true;
	}

	private String bytesToString(byte[] data) {

		StringBuilder sb = new StringBuilder(data.length);
		for (byte byteChar : data)
			sb.append(String.format("%02X", byteChar));

		return sb.toString();
	}

	public void writeWristBandDate() {

		com.sysabex.twellness.model.Date date = new com.sysabex.twellness.model.Date();

		// Sends what the date read expects: month 12 goes as 11 and day 31 as 30. Each field is
		// cut to one byte.
		byte[] temp = { (byte) (date.getYear() - 2000),
				(byte) (date.getMonth() - 1), (byte) (date.getDay() - 1),
				(byte) (date.getHour()), (byte) (date.getMinute()),
				(byte) (date.getSecond()) };

		this.writeCharacteristic(Constants.BAND_CHARACTERISTIC_DATE, temp);
	}


	/**
	 * Each of these only queues a read, whose result lands in the matching branch of
	 * onCharacteristicRead. The battery read works only because onServicesDiscovered appended that
	 * characteristic.
	 */
	public void readWristBandData() {
        readCharacteristic(Constants.BAND_CHARACTERISTIC_SPORT);
    }

	public void readWristBandDailyData() {
		readCharacteristic(Constants.BAND_CHARACTERISTIC_DAILY);
	}

    public void readBatteryData() {
        readCharacteristic(Constants.BAND_CHARACTERISTIC_BATTERY);
    }

	public void readWristBandDate() {
		readCharacteristic(Constants.BAND_CHARACTERISTIC_DATE);
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		// A disconnect counts whatever its status: a band out of range or a link timeout reports an
		// error status. Other callbacks with a non-success status are ignored.
		if (status == BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
			switch (newState) {
			case BluetoothProfile.STATE_CONNECTED:
				this.gatt = gatt;
				
                // Starts the discovery that fills characteristics. Until it succeeds,
                // isConnected() stays false even though the flag below is set.
                this.gatt.discoverServices();
				
				if (wristBandFoundListener != null)
					wristBandFoundListener.onWristBandConnected();
				isConnected = true;
				
				
				break;
			// The link is not closed and the characteristics are kept, so a later connect() reuses
			// this gatt.
			case BluetoothProfile.STATE_DISCONNECTED:
				if (dataReadListener!=null)
					dataReadListener.onWristBandDisconnected();
				isConnected = false;
				break;
			}
		}
	}

	/**
	 * Six bytes are sent: height, weight, sex and age, each cut to one byte, then the step goal
	 * low byte first. For example, 10000 steps gives low 16 and high 39, since 39 * 256 + 16 =
	 * 10000. Goals above 65535 lose their upper bits.
	 */
	public void writeWristBandUser() {
		
		byte[] temp = new byte[6];
		// Values above 127 keep their bit pattern in the byte, so 180 is sent as 0xB4.
		temp[0] = (byte) (User.getCurrentUser(BaseActivity.getActivity()).getHeight());
		temp[1] = (byte) (User
				.getCurrentUser(BaseActivity.getActivity()).getWeight());
		temp[2] = (byte) (User.getCurrentUser(BaseActivity.getActivity()).getSex());
		temp[3] = (byte) (User.getCurrentUser(BaseActivity.getActivity()).getAge());
		
		int stepGoal = User.getCurrentUser(BaseActivity.getActivity()).getStepGoal();
		
		int stepGoalLow = stepGoal % 256;
		int stepGoalHigh = (stepGoal - stepGoalLow) / 256;
		temp[4] = (byte) stepGoalLow;
		temp[5] = (byte) stepGoalHigh;
		
		
		writeCharacteristic(Constants.BAND_CHARACTERISTIC_USER, temp);
		
	}

	public void writeWristBandAlarm(byte[] val) {
        // The bytes go out unchanged, so the caller decides their layout.
        this.writeCharacteristic(Constants.BAND_CHARACTERISTIC_ALARM, val);
    }

    /**
     * Fired by connect() only when the link is already up, and then cleared, or by each successful
     * service discovery.
     */
    public void setReadyToWriteListener(WristBandReadyToWriteListener listener){
        this.readyToWriteListener=listener;
        
    }
    
    /**
     * Persists the device that getTfitDevice falls back to on a later start. TfitDevice must be
     * set first.
     */
    public void saveDevice() {
        SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(
                Constants.TfitNameKey, this.TfitDevice.getName());

        SharedPrefsHelper.getInstance(BaseActivity.getActivity()).putString(
                Constants.TfitAddressKey,
                this.TfitDevice.getAddress());
    }

	public void setSuccessfulWriteListener(SuccessfulWriteListener listener) {
		this.successfulWriteListener = listener;
	}

    public void setBatteryDataReadListener(WristBandBatteryDataReadListener listener){

        this.batteryReadListener=listener;
    }

    public void setDataReadListener(WristBandDataReadListener listener){
        this.dataReadListener=listener;
    }

    public void setWriteFailedListener(WriteFailedListener listener){
        this.writeFailedListener=listener;
    }

    public void setWriteSuccessfulListener(WriteSuccessfulListener listener){
        this.writeSuccessfulListener=listener;
    }

    /**
     * Called from writeCharacteristic when the write could not be queued.
     */
    public static interface WriteFailedListener{
        public void onWriteFailed();
    }

    /**
     * Called from writeCharacteristic as soon as the write is queued, before the band answers.
     */
    public static interface WriteSuccessfulListener{
        public void onWriteSuccessful();
    }

	/**
	 * Called when a non-pair write completes, or when a read finds the band's clock already in
	 * step.
	 */
	public static interface SuccessfulWriteListener {
		public void onSuccessfulWriteCompleted();
	}

	/**
	 * onTFitFound comes from scan hits, onWristBandConnected from a connected state change, and
	 * onServicesDiscovered after a successful discovery.
	 */
	public static interface WristBandFoundListener {

		public void onTFitFound(TFit tfit);

		public void onWristBandConnected();

		public void onServicesDiscovered();

	}

    public static interface WristBandReadyToWriteListener{
        public void readyToWrite();
    }

    /**
     * The boolean carries the lit state for one-byte writes. For four-byte writes it is always
     * true.
     */
    public static interface WristBandPairListener {

		public void onWristBandWriteLit(boolean status);

		public void onWristBandWritePair(boolean status);

	}

    public static interface WristBandBatteryDataReadListener{
        public void onWristBandBatteryDataRead(int battery);
    }
    /**
     * Sport records also carry a timestamp built in onCharacteristicRead. Disconnects come from
     * onConnectionStateChange whatever their status.
     */
    public static interface WristBandDataReadListener{
        public void onWristBandSportsDataReading(LocalSport data, long date);

        public void onWristBandDailySummaryReading(DailySportSummary data);

        public void onWristBandDisconnected();
    }

}
