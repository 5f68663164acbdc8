/*
 * Hosts a CreSplashView from the inflated layout together with a square preview ImageView. Init
 * creates a 100dp-square bitmap, wraps it in a Canvas handed to the splash view with that width,
 * and shows the same bitmap in the preview view. A touch listener shows the preview while a
 * pointer is down and slides it between the top and bottom of the area so it moves out of the way
 * of the touch point. On touch up the preview is hidden and reset to the top. Most public methods
 * forward to the splash view behind a null check, and dispose releases the preview bitmap and
 * disposes the splash view.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util.DisplayUtils;

public class ColorSplashView extends FrameLayout{
	
	private Context mContext;
	
	private ImageView previewView;
	
	private CreSplashView splashImageView;
	
	private Bitmap previewBitmap;
	
	private Canvas previewCanvas;

    /**
     * Height of the splash area in pixels; init replaces the 500 default with the screen width,
     * and both the bottom-edge test and the slide distance use it.
     */
    private int colorSplashImageViwHeight = 500;
    
    private boolean isShowPreview = false;
    
    /**
     * Brush width in pixels, used to pad the touch point on each side when testing it against the
     * preview corners; setStrokeWidth keeps it in step with the splash view.
     */
    float pointWidth;
    
    /**
     * Tracks which end the preview sits at, because fill-after animations move only the drawing
     * and not the view's layout position.
     */
    private boolean previewIsInUp = true;

	public ColorSplashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(context);
	}

	public ColorSplashView(Context context) {
		super(context);
		this.mContext = context;
		init(context);
	}
	
	private void init(Context context){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		inflater.inflate(
				R.layout.view_main_splash, 
				this, true);
		// Converts 100dp to pixels so the preview bitmap is the same size on any screen density.
		int previewViewWidth = DisplayUtils.dpToPx(context, 100);
		colorSplashImageViwHeight = DisplayUtils.getScreenWidth(mContext);
		previewBitmap = Bitmap.createBitmap(
				previewViewWidth, 
				previewViewWidth, Bitmap.Config.ARGB_8888);
		previewCanvas = new Canvas(previewBitmap);
		splashImageView = 
				findViewById(R.id.creSplashImageView);
		splashImageView.setPreviewCanvas(
				previewCanvas, 
				previewViewWidth);
		pointWidth = 30;
		splashImageView.setCreSplashViewOnTouchListener(
				new PreviewTouchListener());
		
		previewView = findViewById(R.id.previewImageView);
		previewView.setImageBitmap(previewBitmap);
	}
	
	class PreviewTouchListener 
		implements CreSplashView.CreSplashViewOnTouch{

		@Override
		public void onTouchPointer(PointF point) {
			if(!isShowPreview){
				previewView.setVisibility(View.VISIBLE);
				isShowPreview = true;
			}
			// Adds a 50px margin to the 100dp preview size; with a density of 2 this gives 250px.
			int previewWidth = DisplayUtils.dpToPx(mContext, 100) + 50;
			// Pointer near the top-left: with pointWidth 30 and previewWidth 250, the point (100,
			// 200) gives 85 and 185, both within 250, so the preview slides down. The flag check
			// stops the animation from restarting on every move event.
			if((point.x - pointWidth / 2 <= previewWidth) && (point.y - pointWidth / 2 <= previewWidth)){
				if(previewIsInUp){
					playMoveDownAnimation();
					previewIsInUp = false;
				}
			}else if((point.x - pointWidth / 2 <= previewWidth) && (point.y + pointWidth / 2 >= colorSplashImageViwHeight - previewWidth)){
				if(!previewIsInUp){
					playMoveUpAnimation();
					previewIsInUp = true;
				}
			}
		}

		@Override
		public void onCreSplashViewSinglePointerTouchDown(PointF point) {
			if(!isShowPreview){
				previewView.setVisibility(View.VISIBLE);
				isShowPreview = true;
			}
		}

		@Override
		public void onCreSplashViewSinglePointerMove(PointF point) {
		}

		@Override
		public void onCreSplashViewSinglePointerTouchUp(PointF point) {
			// Clearing the animation drops the fill-after offset and returns the preview to the
			// top, which is why previewIsInUp is reset to true.
			previewView.clearAnimation();
			previewView.setVisibility(View.INVISIBLE);
			isShowPreview = false;
			previewIsInUp = true;
		}
		
	}
	
	//play animation move the image view down
	private void playMoveDownAnimation(){
		if(splashImageView != null){
			// Slides by the area height minus 100dp, and setFillAfter keeps the preview at the
			// bottom after the 500ms run.
			TranslateAnimation animation = new TranslateAnimation(
					0f, 0f, 0f, 
					colorSplashImageViwHeight - DisplayUtils.dpToPx(mContext, 100));
			animation.setDuration(500);
			animation.setFillAfter(true);
			animation.setAnimationListener(
					new PreviewDownAnimationListener());
			previewView.startAnimation(animation);
		}
	}
	
	//play animation move the image view up
    private void playMoveUpAnimation(){
    	if(splashImageView != null){
    		TranslateAnimation animation = new TranslateAnimation(
    				0f, 0f, colorSplashImageViwHeight - DisplayUtils.dpToPx(mContext, 100), 
    				0f);
    		animation.setDuration(500);
    		animation.setFillAfter(true);
    		animation.setAnimationListener(
    				new PreviewUpAnimationListener());
    		previewView.startAnimation(animation);
    	}
    }
    
    class PreviewDownAnimationListener implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation arg0) {
			// If the finger lifted while the slide was still running, the preview stays hidden and
			// the splash view is redrawn.
			if(!isShowPreview){
				previewView.setVisibility(View.INVISIBLE);
				splashImageView.invalidate();
			}
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationStart(Animation arg0) {
		}
    }
    
    class PreviewUpAnimationListener implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation arg0) {
			if(!isShowPreview){
				previewView.setVisibility(View.INVISIBLE);
				ColorSplashView.this.invalidate();
			}
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationStart(Animation arg0) {
		}
    }
    
    private void recycleBitmap(Bitmap bitmap){
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
	}
    
    public void blurEdge(){
    	if(splashImageView != null){
    		splashImageView.blurEdge();
    	}
    }
    
    public void dispose(){
    	// This recycles the preview bitmap through the image view, so the later recycleBitmap call
    	// finds it already recycled and skips it.
    	releaseImage(previewView);
    	if(splashImageView != null){
    		splashImageView.dispose();
    	}
    	this.previewCanvas = null;
    	recycleBitmap(previewBitmap);
    }

	public void setMoveMode(boolean isMoveMode){
		if(splashImageView != null){
			splashImageView.setMoveMode(isMoveMode);
		}
	}
	public void setShowUpperMode(){
		if(splashImageView != null){
			splashImageView.setBackgroundMode(2);
		}
	}
	public void hidePaintBrushCircle(){

	}

	public void setStrokeWidth(int width) {
		if(splashImageView != null){
			splashImageView.setStrokeWidth(width);
			// pointWidth is updated only when the splash view exists.
			pointWidth = width;
		}
	}


	public void setPaintMode(){
		if(splashImageView != null){
			splashImageView.setBackgroundMode(3);
		}
	}

	public void setReversePathMode(){
		splashImageView.reverseCurPathMode();
	}

	public void setReverse(boolean isReverse) {
		splashImageView.setReverse(isReverse);
	}

	public void showPaintBrushCircle(){
	}
	public void setSrcBitmap(Bitmap srcBitmap, Bitmap bgBitmap){
		if(splashImageView != null){
			splashImageView.setSrcBitmap(srcBitmap, bgBitmap);
		}
	}

	public void setPaintBrushStyle(int style){
		if(splashImageView != null){
			splashImageView.setPaintBrushStyle(style);
		}
	}
	public void setColorSplashColor(int color){
		if(splashImageView != null){
			splashImageView.setBackgroundColor(color);
		}
	}
    
	public void resetColorSplash(){
		if(splashImageView != null){
			splashImageView.resetColorSplash();
		}
	}
	
	public Bitmap getResultBitmap(){
		if(splashImageView != null){
			return splashImageView.getResultBitmap();
		}else{
			return null;
		}
	}

	public void setControlEnableListener(CreSplashView.ColorSplashControlEnableListener enableListener){
		if(splashImageView != null){
			splashImageView.setControlEnableListener(enableListener);
		}
	}
	


	public void setShowLowerMode(){
		if(splashImageView != null){
			splashImageView.setBackgroundMode(1);
		}
	}

	public void setChanged(boolean isChanged){
		if(splashImageView != null){
			splashImageView.setChanged(isChanged);
		}
	}
	
	public boolean isChanged(){
		if(splashImageView != null){
			return splashImageView.isChanged();
		}else{
			// With no splash view this reports true, not false.
			return true;
		}
	}
	
	 public void releaseImage(ImageView imageView) {
        if (imageView != null) {
            // The cast assumes the image view holds a BitmapDrawable. Any other drawable type
            // throws ClassCastException.
            BitmapDrawable b = (BitmapDrawable) imageView.getDrawable();
            if (b != null) {
                imageView.setBackgroundResource(0);
                b.setCallback(null);
                Bitmap bitmap = b.getBitmap();
                if(bitmap != null && !bitmap.isRecycled()){
                	bitmap.recycle();
                }
                imageView.setImageBitmap(null);
            }
        }
    }
}
