/*
 * Callback that ShakeDetector.notifyListeners invokes once per detected shake.
 */
package app.shake;

public abstract class ShakeListener {
    public abstract void onShake();
}
