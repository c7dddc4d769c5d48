package nd.sdp.elearning.autoform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

import nd.sdp.elearning.autoform.widget.form.FormField;

/**
 * One field of a form as the form service defines it: its type (the name of a widget type, such as
 * "text" or "region"), names, hints, rules, choices and the field linked to it (a date range's
 * end).
 */
public class BizField {
    private String type;
    private String name;
    private String label;
    private String text;
    private String color;
    private String placeholder;
    private String link;
    private boolean required;
    private boolean readonly;
    private boolean hidden;
    private int style;
    @SerializedName("min_view")
    private int minView;
    private boolean present;
    @SerializedName("present_label")
    private String presentLabel;
    @SerializedName("select_data")
    private SelectData selectData;
    private Validators validators;
    private BizField extend;

    /** The widget type this field's type names; null for a type no widget has. */
    public FormField.FieldType getTypeEnum() {
        if (type == null) {
            return null;
        }
        try {
            return FormField.FieldType.valueOf(type.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public boolean isRegion() {
        return getTypeEnum() == FormField.FieldType.REGION;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getLink() {
        return link;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public boolean isHidden() {
        return hidden;
    }

    public int getStyle() {
        return style;
    }

    public int getMinView() {
        return minView;
    }

    public boolean isPresent() {
        return present;
    }

    public String getPresentLabel() {
        return presentLabel;
    }

    public SelectData getSelectData() {
        return selectData;
    }

    public Validators getValidators() {
        return validators;
    }

    public BizField getExtend() {
        return extend;
    }

    /** A field's choices: listed, or fetched from an external dictionary's address. */
    public static class SelectData {
        @SerializedName("external_data")
        private String externalData;
        private List<DictData> datas;

        public String getExternalData() {
            return externalData;
        }

        public List<DictData> getDatas() {
            return datas;
        }

        public void setDatas(List<DictData> datas) {
            this.datas = datas;
        }
    }
}
