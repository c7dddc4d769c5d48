/*
 * Shared row holder for every favorite type in the collections list. The constructor registers the
 * holder as the row's click listener, so a tap goes from onClick to setClickListener, which does
 * nothing here and is overridden by each type. setData stores the favorite in mFavorite, which
 * getData returns for click handling. It then fills the avatar, a relative date and the
 * keyword-highlighted title.
 */
package com.nd.module_collections.ui.widget.RvItem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.image.ImageHelper2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.DateUtil;

import java.util.Calendar;

public class RvItemBase extends RecyclerView.ViewHolder implements View.OnClickListener,ICollectionRvItem {

    /**
     * Intent extra key under which the subclasses pass the Favorite to their detail activities.
     */
    public static final String EXTRA_FAVORITE = "favorite";

    public Context mContext;
    public View mConvertView;

    public ImageView mIvAvatar;
    public TextView mTvUser;
    public TextView mTvDate;
    public Favorite mFavorite;

    public RvItemBase(Context context, View convertView) {
        super(convertView);

        mContext = context;
        mConvertView = convertView;
        mConvertView.setOnClickListener(this);
        initView();
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initView() {
        mIvAvatar = (ImageView) mConvertView.findViewById(R.id.iv_collections_item_user);
        mTvUser = (TextView) mConvertView.findViewById(R.id.tv_collections_item_user);
        mTvDate = (TextView) mConvertView.findViewById(R.id.tv_collections_item_date);
    }

    @Override
    public Favorite getData() {
        return mFavorite;
    }

    @Override
    public void onClick(View view) {
        setClickListener(view);
    }

    @Override
    public void setClickListener(View view) {
    }

    @Override
    public void setData(Favorite data, String keyword) {
        if (data == null) {
            return;
        }
        // Stored before the views are filled; getData returns null until the first setData with a
        // non-null favorite.
        mFavorite = data;

        ImageHelper2.displayImage3(mIvAvatar, data.icon);

        // The default text is the formatted update time, which is replaced below for today or
        // yesterday.
        String dateString = DateUtil.getStringToDateStr(mFavorite.update_time, DateUtil.NOW_DATE);
        Calendar now = Calendar.getInstance();
        Calendar update = Calendar.getInstance();
        update.setTime(DateUtil.stringToDate(mFavorite.update_time, DateUtil.NOW_DATE));

        // Day difference only counts within the same year
        int distance = now.get(Calendar.YEAR) == update.get(Calendar.YEAR)
                ? now.get(Calendar.DAY_OF_YEAR) - update.get(Calendar.DAY_OF_YEAR) : -1;

        // Example: updated on day 99 and viewed on day 100 of the same year gives 1, which shows
        // yesterday. Dec 31 viewed on Jan 1 gives -1 and keeps the formatted date, as does any
        // difference other than 0 or 1.
        if (distance == 0) {
            dateString = mContext.getResources().getString(R.string.collections_today);
        } else if (distance == 1) {
            dateString = mContext.getResources().getString(R.string.collections_yesterday);
        }
        mTvDate.setText(dateString);
        int color = mContext.getResources().getColor(R.color.color3);
        // The title goes in mTvUser, with keyword matches colored color3.
        mTvUser.setText(CommonUtils.highlightKeyword(data.title, keyword, color));
    }
}
