package core.security.intruder.callback;

import java.util.TreeMap;

/**
 * Receives what HiddenCameraCapture took: the file it wrote and its bytes.
 */
public interface CaptureCallback {

    void onPictureCaptured(String imagePath, byte[] imageData);

    void onPicturesCaptured(TreeMap<String, byte[]> pictures);
}
