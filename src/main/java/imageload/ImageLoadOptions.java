package imageload;

import com.bumptech.glide.request.RequestOptions;

/** The Glide options applied to prize pictures: Glide's defaults. */
public class ImageLoadOptions extends RequestOptions {
}
