package nd.sdp.elearning.autoform.model;

import java.io.Serializable;

/**
 * One level of a picked region (province, city or county): its code and its name, stored in the
 * form's data as {code, txt}.
 */
public class Location implements Serializable {
    private String code;
    private String txt;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return txt;
    }

    public void setText(String text) {
        this.txt = text;
    }
}
