/*
 * Shows a paged, pull-to-refresh list of comments for one goods item, where the list type picks
 * which service list is fetched. onCreateView builds the views and loads the first page. A swipe
 * reloads from page 0, and reaching the last visible item asks for the next page. Every load goes
 * through getObjectLevelList, which runs the service call in a posted command and handles the
 * answer in an activity callback. mPageToGet, mIsDataEnd and the inherited mbGettingMore are
 * shared between those steps, so that only one load is in flight and paging stops once a page
 * comes back empty.
 */
package com.nd.android.store.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.businiss.StoreServiceManager;
import com.nd.android.store.businiss.bean.StoreCommentExt;
import com.nd.android.store.view.adapter.CommentsAdapter;
import com.nd.android.store.view.base.StoreBaseFragment;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import widgets.RecyclerView.RecyclerViewExt;

public class TypedCommentsFragment extends StoreBaseFragment {
    private RecyclerViewExt mCommentsLv;
    private SwipeRefreshLayout mCommentsSrl;
    private CommentsAdapter mAdapter;
    private View mEmptyView;
    private String mGoodsId;
    /**
     * Starts true so a scroll-triggered load is ignored until a refresh has returned at least one
     * comment.
     */
    private boolean mIsDataEnd = true;

    /**
     * Index of the next page to request; it is reset to 0 on refresh and advanced only after a
     * non-empty page.
     */
    private int mPageToGet;
    /**
     * 1 and 2 choose the like and dislike lists; 0, the default when no type was passed, or any
     * other value falls through to the full list.
     */
    private int mListType;

    public TypedCommentsFragment() {
        // Never runs; only keeps a reference to the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static TypedCommentsFragment getInstance(String goodsId) {
        TypedCommentsFragment instance = new TypedCommentsFragment();
        Bundle args = new Bundle();
        args.putString("KEY_COMMODITY_ID", goodsId);
        instance.setArguments(args);
        return instance;
    }

    public static TypedCommentsFragment getInstance(String goodsId, int listType) {
        TypedCommentsFragment instance = new TypedCommentsFragment();
        Bundle args = new Bundle();
        args.putString("KEY_COMMODITY_ID", goodsId);
        args.putInt("comments_list_type", listType);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mGoodsId = args.getString("KEY_COMMODITY_ID");
        mListType = args.getInt("comments_list_type", 0);

        // The adapter is created here rather than in onCreateView, so it already exists when
        // initViews attaches it to the list.
        mAdapter = new CommentsAdapter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View contentView = inflater.inflate(R.layout.store_fragment_typed_comments, null);
        initViews(contentView);
        getObjectLevelList(true);
        return contentView;
    }


    private void initViews(View contentView) {
        mCommentsSrl = (SwipeRefreshLayout) contentView.findViewById(R.id.srl_comments_list);
        mCommentsSrl.setColorSchemeColors(getResources().getColor(R.color
                .store_swiperefresh_circle));
        mCommentsLv = (RecyclerViewExt) contentView.findViewById(R.id.rv_comments_list);
        mEmptyView = contentView.findViewById(R.id.tv_comment_list_empty_view);


        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mCommentsLv.setLayoutManager(manager);
        mCommentsLv.setAdapter(mAdapter);

        mCommentsSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh() {
                ((CommentsListFragment) getParentFragment()).refreshLevelCounter();
                getObjectLevelList(true);
            }
        });
        mCommentsLv.setOnLastItemVisibleListener(new RecyclerViewExt
                .OnLastItemVisibleListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLastItemVisible() {
                getObjectLevelList(false);
            }
        });
    }


    private void getObjectLevelList(final boolean refresh) {
        // A load starts only when none is running, and a load-more also needs more data to exist;
        // a refresh ignores the end flag.
        if (!mbGettingMore && (refresh || !mIsDataEnd)) {
            if (refresh) {
                mPageToGet = 0;
            } else {
                // A footer is added for load-more only, and both callback paths remove it again.
                mAdapter.addDefaultFooterView();
            }
            // This is set before posting, so a second scroll or swipe arriving before the callback
            // is dropped.
            mbGettingMore = true;
            lockLoadData(getString(R.string.store_mall_editing_address));

            postCommand(new ContextCommand(getActivity()) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object perform() throws Exception {
                    // Reads mPageToGet when the command runs, so a refresh sends page 0 and each
                    // later scroll sends the incremented index.
                    return loadComments();
                }

                public List<StoreCommentExt> loadComments() throws Exception {
                    List<StoreCommentExt> list;
                    switch (mListType) {
                        case 1:
                            list = StoreServiceManager.INSTANCE.getInteractionService()
                                    .getLikeCommentList(mGoodsId, mPageToGet);
                            break;
                        case 2:
                            list = StoreServiceManager.INSTANCE.getInteractionService()
                                    .getDislikeCommentList(mGoodsId, mPageToGet);
                            break;
                        default:
                            list = StoreServiceManager.INSTANCE.getInteractionService()
                                    .getAllCommentList(mGoodsId, mPageToGet);
                            break;
                    }
                    return list;
                }
            }, new ActivityCallback<List<StoreCommentExt>>(getActivity()) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void handleResult(List<StoreCommentExt> result) {
                    // The loading lock is released even when the activity is gone; the view
                    // updates below are skipped in that case.
                    unLockLoadData();
                    if (TypedCommentsFragment.this.getActivity() != null
                            && !TypedCommentsFragment.this.getActivity().isFinishing()) {
                        mCommentsSrl.setRefreshing(false);
                        mAdapter.removeDefaultFooterView();
                        mbGettingMore = false;

                        // Example: a refresh that gets items requests page 0 and moves the index
                        // to 1, and the next scroll requests page 1. An empty or null page marks
                        // the end and leaves the index as it was.
                        if (null != result && !result.isEmpty()) {
                            mPageToGet++;
                            if (refresh) {
                                // On refresh the old items are cleared only once new data has
                                // arrived, so a failed or empty refresh keeps what was shown.
                                mAdapter.clear();
                                mIsDataEnd = false;
                            }
                            mAdapter.addDataToFooter(result);
                        } else {
                            mIsDataEnd = true;
                        }

                        // The empty view and the list swap visibility from the adapter count after
                        // every successful load.
                        mEmptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View
                                .GONE);
                        mCommentsLv.setVisibility(mAdapter.getCount() == 0 ? View.GONE : View
                                .VISIBLE);
                    }
                }

                @Override
                public void handleError(Exception ex) {
                    // On error the page index is not advanced, so the next scroll or swipe retries
                    // the same page.
                    unLockLoadData();
                    if (TypedCommentsFragment.this.getActivity() != null
                            && !TypedCommentsFragment.this.getActivity().isFinishing()) {
                        mCommentsSrl.setRefreshing(false);
                        mAdapter.removeDefaultFooterView();
                        mbGettingMore = false;
                        ToastUtil2.showToast(ex.getMessage());
                    }
                }
            });
        }
    }
}
