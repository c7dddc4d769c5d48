/*
 * Default study-list policy. For each ItemType it supplies a row layout and a matching view
 * holder; it also enables swipe refresh, treats every resource as openable, declines to handle
 * unsupported ones and has no list header. Chapter and part rows show only a title. Resource rows
 * show a title, type icon, length, progress level, connector lines and a downloaded marker, and a
 * click reports analytics and posts StudyEvents.EVENT_ON_OPEN_RESOURCE. The catalog visible flag
 * is read only when a resource holder is created, to decide its bottom divider.
 */
package com.nd.hy.android.platform.course.core.views.common;

import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.utils.CourseCoreAnalyticsUtil;
import com.nd.hy.android.platform.course.core.views.content.BaseStudyViewHolder;
import com.nd.hy.android.platform.course.core.views.content.status.ResDownloadStatus;
import com.nd.hy.android.platform.course.core.views.content.status.ResourceStatusProvider;
import com.nd.sdp.ele.android.video.engine.tools.TimeUtils;
import com.nd.sdp.imapp.fix.Hack;

public class SimpleCourseStudyPolicy implements ICourseStudyPolicy {

    /**
     * Bit field. The value 7 sets the lowest three bits, but only bit 0 is read here, when
     * resource holders are created.
     */
    protected int mCatalogVisibleFlag = 7;

    public SimpleCourseStudyPolicy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Any type outside the five handled cases throws IllegalArgumentException.
     */
    @Override
    public int getItemLayoutId(ItemType type) {
        int layoutId = -1;
        switch (type) {
            case CATALOG:
                layoutId = R.layout.ele_cs_list_item_study_chapter;
                break;
            case PART:
                layoutId = R.layout.ele_cs_list_item_study_part;
                break;
            case RESOURCE:
                layoutId = R.layout.ele_cs_list_item_study_res;
                break;
            case HEADER:
                layoutId = R.layout.ele_cs_list_item_study_header;
                break;
            case PLACEHOLDER:
                layoutId = R.layout.ele_cs_list_item_placeholder;
                break;
            default:
                throw new IllegalArgumentException("error type");
        }
        return layoutId;
    }

    /**
     * Must stay in step with getItemLayoutId, because each holder looks up view ids in the layout
     * chosen for the same type.
     */
    @Override
    public BaseStudyViewHolder getViewHolderFromType(View view, ItemType type) {
        BaseStudyViewHolder h = null;
        switch (type) {
            case CATALOG:
                h = new ChapterViewHolder(view);
                break;

            case PART:
                h = new PartViewHolder(view);
                break;

            case RESOURCE:
                // Bit 0 of the flag decides the resource row's bottom divider: 7 & 1 is 1, so the
                // divider is enabled, while 6 & 1 is 0, so it is disabled.
                boolean containLearnReport = (mCatalogVisibleFlag & 1) == 1;
                h = new ResourceViewHolder(view, containLearnReport);
                break;

            case HEADER:
                h = new HeaderViewHolder(view);
                break;

            case PLACEHOLDER:
                h = new PlaceholderViewHolder(view);
                break;

            default:
                throw new IllegalArgumentException("error type");
        }
        return h;
    }

    @Override
    public boolean isSwipeRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isSupportOpenResource(PlatformResource resource) {
        return true;
    }

    /**
     * Returning false reports that this policy does not handle the resource itself.
     */
    @Override
    public boolean openUnsupportedResource(FragmentActivity context, PlatformResource resource) {
        return false;
    }

    @Override
    public boolean hasListHeader() {
        return false;
    }

    /**
     * The fragment manager is not used by this policy.
     */
    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {

    }

    @Override
    public void setCatalogVisibleFlag(int catalogVisibleFlag) {
        this.mCatalogVisibleFlag = catalogVisibleFlag;
    }

    /**
     * Row for a catalog chapter; it shows only the title from tv_catalog_title.
     */
    public static class ChapterViewHolder extends BaseStudyViewHolder<PlatformCatalog> {
        protected TextView mTvTitle;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onBindView(View root) {
            mTvTitle = (TextView) root.findViewById(R.id.tv_catalog_title);
        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformCatalog> catalogItem) {
            PlatformCatalog item = catalogItem.getData();

            // With no data, the title text is left unchanged.
            if (item == null) {
                return;
            }

            mTvTitle.setText(item.getTitle());
        }
    }

    /**
     * Reuses the chapter binding, so the part layout must also contain tv_catalog_title.
     */
    public static class PartViewHolder extends ChapterViewHolder {
        public PartViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Row for a playable resource. The bound item is stored as the root view's tag, which onClick
     * and onViewDetachedFromWindow read back.
     */
    public static class ResourceViewHolder extends BaseStudyViewHolder<PlatformResource> implements View.OnClickListener {
        private ImageView mIvResourceType;
        private ImageView mIvResourceStatus;

        private TextView  mTvTitle;
        private TextView  mTvLength;
        // 本地状态
        private TextView  mTvResLocal;
        // 远程状态
        private TextView  mTvResCommonStatus;

        private View      mTopLine;
        private View      mBottomLine;
        private View      mDivider;
        private View      mRootView;

        /**
         * When true, the divider under the last child of a group is shown.
         */
        private boolean   mBottomDividerEnabled;

        /**
         * Defaults to showing the bottom divider.
         */
        public ResourceViewHolder(View itemView) {
            this(itemView, true);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public ResourceViewHolder(View itemView, boolean bottomDividerEnabled) {
            super(itemView);
            mBottomDividerEnabled = bottomDividerEnabled;
        }

        @Override
        public void onBindView(View root) {
            mRootView = root;
            mTvTitle = (TextView) root.findViewById(R.id.tv_catalog_title);
            mIvResourceType = (ImageView) root.findViewById(R.id.iv_resource_type);
            mIvResourceStatus = (ImageView) root.findViewById(R.id.iv_catalog_progress);
            mTopLine = root.findViewById(R.id.v_top_line);
            mBottomLine = root.findViewById(R.id.v_bottom_line);
            mTvLength = (TextView) root.findViewById(R.id.tv_catalog_length);
            mTvResLocal = (TextView) root.findViewById(R.id.tv_res_dl_status);
            mTvResCommonStatus = (TextView) root.findViewById(R.id.tv_res_common_status);
            mDivider = root.findViewById(R.id.v_divider);

            // The whole row is clickable, and the click handler finds its item through the root
            // tag set in onPopulateView.
            root.setOnClickListener(this);
        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformResource> catalogItem) {
            // The data must be non-null here, because its type and status are read without checks.
            PlatformResource resource = catalogItem.getData();
            ResourceType resType = resource.getType();
            // Stored so that a click or a detach can recover the item currently shown by this
            // recycled view.
            mRootView.setTag(catalogItem);

            mTvTitle.setText(catalogItem.getTitle());

            if (resType != null) {
                // The icon drawable's level selects which type image is drawn; with no type, the
                // level is left unchanged.
                mIvResourceType.getDrawable().setLevel(resType.getResLevel());
            }

            mTvLength.setText(formatLength(resource));

            // Status must be non-null; its level picks the progress image.
            mIvResourceStatus.setImageLevel(resource.getStatus().getResLevel());

            // Connector lines join rows within a group. The first child hides the top line, the
            // last child hides the bottom line, and a lone child hides both.
            mTopLine.setVisibility(catalogItem.isFirstChild() ? View.INVISIBLE : View.VISIBLE);
            mBottomLine.setVisibility(catalogItem.isLastChild() ? View.INVISIBLE : View.VISIBLE);
            mDivider.setVisibility(catalogItem.isLastChild() && mBottomDividerEnabled ? View.VISIBLE : View.INVISIBLE);
            // Both status labels are hidden on every bind because views are recycled; at most one
            // is shown again below.
            mTvResLocal.setVisibility(View.GONE);
            mTvResCommonStatus.setVisibility(View.GONE);

            // The common status hook runs only when the downloaded marker is not shown, so a local
            // download takes precedence.
            boolean localStatusShow = refreshLocalShow(resource);
            if (!localStatusShow) {
                refreshResCommonShow(mTvResCommonStatus, resource);
            }
            // On API 17 and later with a right-to-left layout, the title aligns to its text end
            // and the length to the left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (AppContextUtil.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    mTvTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                    mTvLength.setGravity(Gravity.LEFT);
                }
            }

        }

        /**
         * @return 本地状态已更新显示
         */
        private boolean refreshLocalShow(PlatformResource resource) {
            boolean result = false;
            ResourceType resType = resource.getType();
            // Document, video, NDR document, NDR video and panorama types qualify, and so does any
            // type when DownloadHelper.isSupportExercise() returns true. The marker is shown only
            // for a completed download.
            if (resType == ResourceType.DOCUMENT
                    || resType == ResourceType.VIDEO
                    || resType == ResourceType.NDR_DOCUMENT
                    || resType == ResourceType.NDR_VIDEO
                    || resType == ResourceType.PANORAMA // 全景视频
                    || DownloadHelper.isSupportExercise()) {
                ResDownloadStatus status = getResDownloadStatus(resource);
                if (status != null) {
                    ResDownloadStatus.Status downStatus = status.getStatus();
                    if (downStatus.isCompleted()) {
                        mTvResLocal.setVisibility(View.VISIBLE);
                        result = true;
                    }

                }
            }
            return result;
        }

        /**
         * Hook for subclasses to show a remote status in tvResCommonStatus; it does nothing here.
         */
        protected void refreshResCommonShow(TextView tvResCommonStatus, PlatformResource resource) {
        }

        /**
         * Returns null when the resource has no type or uuid, or when the status provider has
         * none.
         */
        @Nullable
        ResDownloadStatus getResDownloadStatus(PlatformResource resource) {
            ResDownloadStatus status = null;
            if (resource.getType() != null && resource.getUuid() != null) {
                status = ResourceStatusProvider.INSTANCE.getDownloadStatus(resource.getType(),
                        resource.getUuid());
            }
            return status;
        }

        /**
         * Returns the item saved as the root tag in onPopulateView, or null if nothing was bound.
         */
        @Override
        public CatalogListItem<PlatformResource> onViewDetachedFromWindow() {
            @SuppressWarnings("unchecked")
            CatalogListItem<PlatformResource> item = (CatalogListItem<PlatformResource>) mRootView.getTag();
            return item;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View v) {
            CatalogListItem<PlatformResource> catalogItem = (CatalogListItem<PlatformResource>) mRootView.getTag();

            if (catalogItem != null) {
                PlatformResource resource = catalogItem.getData();
                if (resource != null) {
                    PlatformCourseInfo platformCourseInfo = (PlatformCourseInfo) MethodBridge.call(ExportMethodName.GET_PLATFORM_COURSE_INFO);
                    if (platformCourseInfo != null) {
                        String resId = resource.getResourceId();
                        String title = resource.getSubTitle();
                        CourseCoreAnalyticsUtil.ele2CourseSection(platformCourseInfo.getCourseId(), resId, title);
                    }
                }

                EventBus.postEvent(StudyEvents.EVENT_ON_OPEN_RESOURCE, resource);
            }
        }

        /**
         * The meaning of duration depends on the type. For videos it is seconds, converted to
         * milliseconds, so 90 becomes 90000 before formatting. For documents and activity
         * courseware it is a page count, and for exercises and exams a question count. Any other
         * or missing type gives an empty string.
         */
        String formatLength(PlatformResource resource) {
            String length = "";
            if (resource.getType() == null) {
                return length;
            }
            switch (resource.getType()) {
                case VIDEO:
                case FLASH_ENCODE_VIDEO:
                    length = TimeUtils.millisToString(resource.getDuration() * 1000, false);
                    break;
                case ACTIVITY_COURSEWARE:
                case DOCUMENT:
                    length = String.format(AppContextUtil.getString(R.string.ele_cs_doc_page), resource.getDuration());
                    break;
                case EXERCISE:
                case EXAM:
                    length = String.format(AppContextUtil.getString(R.string.ele_cs_exercise_question), resource.getDuration());
                    break;

                default:
                    break;
            }

            return length;
        }
    }

    /**
     * Empty header row; bind and populate do nothing, and hasListHeader returns false.
     */
    public static class HeaderViewHolder extends BaseStudyViewHolder<PlatformResource> {

        public HeaderViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onBindView(View root) {

        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformResource> catalogItem) {
        }
    }

    /**
     * Placeholder row with no views to bind or fill.
     */
    public static class PlaceholderViewHolder extends BaseStudyViewHolder<PlatformResource> {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onBindView(View root) {

        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformResource> catalogItem) {
        }
    }
}
