/*
 * Shows a form field as a horizontal row of single-choice options, with at most one selected, and
 * stores the chosen option's value in field.value. The constructor sets up a horizontal
 * RecyclerView with a CheckAdapter. setField applies styling, validates the option arrays, reads
 * the starting index from the field and redraws the list. The adapter reads captions straight from
 * field.texts and the selection from mSelectIndex. Each click updates that index and field.value,
 * then redraws every row.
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

import nd.sdp.elearning.autoform.widget.CheckableImageView;

public class FormFieldViewRadio extends FormFieldView {

    public FormFieldViewRadio(Context context) {
        this(context, null);
    }

    public FormFieldViewRadio(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFieldViewRadio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.autoform_widget_form_item_radio, this, true);
        this.tvLabel = (TextView) findViewById(R.id.tv_label);
        this.vLine = findViewById(R.id.view_line);
        RecyclerView mLvImgList = (RecyclerView) findViewById(R.id.list);
        mLvImgList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLvImgList.setLayoutManager(linearLayoutManager);
        mAapter = new CheckAdapter(getContext());
        mLvImgList.setAdapter(mAapter);
    }

    CheckAdapter mAapter;
    /**
     * Position of the selected option, or -1 when nothing is selected.
     */
    private int mSelectIndex = -1;

    @Override
    public FormFieldView setField(final FormField f) {
        this.field = f;
        field.view = this;
        if (f.bgColor != 0) {
            setBackgroundColor(f.bgColor);
        }
        setLabel();
        if (f.labelColor != 0) {
            tvLabel.setTextColor(f.labelColor);
        }
        vLine.setVisibility(f.drawLine ? VISIBLE : GONE);
        // Mismatched arrays are both cleared, so getItemCount returns 0 and no option can be
        // picked.
        if (f.texts == null || f.values == null || f.texts.length != f.values.length) {
            f.texts = null;
            f.values = null;
        }
        if (f != null) {
            // The starting index is taken from the FormField before the rows are redrawn below.
            mSelectIndex = f.getSelectIndex();
        }
        mAapter.notifyDataSetChanged();
        refreshOriginValue();
        return this;
    }

    class CheckAdapter extends RecyclerView.Adapter<CheckAdapter.ViewHolder> {

        CheckAdapter(Context context) {
        }

        @Override
        public int getItemCount() {
            // Returns 0 both before setField has supplied a field and after its arrays were
            // cleared.
            return field == null ? 0 : (field.texts == null ? 0 : field.texts.length);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.autoform_check_item, null);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.mIvSelect = (CheckableImageView) view.findViewById(R.id.check);
            viewHolder.mTvSelect = (TextView) view.findViewById(R.id.tv_text);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            viewHolder.mTvSelect.setText(field.texts[i]);
            // A row is checked only when its position equals mSelectIndex, which keeps the
            // single-choice rule on every redraw.
            viewHolder.mIvSelect.setChecked(i == mSelectIndex);

            if (!field.readonly) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected option clears it, and tapping another moves the
                        // selection. For example, with index 2 selected, tapping 2 gives -1 and
                        // tapping 0 gives 0.
                        if (mSelectIndex == i)
                            mSelectIndex = -1;
                        else
                            mSelectIndex = i;
                        // The range check turns -1, or an index past the end of the values array,
                        // into a null field.value.
                        if (mSelectIndex >= 0 && mSelectIndex < field.values.length) {
                            field.value = field.values[mSelectIndex];
                        } else {
                            field.value = null;
                        }
                        // Every row is redrawn because the previously checked row must be
                        // unchecked as well.
                        mAapter.notifyDataSetChanged();
                    }
                };
                viewHolder.mIvSelect.setOnClickListener(onClickListener);
                viewHolder.mTvSelect.setOnClickListener(onClickListener);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            CheckableImageView mIvSelect;
            TextView mTvSelect;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
