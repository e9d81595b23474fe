package com.sysabex.twellness.model;

/**
 * A T-Fit band found by the scan. Its pair code is the last two address bytes' four hex digits,
 * each taken modulo 10 ("AA:BB:CC:DD:E7:3C" gives "4732"); the band receives the digit values.
 */
public class TFit {
    private String name;
    private String address;

    public TFit(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public byte[] getPairCodeBytes() {
        String hex = "0000" + address.replace(":", "");
        byte[] code = new byte[4];
        for (int i = 0; i < 4; i++)
            code[i] = (byte) (Character.digit(hex.charAt(hex.length() - 4 + i), 16) % 10);
        return code;
    }

    public String getPairCode() {
        StringBuilder sb = new StringBuilder();
        for (byte b : getPairCodeBytes())
            sb.append(b);
        return sb.toString();
    }
}
