/*
 * Holds one redemption in full, reusing AddressModel for the delivery address and
 * MyExchangeModel.Good for the goods, so a change to either of those classes changes this shape
 * too; state is an int.
 */
package com.brilario.shejiao.integral.model;

import com.brilario.shejiao.integral.entity.AddressModel;

/** One redemption in full: goods, address, times and courier. */
public class MyExchangeDetailModel {
    private int state;
    private String order_no;
    private String createtime2;
    private String liu_gs;
    private String liu_no;
    private AddressModel address;
    private MyExchangeModel.Good good;

    public int getState() { return state; }
    public String getOrder_no() { return order_no; }
    public String getCreatetime2() { return createtime2; }
    public String getLiu_gs() { return liu_gs; }
    public String getLiu_no() { return liu_no; }
    public AddressModel getAddress() { return address; }
    public MyExchangeModel.Good getGood() { return good; }
}
