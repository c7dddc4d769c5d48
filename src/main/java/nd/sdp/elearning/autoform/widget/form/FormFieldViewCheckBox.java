/*
 * Multi-select row: a horizontal RecyclerView of check items, one per entry in field.texts, paired
 * by index with field.values. Chosen values are kept in selects. setField checks the two arrays,
 * then copies a List value into selects and rebinds the adapter. The adapter marks each item
 * checked when selects contains its value. Each click toggles an item and stores selects back into
 * field.value, so the value becomes the list of chosen value strings.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.elearning.autoform.widget.CheckableImageView;

/**
 * 多选（checkbox)
 */

public class FormFieldViewCheckBox extends FormFieldView {

    CheckAdapter mAapter;

    /**
     * Start as empty arrays and an empty list so the adapter can bind before setField runs.
     */
    String[] texts = new String[]{};
    String[] values = new String[]{};
    List<String> selects = new ArrayList<>();


    public FormFieldViewCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reuses the radio row layout, which provides the label, line and list views.
        LayoutInflater.from(getContext()).inflate(R.layout.autoform_widget_form_item_radio, this, true);

        tvLabel = (TextView) findViewById(R.id.tv_label);
        vLine = findViewById(R.id.view_line);

        RecyclerView mLvImgList = (RecyclerView) findViewById(R.id.list);
        mLvImgList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLvImgList.setLayoutManager(linearLayoutManager);

        mAapter = new CheckAdapter();
        mLvImgList.setAdapter(mAapter);

    }

    public FormFieldViewCheckBox(Context context) {
        this(context, null);
    }

    public FormFieldViewCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public FormFieldView setField(FormField f) {

        field = f;
        field.view = this;
        if (f.bgColor != 0) {
            setBackgroundColor(f.bgColor);
        }
        if (f.labelColor != 0) {
            tvLabel.setTextColor(f.labelColor);
        }
        vLine.setVisibility(f.drawLine ? VISIBLE : GONE);

        // Unpaired arrays are dropped together; for example, 3 texts with 2 values sets both to
        // null and the list shows no items.
        if (f.texts == null || f.values == null || f.texts.length != f.values.length) {
            f.texts = null;
            f.values = null;
        }
        setLabel();
        texts = f.texts;
        values = f.values;

        // The origin is captured before selects is taken from the value; selects is a copy of the
        // value list, so later toggles do not change the origin.
        refreshOriginValue();
        // A null or non-List value leaves selects as it already was.
        if (f.value != null && f.value instanceof List) {
            //noinspection unchecked
            selects = new ArrayList<>((List<String>) f.value);
        }
        // Rebinds every item so the check states follow the new texts and selects.
        mAapter.notifyDataSetChanged();

        return this;
    }

    class CheckAdapter extends RecyclerView.Adapter<CheckAdapter.Holder> {

        @Override
        public int getItemCount() {
            // A null texts array, left after a failed array check, gives zero items.
            return texts == null ? 0 : texts.length;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.autoform_check_item, null);
            Holder holder = new Holder(view);
            holder.mIvSelect = (CheckableImageView) view.findViewById(R.id.check);
            holder.mTvSelect = (TextView) view.findViewById(R.id.tv_text);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Holder holder, int i) {
            holder.mTvSelect.setText(texts[i]);
            // Yields null when values is missing or shorter than texts instead of indexing past
            // its end.
            final String value = (values == null || i >= values.length) ? null : values[i];
            // Matching uses equals, so a value is shown checked when an equal string is in
            // selects.
            holder.mIvSelect.setChecked(selects.contains(value));

            if (!field.readonly) {

                OnClickListener onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.mIvSelect.toggle();
                        if (holder.mIvSelect.isChecked()) {
                            // The contains checks keep selects free of duplicates, so each value
                            // appears at most once.
                            if (!selects.contains(value)) {
                                selects.add(value);
                            }
                        } else {
                            if (selects.contains(value)) {
                                selects.remove(value);
                            }
                        }
                        // Assigning selects keeps the field value pointing at selects even if it
                        // was null or another list before the first click.
                        FormFieldViewCheckBox.this.field.value = selects;
                    }
                };
                holder.mIvSelect.setOnClickListener(onClickListener);
                holder.mTvSelect.setOnClickListener(onClickListener);
            }
        }

        class Holder extends RecyclerView.ViewHolder {

            TextView mTvSelect;
            CheckableImageView mIvSelect;

            public Holder(View itemView) {
                super(itemView);
            }
        }
    }


}
