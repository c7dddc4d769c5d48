/*
 * Supplies the course catalog study list with a layout and a view holder for each ItemType, and
 * gives default answers to the ICourseStudyPolicy switches: no list header, pull-to-refresh on,
 * every resource openable, and unsupported resources left unopened. getItemLayoutId and
 * getViewHolderFromType must stay in step, because each holder looks up view ids that exist only
 * in its matching layout. ResourceViewHolder fills a PlatformResource row with its title, type
 * icon level, formatted length, progress level, connector lines, downloaded marker and bottom
 * divider. On a click it reports analytics and posts StudyEvents.EVENT_ON_OPEN_RESOURCE. The
 * catalog visible flag is read only when a resource holder is created, so setCatalogVisibleFlag
 * must be called before those holders are built.
 */
package com.nd.hy.android.lesson.core.views.common;

import android.os.Build;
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
import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.model.PlatformCatalog;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.utils.CourseCoreAnalyticsUtil;
import com.nd.hy.android.lesson.core.views.content.BaseStudyViewHolder;
import com.nd.hy.android.lesson.core.views.content.status.ResDownloadStatus;
import com.nd.hy.android.lesson.core.views.content.status.ResourceStatusProvider;
import com.nd.sdp.ele.android.video.engine.tools.TimeUtils;

/**
 * 课程学习内容展示的简单策略
 */
public class SimpleCourseStudyPolicy implements ICourseStudyPolicy {

    /**
     * Bit flags for catalog display, with a default of 7 (binary 111). In this class only the
     * lowest bit (value 1) is read: 7 & 1 == 1 turns the resource bottom divider on, while 6 & 1
     * == 0 turns it off.
     */
    protected int mCatalogVisibleFlag = 7;

    /**
     * Does nothing here; subclasses that need a FragmentManager override this.
     */
    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {
        /* default do nothing */
    }

    @Override
    public boolean hasListHeader() {
        return false;
    }

    @Override
    public int getItemLayoutId(ItemType itemType) {
        // Maps each item type to its row layout. Every layout must hold the view ids that the
        // holder from getViewHolderFromType looks up for the same type.
        switch (itemType) {
            case CHAPTER:
                return R.layout.ele_lesson_list_item_study_chapter;
            case PART:
                return R.layout.ele_lesson_list_item_study_part;
            case RESOURCE:
                return R.layout.ele_lesson_list_item_study_res;
            case HEADER:
                return R.layout.ele_lesson_list_item_study_header;
            case PLACEHOLDER:
                return R.layout.ele_lesson_list_item_placeholder;
            default:
                // Any ItemType constant not listed here fails, so a new constant must be added
                // both here and in getViewHolderFromType.
                throw new IllegalArgumentException("error type");
        }
    }

    @Override
    public BaseStudyViewHolder getViewHolderFromType(View rootView, ItemType itemType) {
        BaseStudyViewHolder holder = null;
        switch (itemType) {
            case CHAPTER:
                holder = new ChapterViewHolder(rootView);
                break;
            case PART:
                holder = new PartViewHolder(rootView);
                break;
            case RESOURCE:
                // bit 1 of the visible flag enables the bottom divider
                holder = new ResourceViewHolder(rootView, (mCatalogVisibleFlag & 1) == 1);
                break;
            case HEADER:
                holder = new HeaderViewHolder(rootView);
                break;
            case PLACEHOLDER:
                holder = new PlaceholderViewHolder(rootView);
                break;
            default:
                throw new IllegalArgumentException("error type");
        }
        return holder;
    }

    /**
     * 支持目录的下拉刷新
     */
    @Override
    public boolean isSwipeRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isSupportOpenResource(PlatformResource resource) {
        return true;
    }

    /**
     * 不支持打开的资源，由客户端做交互
     *
     * @param resource
     * @return <code>true</code> 已打开 <code>false</code> 未打开
     */
    @Override
    public boolean openUnsupportedResource(FragmentActivity activity, PlatformResource resource) {
        // Returning false reports, per the doc comment, that the resource was not opened; this
        // default does no handling of its own.
        return false;
    }

    @Override
    public void setCatalogVisibleFlag(int flags) {
        // Only holders created after this call see the new value, because ResourceViewHolder
        // copies the divider bit once in its constructor.
        mCatalogVisibleFlag = flags;
    }

    /**
     * Shows a catalog node's title. mTvTitle is assigned in onBindView and used in onPopulateView,
     * so binding must happen before populating.
     */
    public static class ChapterViewHolder extends BaseStudyViewHolder<PlatformCatalog> {

        protected TextView mTvTitle;

        public ChapterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View root) {
            mTvTitle = (TextView) root.findViewById(R.id.tv_catalog_title);
        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformCatalog> item) {
            PlatformCatalog object = item.getData();
            // When the item carries no data, the title text is left as it was.
            if (object != null) {
                mTvTitle.setText(object.getTitle());
            }
        }
    }

    /**
     * Reuses the chapter binding unchanged, so the part layout must also contain tv_catalog_title.
     */
    public static class PartViewHolder extends ChapterViewHolder {

        public PartViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds one resource row and handles clicks on it. The row's root view keeps the current
     * CatalogListItem as its tag, which is how onClick and onViewDetachedFromWindow find the item.
     */
    public static class ResourceViewHolder extends BaseStudyViewHolder<PlatformResource> implements View.OnClickListener {

        private View mRootView;
        private TextView mTvTitle;
        private TextView mTvLength;
        private TextView mTvResLocal;
        private TextView mTvResCommonStatus;
        private View mTopLine;
        private View mBottomLine;
        private View mDivider;
        private ImageView mIvResourceStatus;
        private ImageView mIvResourceType;

        /**
         * Copied from the policy's visible flag when the holder is built and never changed
         * afterwards.
         */
        private boolean mBottomDividerEnabled;

        public ResourceViewHolder(View itemView) {
            // With no flag given, the last-child divider is enabled.
            this(itemView, true);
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
            // The whole row is the click target, handled by onClick below.
            root.setOnClickListener(this);
        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformResource> item) {
            // The resource data must be non-null here, because getType is called on it without a
            // check, unlike the chapter holder.
            final PlatformResource resource = item.getData();
            ResourceType resType = resource.getType();

            // Stores the item so that a later click or detach can read it back from the view.
            mRootView.setTag(item);

            // The title comes from the list item, not from the resource object.
            mTvTitle.setText(item.getTitle());

            // resource type
            if (resType != null) {
                // The resource type's level selects the icon through the drawable's level. A null
                // type leaves the previous level in place.
                mIvResourceType.getDrawable().setLevel(resType.getResLevel());
            }

            // duration
            mTvLength.setText(formatLength(resource));

            // progress
            mIvResourceStatus.setImageLevel(resource.getStatus().getResLevel());
            mTopLine.setVisibility(item.isFirstChild() ? View.INVISIBLE : View.VISIBLE);
            // A first child hides the top connector and a last child hides the bottom one, so an
            // only child hides both. Below, the divider shows only on a last child and only when
            // the divider bit was set.
            mBottomLine.setVisibility(item.isLastChild() ? View.INVISIBLE : View.VISIBLE);
            // bottom divider
            mDivider.setVisibility(item.isLastChild() && mBottomDividerEnabled ? View.VISIBLE : View.INVISIBLE);

            // Both status views start hidden and at most one is then shown: the downloaded marker
            // if the download is complete, otherwise whatever the refreshResCommonShow hook
            // chooses.
            mTvResLocal.setVisibility(View.GONE);
            // 初始化下拉状态的View
            mTvResCommonStatus.setVisibility(View.GONE);
            // The common-status hook runs only when the downloaded marker was not shown.
            if (!refreshLocalShow(resource)) {
                refreshResCommonShow(mTvResCommonStatus, resource);
            }

            // rtl
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && AppContextUtil.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                // On API 17 and above, where layout direction is available, a right-to-left
                // configuration aligns the title to its end and moves the length text to the left.
                mTvTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                mTvLength.setGravity(Gravity.LEFT);
            }
        }

        /**
         * 刷新显示小四方图标
         * @param resource -
         */
        private boolean refreshLocalShow(PlatformResource resource) {
            // Returns true only when it made the downloaded marker visible; the caller uses this
            // to skip the common-status hook.
            boolean needRefresh = false;
            ResourceType resourceType = resource.getType();
            // Video, document and panorama types always qualify. When
            // DownloadHelper.isSupportExercise() is true, every type qualifies, including a null
            // type, which then yields no status from getResDownloadStatus.
            if (resourceType == ResourceType.LESSON_DOCUMENT
                    || resourceType == ResourceType.LESSON_VIDEO
                    || resourceType == ResourceType.LESSON_NDR_DOCUMENT
                    || resourceType == ResourceType.LESSON_NDR_VIDEO
                    || resourceType == ResourceType.LESSON_PANORAMA
                    || DownloadHelper.isSupportExercise()) {

                ResDownloadStatus resourceDownloadStatus = getResDownloadStatus(resource);
                // Only a completed download shows the marker; missing or unfinished status leaves
                // it hidden.
                if (resourceDownloadStatus != null && resourceDownloadStatus.getStatus().isCompleted()) {
                    mTvResLocal.setVisibility(View.VISIBLE);
                    needRefresh = true;
                }
            }

            return needRefresh;
        }

        /**
         * 刷新共通Status框
         * @param tvResCommonStatus -
         * @param resource -
         */
        protected void refreshResCommonShow(TextView tvResCommonStatus, PlatformResource resource) {
            //nothing
        }

        /**
         * Looks up the download status keyed by the type's toString and the uuid. It returns null
         * rather than querying when either of them is null.
         */
        ResDownloadStatus getResDownloadStatus(PlatformResource item) {
            if (item.getType() == null || item.getUuid() == null) {
                return null;
            }
            return ResourceStatusProvider.INSTANCE.getDownloadStatus(item.getType().toString(), item.getUuid());
        }


        /**
         * Returns the item most recently set by onPopulateView, or null if the row was never
         * populated.
         */
        @Override
        public CatalogListItem<PlatformResource> onViewDetachedFromWindow() {
            //noinspection unchecked
            return (CatalogListItem<PlatformResource>) mRootView.getTag();
        }

        @Override
        public void onClick(View v) {
            @SuppressWarnings("unchecked")
            CatalogListItem<PlatformResource> catalogListItem = (CatalogListItem<PlatformResource>) mRootView.getTag();
            // A click before any populate finds no tag and does nothing.
            if (catalogListItem == null) {
                return;
            }
            PlatformResource res = catalogListItem.getData();
            if (res != null) {
                // The course info is fetched through the MethodBridge key. When it is null, the
                // analytics report is skipped but the open event is still posted.
                PlatformCourseInfo courseInfo = (PlatformCourseInfo) MethodBridge.call("com.nd.hy.android.platform.course.GetCourseInfo");
                if(courseInfo != null){
                    String resId = res.getResourceId();
                    String resTitle = res.getSubTitle();
                    CourseCoreAnalyticsUtil.ele2CourseSection(courseInfo.getCourseId(), resId, resTitle);
                }
                // Marks the resource as opened from the catalog rather than from knowledge search.
                res.setFromKnowledge(false);
            }
            // Posted even when the item's data is null, in which case the event payload is null.
            EventBus.postEvent(StudyEvents.EVENT_ON_OPEN_RESOURCE, res);
        }

        /**
         * Builds the length label from getDuration, whose meaning depends on the type. For videos
         * it is seconds: multiplying by 1000L gives a long, so 90 becomes 90000 ms. For documents
         * it is a page count, and for quizzes and exercises a question count, each put into a
         * format string resource. Any other type, or a null type, gives an empty string.
         */
        String formatLength(PlatformResource resource) {
            if (resource.getType() == null) {
                return "";
            }
            String length;
            switch (resource.getType()) {
                case LESSON_VIDEO:
                case LESSON_NDR_VIDEO:
                    length = TimeUtils.millisToString(resource.getDuration() * 1000L, false);
                    break;
                case LESSON_DOCUMENT:
                case LESSON_NDR_DOCUMENT:
                    length = String.format(AppContextUtil.getString(R.string.ele_lesson_doc_page), resource.getDuration());
                    break;
                case LESSON_QUIZ:
                case LESSON_EXERCISE:
                case LESSON_NDR_EXERCISE:
                    length = String.format(AppContextUtil.getString(R.string.ele_lesson_exercise_question), resource.getDuration());
                    break;
                default:
                    length = "";
            }
            return length;
        }

    }


    /**
     * The header row binds no views and shows its layout exactly as inflated.
     */
    public static class HeaderViewHolder extends BaseStudyViewHolder<PlatformResource> {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View root) {
            // Nothing to do there
        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformResource> item) {
            // Nothing to do there
        }
    }

    /**
     * The placeholder row binds no views and fills no data; it only occupies a position in the
     * list.
     */
    public static class PlaceholderViewHolder extends BaseStudyViewHolder<PlatformResource> {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View root) {
            // Nothing to do there
        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformResource> item) {
            // Nothing to do there
        }
    }
}
