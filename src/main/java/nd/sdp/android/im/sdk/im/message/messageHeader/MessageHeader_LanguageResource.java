/*
 * Parses a JSON object of resource parameters into a map from key to text, and collects the
 * distinct numeric ids written as #digits# inside those texts. setValue rebuilds both collections
 * for each non-null value, and collectResIds fills the id list while the map is being filled. The
 * getters hand out the live collections.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息体资源头
 */
public class MessageHeader_LanguageResource extends BaseMessageHeader{
    public static final String KEY_LANGUAGE_RESOURCE = "Language-Parameter";

    private Map<String, String> resourceMap = new HashMap<>();
    private List<String> resIds = new ArrayList<>();

    public MessageHeader_LanguageResource() {
        mKey = KEY_LANGUAGE_RESOURCE;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);

        // A null value keeps the previous map and ids. A non-null value clears both first, so
        // malformed JSON, which throws in the JSONObject constructor, leaves them empty.
        if (value != null) {
            resourceMap.clear();
            resIds.clear();
            try {
                JSONObject object = new JSONObject(value);
                Iterator it = object.keys();
                Object key = null;
                String str = null;
                while (it.hasNext()) {
                    key = it.next();
                    // optString turns a non-string value into its text form, so numbers and nested
                    // objects are scanned for ids as well.
                    str = object.optString(key.toString());
                    resourceMap.put(key.toString(), str);
                    collectResIds(str);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getHeaderString() {
        return mValue;
    }

    /**
     * Adds ids in order of first appearance and skips repeats. For example, "#12# then #7# and
     * #12#" adds "12" and "7". Digits not enclosed by hash marks on both sides are ignored.
     */
    private void collectResIds(String str) {
        Pattern p = Pattern.compile("\\#(\\d+)\\#");
        Matcher m = p.matcher(str);
        while (m.find()) {
            String id = m.group(1);
            if (!resIds.contains(id)) {
                resIds.add(id);
            }
        }
    }

    public Map<String, String> getResourceMap() {
        return resourceMap;
    }

    public List<String> getResIds() {
        return resIds;
    }
}
