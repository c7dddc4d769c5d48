/*
 * Shows a goods item's comments under three tabs (all, like, dislike), each with a count label and
 * a lazily created child list. The goods id and starting tab come from the arguments bundle built
 * by the getInstance factories and are read in onCreate. onCreateView inflates the layout, looks
 * up the views, starts an asynchronous count query and checks the starting tab. Checking a tab
 * through a setter records the tab in mListType, shows that tab's container and adds its child
 * list the first time. Tab clicks then uncheck the other two tabs.
 */
package com.nd.android.store.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.businiss.StoreServiceManager;
import com.nd.android.store.businiss.bean.ObjectLevelCounter;
import com.nd.android.store.view.base.StoreBaseFragment;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class CommentsListFragment extends StoreBaseFragment implements View.OnClickListener {

    /**
     * Goods id read from the arguments. It is passed both to the count query and to every child
     * list this fragment creates.
     */
    private String mGoodsId;

    private View mAllContainerView;
    private CheckedTextView mAllCtv;
    private CheckedTextView mAllNumCtv;

    private View mLikeContainerView;
    private CheckedTextView mLikeCtv;
    private CheckedTextView mLikeNumCtv;

    private View mDislikeContainerView;
    private CheckedTextView mDislikeCtv;
    private CheckedTextView mDislikeNumCtv;

    /**
     * Frame containers that host the child lists. A setter shows its container when checked and
     * hides it when unchecked.
     */
    private View mAllListView;
    private View mLikeListView;
    private View mDislikeListView;

    /**
     * Each child is created on the first selection of its tab and kept. Switching back to a tab
     * reuses the same child instead of adding another one.
     */
    private TypedCommentsFragment mAllFragment;
    private TypedCommentsFragment mLikeFragment;
    private TypedCommentsFragment mDislikeFragment;

    /**
     * Selected tab: 0 is all, 1 is like, 2 is dislike. It starts from the arguments and is
     * rewritten whenever a tab is checked. Any value other than 1 or 2 selects the all tab.
     */
    private int mListType;

    public CommentsListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores no list type, so onCreate falls back to 0 and opens on the all tab.
     */
    public static CommentsListFragment getInstance(final String goodsId) {
        CommentsListFragment commentsListFragment = new CommentsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_COMMODITY_ID", goodsId);
        commentsListFragment.setArguments(bundle);
        return commentsListFragment;
    }

    /**
     * @param listType 显示哪个评论的列表：全部为0，点赞为1，点踩为2
     */
    public static CommentsListFragment getInstance(final String goodsId, int listType) {
        CommentsListFragment commentsListFragment = new CommentsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_COMMODITY_ID", goodsId);
        bundle.putInt("comments_list_type", listType);
        commentsListFragment.setArguments(bundle);
        return commentsListFragment;
    }

    /**
     * Re-runs the count query. Its callback writes into the number labels, so this needs the views
     * that onCreateView looks up.
     */
    public void refreshLevelCounter() {
        getObjectLevelCounter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Assumes the arguments were set by one of the getInstance factories. getInt returns 0
        // when no type was stored.
        mGoodsId = args.getString("KEY_COMMODITY_ID");
        mListType = args.getInt("comments_list_type", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.store_fragment_comments_list, null);

        // Must run before the next two calls, because the count callback and the tab setters both
        // use the views looked up here.
        initViews(contentView);

        // 获取评论数量
        getObjectLevelCounter();
        refreshTopbarStatus();

        return contentView;
    }

    private void getObjectLevelCounter() {
        // The command wraps the service call for mGoodsId. It is handed, together with the
        // callback below, to postCommand from the base fragment.
        ContextCommand command = new ContextCommand(this.getActivity()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object perform() throws Exception {
                return queryLevelCounter();
            }

            public ObjectLevelCounter queryLevelCounter() throws Exception {

                return StoreServiceManager.INSTANCE.getInteractionService().getObjectLevelCounter(mGoodsId);

            }
        };

        ActivityCallback<ObjectLevelCounter> callback = new ActivityCallback<ObjectLevelCounter>(this.getActivity()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void handleResult(ObjectLevelCounter result) {
                ObjectLevelCounter levelCounter = result;

                // Each label receives its own count through the same format pattern string, so all
                // three tabs read alike.
                mAllNumCtv.setText(String.format(getString(R.string.store_pattern_num_with_brackets), levelCounter.getAllNum()));
                mLikeNumCtv.setText(String.format(getString(R.string.store_pattern_num_with_brackets), levelCounter.getLikeNum()));
                mDislikeNumCtv.setText(String.format(getString(R.string.store_pattern_num_with_brackets), levelCounter.getDislikeNUm()));
            }

            @Override
            public void handleError(Exception e) {
                // On failure the exception message is shown as a toast, and the count labels keep
                // their previous text.
                ToastUtil2.showToast(e.getMessage());
            }
        };

        postCommand(command, callback);
    }

    /**
     * Only one setter runs here, and always with true. The two other tabs are not touched, so they
     * keep the state the layout gives them. For example, mListType 2 checks dislike, shows its
     * container and adds its child list.
     */
    private void refreshTopbarStatus() {
        if (mListType == 1) {
            setLikeChecked(true);
        } else if (mListType == 2) {
            setDislikeChecked(true);
        } else {
            setAllChecked(true);
        }
    }

    private void initViews(View contentView) {
        mAllContainerView = contentView.findViewById(R.id.ll_comment_list_all_container);
        mAllCtv = (CheckedTextView) contentView.findViewById(R.id.ctv_comment_list_all);
        mAllNumCtv = (CheckedTextView) contentView.findViewById(R.id.ctv_comment_list_all_num);

        mLikeContainerView = contentView.findViewById(R.id.ll_comment_list_like_container);
        mLikeCtv = (CheckedTextView) contentView.findViewById(R.id.ctv_comment_list_like);
        mLikeNumCtv = (CheckedTextView) contentView.findViewById(R.id.ctv_comment_list_like_num);

        mDislikeContainerView = contentView.findViewById(R.id.ll_comment_list_dislike_container);
        mDislikeCtv = (CheckedTextView) contentView.findViewById(R.id.ctv_comment_list_dislike);
        mDislikeNumCtv = (CheckedTextView) contentView.findViewById(R.id.ctv_comment_list_dislike_num);
        mAllListView = contentView.findViewById(R.id.fl_comments_all_container);
        mLikeListView = contentView.findViewById(R.id.fl_comments_like_container);
        mDislikeListView = contentView.findViewById(R.id.fl_comments_dislike_container);

        initListeners();
    }

    private void initListeners() {
        mAllContainerView.setOnClickListener(this);
        mLikeContainerView.setOnClickListener(this);
        mDislikeContainerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click on the tab that is already checked does nothing. Otherwise the tapped tab is
        // checked first, which sets mListType and may add its child, and then the other two are
        // unchecked.
        if (v == mAllContainerView) {
            if (!mAllCtv.isChecked()) {
                setAllChecked(true);
                setLikeChecked(false);
                setDislikeChecked(false);
            }
        } else if (v == mLikeContainerView) {
            if (!mLikeCtv.isChecked()) {
                setLikeChecked(true);
                setAllChecked(false);
                setDislikeChecked(false);
            }
        } else if (v == mDislikeContainerView) {
            if (!mDislikeCtv.isChecked()) {
                setDislikeChecked(true);
                setAllChecked(false);
                setLikeChecked(false);
            }
        }
    }

    private void setAllChecked(boolean checked) {
        mAllCtv.setChecked(checked);
        mAllNumCtv.setChecked(checked);
        // Swaps the container background between the checked and normal shapes.
        mAllContainerView.setBackgroundResource(checked ? R.drawable.store_shape_comment_selector_bg_checked : R.drawable.store_shape_comment_selector_bg_normal);
        mAllListView.setVisibility(checked ? View.VISIBLE : View.GONE);
        if (checked) {
            mListType = 0;
            // The null check makes sure the child list is added to its container only once. Later
            // selections only change the container's visibility.
            if (null == mAllFragment) {
                mAllFragment = TypedCommentsFragment.getInstance(mGoodsId, 0);
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.fl_comments_all_container, mAllFragment);
                ft.commit();
            }
        }
    }

    private void setLikeChecked(boolean checked) {
        mLikeCtv.setChecked(checked);
        mLikeNumCtv.setChecked(checked);
        mLikeContainerView.setBackgroundResource(checked ? R.drawable.store_shape_comment_selector_bg_checked : R.drawable.store_shape_comment_selector_bg_normal);
        mLikeListView.setVisibility(checked ? View.VISIBLE : View.GONE);
        if (checked) {
            mListType = 1;
            if (null == mLikeFragment) {
                mLikeFragment = TypedCommentsFragment.getInstance(mGoodsId, 1);
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.fl_comments_like_container, mLikeFragment);
                ft.commit();
            }
        }
    }

    private void setDislikeChecked(boolean checked) {
        mDislikeCtv.setChecked(checked);
        mDislikeNumCtv.setChecked(checked);
        mDislikeContainerView.setBackgroundResource(checked ? R.drawable.store_shape_comment_selector_bg_checked : R.drawable.store_shape_comment_selector_bg_normal);
        mDislikeListView.setVisibility(checked ? View.VISIBLE : View.GONE);
        if (checked) {
            mListType = 2;
            if (null == mDislikeFragment) {
                mDislikeFragment = TypedCommentsFragment.getInstance(mGoodsId, 2);
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.fl_comments_dislike_container, mDislikeFragment);
                ft.commit();
            }
        }
    }

}
