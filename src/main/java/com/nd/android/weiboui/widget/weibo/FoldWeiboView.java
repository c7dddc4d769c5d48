/*
 * Shows a folded feed entry: one author's avatar and name, plus a hint with how many more posts
 * are folded behind it. Taps go to the author's home page or to the fold list. The constructor
 * inflates the layout and wires both click targets. setMicroblog must run before any tap, because
 * it stores the microblog and its fold info, and onClick later reads both.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.weibo.bean.microblog.MicroblogFoldInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;

public class FoldWeiboView extends RelativeLayout implements View.OnClickListener, MicroblogViewFactory.MicroblogViewProxy {


    private TextView hintView;
    private Context context;
    private ImageView avatarView;
    private TextView nameView;
    private RelativeLayout foldContainer;
    /**
     * Package-visible state filled by setMicroblog and read by onClick; config comes from the
     * constructor and decides whether avatar taps open the profile.
     */
    MicroblogInfoExt microblog;
    MicroblogFoldInfo foldInfo;
    ViewConfig config;

    public FoldWeiboView(Context context, ViewConfig config) {
        super(context);
        this.context = context;
        this.config = config;
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }



    public void initView() {
        // Inflates with attachToRoot true, so the layout's children become children of this
        // RelativeLayout and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.weibo_item_fold_info, this, true);
        avatarView = (ImageView) findViewById(R.id.ivAvatar);
        nameView = (TextView) findViewById(R.id.tvName);
        hintView = (TextView) findViewById(R.id.tvHint);
        foldContainer = (RelativeLayout) findViewById(R.id.fold_container);

        avatarView.setOnClickListener(this);
        foldContainer.setOnClickListener(this);
    }



    @Override
    public View getView() {
        return this;
    }


    @Override
    public void setMicroblog(MicroblogInfoExt microblog) {
        // Without fold info nothing can be shown, so the call returns early and keeps whatever was
        // bound before.
        if(microblog == null || microblog.getFold() == null){
            return;
        }
        this.microblog = microblog;
        this.foldInfo = microblog.getFold();
        long uid = foldInfo.getUid();
        ContentServiceAvatarManager.displayAvatar(uid, avatarView);
        UserAdapterHelper.displayUser(uid, nameView);

        // One is taken off the fold count, and anything above 19 is capped in the hint: count 25
        // gives 24 and shows "19+", while count 5 shows "4".
        int shownMoodCount = foldInfo.getCount() - 1;
        if(shownMoodCount > 19) {
            hintView.setText(context.getResources().getString(R.string.weibo_item_fold_hint, "19+"));
        } else {
            hintView.setText(context.getResources().getString(R.string.weibo_item_fold_hint, String.valueOf(shownMoodCount)));
        }
    }

    @Override
    public void onResize(int oldPraiseCnt, int newPraiseCnt) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both ids were registered in initView; these taps rely on setMicroblog having stored a
        // microblog with fold info.
        if (id == R.id.ivAvatar) {
            if (config.isCanClickAvatar){
                WeiboActivityUtils.openUserHomePage(context, microblog.getFold().getUid());
            }

        } else if (id == R.id.fold_container) {
            WeiboActivityUtils.openFoldList(context, microblog.getCurrentScope(), foldInfo);

        }
    }

}
