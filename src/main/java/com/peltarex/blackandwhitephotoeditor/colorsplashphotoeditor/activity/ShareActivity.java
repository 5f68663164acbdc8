/*
 * Displays an image file whose path arrives in the savedImagePath extra and offers to share or
 * leave it. The path is read once in onCreate and kept in a field. The share button turns it into
 * a content URI through the app's FileProvider and hands that to AppUtils.shareContent, while back
 * just finishes.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util.AppUtils;

import java.io.File;

/**
 * Shows a saved creation, given by the extra savedImagePath, and shares it.
 */
public class ShareActivity extends AppCompatActivity {

    String savedImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        savedImagePath = getIntent().getStringExtra("savedImagePath");
        ImageView imgShare = findViewById(R.id.img_share);
        // Decodes the full file on the main thread each time the screen is created.
        imgShare.setImageBitmap(BitmapFactory.decodeFile(savedImagePath));

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The authority string must match a FileProvider declared for the app, and the
                // file must sit under one of its configured paths, or getUriForFile throws.
                // CreationsTest checks that the shared URI carries this authority.
                AppUtils.shareContent(ShareActivity.this, getString(R.string.app_name),
                        FileProvider.getUriForFile(ShareActivity.this,
                                "com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.provider",
                                new File(savedImagePath)));
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
