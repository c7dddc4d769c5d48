/*
 * Draws a task progress bar inflated from one layout into this LinearLayout: a round indicator
 * sits above a split background, with a split vertical divider and a percentage label.
 * Construction inflates the layout and reads the round size and its bottom padding from
 * attributes, falling back to defaults. It also measures two drawables whose heights later size
 * the divider. onSizeChanged turns these sizes into margins and widths whenever the width changes,
 * so it relies on initView having filled them first. Callers then drive the bar with the
 * setProgress methods, each taking progress on a 0–100 scale that becomes a pair of left and right
 * layout weights or a rounded label.
 */
package com.nd.pbl.pblcomponent.task.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

public class TaskProgressView extends LinearLayout{
    private LinearLayout progress_view_bg;
    private ImageView progress_view_vertical_line;
    private LinearLayout progress_view_bg_left;
    private View progress_view_vertical_line_left;
    private LinearLayout progress_view_bg_right;
    private View progress_view_vertical_line_right;
    private TextView progress_view_progress_text;

    private ImageView progress_view_bg_left_img;
    private ImageView progress_view_bg_right_img;
    private TaskProgressRoundView taskProgressRoundView;
    /**
     * Round diameter in pixels; -1 means no attribute set it, and initView then replaces it with
     * 45dp.
     */
    private int starapp_life_task_progress_round_size = -1;
    /**
     * Gap in pixels between the round and the background; -1 likewise falls back to 4dp.
     */
    private int starapp_life_task_progress_round_padding_bottom = -1;
    /**
     * Half of how far the luminous point drawable's height exceeds 1dp, clamped at 0; it raises
     * the divider's top and lengthens the divider by the same amount.
     */
    private int starapp_life_task_progress_round_light_padding_size = 0;
    /**
     * Intrinsic height of the schedule background drawable, or 0 if the drawable could not be
     * loaded; it is part of the divider height.
     */
    private int starapp_life_task_progress_bg_image_height = 0;
    /**
     * Last width handled by onSizeChanged, so repeated callbacks with an unchanged width skip the
     * relayout.
     */
    private int width;

    public TaskProgressView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TaskProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view before initView runs, because every findViewById
        // lookup there depends on it.
        DisplayUtil.getLayoutInflater(context).inflate(R.layout.starapp_life_task_progress_view, this, true);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        progress_view_bg = (LinearLayout) findViewById(R.id.progress_view_bg);
        progress_view_bg_left = (LinearLayout) findViewById(R.id.progress_view_bg_left);
        progress_view_bg_left_img = (ImageView) findViewById(R.id.progress_view_bg_left_img);
        progress_view_bg_right = (LinearLayout) findViewById(R.id.progress_view_bg_right);
        progress_view_bg_right_img = (ImageView) findViewById(R.id.progress_view_bg_right_img);
        progress_view_vertical_line = (ImageView) findViewById(R.id.progress_view_vertical_line);
        progress_view_vertical_line_left = findViewById(R.id.progress_view_vertical_line_left);
        progress_view_vertical_line_right = findViewById(R.id.progress_view_vertical_line_right);
        progress_view_progress_text = (TextView) findViewById(R.id.progress_view_progress_text);
        taskProgressRoundView = (TaskProgressRoundView)findViewById(R.id.taskProgressRoundView);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.starapp_life_task_progress);
            // Only attributes actually set in XML are visited, so unset ones keep the -1 markers
            // that trigger the defaults below.
            for (int i = 0, count = a.getIndexCount(); i < count; ++i) {
                int attr = a.getIndex(i);
                // index 0: round size, index 1: padding below the round
                if (attr == 0) {
                    starapp_life_task_progress_round_size = a.getLayoutDimension(attr, -1);
                } else if (attr == 1) {
                    starapp_life_task_progress_round_padding_bottom = a.getLayoutDimension(attr, -1);
                }
            }
            a.recycle();
        }
        if (starapp_life_task_progress_round_size == -1) {
            starapp_life_task_progress_round_size = DisplayUtil.dip2px(context, 45);
        }
        if (starapp_life_task_progress_round_padding_bottom == -1) {
            starapp_life_task_progress_round_padding_bottom = DisplayUtil.dip2px(context, 4);
        }
        Drawable drawableVec = DisplayUtil.getDrawable(context, R.drawable.starapp_life_mine_task_icon_luminous_point);
        if (drawableVec != null) {
            // Worked example: a glow 21px tall, with 1dp equal to 3px, gives (21 - 3) / 2 = 9px.
            starapp_life_task_progress_round_light_padding_size = (drawableVec.getIntrinsicHeight() - DisplayUtil.dip2px(context, 1)) / 2;
            if (starapp_life_task_progress_round_light_padding_size < 0) {
                starapp_life_task_progress_round_light_padding_size = 0;
            }
        }
        Drawable drawable_bg = DisplayUtil.getDrawable(context, R.drawable.starapp_life_mine_top_pic_schedule);
        if (drawable_bg != null) {
            starapp_life_task_progress_bg_image_height = drawable_bg.getIntrinsicHeight();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real width change triggers resizing; the heights used below are fixed after
        // construction, so a change in height alone needs no work.
        if (w != width) {
            width = w;
            if (progress_view_bg.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) progress_view_bg.getLayoutParams();
                // The background is inset by half the round on each side and pushed below the
                // round and its padding; a 135px round and 12px padding give side margins of 67px
                // (integer division) and a top margin of 147px.
                layoutParams.setMargins(starapp_life_task_progress_round_size / 2,
                        starapp_life_task_progress_round_size + starapp_life_task_progress_round_padding_bottom,
                        starapp_life_task_progress_round_size / 2, 0);
                progress_view_bg.setLayoutParams(layoutParams);
            }
            // Both images get the view width minus one round diameter, for example 1080 - 135 =
            // 945px, a fixed pixel width independent of the weights that setProgressBg later gives
            // their containers.
            progress_view_bg_left_img.getLayoutParams().width = width - starapp_life_task_progress_round_size;
            progress_view_bg_left_img.setLayoutParams(progress_view_bg_left_img.getLayoutParams());
            progress_view_bg_right_img.getLayoutParams().width = width - starapp_life_task_progress_round_size;
            progress_view_bg_right_img.setLayoutParams(progress_view_bg_right_img.getLayoutParams());

            if (progress_view_vertical_line.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)progress_view_vertical_line.getLayoutParams();
                // The divider's top margin starts it one glow overhang above the bottom of the
                // round, and its height carries it down to round size + padding + background image
                // height.
                layoutParams.height = starapp_life_task_progress_bg_image_height
                        + starapp_life_task_progress_round_padding_bottom
                        + starapp_life_task_progress_round_light_padding_size;
                layoutParams.setMargins(0, starapp_life_task_progress_round_size
                        - starapp_life_task_progress_round_light_padding_size, 0, 0);
                progress_view_vertical_line.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 设置viewbg的背景
     */
    public void setProgressBg(float progress) {
        // Progress is split into complementary weights out of 100, so 30 gives the left half
        // weight 30 and the right half 70; each half is changed only when its params are
        // LinearLayout params, otherwise that half is left as is.
        if (progress_view_bg_left.getLayoutParams() instanceof LayoutParams) {
            LayoutParams layoutParams = (LayoutParams) progress_view_bg_left.getLayoutParams();
            layoutParams.weight = progress;
            // Setting the same params object again makes the view request a new layout with the
            // changed weight.
            progress_view_bg_left.setLayoutParams(progress_view_bg_left.getLayoutParams());
        }
        if (progress_view_bg_right.getLayoutParams() instanceof LayoutParams) {
            LayoutParams layoutParams = (LayoutParams) progress_view_bg_right.getLayoutParams();
            layoutParams.weight = 100f - progress;
            progress_view_bg_right.setLayoutParams(progress_view_bg_right.getLayoutParams());
        }
    }

    /**
     * 获取viewbg的背景progress
     */
    public float getProgressBg() {
        // After setProgressBg, this returns the last progress given there; it returns 0 when the
        // params are not LinearLayout params.
        if (progress_view_bg_left.getLayoutParams() instanceof LayoutParams) {
            return ((LayoutParams) progress_view_bg_left.getLayoutParams()).weight;
        } else {
            return 0f;
        }
    }

    /**
     * 设置垂直分割线的背景
     */
    public void setProgressLine(float progress) {
        // Uses the same complementary 0–100 weight split as setProgressBg, applied to the views on
        // the left and right of the divider.
        if (progress_view_vertical_line_left.getLayoutParams() instanceof LayoutParams) {
            LayoutParams layoutParams = (LayoutParams) progress_view_vertical_line_left.getLayoutParams();
            layoutParams.weight = progress;
            progress_view_vertical_line_left.setLayoutParams(progress_view_vertical_line_left.getLayoutParams());
        }
        if (progress_view_vertical_line_right.getLayoutParams() instanceof LayoutParams) {
            LayoutParams layoutParams = (LayoutParams) progress_view_vertical_line_right.getLayoutParams();
            layoutParams.weight = 100f - progress;
            progress_view_vertical_line_right.setLayoutParams(progress_view_vertical_line_right.getLayoutParams());
        }
    }

    /**
     * Adding 0.5 before the int cast rounds non-negative input to the nearest whole percent, so
     * 42.5 shows "43%" and 42.4 shows "42%".
     */
    public void setProgressText(float progress) {
        progress_view_progress_text.setText((int)(0.5f + progress) + "%");
    }

    /**
     * Forwards the value unchanged; how it is drawn is up to TaskProgressRoundView.
     */
    public void setProgressRound(float progress) {
        taskProgressRoundView.setProgress(progress);
    }
}
