/*
 * Action bar for a local image pager that shows the position as "current/total" and optionally a
 * delete button. A host attaches the listener from getOnPageChangeListener to its ViewPager so
 * each page change updates the label, and sets the count with setTotal. After handling a delete,
 * the host reports the new position through onItemRemoved, which lowers the count by one.
 */
package com.nd.android.weiboui.widget.photoView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class LocalViewActionBar extends RelativeLayout implements View.OnClickListener {

    private TextView indexText;
    private ImageButton deleteButton;

    private int currentIndex;
    private int total;

    private OnDeleteListener callback;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // The label is written only here and in onItemRemoved, so setTotal alone does not
            // refresh the displayed count.
            setIndex(position);
        }
    };

    public LocalViewActionBar(Context context, final boolean isNeedDelFunction) {
        this(context, null, isNeedDelFunction);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LocalViewActionBar(Context context, AttributeSet attrs, boolean isNeedDelFunction) {
        this(context, attrs, 0, isNeedDelFunction);
    }

    public LocalViewActionBar(Context context, AttributeSet attrs, int defStyleAttr, boolean isNeedDelFunction) {
        super(context, attrs, defStyleAttr);
        initView(context, isNeedDelFunction);
    }

    private void initView(final Context context, boolean isNeedDelFunction) {
        LayoutInflater.from(context).inflate(R.layout.weibo_view_local_view_actionbar, this);

        indexText = (TextView) findViewById(R.id.img_index);
        deleteButton = (ImageButton) findViewById(R.id.img_delete);
        // Without the delete function the button is hidden and gets no listener, so onClick never
        // reports a delete.
        if (isNeedDelFunction) {
            deleteButton.setOnClickListener(this);
        } else {
            deleteButton.setVisibility(GONE);
        }
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return pageChangeListener;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.img_delete) {
            if (callback != null) {
                // Passes the position last set through setIndex; the bar itself changes nothing
                // until onItemRemoved is called.
                callback.onDelete(currentIndex, this);
            }
        }

    }

    public void setCallback(OnDeleteListener callback) {
        this.callback = callback;
    }

    public void onItemRemoved(int currentPosition) {
        // Assumes one item was removed per call, e.g. total 5, then removing with new position 3
        // shows "4/4".
        --total;
        setIndex(currentPosition);
    }

    private void setIndex(int curIndex) {
        currentIndex = curIndex;
        // Position is zero-based, so index 2 of 5 reads "3/5".
        indexText.setText((currentIndex +1) + "/" + total);
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static interface OnDeleteListener {
        public void onDelete(int position, LocalViewActionBar view);
    }
}
