/*
 * Holds only a list of SamecityData entries, which is null until filled.
 */
package com.brilario.shejiao.view.bean;

import java.util.List;

/** My activity sign-ups. */
public class SamecityCP {
    private List<SamecityData> data;

    public List<SamecityData> getData() { return data; }
}
