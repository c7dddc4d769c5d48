/*
 * Renders an "add attachment" tile: a fixed layout is inflated into a square relative layout, its
 * inner image is sized from the display options, and clicks become either a listener callback or
 * an overridable hook. Taps on the image and on the tile itself both reach onClick, which offers
 * the event to the AttachActionListener first. onAddClick runs only when no listener is set or the
 * listener returns false.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.widget.SquareRelativeLayout;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class AttachAddView extends SquareRelativeLayout implements View.OnClickListener, AttachViewCreator.AttachActionReceiver {

    private AttachInfo attachInfo;
    private ImageView contentImage;
    private AttachViewCreator.AttachActionListener actionListener ;
    private int topMargin;

    public AttachAddView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AttachAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.weibo_view_attch_add, this);

        // Read once here so that setAttachInfo can reuse the pixel value on every bind without
        // looking up resources again.
        topMargin=getContext().getResources().getDimensionPixelOffset(R.dimen.weibo_margin_xsmall);

        contentImage = (ImageView) findViewById(R.id.ivContent);
        contentImage.setOnClickListener(this);
        // Registered on both the image and the tile, so a tap on the image or on the space around
        // it goes through the same onClick.
        setOnClickListener(this);
    }

    @Override
    public void setAttachInfo(AttachInfo attachInfo, AttachViewCreator.AttachDisplayOptions attachViewConfig) {
        // A null attachInfo leaves the view unchanged, including any attachInfo kept from an
        // earlier bind.
        if(attachInfo!=null){

            if (attachViewConfig.addTopMargin){
                // This replaces the view's whole layout params with MATCH_PARENT width and
                // WRAP_CONTENT height, so any params set earlier on this view are discarded.
                RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0,topMargin,0,0);
                setLayoutParams(lp);
            }

            this.attachInfo=attachInfo;

            // Both sides come from startX, which keeps the image square; for example, startX 200
            // gives a 200 by 200 image.
            contentImage.getLayoutParams().width=attachViewConfig.startX;
            contentImage.getLayoutParams().height=attachViewConfig.startX;
        }
    }

    @Override
    public void onClick(View v) {
        // Short-circuit order matters: the listener is consulted only when present, and returning
        // true from it suppresses onAddClick.
        if (actionListener==null ||!actionListener.onAttachClick(this,attachInfo)){
            onAddClick();
        }
    }

    // 供子类重写
    public void onAddClick(){

    }

    @Override
    public void setAttachActionListener(AttachViewCreator.AttachActionListener attachActionListener) {
        this.actionListener=attachActionListener;
    }
}
