package com.brilario.shejiao.view;

/** The image uri/path helpers of util.ImageUtils under the name the chat screen imports. */
public class ImageUtils extends com.brilario.shejiao.util.ImageUtils {
}
