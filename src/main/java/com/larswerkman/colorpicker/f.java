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
public class f extends View {

	// Width of the bar without the paddings.
	private int b;
	
	// Paints of the bar, the indicator border and the indicator.
	private Paint g;
	private Paint i;
	private Paint h;
	
	/**
	 * Gradient from the base color to black; rebuilt on each size or color change.
	 */
	private Shader k;
	// Hue, saturation and value of the color the bar fades from.
	private float[] n;
	
	// Padding on both sides of the bar, also the radius of the indicator border.
	private int e;
	// Height of the bar.
	private int a;
	/**
	 * Bar rectangle, centred vertically on the indicator's centre line.
	 */
	private RectF j;
	// Radius of the indicator.
	private int d;
	// Currently selected color.
	private int m;
	// Value step of one pixel.
	private float o;
	
	// Whether a touch started on the bar.
	private boolean l;
	// Pixels of one whole value step.
	private float p;
	// X position of the indicator.
	private int f;
	// Preferred width of the bar.
	private int c;
	
	/**
	 * Picker to notify of changes; may be null.
	 */
	private ColorPicker q;
	
	public f(Context context) {
		super(context);
		init();
	}
	
	public f(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public f(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		Resources r = Resources.getSystem();
		DisplayMetrics metrics = r.getDisplayMetrics();
		
		// Converts dp to pixels, rounded to nearest; density 2 gives a 460 pixel width.
		c = (int)(metrics.density * 230 + 0.5f);
		a = (int)(metrics.density * 4 + 0.5f);
		d = (int)(metrics.density * 8 + 0.5f);
		e = (int)(metrics.density * 12 + 0.5f);
		
		//Definition of necessary objects.
		n = new float[3];
		n[0] = 0f;
		n[1] = 0f;
		n[2] = 0f;
		
		g = new Paint(Paint.ANTI_ALIAS_FLAG);
		g.setShader(k);
		j = new RectF();
		
		i = new Paint(Paint.ANTI_ALIAS_FLAG);
		i.setColor(Color.BLACK);
		
		h = new Paint(Paint.ANTI_ALIAS_FLAG);
		h.setColor(0xFFFFFFFF);
		
		f = e;
		
		// Layout previews get a fixed gray; otherwise the color comes from the base HSV.
		if (isInEditMode()) {	
			m = 0xFF808080;
			Color.colorToHSV(m, n);
		} else {
			m = Color.HSVToColor(n);
		}
	}
	
	public int getColor() {
		return m;
	}
	
	@Override
	protected void onDraw(Canvas c) {
		
		//Draw the value bar.
		c.drawRect(j, g);
		
		//Draw the border of the indicator.
		c.drawCircle(f, e, e, i);
		
		//Draw the indicator.
		c.drawCircle(f, e, d, h);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		int width = c + (e * 2);
		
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
		
		b = width - (e * 2);
		
		// Height is twice the padding, the diameter of the indicator border; the width keeps the
		// padding on both sides.
		setMeasuredDimension(b + (e * 2), e * 2);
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
		state.putFloatArray("color", n);
		
		float[] hsv2 = new float[3];
		Color.colorToHSV(m, hsv2);
		state.putFloat("value", hsv2[2]);
		
		return state;
	}
	
	@Override
	protected void onSizeChanged(int w,int h,int oldw,int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		b = w - (e * 2);
		// The bar is a pixels tall, centred on y = e.
		j.set(e, e - (a / 2), b + e, e + (a / 2));
		
		if (!isInEditMode()){
			k = new LinearGradient(e, 0.f, b + e, a, new int[]{Color.HSVToColor(255, n), Color.BLACK}, null, Shader.TileMode.CLAMP);
		}
		else{
			k = new LinearGradient(e, 0.f, b + e, a, new int[]{0xff81ff00, Color.BLACK}, null, Shader.TileMode.CLAMP);
			Color.colorToHSV(0xff81ff00, n);
		}
		g.setShader(k);
		
		// For a 460 pixel bar one pixel is 1/460 of the value, and the whole range spans 460
		// pixels.
		o = 1f / b;
		p = b / 1.f;
		
		float[] hsv2 = new float[3];
		Color.colorToHSV(m, hsv2);
		// Value 1 sits at the left end and 0 at the right; value 0.25 on a 460 pixel bar gives x =
		// 345 + e.
		if (!isInEditMode())
			f = Math.round((b - (hsv2[2] * p)) + e);
		else
			f = e;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Keeps a scrolling parent from taking over the drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		
		float mX = event.getX();
		
		switch (event.getAction()) {
		
			// A press moves the indicator but does not notify the picker; only moves do.
			case MotionEvent.ACTION_DOWN:
				l = true;
			
				if (mX >= e && mX <= e + b) {
					f = Math.round(mX);
					a(Math.round(mX));
					h.setColor(m);
					invalidate();
				}
				break;
			
			case MotionEvent.ACTION_MOVE:
			
				// Moves count only after a press on this view.
				if (l){
				
					if (mX >= e && mX <= e + b) {
						f = Math.round(mX);
						a(Math.round(mX));
						h.setColor(m);
						if (q != null) {
							q.setNewCenterColor(m);
							q.changeOpacityBarColor(m);
						}
						invalidate();
					}
					else if (mX < e) {
						// Past the left end the color is the base color; past the right end it is
						// black.
						f = e;
						m = Color.HSVToColor(n);
						h.setColor(m);
						if (q != null) {
							q.setNewCenterColor(m);
							q.changeOpacityBarColor(m);
						}
						invalidate();
					}
					else if (mX > e + b) {
						f = e + b;
						m = 0xFF000000;
						h.setColor(m);
						if (q != null) {
							q.setNewCenterColor(m);
							q.changeOpacityBarColor(m);
						}
						invalidate();
					}
				}
				
				break;
			case MotionEvent.ACTION_UP:
				l = false;
				break;
			
		}
		
		// Always consuming the event keeps move and up events coming to this view.
		return true;
	}
	
	// Sets the current color from the indicator position x.
	private void a(int x) {
		
		// Clamped to the bar so the value stays within 0 to 1.
		int pixel = x - e;
		if (pixel < 0) pixel = 0;
		else if (pixel > b) pixel = b;
		
		float[] hsv2 = new float[3];
		hsv2[0] = n[0];
		hsv2[1] = n[1];
		// Pixel 115 on a 460 pixel bar gives 1 - 115/460 = 0.75.
		hsv2[2] = 1 - (pixel * o);
		m = Color.HSVToColor(hsv2);
	}
	
	
	public void setColor(int color) {
		// Hue and saturation are kept; a(f) replaces the value with the one at the indicator.
		Color.colorToHSV(color, n);
		
		k = new LinearGradient(e, 0.f, b + e, a, new int[]{color, Color.BLACK}, null, Shader.TileMode.CLAMP);
		g.setShader(k);
		
		a(f);
		h.setColor(m);
		if (q != null) {
			q.setNewCenterColor(m);
			q.changeOpacityBarColor(m);
		}
		invalidate();
	}
	
	public void setColorPicker(ColorPicker picker) {
		q = picker;
	}
	
	/**
	 * Expects 0 to 1; 1 puts the indicator at the left end.
	 */
	public void setValue(float value) {
		f = Math.round((b - (value * p)) + e);
		a(f);
		h.setColor(m);
		if (q != null) {
			q.setNewCenterColor(m);
			q.changeOpacityBarColor(m);
		}
		invalidate();
	}
	
}
