/*
 * Provides the shared binding and layout for square audio attachment tiles: a centered icon on a
 * colored background and a duration label in the top corner. setAttachInfo stores the attachment
 * and options, lets the subclass apply sizing through applyConfig, and shows the duration. It then
 * asks WeiboViewUtils for a local path to record on the attachment, clears per-bind download
 * state, and hands visibility data to a SecretCoverController. Subclasses supply applyConfig and
 * the controller, and may add their own views after the duration label.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.weibo.bean.microblog.MicroblogVisibility;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import utils.LanguageUtils;

public abstract class AttachAudioBaseView extends SquareAttachView {

    protected TextView durationText;
    /**
     * Created lazily on the first bind and reused for every later bind of this view.
     */
    protected SecretCoverController multiMediaHandler;

    protected MicroblogVisibility visibility;
    /**
     * tempPath and taskId hold the current download's temporary file and task id for subclasses,
     * and are cleared on each bind.
     */
    protected String tempPath;
    protected String taskId;

    /**
     * Kept so that applyConfig in a subclass can read the options passed to the latest
     * setAttachInfo.
     */
    protected AttachViewCreator.AttachDisplayOptions viewConfig;

    public AttachAudioBaseView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AttachAudioBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachAudioBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAttachInfo(AttachInfo attachInfo, AttachViewCreator.AttachDisplayOptions attachViewConfig) {
        // Both arguments must be non-null; otherwise the bind is ignored and the previous state
        // stays.
        if(attachInfo!=null && attachViewConfig!=null){
            this.attachInfo=attachInfo;
            viewConfig=attachViewConfig;

            // Runs before updateDuration so subclasses can reset their state first; updateDuration
            // needs durationText, which exists only after addDurationText has run.
            applyConfig();

            updateDuration();

            // The callback may fire after this view is rebound, so it writes the local path into
            // the attachment captured now rather than into whatever this.attachInfo is later.
            final AttachInfo boundInfo = this.attachInfo;
            WeiboViewUtils.loadVideoPath(this.attachInfo.getUri(), new WeiboViewUtils.PathCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onResult(final String localPath) {
                    boundInfo.setAudioOrVideoLocalStorageUri(localPath);
                }
            });

            // Clearing these makes download callbacks from an earlier binding stop matching, since
            // subclass listeners compare against taskId.
            tempPath = null;
            taskId = null;

            visibility = this.attachInfo.getMicroblogVisibility();
            if(multiMediaHandler == null) {
                multiMediaHandler = getMultiMediaViewHandler();
            }

            multiMediaHandler.setData(visibility, displayParam, attachInfo);
            multiMediaHandler.refreshState();
        }
    }


    protected abstract void applyConfig();

    protected abstract SecretCoverController getMultiMediaViewHandler();

    protected void updateDuration() {
        // Integer division by 1000 turns milliseconds into whole seconds, clamped at zero; for
        // example, 65400 gives 65 and shows as 65", and a negative duration shows as 0".
        long duration = Math.max(attachInfo.duration / 1000, 0);
        durationText.setText(duration + "\"");
    }

    @Override
    protected void initContentView(){
        marginSize=context.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_xsmall);

        setAudioBackgroundColor(R.color.color14);

        iconView = new ImageView(getContext());
        iconView.setId(R.id.attach_image_iv_content_id);
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The icon is centered in the square tile and carries a fixed id so it can be found by
        // that id.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconView.setLayoutParams(lp);

        addView(iconView);
    }

    @Override
    protected void initExtraViews(){
        addDurationText();
    }

    protected void setAudioBackgroundColor(@ColorRes int colorId){
        setBackgroundColor(getResources().getColor(colorId));
    }


    protected void addDurationText(){

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        durationText = new TextView(context);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int resSize = context.getResources().getDimensionPixelSize(R.dimen.weibo_margin_xsmall);
        lp.leftMargin = resSize;
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // For Arabic the label also gets a start margin and start alignment, so it follows the
        // layout direction instead of staying on the left only.
        if (LanguageUtils.isArabic()) {
            lp.setMarginStart(resSize);
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        }
        lp.topMargin = resSize;
        durationText.setLayoutParams(lp);
        durationText.setTextColor(context.getResources().getColor(R.color.white));
        // The size is applied in raw pixels because the dimension is already resolved to pixels.
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.weibo_audio_duration_text_size));
        durationText.setVisibility(View.VISIBLE);
        addView(durationText);
    }



}
