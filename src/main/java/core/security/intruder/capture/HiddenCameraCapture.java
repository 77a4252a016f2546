package core.security.intruder.capture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import core.security.intruder.callback.CaptureCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TreeMap;

/**
 * Takes one picture with the front camera without showing a preview, writes it to the cache
 * folder and hands the file and its bytes to the callback. Does nothing without a front camera.
 */
public class HiddenCameraCapture {

    public Camera camera;

    public void takePicture(final Context context, final CaptureCallback callback) {
        int frontId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontId = i;
                break;
            }
        }
        if (frontId < 0) {
            return;
        }
        try {
            camera = Camera.open(frontId);
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    cam.stopPreview();
                    cam.release();
                    camera = null;
                    try {
                        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_capture.jpg");
                        FileOutputStream out = new FileOutputStream(file);
                        out.write(data);
                        out.close();
                        callback.onPictureCaptured(file.getAbsolutePath(), data);
                        TreeMap<String, byte[]> pictures = new TreeMap<String, byte[]>();
                        pictures.put(file.getAbsolutePath(), data);
                        callback.onPicturesCaptured(pictures);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }
}
