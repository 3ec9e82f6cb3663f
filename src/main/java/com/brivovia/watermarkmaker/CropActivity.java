package com.brivovia.watermarkmaker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivovia.watermarkmaker.application.LogoApplication;

import java.io.InputStream;

/**
 * Shows the image whose URI HomeActivity passes under "STRING_I_NEED" (the camera's FileProvider
 * URI or the gallery's) and crops it to its largest centred square, which is kept in
 * LogoApplication's bitmapResult.
 */
public class CropActivity extends AppCompatActivity {

    ImageView ivImage = null;
    Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ivImage = findViewById(R.id.iv_image);

        // A missing extra, a URI that can't be opened and data that isn't an image all end here.
        try {
            InputStream in = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("STRING_I_NEED")));
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            Toast.makeText(this, "Can't open this image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ivImage.setImageBitmap(bitmap);

        findViewById(R.id.btn_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
                ((LogoApplication) getApplication()).setBitmapResult(square);
                ivImage.setImageBitmap(square);
            }
        });
    }
}
