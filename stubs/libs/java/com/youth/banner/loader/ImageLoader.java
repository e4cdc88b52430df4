// Stand-in for Banner 1.4's ImageLoader (com.youth.banner.loader): the base class apps extend to load banner images.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface {
    @Override
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
