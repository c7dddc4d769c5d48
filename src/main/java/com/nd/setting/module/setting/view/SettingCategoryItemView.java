/*
 * Renders one settings entry: an optional icon, title, secondary text, arrow, and either a toggle
 * switch or status text with a badge. setData binds the entry to EventHelper and draws it in three
 * passes: dividers, layout flags, then text. Status results arrive later through onEventResult or
 * onStatusEventResult and fill in the switch, or the content and badge. Tapping the row flips a
 * visible switch before EventHelper handles the click. The view registers with EventHelper when
 * built and on each attach, and unregisters on detach.
 */
package com.nd.setting.module.setting.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nd.app.factory.tbdx.R;
import com.nd.setting.base.IViewProxy;
import com.nd.setting.guide.ComponentPageFactory;
import com.nd.setting.models.bean.SettingCategoryItem;
import com.nd.setting.module.setting.event.EventHelper;
import com.nd.setting.module.setting.event.entity.EventResultInfo;
import com.nd.setting.module.setting.presenter.SettingItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 设置Item View
 */
public class SettingCategoryItemView extends RelativeLayout implements IViewProxy<SettingItem>, EventHelper.IEventCallback {

    private Context               mContext;

    private View                  mFirstDividerView;
    private View                  mDivider;
    private View                  mLastDivider;

    private View                  mItemIvBoxView;
    private ImageView             mItemIv;

    private TextView              mTitleTv;
    private TextView              mContentTv;
    private TextView              mBadgeTv;
    private TextView              mSecondaryTv;
    private ImageView             mArrowIv;
    private ToggleButton          mSwitchBtn;

    private View                  mContainer;

    private SettingItem           mItemDisplay;
    private SettingCategoryItem   mItem;

    /**
     * Shared by all instances and built once, on first construction. The default icon is shown
     * while loading, for an empty URI and on failure, and images are cached in memory only.
     */
    private static DisplayImageOptions DISPLAY_IMAGE_OPTIONS;

    public SettingCategoryItemView(Context context) {
        this(context, null);
    }

    public SettingCategoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this view itself, so the lookups below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.setting_setting_item_category_child, this, true);
        mContext = context;

        initDisplayImageOptions();

        mContainer = findViewById(R.id.setting_item_root);
        mItemIvBoxView = findViewById(R.id.setting_item_icon_box);
        mItemIv = (ImageView) findViewById(R.id.setting_item_icon);
        mTitleTv = (TextView) findViewById(R.id.setting_item_title);
        mContentTv = (TextView) findViewById(R.id.setting_item_content);
        mSecondaryTv = (TextView) findViewById(R.id.setting_item_secondary_tv);
        mBadgeTv = (TextView) findViewById(R.id.setting_item_badge);
        mArrowIv = (ImageView) findViewById(R.id.setting_item_arrow);
        mSwitchBtn = (ToggleButton) findViewById(R.id.setting_item_switch);
        mFirstDividerView = findViewById(R.id.setting_item_divider_first);
        mLastDivider = findViewById(R.id.setting_item_divider_last);
        mDivider = findViewById(R.id.setting_item_divider);

        mContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is toggled before EventHelper handles the click, so isSwitchOn
                // already returns the new state.
                if (mItemDisplay.isShowSwitch()) {
                    mSwitchBtn.setChecked(!mSwitchBtn.isChecked());
                }
                EventHelper.INSTANCE.handleOnClickEvent(SettingCategoryItemView.this);
            }
        });

        EventHelper.INSTANCE.register(SettingCategoryItemView.this, this);
    }

    private static void initDisplayImageOptions() {
        if (DISPLAY_IMAGE_OPTIONS == null) {
            DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.setting_item_icon_default)       // resource or drawable
                    .showImageForEmptyUri(R.drawable.setting_item_icon_default)     // resource or drawable
                    .showImageOnFail(R.drawable.setting_item_icon_default)           // resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .build();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventHelper.INSTANCE.register(this, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventHelper.INSTANCE.unRegister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setData(SettingItem data, int position, int total, Object extraData) {
        mItemDisplay = data;
        mItem = (SettingCategoryItem) data.getData();
        // Nothing is drawn or bound unless the wrapper holds a SettingCategoryItem. Binding
        // happens after drawing.
        if (mItemDisplay != null && mItem != null) {
            showView();
            EventHelper.INSTANCE.bind(this, mItem);
        }
    }

    @Override
    public boolean isSwitchOn() {
        return mSwitchBtn.isChecked();
    }

    @Override
    public void onGoPage(String url) {
        ComponentPageFactory.INSTANCE.goPage(mContext, url);
    }

    @Override
    public void onEventResult(EventResultInfo value) {
        // General results only update switch rows, while onStatusEventResult updates every row.
        if (mItemDisplay.isShowSwitch()) {
            showStatus(value);
        }
    }

    @Override
    public void onStatusEventResult(EventResultInfo value) {
        showStatus(value);
    }

    private void showView() {
        // The order matters. showViewWithConfig may leave the row disabled until a status is
        // known, and showData clears any status text left on a recycled row.
        showDividerView();
        showViewWithConfig();
        showData();
    }

    private void showDividerView() {
        // All dividers are reset first so a recycled row keeps none of its earlier state. For
        // example, an item that is both first and last shows the top and bottom dividers and hides
        // the middle one.
        mFirstDividerView.setVisibility(View.GONE);
        mLastDivider.setVisibility(View.GONE);
        mDivider.setVisibility(View.VISIBLE);

        if (mItemDisplay.isFirstItem()) {
            mFirstDividerView.setVisibility(View.VISIBLE);
        }
        if (mItemDisplay.isLastItem()) {
            mLastDivider.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.GONE);
        }
    }

    private void showViewWithConfig() {
        String url = mItem.getIconUrl();

        if (mItemDisplay.isShowLeftIcon()) {
            if (TextUtils.isEmpty(url)) {
                /* 图标为空保持占位 */
                mItemIvBoxView.setVisibility(View.INVISIBLE);
            }
            else {
                mItemIvBoxView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mItem.getIconUrl(), mItemIv, DISPLAY_IMAGE_OPTIONS);
            }
        }
        else {
            // Without a left icon the box collapses entirely, unlike the empty-URL case, which
            // keeps its space.
            mItemIvBoxView.setVisibility(View.GONE);
        }

        if (mItemDisplay.isShowArrow()) {
            mArrowIv.setVisibility(View.VISIBLE);
        }
        else {
            mArrowIv.setVisibility(View.GONE);
        }

        showSwitchWithConfig();
    }

    private void showSwitchWithConfig() {
        // A switch row stays disabled and greyed until EventHelper holds a non-empty status for
        // it. Rows without a switch are always enabled.
        boolean enable = true;
        if (mItemDisplay.isShowSwitch()) {
            mSwitchBtn.setVisibility(View.VISIBLE);
            /* 取本地状态数据 */
            if (!isSwitchStatusExist()) {
                enable = false;
            }
            // The stored status sets the initial checked state; with no status the switch starts
            // unchecked.
            mSwitchBtn.setChecked(getSwitchStatus(EventHelper.INSTANCE.queryStatus(mItem)));
            mContainer.setBackgroundResource(R.color.setting_item_bg_normal);
        }
        else {
            mSwitchBtn.setVisibility(View.GONE);
            mContainer.setBackgroundResource(R.drawable.setting_item_common_bg);
        }

        mContainer.setEnabled(enable);

        /* 设置状态及文字颜色 */
        if (enable) {
            mTitleTv.setTextColor(mContext.getResources().getColor(R.color.setting_item_title_textColor_normal));
        }
        else {
            mTitleTv.setTextColor(mContext.getResources().getColor(R.color.setting_item_title_textColor_disable));
        }
    }

    private void showData() {
        mTitleTv.setText(mItem.getName());
        /* 显示二级文案 */
        if (mItemDisplay.isShowSecondary() && !TextUtils.isEmpty(mItemDisplay.getSecondaryText())) {
            mSecondaryTv.setVisibility(View.VISIBLE);
            mSecondaryTv.setText(mItemDisplay.getSecondaryText());
        }
        else {
            mSecondaryTv.setVisibility(View.GONE);
        }

        // Status text and badge are cleared here and filled in later by showStatus when a result
        // arrives.
        mContentTv.setText(null);
        mBadgeTv.setVisibility(View.GONE);
    }

    private void showStatus(EventResultInfo data) {
        // Null results are ignored. Switch rows read the value as on/off, and other rows show it
        // as text plus an optional badge.
        if (data != null) {
            if (mItemDisplay.isShowSwitch()) {
                showSwitchStatus(data);
            }
            else {
                String content = data.getStatusText();
                String badgeText = data.getBadgeText();
                mContentTv.setText(content);

                // The badge appears only when the row allows badges and the badge text is
                // non-empty; otherwise it is hidden.
                if (mItemDisplay.isShowBadge() && !TextUtils.isEmpty(badgeText)) {
                    mBadgeTv.setVisibility(View.VISIBLE);
                    mBadgeTv.setText(badgeText);
                }
                else {
                    mBadgeTv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示开关的状态和可用性(这个控制只在有开关状态时才有状态控制，否则不做控制)
     *
     * @param info 状态结果
     */
    private void showSwitchStatus(EventResultInfo info) {
        String status = info.getStatusText();

        // An empty status leaves both the switch and a disabled row unchanged.
        if (TextUtils.isEmpty(status)) {
            return;
        }

        // A non-empty status is what enables a row that showSwitchWithConfig left disabled.
        mSwitchBtn.setChecked(getSwitchStatus(info));

        mContainer.setEnabled(true);
        mTitleTv.setTextColor(mContext.getResources().getColor(R.color.setting_item_title_textColor_normal));
    }

    private boolean isSwitchStatusExist() {
        EventResultInfo info = EventHelper.INSTANCE.queryStatus(mItem);
        return info != null && !TextUtils.isEmpty(info.getStatusText());
    }

    /**
     * Only the exact status text "1" counts as on. "0", "true", an empty text or a null info all
     * give false.
     */
    private boolean getSwitchStatus(EventResultInfo info) {
        boolean isChecked = false;
        if (info != null) {
            String status = info.getStatusText();
            if (!TextUtils.isEmpty(status)) {
                isChecked = status.equals("1");
            }
        }
        return isChecked;
    }
}
