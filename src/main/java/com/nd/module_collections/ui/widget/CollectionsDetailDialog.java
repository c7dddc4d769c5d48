/*
 * Action sheet for a collection item offering refresh, forward, delete, copy and open-elsewhere
 * entries, each routed through onClick to an ItemClickLintener. The three-argument constructor
 * builds the view and shows or hides forward according to CommonUtils.isForwardEnabled. It then
 * hides the entries that do not apply to the given item type, identified by the TYPE_ constants.
 * show passes the root view to DialogViewReporter once the dialog is up.
 */
package com.nd.module_collections.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nd.app.factory.tbdx.R;
import com.nd.module_bless_msg_plugin.sdk.utils.AccessibilityDelegateDialogImpl;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.DialogViewReporter;

public class CollectionsDetailDialog extends Dialog implements View.OnClickListener {

    /**
     * Item type codes compared with the constructor's type argument; a value matching none of them
     * leaves every entry except possibly forward visible.
     */
    public static int TYPE_TEXT = 1;              //文本类型
    public static int TYPE_PICTURE = 2;           //图片类型
    public static int TYPE_URL = 3;               //链接类型
    public static int TYPE_FILE = 4;              //文件类型
    public static int TYPE_AUDIO = 5;             //语音类型
    public static int TYPE_VIDEO = 6;

    private int type;
    private ViewGroup mRootView;

    /**
     * Sets no content view and no type; only the three-argument constructor builds the sheet.
     */
    public CollectionsDetailDialog(Context context) {
        super(context);
    }

    public CollectionsDetailDialog(Context context, int theme, int type) {
        super(context, theme);
        this.type = type;
        View contentView= LayoutInflater.from(context).inflate(R.layout.collections_detail_pop, null);
        mRootView = (ViewGroup) contentView.findViewById(R.id.rl_root);
        mRootView.setAccessibilityDelegate(new AccessibilityDelegateDialogImpl(mRootView));
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(this);
        View refresh = contentView.findViewById(R.id.ll_refresh);
        View forward = contentView.findViewById(R.id.ll_forward);
        View delete = contentView.findViewById(R.id.ll_delete);
        View copy = contentView.findViewById(R.id.ll_copy);
        View open = contentView.findViewById(R.id.ll_open);

        refresh.setOnClickListener(this);
        forward.setOnClickListener(this);
        delete.setOnClickListener(this);
        copy.setOnClickListener(this);
        open.setOnClickListener(this);
        this.setContentView(contentView);

        if(CommonUtils.isForwardEnabled()){
            forward.setVisibility(View.VISIBLE);
        }else {
            forward.setVisibility(View.GONE);
        }

        // Text, audio and file keep only forward and delete; picture and video also keep open; URL
        // keeps refresh, forward, copy and open but drops delete. The ll_temp views are made
        // INVISIBLE rather than GONE, so they still occupy their space in the layout.
        if(type == TYPE_TEXT){
            copy.setVisibility(View.GONE);
            refresh.setVisibility(View.GONE);
            open.setVisibility(View.GONE);
            // These lookups go through the dialog's content view, which is why setContentView has
            // already run above.
            findViewById(R.id.ll_temp3).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_temp1).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_temp2).setVisibility(View.INVISIBLE);
        }else if (type == TYPE_PICTURE){
            copy.setVisibility(View.GONE);
            refresh.setVisibility(View.GONE);
            findViewById(R.id.ll_temp1).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_temp2).setVisibility(View.INVISIBLE);
        }else if (type == TYPE_URL){
            delete.setVisibility(View.GONE);
            findViewById(R.id.ll_temp1).setVisibility(View.INVISIBLE);
        }else if (type == TYPE_AUDIO){
            copy.setVisibility(View.GONE);
            refresh.setVisibility(View.GONE);
            open.setVisibility(View.GONE);
            findViewById(R.id.ll_temp3).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_temp1).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_temp2).setVisibility(View.INVISIBLE);
        }else if (type == TYPE_FILE){
            copy.setVisibility(View.GONE);
            refresh.setVisibility(View.GONE);
            open.setVisibility(View.GONE);
            findViewById(R.id.ll_temp3).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_temp1).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_temp2).setVisibility(View.INVISIBLE);
        }else if (type == TYPE_VIDEO) {
            copy.setVisibility(View.GONE);
            refresh.setVisibility(View.GONE);
            findViewById(R.id.ll_temp1).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_temp2).setVisibility(View.INVISIBLE);
        }
        setCanceledOnTouchOutside(true);
        // Setting the window width to the display width makes the sheet span the screen; outside
        // taps cancel it.
        Display windowManager = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = windowManager.getWidth();
        getWindow().setAttributes(lp);
        this.setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the sheet, while every other entry only calls the listener if one is set
        // and never dismisses the dialog.
        switch (v.getId()){
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.ll_refresh:
                if(itemClickLintener != null){
                    itemClickLintener.refresh();
                }
                break;
            case R.id.ll_forward:
                if(itemClickLintener != null){
                    itemClickLintener.forward();
                }
                break;
            case R.id.ll_delete:
                if(itemClickLintener != null){
                    itemClickLintener.delete();
                }
                break;
            case R.id.ll_copy:
                if(itemClickLintener != null){
                    itemClickLintener.copy();
                }
                break;
            case R.id.ll_open:
                if (itemClickLintener != null) {
                    itemClickLintener.open();
                }
                break;
        }

    }

    /**
     * Optional; without it, the action entries do nothing.
     */
    ItemClickLintener itemClickLintener;
    public void setOnItemClickLintener(ItemClickLintener itemClickLintener){
        this.itemClickLintener = itemClickLintener;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so the reporter receives the root view of a dialog that is
        // already showing.
        DialogViewReporter.report(mRootView);
    }

    public interface ItemClickLintener{
        void refresh();
        void forward();
        void delete();
        void copy();
        void open();   // 在其他应用中打开
    }
}
