/*
 * Shows one folder in the icon grid with a fixed folder icon, its name, and a tag that appears
 * only for entities marked top. The selection flags from the base class are copied onto the
 * checkbox. The checkbox's own clicks are turned off so that the whole item receives the tap.
 * download and recycled do nothing, so a folder holder starts no transfer and keeps nothing to
 * release.
 */
package com.nd.android.im.filecollection.ui.collection.item.viewHolder.icon;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.utils.CommonUiUtils;
import com.nd.android.im.filecollection.ui.collection.item.viewHolder.BaseCollectionViewHolder;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 收藏-文件夹-图标视图-持有类
 */
public class DirCollectionIconViewHolder extends BaseCollectionViewHolder {
    protected ImageView mIvIcon;
    protected CheckBox mCbSelect;
    protected LinearLayout mLlDescription;
    protected LinearLayout mLlTitle;
    protected TextView mTvName;
    protected TextView mTvTag;

    public DirCollectionIconViewHolder(View itemView) {
        super(itemView);
        // init runs inside the constructor, so the views are bound before the adapter calls any
        // setter; each of the six ids must exist in the inflated layout.
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected void init() {
        mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        mCbSelect = (CheckBox) itemView.findViewById(R.id.cb_select);
        mLlDescription = (LinearLayout) itemView.findViewById(R.id.ll_description);
        mLlTitle = (LinearLayout) itemView.findViewById(R.id.ll_title);
        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        mTvTag = (TextView) itemView.findViewById(R.id.tv_tag);

        // 选择框使用样式时，当这个属性设置为false时，视图整个点击才有用
        mCbSelect.setClickable(false);
    }

    @Override
    public void setData(ICSEntity data) {
        // The setup steps below read mData, so the base call comes first.
        super.setData(data);

        setupIcon();

        setupName();

        setupTag();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);

        // 切换CheckBox的选中状态
        mCbSelect.setChecked(checked);
    }

    @Override
    public void setCheckVisible(boolean checkVisible) {
        super.setCheckVisible(checkVisible);

        // 控制CheckBox的可见性
        mCbSelect.setVisibility(checkVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCheckEnable(boolean checkEnable) {
        super.setCheckEnable(checkEnable);

        // 控制CheckBox的可用性
        mCbSelect.setEnabled(checkEnable);
    }

    protected void setupIcon() {
        // Every folder shows the same drawable, whatever it contains.
        mIvIcon.setImageDrawable(itemView.getResources().getDrawable(R.drawable.clouddisk_icon_folder));
    }

    protected void setupName() {
        mTvName.setText(mData.getName());
    }

    protected void setupTag() {
        if (mData.isTop()) {
            mTvTag.setText(CommonUiUtils.generateTopTag(itemView.getContext()));
            mTvTag.setVisibility(View.VISIBLE);
        } else {
            // Text is cleared as well as hidden because holders are reused, and a reused view
            // would otherwise keep the previous folder's tag.
            mTvTag.setText("");
            mTvTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void download() {
        // 文件夹-不处理
    }

    @Override
    public void recycled() {
        // 文件夹-不处理
    }
}
