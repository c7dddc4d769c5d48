/*
 * Turns a list of enrollment form items into RecyclerView rows and writes the user's edits back
 * into those same item objects. getItemViewType maps each item's inputType string to a view-type
 * code, getViewHolder inflates the matching holder, and populateViewHolder runs basePopulate,
 * which sets the divider, required marker and position tag before the row's own populate. Typed
 * fields update the item through text watchers guarded by that tag, while date, choice, picture
 * and phone-code rows work through dialogs, other screens or a network call, with date and picture
 * changes announced by a sticky event. Picture rows park a callback in a shared field that
 * onImageAdd or onImageDeleted consumes once. The isJustShow flag switches the rows that read it
 * between editing and display.
 */
package com.nd.hy.android.enroll.adapter.intermediary;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.enroll.adapter.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.enroll.depend.EnrollServiceManager;
import com.nd.hy.android.enroll.dialogfragment.EnrollDateDialogFragment;
import com.nd.hy.android.enroll.model.EnrollFormItem;
import com.nd.hy.android.enroll.model.PhoneCode;
import com.nd.hy.android.enroll.model.SettingFile;
import com.nd.hy.android.enroll.utils.EnrollDialogUtil;
import com.nd.hy.android.enroll.utils.EnrollStringUtil;
import com.nd.hy.android.enroll.utils.StartActivityUtil;
import com.nd.hy.android.enroll.utils.TimeUtil;
import com.nd.hy.android.enroll.utils.ToastUtil;
import com.nd.hy.android.image.viewer.ImageConfig;
import com.nd.hy.android.image.viewer.ImageViewerActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Holders are non-static inner classes, so each one reads this instance's isJustShow, mContext,
 * mLayoutInflater and mEnrollFormItems directly; most rows read isJustShow at bind time, while
 * radio and checkbox rows also read it again at click time.
 */
public class EnrollFromIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<EnrollFromIntermediary.ViewHolder> {

    /**
     * Starts as an empty list and may be replaced wholesale by setItems; getItemCount treats null
     * as zero rows, and basePopulate reads its size to find the last row.
     */
    private List<EnrollFormItem> mEnrollFormItems;
    /**
     * The fragment is the launch origin for the photo picker and image viewer, so their results
     * return to it rather than to this class; its context is cached in the constructor for
     * inflating and resources.
     */
    private Fragment mFragment;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private boolean isJustShow;//是否仅仅只是展示
    private List<SettingFile> settingFiles;


    /**
     * Single-slot pending callbacks: a picture row stores its own listener here just before
     * launching the viewer or picker, and the outer onImageDeleted or onImageAdd calls it once and
     * clears it. With several picture rows, the row clicked last owns the slot.
     */
    private OnImageDeletedListener mOnImageDeletedListener;
    private OnImageAddListener mOnImageAddListener;

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        switch (viewType) {
            case INPUT_TEXT:
                viewHolder = new TextViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_text, parent, false));
                break;
            case INPUT_TEXT_AREA:
                viewHolder = new TextAreaViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_text_area, parent, false));
                break;
            case INPUT_TEXT_NUMBER:
                viewHolder = new TextNumViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_text_num, parent, false));
                break;
            case INPUT_TEXT_DATE:
                viewHolder = new TextDateViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_text_date, parent, false));
                break;
            case INPUT_TEXT_E_MAIL:
                viewHolder = new TextEMailViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_text_mail, parent, false));
                break;
            case INPUT_TEXT_RADIO:
                viewHolder = new RadioViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_radio, parent, false));
                break;
            case INPUT_TEXT_CHECKBOX:
                viewHolder = new CheckBoxViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_check_box, parent, false));
                break;
            case INPUT_TEXT_SELECT:
                viewHolder = new RadioViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_radio, parent, false));
                break;
            case INPUT_TEXT_PICTURE:
                viewHolder = new PictureViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_picture, parent, false));
                break;
            case INPUT_TEXT_ATTACHMENT:
                viewHolder = new AttachmentViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_attachment, parent, false));
                break;
            case INPUT_TEXT_ADDRESS:
                viewHolder = new TextViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_text, parent, false));
                break;
            case INPUT_TEXT_PHONE_CODE:
                viewHolder = new TextViewByCodeHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_text_by_code, parent, false));
                break;
            default:
                viewHolder = new EmptyViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_empty, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int position) {
        EnrollFormItem enrollFormItem = getItem(position);
        viewHolder.basePopulate(enrollFormItem, position);
    }

    @Override
    public int getItemViewType(int position) {
        EnrollFormItem enrollFormItem = getItem(position);
        String inputType = enrollFormItem.getInputType();
        int type = 0;
        switch (inputType) {
            case "text":
                type = INPUT_TEXT;
                break;
            case "textarea":
                type = INPUT_TEXT_AREA;
                break;
            case "number":
                type = INPUT_TEXT_NUMBER;
                // A number item becomes a phone-with-code row only in edit mode and only when
                // extra holds sms_valid; the entry is cast to boolean, so a non-Boolean value
                // throws ClassCastException. Example: extra {sms_valid: true} in edit mode gives
                // 12 and marks the item; {sms_valid: false}, or display mode, gives 3.
                if (!isJustShow&&enrollFormItem.getExtra()!=null&&enrollFormItem.getExtra().get("sms_valid")!=null) {
                    boolean sms_valid = (boolean) enrollFormItem.getExtra().get("sms_valid");
                    if (sms_valid) {
                        type = INPUT_TEXT_PHONE_CODE;
                        // Marks the model itself, so the item is flagged as soon as RecyclerView
                        // asks for this row's type, before any holder is bound.
                        enrollFormItem.setNeedCode(true);
                    }
                }
                break;
            case "date":
                type = INPUT_TEXT_DATE;
                break;
            case "e-mail":
                type = INPUT_TEXT_E_MAIL;
                break;
            case "radio":
                type = INPUT_TEXT_RADIO;
                break;
            case "checkbox":
                type = INPUT_TEXT_CHECKBOX;
                break;
            case "select":
                type = INPUT_TEXT_SELECT;
                break;
            case "picture":
                type = INPUT_TEXT_PICTURE;
                break;
            case "attachment":
                type = INPUT_TEXT_ATTACHMENT;
                break;
            case "address":
                type = INPUT_TEXT_ADDRESS;
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return mEnrollFormItems == null ? 0 : mEnrollFormItems.size();
    }

    /**
     * The fragment must already have a context, because the inflater built from it is used by
     * every holder created later.
     */
    public EnrollFromIntermediary(Fragment fragment) {
        mFragment = fragment;
        mContext = mFragment.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        mEnrollFormItems = new ArrayList<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public EnrollFormItem getItem(int position) {
        // Indexes straight into the list: an out-of-range position throws
        // IndexOutOfBoundsException, and with a null list this throws NullPointerException.
        return mEnrollFormItems.get(position);
    }

    public boolean isJustShow() {
        return isJustShow;
    }

    /**
     * Only stores the flag; rows already on screen keep their current controls until bound again,
     * and getItemViewType also reads it to decide the phone-code row type.
     */
    public void setJustShow(boolean justShow) {
        isJustShow = justShow;
    }

    /**
     * Base for every row: it looks up the bottom divider and the required marker, and basePopulate
     * sets them before handing off to the subclass populate.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {
        private View mbottomLine;
        private ImageView mIvMust;

        public ViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null when the layout lacks the id, and basePopulate would then
            // throw on setVisibility, so each row layout inflated in getViewHolder must contain
            // both views.
            mbottomLine = itemView.findViewById(R.id.e_enroll_bottom_line);
            mIvMust = (ImageView) itemView.findViewById(R.id.iv_enroll_must);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void basePopulate(EnrollFormItem enrollFormItem, int position) {
            //最后一项不能显示底部分割线
            if (position == mEnrollFormItems.size() - 1) {
                // INVISIBLE rather than GONE keeps the space the divider occupies.
                mbottomLine.setVisibility(View.INVISIBLE);
            } else {
                mbottomLine.setVisibility(View.VISIBLE);
            }
            if (enrollFormItem.isRequired()) {
                mIvMust.setVisibility(View.VISIBLE);
            } else {
                mIvMust.setVisibility(View.GONE);
            }
            // The tag must be set before populate: watchers attached on earlier binds of this
            // reused holder compare their captured position with this tag, so once it holds the
            // new position, the setText calls in populate and later typing are ignored by those
            // older watchers. The watchers cast the tag back to int.
            itemView.setTag(position);
            populate(enrollFormItem, position);
        }

        /**
         * Fills the row's own views from the item and wires the listeners that write changes back
         * to it; it always runs after the tag has been updated.
         */
        public abstract void populate(EnrollFormItem enrollFormItem, int position);
    }

    public class TextViewHolder extends ViewHolder {

        private TextView mName;
        private EditText mValue;
        private TextView mShowValue;

        public TextViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.e_enroll_name);
            mValue = (EditText) itemView.findViewById(R.id.e_enroll_value);
            mShowValue = (TextView) itemView.findViewById(R.id.e_enroll_show_value);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void populate(final EnrollFormItem enrollFormItem, final int position) {
            TextView showTextView;
            //是否仅仅只是展示；编辑和展示控件不一样
            if (isJustShow) {
                // In display mode the text goes to a plain TextView and the EditText is hidden;
                // the watcher below is still attached to the hidden EditText, which cannot be
                // typed into.
                showTextView = mShowValue;
                mShowValue.setVisibility(View.VISIBLE);
                mValue.setVisibility(View.GONE);
            } else {
                showTextView = mValue;
                mShowValue.setVisibility(View.GONE);
                mValue.setVisibility(View.VISIBLE);
            }

            // Throws ClassCastException if the item holds anything other than a String.
            String value = (String) enrollFormItem.getValue();
            String tips = enrollFormItem.getTips();
            mName.setText(enrollFormItem.getName());
            if (value != null) {
                showTextView.setText(value);
            } else {
                showTextView.setText("");
            }
            if (EnrollStringUtil.isEmpty(tips) || isJustShow) {
                showTextView.setHint("");
            } else {
                showTextView.setHint(tips);
            }
            // Each bind adds another watcher to the same EditText and earlier ones stay attached,
            // so the tag check in afterTextChanged is what keeps a watcher captured for an earlier
            // position from writing into its old item.
            mValue.addTextChangedListener(new TextWatcher() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Example: a holder bound at position 2 and later at 7 has two watchers;
                    // typing fires both, but only the one captured with 7 matches the tag and
                    // writes.
                    int lastPosition = (int) itemView.getTag();
                    if (position == lastPosition) {
                        String value = s.toString();
                        // Text that EnrollStringUtil.isEmpty accepts is stored as null rather than
                        // as a string, so a cleared field reads the same as one never filled.
                        if (EnrollStringUtil.isEmpty(value)) {
                            enrollFormItem.setValue(null);
                        } else {
                            enrollFormItem.setValue(value);
                        }
                    }
                }
            });
        }
    }

    public class TextNumViewHolder extends ViewHolder {

        private TextView mName;
        private EditText mValue;

        public TextNumViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.e_enroll_name);
            mValue = (EditText) itemView.findViewById(R.id.e_enroll_value);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void populate(final EnrollFormItem enrollFormItem, final int position) {
            //是否仅仅只是展示；编辑和展示控件不一样
            if (isJustShow) {
                mValue.setEnabled(false);
            } else {
                mValue.setEnabled(true);
            }
            Object value = enrollFormItem.getValue();
            String tips = enrollFormItem.getTips();
            mName.setText(enrollFormItem.getName());
            if (value != null) {
                // The "#" pattern has no fraction digits, so format rounds to a whole number with
                // DecimalFormat's default half-even rule: 12.6 shows "13" and 12.5 shows "12". A
                // value that is not a Number makes format throw IllegalArgumentException.
                DecimalFormat df = new DecimalFormat("#");

                mValue.setText( df.format(value));
            } else {
                mValue.setText("");
            }
            if (EnrollStringUtil.isEmpty(tips)||isJustShow) {
                mValue.setHint("");

            } else {
                mValue.setHint(tips);

            }
            mValue.addTextChangedListener(new TextWatcher() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same tag guard as the plain text row.
                    int lastPosition = (int) itemView.getTag();
                    if (lastPosition == position) {
                        String value = s.toString();
                        Double valueDouble = null;
                        try {
                            // Double.valueOf ignores surrounding whitespace and accepts forms such
                            // as "1e3", stored as 1000.0; empty or unparsable text throws, so null
                            // is stored and invalid input clears the number instead of keeping the
                            // last valid one.
                            valueDouble = Double.valueOf(value);
                        } catch (Exception e) {
                        }
                        enrollFormItem.setValue(valueDouble);
                    }
                }
            });
        }
    }

    public class TextAreaViewHolder extends ViewHolder {

        private TextView mName;
        private EditText mValue;

        public TextAreaViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.e_enroll_name);
            mValue = (EditText) itemView.findViewById(R.id.e_enroll_value);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void populate(final EnrollFormItem enrollFormItem, final int position) {
            //是否仅仅只是展示；编辑和展示控件不一样
            if (isJustShow) {
                mValue.setEnabled(false);
            } else {
                mValue.setEnabled(true);
            }
            // Cast fails with ClassCastException unless the value is a String or null.
            String value = (String) enrollFormItem.getValue();
            String tips = enrollFormItem.getTips();
            mName.setText(enrollFormItem.getName());
            if (value != null) {
                mValue.setText(value);
            } else {
                mValue.setText("");
            }
            if (EnrollStringUtil.isEmpty(tips)||isJustShow) {
                mValue.setHint("");

            } else {
                mValue.setHint(tips);

            }
            mValue.addTextChangedListener(new TextWatcher() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int lastPosition = (int) itemView.getTag();
                    if (lastPosition == position) {
                        String value = s.toString();
                        if (EnrollStringUtil.isEmpty(value)) {
                            enrollFormItem.setValue(null);
                        } else {
                            enrollFormItem.setValue(value);
                        }
                    }
                }
            });
        }
    }

    public class TextDateViewHolder extends ViewHolder {

        private TextView mName;
        private TextView mValue;

        public TextDateViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.e_enroll_name);
            mValue = (TextView) itemView.findViewById(R.id.e_enroll_value);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void populate(final EnrollFormItem enrollFormItem, int position) {
            //是否仅仅只是展示；编辑和展示控件不一样
            if (isJustShow) {
                // A disabled view does not perform clicks, so in display mode the click listener
                // below never opens the picker.
                mValue.setEnabled(false);
            } else {
                mValue.setEnabled(true);
            }

            String value = (String) enrollFormItem.getValue();
            String tips = enrollFormItem.getTips();
            mName.setText(enrollFormItem.getName());
            if (value != null) {
                // The stored string is parsed through TimeUtil only for display; the value on the
                // item is left as it is.
                Date date = TimeUtil.isoToDate(value);
                mValue.setText(TimeUtil.timeToSimpleStr(date));
            } else {
                mValue.setText("");
            }
            if (EnrollStringUtil.isEmpty(tips)||isJustShow) {
                mValue.setHint("");

            } else {
                mValue.setHint(tips);

            }
            // setOnClickListener replaces any earlier listener, so unlike the text watchers, a
            // reused holder keeps only the listener for the item bound last.
            mValue.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    openPick(enrollFormItem);
                }
            });
        }

        private void openPick(final EnrollFormItem enrollFormItem) {
            // Requires the fragment's context to be a FragmentActivity; any other context throws
            // ClassCastException on click.
            FragmentActivity activity = (FragmentActivity) mContext;
            //DatePicker
            EnrollDialogUtil.safeShowDialogFragment(activity.getSupportFragmentManager(), new EnrollDialogUtil.IDialogBuilder<EnrollDateDialogFragment>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public EnrollDateDialogFragment build() {
                    // The dialog is seeded with the stored string as it is when the builder runs,
                    // not as it was when the row was bound.
                    String value = (String) enrollFormItem.getValue();
                    EnrollDateDialogFragment enrollDateDialogFragment = new EnrollDateDialogFragment();
                    enrollDateDialogFragment.setmValue(value);
                    enrollDateDialogFragment.setOnDateChangeListener(new EnrollDateDialogFragment.OnDateChangeListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void OnDateChange(String timeStr) {
                            // The row is not redrawn here; the new value reaches the screen
                            // through the sticky "event_form_item_change" event, whose subscriber
                            // lies outside this class.
                            enrollFormItem.setValue(timeStr);
                            EventBus.postEventSticky("event_form_item_change", enrollFormItem);
                        }
                    });
                    return enrollDateDialogFragment;
                }
            }, EnrollDateDialogFragment.TAG);
        }
    }

    public class TextEMailViewHolder extends ViewHolder {

        private TextView mName;
        private EditText mValue;

        public TextEMailViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.e_enroll_name);
            mValue = (EditText) itemView.findViewById(R.id.e_enroll_value);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void populate(final EnrollFormItem enrollFormItem, final int position) {
            //是否仅仅只是展示；编辑和展示控件不一样
            if (isJustShow) {
                mValue.setEnabled(false);
            } else {
                mValue.setEnabled(true);
            }

            String value = (String) enrollFormItem.getValue();
            String tips = enrollFormItem.getTips();
            mName.setText(enrollFormItem.getName());
            if (value != null) {
                mValue.setText(value);
            } else {
                mValue.setText("");
            }
            if (EnrollStringUtil.isEmpty(tips)||isJustShow) {
                mValue.setHint("");

            } else {
                mValue.setHint(tips);

            }
            mValue.addTextChangedListener(new TextWatcher() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int lastPosition = (int) itemView.getTag();
                    if (lastPosition == position) {
                        String value = s.toString();
                        if (EnrollStringUtil.isEmpty(value)) {
                            enrollFormItem.setValue(null);
                        } else {
                            enrollFormItem.setValue(value);
                        }
                    }
                }
            });
        }
    }

    public class RadioViewHolder extends ViewHolder {

        private TextView mName;
        private TextView mTvValue;

        public RadioViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.e_enroll_name);
            mTvValue = (TextView) itemView.findViewById(R.id.e_enroll_value);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void populate(final EnrollFormItem enrollFormItem, int position) {
            // Throws ClassCastException unless the value is a String or null.
            String value = (String) enrollFormItem.getValue();
            String tips = enrollFormItem.getTips();
            mName.setText(enrollFormItem.getName());
            if (value != null) {
                mTvValue.setText(value);
            } else {
                mTvValue.setText("");
            }
            if (EnrollStringUtil.isEmpty(tips)||isJustShow) {
                mTvValue.setHint("");

            } else {
                mTvValue.setHint(tips);

            }
            // The whole row reacts to clicks in both modes; isJustShow is read at click time and
            // passed along, leaving the change screen to decide what display mode permits.
            itemView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    StartActivityUtil.gotoEnrollRadioChange(mContext, enrollFormItem,isJustShow);
                }
            });
        }
    }

    public class CheckBoxViewHolder extends ViewHolder {

        private TextView mName;
        private TextView mTvValue;

        public CheckBoxViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.e_enroll_name);
            mTvValue = (TextView) itemView.findViewById(R.id.e_enroll_value);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void populate(final EnrollFormItem enrollFormItem, int position) {
            List<String> values = (List<String>) enrollFormItem.getValue();
            String tips = enrollFormItem.getTips();
            mName.setText(enrollFormItem.getName());
            // Joins the values with "/" and no trailing separator: ["A","B","C"] shows "A/B/C"; an
            // empty list shows "", the same as null.
            if (values != null) {
                int size = values.size();
                StringBuffer showValue = new StringBuffer();
                for (int i = 0; i < size; i++) {
                    showValue.append(values.get(i));
                    if (i != size - 1) {
                        showValue.append("/");
                    }
                }
                mTvValue.setText(showValue.toString());
            } else {
                mTvValue.setText("");
            }
            if (EnrollStringUtil.isEmpty(tips)||isJustShow) {

                mTvValue.setHint("");

            } else {
                mTvValue.setHint(tips);

            }
            itemView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    StartActivityUtil.gotoEnrollCheckBoxChange(mContext, enrollFormItem,isJustShow);
                }
            });
        }
    }

    public class PictureViewHolder extends ViewHolder {
        /**
         * Lays out thumbnails in rows of MAX_WIDTH tiles, adding one add tile after the last
         * picture while the count is below the limit and the form is editable.
         */
        private final int MAX_WIDTH = 3;
        /**
         * Read from the dimension resource when the holder is built; used as the left margin
         * between tiles in a row and the top margin between rows.
         */
        private final int SPACE = (int) mContext.getResources().getDimension(R.dimen.e_enroll_image_space);
        private TextView mName;
        private LinearLayout mPictureList;
        private TextView mPictureTips;

        public PictureViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.e_enroll_name);
            mPictureList = (LinearLayout) itemView.findViewById(R.id.e_enroll_picture_list);
            mPictureTips = (TextView) itemView.findViewById(R.id.e_enroll_picture_tips);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void populate(final EnrollFormItem enrollFormItem, int position) {
            // The list read here may be the very list the item holds, so the delete handler below
            // changes it in place.
            final List<String> value = (List<String>) enrollFormItem.getValue();
            Map<String, Object> extra = enrollFormItem.getExtra();
            // extra must be non-null and hold number_limit as an Integer; a null map throws
            // NullPointerException, and a missing key throws NullPointerException when unboxed.
            final int numberLimit = (int) extra.get("number_limit");
            String tips = enrollFormItem.getTips();
            mName.setText(enrollFormItem.getName());
            //显示提示信息
            if (EnrollStringUtil.isEmpty(tips)||isJustShow) {
                mPictureTips.setVisibility(View.GONE);
            } else {
                mPictureTips.setVisibility(View.VISIBLE);
                mPictureTips.setText(tips);
            }
            // Reached only through the outer onImageDeleted after this row opened the viewer;
            // removeAll drops every occurrence of each returned URL, and an emptied list is stored
            // as null so an item with no pictures has no value.
            final OnImageDeletedListener onImageDeletedListener = new OnImageDeletedListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onImageDeleted(List<String> srcUrlList) {
                    // Re-reads the item's value at callback time rather than the list captured at
                    // bind, since the value may have changed in between.
                    List<Object> value = (List<Object>) enrollFormItem.getValue();
                    if (value == null) {
                        value = new ArrayList<>();
                    }
                    value.removeAll(srcUrlList);
                    if (value.isEmpty()) {
                        enrollFormItem.setValue(null);
                    } else {
                        enrollFormItem.setValue(value);
                    }
                    EventBus.postEventSticky("event_form_item_change", enrollFormItem);
                }
            };
            // Reached only through the outer onImageAdd after this row opened the picker; appends
            // the returned URLs in order, starts a new list when the value is null, and stores the
            // list back even when nothing was added.
            final OnImageAddListener onImageAddListener = new OnImageAddListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onImageAdd(List<String> srcUrlList) {
                    List<Object> value = (List<Object>) enrollFormItem.getValue();
                    if (value == null) {
                        value = new ArrayList<>();
                    }
                    value.addAll(srcUrlList);
                    enrollFormItem.setValue(value);
                    EventBus.postEventSticky("event_form_item_change", enrollFormItem);
                }
            };
            //获取已选图片数
            int valueSize = value == null ? 0 : value.size();
            //判断是否显示添加
            boolean showAdd = valueSize < numberLimit && !isJustShow;
            //根据图片数和是否显示添加确定总图片数（判断图片所属行数的基准）
            int allAmount = showAdd ? valueSize + 1 : valueSize;
            //图片所属行数
            int row = allAmount / MAX_WIDTH + (allAmount % MAX_WIDTH == 0 ? 0 : 1);
            //防止view复用数据混乱，需要每次都移除所有view
            mPictureList.removeAllViews();
            // Collects the URL of each picture tile in tile order; picture tiles come before the
            // add tile, so index i here is tile i, which the viewer's start position relies on.
            final List<ImageConfig.Image> images = new ArrayList<>();
            // Worked example: 4 pictures, limit 9, edit mode gives showAdd, allAmount 5 and row =
            // 5/3 + 1 = 2; row 0 holds pictures 0 to 2, row 1 holds picture 3 and the add tile.
            // With 9 pictures and limit 9 there is no add tile, allAmount 9 and row 3. z counts
            // tiles across rows and ends the inner loop at allAmount.
            for (int i = 0, z = 0; i < row; i++) {
                LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.e_enroll_item_picture_row, mPictureList, false);
                for (int j = 0; j < MAX_WIDTH && z < allAmount; j++, z++) {
                    View view = mLayoutInflater.inflate(R.layout.e_enroll_item_picture, linearLayout, false);
                    ImageView image = (ImageView) view.findViewById(R.id.e_enroll_image);
                    final Button delete = (Button) view.findViewById(R.id.e_enroll_delete);
                    // Each tile is freshly inflated and its delete button starts hidden; it is
                    // shown only for picture tiles in edit mode, never on the add tile.
                    delete.setVisibility(View.GONE);
                    final int startPosition = z;
                    // Tiles with z below valueSize are pictures and the remaining tile, if any, is
                    // the add tile; valueSize is 0 whenever value is null.
                    if (startPosition < valueSize && value != null) {
                        final String url = value.get(startPosition);
                        images.add(new ImageConfig.Image(url));
                        Glide.with(mContext).load(url).centerCrop().crossFade().into(image);
                        image.setOnClickListener(new View.OnClickListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onClick(View v) {
                                // Parks this row's delete callback in the shared slot right before
                                // launching the viewer, so the deletions it reports reach this
                                // item.
                                mOnImageDeletedListener = onImageDeletedListener;
                                // The viewer offers deletion only in edit mode.
                                startPhotoViewer(images, startPosition, !isJustShow);
                            }
                        });
                        image.setContentDescription(mContext.getString(R.string.e_enroll_preview_picture));
                        if (!isJustShow) {
                            delete.setOnClickListener(new View.OnClickListener() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onClick(View v) {
                                    // List.remove drops only the first occurrence of the URL from
                                    // the bind-time list before storing and posting the change;
                                    // the grid itself is redrawn only when the row is bound again.
                                    value.remove(url);
                                    if (value.isEmpty()) {
                                        enrollFormItem.setValue(null);
                                    } else {
                                        enrollFormItem.setValue(value);
                                    }
                                    EventBus.postEventSticky("event_form_item_change", enrollFormItem);
                                }
                            });
                            delete.setVisibility(View.VISIBLE);
                        }
                    } else {
                        image.setImageResource(R.drawable.e_enroll_btn_add_selector);
                        image.setContentDescription(mContext.getString(R.string.e_enroll_add_picture));
                        final int boundValueSize = valueSize;
                        image.setOnClickListener(new View.OnClickListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onClick(View v) {
                                // Parks this row's add callback in the shared slot so the picker's
                                // result, passed to the outer onImageAdd, reaches this item.
                                mOnImageAddListener = onImageAddListener;
                                // Example: limit 9 with 4 pictures bound lets the picker return up
                                // to 5 more; a count already above the limit is clamped to 0.
                                int maxCount = numberLimit - boundValueSize;
                                startTakePhoto(maxCount < 0 ? 0 : maxCount);
                            }
                        });
                    }
                    // inflate with a parent and attachToRoot false gives the tile LayoutParams
                    // from that LinearLayout row, which is why this cast holds; only tiles after
                    // the first in a row get a left margin, so each row starts flush.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    if (j != 0) {
                        layoutParams.leftMargin = SPACE;
                    }
                    view.setLayoutParams(layoutParams);
                    linearLayout.addView(view);
                }
                // Rows get their params from mPictureList the same way; every row after the first
                // gets a top margin.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                if (i != 0) {
                    layoutParams.topMargin = SPACE;
                }
                linearLayout.setLayoutParams(layoutParams);
                mPictureList.addView(linearLayout);
            }
        }

        /**
         * Opens the picker from the fragment with the camera shown, video off, original-size
         * selection off, and the given maximum; the result goes to the fragment under request code
         * 105, and onImageAdd is where it re-enters this class.
         */
        private void startTakePhoto(int maxCount) {
            PickerConfig pickerConfig = new PickerConfig.Builder()
                    .setShowCamera(true)
                    .setVideo(false)
                    .setSelectImagesOriginal(false)
                    .setMaxCount(maxCount)
                    .setDoneTextRes(R.string.e_enroll_makesure)
                    .build();
            PhotoPickerActivity.startWithConfig(mFragment, 105, pickerConfig);
        }

        /**
         * Passes the tile index plus one as the viewer's current index, with deletion allowed only
         * when the caller asks for it; the viewer is launched from the fragment, and
         * onImageDeleted is where its deletions re-enter this class.
         */
        private void startPhotoViewer(List<ImageConfig.Image> images, int startPosition, boolean isDeletable) {
            ImageConfig imageConfig = new ImageConfig.Builder()
                    .addImages(images)
                    .setCurrentIndex(startPosition + 1)
                    .setDeletable(isDeletable)
                    .build();
            ImageViewerActivity.launch(mFragment, imageConfig);
        }
    }

    public class AttachmentViewHolder extends ViewHolder {

        private TextView mName;

        public AttachmentViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.e_enroll_name);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void populate(EnrollFormItem enrollFormItem, int position) {
            mName.setText(enrollFormItem.getName());
        }
    }

    public class TextViewByCodeHolder extends ViewHolder {

        private TextView mName;
        private EditText mValue;
        private TextView mShowValue;
        private EditText mCodeValue;
        private Button btnCode;
        public TextViewByCodeHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.e_enroll_name);
            mValue = (EditText) itemView.findViewById(R.id.e_enroll_value);
            mShowValue = (TextView) itemView.findViewById(R.id.e_enroll_show_value);
            mCodeValue = (EditText) itemView.findViewById(R.id.e_enroll_code_value);
            btnCode = (Button) itemView.findViewById(R.id.bt_enroll_code);
            // Attached once per holder in the constructor, not per bind, so it reads whatever
            // number the EditText holds when tapped, whichever item the holder currently shows.
            btnCode.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {
                    // Text that does not parse to a long (blank, inner spaces, non-digits, too
                    // many digits) asks for the number instead of requesting a code.
                    Long phone = null;
                    try {
                        phone = Long.parseLong(mValue.getText().toString().trim());
                    } catch (NumberFormatException e) {
                    }
                    if(phone != null){
                        // The result is handled on the main thread: success starts the countdown
                        // and the returned string is not otherwise used, while failure shows the
                        // throwable's message.
                        EnrollServiceManager.INSTANCE.getEnrollGateway().getVerificationCode(new PhoneCode(phone))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<String>() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void call(String s) {
                                        CountDown();
                                    }
                                }, new Action1<Throwable>() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void call(Throwable throwable) {
                                        ToastUtil.showSignToast(throwable.getMessage());
                                    }
                                });
                    }
                    else {
                        ToastUtil.showSignToast(R.string.e_enroll_not_filled_phone);
                    }
                }
            });
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * setEnabled(false) runs first so the button cannot be tapped again during the countdown.
         * interval emits 0, 1, 2 and so on every second starting at once, on a background
         * scheduler by default, hence observeOn before touching the button; take(61) stops after
         * tick 60, and onCompleted re-enables the button and restores its label.
         */
        private void CountDown(){
            btnCode.setEnabled(false);
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(61).map(new Func1<Long, Integer>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Integer call(Long aLong) {
                    // Turns the tick into seconds left: tick 0 gives 60, tick 45 gives 15 and the
                    // last tick, 60, gives 0.
                    return (int) (60 - aLong);
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            btnCode.setClickable(true);
                            btnCode.setEnabled(true);
                            btnCode.setText(R.string.e_enroll_get_phone_code);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Integer aLong) {
                            // Fills the retry label's placeholder with the seconds left, passed as
                            // text.
                            btnCode.setText(mContext.getString(R.string.e_enroll_get_code_retry,""+aLong));

                        }
                    });
        }

        @Override
        public void populate(final EnrollFormItem enrollFormItem, final int position) {
            TextView showTextView;
            //是否仅仅只是展示；编辑和展示控件不一样
            if (isJustShow) {
                showTextView = mShowValue;
                mShowValue.setVisibility(View.VISIBLE);
                mValue.setVisibility(View.GONE);
            } else {
                showTextView = mValue;
                mShowValue.setVisibility(View.GONE);
                mValue.setVisibility(View.VISIBLE);
            }

            String value = null;
            // Only a Long value is shown; any other type, such as an Integer or Double, displays
            // as empty, the same as null.
            if (!(enrollFormItem.getValue() instanceof Long) || enrollFormItem.getValue() == null) {
                value = null;
            } else {
                value = String.valueOf((long)enrollFormItem.getValue());
            }
            String tips = enrollFormItem.getTips();
            mName.setText(enrollFormItem.getName());
            if (value != null) {
                showTextView.setText(value);
            } else {
                showTextView.setText("");
            }
            if (EnrollStringUtil.isEmpty(tips) || isJustShow) {
                showTextView.setHint("");
            } else {
                showTextView.setHint(tips);
            }
            // Same tag guard as the other text rows; each bind adds another watcher and only the
            // one captured for the current position writes.
            mValue.addTextChangedListener(new TextWatcher() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int lastPosition = (int) itemView.getTag();
                    if (lastPosition == position) {
                        String value = s.toString();

                        // Non-blank input is parsed to Long. Text that does not parse, or that
                        // exceeds the range of a long, stores null, as on the number row.
                        if (value.trim().length()>0) {
                            try {
                                enrollFormItem.setValue(Long.parseLong(value.trim()));
                            } catch (NumberFormatException e) {
                                enrollFormItem.setValue(null);
                            }
                        } else {
                            enrollFormItem.setValue(null);
                        }

                    }
                }
            });
            // populate never sets the code field's text; this watcher only copies text from the
            // field to the item, storing null for text EnrollStringUtil.isEmpty accepts.
            mCodeValue.addTextChangedListener(new TextWatcher() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int lastPosition = (int) itemView.getTag();
                    if (lastPosition == position) {
                        String value = s.toString();
                        if (EnrollStringUtil.isEmpty(value)) {
                            enrollFormItem.setPhoneCode(null);
                        } else {
                            enrollFormItem.setPhoneCode(value);
                        }
                    }
                }
            });
        }
    }
    public class EmptyViewHolder extends ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void populate(EnrollFormItem enrollFormItem, int position) {

        }
    }

    /**
     * Returns the live list rather than a copy, so changes made through it are what the rows read.
     */
    public List<EnrollFormItem> getItems() {
        return mEnrollFormItems;
    }

    /**
     * Replaces the list reference; a null list makes getItemCount return 0.
     */
    public void setItems(List<EnrollFormItem> mEnrollFormItems) {
        this.mEnrollFormItems = mEnrollFormItems;
    }

    public void setSettingFiles(List<SettingFile> settingFiles) {
        this.settingFiles = settingFiles;
    }

    /**
     * Callbacks a picture row hands to the outer class through the single-slot fields; each
     * receives the list of URLs the viewer or picker reported.
     */
    interface OnImageDeletedListener {
        void onImageDeleted(List<String> srcUrlList);
    }

    interface OnImageAddListener {
        void onImageAdd(List<String> srcUrlList);
    }

    /**
     * View-type codes returned by getItemViewType; none of them is 0, which is left for input
     * types without a case and becomes the empty row in getViewHolder.
     */
    public static final int INPUT_TEXT = 1;
    public static final int INPUT_TEXT_AREA = 2;
    public static final int INPUT_TEXT_NUMBER = 3;
    public static final int INPUT_TEXT_DATE = 4;
    public static final int INPUT_TEXT_E_MAIL = 5;
    public static final int INPUT_TEXT_RADIO = 6;
    public static final int INPUT_TEXT_CHECKBOX = 7;
    public static final int INPUT_TEXT_SELECT = 8;
    public static final int INPUT_TEXT_PICTURE = 9;
    public static final int INPUT_TEXT_ATTACHMENT = 10;
    public static final int INPUT_TEXT_ADDRESS = 11;
    public static final int INPUT_TEXT_PHONE_CODE = 12;

    /**
     * Forwards the viewer's deletions to the row that opened it last, then clears the slot so a
     * second call without a new click does nothing; with no pending row the list is ignored.
     */
    public void onImageDeleted(List<String> srcUrlList) {
        if (mOnImageDeletedListener != null) {
            mOnImageDeletedListener.onImageDeleted(srcUrlList);
            mOnImageDeletedListener = null;
        }
    }


    /**
     * Forwards picked URLs to the row whose add tile was tapped last, then clears the slot; with
     * no pending row the list is ignored.
     */
    public void onImageAdd(List<String> srcUrlList) {
        if (mOnImageAddListener != null) {
            mOnImageAddListener.onImageAdd(srcUrlList);
            mOnImageAddListener = null;
        }
    }
}
