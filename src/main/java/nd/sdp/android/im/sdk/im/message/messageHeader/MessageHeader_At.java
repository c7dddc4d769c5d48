/*
 * Holds the user ids a message mentions and whether the current user is among them. setValue
 * parses incoming text into atUids and atMe, and setAtUids sets them directly. getHeaderString
 * joins atUids back into comma-separated text.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

/**
 *  @用户Key
 */
public class MessageHeader_At extends BaseMessageHeader {

    public static final String KEY = "Content-At";
    /**
     * 当前的数据若是@所有，那么混合数据中仅有一个成员时为“all”；
     */
    private String[] atUids;


    public MessageHeader_At() {
        mKey = KEY;
        mIsAddOnSend = true;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private boolean atMe = false;

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // Null or empty text leaves atUids and atMe as they were. The text "all", in any case,
        // becomes the single entry "all" and sets atMe. Any other text is split on commas, and
        // atMe is set if some id equals the current user uri ignoring case. For example, "u1,u2"
        // with current uri "u2" gives {"u1","u2"} and atMe true.
        if (!TextUtils.isEmpty(value)) {
            if(value.equalsIgnoreCase("all")){
                atMe = true;
                atUids = new String[1];
                atUids[0] = "all";
            }else {
                atUids = value.split(",");
                for (String uid : atUids) {
                    if (uid != null && uid.equalsIgnoreCase(IMSDKGlobalVariable.getCurrentUri())) {
                        atMe = true;
                        break;
                    }
                }
            }
        }
    }

    public String[] getAtUids() {
        return atUids;
    }

    public void setAtUids(String[] atUids) {
        this.atUids = atUids;
        // The array must not be null. Only a leading "all" sets atMe here; the ids are not
        // compared with the current user.
        if(this.atUids.length > 0 && "all".equalsIgnoreCase(this.atUids[0])){
            atMe = true;
        }
    }

    @Override
    public String getHeaderString() {
        // A missing or empty list gives null, and a leading "all" gives just "all" whatever
        // follows it. Otherwise the ids are joined with commas, so {"a","b"} gives "a,b".
        if(atUids == null || atUids.length <= 0)return null;
        if("all".equalsIgnoreCase(atUids[0])){
            return "all";
        }
        StringBuilder builder = new StringBuilder();
        for (int i=0;i<atUids.length;i++) {
            if(i > 0)builder.append(",");
            builder.append(atUids[i]);

        }
        return builder.toString();
    }

    public boolean isAtMe(){
        return atMe;
    }
}
