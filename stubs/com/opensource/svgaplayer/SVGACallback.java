// Stand-in for SVGAPlayer (not served): the members this app calls; it draws no animation.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
