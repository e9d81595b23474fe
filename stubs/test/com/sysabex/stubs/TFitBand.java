// Stand-in for the T-Fit wristband: a BLE device behind Robolectric's Bluetooth shadows. It advertises the FF00 service,
// answers connect and service discovery, keeps what is written to ff01/ff02/ff05/ff06 and answers reads of ff03/ff07/ff05/
// battery from its own state; like a real link, its answers reach the app later, on the main looper.
package com.sysabex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TFitBand {
    public static final UUID SERVICE = band("ff00"), ALARM = band("ff01"), USER = band("ff02"), SPORT = band("ff03"),
            DATE = band("ff05"), PAIR = band("ff06"), DAILY = band("ff07"),
            BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"), BATTERY = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    static final int W = BluetoothGattCharacteristic.PROPERTY_WRITE, R = BluetoothGattCharacteristic.PROPERTY_READ;

    public final BluetoothDevice device;
    /** last value written to each characteristic (the clock of ff05 included) */
    public final Map<UUID, byte[]> written = new HashMap<>();
    public boolean lit;
    public int battery = 100, steps, distanceDm, calorieTenths;
    final Handler main = new Handler(Looper.getMainLooper());

    static UUID band(String id) {
        return UUID.fromString("f000" + id + "-0451-4000-b000-000000000000");
    }

    public TFitBand(String name, String address) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        written.put(DATE, new byte[6]);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** The four digits the band shows while lit: the last four hex digits of its address, each modulo 10. */
    public String display() {
        if (!lit) return "";
        String hex = device.getAddress().replace(":", ""), code = "";
        for (char c : hex.substring(hex.length() - 4).toCharArray()) code += Character.digit(c, 16) % 10;
        return code;
    }

    /** One advertisement, heard by every LE scan running on the phone: flags, then the 16-bit service FF00. */
    public void advertise() {
        byte[] record = new byte[31];
        System.arraycopy(new byte[]{2, 0x01, 0x06, 3, 0x03, 0x00, (byte) 0xFF}, 0, record, 0, 7);
        for (BluetoothAdapter.LeScanCallback c : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()))
            c.onLeScan(device, -60, record);
    }

    void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt link = shadowOf(gatt);
        BluetoothGattCallback app = link.getGattCallback();
        BluetoothGattService s = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY), b = new BluetoothGattService(BATTERY_SERVICE, 0);
        for (Object[] c : new Object[][]{{ALARM, W}, {USER, W}, {SPORT, R}, {DATE, R | W}, {PAIR, W}, {DAILY, R}})
            s.addCharacteristic(characteristic((UUID) c[0], (int) c[1]));
        b.addCharacteristic(characteristic(BATTERY, R));
        link.addDiscoverableService(s);
        link.addDiscoverableService(b);
        link.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                main.post(() -> app.onConnectionStateChange(g, status, state));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                main.post(() -> app.onServicesDiscovered(g, status));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] v = c.getValue().clone();
                written.put(c.getUuid(), v);
                if (c.getUuid().equals(PAIR) && v.length == 1) lit = v[0] == 1;
                main.post(() -> {
                    c.setValue(v);
                    app.onCharacteristicWrite(g, c, status);
                });
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] v = read(c.getUuid());
                main.post(() -> {
                    c.setValue(v);
                    app.onCharacteristicRead(g, c, status);
                });
            }
        });
    }

    /** Robolectric's link answers a read only of a characteristic that holds a value: each starts with an empty one. */
    static BluetoothGattCharacteristic characteristic(UUID id, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id, properties, 0);
        c.setValue(new byte[0]);
        return c;
    }

    byte[] read(UUID id) {
        ByteBuffer b = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        if (id.equals(BATTERY)) return new byte[]{(byte) battery};
        if (id.equals(DATE)) return written.get(DATE).clone();
        if (id.equals(DAILY)) return b.putInt(steps).putInt(distanceDm).putInt(calorieTenths).array();
        // ff03: the live record (date and time all 255, not sleeping) with the counters
        b.put(new byte[]{0, -1, -1, -1, -1, -1, 0}).putShort((short) steps).putShort((short) distanceDm).put((byte) calorieTenths);
        return b.array();
    }
}
