package com.larswerkman.colorpicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;

/**
 * Bar for choosing the value (brightness) of the color of a {@link ColorPicker}.
 */
public class ValueBar extends View {

	// Width of the bar without the paddings.
	private int barLength;
	
	// Paints of the bar, the indicator border and the indicator.
	private Paint barPaint;
	private Paint borderPaint;
	private Paint indicatorPaint;
	
	/**
	 * Gradient from the base color to black; rebuilt on each size or color change.
	 */
	private Shader shader;
	// Hue, saturation and value of the color the bar fades from.
	private float[] hsv;
	
	// Padding on both sides of the bar, also the radius of the indicator border.
	private int padding;
	// Height of the bar.
	private int thickness;
	/**
	 * Bar rectangle, centred vertically on the indicator's centre line.
	 */
	private RectF barRect;
	// Radius of the indicator.
	private int indicatorRadius;
	// Currently selected color.
	private int currentColor;
	// Value step of one pixel.
	private float valuePerPixel;
	
	// Whether a touch started on the bar.
	private boolean isMoving;
	// Pixels of one whole value step.
	private float pixelsPerValue;
	// X position of the indicator.
	private int indicatorX;
	// Preferred width of the bar.
	private int preferredLength;
	
	/**
	 * Picker to notify of changes; may be null.
	 */
	private ColorPicker colorPicker;
	
	public ValueBar(Context context) {
		super(context);
		init();
	}
	
	public ValueBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ValueBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		Resources r = Resources.getSystem();
		DisplayMetrics metrics = r.getDisplayMetrics();
		
		// Converts dp to pixels, rounded to nearest; density 2 gives a 460 pixel width.
		preferredLength = (int)(metrics.density * 230 + 0.5f);
		thickness = (int)(metrics.density * 4 + 0.5f);
		indicatorRadius = (int)(metrics.density * 8 + 0.5f);
		padding = (int)(metrics.density * 12 + 0.5f);
		
		//Definition of necessary objects.
		hsv = new float[3];
		hsv[0] = 0f;
		hsv[1] = 0f;
		hsv[2] = 0f;
		
		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setShader(shader);
		barRect = new RectF();
		
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setColor(Color.BLACK);
		
		indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		indicatorPaint.setColor(Color.WHITE);
		
		indicatorX = padding;
		
		// Layout previews get a fixed gray; otherwise the color comes from the base HSV.
		if (isInEditMode()) {	
			currentColor = 0xFF808080;
			Color.colorToHSV(currentColor, hsv);
		} else {
			currentColor = Color.HSVToColor(hsv);
		}
	}
	
	public int getColor() {
		return currentColor;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		//Draw the value bar.
		canvas.drawRect(barRect, barPaint);
		
		//Draw the border of the indicator.
		canvas.drawCircle(indicatorX, padding, padding, borderPaint);
		
		//Draw the indicator.
		canvas.drawCircle(indicatorX, padding, indicatorRadius, indicatorPaint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		int width = preferredLength + (padding * 2);
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		switch (widthMode) {
		
			case MeasureSpec.EXACTLY:
				width = widthSize;
				break;
			case MeasureSpec.AT_MOST:
				width = Math.min(width, widthSize);
				break;
			case MeasureSpec.UNSPECIFIED:
				
				break;
			
		}
		
		barLength = width - (padding * 2);
		
		// Height is twice the padding, the diameter of the indicator border; the width keeps the
		// padding on both sides.
		setMeasuredDimension(barLength + (padding * 2), padding * 2);
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The state is always the Bundle built in onSaveInstanceState.
		Bundle bundle = (Bundle)state;
		Parcelable superState = bundle.getParcelable("parent");
		super.onRestoreInstanceState(superState);
		
		// setColor rebuilds the base and gradient first; setValue then moves the indicator, so the
		// saved value wins.
		setColor(Color.HSVToColor(bundle.getFloatArray("color")));
		setValue(bundle.getFloat("value"));
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		Bundle state = new Bundle();
		state.putParcelable("parent", superState);
		state.putFloatArray("color", hsv);
		
		float[] hsv2 = new float[3];
		Color.colorToHSV(currentColor, hsv2);
		state.putFloat("value", hsv2[2]);
		
		return state;
	}
	
	@Override
	protected void onSizeChanged(int w,int h,int oldw,int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		barLength = w - (padding * 2);
		// The bar is thickness pixels tall, centred on y = padding.
		barRect.set(padding, padding - (thickness / 2), barLength + padding, padding + (thickness / 2));
		
		if (!isInEditMode()){
			shader = new LinearGradient(padding, 0.f, barLength + padding, thickness, new int[]{Color.HSVToColor(255, hsv), Color.BLACK}, null, Shader.TileMode.CLAMP);
		}
		else{
			shader = new LinearGradient(padding, 0.f, barLength + padding, thickness, new int[]{0xff81ff00, Color.BLACK}, null, Shader.TileMode.CLAMP);
			Color.colorToHSV(0xff81ff00, hsv);
		}
		barPaint.setShader(shader);
		
		// For a 460 pixel bar one pixel is 1/460 of the value, and the whole range spans 460
		// pixels.
		valuePerPixel = 1f / barLength;
		pixelsPerValue = barLength / 1.f;
		
		float[] hsv2 = new float[3];
		Color.colorToHSV(currentColor, hsv2);
		// Value 1 sits at the left end and 0 at the right; value 0.25 on a 460 pixel bar gives x =
		// 345 + padding.
		if (!isInEditMode())
			indicatorX = Math.round((barLength - (hsv2[2] * pixelsPerValue)) + padding);
		else
			indicatorX = padding;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Keeps a scrolling parent from taking over the drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		
		float mX = event.getX();
		
		switch (event.getAction()) {
		
			// A press moves the indicator but does not notify the picker; only moves do.
			case MotionEvent.ACTION_DOWN:
				isMoving = true;
			
				if (mX >= padding && mX <= padding + barLength) {
					indicatorX = Math.round(mX);
					calculateColor(Math.round(mX));
					indicatorPaint.setColor(currentColor);
					invalidate();
				}
				break;
			
			case MotionEvent.ACTION_MOVE:
			
				// Moves count only after a press on this view.
				if (isMoving){
				
					if (mX >= padding && mX <= padding + barLength) {
						indicatorX = Math.round(mX);
						calculateColor(Math.round(mX));
						indicatorPaint.setColor(currentColor);
						if (colorPicker != null) {
							colorPicker.setNewCenterColor(currentColor);
							colorPicker.changeOpacityBarColor(currentColor);
						}
						invalidate();
					}
					else if (mX < padding) {
						// Past the left end the color is the base color; past the right end it is
						// black.
						indicatorX = padding;
						currentColor = Color.HSVToColor(hsv);
						indicatorPaint.setColor(currentColor);
						if (colorPicker != null) {
							colorPicker.setNewCenterColor(currentColor);
							colorPicker.changeOpacityBarColor(currentColor);
						}
						invalidate();
					}
					else if (mX > padding + barLength) {
						indicatorX = padding + barLength;
						currentColor = Color.BLACK;
						indicatorPaint.setColor(currentColor);
						if (colorPicker != null) {
							colorPicker.setNewCenterColor(currentColor);
							colorPicker.changeOpacityBarColor(currentColor);
						}
						invalidate();
					}
				}
				
				break;
			case MotionEvent.ACTION_UP:
				isMoving = false;
				break;
			
		}
		
		// Always consuming the event keeps move and up events coming to this view.
		return true;
	}
	
	// Sets the current color from the indicator position x.
	private void calculateColor(int x) {
		
		// Clamped to the bar so the value stays within 0 to 1.
		int pixel = x - padding;
		if (pixel < 0) pixel = 0;
		else if (pixel > barLength) pixel = barLength;
		
		float[] hsv2 = new float[3];
		hsv2[0] = hsv[0];
		hsv2[1] = hsv[1];
		// Pixel 115 on a 460 pixel bar gives 1 - 115/460 = 0.75.
		hsv2[2] = 1 - (pixel * valuePerPixel);
		currentColor = Color.HSVToColor(hsv2);
	}
	
	
	public void setColor(int color) {
		// Hue and saturation are kept; calculateColor(indicatorX) replaces the value with the one at the indicator.
		Color.colorToHSV(color, hsv);
		
		shader = new LinearGradient(padding, 0.f, barLength + padding, thickness, new int[]{color, Color.BLACK}, null, Shader.TileMode.CLAMP);
		barPaint.setShader(shader);
		
		calculateColor(indicatorX);
		indicatorPaint.setColor(currentColor);
		if (colorPicker != null) {
			colorPicker.setNewCenterColor(currentColor);
			colorPicker.changeOpacityBarColor(currentColor);
		}
		invalidate();
	}
	
	public void setColorPicker(ColorPicker picker) {
		colorPicker = picker;
	}
	
	/**
	 * Expects 0 to 1; 1 puts the indicator at the left end.
	 */
	public void setValue(float value) {
		indicatorX = Math.round((barLength - (value * pixelsPerValue)) + padding);
		calculateColor(indicatorX);
		indicatorPaint.setColor(currentColor);
		if (colorPicker != null) {
			colorPicker.setNewCenterColor(currentColor);
			colorPicker.changeOpacityBarColor(currentColor);
		}
		invalidate();
	}
	
}
