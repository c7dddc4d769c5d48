/*
 * Shows the users who praised an object as a four-column grid in a transparent, dimmed,
 * dialog-style window, with pull-to-refresh and load-more on scroll. onCreate creates a
 * PraisePresenter, attaches this activity to it as the PraiseListView and requests the first page.
 * Results come back through showPraiseUsers, onComplete and showError. The loading flag is set
 * before a request and cleared in onComplete or showError, so scroll-triggered loads do not
 * overlap. The presenter is detached in onDestroy, and callers open the screen through start,
 * which passes the ids in the "object_ids" extra.
 */
package com.nd.android.weiboui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.nd.android.cmtirt.bean.interaction.CmtIrtUserPraiseInfo;
import com.nd.android.weiboui.PraiseListView;
import com.nd.android.weiboui.PraisePresenter;
import com.nd.android.weiboui.adapter.PraiseUserAdapter;
import com.nd.android.weiboui.widget.GridDividerDecoration;
import com.nd.app.factory.tbdx.R;

import java.util.List;

import widgets.RecyclerView.RecyclerViewExt;

/**
 * 功能: 用户赞列表
 */
public class PraiseUserListActivity extends WeiboBaseActivity implements PraiseListView {

    /**
     * 用户赞列表视图
     */
    private RecyclerViewExt recyclerView;

    /**
     * 用户赞列表适配器
     */
    private PraiseUserAdapter adapter;

    /**
     * 下拉刷新视图
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * 用户赞列表接口
     */
    private PraisePresenter presenter;

    /**
     * 加载中
     */
    private boolean loading = false;

    /**
     * 被赞对象ID
     */
    private String objectIds;

    /**
     * The order matters here: the presenter is attached and the adapter is created before
     * initViews and startLoading, because the span lookup reads the adapter and startLoading calls
     * the presenter.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Touching outside the dialog-style window closes the activity.
        setFinishOnTouchOutside( true );
        setContentView( R.layout.weibo_activity_praise_users_list_show );
        getWindow().setBackgroundDrawableResource( android.R.color.transparent );
        presenter = new PraisePresenter();
        presenter.attachView( this );
        adapter = new PraiseUserAdapter( this );
        // The ids come from start; a missing extra leaves objectIds null, and that null is passed
        // straight to loadPraises.
        objectIds = getIntent().getStringExtra( "object_ids" );
        // Wrap-content sizing keeps the window at the size of its layout rather than full screen.
        getWindow().setLayout( WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT );
        dimWindow();

        initViews();
        startLoading( savedInstanceState );
    }

    /**
     * 背景透明度
     */
    private void dimWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Android applies dimAmount only when FLAG_DIM_BEHIND is set on the window, so the content
        // behind is darkened by 40%.
        lp.dimAmount = 0.4f;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes( lp );
    }

    @Override
    protected void initTheme() {
        setTheme( R.style.weibo_dialog_transparent );
    }

    /**
     * 初始化方法
     */
    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById( R.id.srlRefresh );
        refreshLayout.setColorSchemeResources( R.color.color14 );
        recyclerView = (RecyclerViewExt) findViewById( R.id.rveList );

        // Four columns in vertical orientation (1) that are not reversed.
        final GridLayoutManager manager = new GridLayoutManager( this, 4, 1, false );
        manager.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize( int position ) {
                // Real praise items take one of the four columns each; any position past them,
                // such as the footer, takes the full row. For example, with 6 items, position 6
                // gets span 4.
                if ( position < adapter.getRealItemCount() ) {
                    return 1;
                }
                return manager.getSpanCount();
            }
        } );
        recyclerView.setLayoutManager( manager );
        recyclerView.setAdapter( adapter );
        recyclerView.addItemDecoration( new GridDividerDecoration( getResources().getDimensionPixelOffset( R.dimen.weibo_msg_user_list_divide_width ),
                getResources().getColor( R.color.color10 ) ) );
        initLoadMore();
        initRefresh();
    }

    private void startLoading( Bundle savedInstanceState ) {
        // The flag is raised before the request so that an early last-item callback cannot start a
        // second load.
        loading = true;
        // Passing true asks for the first page, the same call that pull-to-refresh makes.
        presenter.loadPraises( objectIds, true );
        refreshLayout.setRefreshing( true );

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showPraiseUsers( List<CmtIrtUserPraiseInfo> irtUserPraiseInfos, boolean isPullFefresh ) {
        // A null or empty batch changes no data, but the footer is still updated below, which
        // switches it to the finished state.
        if ( irtUserPraiseInfos == null || irtUserPraiseInfos.isEmpty() ) {
        } else {
            // A batch of exactly 20 advances the presenter's page, so that the next load asks for
            // the following page.
            if ( irtUserPraiseInfos.size() == 20 ) {
                presenter.nextPage();
            }
            if ( adapter != null ) {
                // A refresh replaces the list, while a load-more appends to it.
                if ( isPullFefresh ) {
                    adapter.setPraiseUsers( irtUserPraiseInfos );
                } else {
                    adapter.addPraiseUsers( irtUserPraiseInfos );
                }
            }
        }
        updateFooter( irtUserPraiseInfos );
        if ( adapter != null ) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onComplete() {
        // Clearing the flag re-enables load-more, and the spinner stops whichever load it was
        // showing for.
        loading = false;
        if ( refreshLayout != null ) {
            refreshLayout.setRefreshing( false );
        }
    }

    @Override
    public void showError( Throwable throwable ) {
        // A failure only releases the loading state and the spinner; the list already shown is
        // kept.
        loading = false;
        if ( refreshLayout != null ) {
            refreshLayout.setRefreshing( false );
        }
    }


    /**
     * 滚动到最底进行网络请求
     */
    private void initLoadMore() {

        recyclerView.setOnLastItemVisibleListener( new RecyclerViewExt.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

                // Load-more is skipped while a request is in flight, and also once the adapter
                // holds as many items as the presenter's total.
                if ( !loading ) {
                    if ( presenter.getTotal() != adapter.getRealItemCount() ) {
                        loading = true;
                        presenter.loadPraises( objectIds, false );
                    }
                }
            }
        } );
    }

    /**
     * 下拉刷新
     */
    private void initRefresh() {

        refreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running load does nothing.
                if ( !loading ) {
                    presenter.loadPraises( objectIds, true );
                }
            }
        } );

    }

    /**
     * 启动用户赞列表的界面
     *
     * @param context   界面上下文
     * @param objectIds 被赞对象id
     */
    public static void start( @NonNull Context context, String objectIds ) {
        // Nothing is launched for a null or empty id string.
        if ( TextUtils.isEmpty( objectIds ) ) {
            return;
        }
        Intent intent = new Intent( context, PraiseUserListActivity.class );
        intent.putExtra( "object_ids", objectIds );
        context.startActivity( intent );
    }

    /**
     * 更新 Footer
     */
    public void updateFooter( List<CmtIrtUserPraiseInfo> irtUserPraiseInfos ) {
        // A batch of 20 or more keeps the loading footer, because more may follow. A smaller
        // batch, or null, marks the list as finished and removes the default footer.
        if ( irtUserPraiseInfos != null && irtUserPraiseInfos.size() >= 20 ) {
            adapter.addDefaultFooterView();
        } else {
            adapter.setFinishFooterView();
            adapter.removeDefaultFooterView();
        }
    }
}
