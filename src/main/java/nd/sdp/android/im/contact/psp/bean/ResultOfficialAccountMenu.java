package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The menu of an official account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultOfficialAccountMenu {
    @JsonProperty("button")
    private List<OfficialAccountMenu> buttons;

    public ResultOfficialAccountMenu() {
    }

    public List<OfficialAccountMenu> getButtons() {
        return buttons;
    }
}
