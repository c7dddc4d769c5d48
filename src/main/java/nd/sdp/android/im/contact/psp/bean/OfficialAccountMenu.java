package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A button of an official account's menu: its name, type (click, view), key or address, and its sub-buttons.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficialAccountMenu {
    @JsonProperty("name")
    private String name;
    @JsonProperty("type")
    private String type;
    @JsonProperty("key")
    private String key;
    @JsonProperty("url")
    private String url;
    @JsonProperty("sub_button")
    private List<OfficialAccountMenu> sub_buttons;

    public OfficialAccountMenu() {
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public List<OfficialAccountMenu> getSub_buttons() {
        return sub_buttons;
    }
}
