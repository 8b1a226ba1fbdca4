// Stand-in for AndroidAutoSize (not served): the members this app calls.
package me.jessyan.autosize.internal;

/** An activity that chooses its own design size: width- or height-based, in dp. */
public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
