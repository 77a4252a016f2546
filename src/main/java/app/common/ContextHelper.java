package app.common;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * The image loader's downloader for this app (files, content, assets, drawables and http).
 */
public class ContextHelper extends BaseImageDownloader {

    public ContextHelper(Context context) {
        super(context);
    }
}
