package com.brilario.shejiao.view;

/** Scroll callback type taken by OptimizeViewpager.addOnPageChangeListener(BaseScroll). */
public interface BaseScroll {
}
