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
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

/**
 * Ring progress indicator: a one-dip circle stroked with a sweep gradient, plus a glow-point
 * bitmap placed on the ring at the progress angle. Progress is on a 0–100 scale.
 */
public class TaskProgressRoundView extends View {
    private int lineWidth;
    private Paint mPaint = null;
    private Shader mGradient = null;
    /**
     * Starts at -1 so the first setProgress with any value, including 0, rebuilds the gradient and
     * redraws.
     */
    private float progress = -1;
    private Bitmap bitmap;

    public TaskProgressRoundView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TaskProgressRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskProgressRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineWidth = DisplayUtil.dip2px(context, 1);
        // Decoded once per instance and recycled on detach, so a view reattached after detach
        // draws only the ring, without the glow point.
        bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.starapp_life_mine_task_icon_luminous_point);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(lineWidth);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = getWidth() / 2; // 获取圆心的x坐标
        int radius;
        // When the glow bitmap is taller than the stroke, the radius shrinks by half its height so
        // the point stays inside the view bounds.
        if(bitmap != null
                && bitmap.getHeight() > lineWidth){
            radius = centre - bitmap.getHeight() / 2;
        } else{
            radius = centre - lineWidth / 2; // 圆环的半径
        }
        mPaint.setShader(mGradient);
        // Rotating by -90 moves angle 0 to 12 o'clock for both the gradient and the glow point, so
        // progress grows clockwise from the top.
        canvas.rotate(-90, centre, centre);
        canvas.drawCircle(centre, centre, radius, mPaint);
        //绘制发光点
        if (bitmap != null && bitmap.getHeight() > 0) {
            // 100 maps to 2π: progress 25 gives π/2, a quarter turn clockwise from the top after
            // the rotation.
            double angel = progress / 50 * Math.PI;
            // Subtracting half the bitmap size centres the point on the ring rather than placing
            // its top-left corner there.
            int x = (int) (centre - bitmap.getWidth() / 2.0 + radius * Math.cos(angel));
            int y = (int) (centre - bitmap.getHeight() / 2.0 + radius * Math.sin(angel));
            canvas.drawBitmap(bitmap, x, y, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient centre depends on the width, so it must be rebuilt whenever the size
        // changes.
        createGradient(w, progress);
    }

    public void setProgress(float progress) {
        if(this.progress != progress){
            // Built before the field is updated, using the passed value; before layout getWidth()
            // is 0 and onSizeChanged rebuilds it later.
            createGradient(getWidth(), progress);
            this.progress = progress;
            super.invalidate();
        }
    }

    /**
     * Takes progress as a parameter because setProgress calls it before assigning the field.
     */
    private void createGradient(int width, float progress){
        int centre = width / 2; // 获取圆心的x坐标
        if(progress <= 0) {
            mGradient = new SweepGradient(centre, centre,
                    getResources().getColor(R.color.starapp_common_white_30),
                    getResources().getColor(R.color.starapp_common_white_30));
        } else if (progress >= 99.99f){
            mGradient = new SweepGradient(centre, centre,
                    getResources().getColor(R.color.starapp_common_white_30),
                    getResources().getColor(R.color.starapp_common_white_100));
        } else{
            mGradient = new SweepGradient(centre, centre,
                    new int[]{getResources().getColor(R.color.starapp_common_white_30), //开始颜色
                            getResources().getColor(R.color.starapp_common_white_100),
                            getResources().getColor(R.color.starapp_common_white_30),
                            getResources().getColor(R.color.starapp_common_white_30)},
                    new float[]{0, progress/ 100f, progress/ 100f + 0.001f, 1});
        }
    }
}
