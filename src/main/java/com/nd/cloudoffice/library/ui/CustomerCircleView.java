/*
 * Draws one bubble per nonzero value over a grey baseline. Each radius grows linearly from 10 to
 * 20 dp between minHeight and maxHeight. Each bubble's bottom is lifted above the baseline in
 * proportion to its value, and the value is written in white at its centre. The x positions come
 * from random, well-spaced slots in xData. setData clears xData so new slots are drawn, and
 * initData fills it only when it is null, so redraws keep the bubbles in place.
 */
package com.nd.cloudoffice.library.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 圆圈控件
 */
public class CustomerCircleView extends View{
	// 数据笔
	private Paint dataPaint;
	// 线条画笔
	private Paint linePaint;
	// 文字画笔
	private Paint textPaint;
	// 数据
	private int[] data;
	// 最大值
	private int maxHeight;
	// 最小值
	private int minHeight;
	// 像素密度
	private float density;
	// 画布高度
	private float yLength;
	// 画布宽度
	private float xLength;
	// 颜色数组
	private int[] color;
	// 每个数值对应的像素高度
	private float yScale;
	/**
	 * Radius pixels added per unit above minHeight.
	 */
	private float perCricle;
	private Rect rect;	
	// 最小 圆圈
	private float minCricle = 10;
	// 最大 圆圈
	private float maxCrile = 20;
	private float textSize;
	/**
	 * Random slot numbers, one per data entry, mapped to x positions in onDraw.
	 */
	private int[] xData;

	/**
	 * Text size is 12 dp. Without a current activity, density and textSize stay 0.
	 */
	public CustomerCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(AppFactory.instance().getCurrentActivityContext()!=null){
        	Display display = ((Activity) AppFactory.instance().getCurrentActivityContext()).getWindowManager().getDefaultDisplay(); 
        	DisplayMetrics dm = new DisplayMetrics();
        	display.getMetrics(dm);
        	density = dm.density;
        	textSize = 12 * density;
        }
    }

    public CustomerCircleView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomerCircleView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
	
    /**
     * The color array needs an entry at every index holding a nonzero value, because color[i] is
     * read for each drawn bubble.
     */
    public void setData(int[] data,int[] color,int maxHeight,int minHeight){
    	this.data = data;
    	this.color = color;
    	this.maxHeight = maxHeight;
    	this.minHeight = minHeight;
    	this.xData = null;
    	postInvalidate();
    }
   
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int paddindLeft = getPaddingLeft();
		int paddindRight = getPaddingRight();
		int paddindTop = getPaddingTop();
		int paddindBottom = getPaddingBottom();
		
		// Plot width is the view width less four maximum radii; the baseline adds those radii back
		// so it spans the full width.
		xLength = getWidth() - density*maxCrile*4;
		// Padded height less one maximum diameter, so the largest value still leaves room for its
		// bubble.
		yLength = getHeight() - paddindBottom - paddindTop - density*maxCrile*2;
		float yDatum = getHeight() - paddindBottom;
		
		initData();
		initPaint();
		rect = new Rect();
		//第一步 绘制底部框线
		canvas.drawLine(0, yDatum, xLength+density*maxCrile*4, getHeight() - paddindBottom, linePaint);
		//第二步 绘制圆圈
		if(data!=null && data.length>0){
			for(int i = 0;i<data.length;i++){
				int num = data[i];
				// A zero value draws nothing, but it still owns slot xData[i].
				if(num != 0){
					// For example, minHeight 0, maxHeight 100 and density 2 give perCricle
					// (20-10)*2/100 = 0.2, so the value 50 has a radius of 50*0.2+20 = 30 px.
					float cicle = (num - minHeight)*perCricle+minCricle*density;
					// xData holds distinct random slots in 1..data.length*5, so circle x positions
					// are chosen once per data set.
					float x = (xData[i]/((float)(data.length*5))*xLength)+density*maxCrile*1;
					// Subtracting the radius puts the circle's bottom yScale*num above the
					// baseline rather than its centre.
					float y = yDatum-yScale*num-cicle;
					dataPaint.setColor(color[i]);
					canvas.drawCircle(x, y, cicle, dataPaint);
					String text = num+"";
					textPaint.getTextBounds(text, 0, text.length(), rect);
					// Centred horizontally on the text width; half the text height moves the
					// baseline down so the digits sit about mid-circle.
					canvas.drawText(text, x-rect.width()/2, rect.height()/2+y, textPaint);
				}
			}
		}
	}
	
	
	/**
	 * yScale is updated only when maxHeight is nonzero. When maxHeight is 0 or equals minHeight,
	 * every unit above minHeight adds a full 10 dp of radius.
	 */
	private void initData(){
		if(maxHeight!=0){
			yScale = yLength/maxHeight;
		}
		if(xData == null && data!= null){
			xData = randomCommon(1,data.length*5,data.length);	
		}else if(xData == null){
			// Without data, ten slots are still picked from 1..30.
			xData = randomCommon(1,30,10);	
		}
		if(maxHeight!=0 && maxHeight!=minHeight){
			perCricle = (maxCrile - minCricle)*density/(maxHeight - minHeight);
		}else{
			perCricle = minCricle*density;
		}
		
	}
	
	private void initPaint(){
		dataPaint = new Paint();
		dataPaint.setAntiAlias(true);
		dataPaint.setStyle(Paint.Style.FILL);
		
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.parseColor("#cacaca"));
		linePaint.setStrokeWidth(1*density);
		
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.parseColor("#ffffff"));
		textPaint.setTextSize(textSize);
	}
	
	 /**
	  * 随机数
	  * @param min 最小值
	  * @param max 最大值
	  * @param n 需要随机获取的个数
	  * @return 互相间隔不小于2的随机数数组，参数不合法时返回 null
	  */
     private int[] randomCommon(int min, int max, int n){   
         int result[] = null; 
         // A call with n = 0 and max below min, such as randomCommon(1, 0, 0) for empty data,
         // returns null.
         if (n > (max - min + 1) || max < min) {   
             return null;   
         }   
         result = new int[n];   
         int count = 0;   
         while(count < n) {   
             // Math.random() is below 1, so num ranges from min to max-1 and max itself is never
             // picked.
             int num = (int) (Math.random() * (max - min)) + min;   
             boolean farFromOthers = true;   
             // Unfilled entries are still 0 and are checked too. While any entry is unfilled,
             // values below 2 are rejected, and each value kept is at least 2 from every other.
             for (int j = 0; j < n; j++) {   
                 if(num == result[j] || Math.abs(num - result[j]) < 2) {   
                     farFromOthers = false;   
                     break;   
                 }   
             }   
             if(farFromOthers) {   
                 result[count] = num;   
                 count++;   
             }   
         }   
        return result;   
    }
}
