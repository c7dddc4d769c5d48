/*
 * Names the control signals carried in control messages and maps their wire strings back to
 * constants with a case-insensitive lookup.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

public enum ControlType {
    TYPING("TYPING"),         //正在写...
    /**
     * Some wire strings differ from the constant names, such as "SHAKE_WINDOW" and
     * "BURN_AFTER_READ". Lookups must therefore use getString, not name().
     */
    SHAKING("SHAKE_WINDOW"),        //窗口抖动震动
    BURN("BURN_AFTER_READ"),              //阅后即焚
    RECALL_MESSAGE("RECALL_MESSAGE"),    //撤回消息
    UPLOAD_TO_SERVER("UPLOAD_TO_SERVER"), //先发描述，再传内容
    UPLOAD_TO_SERVER_RESPOND("UPLOAD_TO_SERVER_RESPOND"),
    FORCE_OFF_LINE("FORCE_OFF_LINE");     //强制退出

    private String string;
    ControlType(@NonNull String string) {
        this.string = string;
        // never runs; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Matching ignores case, so "typing" finds TYPING. An unmatched type, or null
     * (equalsIgnoreCase(null) is false), returns null, and callers must check for it.
     */
    public static ControlType getControlType(String type){
        for (ControlType s : ControlType.values()) {
            if (s.getString().equalsIgnoreCase(type)){
                return s;
            }
        }

        return null;
    }

    public String getString() {
        return string;
    }
}
