/*
 * Shows a form field as a wrapping row of checkable tags and keeps the field's value as the list
 * of selected option values. The constructor inflates the layout and attaches a TagAdapter to the
 * FlowLayout. setField then copies styling, the option arrays and the starting selection from the
 * FormField, and asks the adapter to rebuild. The adapter reads the texts, values and selects
 * fields of the outer view, so setField must run before tags are bound. Each click writes the
 * shared selects list back into field.value.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.elearning.autoform.widget.CheckableRelativeLayout;
import nd.sdp.elearning.autoform.widget.FlowAdapter;
import nd.sdp.elearning.autoform.widget.FlowLayout;

public class FormFieldViewMultiTag extends FormFieldView {

    public FormFieldViewMultiTag(Context context) {
        this(context, null);
    }

    public FormFieldViewMultiTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFieldViewMultiTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.autoform_widget_form_item_tag, this, true);
        this.tvLabel = (TextView) findViewById(R.id.tv_label);
        this.vLine = findViewById(R.id.view_line);

        mLvImgList = (FlowLayout) findViewById(R.id.list);
        mAapter = new TagAdapter(context);
        mLvImgList.setAdapter(mAapter);
    }

    /**
     * Option captions and their matching values, paired by index. setField sets both to null when
     * the field's arrays are missing or differ in length.
     */
    String[] texts = new String[0];
    String[] values = new String[0];
    TagAdapter mAapter;
    /**
     * Values currently selected. It starts empty and is replaced by a copy of field.value when
     * that value is a List.
     */
    List<String> selects = new ArrayList<String>();
    FlowLayout mLvImgList;

    @Override
    public FormFieldView setField(final FormField f) {
        this.field = f;
        field.view = this;
        if (f.bgColor != 0) {
            setBackgroundColor(f.bgColor);
        }
        if (f.labelColor != 0) {
            tvLabel.setTextColor(f.labelColor);
        }
        vLine.setVisibility(f.drawLine ? VISIBLE : GONE);

        // Texts and values are paired by index, so mismatched arrays are both dropped. For
        // example, 3 texts and 2 values give an empty tag list.
        if (f.texts == null || f.values == null || f.texts.length != f.values.length) {
            f.texts = null;
            f.values = null;
        }

        if (TextUtils.isEmpty(f.label)) {
            tvLabel.setVisibility(GONE);
        } else {
            tvLabel.setVisibility(VISIBLE);
            setLabel();
        }

        this.texts = f.texts;
        this.values = f.values;
        refreshOriginValue();
        // The list from field.value is copied, so later clicks do not change the origin value.
        if (f.value != null && f.value instanceof List) {
            this.selects = new ArrayList<String>((List) f.value);
        }

        mAapter.notifyDataChanged();

        return this;
    }

    private class TagAdapter extends FlowAdapter<String> {
        public TagAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // Null arrays left by setField give zero tags rather than an exception.
            return texts == null ? 0 : texts.length;
        }

        @Override
        protected int generateLayout(int position) {
            return R.layout.autoform_tag_item;
        }

        @Override
        protected void bindView(final int i, final View parent) {
            final CheckableRelativeLayout mRoot = (CheckableRelativeLayout) parent;
            CheckedTextView mTvSelect = (CheckedTextView) parent.findViewById(R.id.tv_text);
            mTvSelect.setText(texts[i]);

            // A missing value becomes null, which is looked up and stored in selects like any
            // other value.
            final String value = (values != null && i < values.length) ? values[i] : null;
            mRoot.setChecked(selects.contains(value));

            // Read-only fields get no click listener, so their tags only show the starting
            // selection.
            if (!field.readonly) {
                View.OnClickListener onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRoot.toggle();
                        if (mRoot.isChecked()) {
                            // The contains checks keep selects free of duplicates. The same list
                            // instance is assigned to field.value on every click, so later clicks
                            // change it in place.
                            if (!selects.contains(value)) selects.add(value);
                        } else {
                            if (selects.contains(value)) selects.remove(value);
                        }
                        field.value = selects;
                    }
                };
                mRoot.setOnClickListener(onClickListener);
            }
        }
    }
}
