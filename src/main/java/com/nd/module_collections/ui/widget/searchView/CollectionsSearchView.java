/*
 * Shows a search field whose text starts with a run of tags, each stored with a trailing space,
 * followed by the free-text keyword the user types. addType and removeType update mTagList,
 * rebuild the whole text as the joined tags plus the current keyword, and put the cursor at the
 * end. getKeyWord reads back everything after the tag prefix. The prefix length from
 * getLastTypeTagIndex marks where the keyword begins, and both the key listener and the input
 * filter use it to block edits inside the prefix. Backspace at that boundary removes the last tag
 * and notifies the OnTypeChangedListener.
 */
package com.nd.module_collections.ui.widget.searchView;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nd.android.skin.compat.SkinSearchView;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;

public class CollectionsSearchView extends SkinSearchView {

    /**
     * Appended to each tag when it is added, so the prefix reads as space-separated tags; removal
     * strips it again by cutting at lastIndexOf this separator.
     */
    public static final String tag_separate = " ";
    /**
     * Tags in display order. addType keeps a system tag (type 1) at position 0 and appends custom
     * tags (type 0) after it.
     */
    private ArrayList<TagWrap> mTagList = new ArrayList<>();
    private OnTypeChangedListener onTypeChangedListener;
    private SearchView.SearchAutoComplete mSearchSrcTextView;
    private final String TAG = CollectionsSearchView.class.getSimpleName();
    private ImageView mCloseButton;
    /**
     * Prefix length recorded by addType and removeType before they rebuild the text, shortened by
     * a replaced system tag's length, and set back to 0 by reset.
     */
    private int mLastTagEndIndex;

    public CollectionsSearchView(Context context) {
        super(context);
        init();
    }

    public CollectionsSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollectionsSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Builds the field text from all non-empty tags, joined with nothing between them because each
     * already ends in tag_separate, followed by keyword. For example, tags "Link " and "work "
     * with keyword "abc" give "Link work abc".
     */
    private SpannableStringBuilder createForeGroundSpan(String keyword) {
        SpannableStringBuilder mSpannableStringBuilder;
        if (mTagList == null || mTagList.isEmpty()) {
            mSpannableStringBuilder = new SpannableStringBuilder(keyword);
        } else {
            String tags = "";
            for (int i = 0; i < mTagList.size(); i++) {
                TagWrap tagWrap = mTagList.get(i);
                if (!TextUtils.isEmpty(tagWrap.getTag())) {
                    tags += tagWrap.getTag();
                }
            }
            mSpannableStringBuilder = new SpannableStringBuilder(tags + keyword);
        }
        return mSpannableStringBuilder;

    }

    /**
     * When false, the next pass through the input filter lets text through unchecked and sets this
     * back to true. addType and removeType clear it just before setText, so their own rebuilt text
     * is not dropped by the filter.
     */
    boolean mFilter = true;

    /**
     * Returns the position of the first tag whose text equals the given tag's text, or -1 if there
     * is none.
     */
    private int getIndex(final TagWrap tagWrap) {
        int index = -1;
        for (int i = 0; i < mTagList.size(); i++) {
            if (tagWrap.getTag().equals(mTagList.get(i).getTag())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns the index where the keyword begins, found by summing the lengths of all non-null,
     * non-empty tags in the same way createForeGroundSpan joins them. For example, "Link " and
     * "work " give 10. With no tags it is 0.
     */
    private int getLastTypeTagIndex() {
        int length = 0;
        if (mTagList != null && !mTagList.isEmpty()) {
            for (int i = 0; i < mTagList.size(); i++) {
                TagWrap tagWrap = mTagList.get(i);
                if (tagWrap != null && !TextUtils.isEmpty(tagWrap.getTag())) {
                    length += tagWrap.getTag().length();
                }
            }
        }
        return length;
    }

    /**
     * 如果该标签类型不存在返回-1
     *
     * @param tagWrap
     * @return
     */
    private int getTagIndex(final TagWrap tagWrap) {
        int rc = -1;
        if (tagWrap != null || !TextUtils.isEmpty(tagWrap.getTag())) {
            for (int i = 0; i < mTagList.size(); i++) {
                if (mTagList.get(i).equals(tagWrap)) {
                    rc = i;
                }
            }
        }
        return rc;
    }

    /**
     * Finds the inner text view and close button of the support SearchView layout, then installs
     * the key listener and filter that guard the tag prefix. It also focuses the field, expands
     * the view, and turns off the selection action mode and long click, so no text-selection menu
     * appears.
     */
    private void init() {
        mSearchSrcTextView = (SearchView.SearchAutoComplete) findViewById(R.id.search_src_text);
        mCloseButton= (ImageView) findViewById(R.id.search_close_btn);
        if (mSearchSrcTextView != null) {
            mSearchSrcTextView.setMaxLines(1);

            mSearchSrcTextView.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Backspace with the cursor inside the prefix is swallowed. With the cursor
                    // exactly at the prefix end and at least one tag, the last tag loses its
                    // separator here, because removeType appends one again before looking it up.
                    // For example, "work " becomes "work", then "work " is matched and removed,
                    // and the key is consumed.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if ((mSearchSrcTextView.getSelectionStart() < getLastTypeTagIndex())) {
                            return true;
                        } else if ((mSearchSrcTextView.getSelectionStart() == getLastTypeTagIndex())
                                && mTagList != null && !mTagList.isEmpty()) {
                            if (mTagList != null && !mTagList.isEmpty()) {
                                TagWrap tagWrap = mTagList.get(mTagList.size() - 1);
                                tagWrap.setTag(tagWrap.getTag().substring(0,
                                        tagWrap.getTag().lastIndexOf(tag_separate)));
                                removeType(tagWrap, true);
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });

        }

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                // While the cursor sits before the prefix end, inserted text is replaced by the
                // empty string, so typing cannot land inside a tag.
                if (mFilter) {
                    if (mSearchSrcTextView.getSelectionStart() < getLastTypeTagIndex()) {
                        source = "";
                    }
                } else {
                    mFilter = true;
                }
                return source;
            }
        };
        // Replaces any filters already on the field with this one.
        mSearchSrcTextView.setFilters(new InputFilter[] {filter});

        mSearchSrcTextView.requestFocus();
        setIconified(false);
        mSearchSrcTextView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        mSearchSrcTextView.setLongClickable(false);
    }

    public void addOnTagChangedListener(OnTypeChangedListener listener) {
        onTypeChangedListener = listener;
    }

    /**
     * 添加标签
     *
     * @param tagWrap
     */
    public void addType(TagWrap tagWrap) {
        if (tagWrap == null || TextUtils.isEmpty(tagWrap.getTag())) {
            return;
        }
        // The separator is added before the prefix is measured. The new tag is not in the list
        // yet, so start is the old prefix end.
        tagWrap.setTag(tagWrap.getTag() + tag_separate);
        int start = getLastTypeTagIndex();
        mLastTagEndIndex = start;
        String searchContent = mSearchSrcTextView.getText().toString();
        if (start < 0 || start > searchContent.length()) {
            return;
        }
        mFilter = false;
        // Keeps only the keyword after the old prefix so it survives the rebuild.
        searchContent = searchContent.substring(start, searchContent.length());
        if (tagWrap.getTagType() == 0) {// 自定义标签
            mTagList.add(tagWrap);
        } else if (tagWrap.getTagType() == 1) {// 系统标签
            if (mTagList == null) {
                mTagList = new ArrayList<TagWrap>();
            }
            // 如果已经有了系统标签则替换掉
            if (!mTagList.isEmpty() && mTagList.get(0).getTagType() == 1) {
                // The old system tag's separator is stripped before the listener sees it, so the
                // listener gets the bare text. The old tag is then dropped and the new one takes
                // position 0.
                String systemTag = mTagList.get(0).getTag();
                mTagList.get(0).setTag(
                        systemTag.substring(0, systemTag.lastIndexOf(tag_separate)));
                if (onTypeChangedListener != null) {
                    onTypeChangedListener.onTypeTagRemove(mTagList.get(0));
                }
                mTagList.remove(0);
                mLastTagEndIndex -= systemTag.length();
            }
            mTagList.add(0, tagWrap);
        }
        // Rebuilds the text and puts the cursor after the keyword, past the new prefix end that
        // the filter and key listener compare against.
        SpannableStringBuilder mSpannableStringBuilder = createForeGroundSpan(searchContent);
        mSearchSrcTextView.setText(mSpannableStringBuilder);
        setIconified(false);
        mSearchSrcTextView.setSelection(mSearchSrcTextView.getText().length());
    }

    public ImageView getCloseButton(){
        return mCloseButton;
    }

    /**
     * 获得搜索关键字
     *
     * @return
     */
    public String getKeyWord() {
        // Returns the text after the tag prefix, or "" when the prefix would run past the end of
        // the text.
        int start = getLastTypeTagIndex();
        String searchContent = mSearchSrcTextView.getText().toString();
        if (start < 0 || start > searchContent.length()) {
            return "";
        }
        searchContent = searchContent.substring(start, searchContent.length());
        return searchContent;
    }

    /**
     * 通过mSearchSrcTextView获得editText，可设置光标位置
     *
     * @return
     */
    public EditText getSearchEditText() {
        return mSearchSrcTextView;
    }

    public interface OnTypeChangedListener {
        void onTypeTagRemove(TagWrap tagWrap);
    }

    /**
     * 移除标签
     *
     * @param tagWrap
     * @param needOnTypeChange 是否需要回调onTypeChangedListener.
     */
    public void removeType(TagWrap tagWrap, boolean needOnTypeChange) {
        if (tagWrap == null || TextUtils.isEmpty(tagWrap.getTag())) {
            return;
        }
        // The separator is appended so the bare tag passed in matches the stored form, which ends
        // in tag_separate.
        tagWrap.setTag(tagWrap.getTag() + tag_separate);
        int index = getTagIndex(tagWrap);
        if (index < 0) {
            return;
        }
        int start = getLastTypeTagIndex();
        mLastTagEndIndex = start;
        String searchContent = mSearchSrcTextView.getText().toString();
        if (start < 0 || start > searchContent.length()) {
            return;
        }
        mFilter = false;
        searchContent = searchContent.substring(start, searchContent.length());
        // The separator is stripped again only when the listener is called, so the listener
        // receives the bare tag.
        if (needOnTypeChange && onTypeChangedListener != null) {
            tagWrap.setTag(tagWrap.getTag().substring(0, tagWrap.getTag().lastIndexOf(tag_separate)));
            onTypeChangedListener.onTypeTagRemove(tagWrap);
        }
        // The keyword was cut out using the old prefix length before this removal, so the text is
        // rebuilt from one tag fewer plus that keyword.
        mTagList.remove(index);
        SpannableStringBuilder mSpannableStringBuilder = createForeGroundSpan(searchContent);
        mSearchSrcTextView.setText(mSpannableStringBuilder);
        setIconified(false);
        mSearchSrcTextView.setSelection(mSearchSrcTextView.getText().length());
    }

    /**
     * 重置
     */
    public void reset() {
        // Clears the tags but leaves the field's text unchanged, so with a prefix length of 0 the
        // next getKeyWord returns the whole text.
        if (mTagList != null) {
            mTagList.clear();
        }
        mLastTagEndIndex = 0;
    }

}
