/*
 * Base view holder for favorite list rows: it looks up the shared selection marker, content area
 * and delete button once, wires their clicks to an adapter event listener, and provides static
 * helpers for HTML text, font choice and group dividers. The adapter is expected to call
 * setPosition and setFavorite before bind, because the click handlers and subclass bind code read
 * those two fields instead of receiving them as arguments. Subclasses override bind and call super
 * first, so selection and swipe state are set before they fill their own views.
 */
package com.nd.module_collections.ui.adapter.holder;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.extend.dictionary.DicCellLayoutConfig;
import com.nd.module_collections.sdk.extend.dictionary.DicFont;
import com.nd.module_collections.sdk.extend.dictionary.DictionaryHelper;
import com.nd.module_collections.ui.adapter.CollectionsDictAdapter;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.widget.SwipeMenuLayout;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.DateUtil;

import java.util.List;

/**
 * 所有行item都需要用到的东西
 */
public abstract class BaseItem extends RecyclerView.ViewHolder {

    private View selectedView;
    private View contentView;
    private View deleteView;
    private SwipeMenuLayout swipeMenuLayout;
    /**
     * Written by setPosition and read by the click handlers when a click happens, so a handler
     * reports the position last set on this holder.
     */
    protected int position;
    protected Favorite favorite;

    public BaseItem(View itemView) {
        super(itemView);
        // Each lookup may return null when the row layout lacks that id; the methods that use
        // these views check for null first.
        selectedView = itemView.findViewById(R.id.v_selected);
        contentView = itemView.findViewById(R.id.content);
        // The swipe layout is kept only when the row root itself is a SwipeMenuLayout; otherwise
        // the field stays null.
        if (itemView instanceof SwipeMenuLayout) {
            swipeMenuLayout = (SwipeMenuLayout) itemView;
        }
        deleteView = itemView.findViewById(R.id.fl_del);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Picks the font in steps: text that CommonUtils does not treat as normal characters replaces
     * the passed font with the one DictionaryHelper gives for fontContent. A font whose Typeface
     * is already loaded is returned directly; otherwise DictionaryHelper is asked again by the
     * font's name and path. Null comes back when no step yields a font.
     */
    private static Typeface getTypeface(String text, DicFont dicFont, String fontContent) {
        Log.i("BaseItem", "getTypeface for " + text + " defaultFont name " + (dicFont != null ? dicFont.getName() : "null"));
        if (!CommonUtils.isNormalCharacter(text)) {
            //生僻字，使用全局字体
            dicFont = DictionaryHelper.INSTANCE().getDicFontForUndefine(fontContent);
            Log.i("BaseItem", text + " : 是生僻字");
        }
        if (dicFont != null) {
            Typeface typeface = dicFont.getFont();
            Log.i("BaseItem", "Name " + dicFont.getName() + " path " + dicFont.getPath());
            if (typeface != null) {
                Log.i("BaseItem", "return typeface");
                return typeface;
            }
            // 字体尚未加载时，从DictionaryHelper重新获取
            dicFont = DictionaryHelper.INSTANCE().getDicFont(dicFont.getName(), dicFont.getPath());
            if (dicFont != null) {
                Log.i("BaseItem", "Get From DictionaryHelper typeface " + (dicFont.getFont() != null));
                return dicFont.getFont();
            }
        }
        return null;
    }

    protected static CharSequence fromHtml(String str) {
        // Null and empty both map to an empty string, so Html.fromHtml is only given non-empty
        // markup.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return Html.fromHtml(str);
    }

    protected static void applyTypeface(TextView textView, String text, DicFont defaultFont, String fontContent) {
        // Whatever getTypeface returns, including null, is passed straight to setTypeface.
        textView.setTypeface(getTypeface(text, defaultFont, fontContent));
    }

    // 101：按分数排序；102、103：按收藏日期排序
    static boolean isSameGroup(int sortType, List<Favorite> datas, int position) {
        // True when the row at position and the next row share a group, which callers use to show
        // the divider; the last row always counts as same group, and position must lie within
        // datas. Example: sortType 101 with scores "90" and "90" gives true, "90" and "85" gives
        // false. For 102 or 103 the create times are compared after formatting to a date string,
        // so two favorites from the same day match. Any other sortType gives false.
        boolean isSameGroup = false;
        if (position == datas.size() - 1) {
            isSameGroup = true;
        } else if (sortType == 101) {
            isSameGroup = TextUtils.equals(datas.get(
                    position).getScore(), datas.get(position + 1).getScore());
        } else if (sortType == 102 ||
                sortType == 103) {
            isSameGroup = TextUtils.equals(getCreateDateStr(datas.get(position)),
                    getCreateDateStr(datas.get(position + 1)));
        }
        return isSameGroup;
    }

    private static String getCreateDateStr(Favorite favorite) {
        // A missing or empty create time yields an empty string, so two favorites without a time
        // compare as the same group.
        if (TextUtils.isEmpty(favorite.create_time)) {
            return "";
        }
        return DateUtil.getStringToDateStr(favorite.create_time, DateUtil.NOW_DATE);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFavorite(Favorite favorite) {
        this.favorite = favorite;
    }

    public void bindListeners(final CollectionsDictAdapter.ItemEventListener listener) {
        if (contentView != null) {
            // 内容区域点击事件
            contentView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {
                    // A tap on the content area is reported as onCheckClick, together with this
                    // holder and its current favorite.
                    listener.onCheckClick(position, view, BaseItem.this, favorite);
                }
            });
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public boolean onLongClick(View v) {
                    listener.onContentClick(position, v, BaseItem.this);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

        if (deleteView != null) {
            // 删除按钮事件
            deleteView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {
                    // The delete button reports onFavoriteClick with the current position and
                    // favorite.
                    listener.onFavoriteClick(position, view, favorite);
                }
            });
        }
    }

    /**
     * 设置视图的选中状态
     */
    public void setSelectedState(boolean enableEdit, boolean isSelected) {
        if (selectedView != null) {
            // The marker is shown only in edit mode, but its selected flag is updated even while
            // hidden, so it is already correct when edit mode turns on.
            selectedView.setVisibility(enableEdit ? View.VISIBLE : View.GONE);
            selectedView.setSelected(isSelected);
        }
    }

    /**
     * 触发所有视图更新
     */
    public void bind(boolean enableEdit, boolean isSelected, int sortType, List<Favorite> datas, boolean swipeEnable, DicCellLayoutConfig layoutConfig, String fontContent, int worksType) {
        // The base bind applies only selection and swipe state; the sort, data, font and
        // works-type arguments are there for subclasses.
        setSelectedState(enableEdit, isSelected);
        if (itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) itemView).setSwipeEnable(swipeEnable);
        }
    }
}
