// Stand-in for SVGAPlayer (not served): the members this app calls; it draws no animation.
package com.opensource.svgaplayer;

/** A successfully read animation file; the stand-in keeps none of its content. */
public class SVGAVideoEntity {
    SVGAVideoEntity() {
    }
}
