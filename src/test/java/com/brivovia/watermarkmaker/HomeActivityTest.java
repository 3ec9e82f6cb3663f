/*
 * Exercises the home screen: launching through the manifest's launcher intent, the permission
 * request, the camera button creating a file under .tempo in external storage and handing its
 * FileProvider URI to the camera, and the import button's image chooser. Each accepted result must
 * start CropActivity with the image URI as a string extra. CropActivityTest reuses these helpers,
 * so changing them affects both classes.
 */
package com.brivovia.watermarkmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;

/** Jobs 1 to 3: the home screen, its camera and its gallery import. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Order matters: the launch test compares it element by element with the array Home requests.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    static HomeActivity launch() {
        return start().get();
    }

    /** Starts the manifest's launcher activity, as Android does. */
    static ActivityController<HomeActivity> start() {
        // FileProvider keeps the roots it first finds for the whole process, while Robolectric
        // gives each test a new external storage: the tests share one.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "external-storage").toAbsolutePath());
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher is any activity other than HomeActivity.
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, launcher).setup();
    }

    /**
     * Grants both permissions on the application's shadow; call it before launching or clicking in
     * any test that expects the camera or picker to start.
     */
    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /**
     * Pops the next started activity, so call it once for each start expected.
     */
    static void assertOpensCrop(HomeActivity home, Uri image) {
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(image.toString(), crop.getStringExtra("STRING_I_NEED"));
    }

    @Test
    public void homeOpensFullScreenWithBothButtonsAndAsksForPermissions() {
        HomeActivity home = launch();
        assertTrue(home.findViewById(R.id.ll_camera).isShown());
        assertTrue(home.findViewById(R.id.ll_import).isShown());
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Nothing was granted before launch, so launching records a request for both permissions.
        assertArrayEquals(PERMISSIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void cameraTakesAPhotoIntoTheProviderAndOpensCrop() {
        grant();
        ActivityController<HomeActivity> started = start();
        HomeActivity home = started.get();
        home.findViewById(R.id.ll_camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        // startActivityForResult also lands in the plain started list; clearing it keeps the
        // capture intent from being read as the crop start further down.
        shadowOf(home).clearNextStartedActivities();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(home.CAMERA_REQUEST, capture.requestCode);
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(home.getPackageName() + ".com.brivovia.watermarkmaker.provider", photo.getAuthority());
        // The file already exists when the capture intent is recorded, so Home creates it before
        // starting the camera.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".tempo/" + photo.getLastPathSegment()).isFile());

        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        // A cancelled capture starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertOpensCrop(home, photo);

        // Android may rebuild the screen while the camera is in front; the photo still reaches Crop.
        HomeActivity restored = started.recreate().get();
        // The restored screen is a new instance, so reaching Crop with the same URI shows the
        // photo's URI survives recreation; onActivityResult is called directly because the old
        // instance started the capture.
        restored.onActivityResult(restored.CAMERA_REQUEST, Activity.RESULT_OK, null);
        assertOpensCrop(restored, photo);
    }

    @Test
    public void cameraWithoutStorageForThePhotoOpensNothing() {
        grant();
        HomeActivity home = launch();
        // pom.xml is a regular file, so no .tempo folder can be made under it; the camera intent
        // is then not started at all, which is why nothing is left to read.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("pom.xml").toAbsolutePath());
        home.findViewById(R.id.ll_camera).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void withoutPermissionsTheButtonsOnlyAsk() {
        for (int button : new int[] {R.id.ll_camera, R.id.ll_import}) {
            // Granting again on each pass undoes the previous pass's CAMERA denial.
            grant();
            HomeActivity home = launch();
            // Denied after launch, so only the click's check sees it; one missing permission is
            // enough to block either button.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
            home.findViewById(button).performClick();
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
            // The permission request is the only start: neither the camera nor the picker follows
            // it.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void importPicksAnImageAndOpensCrop() {
        grant();
        HomeActivity home = launch();
        home.findViewById(R.id.ll_import).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).clearNextStartedActivities();
        assertEquals(home.SELECT_IMAGE, pick.requestCode);
        // The GET_CONTENT intent travels wrapped in a chooser, as its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        Intent content = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());

        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, null);
        // RESULT_OK with no data Intent carries no URI, so nothing starts.
        assertNull(shadowOf(home).getNextStartedActivity());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertOpensCrop(home, picked);
    }
}
