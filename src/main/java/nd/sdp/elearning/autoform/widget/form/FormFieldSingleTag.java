/*
 * Shows a field's options as a flow of tags of which at most one is selected. setField binds the
 * field and validates its option arrays. The adapter draws one tag per text, checks the tag whose
 * value equals field.value and toggles field.value on click.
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
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.elearning.autoform.widget.CheckableRelativeLayout;
import nd.sdp.elearning.autoform.widget.FlowAdapter;
import nd.sdp.elearning.autoform.widget.FlowLayout;

/**
 * 单选标签
 */

public class FormFieldSingleTag extends FormFieldView {

    FlowLayout mLvImgList;
    FormFieldSingleTag.TagAdapter mAapter;

    public FormFieldSingleTag(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public FormFieldSingleTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFieldSingleTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view, then reads the label, divider and flow list from that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.autoform_widget_form_item_tag, this, true);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        vLine = findViewById(R.id.view_line);
        mLvImgList = (FlowLayout) findViewById(R.id.list);
        mAapter = new TagAdapter(context);
        mLvImgList.setAdapter(mAapter);
    }

    @Override
    public FormFieldView setField(FormField f) {
        // Links both ways so the field can reach this view later.
        this.field = f;
        this.field.view = this;
        if (f.bgColor != 0)
            this.setBackgroundColor(f.bgColor);
        if (f.labelColor != 0)
            tvLabel.setTextColor(f.labelColor);
        if (TextUtils.isEmpty(f.label))
            tvLabel.setVisibility(View.GONE);
        else {
            tvLabel.setVisibility(View.VISIBLE);
            setLabel();
        }
        vLine.setVisibility(f.drawLine ? View.VISIBLE : View.GONE);
        // Arrays that are missing or of unequal length are both cleared, which makes the adapter
        // show no tags.
        if (f.texts == null || f.values == null || f.texts.length != f.values.length) {
            f.texts = null;
            f.values = null;
        }
        // A null value becomes "", so no tag starts out selected.
        if (f.value == null) {
            f.value = "";
        }
        refreshOriginValue();
        mAapter.notifyDataChanged();
        return this;
    }

    private class TagAdapter extends FlowAdapter<String> {

        public TagAdapter(Context context) {
            super(context);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int getCount() {
            // One tag per text, or none when no field is bound or texts is null.
            return field == null || field.texts == null ? 0 : field.texts.length;
        }

        @Override
        protected int generateLayout(int position) {
            return R.layout.autoform_tag_item;
        }

        @Override
        protected void bindView(int position, View parent) {
            CheckableRelativeLayout mRoot = (CheckableRelativeLayout) parent;
            CheckedTextView mTvSelect = (CheckedTextView) parent.findViewById(R.id.tv_text);
            mTvSelect.setText(field.texts[position]);

            // The value for this tag, or null if the entry is null.
            final String s = field.values[position] == null ? null : position < field.values.length ? field.values[position] : null;
            mRoot.setChecked(field.value != null && field.value.equals(s));
            // Read-only fields get no click listener, so their tags cannot be toggled.
            if (field.readonly == false)
                mRoot.setOnClickListener(new OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // Clicking the selected tag clears the value to null, and clicking another
                        // tag selects it. A redraw then updates every tag's checked state.
                        if (field.value != null && field.value.equals(s)) {
                            field.value = null;
                        } else
                            field.value = s;
                        mAapter.notifyDataChanged();
                    }
                });
        }
    }
}
