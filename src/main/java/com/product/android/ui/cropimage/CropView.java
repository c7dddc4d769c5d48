/*
 * Draws a translucent black mask over everything except a centred square, with a 3-pixel white
 * border around that square. The square's side, cropSize, is the smaller screen dimension. offsetX
 * and offsetY are computed on the first draw and are public, so the cropping activity can cut the
 * same square out of a screenshot.
 */
package com.product.android.ui.cropimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

@SuppressLint("DrawAllocation")
public class CropView extends View{
	private int viewWidth;
	private int viewHeight;
	
	private Paint maskPaint = new Paint();
	private Paint borderPaint = new Paint();
	private boolean needsLayout = true;
	public int offsetX;
	public int offsetY;
	private final DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
	private int screenWidth = mDisplayMetrics.widthPixels;
	private int screenHeight = mDisplayMetrics.heightPixels;
	/**
	 * Computed once at construction from the display's pixel size: on a 720×1280 screen cropSize
	 * is 720, so the square spans the full width.
	 */
	public final int cropSize = screenWidth<screenHeight?screenWidth : screenHeight;
		 public CropView(Context context, AttributeSet attrs, int defStyle) {
		        super(context, attrs, defStyle);
		    }

		    public CropView(Context context, AttributeSet attrs) {
		        super(context, attrs);
		    }

		    public CropView(Context context) {
		    	super(context);
		    	if (Boolean.FALSE) {
		    		System.out.println(Hack.class);
		    	}
		    }
		    @Override
		    protected void onDraw(Canvas canvas) {
		        super.onDraw(canvas);
		        // Offsets are fixed on the first draw only, since needsLayout is never set back to
		        // true. For a 720×1136 view and cropSize 720, offsetX is 0 and offsetY is 568 −
		        // 360 = 208; a negative remainder gives 0.
		        if (needsLayout) {
		        	
						viewWidth = getWidth();
						viewHeight = getHeight();
					
					offsetX = viewWidth - cropSize<0 ? 0 : (viewWidth - cropSize)/2;
					offsetY = viewHeight - cropSize<0 ? 0 : (viewHeight/2-cropSize/2);
					needsLayout = false;
		        }
		        // Four rectangles cover the bands above, left of, right of and below the square,
		        // leaving the square unmasked; they extend to the screen size rather than the view
		        // size.
		        maskPaint.setColor(0x67000000);
		        canvas.drawRect(0, 0, screenWidth,offsetY, maskPaint);
		        canvas.drawRect(0, offsetY,offsetX , offsetY +cropSize, maskPaint);
		       canvas.drawRect(cropSize+offsetX,offsetY,screenWidth,offsetY+cropSize,maskPaint);
		       canvas.drawRect(0,offsetY+cropSize,screenWidth,screenHeight,maskPaint);
				borderPaint.setColor(Color.WHITE);
				borderPaint.setStrokeWidth(3);
		         //画边框
				canvas.drawLine(offsetX, offsetY, offsetX, offsetY +cropSize, borderPaint);
		        canvas.drawLine(offsetX, offsetY, offsetX + cropSize, offsetY, borderPaint);
		        canvas.drawLine(offsetX + cropSize, offsetY, offsetX + cropSize, offsetY + cropSize, borderPaint);
		        canvas.drawLine(offsetX, offsetY + cropSize, offsetX + cropSize, offsetY + cropSize, borderPaint);
		    }
}
