/*
 * Draws one resource row in a download-selection list: the title, a type icon with length text, a
 * selection checkbox, and download progress or state icons. bindData takes the resource from the
 * tree node and stores it as the root view's tag, then bindRes draws it. onCheckedChanged and
 * onClick later read that tag, so a row must be bound before it is clicked. Checkbox state and
 * enablement come from the IOnResCheckedBridge given to setBridge, and download state comes from
 * ResourceStatusProvider.INSTANCE. A click toggles the checkbox when it is enabled; otherwise it
 * pauses or restarts the row's existing download task through DownloadManager.
 */
package com.nd.hy.android.lesson.core.views.chapter.holder;

import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;
import com.nd.hy.android.lesson.core.utils.ChapterUtil;
import com.nd.hy.android.lesson.core.views.chapter.IOnResCheckedBridge;
import com.nd.hy.android.lesson.core.views.content.status.ResDownloadStatus;
import com.nd.hy.android.lesson.core.views.content.status.ResourceStatusProvider;
import com.nd.hy.android.lesson.core.views.widget.CircleProgressBar;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public class DownloadViewHolder extends AbsViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    ImageView mIvResLock;
    TextView mTvResTitle, mTvResTypeInfo, mTvResDlSize;
    CheckBox mCbCheckbox;
    CircleProgressBar mCpbProgressBar;
    ImageView mIvStatus;
    ImageView mIvStatusPause;

    View mRootView;
    IOnResCheckedBridge mIOnResCheckedBridge;

    /**
     * Set from the tree node's text on each bind and reset to null first, so a node without a
     * resource keeps no title from an earlier row.
     */
    String mLessonAndResName;//课程名 － 资源名

    public static DownloadViewHolder newInstance(ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        return new DownloadViewHolder(mInflater.inflate(R.layout.ele_lesson_list_item_study_dl_res, parent, false));
    }

    public DownloadViewHolder(View itemView) {
        super(itemView);
        mRootView = itemView;
        mCbCheckbox = (CheckBox) itemView.findViewById(R.id.cb_checkbox);
        mIvResLock = (ImageView) itemView.findViewById(R.id.iv_lock);
        mTvResTitle = (TextView) itemView.findViewById(R.id.tv_res_title);
        mTvResTypeInfo = (TextView) itemView.findViewById(R.id.tv_res_type_info);
        mTvResDlSize = (TextView) itemView.findViewById(R.id.tv_res_dl_size);
        mCpbProgressBar = (CircleProgressBar) itemView.findViewById(R.id.cpb_progressBar);
        mIvStatus = (ImageView) itemView.findViewById(R.id.iv_status);
        mIvStatusPause = (ImageView) itemView.findViewById(R.id.iv_status_pause);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void bindData(TreeNode treeNode, PlatformResourceVo resIdPlayNow, boolean isCanExperience) {

        PlatformResourceVo resInfo = null;
        mLessonAndResName = null;
        if (treeNode != null) {
            resInfo = treeNode.getResInfo();
        }
        // The tag is set even when it is null, so click and check handlers never act on a resource
        // from an earlier binding.
        mRootView.setTag(resInfo);

        if (resInfo != null) {
            mLessonAndResName = treeNode.getText();
            bindRes(resInfo, resIdPlayNow);
        }
    }

    /**
     * Expects mLessonAndResName to be set already, which bindData does before calling it.
     */
    public void bindRes(PlatformResourceVo data, PlatformResourceVo playedRes) {
        mTvResTitle.setText(mLessonAndResName);

        int type = data.getType();
        // Only types 0 and 1 (the ones given video and doc icons below) get a usable checkbox and
        // download indicators.
        if (type == 0 || type == 1) {
            mIvResLock.setVisibility(View.GONE);

            // getCheckBoxEnabled is true only when a bridge is set, so the bridge calls in this
            // branch have a target.
            if (getCheckBoxEnabled(data)) {
                // A recycled holder still has itself as listener here, so if the value changes
                // this call reports the bridge's own state back for the new tag. The listener is
                // attached again afterwards for rows that were disabled before.
                mCbCheckbox.setChecked(mIOnResCheckedBridge.isResourceChecked(data));
                mCbCheckbox.setOnCheckedChangeListener(this);
                mCbCheckbox.setButtonDrawable(R.drawable.ele_lesson_cb_list_item_selector);
                mCbCheckbox.setEnabled(true);
            } else {
                mCbCheckbox.setOnCheckedChangeListener(null);
                mCbCheckbox.setButtonDrawable(R.drawable.ele_lesson_ic_checkbox_unable);
                mCbCheckbox.setEnabled(false);
            }

            // Null means no download record exists for this resource, and every download indicator
            // is hidden.
            ResDownloadStatus resDlStatus = getResDownloadStatus(data.getTypeStr(), data.getResourceId());
            if (resDlStatus == null) {
                hideDownloadInfo();
            } else {
                if (resDlStatus.getFileSize() > 0) {
                    // Downloaded bytes are derived from the percentage: with a file size of
                    // 2,000,000 and progress 25, the label shows the formatted 500,000 over the
                    // formatted 2,000,000.
                    String show = ChapterUtil.formatSize2Str(resDlStatus.getFileSize() * resDlStatus.getProgress() / 100f)
                            + " / " + ChapterUtil.formatSize2Str(resDlStatus.getFileSize());
                    mTvResDlSize.setText(show);
                    mTvResDlSize.setVisibility(View.VISIBLE);
                } else {
                    mTvResDlSize.setVisibility(View.GONE);
                }

                // Paused, preparing, downloading and completed show the circular progress. Waiting
                // and error show a fixed icon instead, and any other status shows nothing.
                if (resDlStatus.getStatus().isPause() || resDlStatus.getStatus().isPreparing()
                        || resDlStatus.getStatus().isDownloading() || resDlStatus.getStatus().isCompleted()) {

                    if (resDlStatus.getStatus().isCompleted()) {
                    }

                    mCpbProgressBar.setVisibility(View.VISIBLE);
                    // The pause overlay appears only for a paused task that has not reached 100
                    // percent.
                    mIvStatusPause.setVisibility((resDlStatus.getStatus().isPause() && resDlStatus.getProgress() != 100) ? View.VISIBLE : View.GONE);
                    mIvStatus.setVisibility(View.GONE);

                    mCpbProgressBar.setProgress(resDlStatus.getProgress());

                } else {
                    mCpbProgressBar.setVisibility(View.GONE);
                    mIvStatusPause.setVisibility(View.GONE);

                    if (resDlStatus.getStatus().isWaiting()) {
                        mIvStatus.setVisibility(View.VISIBLE);
                        mIvStatus.setBackgroundResource(R.drawable.ele_lesson_ic_dl_page_res_waiting);
                    } else if (resDlStatus.getStatus().isError()) {
                        mIvStatus.setVisibility(View.VISIBLE);
                        mIvStatus.setBackgroundResource(R.drawable.ele_lesson_ic_dl_page_res_wrong);
                    } else {
                        mIvStatus.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Any type other than 0 or 1 gets a disabled checkbox and no download information.
            Log.w("DownloadPolicy", "ResourceType is null");
            mCbCheckbox.setOnCheckedChangeListener(null);
            mCbCheckbox.setButtonDrawable(R.drawable.ele_lesson_ic_checkbox_unable);
            mCbCheckbox.setEnabled(false);
            hideDownloadInfo();
        }

        Map<String, ?> exData = data.getExData();
        // -1 stands for "no live status" when the extra data lacks the key. The stored value must
        // be an Integer for this cast.
        int liveStatus = -1;
        if (exData != null && exData.containsKey("live_status")) {
            liveStatus = (Integer) exData.get("live_status");
        }
        // Types missing from the switch keep this video icon.
        int icId = R.drawable.ele_lesson_ic_res_type_video;
        switch (type) {
            case 0:
                icId = R.drawable.ele_lesson_ic_res_type_video;
                break;
            case 1:
                icId = R.drawable.ele_lesson_ic_res_type_doc;
                break;
            case 9:
            case 10:
                icId = R.drawable.ele_lesson_ic_res_type_exercise;
                break;
            case 17: {
                // liveStatus: 2 未开始直播，5、6 显示录播图标，其余显示直播图标
                if (liveStatus == 6 || liveStatus == 5) {
                    icId = R.drawable.ele_lesson_ic_res_record;
                } else if (liveStatus == 2) {
                    icId = R.drawable.ele_lesson_ic_res_not_provide;
                } else {
                    icId = R.drawable.ele_lesson_ic_res_live;
                }
                break;
            }
            case 3:
                icId = R.drawable.ele_lesson_ic_res_type_web;
                break;
        }
        // getLayoutDirection needs API 17, hence the version check. In right-to-left layouts the
        // icon is passed as the right-hand drawable so it sits at the text's start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && AppContextUtil.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mTvResTypeInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, icId, 0);
        } else {
            mTvResTypeInfo.setCompoundDrawablesWithIntrinsicBounds(icId, 0, 0, 0);
        }
        mTvResTypeInfo.setText(ChapterUtil.formatLength(mTvResTypeInfo.getContext(), data));
        // Set on every bind, so the whole row reacts to taps whether the checkbox is enabled or
        // not.
        mRootView.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && AppContextUtil.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mTvResTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        }
    }

    /**
     * 设置回调
     *
     * @param iOnResCheckedBridge
     */
    public void setBridge(IOnResCheckedBridge iOnResCheckedBridge) {
        mIOnResCheckedBridge = iOnResCheckedBridge;
    }

    /**
     * With no bridge set this returns false, so bindRes shows a disabled checkbox.
     */
    boolean getCheckBoxEnabled(PlatformResourceVo platformResource) {
        return mIOnResCheckedBridge == null ? false : mIOnResCheckedBridge.isCheckBoxEnabled(platformResource);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mIOnResCheckedBridge != null) {
            // Reports the resource stored as the root tag by bindData. A null tag passes through
            // the cast as null.
            mIOnResCheckedBridge.onCheckedChanged((PlatformResourceVo) mRootView.getTag(), isChecked);
        }
    }

    /**
     * Hides all four download indicators together, for rows with no download record or an
     * unsupported type.
     */
    void hideDownloadInfo() {
        mCpbProgressBar.setVisibility(View.GONE);
        mIvStatusPause.setVisibility(View.GONE);
        mIvStatus.setVisibility(View.GONE);
        mTvResDlSize.setVisibility(View.GONE);
    }


    ResDownloadStatus getResDownloadStatus(String resType, String resId) {
        return ResourceStatusProvider.INSTANCE.getDownloadStatus(resType, resId);
    }

    @Override
    public void onClick(View resItemView) {
        // An enabled checkbox is toggled, and that fires onCheckedChanged to notify the bridge.
        // Otherwise the tap controls an existing download task.
        if (mCbCheckbox.isEnabled()) {
            mCbCheckbox.setChecked(!mCbCheckbox.isChecked());
        } else if (mRootView.getTag() != null && mRootView.getTag() instanceof PlatformResourceVo) {
            //既有下载任务
            PlatformResourceVo res = (PlatformResourceVo) mRootView.getTag();
            ResDownloadStatus downloadStatus = ResourceStatusProvider.INSTANCE.getDownloadStatus(res.getTypeStr(), res.getResourceId());
            if (downloadStatus != null){
                // The task id is looked up by the same type string and resource id as the status.
                long taskId = ResourceStatusProvider.INSTANCE.getDownloadTaskId(res.getTypeStr(), res.getResourceId());
                DownloadStatus status = downloadStatus.getStatus();

                // Waiting, preparing and downloading tasks are paused. Paused or failed tasks are
                // started again. Completed tasks are left unchanged.
                if (status.isWaiting() || status.isPreparing() || status.isDownloading()) {
                    //暂停
                    DownloadManager.getInstance().pause(taskId);
                } else if (status.isPause() || status.isError()) {
                    //开始
                    DownloadManager.getInstance().start(taskId);
                } else if (status.isCompleted()) {
                    // 资源已下载完毕
                }
            }
        }

    }
}
