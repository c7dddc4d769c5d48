/*
 * Pages through detail images in a ViewPager. A fresh ImageView is built whenever the pager asks
 * for a page and removed when that page is destroyed. Image URLs come from items by position, and
 * pages past the end of items get no image. Taps on any page go to the OnPictureClickListener with
 * that page's position.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.store.util.OrderUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.List;

public class PicturePagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> items;
    private int count;
    private OnPictureClickListener listener;

    /**
     * positionOfThumbnail is not used. hasThumbnail adds one page, but items has no entry for it,
     * so that page shows no image.
     */
    public PicturePagerAdapter(Context context, List<String> items,
                               boolean hasThumbnail, int positionOfThumbnail) {
        this.context = context;
        this.items = items;

        // Example: 4 items with hasThumbnail true give 5 pages, and a null list with it gives 1.
        count = 0;

        if (items != null) {
            count += items.size();
        }

        if (hasThumbnail) {
            count += 1;
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the ImageView itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView mImageView = new ImageView(container.getContext());

        mImageView.setContentDescription(container.getContext().getString(R.string.store_cd_image));
        mImageView.setId(R.id.store_mall_commodity_detail_picture);

        if (container.getContext() instanceof View.OnClickListener) {
            mImageView.setOnClickListener((View.OnClickListener) container.getContext());
        }

        if (items != null && position < items.size()) {
            // Images are requested at the 480 size from the content service.
            OrderUtils.displayDetailImage(context, items.get(position), CsManager.CS_FILE_SIZE.SIZE_480, mImageView);
        }

        mImageView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the pages were built still
                // receives taps.
                if (listener != null) listener.onPictureClick(v, position);
            }
        });

        container.addView(mImageView, 0);
        return mImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, so destroyed pages don't pile up in
        // the container.
        container.removeView((View) object);
    }

    public void setOnPictureClickListener(OnPictureClickListener listener) {
        this.listener = listener;
    }

    public interface OnPictureClickListener {
        void onPictureClick(View photoView, int position);
    }
}
