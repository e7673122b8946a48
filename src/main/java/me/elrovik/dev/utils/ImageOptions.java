/*
 * Shared Universal Image Loader settings and load listeners. Both option factories show the given
 * drawable while loading, for an empty URI and on failure, and cache in memory and on disk;
 * getNoneScaleDrawable also turns off decode scaling. Both listeners record every URI they have
 * shown in one static list, so the 500 ms fade-in runs only the first time a URI finishes loading
 * in this process.
 */
package me.elrovik.dev.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * ImageLoader公共图片回调</br>
 */
public class ImageOptions {

    /**
     * Shared by both listener classes for the life of the process; synchronizedList makes each
     * single contains or add call synchronized.
     */
    private static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    public static DisplayImageOptions getDisplayImageOptions(int defaultImage) {
        return new DisplayImageOptions.Builder().showStubImage(defaultImage).showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage)
                .cacheInMemory().cacheOnDisc().build();
    }

    public static DisplayImageOptions getNoneScaleDrawable(int defaultImage) {
        return new DisplayImageOptions.Builder().showStubImage(defaultImage).imageScaleType(ImageScaleType.NONE).showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage).cacheInMemory().cacheOnDisc().build();
    }

    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is ignored; the view must be an ImageView or the cast throws
            // ClassCastException.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    public static class LargeIconImageLoadingDisplayListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Crop replaces the CENTER scale type set in onLoadingStarted, so the placeholder
                // sits centered and unscaled while the loaded bitmap fills the view.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            ImageView imageView = (ImageView) view;
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            super.onLoadingStarted(imageUri, view);
        }
    }
}
