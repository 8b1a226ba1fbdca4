/*
 * Read-only address holder with private String fields and getters only, so ids, phones and flags
 * all arrive as text and must be compared as text.
 */
package com.brilario.shejiao.integral.entity;

/** One delivery address, as the address, order and redemption answers carry it. */
public class AddressModel {
    private String id;
    private String name;
    private String phone;
    private String phone2;
    private String address;
    private String address2;
    /**
     * all_address is its own field beside address and address2; the holder does not build it from
     * them.
     */
    private String all_address;
    private String is_mo;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getPhone() { return phone; }
    public String getPhone2() { return phone2; }
    public String getAddress() { return address; }
    public String getAddress2() { return address2; }
    public String getAll_address() { return all_address; }
    public String getIs_mo() { return is_mo; }
}
