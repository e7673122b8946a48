/*
 * Holds image display options and loading listeners that are built once when the class loads and
 * shared by every user. The fields are public and not final, so reassigning one changes it
 * everywhere.
 */
package me.elrovik.dev.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import me.elrovik.dev.R;

/**
 * APP中的全局静态变量配置
 * 
 */
public class StaticVar {

    private StaticVar() {
    }

    /** 64x64应用图标 */
    public static DisplayImageOptions icon64 = ImageOptions
            .getDisplayImageOptions(R.drawable.elrovik64x64);

    /** 128x128应用图标 */
    public static DisplayImageOptions icon128 = ImageOptions
            .getDisplayImageOptions(R.drawable.elrovik128x128);

    /**
     * One listener instance serves all image loads.
     */
    public static ImageOptions.AnimateFirstDisplayListener animateFirstDisplayListener = new ImageOptions.AnimateFirstDisplayListener();
    public static ImageOptions.LargeIconImageLoadingDisplayListener largeIconImageLoadingDisplayListener = new ImageOptions.LargeIconImageLoadingDisplayListener();
}
