/*
 * Shared base for collection list rows. The constructor calls the overridable initView, so a
 * subclass inflates its own layout there and then calls up to look up the common views by id.
 * setData stores the favorite and fills the avatar, a relative date label, the title, the
 * selection checkbox, the tag line and the divider. Subclasses call super.setData first and then
 * bind their own fields. The intent extras and request code are shared with subclasses that launch
 * detail screens.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.FavoriteUtils;
import com.nd.module_collections.ui.utils.image.ImageHelper2;
import com.nd.smartcan.commons.util.helper.DateUtil;

import java.util.Calendar;

public class ListItemBase extends RelativeLayout implements ICollectionListItem {
    public static final String EXTRA_FAVORITE = "favorite";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_REFRESH_LIST = "refresh_list";
    public static final int REQUEST_CODE_DETAIL = 1000;

    public ImageView ivAvatar;
    public TextView tvDate;
    public TextView tvTitle;
    public CheckBox cbSelectItem;

    /**
     * Assigned only by setData with non-null data, so getData returns null until the first bind.
     */
    protected Favorite mFavorite;

    private TextView mTvTags;
    private View mDivider;
    private View mRlItemTags;

    protected ListItemBase(Context context) {
        super(context);
        // initView runs before any subclass field initializers. A value that an override stores in
        // an initialized subclass field is therefore overwritten once this constructor returns.
        initView(context);
    }

    @Override
    public Favorite getData() {
        return mFavorite;
    }

    @NonNull
    protected LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    /**
     * Inflates nothing itself: the layout must already be attached to this view, or every lookup
     * here returns null.
     */
    protected void initView(Context context) {
        ivAvatar = (ImageView) findViewById(R.id.iv_collections_item_avatar);
        tvDate = (TextView) findViewById(R.id.tv_collections_item_date);
        tvTitle = (TextView) findViewById(R.id.tv_collections_item_title);
        cbSelectItem = (CheckBox) findViewById(R.id.cb_collections_item);
        mRlItemTags = findViewById(R.id.rl_item_tags);
        mTvTags = (TextView) findViewById(R.id.tv_tags);
        mDivider = findViewById(R.id.divider);
    }

    @Override
    public void setClickListener(Fragment fragment, int position) {

    }

    @Override
    public void setData(Favorite data, boolean showDivider, boolean isMutileChoiceMode) {
        if (data == null) {
            // A null favorite leaves the row showing whatever it was last bound to.
            return;
        }

        mFavorite = data;

        ImageHelper2.displayImage3(ivAvatar, data.icon);

        if (mFavorite.update_time != null) {
            // The default label is the date formatted with the NOW_DATE pattern; the checks below
            // may swap it for the today or yesterday string.
            String dataStr = DateUtil.getStringToDateStr(mFavorite.update_time, DateUtil.NOW_DATE);

            Calendar today = Calendar.getInstance();
            Calendar target = Calendar.getInstance();
            target.setTime(DateUtil.stringToDate(mFavorite.update_time, DateUtil.NOW_DATE));
            // Compares year and day of year, so 31 Dec versus 1 Jan falls back to the formatted
            // date.
            boolean sameYear = today.get(Calendar.YEAR) == target.get(Calendar.YEAR);
            // Example: today is day 150 and the update is day 149, so the difference is 1 and the
            // row shows yesterday. A future date gives a negative difference and keeps the
            // formatted date.
            if (sameYear && today.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR) == 0) {
                dataStr = getResources().getString(R.string.collections_today);
            } else if (sameYear && today.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR) == 1) {
                dataStr = getResources().getString(R.string.collections_yesterday);
            }
            tvDate.setText(dataStr);
        } else {
            tvDate.setText("");
        }

        tvTitle.setText(data.title);

        if (isMutileChoiceMode) {
            cbSelectItem.setVisibility(View.VISIBLE);
            if (mFavorite.isChecked) {
                cbSelectItem.setChecked(true);
            } else {
                cbSelectItem.setChecked(false);
            }
        } else {
            // Leaving multi-choice mode clears the favorite's checked flag, so an old selection is
            // not restored when the mode is entered again.
            mFavorite.isChecked = false;
            cbSelectItem.setChecked(false);
            cbSelectItem.setVisibility(View.GONE);
        }

        // When tag tips are off, only the tag text is hidden; the tag container's visibility is
        // left as it was.
        if (FavoriteUtils.tagTipsEnabled) {
            String tagStr = FavoriteUtils.joinTags(mFavorite);
            if (TextUtils.isEmpty(tagStr)) {
                mRlItemTags.setVisibility(View.GONE);
            } else {
                mRlItemTags.setVisibility(View.VISIBLE);
            }
            mTvTags.setLines(1);
            mTvTags.setText(tagStr);
        } else {
            mTvTags.setVisibility(View.GONE);
        }
        if (showDivider) {
            mDivider.setVisibility(VISIBLE);
        } else {
            mDivider.setVisibility(GONE);
        }
    }
}
