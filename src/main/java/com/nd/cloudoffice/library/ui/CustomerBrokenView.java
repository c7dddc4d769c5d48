/*
 * Draws a line chart of integer values, with a dot and a number label at each point. setData
 * stores the values and scaling inputs, then schedules a redraw. Each onDraw reads the current
 * size and padding, and initData turns them into defaults and pixel scales. initPaint then
 * rebuilds the paints and the path, so both reflect the latest colour and text size. Points step
 * right by perWidth and sit above or below a datum line by how far each value is from datum_num.
 */
package com.nd.cloudoffice.library.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 折线控件
 */
public class CustomerBrokenView extends View{
	// 折线画笔
	private Paint linePaint;
	// 文字画笔
	private Paint textPaint;
	/**
	 * Running x of the current point: reset to the left padding on every draw, then advanced by
	 * perWidth before each point.
	 */
	private float widthSize;
	/**
	 * Y of the datum line inside the plot area, set by initData only when maxHeight is nonzero;
	 * otherwise it keeps its last value, which starts at 0.
	 */
	private float heightSize;
	// 折线宽
	private int perX = 15;
	// 像素密度
	private float density;
	// 折线高度
	private int[] heightSizes;
	// 折线折点相差的高度
	private int height_difference;
	// 基准值个数
	private int datum_num;
	// 画布高度
	private float yLength;
	// 画布宽度
	private float xLength;
	// 折线颜色
	private int color;
	// 折点笔
	private Paint ciclyPaint;
	// 折线之间距离
	private float perWidth;
	//最大值
	private int maxHeight;
	//文字距离底部的高度
	private float yOffset;
	/**
	 * Pixels per unit of value difference: yLength divided by height_difference.
	 */
	private float perHeight;
	/**
	 * Text size before scaling; initPaint multiplies it by density.
	 */
	private float textSize;
	
	/**
	 * Recreated by initPaint on every draw, so points never pile up across redraws.
	 */
	private Path mPath;
	
	
	
	/**
	 * Reads the pixel density from the current activity's default display and sets yOffset to 15
	 * dp; with no current activity, density and yOffset stay 0.
	 */
	public CustomerBrokenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(AppFactory.instance().getCurrentActivityContext()!=null){
        	Display display = ((Activity) AppFactory.instance().getCurrentActivityContext()).getWindowManager().getDefaultDisplay(); 
        	DisplayMetrics dm = new DisplayMetrics();
        	display.getMetrics(dm);
        	density = dm.density;
        	yOffset = density * 15;
        }
    }

    public CustomerBrokenView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomerBrokenView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
	
    /**
     * Zero values for height_difference, datum_num and textSize are replaced by defaults on the
     * next draw, and a color of 0 means green. The array is stored by reference, and
     * postInvalidate lets this be called off the UI thread.
     */
    public void setData(int[] heightSizes,int height_difference,int datum_num,int maxHeight,int color,float textSize){
    	this.heightSizes = heightSizes;
    	this.height_difference = height_difference;
    	this.datum_num = datum_num;
    	this.color = color;
    	this.maxHeight = maxHeight;
    	this.textSize = textSize;
    	postInvalidate();
    }
   
	/**
	 * Gives a wrap_content (AT_MOST) dimension a fixed 300 px; EXACTLY and UNSPECIFIED keep the
	 * size chosen by super.onMeasure.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		
		if ((widthSpecMode == MeasureSpec.AT_MOST)
	              && (heightSpecMode == MeasureSpec.AT_MOST))
	        {
			setMeasuredDimension(300, 300);
	        }
	        else if (widthSpecMode == MeasureSpec.AT_MOST)
	        {
	        	setMeasuredDimension(300, heightSpecSize);
	        }
	        else if (heightSpecMode == MeasureSpec.AT_MOST)
	        {
	        	setMeasuredDimension(widthSpecSize, 300);
	        }
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int paddindLeft = getPaddingLeft();
		int paddindRight = getPaddingRight();
		int paddindTop = getPaddingTop();
		int paddindBottom = getPaddingBottom();
		
		// Padded plot height less one yOffset at the top and one at the bottom, which keeps room
		// for labels and dots.
		xLength = getWidth() - paddindLeft - paddindRight;
		yLength = getHeight() - paddindBottom - paddindTop - yOffset*2;
		
		// With density 2 and perX 15, perWidth is 90 and each dot is drawn 45 px left of
		// widthSize, so dots land at paddingLeft+45, +135, +225 and so on.
		widthSize = paddindLeft;
		// initData must run after yLength is set because it divides it, and before initPaint,
		// which uses the defaulted textSize.
		initData();
		initPaint();
		// Y of the datum line in view coordinates; a value equal to datum_num is drawn exactly
		// here.
		float h = heightSize+yOffset + paddindTop;
		mPath.moveTo(paddindLeft, h);
		if(heightSizes != null){
			for(int i = 0; i<heightSizes.length;i++){
				// Values above datum_num give a negative offset, placing the point above the datum
				// line. For example, datum 4, value 6 and perHeight 50 give -100, which is 100 px
				// higher.
				float height_index = (datum_num  - heightSizes[i]) * perHeight;
				widthSize = widthSize+perWidth;
				if(i == 0){
					// The first point starts the path and replaces the earlier moveTo; its start x
					// is 10 px left of the dot's centre.
					mPath.moveTo((int)(widthSize - density*perX*1.5) - 10, h+height_index);
					canvas.drawCircle((int)(widthSize - density*perX*1.5), h+height_index, 10, ciclyPaint);
					Rect bounds = new Rect();
					textPaint.getTextBounds(heightSizes[i]+"", 0, (heightSizes[i]+"").length(), bounds);
					// The text baseline is 40 px above the dot minus the text height, so the
					// label's top sits about 40 px above the dot, shifted 10 px left.
					canvas.drawText(heightSizes[i]+"", (int)(widthSize - density*perX*1.5) - 10, h+height_index+bounds.height()-40, textPaint);
				}else{
					mPath.lineTo((int)(widthSize - density*perX*1.5), h+height_index);
					canvas.drawCircle((int)(widthSize - density*perX*1.5), h+height_index, 10, ciclyPaint);
					Rect bounds = new Rect();
					textPaint.getTextBounds(heightSizes[i]+"", 0, (heightSizes[i]+"").length(), bounds);
					canvas.drawText(heightSizes[i]+"", (int)(widthSize - density*perX*1.5) - 10, h+height_index+bounds.height()-40, textPaint);
				}
			}
			// The line is stroked after the loop, so it is painted over the dots.
			canvas.drawPath(mPath, linePaint);
			canvas.save();
		}
	}
   
	/**
	 * Defaults are written back into the fields, so they persist until the next setData. perWidth
	 * is computed only while it is still 0.
	 */
	private void initData(){
		if(datum_num == 0){
			datum_num = 4;
		}
		if(perWidth == 0){
			perWidth = density * perX*3;
		}
		if(height_difference == 0){
			height_difference = 2;
		}
		if(textSize == 0){
			textSize = 10;
		}
		
		// For example, yLength 400 and height_difference 2 give 200 px per unit.
		perHeight = yLength/height_difference;
		
		// Places the datum line where datum_num falls on a 0..maxHeight scale that spans yLength.
		// For example, 400 - 400/8*4 gives 200.
		if(maxHeight!=0){
			heightSize = yLength-yLength/maxHeight*datum_num;
		}
	}
	
	/**
	 * A color of 0 selects green for both the line and the dots; the label paint is always black.
	 */
	private void initPaint(){
		mPath = new Path();
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		if(color == 0){
			linePaint.setColor(Color.GREEN);
		}else{
			linePaint.setColor(color);
		}
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(5);
		
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(textSize*density);
		
		ciclyPaint = new Paint();
		ciclyPaint.setStyle(Paint.Style.FILL);
		if(color == 0){
			ciclyPaint.setColor(Color.GREEN);
		}else{
			ciclyPaint.setColor(color);
		}
		ciclyPaint.setAntiAlias(true);
		ciclyPaint.setStrokeWidth(5);
	}
}
