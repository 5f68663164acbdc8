/*
 * Runs a paged tutorial in one screen by swapping the image, text and button label in place
 * instead of using separate screens. The page index is the only state. It starts at 0 and is
 * rendered once in onCreate. Each Next click either moves to the following page and renders it
 * again, or finishes the activity when the last page is already shown.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;

/**
 * The tutorial: one page per step. Next moves on; on the last page it closes the tutorial.
 */
public class IntroSliderActivity extends AppCompatActivity {

    /**
     * Paired by index with TEXTS, so both arrays must keep the same length; showPage reads both
     * with the same page index.
     */
    private static final int[] PICTURES = {R.drawable.bg_default, R.drawable.splash_t_01,
            R.drawable.splash_s_00, R.drawable.ic_twice};
    private static final String[] TEXTS = {"Pick a photo from the camera or the gallery",
            "Choose a splash shape", "Brush the colour back where you want it", "Save and share your creation"};

    /**
     * Stays between 0 and TEXTS.length - 1; the click handler finishes instead of incrementing
     * past the last page.
     */
    int page = 0;
    ImageView imgIntro;
    TextView txtIntro;
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_slider);
        imgIntro = findViewById(R.id.img_intro);
        txtIntro = findViewById(R.id.txt_intro);
        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last page is found from TEXTS.length. With four texts, the click on page 3
                // finishes the activity, so four Next clicks close the tutorial.
                if (page == TEXTS.length - 1) {
                    finish();
                } else {
                    page++;
                    showPage();
                }
            }
        });
        // Renders page 0 before any click; without it the views would keep whatever the layout
        // shows.
        showPage();
    }

    private void showPage() {
        imgIntro.setImageResource(PICTURES[page]);
        txtIntro.setText(TEXTS[page]);
        // The label switches to Done on the same index that makes the next click finish.
        btnNext.setText(page == TEXTS.length - 1 ? "Done" : "Next");
    }
}
