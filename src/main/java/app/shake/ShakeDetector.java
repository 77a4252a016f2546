/*
 * Turns accelerometer readings into a shake signal for registered ShakeListener objects. After
 * register, onSensorChanged stores each changed reading as a per-axis delta Sample and calls
 * detectShake at most every 200 ms on the last 1.5 seconds of samples. On a shake it clears the
 * samples and the previous reading, notifies every listener and ignores input for one second.
 */
package app.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class ShakeDetector implements SensorEventListener {

    public class Sample {
        public Sample(float dx, float dy, float dz, long ts) {
            this.dx = dx;
            this.dy = dy;
            this.dz = dz;
            timestamp = ts;
        }

        public float dx;
        public float dy;
        public float dz;
        public long timestamp;
    }

    /**
     * Samples are appended in arrival order, so timestamps rise from front to back; detectShake
     * relies on this to drop old samples from the front.
     */
    public List<Sample> samples = new ArrayList<Sample>();
    public SensorManager sensorManager;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Zero means no shake yet, which lets onSensorChanged skip the one-second mute check.
     */
    public long lastShakeTime = 0;
    /**
     * This starts at 0, so the first stored sample always triggers detectShake.
     */
    public long lastBatchTime;
    /**
     * Previous reading; a 0 on any axis means there is no baseline, so no delta is stored for the
     * next reading.
     */
    public float lastX = 0;
    public float lastY = 0;
    public float lastZ = 0;
    public ArrayList<ShakeListener> listeners = new ArrayList<ShakeListener>();

    public void addListener(ShakeListener l) {
        listeners.add(l);
    }

    public void detectShake() {
        final int MaxDeltas = 7;
        final float NoiseLevel = 2;
        long nowMillis = System.currentTimeMillis();
        long nowWindow = nowMillis - 1500;

        // keep only the samples of the last 1.5 seconds
        while (samples.size() > 0 && samples.get(0).timestamp < nowWindow)
            samples.remove(0);

        // per axis, count swings past the noise level in each direction
        int countx = 0;
        int countxNeg = 0;


        // Tracks the last swing direction, so a run of readings past the noise level on one side
        // counts once. For example, dx values 3, 4, -3, 5 give countx 2 and countxNeg 1.
        int x0 = 0;
        for (Sample s : samples) {

            float dx = s.dx;
            if (dx > NoiseLevel && x0 < 1) {
                countx++;
                x0 = 1;
            }
            if (dx < -NoiseLevel && x0 > -1) {
                countxNeg++;
                x0 = -1;
            }
        }


        int county = 0;
        int countyNeg = 0;
        int y0 = 0;
        for (Sample s : samples) {
            float d = s.dy;
            if (d > NoiseLevel && y0 < 1) {
                county++;
                y0 = 1;
            }
            if (d < -NoiseLevel && y0 > -1) {
                countyNeg++;
                y0 = -1;
            }
        }


        int countz = 0;
        int countzNeg = 0;
        int z0 = 0;
        for (Sample s : samples) {
            float d = s.dz;
            if (d > NoiseLevel && z0 < 1) {
                countz++;
                z0 = 1;
            }
            if (d < -NoiseLevel && z0 > -1) {
                countzNeg++;
                z0 = -1;
            }
        }


        // A shake needs at least 7 swings in each direction on one axis within the 1.5 second
        // window; the y and z loops count the same way as x.
        if ((countx >= MaxDeltas && countxNeg >= MaxDeltas) || (county >= MaxDeltas && countyNeg >= MaxDeltas)
                || (countz >= MaxDeltas && countzNeg >= MaxDeltas)) {
            lastShakeTime = System.currentTimeMillis();
            // Zeroing the last reading makes the next accepted reading only a new baseline, so no
            // delta spans the mute period.
            lastX = 0;
            lastY = 0;
            lastZ = 0;
            samples.clear();
            notifyListeners();
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    public void register() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    public void notifyListeners() {
        for (ShakeListener l : listeners)
            l.onShake();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
            return;
        long now = System.currentTimeMillis();
        // ignore readings for a second after a detected shake
        if (lastShakeTime != 0 && now - lastShakeTime < 1000) {
            return;
        }

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Each delta is previous minus current. A reading identical to the previous one, or one
        // with no baseline, adds no sample but still becomes the new baseline below.
        if ((lastX != 0) && (lastY != 0) && (lastZ != 0) && !(lastX == x && lastY == y && lastZ == z)) {
            samples.add(new Sample(lastX - x, lastY - y, lastZ - z, now));

            if (now - lastBatchTime > 200) {
                lastBatchTime = now;
                detectShake();
            }
        }
        lastX = x;
        lastY = y;
        lastZ = z;
    }

}
