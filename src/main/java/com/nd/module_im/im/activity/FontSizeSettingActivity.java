package com.nd.module_im.im.activity;

import android.os.Bundle;

import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.util.FontSizeLabels;
import com.nd.module_im.im.widget.SectionSeekBar;
import com.nd.sdp.android.common.res.FontPref;

import java.util.ArrayList;
import java.util.List;

/**
 * The size of the chat's text (cmp://com.nd.social.im/font_size_setting): a bar of the sizes from
 * the smallest to the largest the language allows, at the current one; choosing another stores it
 * and tells the app, which opens its main page again in the new size.
 */
public class FontSizeSettingActivity extends BaseIMCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SectionSeekBar seekBar = new SectionSeekBar(this);
        List<SectionSeekBar.SectionItem> items = new ArrayList<>();
        for (int level = FontPref.getMinFontStyleLevel(); level <= FontPref.getMaxFontStyleLevel(); level++) {
            items.add(new SectionSeekBar.SectionItem(FontSizeLabels.getFontSizeLabel(getResources(), level), level));
        }
        seekBar.setData(items);
        seekBar.setSelectedData(FontPref.getFontStyleLevel());
        seekBar.setOnSelectedChangeListener(new SectionSeekBar.SelectedChangeListener() {
            @Override
            public void onSectionSelected(SectionSeekBar.SectionItem item) {
                if (item.level != FontPref.getFontStyleLevel()) {
                    FontPref.setFontStyleLevel(item.level);
                    IMComponent.onFontSizeChanged(FontSizeSettingActivity.this, item.level);
                }
            }
        });
        setContentView(seekBar);
    }
}
