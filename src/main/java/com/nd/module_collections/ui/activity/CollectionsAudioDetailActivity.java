/*
 * Detail screen for a favorite that holds audio, built by filling hooks of the multimedia base
 * detail activity. createContentView reads the favorite from the intent and builds an
 * AttachAudioView only when hasAudio passes. loadContent then fills that view, the header and the
 * tags, or shows a no-network toast instead. loadContent depends on favorite and audioView, which
 * only createContentView sets. The more menu and onDestroy both stop the shared AudioPlayer
 * instance, so playback ends before a forward, a delete or teardown.
 */
package com.nd.module_collections.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.AudioPlayer;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ToastUtils2;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.module_collections.ui.widget.attachView.AttachAudioView;
import com.nd.module_collections.ui.widget.attachView.AttachViewFactory;
import com.nd.module_popup.widget.toast.NDToastManager;

/**
 * Description :音频收藏详情页
 */
public class CollectionsAudioDetailActivity extends CollectionsMultiMediaBaseDetailActivity {

    /**
     * Stays null when the favorite has no audio. Only loadContent uses it, and only after hasAudio
     * passes.
     */
    private AttachAudioView audioView;
    private Favorite favorite;
    @Override
    protected void setupHeader() {

    }

    @Override
    protected void loadContent() {
        // Without audio the user gets the no-network warning, and the header and tags are never
        // set.
        if (!hasAudio()) {
            ToastUtils2.showAppToast(R.string.collections_net_warn_no_network);
        }else{
            audioView.setAttachInfo(favorite);
            // 初始化头部
            initHeader(favorite.icon, favorite.title, favorite.create_time);
            //添加标签
            this.addTags(favorite,this);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    protected View createContentView() {
        favorite = (Favorite) getIntent().getParcelableExtra("favorite");

        // Returns null when there is no audio, so the screen has no content view in that case.
        AttachAudioView view = null;
        if (!hasAudio()) {
        }else{
             view = audioView = (AttachAudioView) AttachViewFactory.createAttachView(this,favorite,attachListener);
        }
        return view;
    }

    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        // The content is a 115 dp square, with 10 dp margins on the left, top and right and none
        // at the bottom.
        int contentHeight = CommonUtils.dip2px(this,115);
        int marginLeft = CommonUtils.dip2px(this,10);
        int marginTop = marginLeft;

        // contentHeight is used for both width and height, which makes the box square.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(contentHeight ,contentHeight);

        lp.setMargins(marginLeft,marginTop,marginLeft,0);
        return lp;
    }

    @Override
    protected void showMoreMenu() {
        super.showMoreMenu();
        // The audio-type dialog only acts on forward and delete. Its open, copy and refresh
        // callbacks do nothing.
        final CollectionsDetailDialog dialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog, CollectionsDetailDialog.TYPE_AUDIO);
        dialog.show();
        dialog.setOnItemClickLintener(new CollectionsDetailDialog.ItemClickLintener(){

            @Override
            public void open() {
            }

            @Override
            public void forward() {
                if(dialog !=null){
                    dialog.dismiss();
                }
                // Playback stops before the favorite is handed on, so audio does not keep playing
                // over the next screen.
                AudioPlayer.getInstance().stop();
                if (favorite == null) {
                    NDToastManager.showToast(CollectionsAudioDetailActivity.this, getString(R.string.collections_tips_null));

                    return;
                }
                presenter.openFavorite(CollectionsAudioDetailActivity.this, favorite);
            }

            @Override
            public void copy() {
            }

            @Override
            public void refresh() {
            }

            @Override
            public void delete() {
                if(dialog !=null){
                    dialog.dismiss();
                }
                AudioPlayer.getInstance().stop();

                if (favorite == null) {
                    NDToastManager.showToast(CollectionsAudioDetailActivity.this, getString(R.string.collections_tips_null));
                } else {
                    // Deletion goes through the presenter. A null favorite only produces a toast.
                    presenter.deleteFavorite(favorite);
                }
            }
        });
    }

    /**
     * 音频是否存在
     */
    public boolean hasAudio() {
        // True only when the favorite, its content and a non-empty audio string are all present.
        return (favorite != null && favorite.content != null
                && (!TextUtils.isEmpty(favorite.content.audio)));
    }

    /**
     * Returns false for every item click and does nothing else.
     */
    private AttachViewFactory.onAttachActionListener attachListener = new AttachViewFactory.onAttachActionListener() {


        @Override
        public boolean onAttachItemClick(View v, Favorite info) {

            return false;
        }
    };

    @Override
    protected void onDestroy() {
        // Stopping the singleton player here keeps playback from outliving this screen.
        AudioPlayer.getInstance().stop();
        super.onDestroy();
    }
}
