package com.ralretra.printstruk.model;

/**
 * A Bluetooth device as listed to the user: its name and MAC address.
 */
public class BTDevice {
    private final String name;
    private final String address;

    /**
     * A device that reports no name is listed under its address.
     */
    public BTDevice(String name, String address) {
        this.name = (name != null) ? name : address;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
