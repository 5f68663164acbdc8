/*
 * Builds a scrollable bar of 28 numbered splash-shape buttons plus an "original" button, and
 * reports which one the user taps. The views are inflated and wired once in the constructor: each
 * shape button gets a click handler carrying its own index from 1 to 28, and the ly_ori row gets a
 * handler for the original button. A tap on a shape goes to the registered
 * OnSplashBarChangeListener and also updates shared state through AppState.mainActivity and
 * AppState.enabled. After every fifth shape tap, one tap may show an interstitial ad held in
 * Utills. Callers can reset or highlight buttons, switch the original button's background and
 * scroll the bar to a given position.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Customviews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Utills;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util.AppState;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.shape.MainActivity;

public class EffectBarView extends LinearLayout {

    /**
     * One field per button in the inflated layout, filled by initView; every method that touches
     * them assumes initView has already run, which both constructors ensure.
     */
    private ShapeSelectView shape1, shape2, shape3, shape4, shape5, shape6, shape7, shape8, shape9, shape10,
            shape11, shape12, shape13, shape14, shape15, shape16, shape17, shape18, shape19, shape20, shape21,
            shape22, shape23, shape24, shape25, shape26, shape27, shape28;
    /**
     * Background switched by changeOriBg between splash00 and splash_s_00.
     */
    ImageView img_ori;

    /**
     * Stays null until setOnSplashBarChangeListener is called; click handlers check for null, so
     * taps before then skip the listener and the AppState updates.
     */
    private OnSplashBarChangeListener mListener;
    /**
     * Index of the last tapped shape. It starts at 0, which no button uses, so the first tap on
     * any shape always counts as a change and resets the bar.
     */
    private int mCurSplashShape = 0;

    /**
     * Passed to every button's iniData on reset; this class never reassigns it.
     */
    private ShapeSelectView.StyleBtnMode styleBtnMode = ShapeSelectView.StyleBtnMode.STYLE_1;

    /**
     * Kept for the online check made before showing an ad.
     */
    Context mContext;


    /**
     * Callback for the owner of the bar; it receives only button indices and never the views.
     */
    public static interface OnSplashBarChangeListener {

        /**
         * shapeIndex is the 1-based number given to SplashClick in initView, in the range 1 to 28.
         */
        public void clickSplash(int shapeIndex);

        /**
         * Sent when the ly_ori row is tapped.
         */
        public void clickOriFunc();
    }

    /**
     * Both constructors inflate view_toolbar_effect into this view and look up img_ori. The
     * inflate must come before initView, whose findViewById calls need the inflated children.
     */
    public EffectBarView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_toolbar_effect, this, true);
        img_ori = findViewById(R.id.img_ori);
        initView();
    }

    /**
     * Used for XML inflation.
     */
    public EffectBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_toolbar_effect, this, true);
        img_ori = findViewById(R.id.img_ori);
        initView();
    }

    /**
     * Calls iniData with the current style mode on all 28 buttons, giving every one the same look;
     * no button is highlighted afterwards.
     */
    private void resetButtonBar() {
        shape1.iniData(styleBtnMode);
        shape2.iniData(styleBtnMode);
        shape3.iniData(styleBtnMode);
        shape4.iniData(styleBtnMode);
        shape5.iniData(styleBtnMode);
        shape6.iniData(styleBtnMode);
        shape7.iniData(styleBtnMode);
        shape8.iniData(styleBtnMode);
        shape9.iniData(styleBtnMode);
        shape10.iniData(styleBtnMode);
        shape11.iniData(styleBtnMode);
        shape12.iniData(styleBtnMode);
        shape13.iniData(styleBtnMode);
        shape14.iniData(styleBtnMode);
        shape15.iniData(styleBtnMode);
        shape16.iniData(styleBtnMode);
        shape17.iniData(styleBtnMode);
        shape18.iniData(styleBtnMode);
        shape19.iniData(styleBtnMode);
        shape20.iniData(styleBtnMode);
        shape21.iniData(styleBtnMode);
        shape22.iniData(styleBtnMode);
        shape23.iniData(styleBtnMode);
        shape24.iniData(styleBtnMode);
        shape25.iniData(styleBtnMode);
        shape26.iniData(styleBtnMode);
        shape27.iniData(styleBtnMode);
        shape28.iniData(styleBtnMode);
    }


    /**
     * Resets the main screen and clears AppState.enabled before changing the original button's
     * background, so both branches leave the shape effect turned off.
     */
    public void changeOriBg(boolean isOri) {
        AppState.mainActivity.onReset();
        AppState.enabled = false;
        // When isOri is false the shape buttons are also reset, and img_ori shows the same
        // splash_s_00 drawable that resetButtonBarWithSelect puts on a highlighted shape.
        if (isOri) {
            img_ori.setBackgroundResource(R.drawable.splash00);
        } else {
            resetButtonBar();
            img_ori.setBackgroundResource(R.drawable.splash_s_00);
        }
    }


    /**
     * Public but called by both constructors; a second call would redo the lookups and replace
     * every click handler with a new one.
     */
    public void initView() {
        shape1 = findViewById(R.id.shape1);
        shape2 = findViewById(R.id.shape2);
        shape3 = findViewById(R.id.shape3);
        shape4 = findViewById(R.id.shape4);
        shape5 = findViewById(R.id.shape5);
        shape6 = findViewById(R.id.shape6);
        shape7 = findViewById(R.id.shape7);
        shape8 = findViewById(R.id.shape8);
        shape9 = findViewById(R.id.shape9);
        shape10 = findViewById(R.id.shape10);

        shape11 = findViewById(R.id.shape11);
        shape12 = findViewById(R.id.shape12);
        shape13 = findViewById(R.id.shape13);
        shape14 = findViewById(R.id.shape14);
        shape15 = findViewById(R.id.shape15);
        shape16 = findViewById(R.id.shape16);
        shape17 = findViewById(R.id.shape17);
        shape18 = findViewById(R.id.shape18);
        shape19 = findViewById(R.id.shape19);
        shape20 = findViewById(R.id.shape20);

        shape21 = findViewById(R.id.shape21);
        shape22 = findViewById(R.id.shape22);
        shape23 = findViewById(R.id.shape23);
        shape24 = findViewById(R.id.shape24);
        shape25 = findViewById(R.id.shape25);
        shape26 = findViewById(R.id.shape26);
        shape27 = findViewById(R.id.shape27);
        shape28 = findViewById(R.id.shape28);


        // Each button gets its own t drawable together with the shared splash_s_00 drawable.
        shape1.setBgResource(R.drawable.splash_t_01, R.drawable.splash_s_00);
        shape2.setBgResource(R.drawable.splash_t_02, R.drawable.splash_s_00);
        shape3.setBgResource(R.drawable.splash_t_03, R.drawable.splash_s_00);
        shape4.setBgResource(R.drawable.splash_t_04, R.drawable.splash_s_00);
        shape5.setBgResource(R.drawable.splash_t_05, R.drawable.splash_s_00);
        shape6.setBgResource(R.drawable.splash_t_06, R.drawable.splash_s_00);
        shape7.setBgResource(R.drawable.splash_t_07, R.drawable.splash_s_00);
        shape8.setBgResource(R.drawable.splash_t_08, R.drawable.splash_s_00);
        shape9.setBgResource(R.drawable.splash_t_09, R.drawable.splash_s_00);
        shape10.setBgResource(R.drawable.splash_t_10, R.drawable.splash_s_00);

        shape11.setBgResource(R.drawable.splash_t_11, R.drawable.splash_s_00);
        shape12.setBgResource(R.drawable.splash_t_12, R.drawable.splash_s_00);
        shape13.setBgResource(R.drawable.splash_t_13, R.drawable.splash_s_00);
        shape14.setBgResource(R.drawable.splash_t_14, R.drawable.splash_s_00);
        shape15.setBgResource(R.drawable.splash_t_15, R.drawable.splash_s_00);
        shape16.setBgResource(R.drawable.splash_t_29, R.drawable.splash_s_00);
        shape17.setBgResource(R.drawable.splash_t_17, R.drawable.splash_s_00);
        shape18.setBgResource(R.drawable.splash_t_18, R.drawable.splash_s_00);
        shape19.setBgResource(R.drawable.splash_t_19, R.drawable.splash_s_00);
        shape20.setBgResource(R.drawable.splash_t_20, R.drawable.splash_s_00);

        shape21.setBgResource(R.drawable.splash_t_21, R.drawable.splash_s_00);
        shape22.setBgResource(R.drawable.splash_t_22, R.drawable.splash_s_00);
        shape23.setBgResource(R.drawable.splash_t_23, R.drawable.splash_s_00);
        shape24.setBgResource(R.drawable.splash_t_24, R.drawable.splash_s_00);
        shape25.setBgResource(R.drawable.splash_t_25, R.drawable.splash_s_00);
        shape26.setBgResource(R.drawable.splash_t_26, R.drawable.splash_s_00);
        shape27.setBgResource(R.drawable.splash_t_27, R.drawable.splash_s_00);
        shape28.setBgResource(R.drawable.splash_t_28, R.drawable.splash_s_00);

        // The number given here is the index that clickSplash reports and that
        // resetButtonBarWithSelect and scrollToPos expect.
        SplashClick shapeClick1 = new SplashClick(1);
        SplashClick shapeClick2 = new SplashClick(2);
        SplashClick shapeClick3 = new SplashClick(3);
        SplashClick shapeClick4 = new SplashClick(4);
        SplashClick shapeClick5 = new SplashClick(5);
        SplashClick shapeClick6 = new SplashClick(6);
        SplashClick shapeClick7 = new SplashClick(7);
        SplashClick shapeClick8 = new SplashClick(8);
        SplashClick shapeClick9 = new SplashClick(9);
        SplashClick shapeClick10 = new SplashClick(10);

        SplashClick shapeClick11 = new SplashClick(11);
        SplashClick shapeClick12 = new SplashClick(12);
        SplashClick shapeClick13 = new SplashClick(13);
        SplashClick shapeClick14 = new SplashClick(14);
        SplashClick shapeClick15 = new SplashClick(15);
        SplashClick shapeClick16 = new SplashClick(16);
        SplashClick shapeClick17 = new SplashClick(17);
        SplashClick shapeClick18 = new SplashClick(18);
        SplashClick shapeClick19 = new SplashClick(19);
        SplashClick shapeClick20 = new SplashClick(20);

        SplashClick shapeClick21 = new SplashClick(21);
        SplashClick shapeClick22 = new SplashClick(22);
        SplashClick shapeClick23 = new SplashClick(23);
        SplashClick shapeClick24 = new SplashClick(24);
        SplashClick shapeClick25 = new SplashClick(25);
        SplashClick shapeClick26 = new SplashClick(26);
        SplashClick shapeClick27 = new SplashClick(27);
        SplashClick shapeClick28 = new SplashClick(28);


        // The listener type is ShapeSelectView's own interface, so ShapeSelectView decides when
        // onClick or onClickChange fires.
        shape1.setOnSplashClickListener(shapeClick1);
        shape2.setOnSplashClickListener(shapeClick2);
        shape3.setOnSplashClickListener(shapeClick3);
        shape4.setOnSplashClickListener(shapeClick4);
        shape5.setOnSplashClickListener(shapeClick5);
        shape6.setOnSplashClickListener(shapeClick6);
        shape7.setOnSplashClickListener(shapeClick7);
        shape8.setOnSplashClickListener(shapeClick8);
        shape9.setOnSplashClickListener(shapeClick9);
        shape10.setOnSplashClickListener(shapeClick10);

        shape11.setOnSplashClickListener(shapeClick11);
        shape12.setOnSplashClickListener(shapeClick12);
        shape13.setOnSplashClickListener(shapeClick13);
        shape14.setOnSplashClickListener(shapeClick14);
        shape15.setOnSplashClickListener(shapeClick15);
        shape16.setOnSplashClickListener(shapeClick16);
        shape17.setOnSplashClickListener(shapeClick17);
        shape18.setOnSplashClickListener(shapeClick18);
        shape19.setOnSplashClickListener(shapeClick19);
        shape20.setOnSplashClickListener(shapeClick20);

        shape21.setOnSplashClickListener(shapeClick21);
        shape22.setOnSplashClickListener(shapeClick22);
        shape23.setOnSplashClickListener(shapeClick23);
        shape24.setOnSplashClickListener(shapeClick24);
        shape25.setOnSplashClickListener(shapeClick25);
        shape26.setOnSplashClickListener(shapeClick26);
        shape27.setOnSplashClickListener(shapeClick27);
        shape28.setOnSplashClickListener(shapeClick28);

        OriButtonClick oriClick = new OriButtonClick();

        // The handler is set on the ly_ori container and not on img_ori.
        findViewById(R.id.ly_ori).setOnClickListener(oriClick);
    }


    /**
     * Handles taps for one shape button and remembers its index.
     */
    private class SplashClick implements ShapeSelectView.OnSplashClickListener {

        private int shapeIndex;

        public SplashClick(int index) {
            shapeIndex = index;
        }

        /**
         * Runs the ad counter, notifies the listener, then resets the other buttons only if the
         * selected shape changed.
         */
        @Override
        public void onClick() {
            // The shared counter is checked before it is incremented. Starting from 0, taps 1 to 5
            // raise it to 5; tap 6 sees 5, resets it to 0 and ends at 1; then tap 11 sees 5 again,
            // so after the first six taps an ad can appear on every fifth tap.
            if (MainActivity.count_image_item == 5) {
                MainActivity.count_image_item = 0;
                // Offline, the counter is still reset, so that turn passes with no ad and counting
                // starts again.
                if (Utills.isOnline(mContext)) {
                    Utills.intentclass = null;
                    Utills.intent = null;
                    // The second ad is tried only when the first is null or not loaded; if neither
                    // is ready, no ad is shown, yet the counter has already been reset.
                    if (Utills.interstitial_pre1 != null && Utills.interstitial_pre1.isLoaded()) {
                        Utills.interstitial_pre1.show();
                    } else if (Utills.interstitial_pre2 != null && Utills.interstitial_pre2.isLoaded()) {
                        Utills.interstitial_pre2.show();
                    }

                }
            }
            // The increment runs on every tap, including the tap that just reset the counter.
            MainActivity.count_image_item++;
            // The listener hears about the shape first; onFilterSelected and enabled = true follow
            // only when a listener exists.
            if (mListener != null) {
                mListener.clickSplash(shapeIndex);
                AppState.mainActivity.onFilterSelected();
                AppState.enabled = true;
            }
            // Tapping the shape that is already selected does not reset the bar.
            if (mCurSplashShape != shapeIndex) {
                resetButtonBar();
            }
            // Updated even when there is no listener, so the next tap compares against this shape.
            mCurSplashShape = shapeIndex;
        }

        /**
         * Same notification as onClick but with no ad counting and no reset of the bar, and
         * mCurSplashShape is not changed.
         */
        @Override
        public void onClickChange() {
            if (mListener != null) {
                mListener.clickSplash(shapeIndex);
                AppState.mainActivity.onFilterSelected();
                AppState.enabled = true;
            }
        }
    }

    /**
     * Only forwards the tap; the listener decides whether to call changeOriBg.
     */
    class OriButtonClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mListener != null)
                mListener.clickOriFunc();
        }

    }

    /**
     * reset all button backgrounds, then mark the selected one.
     *
     * @param index [1-28].
     */
    public void resetButtonBarWithSelect(int index) {
        // All buttons are reset first, so at most one ends up with splash_s_00 as its image.
        resetButtonBar();
        ShapeSelectView curShape = null;
        // An index outside 1 to 28, such as 0 or 29, leaves curShape null, so the call only resets
        // the bar.
        switch (index) {
            case 1:
                curShape = shape1;
                break;
            case 2:
                curShape = shape2;
                break;
            case 3:
                curShape = shape3;
                break;
            case 4:
                curShape = shape4;
                break;
            case 5:
                curShape = shape5;
                break;
            case 6:
                curShape = shape6;
                break;
            case 7:
                curShape = shape7;
                break;
            case 8:
                curShape = shape8;
                break;
            case 9:
                curShape = shape9;
                break;
            case 10:
                curShape = shape10;
                break;

            case 11:
                curShape = shape11;
                break;
            case 12:
                curShape = shape12;
                break;
            case 13:
                curShape = shape13;
                break;
            case 14:
                curShape = shape14;
                break;
            case 15:
                curShape = shape15;
                break;
            case 16:
                curShape = shape16;
                break;
            case 17:
                curShape = shape17;
                break;
            case 18:
                curShape = shape18;
                break;
            case 19:
                curShape = shape19;
                break;
            case 20:
                curShape = shape20;
                break;

            case 21:
                curShape = shape21;
                break;
            case 22:
                curShape = shape22;
                break;
            case 23:
                curShape = shape23;
                break;
            case 24:
                curShape = shape24;
                break;
            case 25:
                curShape = shape25;
                break;
            case 26:
                curShape = shape26;
                break;
            case 27:
                curShape = shape27;
                break;
            case 28:
                curShape = shape28;
                break;
        }
        // The selection is shown through setImageResource, while reset goes through iniData.
        if (curShape != null) {
            curShape.setImageResource(R.drawable.splash_s_00);
        }
    }

    /**
     * Scrolls so that the shape at a 1-based position is at the left edge, 1.5 seconds after the
     * call. The Handler is tied to the Looper of the calling thread, so the call needs a thread
     * with a Looper, such as the UI thread.
     */
    public void scrollToPos(final int position) {
        final HorizontalScrollView scroll = findViewById(R.id.ly_scroll);
        final LinearLayout oriLayout = findViewById(R.id.splashShape1);
        // Both views are looked up now, while the width of splashShape1 is only read when the
        // runnable runs.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Every item is taken to be as wide as splashShape1. For example, with a width of
                // 120 px and position 4, scrollX is 120 × 3 = 360; position 1 gives 0.
                int scrollX = oriLayout.getWidth() * (position - 1);
                scroll.smoothScrollTo(scrollX, 0);
            }
        }, 1500);
    }

    /**
     * Replaces any earlier listener; passing null turns off notifications and also the AppState
     * updates made in the click handlers.
     */
    public void setOnSplashBarChangeListener(OnSplashBarChangeListener listener) {
        mListener = listener;
    }

}
