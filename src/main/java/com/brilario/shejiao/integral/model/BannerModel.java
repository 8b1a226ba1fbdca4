package com.brilario.shejiao.integral.model;

/** A points-mall banner image: the same shape as the topic banner (image2). */
public class BannerModel extends com.brilario.shejiao.topic.model.BannerModel {
}
