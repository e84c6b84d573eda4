/*
 * Makes one Glide request per call, tied to the given context's lifecycle. The same resource
 * serves as placeholder and error image, so a failed load leaves the placeholder in place.
 */
package com.vallaria.babysong.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into views with Glide.
 */
public class ImageLoader {

    /**
     * Loads url into imageView, showing placeholderRes while loading and when loading fails.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context)
                .load(url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .into(imageView);
    }
}
