/*
 * Row holder for an ordinary favorite, showing a name line, an optional note line and a divider.
 * bind first calls loadContent to refill the title and subText fields from the current favorite.
 * It then renders them with fonts from the layout config and finally sets the divider from the
 * shared grouping rule, using the position field.
 */
package com.nd.module_collections.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.extend.dictionary.DicCellLayoutConfig;
import com.nd.module_collections.sdk.extend.dictionary.DicFont;
import com.nd.module_collections.sdk.extend.dictionary.constants.DictionaryExtraDataKeys;
import com.nd.module_collections.ui.expose.DictCollectionsConstants;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Map;

/**
 * 普通的sdp资源收藏Item
 */
public class NormalItem extends BaseItem implements DictionaryExtraDataKeys, DictCollectionsConstants {
    private View rootView;
    // 资料名
    private TextView nameView;
    // 资料笔记
    private TextView noteView;
    // 分隔线
    private View dividerView;
    private String title;
    private String subText;

    public NormalItem(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        noteView = (TextView) itemView.findViewById(R.id.tv_note);
        dividerView = itemView.findViewById(R.id.line2);
        rootView = itemView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void hideDivider() {
        dividerView.setVisibility(View.GONE);
    }

    private void loadContent(Favorite f, int worksType) {
        // Both fields are cleared first, so a row recycled from another favorite shows nothing
        // stale when this favorite or its content is null.
        title = null;
        subText = null;
        if (f == null || f.content == null) {
            return;
        }
        title = f.content.title;
        // 类型3时副标题显示拼音
        if (worksType == 3) {
            Map<String, Object> extra = f.content.extra_data;
            if (extra != null && extra.containsKey("dic_spell")) {
                subText = (String) extra.get("dic_spell");
            }
        } else {
            subText = f.content.text;
        }
    }

    private void showDivider(int sortType) {
        dividerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(boolean enableEdit, boolean isSelected, int sortType, List<Favorite> datas, boolean swipeEnable, DicCellLayoutConfig layoutConfig, String fontContent, int worksType) {
        super.bind(enableEdit, isSelected, sortType, datas, swipeEnable, layoutConfig, fontContent, worksType);

        boolean hasFontConfig = layoutConfig != null;
        int position = this.position;
        loadContent(favorite, worksType);
        // 标题
        if (title == null || title.isEmpty()) {
            nameView.setText("");
        } else {
            applyTypeface(nameView, title, hasFontConfig ? layoutConfig.getTitle_font() : null, fontContent);
            nameView.setText(fromHtml(title));
        }
        // 描述
        if (subText == null || subText.isEmpty()) {
            // The note line collapses entirely when there is no subtitle.
            noteView.setVisibility(View.GONE);
        } else {
            DicFont textFont;
            if (hasFontConfig) {
                // The note font follows what the note shows: the spell font for worksType 3, the
                // text font otherwise.
                if (worksType == 3) {
                    textFont = layoutConfig.getSpell_font();
                } else {
                    textFont = layoutConfig.getText_font();
                }
            } else {
                textFont = null;
            }
            applyTypeface(noteView, subText, textFont, fontContent);
            noteView.setText(fromHtml(CommonUtils.formatText(subText)));

            noteView.setVisibility(View.VISIBLE);
        }
        // 分隔线
        if (position == datas.size() - 1) {
            showDivider(sortType);
        } else {
            final boolean isSameGroup = isSameGroup(sortType, datas, position);
            if (isSameGroup) {
                showDivider(sortType);
            } else {
                hideDivider();
            }
        }
    }
}
