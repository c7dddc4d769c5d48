/*
 * Builds one row view per form field and defines what every row shares. The static of method
 * switches on the field type, constructs the matching subclass and calls its setField; for the
 * four choice types it also attaches a picker. Each subclass constructor inflates a layout and
 * fills whichever shared view fields that layout has, leaving the rest null. setField then binds
 * the field and links field.view back to the row. The base class supplies label formatting, a
 * one-time capture of the original value, and do-nothing defaults for onResult and checkValue that
 * subclasses may override.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nd.sdp.elearning.autoform.widget.attachment.Attachment;

public abstract class FormFieldView extends LinearLayout {

    @SuppressWarnings("WeakerAccess")
    public static interface IFormFieldViewCallback {
        @SuppressWarnings("unused")
        public void push(String key, Object value);
    }

    /**
     * The %1$s slot receives the label, so a required "Name" becomes a coloured asterisk, a space,
     * then "Name"; setLabel uses this pattern only when field.isRequired() is true.
     */
    public static final String REQUIRED_LABEL = "<font color=\"#f43531\">*</font> %1$s";

    /**
     * These view fields stay null in subclasses whose layout lacks them, so shared code such as
     * setLabel must null-check them.
     */
    TextView tvLabel;
    ImageView ivMore;

    EditText etText;
    TextView tvText;
    TextView tvTip;

    Attachment attachment;
    View vLine;

    FormField field;

    /**
     * Package-private, so only classes in this package, including the anonymous fallback in of,
     * can construct a row.
     */
    FormFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static FormFieldView of(@NonNull Context context, @NonNull FormField f) {
        switch (f.type) {

            case HEAD:// 标题项
                return new FormFieldViewHead(context).setField(f);

            case TEXT:// 单行文本
                return new FormFieldViewInput(context).setField(f);

            case TEXTAREA:// 多行文本
                return new FormFieldViewText(context).setField(f);

            case PASSWORD:// 密码
                return new FormFieldViewPassword(context).setField(f);

            case RADIO:// 单选
                return new FormFieldViewRadio(context).setField(f);

            case CHECKBOX:// 多选
                return new FormFieldViewCheckBox(context).setField(f);

            case NEWCHECKBOX:// 多选（换行）
                return new FormFieldViewNewLineCheckBox(context).setField(f);

            case SELECT:// 下拉选择
                    // setField on FormFieldViewClick returns FormFieldViewClick, which lets
                    // setPicker be chained here; the picker is therefore attached after the row
                    // has already been bound.
                    return new FormFieldViewClick(context).setField(f).setPicker(new FormFieldPickerSelect(context, f));

            case PICKER:// 自定义选择
                return new FormFieldViewClick(context).setField(f).setPicker(new FormFieldPickerList(context, f));

            case DATE:// 日期选择
                return new FormFieldViewClick(context).setField(f).setPicker(new FormFieldPickerDate(context, f));

            case REGION:// 地区选择
                return new FormFieldViewClick(context).setField(f).setPicker(new FormFieldPickerRegion(context, f));

            case UPLOAD:// 上传
                return new FormFieldViewUpload(context).setField(f);

            case LABEL:// 普通标签
                return new FormFieldViewLabel(context).setField(f);

            case LINK:// 链接
                return new FormFieldViewLink(context).setField(f);

            case AGREE:// 同意责任类型
                return new FormFieldViewAgree(context).setField(f);

            case IDCARD:// 身份证类型
                return new FormFieldViewIdcard(context).setField(f);

            case SWITCH:// 开关
                return new FormFieldViewSwitch(context).setField(f);

            case MULTITAG:// 多标签
                return new FormFieldViewMultiTag(context).setField(f);

            case SINGLETAG:// 单标签
                return new FormFieldSingleTag(context).setField(f);

            default:
                // Unknown types get an empty row with no layout that only keeps the field, so of
                // never returns null.
                return new FormFieldView(context, null, 0) {
                    @Override
                    public FormFieldView setField(FormField f) {
                        field = f;
                        return this;
                    }
                };
        }
    }

    /**
     * Implementations store the field, bind it to their views and return this so of can return the
     * call directly.
     */
    abstract FormFieldView setField(FormField field);

    /**
     * Default ignores activity results; FormFieldViewClick forwards them to its picker.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {

    }

    protected void setLabel() {
        if (tvLabel == null || field == null) {
            return;
        }
        // A null or empty label is written back as "", so String.format never inserts the text
        // "null" and later readers of field.label see a non-null string.
        if (TextUtils.isEmpty(field.label)) {
            field.label = "";
        }
        CharSequence label;
        if (field.isRequired()) {
            // From API 24 (N) the two-argument fromHtml is called with legacy mode; older releases
            // only offer the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                label = Html.fromHtml(String.format(REQUIRED_LABEL, field.label), Html.FROM_HTML_MODE_LEGACY);
            } else {
                label = Html.fromHtml(String.format(REQUIRED_LABEL, field.label));
            }
        } else {
            label = field.label;
        }
        tvLabel.setText(label);

    }

    /**
     * Stays true until an origin is captured, so refreshOriginValue records only the first value
     * bound to this view.
     */
    private boolean mIsFirstInit = true;


    /**
     * Copies the value reference into originValue on the first call with a field and does nothing
     * on later calls, so binding the same row again keeps the first origin; if field is still
     * null, the flag stays set and a later call can still capture.
     */
    protected void refreshOriginValue() {
        if (mIsFirstInit && field != null) {
            field.originValue = field.value;
            mIsFirstInit = false;
        }
    }


    public String checkValue() {
        return null;//检查输入值，返回验证错误信息,没有错误返回null
    }


}
