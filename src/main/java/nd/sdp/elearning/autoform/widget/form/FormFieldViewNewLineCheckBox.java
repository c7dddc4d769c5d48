/*
 * Shows a form field as a set of check boxes laid out by a FlowLayoutManager in a RecyclerView,
 * with the field value held as a list of checked option values. The constructor builds the list
 * and its CheckAdapter once. setField copies colours, the divider, the label, the option arrays
 * and the starting selection from the FormField, then refreshes the adapter. The adapter binds
 * each row from the texts, values and selects fields of the outer view. A click on either the box
 * or its caption toggles that row and writes the selects list into field.value.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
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
import nd.sdp.elearning.autoform.widget.FlowLayoutManager;

public class FormFieldViewNewLineCheckBox extends FormFieldView {

    public FormFieldViewNewLineCheckBox(Context context) {
        this(context, null);
    }

    public FormFieldViewNewLineCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFieldViewNewLineCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.autoform_widget_form_item_new_radio, this, true);
        this.tvLabel = (TextView) findViewById(R.id.tv_label);
        this.vLine = findViewById(R.id.view_line);

        RecyclerView mLvImgList = (RecyclerView) findViewById(R.id.list);
        // Fixed size tells the RecyclerView that its own bounds do not depend on the adapter
        // contents.
        mLvImgList.setHasFixedSize(true);
        FlowLayoutManager lyoutManager = new FlowLayoutManager(getContext());
        mLvImgList.setLayoutManager(lyoutManager);
        mAapter = new CheckAdapter();
        mLvImgList.setAdapter(mAapter);
    }

    /**
     * Captions and values matched by index. Both become null together when the FormField arrays
     * are unusable.
     */
    String[] texts = new String[0];
    String[] values = new String[0];
    CheckAdapter mAapter;
    /**
     * Values of the checked rows, replaced in setField by a copy of field.value when that value is
     * a List.
     */
    List<String> selects = new ArrayList<String>();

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
        // Arrays of different length, such as 4 texts and 3 values, are both cleared, so the list
        // shows no rows.
        if (f.texts == null || f.values == null || f.texts.length != f.values.length) {
            f.texts = null;
            f.values = null;
        }
        setLabel();
        this.texts = f.texts;
        this.values = f.values;
        refreshOriginValue();
        // The selection list is a copy of field.value, so clicks do not change the origin value.
        if (f.value != null && f.value instanceof List) {
            this.selects = new ArrayList<String>((List) f.value);
        }
        mAapter.notifyDataSetChanged();
        return this;
    }

    class CheckAdapter extends RecyclerView.Adapter<CheckAdapter.Holder> {

        @Override
        public int getItemCount() {
            return texts == null ? 0 : texts.length;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The row is inflated with a null parent, so the layout_ attributes on its root are
            // not resolved against the RecyclerView.
            View root = LayoutInflater.from(getContext()).inflate(R.layout.autoform_newline_check_item, null);
            Holder holder = new Holder(root);
            holder.mIvSelect = (CheckableImageView) root.findViewById(R.id.check);
            holder.mTvSelect = (TextView) root.findViewById(R.id.tv_text);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Holder holder, final int i) {
            holder.mTvSelect.setText(texts[i]);
            // Rows past the end of values, or with no values at all, map to null, and a null entry
            // can be checked and stored like any other.
            final String value = (values != null && i < values.length) ? values[i] : null;
            holder.mIvSelect.setChecked(selects.contains(value));
            // Read-only fields bind no listener, so their rows only reflect the starting
            // selection.
            if (!field.readonly) {
                View.OnClickListener onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.mIvSelect.toggle();
                        // The toggled state decides whether the value is added or removed. The
                        // contains checks keep each value at most once in selects.
                        if (holder.mIvSelect.isChecked()) {
                            if (!selects.contains(value))
                                selects.add(value);
                        } else {
                            if (selects.contains(value))
                                selects.remove(value);
                        }
                        // field.value refers to the same list object as selects, so it follows
                        // every later click.
                        field.value = selects;
                    }
                };
                // The box and its caption share one listener, so tapping either toggles the row.
                holder.mIvSelect.setOnClickListener(onClickListener);
                holder.mTvSelect.setOnClickListener(onClickListener);
            }
        }

        /**
         * Holds the row's box and caption, which onCreateViewHolder fills in right after
         * construction.
         */
        class Holder extends RecyclerView.ViewHolder {
            CheckableImageView mIvSelect;
            TextView mTvSelect;

            public Holder(View itemView) {
                super(itemView);
            }
        }
    }
}
