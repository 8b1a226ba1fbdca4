/*
 * Request codes for activity results and permissions; `SELECT_PIC` is an instance field, needing
 * an object.
 */
package com.brilario.shejiao.base;

public class ConfigCallBack {

    public static final int REQUEST_CODE = 17;

    public static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;

    public static final int REQUEST_LOCATION = 19;

    public int SELECT_PIC = 1002;

    public static final int ADD_CAR = 0x01;

}
