/*
 * Supplies the download list's row layouts and view holders for each ItemType, reusing the chapter
 * and part holders of SimpleCourseStudyPolicy and defining its own holder for resource rows. A
 * resource row shows a title, a type icon with a length caption, a selection checkbox or a lock,
 * and download progress widgets. The holder asks the policy's OnResourceCheckedBridge whether its
 * checkbox is enabled and checked, and reports user toggles back to it, so the bridge must be set
 * before resource rows bind. Download state comes from getResDownloadStatus; when that gives null,
 * all progress widgets are hidden.
 */
package com.nd.hy.android.lesson.core.views.download;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceStatus;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.views.common.CatalogListItem;
import com.nd.hy.android.lesson.core.views.common.ItemType;
import com.nd.hy.android.lesson.core.views.common.SimpleCourseStudyPolicy;
import com.nd.hy.android.lesson.core.views.content.BaseStudyViewHolder;
import com.nd.hy.android.lesson.core.views.content.status.ResDownloadStatus;
import com.nd.hy.android.lesson.core.views.widget.CircleProgressBar;
import com.nd.sdp.ele.android.video.engine.tools.TimeUtils;

import java.io.Serializable;

/**
 * <p>Title:SimpleCourseDownloadPolicy </p>
 * <p>Description: 默认视频下载视图策略</p>
 */
public class SimpleCourseDownloadPolicy implements Serializable {

    /**
     * Callbacks through which resource holders read and change the selection; DownloadListAdapter
     * implements this and registers itself.
     */
    public interface OnResourceCheckedBridge {
        boolean isResourceChecked(PlatformResource platformResource);

        void onCheckedChanged(PlatformResource resource, boolean isChecked);

        boolean isCheckBoxEnabled(PlatformResource platformResource);
    }

    /**
     * Transient, so it is not serialized: after deserialization it stays null until
     * setOnResourceCheckedBridge runs again, and binding a downloadable resource row before then
     * throws NullPointerException.
     */
    transient OnResourceCheckedBridge mOnResourceCheckedBridge;

    public void setOnResourceCheckedBridge(OnResourceCheckedBridge onResourceCheckedBridge) {
        mOnResourceCheckedBridge = onResourceCheckedBridge;
    }

    /**
     * DownloadListAdapter inflates this layout and then calls getViewHolderFromType with the same
     * type, so both switches need the same cases.
     */
    public int getItemLayoutId(ItemType type) {
        int resId = 0;
        switch (type) {
            case CHAPTER:
                resId = R.layout.ele_lesson_list_item_study_chapter;
                break;
            case PART:
                resId = R.layout.ele_lesson_list_item_study_part;
                break;
            case RESOURCE:
                resId = R.layout.ele_lesson_list_item_study_dl_res;
                break;
            default:
                // Other types are rejected rather than inflating resource id 0.
                throw new IllegalArgumentException("error type");
        }
        return resId;
    }

    public BaseStudyViewHolder getViewHolderFromType(View itemView, ItemType type) {
        BaseStudyViewHolder viewHolder;
        switch (type) {
            case CHAPTER:
                viewHolder = new SimpleCourseStudyPolicy.ChapterViewHolder(itemView);
                break;
            case PART:
                viewHolder = new SimpleCourseStudyPolicy.PartViewHolder(itemView);
                break;
            case RESOURCE:
                viewHolder = new ResourceViewHolder(itemView);
                break;
            default:
                throw new IllegalArgumentException("error type");
        }

        return viewHolder;
    }

    /**
     * Inner, not static: each holder reads the enclosing policy's bridge at call time, so
     * replacing the bridge also affects holders already created.
     */
    public class ResourceViewHolder extends BaseStudyViewHolder<PlatformResource> implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        CheckBox mCbCheckbox;
        ImageView mIvResLock;
        TextView mTvResTitle;
        TextView mTvResTypeInfo;
        TextView mTvResDlSize;
        CircleProgressBar mCpbProgressBar;
        ImageView mIvStatus;
        ImageView mIvStatusPause;

        View mRootView;

        public ResourceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View rootView) {
            // The root view is kept because its tag carries the bound item for onCheckedChanged
            // and for the adapter's attach and update paths.
            mRootView = rootView;
            mCbCheckbox = (CheckBox) rootView.findViewById(R.id.cb_checkbox);
            mIvResLock = (ImageView) rootView.findViewById(R.id.iv_lock);
            mTvResTitle = (TextView) rootView.findViewById(R.id.tv_res_title);
            mTvResTypeInfo = (TextView) rootView.findViewById(R.id.tv_res_type_info);
            mTvResDlSize = (TextView) rootView.findViewById(R.id.tv_res_dl_size);
            mCpbProgressBar = (CircleProgressBar) rootView.findViewById(R.id.cpb_progressBar);
            mIvStatus = (ImageView) rootView.findViewById(R.id.iv_status);
            mIvStatusPause = (ImageView) rootView.findViewById(R.id.iv_status_pause);
        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformResource> catalogListItem) {
            // Set first: the checkbox restore below and the adapter both read the item back from
            // this tag.
            mRootView.setTag(catalogListItem);
            mTvResTitle.setText(catalogListItem.getTitle());

            if (catalogListItem.getData().getType() != null) {
                ResourceType resourceType = catalogListItem.getData().getType();
                int resId = R.drawable.ele_lesson_ic_res_type_levels;
                // getLayoutDirection needs API 17. In right-to-left layouts the icon goes in the
                // right slot, index 2 of getCompoundDrawables (left, top, right, bottom);
                // otherwise it goes in the left slot, index 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && AppContextUtil.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    mTvResTypeInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
                    // The drawable's level is set from the type's res level, so one drawable
                    // resource serves every type.
                    mTvResTypeInfo.getCompoundDrawables()[2].setLevel(catalogListItem.getData().getType().getResLevel());
                } else {
                    mTvResTypeInfo.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
                    mTvResTypeInfo.getCompoundDrawables()[0].setLevel(catalogListItem.getData().getType().getResLevel());
                }

            } else {
                // Without a type the compound drawable is left untouched, and formatLength below
                // gives an empty caption.
                Log.w("DownloadPolicy", "ResourceType is null");
            }

            // Only these seven types get a checkbox and download state; all others take the final
            // else branch.
            if (catalogListItem.getData().getType() == ResourceType.LESSON_DOCUMENT || catalogListItem
                    .getData().getType() == ResourceType.LESSON_VIDEO || catalogListItem.getData().getType() == ResourceType.LESSON_VR
                    || catalogListItem.getData().getType() == ResourceType.LESSON_NDR_DOCUMENT || catalogListItem.getData().getType() == ResourceType.LESSON_NDR_VIDEO
                    || catalogListItem.getData().getType() == ResourceType.LESSON_NDR_VR || catalogListItem.getData().getType() == ResourceType.LESSON_PANORAMA) {
                if (getCheckBoxEnabled(catalogListItem.getData())) {
                    mIvResLock.setVisibility(View.GONE);
                    CatalogListItem<PlatformResource> item = (CatalogListItem<PlatformResource>) mRootView.getTag();
                    if (item != null) {
                        // The listener is removed while restoring the state; otherwise setChecked
                        // would call onCheckedChanged and add or remove the resource in the
                        // bridge's selection.
                        mCbCheckbox.setOnCheckedChangeListener(null);
                        mCbCheckbox.setChecked(mOnResourceCheckedBridge.isResourceChecked(item.getData()));
                        mCbCheckbox.setOnCheckedChangeListener(this);
                        mCbCheckbox.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the checkbox's space in the layout.
                        mCbCheckbox.setVisibility(View.INVISIBLE);
                    }

                } else {
                    mCbCheckbox.setVisibility(View.INVISIBLE);
                    // The lock shows only for LOCK; a null status hides it.
                    if (catalogListItem.getData().getStatus() != null && catalogListItem.getData().getStatus() == ResourceStatus.LOCK) {
                        mIvResLock.setVisibility(View.VISIBLE);
                    } else {
                        mIvResLock.setVisibility(View.GONE);
                    }
                }
                ResDownloadStatus downloadStatus = null;
                // Locked resources never look up download state, so their download widgets end up
                // hidden.
                if (catalogListItem.getData().getStatus() == null || catalogListItem.getData().getStatus() != ResourceStatus.LOCK) {
                    downloadStatus = getResDownloadStatus(catalogListItem.getData().getType(), catalogListItem.getData().getUuid());
                }

                if (downloadStatus == null) {
                    hideDownloadInfo();
                } else {
                    if (downloadStatus.getFileSize() > 0) {
                        // Downloaded bytes are file size times percent over 100: a 2097152-byte
                        // file at progress 50 gives 1048576, shown as "1.00M / 2.00M". A size of 0
                        // or less hides the label.
                        mTvResDlSize.setText(formatSize2Str((downloadStatus.getFileSize() * downloadStatus.getProgress()) / 100.0f) + " / " + formatSize2Str(downloadStatus.getFileSize()));
                        mTvResDlSize.setVisibility(View.VISIBLE);
                    } else {
                        mTvResDlSize.setVisibility(View.GONE);
                    }
                    // Paused, preparing, downloading and completed show the circular progress,
                    // with the pause overlay only when paused. Waiting and error show their status
                    // icon instead, and any other state shows neither.
                    if (downloadStatus.getStatus().isPause() || downloadStatus.getStatus().isPreparing() || downloadStatus.getStatus().isDownloading() || downloadStatus.getStatus().isCompleted()) {
                        mCpbProgressBar.setVisibility(View.VISIBLE);
                        mIvStatusPause.setVisibility(downloadStatus.getStatus().isPause() ? View.VISIBLE : View.GONE);
                        mIvStatus.setVisibility(View.GONE);
                        mCpbProgressBar.setProgress(downloadStatus.getProgress());
                    } else {
                        mCpbProgressBar.setVisibility(View.GONE);
                        mIvStatusPause.setVisibility(View.GONE);
                        if (downloadStatus.getStatus().isWaiting()) {
                            mIvStatus.setVisibility(View.VISIBLE);
                            mIvStatus.setBackgroundResource(R.drawable.ele_lesson_ic_dl_page_res_waiting);
                        } else if (downloadStatus.getStatus().isError()) {
                            mIvStatus.setVisibility(View.VISIBLE);
                            mIvStatus.setBackgroundResource(R.drawable.ele_lesson_ic_dl_page_res_wrong);
                        } else {
                            mIvStatus.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // With a null type, the lock's visibility is left as it was.
                if (catalogListItem.getData().getType() != null) {
                    mIvResLock.setVisibility(View.GONE);
                }
                mCbCheckbox.setVisibility(View.INVISIBLE);
                hideDownloadInfo();
            }
            // Runs for every type, so non-downloadable exercises still get their question-count
            // caption.
            mTvResTypeInfo.setText(formatLength(catalogListItem.getData()));
            //同意设置，添加点击事件
            mRootView.setOnClickListener(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && AppContextUtil.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {

                // Applied only in right-to-left layouts; otherwise the alignment from the layout
                // file is kept.
                mTvResTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            }

        }

        boolean getCheckBoxEnabled(PlatformResource platformResource) {
            return mOnResourceCheckedBridge.isCheckBoxEnabled(platformResource);
        }

        void hideDownloadInfo() {
            mCpbProgressBar.setVisibility(View.GONE);
            mIvStatusPause.setVisibility(View.GONE);
            mIvStatus.setVisibility(View.GONE);
            mTvResDlSize.setVisibility(View.GONE);
        }

        ResDownloadStatus getResDownloadStatus(ResourceType resourceType, String uuid) {
            // Returning null makes onPopulateView hide every download widget. A status carrying
            // file size, progress and state drives the progress branch instead.
            return null;
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // Reads the item from the tag, so a recycled holder reports the resource it last
            // showed.
            mOnResourceCheckedBridge.onCheckedChanged(((CatalogListItem<PlatformResource>) mRootView.getTag()).getData(), checked);
        }

        /**
         * 获取资源长度
         */
        String formatLength(PlatformResource resource) {
            // Stays empty for a null type and for types other than video, document and exercise.
            String out = "";
            if (resource.getType() == null) {
                return out;
            }
            switch (resource.getType()) {
                case LESSON_VIDEO:
                    // For video, duration is taken as seconds and turned into milliseconds, e.g.
                    // 90 becomes 90000. For documents and exercises the same field is a count put
                    // into the format string.
                    out = TimeUtils.millisToString(resource.getDuration() * 1000, false);
                    break;
                case LESSON_DOCUMENT:
                    out = String.format(AppContextUtil.getString(R.string.ele_lesson_doc_page), resource.getDuration());
                    break;
                case LESSON_EXERCISE:
                    out = String.format(AppContextUtil.getString(R.string.ele_lesson_exercise_question), resource.getDuration());
                    break;
                default:
                    break;
            }
            return out;
        }

        /**
         * 格式化文件大小
         *
         * @param size 单位B
         */
        public String formatSize2Str(double size) {
            // Binary units: 512 gives "512.00B", 1536 gives "1.50K", 2621440 gives "2.50M".
            // String.format uses the default locale, so the decimal separator may be a comma.
            int KB = 1024, MB = 1048576, GB = 1073741824;
            if (size < KB) {
                return String.format("%.2fB", size);
            } else if (size >= KB && size < MB) {
                return String.format("%.2fK", size / KB);
            } else if (size >= MB && size < GB) {
                return String.format("%.2fM", size / MB);
            } else if (size >= GB) {
                return String.format("%.2fG", size / GB);
            } else {
                // Reached only when every comparison fails, which happens for NaN.
                return String.format("%.2fbytes", size);
            }
        }
    }

}
