/*
 * Makes a colour and a grey bitmap from a photo and hands both to ColorSplashView, then wires the
 * brush size bar, the stroke and move toggles, hold-to-see-original, reset, new photo and save to
 * it. A new photo comes from the gallery picker or from the camera writing to a FileProvider file,
 * and onActivityResult decodes it through MainActivity.loadScaledBitmap to replace both bitmaps.
 * Saving writes the composed result, tells the gallery, opens ShareActivity with the path and
 * closes this screen. Back asks before leaving only while the view reports changes.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Customviews.ColorSplashView;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.shape.MainActivity;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util.AppUtils;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util.BitmapUtil;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * The brush editor: the photo in grey, and strokes bring its colour back (or the grey, in gray
 * stroke mode). It starts on bg_default; New takes a photo from the camera or the gallery.
 */
public class EditActivity extends Activity {

    ColorSplashView colorSplashView;
    Button btnStroke, btnMove;
    /**
     * Owned here: each pair is recycled when replaced and in onDestroy.
     */
    Bitmap colorBitmap, grayBitmap;
    /**
     * These flags mirror the view's modes only to pick button labels; the view is not asked for
     * its state.
     */
    boolean moveMode = false;
    boolean grayStroke = false;
    /**
     * The camera's target file or the gallery pick; kept in the saved state so a camera result can
     * still find its file after the activity is recreated.
     */
    Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
        }
        colorSplashView = findViewById(R.id.colorSplashView);
        // Set once; nothing on this screen changes the softness later.
        colorSplashView.setPaintBrushStyle(4);
        btnStroke = findViewById(R.id.btn_stroke);
        btnMove = findViewById(R.id.btn_move);
        // The bundled picture shows until the user picks one; setPhoto ignores a null decode.
        setPhoto(BitmapFactory.decodeResource(getResources(), R.drawable.bg_default));

        DiscreteSeekBar seekBarBrush = findViewById(R.id.seekBar_Brush);
        seekBarBrush.setMax(100);
        // The listener is not set yet, so the view is given the same starting width directly.
        seekBarBrush.setProgress(30);
        colorSplashView.setStrokeWidth(30);
        seekBarBrush.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // A bar value of 0 becomes 1, so the brush width is never zero.
                colorSplashView.setStrokeWidth(Math.max(value, 1));
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });

        btnStroke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grayStroke = !grayStroke;
                colorSplashView.setReversePathMode();
                // The label names the kind of stroke now active.
                btnStroke.setText(grayStroke ? "Gray" : "Color");
            }
        });
        btnMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMode = !moveMode;
                colorSplashView.setMoveMode(moveMode);
                btnMove.setText(moveMode ? "Paint" : "Move");
            }
        });
        // The original shows while the button is held.
        findViewById(R.id.btn_original).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    colorSplashView.setShowLowerMode();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    colorSplashView.setPaintMode();
                }
                // false lets the button's own touch handling run as well.
                return false;
            }
        });
        findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorSplashView.resetColorSplash();
            }
        });
        findViewById(R.id.newBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickDialog();
            }
        });
        findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    /**
     * Shows the photo in grey, with nothing painted yet.
     */
    private void setPhoto(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The old pair is recycled only after the view has been given the new one, so the view
        // never holds a recycled bitmap.
        Bitmap oldColor = colorBitmap;
        Bitmap oldGray = grayBitmap;
        colorBitmap = bitmap;
        grayBitmap = BitmapUtil.toGray(bitmap);
        // The grey copy goes first and the colour photo second.
        colorSplashView.setSrcBitmap(grayBitmap, colorBitmap);
        BitmapUtil.recycle(oldColor);
        BitmapUtil.recycle(oldGray);
    }

    private void saveImage() {
        Bitmap result = colorSplashView.getResultBitmap();
        if (result == null) {
            return;
        }
        String savedImagePath = AppUtils.saveBitmap(100, result);
        // A null path means the file was not written; the editor stays open with its work.
        if (savedImagePath == null) {
            Toast.makeText(this, getString(R.string.txt_try_later), Toast.LENGTH_SHORT).show();
            return;
        }
        BitmapUtil.notifyGallery(this, savedImagePath);
        colorSplashView.setChanged(false);
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("savedImagePath", savedImagePath);
        startActivity(intent);
        // This screen closes, so going back from ShareActivity doesn't return to the saved edit.
        finish();
    }

    private void showPickDialog() {
        final Dialog dialog = new Dialog(this, R.style.AppTheme_NoTitle_NoActionBar_NoFullScreen);
        dialog.setContentView(R.layout.add_photo);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA1C1C1C")));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.camera_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.gallery_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4398 marks a gallery result in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 4398);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stored in the field before launch, since the camera writes to EXTRA_OUTPUT and the
        // result intent need not carry the URI; onActivityResult reads it from here.
        uri = FileProvider.getUriForFile(getApplicationContext(),
                "com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.provider",
                AppUtils.getTempImageFile());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Without an app that can take photos nothing is started.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 4399);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the current photo.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A gallery result without data falls to the next check and returns, as 4398 is not 4399.
        if (requestCode == 4398 && data != null) {
            uri = data.getData();
        } else if (requestCode != 4399) {
            return;
        }
        // For a camera result (4399) this is the URI stored by takePhoto.
        setPhoto(MainActivity.loadScaledBitmap(this, uri));
    }

    @Override
    public void onBackPressed() {
        // With nothing painted since the last photo, reset or save, the screen closes without
        // asking.
        if (!colorSplashView.isChanged()) {
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uri", uri);
    }

    @Override
    protected void onDestroy() {
        // The view is disposed first so it drops its references before the bitmaps it draws are
        // recycled.
        colorSplashView.dispose();
        BitmapUtil.recycle(colorBitmap);
        BitmapUtil.recycle(grayBitmap);
        super.onDestroy();
    }
}
