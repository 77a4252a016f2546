// Stand-in for subsampling-scale-image-view's ImageSource (3.10.0 fails to link for file paths): holds an image file path.
package com.davemorrissey.labs.subscaleview;

public final class ImageSource {
    final String path;

    private ImageSource(String path) {
        this.path = path;
    }

    public static ImageSource uri(String uri) {
        return new ImageSource(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
    }
}
