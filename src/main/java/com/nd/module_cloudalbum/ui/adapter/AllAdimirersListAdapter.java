/*
 * Shows the users who liked an item as a RecyclerView list that grows page by page. Rows come from
 * the shared user list, but only the first mDetailViewsCount of them are shown, and the owner
 * raises that count through updateDetailItemCount as more users arrive. A scroll listener attached
 * in the constructor watches for the list coming to rest at its last row. When more persons exist
 * than are shown, it sets the refreshing flag, adds a loading footer and calls OnRefreshListener.
 * Each row loads its name, department names and avatar asynchronously, and a tap opens the user's
 * homepage through an app event.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.widget.CircleImageView;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;

/**
 * 查看所有赞的列表Adapter.
 */
public class AllAdimirersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Event name passed to AppFactory.triggerEvent when a row is tapped, with the tapped user's
     * uid as its only parameter.
     */
    public static final String EVENT_GOTO_HOMEPAGE = "im_click_portrait";

    private static final String TAG = AllAdimirersListAdapter.class.getSimpleName();
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_FOOTER = 1;
    private final Context mContext;
    private final List<User> list;
    private OnItemClickListener onItemClickListener;
    private OnRefreshListener mOnRefreshListener;

    // item count to show
    private int mDetailViewsCount;
    /**
     * Total number of likers known to the caller; loading more starts only when this exceeds both
     * mVisibleThreshold and mDetailViewsCount. It stays 0 until updateTotalPersonsCount is called,
     * which keeps paging off.
     */
    private int mTotalPersonsCount;

    /**
     * True while a page is loading; it adds the footer row to getItemCount and blocks further load
     * requests.
     */
    private boolean mIsRefreshing = false;

    /**
     * Minimum total count before paging is allowed; with the default of 10, a list of 10 or fewer
     * persons never loads more.
     */
    private int mVisibleThreshold = 10;

    /**
     * Sentinel meaning no usable last position; it is below any totalItemCount - 1, so the load
     * check fails while it is set.
     */
    private static final int INVALID_VISIBLE_ITEM_POSITION = Integer.MIN_VALUE;


    public AllAdimirersListAdapter(Context context,
                                   RecyclerView recyclerView,
                                   int visibleThreshold,
                                   List<User> list) {

        this.mContext = context;

        this.mVisibleThreshold = visibleThreshold;

        this.list = list;

        // The first row count is the list size at construction; later growth of the list is shown
        // only after updateDetailItemCount.
        this.mDetailViewsCount = list.size();

        // The listener is added once here, so paging works only for the RecyclerView passed in.
        recyclerView.addOnScrollListener(mOnScrollListener);

    }

    public int getFootViewsCount() {
        return mIsRefreshing ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // For example, 20 shown users while refreshing gives 21 rows, the last of them the footer.
        return mDetailViewsCount + getFootViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the shown users is the footer: with 20 users, position 20 gives
        // VIEW_TYPE_FOOTER and positions 0 to 19 give VIEW_TYPE_ITEM.
        return position > mDetailViewsCount - 1 ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Footer holders are not bound, and nothing is bound when the list is empty.
        if (list == null || list.isEmpty() || !(viewHolder instanceof UserViewHolder)) {
            return;
        }

        final UserViewHolder userHolder = (UserViewHolder) viewHolder;
        final User user = list.get(position);

        ImUtil.displayUserNameRx(user, userHolder.nameText);
        userHolder.idText.setText(" (" + user.getUid() + ")");
        // The uid is stored on the department view before the async query starts, so the callback
        // can tell whether this holder still shows the same user.
        userHolder.deptText.setTag(R.id.cloudalbum_view_tag_key_uid, user.getUid());

        // 用户所在组织节点名称
        ImUtil.getUserNodeName(user.getUid()).subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<String> names) {
                showUserNames(names);
            }

            public void showUserNames(final List<String> names) {
                // ViewHolder 可能被复用, 所以需要判断是否 UI 组件是匹配的.
                // 判断 TextView 是否绑定的是相同的 Uid
                if (userHolder.deptText != null) {
                    Object tag = userHolder.deptText.getTag(R.id.cloudalbum_view_tag_key_uid);
                    // The uid is boxed to Long when stored, so a holder rebound to another user
                    // fails this check and the late result is dropped.
                    if (tag instanceof Long && ((Long) tag) == user.getUid()) {
                        // Names are joined with '、'. Empty names are skipped but their separators
                        // stay, so ["A", "", "B"] gives "A、、B". A null or empty list yields an
                        // empty string, which clears the previous text.
                        StringBuffer nameStr = new StringBuffer();
                        if (names != null && !names.isEmpty()) {
                            Iterator<String> iterator = names.iterator();
                            while (iterator.hasNext()) {
                                String name = iterator.next();
                                if (!TextUtils.isEmpty(name)) {
                                    nameStr.append(name);
                                }
                                if (iterator.hasNext()) {
                                    nameStr.append("、");
                                }
                            }
                        }

                        userHolder.deptText.setText(nameStr.toString());
                    }
                }
            }
        });

        ContentServiceAvatarManager.displayAvatar(Long.valueOf(user.getUid()), userHolder.avatar, true, CsManager.CS_FILE_SIZE.SIZE_320);
        // The description formats the name view's current text into the
        // cloudalbum_user_icon_header string.
        userHolder.avatar.setContentDescription(String.format(Locale.getDefault(), mContext.getString(R.string.cloudalbum_user_icon_header), userHolder.nameText.getText()));

        // A new listener is set on each bind, so a tap uses the user bound last and not the one
        // the holder was created for.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapScriptable<String, Object> scriptable = new MapScriptable<>();
                scriptable.put("uid", user.getUid());
                AppFactory.instance().triggerEvent(mContext, EVENT_GOTO_HOMEPAGE, scriptable);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ITEM: {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_activity_all_admirers_item, viewGroup, false);
                return new UserViewHolder(itemView);
            }
            case VIEW_TYPE_FOOTER: {
                View footView = LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_activity_all_admirers_item_loading_more, viewGroup, false);
                return new FooterViewHolder(footView);
            }
            default:
                // Only the two view types returned by getItemViewType are expected here.
                throw new IllegalArgumentException("Unsupported view type:" + viewType);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }

    /**
     * This only stores the flag and sends no notification, so the footer row appears or disappears
     * only on a later notify, such as the one in updateDetailItemCount.
     */
    public void setRefreshState(boolean refreshState) {
        mIsRefreshing = refreshState;
    }

    public void setVisibleThreshold(int mVisibleThreshold) {
        this.mVisibleThreshold = mVisibleThreshold;
    }

    /**
     * Sets how many users of the list are shown and redraws all rows; the count must not exceed
     * the list size, because binding reads list.get(position).
     */
    public void updateDetailItemCount(int endShowIndex) {
        mDetailViewsCount = endShowIndex;
        notifyDataSetChanged();
    }


    /**
     * Stores the total without redrawing; it only affects the next load-more check in the scroll
     * listener.
     */
    public void updateTotalPersonsCount(int personTotalCount) {
        this.mTotalPersonsCount = personTotalCount;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View footerView) {
            super(footerView);
        }
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView nameText;
        public TextView idText;
        public TextView deptText;
        public View divider;

        public UserViewHolder(View itemView) {
            super(itemView);

            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_img_logo);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            idText = (TextView) itemView.findViewById(R.id.tv_id);
            deptText = (TextView) itemView.findViewById(R.id.tv_dept);
            divider = itemView.findViewById(R.id.iv_item_divider);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }


    public interface OnRefreshListener {
        void onRefresh(RecyclerView recyclerView);
    }

    /**
     * Detects a scroll that comes to rest at the last row and starts loading the next page.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // The last visible adapter position seen on a downward or still scroll, or
        // INVALID_VISIBLE_ITEM_POSITION after scrolling up.
        private int lastVisiblePosition = INVALID_VISIBLE_ITEM_POSITION;
        private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;

            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            final int visibleItemCount = layoutManager.getChildCount();
            final int totalItemCount = layoutManager.getItemCount();

            // Worked case: with a total of 50, a threshold of 10, 20 shown users and no load
            // running, this passes; then with 20 items and a last visible position of 19, 19 <= 19
            // triggers a load once scrolling is idle.
            if (!mIsRefreshing && (mTotalPersonsCount > mVisibleThreshold) && mDetailViewsCount < mTotalPersonsCount) {
                if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && (totalItemCount - 1) <= lastVisiblePosition) {
                    // The flag is set and the footer inserted before the callback runs, so a
                    // listener that finishes at once can clear it with setRefreshState(false).
                    mIsRefreshing = true;
                    // The footer goes at position mDetailViewsCount, right after the last shown
                    // user, which matches getItemViewType.
                    notifyItemInserted(mDetailViewsCount);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh(recyclerView);
                    }
                    Log.d(TAG, "Load next page");
                }
            }
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only downward or zero scrolling records the position, so stopping after scrolling up
            // never triggers a load. The cast requires a LinearLayoutManager on the RecyclerView.
            if (dy >= 0) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            } else {
                lastVisiblePosition = INVALID_VISIBLE_ITEM_POSITION;
            }
        }
    };


}
