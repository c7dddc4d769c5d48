/*
 * Describes one form item: its type, label, text, options, current and original value, display
 * flags and the view bound to it. Setters return the same object so calls can be chained after
 * of(type). A view's setField reads these fields and writes itself back into view, and pickers in
 * this package write value and text directly. The original value is the baseline for
 * checkIfChanged, so set it to the loaded value before the user edits.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Collection;

import nd.sdp.elearning.autoform.TheComponent;
import nd.sdp.elearning.autoform.model.Validators;
import nd.sdp.elearning.autoform.uitl.CollectionUtils;

/**
 * 表单项的抽象实体
 */

public class FormField {

    /**
     * 验证器
     */
    Validators validator;
    /**
     * 标签
     */
    String label;
    /**
     * 展示文字
     */
    String text;
    /**
     * 展示字体颜色
     */
    int textColor;
    /**
     * 提示字段
     */
    String hint;
    /**
     * 字段name，标识字段
     */
    String name;
    /**
     * 字段value,可以任意类型，存储undo态的值
     */
    Object originValue;
    /**
     * 字段value,可以任意类型，该字段是当前的实时值
     */
    Object value;

    /**
     * Called by the list and region pickers just before they open their picker screen.
     */
    OnFocusListener focusListener;
    /**
     * 字段对应的view
     */
    FormFieldView view;

    /**
     * 可选的values
     */
    String[] values;
    /**
     * 可选的texts
     */
    String[] texts;
    /**
     * 子元素
     */
    FormField child;
    /**
     * 是否需要底部分割线
     */
    boolean drawLine = true;
    /**
     * 是否必填
     */
    boolean required;
    /**
     * 是否只读
     */
    boolean readonly;

    /**
     * label的颜色
     */
    int labelColor;
    /**
     * 日期类型
     */
    int dateType;

    /**
     * A value of 0 means no background is applied; the single-tag view only sets the background
     * when this is non-zero.
     */
    int bgColor;
    /**
     * 组件类型
     */
    FieldType type;
    /**
     * Stored and returned as is by the page-context getter and setter.
     */
    Object context;

    /**
     * 是否展示至今按钮
     */
    boolean presentShow = false;
    /**
     * 至今按钮的文字
     */
    String presentString;

    /**
     * 构造表单item
     */
    private FormField(FieldType type) {
        this.type = type;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 构造一个表单项
     *
     * @param type 类型
     * @return FormField
     */
    public static FormField of(FieldType type) {
        return new FormField(type);
    }

    public Object getPageContext() {
        return context;
    }

    public FormField setPageContext(Object context) {
        this.context = context;
        return this;
    }

    /**
     * 是否改变了
     */
    public boolean checkIfChanged() {
        // Same reference, including both null, counts as unchanged.
        if (originValue == value) {
            return false;
        }
        // A null original and an empty collection as the new value count as equal.
        if (originValue == null && value != null) {
            if (value instanceof Collection) {
                if (((Collection) value).size() == 0) {
                    return false;
                }
            }
        }
        if (value == null && originValue != null) {
            if (originValue instanceof Collection) {
                if (((Collection) originValue).size() == 0) {
                    return false;
                }
            }
        }
        // An empty string and null count as equal in either direction, so clearing a text that was
        // never set is not a change.
        if ("".equals(originValue) && value == null) {
            return false;
        }
        if ("".equals(value) && originValue == null) {
            return false;
        }

        // Any pair still holding one null is a change, for example original null and value "a"
        // returns true.
        if (originValue == null || value == null) {
            return true;
        } else {
            // Two collections are compared with CollectionUtils.compare, and any other pair uses
            // equals on the original value.
            if (originValue instanceof Collection && value instanceof Collection) {
                return !CollectionUtils.compare((Collection) originValue, (Collection) value);
            } else {
                return !originValue.equals(value);
            }
        }
    }

    public FieldType getType() {
        return type;
    }

    public FormField setName(String name) {
        this.name = name;
        return this;
    }

    public FormField setValue(Object value) {
        return setValue(value, false);
    }

    /**
     * When focusRefreshView is true and a view is bound, setField rebinds the view so it shows the
     * new value. Otherwise only the field changes.
     */
    public FormField setValue(Object value, boolean focusRefreshView) {
        this.value = value;
        if (focusRefreshView && view != null) {
            view.setField(this);
        }
        return this;
    }

    /**
     * This is the baseline that checkIfChanged compares value against.
     */
    public FormField setOriginValue(Object value) {
        this.originValue = value;
        return this;
    }

    public FormField setRequired(boolean required) {
        this.required = required;
        return this;
    }

    public FormField setReadOnly(boolean readonly) {
        this.readonly = readonly;
        return this;
    }

    public int getDateType() {
        return dateType;
    }

    public FormField setValuesAndTexts(String[] values, String[] texts) {
        this.values = values;
        this.texts = texts;
        return this;
    }

    public FormField setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public FormField setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getLabel() {
        // Never returns null, so callers can show it directly.
        return TextUtils.isEmpty(label) ? "" : label;
    }

    public FormField setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        return this;
    }

    public FormField setText(String text) {
        this.text = text;
        return this;
    }

    public FormField setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public FormField setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public FormField setDateType(int dateType) {
        this.dateType = dateType;
        return this;
    }

    public FormField setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
        return this;
    }

    public FormField setFocusListener(OnFocusListener focusListener) {
        this.focusListener = focusListener;
        return this;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return this.value;
    }

    public boolean isRequired() {
        return this.required;
    }

    public FormFieldView getView() {
        return view;
    }

    public OnFocusListener getFocusListener() {
        return focusListener;
    }

    /**
     * Returned by getSelectIndex when value matches no option.
     */
    public static final int SELECT_NONE = -1;

    /**
     * 获得当前选中项
     */
    int getSelectIndex() {
        // Searches values and returns the first index whose entry equals value. For example,
        // values {"a","b"} with value "b" gives 1. A null value or a null values array gives
        // SELECT_NONE.
        if (this.values != null) {
            for (int i = 0; i < this.values.length; i++) {
                if (this.values[i] != null && this.values[i].equals(value)) {
                    return i;
                }
            }
            return SELECT_NONE;
        } else {
            return SELECT_NONE;
        }
    }

    /**
     * 根据当前选择项获取文本
     */
    public String getSelectText() {
        // Reads texts at the index matched in values, so texts must be parallel to values. It
        // returns "" when texts is null or nothing is selected.
        if (texts == null)
            return "";
        int index = getSelectIndex();
        if (index == SELECT_NONE)
            return "";
        else
            return texts[index];
    }

    public Validators getValidator() {
        return validator;
    }

    public FormField getChild() {
        return child;
    }

    public void setChild(FormField child) {
        this.child = child;
    }

    public FormField setValidator(Validators validator) {
        this.validator = validator;
        return this;
    }

    /**
     * 设置presentString
     *
     * @param presentString 设置显示的字符，为空时取默认资源字符串
     * @return 表单item
     */
    public FormField setPresentString(String presentString) {
        this.presentString = presentString;
        return this;
    }

    public String getPresentString() {
        // An empty or null presentString falls back to the autoform_present resource, read through
        // the static TheComponent.sContext.
        return TextUtils.isEmpty(presentString) ? TheComponent.sContext.getResources().getString(R.string.autoform_present) : presentString;
    }

    /**
     * 设置是否有至今按钮
     *
     * @param presentShow default false
     */
    public FormField setPresentShow(boolean presentShow) {
        this.presentShow = presentShow;
        return this;
    }

    public boolean isPresentShow() {
        return presentShow;
    }

    /**
     * Kind of form item, read through getType.
     */
    public enum FieldType {
        HEAD,
        HIDDEN,
        TEXT,
        TEXTAREA,
        PASSWORD,
        RADIO,
        CHECKBOX,
        SELECT,
        PICKER,
        DATE,
        REGION,
        UPLOAD,
        LABEL,
        LINK,
        AGREE,
        IDCARD,
        SWITCH,
        NEWCHECKBOX,
        SINGLETAG,
        MULTITAG,
        UNKNOWN;

        FieldType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Called with the field that is about to receive input.
     */
    public interface OnFocusListener {
        void onFocus(FormField field);
    }
}
