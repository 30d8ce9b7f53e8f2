package com.melsavia.android_melsavia_ble.model;

/**
 * A band found by the LE scan: its advertised name and address. Bands are equal by address.
 */
public class WristBand {

    private String name;
    private String address;
    /**
     * Not part of equality, so a rescan with a new signal strength is still the same band.
     */
    private int rssi;

    public WristBand(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        // A band with a null address equals nothing, not even itself.
        return o instanceof WristBand && address != null && address.equals(((WristBand) o).address);
    }

    @Override
    public int hashCode() {
        // Null addresses hash to 0, which stays consistent with equals.
        return address == null ? 0 : address.hashCode();
    }
}
