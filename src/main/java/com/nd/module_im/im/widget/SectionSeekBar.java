/*
 * A SeekBar with evenly spaced, labelled sections that snaps to the nearest section on release.
 * setData builds one weighted label per item and computes section thresholds on a 0..1200 scale.
 * It also adds a tick background and installs a listener: while the user drags, the nearest
 * threshold is recorded, and on release the bar jumps there and the matching item is reported.
 * alignToLabels pads the bar and background so their ends meet the label centres, both in setData
 * and on resize. setSelectedData moves the bar to the item with a given font level.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段进度条，松手后吸附到最近的分段
 */
public class SectionSeekBar extends LinearLayout {

    private SeekBar seekBar;
    private LinearLayout textContainer;
    private LinearLayout backgroundContainer;
    /**
     * Progress of each section on the 0..1200 scale, in item order, so a threshold's index is its
     * item's index.
     */
    private ArrayList<Integer> thresholds;
    /**
     * Snapped progress chosen while dragging; applied on release and by setSelectedData.
     */
    private int progress;
    private ArrayList<SectionItem> items;
    private SelectedChangeListener selectedListener;
    private Context context;

    public interface SelectedChangeListener {
        void onSectionSelected(SectionItem item);
    }

    public SectionSeekBar(Context context) {
        super(context);
        progress = 0;
        items = new ArrayList<SectionItem>();
        thresholds = new ArrayList<Integer>();
        initViews(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = 0;
        items = new ArrayList<SectionItem>();
        thresholds = new ArrayList<Integer>();
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.im_chat_section_seek_bar, this);
        textContainer = (LinearLayout) findViewById(R.id.ll_section_seekbar_text);
        backgroundContainer = (LinearLayout) findViewById(R.id.ll_section_seekbar_bg);
        seekBar = (SeekBar) findViewById(R.id.sb_section_seekbar);
    }

    public void setOnSelectedChangeListener(SelectedChangeListener l) {
        this.selectedListener = l;
    }

    /**
     * 设置数据
     */
    public void setData(List<SectionItem> section) {
        items.clear();
        if (section != null) {
            items.addAll(section);
        }
        textContainer.removeAllViews();
        int size;
        if ((size = items.size()) >= 2) {
            int step;
            // 设置最大值
            seekBar.setMax(1200);
            // 生成 textview
            thresholds.clear();
            // Integer spacing on the 1200 scale: 3 items give 600, so thresholds are 0, 600 and
            // 1200.
            step = 1200 / (size - 1);
            for (int i = 0; i < size; i++) {
                SectionItem item = items.get(i);
                // A null item gets no label but still gets a threshold, keeping indices aligned
                // with items.
                if (item != null) {
                    TextView textView = new TextView(context);
                    // 设置权重, 平均分配视图
                    LayoutParams lp = (LayoutParams) textView.getLayoutParams();
                    if (lp == null) {
                        lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    lp.weight = 1.0f;
                    textView.setLayoutParams(lp);
                    textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    textView.setText(item.text);
                    // 设置自适应的字体和居底
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            FontPref.getSizeByLevel(context, FontPref.getStyleResArray(context.getResources())[item.level], 3));
                    textContainer.setGravity(Gravity.BOTTOM);
                    textContainer.addView(textView);
                    // 相当于等分
                    textContainer.setWeightSum(size);
                }
                // The last threshold is forced to 1200 so integer division cannot leave the end
                // short: 8 items give step 171, and the last would otherwise be 1197.
                if (i != (size - 1))
                    thresholds.add(i, Integer.valueOf(i * step));
                else
                    thresholds.add(i, 1200);
            }
            // 校准 seekbar 和背景; before the first layout the width is 0 and onSizeChanged does it.
            alignToLabels(getWidth());
            // 设置背景
            backgroundContainer.removeAllViews();
            // One segment per gap, size - 1, which is at least 1 here, so the drawable never
            // divides by zero.
            backgroundContainer.addView(new SectionSeekBarBgDrawable(context, size - 1));
            // 添加 listener
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags change the snapped value; programmatic setProgress calls do
                    // not.
                    if (fromUser) {
                        int len = thresholds.size();
                        // Picks the nearest threshold, ties going to the higher one. With
                        // thresholds 0, 600, 1200 and progress 350: 350 lies in [0, 600) and 350 -
                        // 0 is not less than 600 - 350, so 600 is chosen.
                        for (int i = 0; i < len; i++) {
                            if (i == 0 && progress <= thresholds.get(i)) {
                                SectionSeekBar.this.progress = thresholds.get(i);
                            } else if (i == thresholds.size() - 1 && progress >= thresholds.get(i)) {
                                SectionSeekBar.this.progress = thresholds.get(i);
                            } else if (progress >= thresholds.get(i) && progress < thresholds.get(i + 1)) {
                                if (progress - thresholds.get(i) < thresholds.get(i + 1) - progress) {
                                    SectionSeekBar.this.progress = thresholds.get(i);
                                } else {
                                    SectionSeekBar.this.progress = thresholds.get(i + 1);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Snaps the bar on release, then reports the item whose threshold equals the
                    // snapped value.
                    seekBar.setProgress(SectionSeekBar.this.progress);
                    if (selectedListener != null) {
                        int index = thresholds.indexOf(SectionSeekBar.this.progress);
                        if (index >= 0 && index < items.size())
                            selectedListener.onSectionSelected(items.get(index));
                    }
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        alignToLabels(w);
    }

    /**
     * Each label gets width / size of the laid-out width, so half of that as padding moves the
     * bar's ends to the centres of the first and last labels.
     */
    private void alignToLabels(int width) {
        int size = items.size();
        if (width != 0 && size >= 2) {
            // With width 900 and 3 items each label is 300 wide, so padding is 150.
            int padding = width / size / 2;
            seekBar.setPadding(padding, 0, padding, 0);
            backgroundContainer.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * 自定义 seekbar 背景的 drawable
     */
    public static class SectionSeekBarBgDrawable extends View {
        private Paint paint;
        private int segmentCount;
        public SectionSeekBarBgDrawable(Context context, int count) {
            super(context);
            segmentCount = count;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(getResources().getColor(R.color.im_chat_black));
            paint.setStrokeWidth(1.5f);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        @Override
        protected void onDraw(Canvas canvas) {
            float strokeDec = 1.0f;
            canvas.save();
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            // Integer step per segment: w 600 and 3 segments give ticks at x 1, 201 and 401, plus
            // one at 598 on the right edge and a line across at mid height.
            int step = w / segmentCount;
            // top: h * 3/4, bottom: h / 4
            for (int i = 0; i < segmentCount; i++) {
                canvas.drawLine(
                        i * step + strokeDec,
                        h * 3.0f / 4,
                        i * step + strokeDec,
                        h / 4.0f,
                        paint);
            }
            canvas.drawLine(
                    w - (strokeDec + 1.0f),
                    h * 3.0f / 4,
                    w - (strokeDec + 1.0f),
                    h / 4.0f,
                    paint);
            canvas.drawLine(0.0f, h / 2.0f, w - strokeDec, h / 2.0f, paint);
            canvas.restore();
        }
    }

    /**
     * 分段项，level 为字体等级
     */
    public static class SectionItem {
        public String text;
        public int level;
        public SectionItem(String text, int level) {
            this.text = text;
            this.level = level;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Drops the listener and the stored context; the inflated views and the data stay.
     */
    public void reset() {
        this.selectedListener = null;
        this.context = null;
    }

    /**
     * 按字体等级选中对应的分段
     * @param lvl 字体等级
     */
    public void setSelectedData(int lvl) {
        // The last item with a matching level wins; with no match, progress keeps its previous
        // value and the bar is set to it. The listener is not called.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).level == lvl) {
                if (i >= 0 && i < thresholds.size())
                    progress = thresholds.get(i);
            }
        }
        seekBar.setProgress(progress);
    }

}
