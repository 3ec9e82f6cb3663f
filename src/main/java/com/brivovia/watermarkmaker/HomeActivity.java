/*
 * Builds a home screen with two entries, camera capture and gallery import, each gated on the
 * storage and camera permissions. Both routes end by starting CropActivity with the chosen image's
 * URI as a string extra under "STRING_I_NEED". The camera route first creates a file, wraps it in
 * a FileProvider URI and keeps it in mImageUri. That URI survives activity recreation through
 * onSaveInstanceState and onCreate, and is read back in onActivityResult. On creation the screen
 * also starts in-app billing; when the inventory query returns, each owned product sets a static
 * flag in iapvar.
 */
package com.brivovia.watermarkmaker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brivovia.watermarkmaker.iap.iapvar;
import com.brivovia.watermarkmaker.util.IabHelper;
import com.brivovia.watermarkmaker.util.IabResult;
import com.brivovia.watermarkmaker.util.Inventory;
import com.brivovia.watermarkmaker.util.Purchase;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeActivity extends AppCompatActivity {

    /**
     * Bound in onCreate to the two tappable layouts; each click listener checks permissions before
     * it launches its picker.
     */
    LinearLayout llCamera=null;
    LinearLayout llImport=null;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they only
     * need to differ from each other.
     */
    final int SELECT_IMAGE = 11;
    final int CAMERA_REQUEST = 12;
    /**
     * Output location handed to the camera app. It is set before the capture starts and read when
     * the result returns, because the camera path does not use the result intent.
     */
    private Uri mImageUri;
    String mCurrentPhotoPath;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created in checkInApp; its setup and query callbacks run later and on their own schedule, so
     * the inventory callback rechecks it for null.
     */
    IabHelper mHelper;




    /**
     * Restores the pending camera URI first, so a camera result that arrives after the activity
     * was recreated still finds it. Then it wires the click handlers, requests permissions up
     * front if any are missing, and starts billing setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (savedInstanceState != null) {
            mImageUri = savedInstanceState.getParcelable("mImageUri");
        }
        Fabric.with(this, new Crashlytics());
        mFirebaseAnalytics=FirebaseAnalytics.getInstance(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        llCamera=findViewById(R.id.ll_camera);
        llImport=findViewById(R.id.ll_import);

        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("pesan","Camera");
                // When permissions are missing, the tap only raises the permission request; the
                // capture does not start on that same tap.
                if (!hasPermissions(HomeActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(HomeActivity.this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    File photoFile = null;
                    try {
                        // The file is created before launch so the camera has a concrete target;
                        // if creation throws, the tap is logged and dropped.
                        photoFile = createTemporaryFile("picture", ".jpg");
                    } catch (Exception ex) {
                        Log.v("pesan", "Can't create file to take picture!");
                        return;
                    }
                    // The authority is the package name plus a fixed suffix; getUriForFile throws
                    // unless a FileProvider with exactly that authority is declared for the app
                    // and covers the file's folder.
                    mImageUri = FileProvider.getUriForFile(HomeActivity.this, getApplicationContext().getPackageName() + ".com.brivovia.watermarkmaker.provider", photoFile);
                    // With EXTRA_OUTPUT the camera writes the full image to this URI and returns
                    // no image in the result intent, so onActivityResult relies on mImageUri.
                    i.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                    startActivityForResult(i, CAMERA_REQUEST);
                }
            }
        });

        llImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasPermissions(HomeActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(HomeActivity.this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    Log.d("pesan", "import");
                    // ACTION_GET_CONTENT with an image MIME type lets any content source pick a
                    // picture; the chooser always shows the app list, and the picked item's URI
                    // comes back in the result intent's data.
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_IMAGE);
                }
            }
        });

        // Asks for both permissions at launch, so that a first tap on either entry can usually
        // proceed at once.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);

        }

        // In-App Billing initialization
        checkInApp();
    }

    /**
     * Request code for the permission dialog. PERMISSIONS holds the two permissions, and the same
     * pair is checked and requested on both paths.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA};

    /**
     * Returns false at the first permission that is not granted; an empty list yields true. Below
     * Android 6.0 (API 23) permissions are granted at install, so it returns true without
     * checking. It also returns true when context or permissions is null.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Static, so it is shared by all instances; it is true only between onStart and onStop. The
     * billing setup callback checks it before querying.
     */
    static boolean active = false;

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    /**
     * Creates the billing helper with the public key string from resources, then chains two async
     * steps: setup, then an inventory query for six product IDs. Results are stored only as static
     * iapvar flags, which live as long as the process.
     */
    private void checkInApp(){
        String base64EncodedPublicKey=getString(R.string.base64_encoded);
        mHelper = new IabHelper(HomeActivity.this, base64EncodedPublicKey);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.d("pesan","In-app Billing setup failed ");
                }else{
                    Log.d("pesan","In-app Billing is set up OK ");
                }

                // Query the inventory of owned products.
                Log.d("pesan","Setup successful. Querying inventory.");
                try {
                    // These IDs are queried with their details, and the inventory callback checks
                    // the same strings one by one. Adding a product means editing both the list
                    // and the checks.
                    ArrayList<String> skuList = new ArrayList<String>();
                    skuList.add("com.brivovia.watermarkmaker.watermark_v1");
                    skuList.add("com.brivovia.watermarkmaker.overlay_v1");
                    skuList.add("com.brivovia.watermarkmaker.filter_v1");
                    skuList.add("com.brivovia.watermarkmaker.sticker_v1");
                    skuList.add("com.brivovia.watermarkmaker.font_v1");
                    skuList.add("com.brivovia.watermarkmaker.allproduct_v1");
                    // The query starts only while the activity is started; if setup finishes after
                    // onStop, no flags are set from this setup.
                    if(mHelper!=null && skuList!=null && active) {
                        // The first argument (true) asks for product details as well as purchases,
                        // and the null passes no subscription IDs.
                        mHelper.queryInventoryAsync(true, skuList, null, new IabHelper.QueryInventoryFinishedListener() {
                            @Override
                            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                                // Returns without touching any flag when the helper is gone or the
                                // query failed, so every flag keeps its previous value.
                                if (mHelper==null || result.isFailure())return;


                                // Each owned product turns on its own flag. This callback only
                                // ever sets flags to true, never to false.
                                if (inv.hasPurchase("com.brivovia.watermarkmaker.watermark_v1")) {
                                    Log.d("pesan", "bayar=com.brivovia.watermarkmaker.watermark_v1");
                                    iapvar.watermark_v1 = true;
                                }

                                if (inv.hasPurchase("com.brivovia.watermarkmaker.overlay_v1")) {
                                    Log.d("pesan", "bayar=com.brivovia.watermarkmaker.overlay_v1");
                                    iapvar.overlay_v1 = true;
                                }

                                if (inv.hasPurchase("com.brivovia.watermarkmaker.filter_v1")) {
                                    Log.d("pesan", "bayar=com.brivovia.watermarkmaker.filter_v1");
                                    iapvar.filter_v1 = true;
                                }

                                if (inv.hasPurchase("com.brivovia.watermarkmaker.sticker_v1")) {
                                    Log.d("pesan", "bayar=com.brivovia.watermarkmaker.sticker_v1");
                                    iapvar.sticker_v1 = true;
                                }

                                if (inv.hasPurchase("com.brivovia.watermarkmaker.font_v1")) {
                                    Log.d("pesan", "bayar=com.brivovia.watermarkmaker.font_v1");
                                    iapvar.font_v1 = true;
                                }

                                // The bundle product sets every single-feature flag plus its own,
                                // so a check on any one feature passes. For example, owning only
                                // allproduct_v1 leaves all six flags true.
                                if (inv.hasPurchase("com.brivovia.watermarkmaker.allproduct_v1")) {
                                    iapvar.watermark_v1 = true;
                                    iapvar.overlay_v1 = true;
                                    iapvar.filter_v1 = true;
                                    iapvar.allproduct_v1 = true;
                                    iapvar.sticker_v1 = true;
                                    iapvar.font_v1 = true;
                                    Log.d("pesan", "bayar=com.brivovia.watermarkmaker.allproduct_v1");
                                }

                                Log.d("pesan","sudah cek semua pur="+inv.getAllPurchases().size());
                                Log.d("pesan","sudah cek semua det="+inv.mSkuMap.size());

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!iapvar.allproduct_v1){
                                        }
                                    }
                                });

                                boolean consume = false;
                                if (consume) {
                                    if (inv.hasPurchase("com.brivovia.watermarkmaker.filter_v1")) {
                                        try {
                                            mHelper.consumeAsync(inv.getPurchase("com.brivovia.watermarkmaker.filter_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                @Override
                                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                    Log.d("pesan", "consume finished");
                                                }
                                            });
                                        } catch (IabHelper.IabAsyncInProgressException e1) {

                                        }
                                    }

                                    if (inv.hasPurchase("com.brivovia.watermarkmaker.watermark_v1")) {
                                        try {
                                            mHelper.consumeAsync(inv.getPurchase("com.brivovia.watermarkmaker.watermark_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                @Override
                                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                    Log.d("pesan", "consume finished");
                                                }
                                            });
                                        } catch (IabHelper.IabAsyncInProgressException e1) {

                                        }
                                    }

                                    if (inv.hasPurchase("com.brivovia.watermarkmaker.overlay_v1")) {
                                        try {
                                            mHelper.consumeAsync(inv.getPurchase("com.brivovia.watermarkmaker.overlay_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                @Override
                                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                    Log.d("pesan", "consume finished");
                                                }
                                            });
                                        } catch (IabHelper.IabAsyncInProgressException e1) {

                                        }
                                    }

                                    if (inv.hasPurchase("com.brivovia.watermarkmaker.sticker_v1")) {
                                        try {
                                            mHelper.consumeAsync(inv.getPurchase("com.brivovia.watermarkmaker.sticker_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                @Override
                                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                    Log.d("pesan", "consume finished");
                                                }
                                            });
                                        } catch (IabHelper.IabAsyncInProgressException e1) {

                                        }
                                    }

                                    if (inv.hasPurchase("com.brivovia.watermarkmaker.font_v1")) {
                                        try {
                                            mHelper.consumeAsync(inv.getPurchase("com.brivovia.watermarkmaker.font_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                @Override
                                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                    Log.d("pesan", "consume finished");
                                                }
                                            });
                                        } catch (IabHelper.IabAsyncInProgressException e1) {

                                        }
                                    }

                                    if (inv.hasPurchase("com.brivovia.watermarkmaker.allproduct_v1")) {
                                        try {
                                            mHelper.consumeAsync(inv.getPurchase("com.brivovia.watermarkmaker.allproduct_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                @Override
                                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                    Log.d("pesan", "consume finished");
                                                }
                                            });
                                        } catch (IabHelper.IabAsyncInProgressException e1) {

                                        }
                                    }
                                }

                            }

                        });
                    }

                } catch (IabHelper.IabAsyncInProgressException e) {}
            }
        });
    }
    private void bannerIklan(){
        MobileAds.initialize(getApplicationContext(), getString(R.string.app_unit_id));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }
    /**
     * Creates a uniquely named file, made of part, random digits and ext, in a hidden .tempo
     * folder at the root of shared external storage, and makes the folder first if needed. This
     * depends on the storage permission that the camera tap checks first. part must be at least
     * three characters, or createTempFile throws.
     */
    private File createTemporaryFile(String part, String ext) throws Exception
    {
        File tempDir= Environment.getExternalStorageDirectory();
        tempDir=new File(tempDir.getAbsolutePath()+"/.tempo/");
        if(!tempDir.exists())
        {
            tempDir.mkdirs();
        }
        File tempFile = File.createTempFile(part, ext, tempDir);

        tempFile.deleteOnExit();
        return tempFile;
    }
    /**
     * The key must match the one read back in onCreate, or a camera result that arrives after
     * recreation would see a null URI.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keep the camera's output URI, as the screen may be rebuilt while the camera is in front
        outState.putParcelable("mImageUri", mImageUri);
    }

    /**
     * Sends both pickers' results to CropActivity with the image URI as a string under
     * STRING_I_NEED. A result whose code is not RESULT_OK, such as a cancel, matches neither
     * branch and does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera branch ignores data and uses the stored URI, because the output location was
        // fixed before launch. The null check skips the crop step when no URI was kept.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            Log.d("pesan", "uri=" + mImageUri);
            if(mImageUri!=null) {
                Intent i = new Intent(HomeActivity.this, CropActivity.class);
                Log.d("pesan", "uri=" + mImageUri);
                i.putExtra("STRING_I_NEED", mImageUri.toString());
                startActivity(i);
            }
        }
        // The gallery branch takes the picked item's URI from data.getData().
        if(requestCode == SELECT_IMAGE && resultCode == RESULT_OK && data!=null){
            Intent i = new Intent(HomeActivity.this, CropActivity.class);
            i.putExtra("STRING_I_NEED", data.getData().toString());
            startActivity(i);
        }
    }
}
