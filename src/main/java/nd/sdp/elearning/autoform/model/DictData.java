package nd.sdp.elearning.autoform.model;

import java.io.Serializable;

/**
 * One entry of a field's choices: the label shown and the value stored.
 */
public class DictData implements Serializable {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
