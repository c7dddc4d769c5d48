/*
 * Draws a circular progress ring with a marker image placed at the current percentage. The ring's
 * colors come from a SweepGradient that is rebuilt when the size or the progress changes, since
 * its centre and color stops depend on both. onDraw rotates the canvas by -90 degrees so that 0%
 * sits at the top and the sweep runs clockwise. The marker bitmap is recycled on detach and
 * decoded again on attach.
 */
package com.nd.pbl.pblcomponent.task.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

public class TaskProgressRoundView extends View {

	private Paint mPaint = null;

	private Shader mGradient = null;

	private float progress = -1;  // 进度，百分比值
	private int lineWidth;  // view圈的宽度
	private Bitmap bitmap;  // 流星图片

	public TaskProgressRoundView(Context context) {
		this(context, null);
	}

	public TaskProgressRoundView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TaskProgressRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		lineWidth = DisplayUtil.dip2px(context, 1);
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.starapp_life_mine_task_icon_luminous_point);

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(lineWidth);
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.starapp_life_mine_task_icon_luminous_point);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (bitmap != null) {
			// After this the bitmap is null and onDraw skips it; it is decoded again in
			// onAttachedToWindow if the view is attached again.
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// get center of view
		final int centre = getWidth() / 2;

		// get radius, half of the bitmap or line width is subtracted
		int radius;
		// The radius leaves room for the thicker of the marker and the stroke. For example, width
		// 200 with a 20 px marker gives centre 100 and radius 90.
		if (bitmap != null && bitmap.getHeight() > lineWidth) {
			radius = centre - bitmap.getHeight() / 2;
		} else {
			radius = centre - lineWidth / 2;
		}

		// 画背景圈
		mPaint.setShader(mGradient);
		canvas.rotate(-90, centre, centre);
		canvas.drawCircle(centre, centre, radius, mPaint);

		// 画流星
		if (bitmap != null && bitmap.getHeight() > 0) {
			// Example: progress 25 gives an angle of π/2, which after the canvas rotation puts the
			// marker at the right side. Half the bitmap size is subtracted so that the bitmap's
			// centre lands on the ring.
			double angle = (progress / 50f) * Math.PI;  // 百分比换算为弧度

			int x = (int) (centre - bitmap.getWidth() / 2.0 + radius * Math.cos(angle));
			int y = (int) (centre - bitmap.getHeight() / 2.0 + radius * Math.sin(angle));

			canvas.drawBitmap(bitmap, x, y, null);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		createGradient(w, progress);
	}

	public void setProgress(float progress) {
		if (this.progress != progress) {
			// Built before the field is stored because createGradient takes progress as a
			// parameter. If the width is still 0, onSizeChanged rebuilds the gradient with the
			// stored value.
			createGradient(getWidth(), progress);

			this.progress = progress;
			super.invalidate();
		}
	}

	private void createGradient(int width, float progress) {
		final int centre = width / 2;

		if (progress <= 0) {
			mGradient = new SweepGradient(centre, centre, getResources().getColor(R.color.starapp_common_white_30), getResources().getColor(R.color.starapp_common_white_30));
		} else if (progress >= 99.99f) {
			mGradient = new SweepGradient(centre, centre, getResources().getColor(R.color.starapp_common_white_30), getResources().getColor(R.color.starapp_common_white_100));
		} else {
			int[] colors = new int[]{
					getResources().getColor(R.color.starapp_common_white_30),
					getResources().getColor(R.color.starapp_common_white_100),
					getResources().getColor(R.color.starapp_common_white_30),
					getResources().getColor(R.color.starapp_common_white_30)
			};

			// Example: progress 40 gives stops 0, 0.4, 0.401 and 1. The ring brightens up to 40%
			// and then drops straight back to the dim color.
			float[] pos = new float[]{
					0,
					progress / 100f,
					progress / 100f + 0.001f,  // 结束点加一个很小的值，使两种颜色在进度处直接切换
					1
			};

			mGradient = new SweepGradient(centre, centre, colors, pos);
		}
	}
}
