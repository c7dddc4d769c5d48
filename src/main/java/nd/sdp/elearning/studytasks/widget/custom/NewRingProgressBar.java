/*
 * Circular progress indicator. onDraw strokes a full background ring and a foreground arc for the
 * current percent, while a centred vertical LinearLayout holds a percent TextView and an
 * explanation label. The constructor reads styled attributes into fields before building the child
 * views, because initView uses those fields. initView ends by applying the rpb_per attribute
 * through setPerCent. setPerCent and setProgress update the text and schedule a redraw; mPerCent
 * holds the stored percent and mDrawPerCent the drawn one.
 */
package nd.sdp.elearning.studytasks.widget.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * 圆形进度条自定义类
 *
 */
public class NewRingProgressBar extends RelativeLayout
{
    private static final int DEFAULT_FG_COLOR = R.color.color14;

    private static final int DEFAULT_BG_COLOR = R.color.color8;

    private int mBgColor;

    private int mFgColor;

    private float strokeWidth;

    private boolean showPercent;

    private boolean showExplain;

    private float mPerCentTextSize;

    private int mPerCentTextColor;

    private String mPercentExplainLabel;

    private float mPercentExplainLabelSize;

    private int mPercentExplainLabelColor;

    private int mPerCent = 50;

    private int mDrawPerCent;

    private LinearLayout percentLayoutView;

    private TextView mTvPerCent;

    private TextView txtProgressExplainLabel;

    private Paint mPaint;

    int mRpbPer = 0;

    private boolean isPlaying;

    public NewRingProgressBar(Context context)
    {
        this(context, null);
    }




    public NewRingProgressBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }



    public NewRingProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        showPercent = true;
        showExplain = true;

        // A RelativeLayout is a ViewGroup, which skips onDraw by default; without this call the
        // rings would not be drawn.
        setWillNotDraw(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.EleTaskRingProgressBar);
        // setTypedArray must run before initView, which reads the sizes, colours and label that it
        // fills in.
        setTypedArray(typedArray);

        initView(context);
    }


    protected void initView(Context context)
    {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        percentLayoutView = new LinearLayout(context);
        percentLayoutView.setLayoutParams(lp);
        percentLayoutView.setOrientation(LinearLayout.VERTICAL);

        mTvPerCent = new TextView(context);
        mTvPerCent.setLayoutParams(getDefaultLayoutParams());
        mTvPerCent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPerCentTextSize);
        mTvPerCent.setTextColor(mPerCentTextColor);
        percentLayoutView.addView(mTvPerCent);

        txtProgressExplainLabel = new TextView(context);
        txtProgressExplainLabel.setText(mPercentExplainLabel);
        txtProgressExplainLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPercentExplainLabelSize);
        txtProgressExplainLabel.setTextColor(mPercentExplainLabelColor);
        txtProgressExplainLabel.setLayoutParams(getDefaultLayoutParams());
        percentLayoutView.addView(txtProgressExplainLabel);

        this.addView(percentLayoutView);
        // With rpb_show_percent false, the whole text block is hidden, label included.
        percentLayoutView.setVisibility(showPercent ? VISIBLE : GONE);
        setPerCent(mRpbPer);
    }

    private void setTypedArray(TypedArray types)
    {
        // The foreground colour is read first because the percent text colour and the label colour
        // fall back to it.
        mFgColor = types.getColor(R.styleable.EleTaskRingProgressBar_rpb_fg_color,
                getResources().getColor(DEFAULT_FG_COLOR));

        mBgColor = types.getColor(R.styleable.EleTaskRingProgressBar_rpb_bg_color,
                getResources().getColor(DEFAULT_BG_COLOR));

        // Read as pixels by getDimension; the default is 4dp converted to pixels.
        strokeWidth = types.getDimension(R.styleable.EleTaskRingProgressBar_rpb_stroke_width,
                dp2px(getContext(), 4.0f));

        showPercent = types.getBoolean(R.styleable.EleTaskRingProgressBar_rpb_show_percent, true);

        mPerCentTextSize = types.getDimension(R.styleable.EleTaskRingProgressBar_rpb_percent_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.0f,
                        getResources().getDisplayMetrics()));
        mPerCentTextColor = types.getColor(R.styleable.EleTaskRingProgressBar_rpb_percent_text_color,
                mFgColor);
        mPercentExplainLabel = types.getString(R.styleable.EleTaskRingProgressBar_rpb_percent_explain_label);
        mPercentExplainLabelSize = types.getDimension(
                R.styleable.EleTaskRingProgressBar_rpb_percent_explain_label_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.0f,
                        getResources().getDisplayMetrics()));
        mPercentExplainLabelColor = types.getColor(
                R.styleable.EleTaskRingProgressBar_rpb_percent_explain_label_color, mFgColor);

        // Initial percent, applied when initView calls setPerCent.
        mRpbPer = types.getInteger(R.styleable.EleTaskRingProgressBar_rpb_per, 0);

        // The TypedArray is recycled here, so it must not be read after this call.
        types.recycle();
    }

    private LinearLayout.LayoutParams getDefaultLayoutParams()
    {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        lp.gravity = Gravity.CENTER;

        return lp;
    }

    public int getFgColor()
    {
        return mFgColor;
    }




    public void setFgColor(int fgColor)
    {
        this.mFgColor = fgColor;
        postInvalidate();
    }




    public int getBgColor()
    {
        return mBgColor;
    }




    public void setBgColor(int bgColor)
    {
        this.mBgColor = bgColor;
        postInvalidate();
    }


    public void setShowPercent(boolean showPercent)
    {
        this.showPercent = showPercent;
        // Turning this on makes the container visible again. Turning it off hides only the percent
        // text and leaves the container and label as they are.
        if (showPercent)
        {
            percentLayoutView.setVisibility(VISIBLE);
        }
        mTvPerCent.setVisibility(showPercent ? VISIBLE : GONE);
    }



    public void setShowExplain(boolean showExplain)
    {
        this.showExplain = showExplain;
        txtProgressExplainLabel.setVisibility(showExplain ? VISIBLE : GONE);
    }




    public void setExplainLable(String lable)
    {
        txtProgressExplainLabel.setText(lable);
    }




    public void setExplainLableColor(int color)
    {
        txtProgressExplainLabel.setTextColor(color);
    }




    public boolean isShowPercent()
    {
        return showPercent;
    }

    private void setPerText(int per)
    {
        if (mTvPerCent != null)
        {
            String text = per + "%";
            mTvPerCent.setText(text);
        }
    }




    @Override
    protected void onDraw(Canvas canvas)
    {
        // The Paint is created on the first draw and reused afterwards. Its stroke width and
        // colour are set again on every draw.
        if (mPaint == null)
        {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setFilterBitmap(true);
        }

        drawSectorProgressBar(canvas, mPaint);

        // Children are drawn after onDraw, so the text sits on top of the rings.
        super.onDraw(canvas);
    }




    private void drawSectorProgressBar(Canvas canvas, Paint paint)
    {

        // Integer arithmetic truncates: 33 percent gives 11880 / 100 = 118 degrees, and 100 gives
        // a full 360.
        int sweepAngle = mDrawPerCent * 360 / 100;
        int w = Math.round(strokeWidth);
        // The oval is inset by the stroke width, and the stroke is centred on the path, so half
        // the stroke stays as margin. A 100 px view with an 8 px stroke uses the oval 8 to 92, and
        // the stroke covers 4 to 96.
        RectF rectF = new RectF(w, w, getWidth() - w, getHeight() - w);

        paint.setStrokeWidth(w);
        paint.setColor(mBgColor);
        // -90 starts both arcs at the top, and positive sweeps run clockwise.
        drawCornerArc(rectF, -90, 360, (w >> 1), canvas, paint);

        paint.setColor(mFgColor);
        // The shadow is cleared after the progress arc, so the background ring never gets it.
        paint.setShadowLayer(8, 0, 6, 0x0f000000);
        drawCornerArc(rectF, -90, sweepAngle, (w >> 1), canvas, paint);
        paint.clearShadowLayer();
    }

    private void drawCornerArc(RectF rectF, float startAngle, float sweepAngle,int radius,Canvas
            canvas, Paint paint){
        canvas.drawArc(rectF,startAngle,sweepAngle,false,paint);
    }





    public synchronized void setPerCent(int per)
    {

        // Negative values are ignored. Values above 100 are kept and shown as text, and the arc
        // draws as a full ring because its sweep reaches 360 or more.
        if (per >= 0)
        {

            this.mPerCent = per;

            this.mDrawPerCent = mPerCent;

            setPerText(mDrawPerCent);
            postInvalidate();
        }
    }


    /**
     * 进度变化,圆形百分比直接修改成比例 例如: mrpb.setProgress(index,count,index+"/"+count+"题");
     * @param progress 当前完成
     * @param totalProgress 总进度
     */
    public void setProgress(float progress,float totalProgress){
        // Converts a fraction to a whole percent by truncation: 2 of 3 gives 66.66, which becomes
        // 66. With a total of 0 the float division gives NaN or infinity, which the int cast turns
        // into 0 or Integer.MAX_VALUE.
        setPerCent((int) ((progress * 100) / totalProgress));
    }


    // 圆形内文件 String为内容
    public void setProgress(float progress,float totalProgress,String valueProgress){
        // Only the centre text changes. progress and totalProgress are not read, so the arc keeps
        // its last percent.
        this.mTvPerCent.setText(valueProgress);
    }

    // 圆形内文件 String为内容
    public void setProgress(float progress,float totalProgress,Spanned valueProgress){
        // Same as the String overload, for styled text.
        this.mTvPerCent.setText(valueProgress);
    }


    public int dp2px(Context context, float dp)
    {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 2.75 gives 8.25
        // + 0.5 = 8.75, which is cast to 8.
        return (int) (dp * density + 0.5f);
    }


    final private Runnable mDrawRunnable = new Runnable()
    {
        @Override
        public void run()
        {

            mDrawPerCent = mPerCent;
            setPerText(mPerCent);
            invalidate();
            isPlaying = false;
        }
    };

}
