/*
 * Shows one image full screen from a URL passed in the intent: a tap on the image or a click on
 * the root layout closes the screen, and a long press opens a full-width menu dialog with cancel,
 * forward and save actions. onCreate sets the layout, then initOwner binds the views, then
 * initData reads the extras and wires the listeners. initData must run after initOwner because it
 * uses photoView. The root layout and all three dialog buttons share one onClick handler, which
 * dispatches by view id and dismisses the dialog held in popupDialog.
 */
package com.nd.module_collections.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.module_collections.ui.activity.basic.CollectionsAbstractActivity;
import com.nd.module_collections.ui.utils.image.ImageHelper2;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Description :预览图片
 */
public class CollectionShowImgActivity extends CollectionsAbstractActivity implements View.OnClickListener {

    private ImageView imageView;
    private String imageUrl;
    private Favorite favorite;
    private Dialog popupDialog;

    private PhotoView photoView;

    private void initOwner() {
        imageView = (ImageView) findViewById(R.id.img);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A click on the root layout reaches onClick under rl_main and finishes the activity.
        findViewById(R.id.rl_main).setOnClickListener(this);
        photoView = (PhotoView) findViewById(R.id.photoview);
    }

    private void initData() {
        // Either extra may be missing and come back null. onClick guards forward against a null
        // favorite, but passes favorite to saveImage unchecked.
        imageUrl = getIntent().getStringExtra("IMG_URL");
        favorite = (Favorite) getIntent().getParcelableExtra("favorite");
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showOperatePopup(CollectionShowImgActivity.this);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        ImageHelper2.showImageWithoutPlaceholder(photoView, imageUrl);


    }

    protected void showOperatePopup(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.collections_pop_operate_image, null);

        // Each long press builds a new Dialog and overwrites this field, so onClick can dismiss
        // only the most recent one.
        popupDialog = new Dialog(context, R.style.CollectionsCustomDialog);
        popupDialog.show();

        view.findViewById(R.id.tv_cancle).setOnClickListener(this);
        view.findViewById(R.id.tv_forward).setOnClickListener(this);
        view.findViewById(R.id.tv_save_image).setOnClickListener(this);
        // Sets the dialog window width to the full display width, so the menu spans the screen.
        Display d = popupDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams param = popupDialog.getWindow().getAttributes();
        param.width = d.getWidth();
        popupDialog.getWindow().setAttributes(param);
        popupDialog.setContentView(view);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_show_img);

        initOwner();
        initData();
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses the popup before acting, and the null check covers clicks made
        // before any long press.
        int id = v.getId();
        if (id == R.id.tv_cancle) {
            if (popupDialog != null) {
                popupDialog.dismiss();
            }

        } else if (id == R.id.tv_forward) {
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
            if(favorite !=null){
                FavoriteOperator.forward(this ,favorite);
            }

        } else if (id == R.id.tv_save_image) {
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
            ImageHelper2.saveImage(imageUrl,favorite,this);
        } else if(id ==R.id.rl_main){
            finish();
        }
    }
}
