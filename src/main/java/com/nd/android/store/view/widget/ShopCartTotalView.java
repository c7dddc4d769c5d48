/*
 * Shows cart totals given as a list of strings. An empty list hides the view while keeping its
 * space, one entry goes into a single text view, and two or more entries are paged through a
 * vertical pager backed by TotalPagerAdapter. Up and down arrows appear only for three or more
 * entries. Arrow clicks and pager page selection both call updateControllView, which picks each
 * arrow image from the current page position and the adapter count.
 */
package com.nd.android.store.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.view.adapter.TotalPagerAdapter;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * <p>购物车详情</p>
 */
public class ShopCartTotalView extends LinearLayout
        implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private SelfAdaptionVerticalViewPager verticalViewPager;
    private TotalPagerAdapter adapter;
    private TextView title;
    private LinearLayout totalControllView;
    private ImageView topImg;
    private ImageView bottomImg;
    private TextView onePrice;

    public ShopCartTotalView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ShopCartTotalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopCartTotalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.setFocusable(true);
        this.setGravity(Gravity.RIGHT);

        // The adapter is created before the layout is inflated and attached to the pager only
        // after findViewById has resolved the pager.
        adapter = new TotalPagerAdapter(context);
        LayoutInflater.from(context).inflate(R.layout.store_shopcart_total_view, this, true);
        title = (TextView) findViewById(R.id.tv_shopcart_total_title);
        verticalViewPager = (SelfAdaptionVerticalViewPager) findViewById(R.id.vp_shopcart_total_content);
        topImg = (ImageView) findViewById(R.id.iv_shopcart_top);
        bottomImg = (ImageView) findViewById(R.id.iv_shopcart_bottom);
        totalControllView = (LinearLayout) findViewById(R.id.ll_shopcart_total_controll);
        onePrice = (TextView) findViewById(R.id.tv_one_price_content);

        topImg.setOnClickListener(this);
        bottomImg.setOnClickListener(this);
        verticalViewPager.setAdapter(adapter);
        verticalViewPager.setOnPageChangeListener(this);
    }

    /**
     * Each visibility branch sets every view it relies on, so switching between one entry and
     * several restores the right views. INVISIBLE rather than GONE keeps the layout space.
     */
    public void updateView(List<String> localCart) {
        if (localCart.size() == 0) {
            this.setVisibility(View.INVISIBLE);
        } else if (localCart.size() == 1) {
            this.setVisibility(View.VISIBLE);
            verticalViewPager.setVisibility(View.GONE);
            totalControllView.setVisibility(View.INVISIBLE);
            onePrice.setVisibility(VISIBLE);
            onePrice.setText(localCart.get(0));
            title.setGravity(Gravity.CENTER);
        } else {
            this.setVisibility(View.VISIBLE);
            verticalViewPager.setVisibility(VISIBLE);
            onePrice.setVisibility(GONE);
            title.setGravity(Gravity.TOP);
            adapter.setItems(localCart);
            // With exactly two entries the arrows are hidden but still take up space, and the
            // arrow images are not refreshed.
            if (localCart.size() == 2) {
                totalControllView.setVisibility(INVISIBLE);
            } else {
                totalControllView.setVisibility(VISIBLE);
                updateControllView();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Moves are bounded by the adapter count. For example, with 3 pages on page 2, next is 3,
        // which is not below 3, so the click does nothing.
        int adapterCount = adapter.getCount();
        int current = verticalViewPager.getCurrentItem();
        if (v == topImg) {
            int last = current - 1;
            if (last >= 0) {
                verticalViewPager.setCurrentItem(last, true);
                // The arrows are refreshed right away here, and again when the pager reports
                // onPageSelected.
                updateControllView();
            }
        } else if (v == bottomImg) {
            int next = current + 1;
            if (next < adapterCount) {
                verticalViewPager.setCurrentItem(next, true);
                updateControllView();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateControllView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Example with 3 pages: page 0 shows the normal up and the pressed down image, page 1 shows
     * both pressed images, and page 2 shows the pressed up and the normal down image.
     */
    private void updateControllView() {
        int current = verticalViewPager.getCurrentItem();
        int adapterCount = adapter.getCount();
        if (current == 0) {
            topImg.setImageResource(R.drawable.general_arrow_up_icon_normal);
        } else {
            topImg.setImageResource(R.drawable.general_arrow_up_icon_pressed);
        }

        if (current == adapterCount - 1) {
            bottomImg.setImageResource(R.drawable.general_arrow_down_icon_normal);
        } else {
            bottomImg.setImageResource(R.drawable.general_arrow_down_icon_pressed);
        }
    }
}
