/*
 * Wraps the address list under data; AddressItem adds no fields to AddressModel.
 */
package com.brilario.shejiao.integral.entity;

import java.util.List;

/** The user's delivery addresses. */
public class AddressListData {
    private List<AddressItem> data;

    public List<AddressItem> getData() { return data; }

    public static class AddressItem extends AddressModel {
    }
}
