package com.brilario.shejiao.integral.event;

/** Posted when an address is picked from the address list. */
public class AddressEvent {
    private String addressId;

    public AddressEvent(String addressId) {
        this.addressId = addressId;
    }

    public String getAddressId() { return addressId; }
}
