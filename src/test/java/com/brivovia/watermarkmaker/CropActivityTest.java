/*
 * Drives the crop screen from the home screen's camera button: the test plays the camera by
 * writing a JPEG to the URI the capture intent names and returning RESULT_OK, then starts
 * CropActivity from the intent Home started and checks the square stored in LogoApplication. A
 * second test gives an unopenable file URI and expects the error toast and a finishing screen.
 */
package com.brivovia.watermarkmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import com.brivovia.watermarkmaker.application.LogoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

/** Job 5: the crop screen, opened by the camera path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    @Test
    public void cropKeepsTheCentredSquareOfThePhoto() throws Exception {
        HomeActivityTest.grant();
        HomeActivity home = HomeActivityTest.launch();
        home.findViewById(R.id.ll_camera).performClick();
        // The capture intent is read from the for-result list; its EXTRA_OUTPUT is the only place
        // the photo's URI is handed over.
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();

        // The camera app's part: a 40x30 photo, red at its left 5 columns, blue at its right 5.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 5, 30, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(35, 0, 40, 30, paint);
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream stream = home.getContentResolver().openOutputStream(out)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        }
        // Null data mirrors a camera that writes to EXTRA_OUTPUT and returns no Intent.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        crop.findViewById(R.id.btn_crop).performClick();
        Bitmap result = ((LogoApplication) crop.getApplication()).getBitmapResult();
        // side = min(40, 30) = 30 and the left offset is (40 - 30) / 2 = 5, so the square spans
        // source columns 5 to 34 and drops both coloured bands.
        assertEquals(30, result.getWidth());
        assertEquals(30, result.getHeight());
        // Result columns 3 and 26 map to source columns 8 and 31, both green; the loose thresholds
        // allow for JPEG loss even at quality 100.
        for (int x : new int[] {3, 26}) {
            int pixel = result.getPixel(x, 15);
            assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60);
        }
    }

    @Test
    public void anUnreadableImageClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("STRING_I_NEED", "file:///nowhere/none.jpg");
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // openInputStream fails on the missing file, CropActivity's catch leaves bitmap null, and
        // onCreate calls finish before the crop button is wired.
        assertTrue(crop.isFinishing());
        assertEquals("Can't open this image", ShadowToast.getTextOfLatestToast());
    }
}
