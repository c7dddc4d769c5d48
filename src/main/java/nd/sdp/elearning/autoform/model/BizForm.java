package nd.sdp.elearning.autoform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A form as the form service defines it: its title, the submit button's text and its fields.
 */
public class BizForm {
    private String title;
    private String button;
    @SerializedName("layout_settings")
    private LayoutSettings layoutSettings;

    public String getTitle() {
        return title;
    }

    public String getButton() {
        return button;
    }

    public LayoutSettings getLayoutSettings() {
        return layoutSettings;
    }

    public static class LayoutSettings {
        @SerializedName("biz_fields")
        private List<BizField> bizFields;

        public List<BizField> getBizFields() {
            return bizFields;
        }
    }
}
