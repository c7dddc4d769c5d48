/*
 * Draws a section header row in the settings list: a plain separator when the category has no
 * name, otherwise a labeled header showing the name. setData unwraps the SettingCategory carried
 * by the SettingItem and redraws at once. showView sets the visibility of both header variants on
 * every call, so a recycled view never shows both.
 */
package com.nd.setting.module.setting.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.setting.base.IViewProxy;
import com.nd.setting.models.bean.SettingCategory;
import com.nd.setting.module.setting.presenter.SettingItem;

/**
 * 设置Category
 */
public class SettingCategoryView extends LinearLayout implements IViewProxy<SettingItem> {

    private TextView        mCategoryNameTv;

    private SettingItem     mCategoryDisplay;
    private SettingCategory mCategory;

    private View            mCategoryNormalView;
    private View            mCategoryWithTextView;

    public SettingCategoryView(Context context) {
        this(context, null);
    }

    public SettingCategoryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingCategoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this layout so both header variants exist as children and are toggled
        // rather than re-inflated.
        LayoutInflater.from(context).inflate(R.layout.setting_setting_item_category, this, true);

        mCategoryWithTextView = findViewById(R.id.item_category_with_text);
        mCategoryNameTv = (TextView) findViewById(R.id.item_category_name);
        mCategoryNormalView = findViewById(R.id.item_category);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setData(SettingItem data, int position, int total, Object extraData) {
        mCategoryDisplay = data;
        // The cast throws ClassCastException if the item carries anything other than a
        // SettingCategory.
        mCategory = (SettingCategory) data.getData();

        showView();
    }

    private void showView() {
        String name = mCategory.getName();
        // A null or empty name shows the plain separator and hides the labeled header. Any other
        // name shows the labeled header with that text.
        if (TextUtils.isEmpty(name)) {
            mCategoryNormalView.setVisibility(View.VISIBLE);
            mCategoryWithTextView.setVisibility(View.GONE);
        }
        else {
            mCategoryNormalView.setVisibility(View.GONE);
            mCategoryWithTextView.setVisibility(View.VISIBLE);
            mCategoryNameTv.setText(name);
        }
    }

}
