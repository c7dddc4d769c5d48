/*
 * Shows a panel of five content-type buttons (link, audio, file, image, video) and a flow layout
 * of custom tags, each toggled on and off by the user. Selected type codes go into
 * mSelectedTypeList and selected tag text into mSelectTagList. A toggle first tells the
 * OnTypeChangedListener which tag was added or removed, then calls OnSearchListener.onSearch.
 * changeTypeState applies a toggle that comes from outside, keeping button backgrounds and
 * flow-layout selection in step without calling the type listener. setTagsData must run before tag
 * clicks do anything, and reset rebuilds from the last tag data.
 */
package com.nd.module_collections.ui.widget.searchView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.ui.widget.flow.FlowLayout;
import com.nd.module_collections.ui.widget.flow.TagAdapter;
import com.nd.module_collections.ui.widget.flow.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchMaskContent extends RelativeLayout
        implements View.OnClickListener {

    private OnTypeChangedListener onTypeChangedListener;
    private TagFlowLayout mTagFlowLayout;
    private OnSearchListener onSearchListener;
    private View mLlTagContentView;
    private View mLlTypeContentView;
    /**
     * The last non-null list given to setTagsData; reset rebuilds the adapter from it.
     */
    private List<String> mOriginalTags;
    private TagAdapter mTagAdapter;
    private ImageButton mIbLink;
    private ImageButton mIbPicture;
    private ImageButton mIbVideo;
    private ImageButton mIbFile;
    private ImageButton mIbMic;

    /**
     * Selected type codes such as "LINK", as returned by getRealType, in the order they were
     * chosen.
     */
    private List<String> mSelectedTypeList = new ArrayList<>();
    /**
     * Selected custom tag text. Matching uses equals, so two tags with the same text share one
     * entry.
     */
    private List<String> mSelectTagList = new ArrayList<>();
    /**
     * Positions of selected tags in the flow layout, taken from the layout when an outside toggle
     * deselects a tag.
     */
    private Set<Integer> mSelectSet = new HashSet<>();

    public SearchMaskContent(Context context) {
        super(context);
        init(context);
    }

    public SearchMaskContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchMaskContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Toggles one type by its code: it removes or adds the code, notifies the type listener, and
     * sets this one button to the pressed or normal background. It then asks for a new search in
     * every case.
     */
    private void onTypeClick(TagWrap wrap, ImageButton ibType) {
        if (mSelectedTypeList.contains(wrap.getRealType())) {
            mSelectedTypeList.remove(wrap.getRealType());
            if (onTypeChangedListener != null) {
                onTypeChangedListener.onTypeRemoved(wrap);
            }
            // Deselecting resets the background of this button only.
            ibType.setBackgroundResource(R.drawable.collections_mine_label_icon_bg);
        } else {
            mSelectedTypeList.add(wrap.getRealType());
            if (onTypeChangedListener != null) {
                onTypeChangedListener.onTypeAdd(wrap);
            }
            ibType.setBackgroundResource(R.drawable.collections_mine_label_icon_bg_press);
        }
        if (onSearchListener != null) {
            onSearchListener.onSearch();
        }
    }

    /**
     * Sets each button's background from mSelectedTypeList. Types and buttons are paired by
     * position, so both arrays must stay in the same order.
     */
    private void refreshTypeButtons() {
        String[] types = {"LINK", "AUDIO", "FILE", "IMAGE", "VIDEO"};
        ImageButton[] buttons = {mIbLink, mIbMic, mIbFile, mIbPicture, mIbVideo};
        for (int i = 0; i < types.length; i++) {
            buttons[i].setBackgroundResource(mSelectedTypeList.contains(types[i])
                    ? R.drawable.collections_mine_label_icon_bg_press
                    : R.drawable.collections_mine_label_icon_bg);
        }
    }

    private void resetButton() {
        mIbFile.setBackgroundResource(R.drawable.collections_mine_label_icon_bg);
        mIbLink.setBackgroundResource(R.drawable.collections_mine_label_icon_bg);
        mIbMic.setBackgroundResource(R.drawable.collections_mine_label_icon_bg);
        mIbPicture.setBackgroundResource(R.drawable.collections_mine_label_icon_bg);
        mIbVideo.setBackgroundResource(R.drawable.collections_mine_label_icon_bg);
    }

    public void addOnTypeChangedListener(OnTypeChangedListener listener) {
        onTypeChangedListener = listener;
    }

    /**
     * Applies a toggle from outside the panel. A custom tag that is selected is removed, and its
     * flow-layout index is taken out of the layout's selected set and pushed back through the
     * adapter. A custom tag that is not yet selected is only added to the list. A system tag flips
     * its type code and the buttons are redrawn. A search follows for either tag type.
     */
    public void changeTypeState(TagWrap tagWrap) {
        if (tagWrap != null) {
            if (tagWrap.getTagType() == 0) {// 自定义标签
                String tag = tagWrap.getTag();
                if (mSelectTagList.contains(tag)) {
                    mSelectTagList.remove(tag);
                    int index = tagWrap.getIndexInNormalTags();
                    // 将取消标签传入mTagAdapter以重置
                    mSelectSet = mTagFlowLayout.getSelectedList();
                    mSelectSet.remove(index);
                    // 将改变传入adapter
                    mTagAdapter.setSelectedList(mSelectSet);
                } else {
                    mSelectTagList.add(tag);
                }
                if (onSearchListener != null) {
                    onSearchListener.onSearch();
                }
            } else if (tagWrap.getTagType() == 1) {// 系统类型
                String type = tagWrap.getRealType();
                if (mSelectedTypeList.contains(type)) {
                    mSelectedTypeList.remove(type);
                } else {
                    mSelectedTypeList.add(type);
                }
                // Every button background is set from mSelectedTypeList, so the button highlight
                // matches the selected types.
                refreshTypeButtons();
                if (onSearchListener != null) {
                    onSearchListener.onSearch();
                }
            }
        }
    }

    public View getTagContent() {
        return mLlTagContentView;
    }

    /**
     * 获取已选的标签
     *
     * @return
     */
    public List<String> getTagList() {
        // Returns the field itself, so later selections and reset show up in the caller's
        // reference.
        return mSelectTagList;
    }

    public View getTypeContent() {
        return mLlTypeContentView;
    }

    /**
     * 获取已选的类型标签
     *
     * @return
     */
    public List<String> getTypeList() {
        return mSelectedTypeList;
    }

    /**
     * Inflates the mask layout into this view, keeps the five icon buttons and the two content
     * containers, and registers this view as click listener on the five row containers.
     */
    void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.fragment_collections_search_mask, this, true);
        mIbMic = (ImageButton) view.findViewById(R.id.ib_mic);
        mIbFile = (ImageButton) view.findViewById(R.id.ib_file);
        mIbVideo = (ImageButton) view.findViewById(R.id.ib_shortvideo);
        mIbLink = (ImageButton) view.findViewById(R.id.ib_link);
        mIbPicture = (ImageButton) view.findViewById(R.id.ib_picture);
        mTagFlowLayout = (TagFlowLayout) view.findViewById(R.id.tag_flow_layout);
        mLlTagContentView = view.findViewById(R.id.ll_flowlayout);
        mLlTypeContentView = view.findViewById(R.id.ll_type_content);

        view.findViewById(R.id.ll_image).setOnClickListener(this);
        view.findViewById(R.id.ll_link).setOnClickListener(this);
        view.findViewById(R.id.ll_video).setOnClickListener(this);
        view.findViewById(R.id.ll_file).setOnClickListener(this);
        view.findViewById(R.id.ll_voice).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Each row maps to a label from resources, type 1 and a fixed code. The code is what
        // mSelectedTypeList and refreshTypeButtons compare.
        if (view.getId() == R.id.ll_link) {
            onTypeClick(new TagWrap(getContext().getResources().getString(R.string.collections_tag_link), 1, "LINK"),
                    mIbLink);
        } else if (view.getId() == R.id.ll_voice) {
            onTypeClick(new TagWrap(getContext().getResources().getString(R.string.collections_tag_voice), 1, "AUDIO"),
                    mIbMic);
        } else if (view.getId() == R.id.ll_file) {
            onTypeClick(new TagWrap(getContext().getResources().getString(R.string.collections_tag_file), 1, "FILE"),
                    mIbFile);
        } else if (view.getId() == R.id.ll_image) {
            onTypeClick(new TagWrap(getContext().getResources().getString(R.string.collections_tag_image), 1, "IMAGE"),
                    mIbPicture);
        } else if (view.getId() == R.id.ll_video) {
            onTypeClick(new TagWrap(getContext().getResources().getString(R.string.collections_tag_video), 1, "VIDEO"),
                    mIbVideo);
        }

    }

    /**
     * Rebuilds the tag adapter from the last data, empties both selections and sets all five
     * buttons to normal, without telling either listener. If setTagsData never received a list,
     * mOriginalTags is null and no adapter is rebuilt.
     */
    public void reset() {
        setTagsData(mOriginalTags);
        if (mSelectedTypeList != null) {
            mSelectedTypeList.clear();
        }
        if (mSelectTagList != null) {
            mSelectTagList.clear();
        }
        resetButton();
    }

    public void setOnSearchListener(OnSearchListener listener) {
        onSearchListener = listener;
    }

    /**
     * Null lists are ignored. Otherwise a new adapter inflates one TextView per tag string, and a
     * click handler toggles that tag by its text.
     */
    public void setTagsData(final List<String> tagList) {
        if (tagList != null) {
            mOriginalTags = tagList;
            mTagAdapter = new TagAdapter<String>(tagList) {
                @Override
                public View getView(FlowLayout parent, int position, String t) {
                    return createTagView(parent, position, t);
                }

                public View createTagView(FlowLayout parent, int position, String t) {
                    TextView tv = (TextView) LayoutInflater.from(SearchMaskContent.this.getContext()).inflate(
                            R.layout.collections_item_all_tag_text, mTagFlowLayout, false);
                    tv.setText(t);
                    return tv;
                }
            };
            mTagFlowLayout.setAdapter(mTagAdapter);
            mTagAdapter.notifyDataChanged();
            mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Clicks do nothing while no type listener is set. Removal sends a TagWrap
                    // holding only the text and type 0, while adding also passes the position,
                    // which changeTypeState later uses to clear the layout selection.
                    if (onTypeChangedListener != null) {
                        String tag = tagList.get(position);
                        if (mSelectTagList.contains(tag)) {
                            mSelectTagList.remove(tag);
                            onTypeChangedListener.onTypeRemoved(new TagWrap(tag, 0));
                            if (onSearchListener != null) {
                                onSearchListener.onSearch();
                            }
                        } else {
                            mSelectTagList.add(tag);
                            onTypeChangedListener.onTypeAdd(new TagWrap(tag, position, 0));
                            if (onSearchListener != null) {
                                onSearchListener.onSearch();
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    public interface OnSearchListener {
        void onSearch();
    }

    public interface OnTypeChangedListener {
        void onTypeAdd(TagWrap tagWrap);

        void onTypeRemoved(TagWrap tagWrap);
    }
}
