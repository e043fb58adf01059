package vitamins.samsung.activity.fragment.diagnose;

import android.hardware.Camera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The phone's camera as the host plays it: Robolectric's takePicture hands the callbacks an empty
 * picture, a phone's camera hands the JPEG callback a picture of the preview size.
 */
@Implements(Camera.class)
public class PhoneCamera extends ShadowCamera {

    @RealObject Camera camera;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB), "jpg", picture);
            if (shutter != null) shutter.onShutter();
            if (jpeg != null) jpeg.onPictureTaken(picture.toByteArray(), camera);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
