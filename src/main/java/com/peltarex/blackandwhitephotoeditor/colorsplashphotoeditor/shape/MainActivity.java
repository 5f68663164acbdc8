/*
 * Loads a photo from the gallery or camera, downsamples it and applies its EXIF rotation. The
 * photo is shown either in a PhotoInPhotoEffectView masked by a numbered splash shape, or in a
 * ColorSplashView that paints between a grayscale copy and the colour original. The loaded image
 * is written as a JPEG to a hidden temp folder, and shape and brush mode switches reload it from
 * there. bgDefault holds the bitmap being shown, and bgBackup holds a separate unfiltered copy
 * that the tint filters start from. Bottom tabs swap the visible panel, and list taps turn
 * positions into shape indices. Saving draws the whole layout into a bitmap and opens
 * ShareActivity, while counters and a repeating 30-second timer decide when interstitials are
 * shown.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.shape;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Customviews.ColorSplashView;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Customviews.EffectAdapter;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Customviews.EffectBarView;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Customviews.PhotoInPhotoEffectView;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Utills;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Utils;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity.ShareActivity;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util.AdHelper;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util.AppState;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util.AppUtils;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util.BitmapUtil;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util.FeatureGate;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util.RenderScriptHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.lucasr.twowayview.TwoWayView;

/**
 * Acts as the click listener for the black and white background swatches and as the effect bar's
 * listener, so clickSplash and clickOriFunc arrive here when the user taps a shape or the brush
 * button on that bar.
 */
public class MainActivity extends Activity implements View.OnClickListener, EffectBarView.OnSplashBarChangeListener {

    /**
     * Filled by SaveCallback with a drawing of main_layout just before it is written out; being
     * static, it outlives this activity instance.
     */
    public static Bitmap layoutSnapshot;
    /**
     * Unfiltered copy of the loaded photo; updateFilter copies it for every tint and restores it
     * for position 0, and replaceBackup never recycles bgDefault while both fields point at the
     * same bitmap.
     */
    public static Bitmap bgBackup;
    public static View ly_border;
    /**
     * Tap counter shared by NumericCountListener and CharItemListener; onCreate sets it to 1, and
     * the check resets it to 0 before incrementing, so it equals 5 on taps 5, 10, 15 and so on,
     * which is when an interstitial may be shown.
     */
    public static int count_image_item;
    public PhotoInPhotoEffectView photoInPhotoEffectView;
    /**
     * The bitmap currently displayed; computeFrameSize sizes the frame from its dimensions,
     * setBitmap draws it, and photo loads, filters and replaceBackup replace it.
     */
    public static Bitmap bgDefault;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    Bitmap bitmap_filter;
    CharItemAdapter splashStyleAdapter;
    TwoWayView lvItems;
    RenderScriptHelper renderScriptHelper;
    TextItemAdapter splashShapeAdapter;
    EffectAdapter effectAdapter;
    RecyclerView rvFilter;
    RelativeLayout main_layout;
    public static int countAd;
    /**
     * Raised by runnableAd every 30 seconds and cleared when clickSplash uses it or a new photo
     * arrives, so shape taps trigger at most one ad per interval.
     */
    public static boolean flagAd;
    ImageView tempImgSelect;
    Uri uri;
    Bitmap tempBitmap = null;
    /**
     * Grayscale source handed to ColorSplashView in brush mode; setGrayBitmap recycles the
     * previous one before storing the new one.
     */
    Bitmap grayBitmap = null;
    boolean flagProcessing = false;
    boolean flagFirst = true;
    /**
     * Last tint position applied; 0 means no tint, and tapping the current nonzero position again
     * inverts the splash instead of re-tinting.
     */
    int curFilterPos = 0;
    private float screenWidth;
    private float screenHeight;
    private float frameWidth;
    private float frameHeight;
    /**
     * Factor from bitmap pixels to the on-screen frame, set by computeFrameSize and passed with
     * every bitmap handed to the photo view.
     */
    private float scaleImage;
    private View ly_Filter;
    private TextView txt_tab1, txt_tab2, txt_tab3, txt_tab4, txt_tab5;
    private LinearLayout changer123, changerABC;
    private FrameLayout frame_effects;
    private ImageView changer, img_loder;
    private ColorSplashView colorSplashView;
    private FrameLayout ly_content;
    private LinearLayout relative_text;
    private View ly_bottom_effect;
    private EffectBarView effectBar = null;
    /**
     * Its parity picks the list the toggle button shows (even numeric, odd character);
     * CharTabListener and ToggleTabListener both increment it, so each shifts what the other shows
     * next.
     */
    private int effectClickCount = 0;
    // 2561 = splash mode, 2562 = original (brush) mode
    private int effectMode = 2561;
    /**
     * Stays false until the brush button is tapped again while already in brush mode; clickOriFunc
     * passes the old value to setReverse and only then sets it to true.
     */
    private boolean reverseMode = false;
    private View rl_filters;
    private View rl_changeBorder;
    private View saveBtn;
    private View newBtn;
    private ImageView iv_black, iv_white;
    private String[] listItem;
    private DiscreteSeekBar seekBar_Border;
    /**
     * Photo-load counter cycling through 0, 1 and 2; a load seen at 0 may show an interstitial,
     * which happens on loads 1, 4, 7 and so on.
     */
    int count_image = 0;
    Handler handlerAd = null;
    /**
     * Re-posts itself on handlerAd, so once started it runs every 30 seconds until onDestroy or a
     * photo load removes it; each run only raises flagAd.
     */
    Runnable runnableAd = new Runnable() {
        @Override
        public void run() {
            Log.e("handler", "complete");
            flagAd = true;
            handlerAd.postDelayed(runnableAd, 30000);
        }
    };

    boolean flagShowAd = false;

    /**
     * Picks a decode sample size from bounds read in a first pass. A fitting image gets 1;
     * otherwise the smaller of the rounded height and width ratios is used. That value is then
     * raised until the decoded pixel count is at most twice maxWidth*maxHeight. Example: 4000x3000
     * against 1024x1024 gives round(2.93)=3 and round(3.91)=4, so 3; 12,000,000/9 ≈ 1.33M is below
     * 2,097,152, so 3 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options bmOptions, int maxWidth, int maxHeight) {
        int height = bmOptions.outHeight;
        int width = bmOptions.outWidth;

        if (height <= maxHeight && width <= maxWidth) {
            return 1;
        }

        int inSampleSize = Math.round((float) height / maxHeight);
        int widthRatio = Math.round((float) width / maxWidth);
        if (inSampleSize >= widthRatio) {
            inSampleSize = widthRatio;
        }
        // Taking the smaller ratio can leave too many pixels for a long, narrow image, so the
        // divisor keeps growing until the pixel count drops under the limit.
        while ((float) (width * height) / (inSampleSize * inSampleSize) > maxWidth * maxHeight * 2) {
            inSampleSize += 1;
        }

        return inSampleSize;
    }

    /**
     * Returns bmp turned by its EXIF orientation. The unrotated input comes back when the tag is
     * normal, is mirrored, is absent (read as 1) or could not be read because of an IOException.
     */
    private static Bitmap rotateByExif(Context c, Bitmap bmp, Uri uri) {
        ExifInterface exif = null;

        int degree = 0;
        Bitmap rotate = bmp;
        try {
            // ExifInterface gained an InputStream constructor in API 24, so newer devices read
            // tags through the content resolver while older ones treat the URI path as a file
            // path.
            if (Build.VERSION.SDK_INT > 23) {
                InputStream is = c.getContentResolver().openInputStream(uri);
                exif = new ExifInterface(is);
                is.close();
            } else {
                exif = new ExifInterface(uri.getPath());
            }

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                // Only the three pure rotations are handled; every other value, including the
                // mirrored ones, leaves the bitmap unchanged.
                default:
                    return bmp;
            }

            rotate = BitmapUtil.rotateBitmap(bmp, degree);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Decodes in two passes: bounds only, then a downsampled decode, then EXIF rotation. The first
     * pass returns null and only fills outWidth and outHeight. The method returns null when the
     * URI cannot be opened.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri) {

        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;

        Bitmap bmp = null;

        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            bmp = BitmapFactory.decodeStream(is, null, bmpFactoryOptions);
            is.close();

            // Downsample to about 1024x1024 to save memory
            bmpFactoryOptions.inSampleSize = calculateInSampleSize(bmpFactoryOptions, 1024, 1024);
            // Without clearing this flag the second decode would again fill bounds only and return
            // no pixels.
            bmpFactoryOptions.inJustDecodeBounds = false;

            is = context.getContentResolver().openInputStream(uri);
            // The first stream was consumed and closed, so a fresh stream is opened for the real
            // decode.
            bmp = BitmapFactory.decodeStream(is, null, bmpFactoryOptions);
            is.close();
            // Rotation swaps width and height for 90 and 270 degrees, so callers must size frames
            // from the returned bitmap.
            bmp = rotateByExif(context, bmp, uri);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Makes bitmap the working image. computeFrameSize runs first so showSplashShape has a frame
     * size and scale. The temp JPEG must be written before showSplashShape, which reloads the
     * image from that file rather than using bitmap directly.
     */
    private void applyBitmap(Bitmap bitmap) {
        bgDefault = bitmap;
        computeFrameSize();

        // Save bitmap to temp
        saveBitmapToTemp("xsplash_ori_img", bgDefault);

        // A random shape from 1 to 11 is shown and then highlighted on the effect bar so the two
        // stay in step.
        int randomStyle = randomShapeIndex();
        showSplashShape(randomStyle);
        if (effectBar != null) {
            effectBar.resetButtonBarWithSelect(randomStyle);
        }
    }

    /**
     * Swaps in a filtered result and redraws it at the existing scale; the frame size and the temp
     * file stay as they were.
     */
    private void setFilterBitmap(Bitmap bitmap) {
        bgDefault = bitmap;
        setBitmap();
    }

    /**
     * Null and already recycled bitmaps are skipped, so repeated calls on the same bitmap do
     * nothing after the first.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Builds the editor around a bundled default background until the user loads a photo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Restores the camera output URI saved in onSaveInstanceState, so a capture result
        // delivered after recreation can still be decoded from it.
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
        }
        count_image_item = 1;
        countAd = 0;
        flagAd = false;
        handlerAd = new Handler();
        // Starts the 30-second ad timer; onDestroy and each photo load remove it and post it
        // again.
        handlerAd.postDelayed(runnableAd, 30000);
        // Default background image
        bgDefault = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_default);
        // bgBackup starts as the same object as bgDefault, so replaceBackup will not recycle the
        // default image.
        bgBackup = bgDefault;
        renderScriptHelper = new RenderScriptHelper(getApplicationContext());
        // Hook instance
        AppState.mainActivity = this;
        // Compute screen dimensions
        screenWidth = getScreenWidth();
        screenHeight = Utils.getDisplayheightPixels(this);
        // initViews must run before addPhotoView and resetEffects, because both add children to
        // ly_content and frame_effects, which are looked up there.
        initViews();
        addPhotoView();
        // Forced, because effectMode already starts at splash mode and an unforced call would
        // return without building the effect bar or photo view.
        resetEffects(true);
        Handler handler = new Handler();
        // After 100 ms DelayedRenderTask calls applyBitmap on the default background, which writes
        // the temp JPEG and then shows a shape from it.
        handler.postDelayed(new DelayedRenderTask(this), 100);
        splashShapeAdapter = new TextItemAdapter(getBaseContext());
        splashStyleAdapter = new CharItemAdapter(getApplicationContext());
        seekBar_Border = findViewById(R.id.seekBar_Border);
        // Slider range 0 to 100; ScaleSeekListener turns the value into a content scale.
        seekBar_Border.setMax(100);
        seekBar_Border.setProgress(0);
        seekBar_Border.setOnProgressChangeListener(new ScaleSeekListener(this));


        // The bar stays visible until showSplashShape calls dismissDialog.
        showProgress();
    }

    /**
     * Looks up views and attaches the tab listeners; each tab makes one of txt_tab1 to txt_tab5
     * visible as its selection marker and shows one panel.
     */
    private void initViews() {
        changer = findViewById(R.id.changer);
        changer123 = findViewById(R.id.changer123);
        changerABC = findViewById(R.id.changerABC);
        rvFilter = findViewById(R.id.rvFilter);
        rvFilter.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));

        txt_tab1 = findViewById(R.id.txt_tab1);
        txt_tab2 = findViewById(R.id.txt_tab2);
        txt_tab3 = findViewById(R.id.txt_tab3);
        txt_tab4 = findViewById(R.id.txt_tab4);
        txt_tab5 = findViewById(R.id.txt_tab5);
        frame_effects = findViewById(R.id.frame_effects);
        progressBar = findViewById(R.id.progressBar);
        ly_content = findViewById(R.id.ly_content);
        main_layout = findViewById(R.id.main_layout);
        main_layout.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        relative_text = findViewById(R.id.relative_text);
        relative_text.setVisibility(View.INVISIBLE);
        newBtn = findViewById(R.id.newBtn);
        saveBtn = findViewById(R.id.saveBtn);
        img_loder = findViewById(R.id.img_loder);
        ly_bottom_effect = findViewById(R.id.ly_bottom_effect);
        ly_Filter = findViewById(R.id.ly_Filter);
        // The effect tab is selected first
        txt_tab1.setVisibility(View.VISIBLE);
        ly_Filter.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        iv_white = findViewById(R.id.iv_white);
        iv_black = findViewById(R.id.iv_black);
        rl_changeBorder = findViewById(R.id.rl_changeBorder);
        rl_filters = findViewById(R.id.rl_filters);
        ly_border = findViewById(R.id.ly_border);
        iv_white.setOnClickListener(this);
        iv_black.setOnClickListener(this);
        changer123.setOnClickListener(new NumericTabListener(this));
        changerABC.setOnClickListener(new CharTabListener(this));
        changer.setOnClickListener(new ToggleTabListener(this));
        ly_border.setOnClickListener(new BorderTabListener(this));
        newBtn.setOnClickListener(new NewClickListener(this));
        saveBtn.setOnClickListener(new SaveClickListener(this));
        ly_bottom_effect.setOnClickListener(new EffectTabListener(this));
        ly_Filter.setOnClickListener(new FilterTabListener(this));
        // loadEffect sets an adapter on rvFilter, so rvFilter and its horizontal layout manager
        // must be set up above.
        loadEffect();
    }


    /**
     * Opens the shape list panel with the numeric adapter and marks tab 4, hiding the border,
     * filter and effect panels.
     */
    class NumericTabListener implements View.OnClickListener {
        final MainActivity activity;

        NumericTabListener(MainActivity activity) {
            this.activity = activity;
        }

        class NumericCountListener implements AdapterView.OnItemClickListener {
            final NumericTabListener parent;

            NumericCountListener(NumericTabListener parent) {
                this.parent = parent;
            }

            /**
             * Highlights the tapped item and loads shape position+29, so position 0 loads shape 29
             * and position 5 loads shape 34; each tap also advances the shared count_image_item.
             */
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (count_image_item == 5) {
                    count_image_item = 0;
                    if (Utills.isOnline(MainActivity.this)) {
                        Utills.intentclass = null;
                        Utills.intent = null;
                        // The first interstitial is tried, then the second; if neither is loaded,
                        // nothing is shown, yet the counter has already been reset.
                        if (Utills.interstitial_pre1 != null && Utills.interstitial_pre1.isLoaded()) {
                            Utills.interstitial_pre1.show();
                        } else if (Utills.interstitial_pre2 != null && Utills.interstitial_pre2.isLoaded()) {
                            Utills.interstitial_pre2.show();
                        }
                    }
                }
                count_image_item++;
                splashShapeAdapter.selectedPosition = position;
                splashShapeAdapter.notifyDataSetChanged();
                if (parent.activity.photoInPhotoEffectView != null) {
                    parent.activity.photoInPhotoEffectView.loadSplashShape(position + 29);
                }
            }
        }

        class NumericItemListener implements AdapterView.OnItemClickListener {
            final NumericTabListener parent;

            NumericItemListener(NumericTabListener parent) {
                this.parent = parent;
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                parent.activity.splashStyleAdapter.selectedPosition = position;
                parent.activity.splashStyleAdapter.notifyDataSetChanged();
                if (parent.activity.photoInPhotoEffectView != null) {
                    parent.activity.photoInPhotoEffectView.loadSplashShape(position + 39);
                }
            }
        }

        @Override
        public void onClick(View v) {
            txt_tab1.setVisibility(View.INVISIBLE);
            txt_tab2.setVisibility(View.INVISIBLE);
            txt_tab3.setVisibility(View.INVISIBLE);
            txt_tab4.setVisibility(View.VISIBLE);
            txt_tab5.setVisibility(View.INVISIBLE);
            rl_changeBorder.setVisibility(View.GONE);
            rl_filters.setVisibility(View.GONE);
            frame_effects.setVisibility(View.INVISIBLE);
            relative_text.setVisibility(View.VISIBLE);
            // A local lvItems shadows the field here, so the field keeps whatever list the other
            // listeners last stored.
            TwoWayView lvItems = findViewById(R.id.lvItems);
            lvItems.setAdapter(splashShapeAdapter);
            // setOnItemClickListener replaces the previous listener, so the list never holds more
            // than one.
            lvItems.setOnItemClickListener(new NumericCountListener(this));
        }
    }

    /**
     * Opens the same list panel with the character adapter, marks tab 5 and sets the character
     * thumbnail on the toggle button.
     */
    class CharTabListener implements View.OnClickListener {
        final MainActivity activity;

        CharTabListener(MainActivity activity) {
            this.activity = activity;
        }

        class CharCountListener implements AdapterView.OnItemClickListener {
            final CharTabListener parent;

            CharCountListener(CharTabListener parent) {
                this.parent = parent;
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                splashShapeAdapter.selectedPosition = position;
                splashShapeAdapter.notifyDataSetChanged();
                if (parent.activity.photoInPhotoEffectView != null) {
                    parent.activity.photoInPhotoEffectView.loadSplashShape(position + 29);
                }
            }
        }

        class CharItemListener implements AdapterView.OnItemClickListener {
            final CharTabListener parent;

            CharItemListener(CharTabListener parent) {
                this.parent = parent;
            }

            /**
             * Loads shape position+39 (position 0 gives 39) and shares count_image_item with
             * NumericCountListener, so taps in either list count toward the same fifth-tap check.
             */
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (count_image_item == 5) {
                    count_image_item = 0;
                    if (Utills.isOnline(MainActivity.this)) {
                        Utills.intentclass = null;
                        Utills.intent = null;
                        if (Utills.interstitial_pre1 != null
                                && Utills.interstitial_pre1.isLoaded()) {
                            Utills.interstitial_pre1.show();
                        } else if (Utills.interstitial_pre2 != null
                                && Utills.interstitial_pre2.isLoaded()) {
                            Utills.interstitial_pre2.show();
                        }
                    }
                }
                count_image_item++;
                splashStyleAdapter.selectedPosition = position;
                splashStyleAdapter.notifyDataSetChanged();
                if (parent.activity.photoInPhotoEffectView != null) {
                    parent.activity.photoInPhotoEffectView.loadSplashShape(position + 39);
                }
            }
        }

        @Override
        public void onClick(View v) {
            txt_tab1.setVisibility(View.INVISIBLE);
            txt_tab2.setVisibility(View.INVISIBLE);
            txt_tab3.setVisibility(View.INVISIBLE);
            txt_tab4.setVisibility(View.INVISIBLE);
            txt_tab5.setVisibility(View.VISIBLE);
            rl_changeBorder.setVisibility(View.GONE);
            rl_filters.setVisibility(View.GONE);
            frame_effects.setVisibility(View.INVISIBLE);
            relative_text.setVisibility(View.VISIBLE);
            // Keeps the toggle parity in step with this list: from 0 this makes 1 (odd, character
            // list), so the next toggle tap makes 2 and switches to the numeric list.
            effectClickCount++;
            changer.setImageDrawable(getResources().getDrawable(R.drawable.thumb_char));
            lvItems = findViewById(R.id.lvItems);
            lvItems.setAdapter(splashStyleAdapter);
            lvItems.setOnItemClickListener(new CharItemListener(this));
        }
    }

    class ChangerClickListener implements View.OnClickListener {
        final MainActivity activity;

        ChangerClickListener(MainActivity activity) {
            this.activity = activity;
        }

        class EffectItemListener implements AdapterView.OnItemClickListener {
            final ChangerClickListener parent;

            EffectItemListener(ChangerClickListener parent) {
                this.parent = parent;
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                effectClickCount++;
                if (parent.activity.photoInPhotoEffectView != null) {
                    parent.activity.photoInPhotoEffectView.loadSplashShape(position + 29);
                }
            }
        }

        @Override
        public void onClick(View v) {
            changer123.setBackgroundColor(getResources()
                    .getColor(R.color.background_color));
            ly_border.setBackgroundColor(getResources()
                    .getColor(R.color.main_layout_colors));
            ly_bottom_effect.setBackgroundColor(getResources()
                    .getColor(R.color.main_layout_colors));
            ly_Filter.setBackgroundColor(getResources().getColor(R.color.main_layout_colors));
            changer.setVisibility(View.VISIBLE);
            rl_changeBorder.setVisibility(View.GONE);
            rl_filters.setVisibility(View.GONE);
            frame_effects.setVisibility(View.INVISIBLE);
            relative_text.setVisibility(View.VISIBLE);
            changer.setImageDrawable(getResources().getDrawable(R.drawable.thumb_char));
            lvItems = findViewById(R.id.lvItems);
            lvItems.setAdapter(splashStyleAdapter);
            lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    splashStyleAdapter.selectedPosition = position;
                    splashStyleAdapter.notifyDataSetChanged();
                    if (photoInPhotoEffectView != null) {
                        photoInPhotoEffectView.loadSplashShape(position + 39);
                    }
                }
            });
        }
    }

    /**
     * Shows the effect bar panel and marks tab 1; onFilterSelected is only called while
     * AppState.enabled is true.
     */
    class EffectTabListener implements View.OnClickListener {
        final MainActivity activity;

        EffectTabListener(MainActivity activity) {
            this.activity = activity;
        }


        @Override
        public void onClick(View v) {
            txt_tab1.setVisibility(View.VISIBLE);
            txt_tab2.setVisibility(View.INVISIBLE);
            txt_tab3.setVisibility(View.INVISIBLE);
            txt_tab4.setVisibility(View.INVISIBLE);
            txt_tab5.setVisibility(View.INVISIBLE);
            if (AppState.enabled) {
                onFilterSelected();
            }
            relative_text.setVisibility(View.GONE);
            rl_changeBorder.setVisibility(View.GONE);
            rl_filters.setVisibility(View.GONE);
            frame_effects.setVisibility(View.VISIBLE);
            // Not forced, so while effectMode is 2561 or 2562 the current photo view and shape are
            // left as they are.
            resetEffects(false);
        }
    }

    public void effectClick() {
    }

    /**
     * Shows the colour filter list and marks tab 2, first storing the photo view's current bitmap
     * in bitmap_filter.
     */
    class FilterTabListener implements View.OnClickListener {
        final MainActivity activity;

        FilterTabListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            txt_tab1.setVisibility(View.INVISIBLE);
            txt_tab2.setVisibility(View.VISIBLE);
            txt_tab3.setVisibility(View.INVISIBLE);
            txt_tab4.setVisibility(View.INVISIBLE);
            txt_tab5.setVisibility(View.INVISIBLE);
            // Dereferences photoInPhotoEffectView directly, so this tab expects the photo view to
            // exist, as it does after resetEffects or clickSplash.
            bitmap_filter = photoInPhotoEffectView.mpImageBitmap;
            if (AppState.enabled) {
                onFilterSelected();
            }
            relative_text.setVisibility(View.GONE);
            rl_changeBorder.setVisibility(View.GONE);
            frame_effects.setVisibility(View.GONE);
            rl_filters.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows rl_changeBorder and marks tab 3, hiding the text, effect and filter panels.
     */
    class BorderTabListener implements View.OnClickListener {
        final MainActivity activity;

        BorderTabListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            txt_tab1.setVisibility(View.INVISIBLE);
            txt_tab2.setVisibility(View.INVISIBLE);
            txt_tab3.setVisibility(View.VISIBLE);
            txt_tab4.setVisibility(View.INVISIBLE);
            txt_tab5.setVisibility(View.INVISIBLE);
            relative_text.setVisibility(View.GONE);
            frame_effects.setVisibility(View.INVISIBLE);
            rl_filters.setVisibility(View.GONE);
            rl_changeBorder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the new-photo flow through onAddPhotoClicked.
     */
    class NewClickListener implements View.OnClickListener {
        final MainActivity activity;

        NewClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onAddPhotoClicked();
        }
    }

    /**
     * Replaces the save button with an animated loader drawn by Glide, then runs saveImage 50 ms
     * later, which gives the UI thread a chance to draw the loader before the snapshot work.
     */
    class SaveClickListener implements View.OnClickListener {
        final MainActivity activity;

        SaveClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            img_loder.setVisibility(View.VISIBLE);
            saveBtn.setVisibility(View.GONE);
            Glide.with(MainActivity.this)
                    .load(R.drawable.load_pink)
                    .into(img_loder);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.saveImage();
                }
            }, 50);
        }
    }

    class SaveCallback implements AdHelper.AdCallback {
        final MainActivity mainActivity;

        SaveCallback(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        /**
         * Does the actual save: draws main_layout at its current size into layoutSnapshot, so the
         * background colour and content scale are included. It writes the result through AppUtils,
         * announces it to the gallery and media scanner, opens ShareActivity with the path and
         * finishes.
         */
        @Override
        public void onAdClosed() {
            // A layout not yet measured has zero width or height, which Bitmap.createBitmap
            // rejects, so that case only shows the retry toast.
            if (mainActivity.main_layout.getWidth() > 0 && mainActivity.main_layout.getHeight() > 0) {
                layoutSnapshot = Bitmap.createBitmap(mainActivity.main_layout.getWidth(), mainActivity.main_layout.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(layoutSnapshot);
                mainActivity.main_layout.draw(canvas);

                // A null path means the write failed; the toast is shown and the editor stays open
                // with its state.
                String savedPath = AppUtils.saveBitmap(100, layoutSnapshot);
                if (savedPath == null) {
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.txt_try_later),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                File savedImagePath = new File(savedPath);
                if (savedImagePath.exists())
                    BitmapUtil.notifyGallery(mainActivity, savedImagePath.getAbsolutePath());
                System.gc();
                MediaScannerConnection.scanFile(mainActivity, new String[]{savedImagePath.toString()}, null, null);
                Intent intent = new Intent(mainActivity, ShareActivity.class);
                intent.putExtra("savedImagePath", savedImagePath.toString());
                // When online with a loaded interstitial, the share intent is left in
                // Utills.intent and the ad is shown instead of starting ShareActivity here;
                // otherwise the field is cleared and ShareActivity starts at once.
                if (Utills.isOnline(MainActivity.this)) {
                    Utills.intentclass = null;
                    Utills.intent = intent;
                    if (Utills.interstitial_pre1 != null
                            && Utills.interstitial_pre1.isLoaded()) {
                        Utills.interstitial_pre1.show();
                    } else if (Utills.interstitial_pre2 != null
                            && Utills.interstitial_pre2.isLoaded()) {
                        Utills.interstitial_pre2.show();
                    } else {
                        Utills.intent = null;
                        startActivity(intent);
                    }

                } else {
                    Utills.intent = null;
                    startActivity(intent);
                }
                // Every successful branch finishes the editor, so leaving ShareActivity does not
                // return to this screen.
                MainActivity.this.finish();
                Toast.makeText(MainActivity.this, "Creation Saved", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mainActivity, mainActivity.getString(R.string.txt_try_later),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Removes the pending ad runnable first so it stops re-posting itself on a destroyed activity,
     * then clears the views and recycles the bitmaps held here.
     */
    @Override
    protected void onDestroy() {
        if (handlerAd != null && runnableAd != null) {
            handlerAd.removeCallbacks(runnableAd);
        }
        removeEffectBar();
        removeSplashView();
        recycleBitmap(tempBitmap);
        recycleBitmap(bgDefault);
        recycleBitmap(grayBitmap);
        super.onDestroy();
    }

    /**
     * Goes through AdHelper under the key SAVED_IMAGE_CLICKED with 2 as its count; the save itself
     * lives in SaveCallback.onAdClosed, so nothing is written until AdHelper calls it.
     */
    private void saveImage() {
        AdHelper.showEveryNth("SAVED_IMAGE_CLICKED", 2, new SaveCallback(this));
    }

    /**
     * Creates and centres a photo view only when none exists; removeSplashView nulls the field, so
     * a later call makes a fresh one. showSplashShape later replaces these MATCH_PARENT params
     * with the frame size.
     */
    private void addPhotoView() {
        if (photoInPhotoEffectView == null) {
            photoInPhotoEffectView = new PhotoInPhotoEffectView(this);
            LayoutParams lp = (LayoutParams) photoInPhotoEffectView
                    .getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
            }
            lp.gravity = Gravity.CENTER;
            photoInPhotoEffectView.setLayoutParams(lp);
            ly_content.addView(photoInPhotoEffectView);
        }
    }

    /**
     * Always creates a new view and adds it without clearing ly_content, so callers remove the old
     * views first; the view is sized as a square of the screen width.
     */
    private void addColorSplashView() {
        // Move to center
        colorSplashView = new ColorSplashView(this);
        LayoutParams lp = (LayoutParams) colorSplashView
                .getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        lp.gravity = Gravity.CENTER;
        colorSplashView.setLayoutParams(lp);
        ly_content.addView(colorSplashView);
        colorSplashView.getLayoutParams().width = getScreenWidth();
        colorSplashView.getLayoutParams().height = getScreenWidth();
        colorSplashView.setPaintBrushStyle(4);
    }

    /**
     * Math.random()*100 truncated gives 0 to 99, modulo 11 gives 0 to 10, plus one gives 1 to 11;
     * for example 57 % 11 = 2, which returns 3. Since 100 values fold onto 11, index 1 comes from
     * 10 of them and each other index from 9.
     */
    public int randomShapeIndex() {
        int rd = (int) ((float) (Math.random() * 100)) % 11;
        rd = rd + 1;
        return rd;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 25 dp at density 1.5 is 37.5, plus
     * 0.5 is 38.
     */
    public int dpToPx(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * inScaled is false, so the file decodes at its stored pixel size whatever the screen density;
     * decodeFile returns null when the file is missing or cannot be decoded, and
     * loadOriginalBitmap passes that null on.
     */
    public Bitmap loadBitmapFromTemp(String fileName) {
        String absoluteName = getTempDir() + '/' + fileName;

        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inScaled = false;

        return BitmapFactory.decodeFile(absoluteName, bmpFactoryOptions);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG, replacing any file of that name, and returns its
     * path, or null after any exception. JPEG keeps no alpha, so transparent pixels do not survive
     * the round trip. Locking on the bitmap makes two writers of the same bitmap object take
     * turns.
     */
    public String saveBitmapToTemp(String fileName, Bitmap bitmap) {
        try {
            synchronized (bitmap) {
                String absoluteName = getTempDir() + '/' + fileName;
                OutputStream out = new FileOutputStream(absoluteName);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                return absoluteName;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void showSplashShape(int index) {
        if (photoInPhotoEffectView == null) {
            return;
        }
        // Reloads the original from the temp file rather than using bgDefault, so any tint applied
        // to bgDefault is dropped when a shape is shown this way.
        photoInPhotoEffectView.setImageBitmap(loadOriginalBitmap(), scaleImage);
        // Set splash shape
        photoInPhotoEffectView.loadSplashShape(index);

        // Center the photo view
        LayoutParams lp = new LayoutParams((int) frameWidth,
                (int) frameHeight);
        // Uses frameWidth and frameHeight from computeFrameSize, which must already have run for
        // the current image, or the view is sized from the previous image or from zero.
        lp.gravity = Gravity.CENTER;
        photoInPhotoEffectView.setLayoutParams(lp);
        // Hides the progress bar that onCreate showed, since a shape is now on screen.
        dismissDialog();
    }

    public void setBitmap() {
        if (photoInPhotoEffectView == null) {
            return;
        }
        photoInPhotoEffectView.setImageBitmapFilter(bgDefault, scaleImage);
        photoInPhotoEffectView.invalidate();
    }

    public void setGrayBitmap(Bitmap grayBitmap) {
        // The old bitmap is recycled immediately; clickOriFunc removes the old ColorSplashView
        // before calling this and gives the new bitmap to a fresh view.
        recycleBitmap(this.grayBitmap);
        this.grayBitmap = grayBitmap;
    }

    // Init effect stuff
    public void resetEffects(boolean forceReset) {
        // Nothing to do when already in splash or original mode
        if (!forceReset) {
            if (effectMode == 2561 || effectMode == 2562)
                return;
        }

        // Set effect as Splash
        initEffectBar();
        // Past the check, the bar and photo view are rebuilt from scratch, and ly_content is
        // cleared first, including a brush-mode ColorSplashView, before a new photo view is added.
        removeSplashView();
        addPhotoView();

        // Show a random style
        int randomStyle = randomShapeIndex();
        showSplashShape(randomStyle);
        // Reset button view
        if (effectBar != null) {
            effectBar.resetButtonBarWithSelect(randomStyle);
        }

        // Set last, so a forced reset from brush mode also returns the bookkeeping to splash mode.
        effectMode = 2561;
    }

    /**
     * The camera or gallery chooser opens from the callback, so it appears only once AdHelper
     * calls onAdClosed.
     */
    public void onAddPhotoClicked() {
        AdHelper.showEveryNth("PREF_ON_ADD_PIC_CLICKS", 2, new AdHelper.AdCallback() {
            @Override
            public void onAdClosed() {
                showPickDialog();
            }
        });
    }

    /**
     * Recycles the current bgDefault before replacing it, unless it is bgBackup, which the filters
     * still read. Callers must not pass bgDefault itself or keep using the old bitmap.
     */
    public void replaceBackup(Bitmap bitmap) {
        // Identity check only: right after onCreate, or any time the two fields share one bitmap,
        // nothing is recycled.
        if (bgDefault != bgBackup) {
            recycleBitmap(bgDefault);
        }
        bgDefault = bitmap;
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The URI is kept in a field because the capture result is decoded from this file in
        // onActivityResult (code 4399), not from the returned intent.
        uri = FileProvider.getUriForFile(getApplicationContext(),
                "com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.provider",
                AppUtils.getTempImageFile());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no installed app can handle image capture, the tap does nothing.
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(intent, 4399);
        }
    }

    /**
     * The picked image's URI comes back in the result intent under request code 4398.
     */
    private void pickFromGallery() {
        Intent i = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 4398);

    }

    /**
     * Each tap flips the list between numeric shapes (offset 29) and character styles (offset 39)
     * according to the parity of effectClickCount.
     */
    class ToggleTabListener implements View.OnClickListener {
        final MainActivity activity;

        ToggleTabListener(MainActivity activity) {
            this.activity = activity;
        }

        class ToggleCountListener implements AdapterView.OnItemClickListener {
            final ToggleTabListener parent;

            ToggleCountListener(ToggleTabListener parent) {
                this.parent = parent;
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                splashShapeAdapter.selectedPosition = position;
                splashShapeAdapter.notifyDataSetChanged();
                if (parent.activity.photoInPhotoEffectView != null) {
                    photoInPhotoEffectView.loadSplashShape(position + 29);
                }
            }
        }

        class ToggleItemListener implements AdapterView.OnItemClickListener {
            final ToggleTabListener parent;

            ToggleItemListener(ToggleTabListener parent) {
                this.parent = parent;
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                splashStyleAdapter.selectedPosition = position;
                splashStyleAdapter.notifyDataSetChanged();
                if (parent.activity.photoInPhotoEffectView != null) {
                    photoInPhotoEffectView.loadSplashShape(position + 39);
                }
            }
        }

        @Override
        public void onClick(View v) {
            effectClickCount++;
            // Even counts show the numeric adapter and odd counts the character adapter, e.g. a
            // first tap from 0 makes 1 and shows characters.
            if (effectClickCount % 2 == 0) {
                changer.setImageDrawable(getResources().getDrawable(R.drawable.thumb_numeric));
                TwoWayView lvItems = findViewById(R.id.lvItems);
                lvItems.setAdapter(splashShapeAdapter);
                lvItems.setOnItemClickListener(new ToggleCountListener(this));
            } else {
                changer.setImageDrawable(getResources().getDrawable(R.drawable.thumb_char));
                lvItems = findViewById(R.id.lvItems);
                lvItems.setAdapter(splashStyleAdapter);
                lvItems.setOnItemClickListener(new ToggleItemListener(this));
            }
        }
    }

    /**
     * Builds the chooser with a camera item and a gallery item; each starts its intent and then
     * cancels the dialog, and back or an outside touch also cancels it.
     */
    private void showPickDialog() {
        final Dialog dialog = new Dialog(this, R.style.AppTheme_NoTitle_NoActionBar_NoFullScreen);
        dialog.setContentView(R.layout.add_photo);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#AA1C1C1C")));
        dialog.setTitle("");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout captureItem = dialog
                .findViewById(R.id.camera_item);

        captureItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                takePhoto();
                dialog.cancel();
            }
        });

        LinearLayout galleryItem = dialog
                .findViewById(R.id.gallery_item);

        galleryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFromGallery();
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Clearing ly_content drops both the photo view and any brush-mode ColorSplashView; the photo
     * view is also given a null bitmap and destroyed, and its field nulled so addPhotoView builds
     * a new one.
     */
    public void removeSplashView() {
        ly_content.removeAllViews();
        // Drop the photo view and release its bitmap
        if (photoInPhotoEffectView != null) {
            photoInPhotoEffectView.setImageBitmap(null, 0);
            photoInPhotoEffectView.destroy();
            photoInPhotoEffectView = null;
        }
    }

    /**
     * Always replaces the bar: removeEffectBar empties frame_effects, and this activity is
     * registered for the bar's shape and brush callbacks before it is added.
     */
    public void initEffectBar() {
        removeEffectBar();
        effectBar = new EffectBarView(this);
        effectBar.setOnSplashBarChangeListener(this);
        LayoutParams lp = (LayoutParams) effectBar.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        lp.gravity = Gravity.CENTER;
        // After removeEffectBar the new instance cannot already be a child, so this check only
        // stops it being added twice.
        if (frame_effects.indexOfChild(effectBar) < 0) {
            frame_effects.addView(effectBar, lp);
        }
    }

    /**
     * Empties frame_effects and the old bar's own children, then drops the reference so
     * initEffectBar starts fresh.
     */
    public void removeEffectBar() {
        frame_effects.removeAllViews();
        if (effectBar != null) {
            effectBar.removeAllViews();
            effectBar = null;
        }
    }

    // Compute frame size based on screen size and bitmap size
    public void computeFrameSize() {

        // Fits bgDefault to the screen keeping its aspect ratio, and returns with the old values
        // when bgDefault is null or recycled. A wider image fits the width: screen 1080x1920
        // (0.5625) and image 4000x3000 (1.333) give a frame of 1080x810 at scale 0.27. A narrower
        // portrait image uses the display height minus 300 pixels: 1000x2000 (0.5) on a 1920-pixel
        // display gives 1620, a frame of 810x1620 and scale 0.81.
        final float screenRatio = screenWidth / screenHeight;
        if (bgDefault == null || bgDefault.isRecycled()) {
            return;
        }
        float imageRatio = bgDefault.getWidth()
                / (float) bgDefault.getHeight();
        // A ratio comparison decides which edge limits the image, so a landscape photo on a
        // portrait screen always takes this branch.
        if (screenRatio < imageRatio) {
            // Fit to screen width
            frameWidth = (int) screenWidth;
            frameHeight = (int) (screenWidth / imageRatio);
            scaleImage = screenWidth / bgDefault.getWidth();
        } else {
            // Fit to screen height
            frameWidth = (int) (screenHeight * imageRatio);
            frameHeight = (int) screenHeight;
            scaleImage = screenHeight / bgDefault.getHeight();
            if (bgDefault.getWidth() == bgDefault.getHeight()) {
                if (screenHeight < imageRatio) {
                    // Fit to screen width
                    frameWidth = (int) screenWidth;
                    frameHeight = (int) (screenWidth / imageRatio);
                    scaleImage = screenWidth / bgDefault.getWidth();
                } else {
                    // Fit to screen height
                    frameWidth = (int) (screenHeight * imageRatio);
                    frameHeight = (int) screenHeight;
                    scaleImage = screenHeight / bgDefault.getHeight();
                }
            } else if (bgDefault.getWidth() < bgDefault.getHeight()) {

                // Display height minus fixed margins
                float height = Utils.getDisplayheightPixels(this) - 50 - 75 - 75 - 100;

                // Width follows from the reduced height and the image ratio, so the aspect ratio
                // is kept after the margins are taken off.
                frameWidth = (int) (imageRatio * height);
                frameHeight = (int) height;
                scaleImage = height / bgDefault.getHeight();
            }

        }

    }

    public int getScreenWidth() {
        return this.getResources().getDisplayMetrics().widthPixels;
    }

    public Bitmap loadOriginalBitmap() {
        return loadBitmapFromTemp("xsplash_ori_img");
    }

    /**
     * Uses a hidden folder named .tmpb at the external storage root; mkdir creates only that one
     * level, on first use.
     */
    public String getTempDir() {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
        if (!dir.exists()) {
            dir.mkdir();
        }

        return dir.getAbsoluteFile().getAbsolutePath();
    }

    /**
     * Reads a fresh copy of the original from the temp file and draws it through a zero-saturation
     * ColorMatrix into a new bitmap of the same size and config; returns null when the temp file
     * cannot be decoded.
     */
    public Bitmap createGrayscaleCopy() {
        Bitmap origin = loadOriginalBitmap();
        if (origin == null || origin.isRecycled()) {
            return null;
        }
        // create output bitmap
        Bitmap bmGrayscale = Bitmap.createBitmap(origin.getWidth(),
                origin.getHeight(), origin.getConfig());
        // create a canvas so that we can draw the origin in bmGrayscale
        Canvas c = new Canvas(bmGrayscale);
        // create a paint object
        Paint paint = new Paint();
        // create a color matrix object
        ColorMatrix cm = new ColorMatrix();
        // set saturation to 0 (remove colors)
        cm.setSaturation(0);
        // create a color matrix filter object which takes matrix
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        // set filter to paint
        paint.setColorFilter(f);
        // draw a bitmap with the paint (and color filer) we have done
        c.drawBitmap(origin, 0, 0, paint);

        return bmGrayscale;
    }

    /**
     * Handles gallery (4398) and camera (4399) results. Both advance count_image, may show an
     * interstitial, restart the 30-second timer, decode the image twice and apply it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Testing", "in onActivityResult");
        // A cancelled pick or capture leaves the current image and all counters untouched.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // The gallery branch also needs RESULT_OK because it reads the URI from data; the camera
        // branch reads the stored field instead.
        if (requestCode == 4398 && resultCode == RESULT_OK) {
            Log.e("ShowAd", "show");
            if (count_image == 3) {
                count_image = 0;
            }
            if (count_image == 0) {
                if (Utills.isOnline(MainActivity.this)) {
                    Utills.intentclass = null;
                    Utills.intent = null;
                    if (Utills.interstitial_pre1 != null
                            && Utills.interstitial_pre1.isLoaded()) {
                        Utills.interstitial_pre1.show();
                    } else if (Utills.interstitial_pre2 != null
                            && Utills.interstitial_pre2.isLoaded()) {
                        Utills.interstitial_pre2.show();
                    }
                }
            }
            // With the reset above, count_image runs 0, 1, 2, then back to 0, so loads 1, 4, 7 and
            // so on reach the ad check.
            count_image++;
            // Clearing the flag and restarting the timer means shape taps cannot trigger an ad in
            // the first 30 seconds after a new photo.
            flagAd = false;
            if (handlerAd != null && runnableAd != null) {
                handlerAd.removeCallbacks(runnableAd);
            }
            handlerAd.postDelayed(runnableAd, 30000);
            uri = data.getData();
            // Decoding twice gives bgDefault and bgBackup separate bitmaps, so recycling bgDefault
            // in replaceBackup or onDestroy leaves the filters' source intact.
            bgDefault = loadScaledBitmap(this, uri);
            bgBackup = loadScaledBitmap(this, uri);
            applyBitmap(bgDefault);

        } else if (requestCode == 4399) {
            // The camera wrote its image to the file behind uri, set by takePhoto or restored from
            // the saved state, so no data intent is read here.
            Log.e("ShowAd", "show");
            if (count_image == 3) {
                count_image = 0;
            }
            if (count_image == 0) {
                if (Utills.isOnline(MainActivity.this)) {
                    Utills.intentclass = null;
                    Utills.intent = null;
                    if (Utills.interstitial_pre1 != null
                            && Utills.interstitial_pre1.isLoaded()) {
                        Utills.interstitial_pre1.show();
                    } else if (Utills.interstitial_pre2 != null
                            && Utills.interstitial_pre2.isLoaded()) {
                        Utills.interstitial_pre2.show();
                    }
                }
            }
            count_image++;
            flagAd = false;
            if (handlerAd != null && runnableAd != null) {
                handlerAd.removeCallbacks(runnableAd);
            }
            handlerAd.postDelayed(runnableAd, 30000);
            bgDefault = loadScaledBitmap(this, uri);
            bgBackup = loadScaledBitmap(this, uri);
            applyBitmap(bgDefault);
        }
    }

    @Override
    public void onBackPressed() {
        // Open the confirm exit dialog
        exitDialog();
    }

    /**
     * Asks before leaving; Yes finishes the activity and No only closes the dialog.
     */
    public void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Exit...!");
        builder.setMessage("Your changes will be lost. Are you sure to exit?");
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    public void onReset() {
    }

    public void onFilterSelected() {
    }

    /**
     * Called by the effect bar when a shape is tapped. Coming from brush mode, it rebuilds the
     * photo view and resets bgDefault to the original from the temp file. In either mode it then
     * loads the tapped shape and marks the bar as not in brush mode.
     */
    @Override
    public void clickSplash(int index) {
        if (effectMode != 2561) {
            effectMode = 2561;

            removeSplashView();
            // replaceBackup recycles the current bgDefault, the last brush source, unless it is
            // bgBackup, before the fresh original takes its place.
            replaceBackup(loadOriginalBitmap());
            addPhotoView();
            showSplashShape(index);
        }

        if (photoInPhotoEffectView != null) {
            // Consumes the 30-second flag, so at most one interstitial per interval comes from
            // shape taps.
            if (flagAd) {
                flagAd = false;
                Utils.showInterstitialGoogleAd(this);
            }
            photoInPhotoEffectView.loadSplashShape(index);
        }
        effectBar.changeOriBg(true);
    }

    /**
     * Called by the effect bar's brush button. The first tap from splash mode tears down the photo
     * view, builds a grayscale copy, resets bgDefault to the original and hands both to a new
     * ColorSplashView. Later taps while in brush mode toggle reverse painting.
     */
    @Override
    public void clickOriFunc() {
        if (effectMode != 2562) {
            effectMode = 2562;
            removeSplashView();
            // The grayscale copy and the original are both read from the temp file, so any tint on
            // bgDefault is not carried into brush mode.
            setGrayBitmap(createGrayscaleCopy());
            replaceBackup(loadOriginalBitmap());
            addColorSplashView();
            colorSplashView.setSrcBitmap(grayBitmap, bgDefault);
        } else {
            // reverseMode is passed before it is set, so the first repeat tap passes false and
            // every later one passes true.
            colorSplashView.setReverse(reverseMode);
            colorSplashView.setReversePathMode();
            reverseMode = true;
        }
        effectBar.changeOriBg(false);
    }

    public class AddPhotoDialog extends Dialog {
        Context context;

        public AddPhotoDialog(Context context) {
            super(context);
            this.context = context;
        }

        class CameraClickListener implements View.OnClickListener {
            final AddPhotoDialog dialog;

            CameraClickListener(AddPhotoDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(final View view) {
                if (FeatureGate.isFeatureEnabled(dialog.context)) {
                    takePhoto();
                }
                dialog.dismiss();
            }
        }

        class GalleryClickListener implements View.OnClickListener {
            final AddPhotoDialog dialog;

            GalleryClickListener(AddPhotoDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(final View view) {
                if (FeatureGate.isFeatureEnabled(dialog.context)) {
                    pickFromGallery();
                }
                dialog.dismiss();
            }
        }

        class DismissListener implements View.OnClickListener {
            final AddPhotoDialog dialog;

            DismissListener(AddPhotoDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(final View view) {
                dialog.dismiss();
            }
        }

        @Override
        public void show() {
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater factory = LayoutInflater.from(context);
            final View view = factory.inflate(R.layout.add_photo, null);
            this.getWindow().setLayout(AppUtils.getWindowWidth(MainActivity.this) / 100 * 90,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
            super.setContentView(view);

            LinearLayout camera_item = findViewById(R.id.camera_item);
            LinearLayout gallery_item = findViewById(R.id.gallery_item);

            gallery_item.setOnClickListener(new GalleryClickListener(this));

            camera_item.setOnClickListener(new CameraClickListener(this));

            super.show();
        }

    }

    /**
     * Makes the progress bar visible; dismissDialog hides it again.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void dismissDialog() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Lists assets/effects and keeps only names containing "thumb_", prefixing each with
     * "effects/", as the adapter's asset paths. If listing throws, listItem stays null and no
     * adapter is set.
     */
    private void loadEffect() {
        try {
            listItem = getAssets().list("effects");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listItem != null) {
            List<String> mpListThumbNails = new ArrayList<>();
            for (String aThumb : listItem) {
                if (aThumb.contains("thumb_")) {
                    mpListThumbNails.add("effects/" + aThumb);
                }
            }
            listItem = new String[mpListThumbNails.size()];
            listItem = mpListThumbNails.toArray(listItem);
            effectAdapter = new EffectAdapter(listItem, this, rvFilter.getHeight());
            rvFilter.setAdapter(effectAdapter);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each grant repeats the action that asked for it: saving for 4397, the add-photo flow for
        // 4396 and applying the current bitmap for 5123; a denial or empty result does nothing.
        if (requestCode == 4397 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        } else if (requestCode == 4396 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onAddPhotoClicked();
        } else if (requestCode == 5123 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            applyBitmap(bgDefault);
        }
    }

    /**
     * Position 0 restores bgBackup untinted, and repeating the current position inverts the
     * splash. Any other position tints a grayscale copy of bgBackup by scaling each channel by its
     * component of colorCode divided by 256. With "#FF8000", R, G and B scale by about 0.996, 0.5
     * and 0, so gray 200 becomes about (199, 100, 0).
     */
    public void updateFilter(final int position, final String colorCode) {
        if (photoInPhotoEffectView != null) {
            // Works on a copy, so recycling bitmapUpdate below leaves bgBackup intact for later
            // filters.
            Bitmap bitmapUpdate = bgBackup.copy(Bitmap.Config.ARGB_8888, false);
            if (bitmapUpdate != null) {
                try {
                    if (position == 0) {
                        curFilterPos = 0;
                        // runOnUiThread runs the restore at once on the UI thread and posts it
                        // from any other thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setFilterBitmap(bgBackup);
                            }
                        });
                    } else {
                        // Tapping the active filter a second time inverts the splash mask and
                        // leaves the tint as it is.
                        if (position == curFilterPos) {
                            photoInPhotoEffectView.setSplashInverse();
                            return;
                        }
                        curFilterPos = position;
                        Bitmap filter1 = Bitmap.createBitmap(bitmapUpdate.getWidth(), bitmapUpdate.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(filter1);
                        Paint paint = new Paint();

                        int mColor = Color.parseColor(colorCode);
                        float RColorFilter;
                        float GColorFilter;
                        float BColorFilter;
                        float AColorFilter;
                        RColorFilter = (mColor >> 16 & 0xFF) / 256.0f;
                        GColorFilter = (mColor >> 8 & 0xFF) / 256.0f;
                        BColorFilter = (mColor & 0xFF) / 256.0f;
                        AColorFilter = (mColor >> 24 & 0xFF) / 256.0f;

                        // A diagonal matrix with no offsets multiplies each channel by its own
                        // factor, so black stays black and the colour only shows in lighter areas.
                        ColorFilter colorFilter = new ColorMatrixColorFilter(
                                new float[]{
                                        RColorFilter, 0, 0, 0, 0,
                                        0, GColorFilter, 0, 0, 0,
                                        0, 0, BColorFilter, 0, 0,
                                        0, 0, 0, AColorFilter, 0});
                        paint.setColorFilter(colorFilter);
                        // The desaturated copy comes first, so the tint works on brightness alone
                        // and the photo's original hues do not mix with the chosen colour.
                        Bitmap gray = toGrayScale(bitmapUpdate, mColor);
                        canvas.drawBitmap(gray, 0, 0, paint);
                        Bitmap resultBitmap = filter1.copy(Bitmap.Config.ARGB_8888, false);
                        bitmapUpdate.recycle();
                        setFilterBitmap(resultBitmap);
                    }
                } catch (Exception e) {
                    // Any failure is printed and the progress bar hidden, leaving the displayed
                    // image as it was.
                    e.printStackTrace();
                    dismissDialog();
                }
            }
        }
    }

    /**
     * Desaturates into a bitmap of the same size in ARGB_4444, so the tint pass in updateFilter
     * receives 4 bits per channel, 16 levels each.
     */
    public Bitmap toGrayScale(Bitmap bmpOriginal, int mColor) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Coming back from another screen shows the save button again in place of the loader
            // that SaveClickListener put up.
            img_loder.setVisibility(View.GONE);
            saveBtn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Switches the background between black and white
    @Override
    public void onClick(View view) {
        // The chosen colour also appears in saved images, because SaveCallback draws main_layout
        // itself.
        int id = view.getId();
        if (id == R.id.iv_black) {
            main_layout.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        } else if (id == R.id.iv_white) {
            main_layout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // The camera writes to uri, which has to outlive this activity being recreated meanwhile.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uri", uri);
    }

    /**
     * Runs applyBitmap on whatever bgDefault holds when it fires, the bundled background unless a
     * photo arrived first.
     */
    class DelayedRenderTask implements Runnable {
        final MainActivity activity;

        DelayedRenderTask(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            applyBitmap(bgDefault);
        }
    }

    /**
     * Maps slider values to a content scale using integer division by 3: 60 gives 100 − 20 = 80,
     * so 0.8; 100 gives 67, so 0.67; 0 gives 1.0.
     */
    class ScaleSeekListener
            implements DiscreteSeekBar.OnProgressChangeListener {
        final MainActivity mainActivity;

        ScaleSeekListener(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        @Override
        public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int growth, boolean b) {
            float scale = (float) (100 - (growth / 3)) / 100;

            // set content scale
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The same factor goes on both axes, and with the default pivot at the view's
                // centre the content shrinks evenly around its middle.
                ly_content.setScaleX(scale);
                ly_content.setScaleY(scale);
            }
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        }
    }
}
