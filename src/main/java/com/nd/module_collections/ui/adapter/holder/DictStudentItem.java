/*
 * Row holder for a dictionary entry favorite, showing a title with an optional superscript number,
 * pinyin, body text and a function-word marker. bind reads the spelling and entry type from the
 * content's extra_data map and picks a font for each text view from the layout config, or none
 * when the config is null. It then shows the divider by the shared grouping rule. A click on the
 * pinyin view is reported as an item click on top of the base handlers.
 */
package com.nd.module_collections.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Content;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.extend.dictionary.DicCellLayoutConfig;
import com.nd.module_collections.sdk.extend.dictionary.DicFont;
import com.nd.module_collections.sdk.extend.dictionary.constants.DictionaryExtraDataKeys;
import com.nd.module_collections.ui.adapter.CollectionsDictAdapter;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Map;

/**
 * 词典的学生收藏Item
 */
public class DictStudentItem extends BaseItem implements DictionaryExtraDataKeys {

    // 标题
    private TextView titleView;
    // 拼音
    private TextView spellView;
    // 内容
    private TextView textView;
    // 虚词
    private View functionWordsView;
    // 上标编号
    private TextView numberView;
    // 分隔线
    private View dividerView;

    public DictStudentItem(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        spellView = (TextView) itemView.findViewById(R.id.tv_pinyin);
        textView = (TextView) itemView.findViewById(R.id.tv_text);
        functionWordsView = itemView.findViewById(R.id.tv_function_words);
        numberView = (TextView) itemView.findViewById(R.id.tv_number);
        dividerView = itemView.findViewById(R.id.line1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void bindListeners(final CollectionsDictAdapter.ItemEventListener listener) {
        // Base handlers are wired first, so content and delete clicks behave as in the other rows.
        super.bindListeners(listener);

        if (spellView != null) {
            spellView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {
                    listener.onItemClick(position, view);
                }
            });
        }
    }

    @Override
    public void bind(boolean enableEdit, boolean isSelected, int sortType, List<Favorite> datas, boolean swipeEnable, DicCellLayoutConfig layoutConfig, String fontContent, int worksType) {
        super.bind(enableEdit, isSelected, sortType, datas, swipeEnable, layoutConfig, fontContent, worksType);

        boolean hasFontConfig = layoutConfig != null;
        // favorite and its content are dereferenced without a null check, so setFavorite must have
        // been given a favorite with content before bind.
        Favorite f = favorite;
        Content content = f.content;

        String spell = null;
        int function_words_visible = View.GONE;
        Map<String, Object> extra = content.extra_data;
        // Without extra data the spell stays null, which hides the pinyin, and the function-word
        // marker stays hidden.
        if (extra != null) {
            if (extra.containsKey("dic_spell")) {
                spell = (String) extra.get("dic_spell");
            }
            if (extra.containsKey("dic_type")) {
                // dic_type 2 marks a function word and shows the marker; any other value hides it.
                int type = (Integer) extra.get("dic_type");
                function_words_visible = type == 2 ? View.VISIBLE : View.GONE;
            }
        }

        // 拼音
        if (TextUtils.isEmpty(spell)) {
            // INVISIBLE rather than GONE keeps the space the pinyin view occupies in the layout.
            spellView.setVisibility(View.INVISIBLE);
        } else {
            DicFont spellFont = hasFontConfig ? layoutConfig.getSpell_font() : null;
            applyTypeface(spellView, spell, spellFont, fontContent);
            spellView.setText(fromHtml(spell));
            spellView.setVisibility(View.VISIBLE);
        }

        String text = content.text;
        String title = content.title;

        // 主体文字
        DicFont textFont = hasFontConfig ? layoutConfig.getText_font() : null;
        applyTypeface(textView, text, textFont, fontContent);
        // The body text goes through CommonUtils.formatText before HTML parsing, while the font is
        // picked from the raw text.
        textView.setText(fromHtml(CommonUtils.formatText(text)));


        applyTypeface(titleView, title, hasFontConfig ? layoutConfig.getTitle_font() : null, fontContent);
        titleView.setText(fromHtml(title));
        // 上标编号
        if (title != null && title.contains("<sup>")) {
            // The regex strips every HTML tag from the superscript text, so for example "<b>3</b>"
            // becomes "3".
            numberView.setText(CommonUtils.getSupText(title).replaceAll("</?[^>]+>", ""));
            numberView.setVisibility(View.VISIBLE);
        } else {
            numberView.setVisibility(View.INVISIBLE);
        }
        // 虚词特殊处理
        functionWordsView.setVisibility(function_words_visible);

        // Uses getAdapterPosition rather than the position field to find this row in datas; the
        // divider shows when the next row is in the same group or this is the last row.
        dividerView.setVisibility(isSameGroup(sortType, datas, getAdapterPosition()) ? View.VISIBLE : View.GONE);
    }
}
