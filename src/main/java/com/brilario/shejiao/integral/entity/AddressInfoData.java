package com.brilario.shejiao.integral.entity;

/** One delivery address in full (name, phones, region, street, default flag). */
public class AddressInfoData {
    private AddressModel data;

    public AddressModel getData() { return data; }
}
