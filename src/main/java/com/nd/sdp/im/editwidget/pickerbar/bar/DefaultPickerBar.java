/*
 * Vertical bar view that inflates its own layout, takes its height from the layout_height
 * attribute and hosts picker buttons in an inner button container. Pickers passed to addPicker and
 * removePicker are kept both in a list and as child views of that container. onActivityResult
 * forwards results to every listed picker that implements IActivityRelate. The container is looked
 * up at the end of initView, so it is set before any picker can be added.
 */
package com.nd.sdp.im.editwidget.pickerbar.bar;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.editwidget.pickerbar.IActivityRelate;
import com.nd.sdp.im.editwidget.pickerbar.picker.BasePicker;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的PickerBar
 * @see IPickerBar
 */
public class DefaultPickerBar extends LinearLayout implements IPickerBar {

    /**
     * Pickers in the order they were added; the list is used only to route activity results, while
     * the container holds the matching views.
     */
    private List<BasePicker> mButtons = new ArrayList<>();
    private LinearLayout mPickerContainer = null;
    /**
     * Height read from the layout_height attribute; it stays 0 when the bar is created from code
     * without attributes.
     */
    private int nHeight = 0; //高度
    public DefaultPickerBar(Context context) {
        super(context);
        initView(null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DefaultPickerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public DefaultPickerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * 初始化view
     * @param pSet  属性集合
     */
    private void initView(AttributeSet pSet) {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        setOrientation(VERTICAL);
        //计算属性
        if (pSet != null) {
            // Scans every attribute by name; if layout_height appears, its integer value replaces
            // the default 0.
            for (int i = 0; i < pSet.getAttributeCount(); i++) {
                if ("layout_height".equals(pSet.getAttributeName(i))) {
                    nHeight = pSet.getAttributeIntValue(i, 0);
                }
            }
        }

        //设置属性
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        // Before the view is attached to a parent there may be no layout params, so full width
        // with the read height is created; otherwise only the height of the existing params is
        // overwritten.
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, nHeight);
        }
        layoutParams.height = nHeight;
        setLayoutParams(layoutParams);
        mPickerContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
    }

    /**
     * bar资源布局
     */
    public int getLayoutId() {
        // Called from the constructor through initView, so a subclass may return another layout,
        // but it must contain a LinearLayout with id ll_btn_container because initView casts and
        // keeps it.
        return R.layout.default_picker_bar;
    }

    @Override
    public void addPicker(BasePicker pPicker){
        // The list and the container stay in step: the picker is recorded for result routing and
        // added as a child view, and invalidate requests a redraw.
        mButtons.add(pPicker);
        Log.e("Tase", mPickerContainer.getMeasuredHeight() + " height:" + mPickerContainer.getHeight());
        mPickerContainer.addView(pPicker);
        mPickerContainer.invalidate();
    }


    @Override
    public void removePicker(BasePicker pPicker) {
        mButtons.remove(pPicker);
        mPickerContainer.removeView(pPicker);
        mPickerContainer.invalidate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picker gets the same request and result codes and decides for itself whether the
        // request is its own; an empty list does nothing.
        if(!mButtons.isEmpty()){
            for(BasePicker pBasePicker : mButtons ){
                if(pBasePicker instanceof IActivityRelate){
                    ((IActivityRelate)pBasePicker).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onStart(){

    }
    @Override
    public void onResume(){

    }
    @Override
    public void onPause(){

    }
    @Override
    public void onStop(){

    }
    @Override
    public void onDestory(){

    }
}
