/*
 * Shows the exit prompt and wires its two buttons: Yes ends this screen together with every
 * activity below it in the same task, while No finishes only this screen so the one that started
 * it shows again.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;

/**
 * Asks before leaving: Yes closes the app, No goes back to the home screen.
 */
public class Exit_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity rather than finish, so the home screen underneath closes too and
                // nothing of the app stays on screen.
                finishAffinity();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
