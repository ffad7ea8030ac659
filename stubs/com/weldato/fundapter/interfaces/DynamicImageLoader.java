// Stand-in for FunDapter's DynamicImageLoader: loads an image URL into a row's ImageView.
package com.weldato.fundapter.interfaces;

import android.widget.ImageView;

public interface DynamicImageLoader {
    void loadImage(String url, ImageView imageView);
}
