package com.nd.android.sdp.im.common.emotion.library.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * The emotion panel: the emotions of one group in a grid, the groups as tabs below it. The panel
 * shows the groups whose type bit is in the mask given to {@link #init}. A picked emotion of a
 * text group goes into the bound edit text as its code (shown as its picture); one of a picture
 * group is handed to the event to be sent. The grid's last cell deletes before the cursor, a
 * whole emotion at a time.
 */
public class EmotionView extends LinearLayout {

    private static final int CELL_DP = 44;

    private final GridView mGrid;
    private final LinearLayout mTabs;
    private final List<Group> mGroups = new ArrayList<Group>();
    private Group mGroup;
    private IEmotionEventV2 mEvent;
    private EditText mEditText;
    private final int mCellSize;

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mCellSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CELL_DP,
                getResources().getDisplayMetrics());
        mGrid = new GridView(context);
        mGrid.setNumColumns(7);
        mGrid.setGravity(Gravity.CENTER);
        addView(mGrid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(HORIZONTAL);
        addView(mTabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
    }

    public void init(int type, IEmotionEventV2 event, EditText editText) {
        init(type, event, editText, 0);
    }

    /** Shows the groups of the type mask (e.g. 6: system and emoji); width, when known, sets the columns. */
    public void init(int type, IEmotionEventV2 event, EditText editText, int width) {
        mEvent = event;
        mEditText = editText;
        if (width > 0) {
            mGrid.setNumColumns(Math.max(1, width / mCellSize));
        }
        mGroups.clear();
        mTabs.removeAllViews();
        for (Group group : EmotionManager.getInstance().getGroups()) {
            if ((group.getType() & type) != 0) {
                mGroups.add(group);
                addTab(group);
            }
        }
        selectGroup(mGroups.isEmpty() ? null : mGroups.get(0));
    }

    private void addTab(final Group group) {
        TextView tab = new TextView(getContext());
        tab.setText(group.getGroupName());
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(mCellSize / 4, mCellSize / 4, mCellSize / 4, mCellSize / 4);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGroup(group);
            }
        });
        mTabs.addView(tab);
    }

    public void selectGroup(Group group) {
        mGroup = group;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setBackgroundColor(mGroups.get(i) == group ? Color.LTGRAY : Color.TRANSPARENT);
        }
        mGrid.setAdapter(new EmotionAdapter(group == null ? new Emotion[0] : group.getEmotionArrays()));
    }

    public Group getSelectedGroup() {
        return mGroup;
    }

    private void onCellClick(int position) {
        Emotion[] emotions = mGroup == null ? new Emotion[0] : mGroup.getEmotionArrays();
        if (position >= emotions.length) {
            deleteBeforeCursor();
            return;
        }
        Emotion emotion = emotions[position];
        if (!mGroup.isTextEmotion()) {
            if (mEvent != null) {
                mEvent.onEmotionSend(emotion.getGroupID() + ":" + emotion.getId(), mCellSize, mCellSize, 0);
            }
            return;
        }
        if (mEditText == null) {
            return;
        }
        Editable text = mEditText.getText();
        int start = Math.max(mEditText.getSelectionStart(), 0);
        int end = Math.max(mEditText.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), emotion.getCode());
        int size = (int) mEditText.getTextSize();
        EmotionManager.getInstance().decode(text, size, size);
    }

    private void deleteBeforeCursor() {
        if (mEditText == null) {
            return;
        }
        Editable text = mEditText.getText();
        int end = mEditText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        int start = end - 1;
        for (EmotionSpan span : text.getSpans(start, end, EmotionSpan.class)) {
            if (text.getSpanEnd(span) == end) {
                start = Math.min(start, text.getSpanStart(span));
            }
        }
        text.delete(start, end);
    }

    private class EmotionAdapter extends BaseAdapter {

        private final Emotion[] mEmotions;

        EmotionAdapter(Emotion[] emotions) {
            mEmotions = emotions;
        }

        @Override
        public int getCount() {
            return mEmotions.length + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < mEmotions.length ? mEmotions[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == mEmotions.length) {
                TextView delete = new TextView(getContext());
                delete.setText("\u232B");
                delete.setGravity(Gravity.CENTER);
                delete.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
                return delete;
            }
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Emotion emotion = mEmotions[position];
            image.setImageDrawable(EmotionManager.getInstance().getDrawable(emotion, mCellSize * 3 / 4, mCellSize * 3 / 4));
            image.setContentDescription(emotion.getLangText(getResources().getConfiguration().locale));
            return image;
        }
    }
}
