/*
 * Callbacks CameraPreview fires after restarting preview and after each layout.
 */
package vitamins.samsung.activity.util;

public interface PreviewListener {
    public void onCreatedListener();
    public void onLayoutListener(boolean laidOut);
}
