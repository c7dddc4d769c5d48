/*
 * Draws a grouped bar chart: each index gets two adjacent rounded bars, one from dataY1 and one
 * from dataY2, filled with gradients built from the given colours and stops. Each bar has its
 * value above it, and a possibly shortened category label sits under the baseline. The label at
 * redIndex uses a separate paint. setFirstVisible and setSecondVisible switch a series off, which
 * paints a white rectangle over its bar area instead. onDraw computes the plot height, lets
 * initData derive the group stride, vertical scale and text size, rebuilds the paints, and draws
 * nothing past that if the two series are null or differ in length.
 */
package com.nd.cloudoffice.library.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 直方图控件
 */
public class CustomerHistogramView extends View{
	// 数据笔
	private Paint dataPaint1;
	/**
	 * Paint for the second series; it takes its gradient shader per bar.
	 */
	private Paint dataPaint2;
	//白笔
	private Paint whitePaint;
	// 线条画笔
	private Paint linePaint;
	// 文字画笔
	private Paint textPaint;
	/**
	 * Paint for the highlighted category label at redIndex, drawn at a fixed 12 dp.
	 */
	private Paint redTextPaint;
	// 第一个数据
	private int[] dataY1;
	/**
	 * Must be as long as dataY1, or onDraw returns before drawing anything.
	 */
	private int[] dataY2;
	/**
	 * Category labels, read by the same index as the bars, so the array needs at least
	 * dataY1.length entries; a null entry draws no label.
	 */
	private String[] dataX;
	/**
	 * The value that maps to the full plot height yLength.
	 */
	private int maxHeight;
	// 颜色数组
	private int[] colors1 = new int[2];
	private float[] positions1 = new float[2];
	private int[] colors2 = new int[2];
	private float[] positions2 = new float[2];
	
	
	/**
	 * Horizontal stride from one group to the next, set in initData.
	 */
	private float xScale;
	/**
	 * Pixels per unit of value: yLength divided by maxHeight.
	 */
	private float yScale;
	/**
	 * Bar width in dp; each group holds two bars of this width.
	 */
	private int perX = 15;
	// 文字横向偏移
	private float xOffset;
	// 纵向边距
	private float yOffset;
	/**
	 * Gap between a bar's top and the baseline of its value text.
	 */
	private float hOffset;
	// 像素密度
	private float density;
	// 画布高度
	private float yLength;
	// 画布宽度
	private float xLength;
	/**
	 * Index whose category label uses redTextPaint; if it matches no index, no label is
	 * highlighted.
	 */
	private int redIndex;
	
	private float textSize;
	
	private boolean isFirstVisible = true;
	private boolean isSecondVisible = true;

	/**
	 * Offsets are 10, 30 and 5 dp; without a current activity they and density stay 0.
	 */
	public CustomerHistogramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(AppFactory.instance().getCurrentActivityContext()!=null){
        	Display display = ((Activity) AppFactory.instance().getCurrentActivityContext()).getWindowManager().getDefaultDisplay(); 
        	DisplayMetrics dm = new DisplayMetrics();
        	display.getMetrics(dm);
        	density = dm.density;
        	xOffset = 10*density;
        	yOffset = 30*density;
        	hOffset = 5*density;
        	
        }
    }

    public CustomerHistogramView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomerHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
	
    public void setData(int[] dataY1,int[] dataY2,String[] dataX,
    		int[] colors1,int[] colors2,float[] positions1,float[] positions2,
    		int maxHeight, int redIndex){
    	this.dataY1 = dataY1;
    	this.dataY2 = dataY2;
    	this.dataX = dataX;
    	this.colors1 = colors1;
    	this.colors2 = colors2;
    	this.positions1 = positions1;
    	this.positions2 = positions2;
    	this.maxHeight = maxHeight;
    	this.redIndex = redIndex;
    	postInvalidate();
    }
    /**
     * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setFirstVisible(Boolean isFirstVisible){
    	this.isFirstVisible = isFirstVisible;
    	postInvalidate();
    }
    public void setSecondVisible(Boolean isSecondVisible){
    	this.isSecondVisible = isSecondVisible;
    	postInvalidate();
    }
	
	/**
	 * Gives a wrap_content (AT_MOST) dimension a fixed 500 px; other modes keep super's result.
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
			setMeasuredDimension(500, 500);
	        }
	        else if (widthSpecMode == MeasureSpec.AT_MOST)
	        {
	        	setMeasuredDimension(500, heightSpecSize);
	        }
	        else if (heightSpecMode == MeasureSpec.AT_MOST)
	        {
	        	setMeasuredDimension(widthSpecSize, 500);
	        }
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Extra height reserved above each bar for its value label.
		float textWidth = 22*density;
		int paddindLeft = getPaddingLeft();
		int paddindRight = getPaddingRight();
		int paddindTop = getPaddingTop();
		int paddindBottom = getPaddingBottom();
		
		xLength = getWidth() ;
		// Padded height less top and bottom yOffset margins and the label room; the baseline sits
		// at paddingTop + yOffset + yLength.
		yLength = getHeight() - paddindBottom - paddindTop - yOffset*2-textWidth;
		
		
		initData();
		initPaint();
		float widthSize = paddindLeft;
		// initData and initPaint have already run, so an early return here still leaves the scales
		// and paints current.
		if(dataY1 == null || dataY2==null || dataY1.length!=dataY2.length)return;
		//第一步 绘制底部框线
		canvas.drawLine(0, yLength+paddindTop+yOffset, xLength, yLength+paddindTop+yOffset, linePaint);
		//第二步 绘制直方图
		for(int i = 0;i<dataY1.length;i++){
			if(isFirstVisible){
				if(dataY1[i]!=0){
					// The bar is taller than its scaled value by textWidth. For example, with
					// density 2, yScale 2 and value 50, its top is 100 + 44 = 144 px above the
					// baseline.
					RectF rect = new RectF(xScale*i + widthSize,yLength - yScale*dataY1[i]+paddindTop+yOffset-textWidth,
							xScale*i + widthSize + density*perX,yLength+paddindTop+yOffset);
					LinearGradient shader;   
					// The gradient runs diagonally from the scaled top-left to the bottom-right at
					// the baseline. MIRROR repeats it reflected over the extra textWidth strip
					// above.
					shader = new LinearGradient(xScale*i + widthSize,yLength - yScale*dataY1[i]+paddindTop+yOffset,
							xScale*i + widthSize + density*perX, yLength+paddindTop+yOffset,   
					            colors1, positions1, Shader.TileMode.MIRROR);
					dataPaint1.setShader(shader);
					canvas.drawRoundRect(rect, 40, 40, dataPaint1);
					// Value text starts xOffset plus a quarter bar width right of the bar's left
					// edge.
					canvas.drawText(dataY1[i]+"", xOffset+widthSize+xScale*i + density*perX/4,yLength - yScale*dataY1[i]+paddindTop+yOffset-hOffset-textWidth, textPaint);
				}
			}else{
				// A hidden series is covered with white over its scaled area, without the
				// textWidth strip, including zero values.
				RectF rect = new RectF(xScale*i + widthSize,yLength - yScale*dataY1[i]+paddindTop+yOffset,
						xScale*i + widthSize + density*perX,yLength+paddindTop+yOffset);
				canvas.drawRect(rect, whitePaint);
				canvas.drawText("", xOffset+xScale*i + density*perX/4,yLength - yScale*dataY1[i]+paddindTop+yOffset-hOffset, textPaint);
			}
			if(isSecondVisible){
				if(dataY2[i]!=0){
					// The second bar sits one bar width right of the first inside the same group.
					RectF rect = new RectF(xScale*i + widthSize+density*perX,yLength - yScale*dataY2[i]+paddindTop+yOffset-textWidth,
							xScale*i + widthSize + density*perX+density*perX, yLength+paddindTop+yOffset);
					
					LinearGradient shader;   
					shader = new LinearGradient(xScale*i + widthSize+density*perX,yLength - yScale*dataY2[i]+paddindTop+yOffset,
							xScale*i + widthSize + density*perX+density*perX,yLength + paddindTop+yOffset,   
					            colors2, positions2, Shader.TileMode.MIRROR);
					dataPaint2.setShader(shader);
					canvas.drawRoundRect(rect, 40, 40, dataPaint2);
					canvas.drawText(dataY2[i]+"", xOffset+widthSize+xScale*i + density*perX+density*perX/4,yLength - yScale*dataY2[i]+paddindTop+yOffset-hOffset-textWidth, textPaint);
				}
			}else{
				RectF rect = new RectF(xScale*i + widthSize+density*perX,yLength - yScale*dataY2[i]+paddindTop+yOffset,
						xScale*i + widthSize + density*perX+density*perX, yLength+paddindTop+yOffset);
				canvas.drawRect(rect, whitePaint);
				canvas.drawText("", xOffset+xScale*i + density*perX+density*perX/4,yLength - yScale*dataY2[i]+paddindTop+yOffset-hOffset, textPaint);
			}
			String text = "";
			StringBuffer sb = new StringBuffer();
			if(dataX[i] != null){
				// Labels longer than 8 characters keep their first 6 plus "..". For example,
				// "Quarterly1" becomes "Quarte..", while an 8-character label is kept whole.
				if(dataX[i].length() > 8){
					sb.append(dataX[i].substring(0,6)+"..");
					text = sb.toString();
				}else{
					text = dataX[i];
				}
			}
			if(redIndex == i){
				// Category labels sit 13 dp below the baseline, starting xOffset right of the
				// group.
				canvas.drawText(text, xOffset+widthSize+(xScale)*i, yLength+paddindTop+yOffset+density*13, redTextPaint);
			}else{
				canvas.drawText(text, xOffset+widthSize+(xScale)*i, yLength+paddindTop+yOffset+density*13, textPaint);
			}
		}
	}
   
	/**
	 * The stride is one bar width plus one more for each non-empty series. For example, density 2
	 * with both series gives 30+30+30 = 90 px, which is two 30 px bars and a 30 px gap.
	 */
	private void initData(){
		xScale = density*perX;
		if(dataY1!= null && dataY1.length>0){
			xScale = xScale+density*perX;
		}
		if(dataY2!= null && dataY2.length>0){
			xScale = xScale+density*perX;
		}
		
		if(maxHeight!=0){
			yScale = yLength/maxHeight;
		}
		// Text size is reset to 10 dp on every draw, so no outside value survives.
		textSize = 10;
		textSize = textSize*density;
	}
	
	private void initPaint(){
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(textSize);
		
		redTextPaint = new Paint();
		redTextPaint.setStyle(Paint.Style.FILL);
		redTextPaint.setAntiAlias(true);
		redTextPaint.setColor(Color.parseColor("#2d9ae5"));
		redTextPaint.setTextSize(12 * density);
		
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.parseColor("#cacaca"));
		linePaint.setStrokeWidth(1*density);
		
		// The gradient shader is set per bar in onDraw, so this paint has no colour of its own.
		dataPaint1 = new Paint();
		dataPaint1.setStyle(Paint.Style.FILL);
		dataPaint1.setAntiAlias(true);
		dataPaint1.setStrokeWidth(density*perX);
		
		dataPaint2 = new Paint();
		dataPaint2.setStyle(Paint.Style.FILL);
		dataPaint2.setAntiAlias(true);
		dataPaint2.setStrokeWidth(density*perX);
		
		whitePaint = new Paint();
		whitePaint.setStyle(Paint.Style.FILL);
		whitePaint.setAntiAlias(true);
		whitePaint.setColor(Color.WHITE);
		whitePaint.setStrokeWidth(density*perX);
	}
	
	/**
	 * 得到文本框的高度
	 */
	private double getTxtHeight(Paint mPaint) {

		Paint.FontMetrics fm = mPaint.getFontMetrics();
	    return Math.ceil(fm.descent - fm.ascent);
	}
}
