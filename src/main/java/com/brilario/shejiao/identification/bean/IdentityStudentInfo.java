/*
 * Data holder with private String fields and getters only; nothing here sets them, so every value
 * is whatever the object was built with, and a field never set stays null.
 */
package com.brilario.shejiao.identification.bean;

/**
 * The student identification already submitted (/api/big/studentInfo), used to prefill the form.
 */
public class IdentityStudentInfo {

    private String name;
    private String school;
    private String stu_on;
    private String mobile;
    private String card;
    /**
     * The three image fields are plain Strings; the holder does no loading or checking of them.
     */
    private String stu_image2;
    private String shen1_image2;
    private String shen2_image2;

    public String getName() {
        return name;
    }

    public String getSchool() {
        return school;
    }

    public String getStu_on() {
        return stu_on;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCard() {
        return card;
    }

    public String getStu_image2() {
        return stu_image2;
    }

    public String getShen1_image2() {
        return shen1_image2;
    }

    public String getShen2_image2() {
        return shen2_image2;
    }
}
