/*
 * JSON body carrying a group notice under the key "content": Jackson maps the field through its
 * annotations, and the IJsonConverter methods write and read the same shape by hand.
 */
package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.IJsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PostGroupNotice implements IJsonConverter {

    @JsonProperty("content")
    private String notice;

    public PostGroupNotice() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * Reads this instance's notice and ignores the object argument.
     */
    @Override
    public String toJson(Object object) {
        // Emits a JSON object holding the notice as a quoted string.
        return "{\"content\":" + JSONObject.quote(notice) + "}";
    }

    @Override
    public Object toObject(String value) {
        PostGroupNotice postGroupNotice = new PostGroupNotice();
        try {
            // A missing "content" key yields an empty string; malformed input is only printed, and
            // the returned object then holds a null notice.
            JSONObject jsonObject = new JSONObject(value);
            String content = jsonObject.optString("content");
            postGroupNotice.setNotice(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postGroupNotice;
    }
}
