/*
 * Thin wrappers over Glide. One loads a URL into an ImageView cropped to a circle, and the other
 * decodes a URL into a Bitmap for a custom target such as the share callbacks.
 */
package com.xiangzi.libcommon.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.xiangzi.libcommon.AppGlobals;

public class JkImageLoader {
    private static final JkImageLoader INSTANCE = new JkImageLoader();

    public static JkImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadCircleImageNet(ImageView imageView, String url) {
        // Tied to the view's lifecycle, so the load stops with its screen.
        Glide.with(imageView).load(url).circleCrop().into(imageView);
    }

    public void loadImageToBitmap(String url, Target<Bitmap> target) {
        // The application context keeps the load running after a screen closes, and the bitmap
        // lands in the target.
        Glide.with(AppGlobals.getApplication()).asBitmap().load(url).into(target);
    }
}
