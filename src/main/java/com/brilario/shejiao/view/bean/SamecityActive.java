/*
 * Plain holder of an activity's id, name, image and its begin and end times, all as text.
 * RegistereDetailsData.Data and SamecityData reuse it.
 */
package com.brilario.shejiao.view.bean;

/** One offline same-city CP activity. */
public class SamecityActive {
    private String id;
    private String name;
    private String begin_time;
    private String end_time;
    private String img;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getBegin_time() { return begin_time; }
    public String getEnd_time() { return end_time; }
    public String getImg() { return img; }
}
