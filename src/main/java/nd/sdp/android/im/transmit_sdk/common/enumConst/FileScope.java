/*
 * Maps stored scope codes to file visibility: 0 is PRIVATE and 1 is PUBLIC. getScope returns
 * PRIVATE for any other code, so for example getScope(7) gives PRIVATE.
 */
package nd.sdp.android.im.transmit_sdk.common.enumConst;

import com.nd.sdp.imapp.fix.Hack;

public enum FileScope {
    /** 当前是私有文件 */
    PRIVATE(0),
    /** 当前是公共文件 */
    PUBLIC(1);
    private int mValue;
    FileScope(int value) {
        mValue = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 返回当前值对应的 {@link FileScope}
     */
    public static FileScope getScope(int value) {
        for (FileScope scope : values()) {
            if (scope.mValue == value) {
                return scope;
            }
        }
        return PRIVATE;
    }
    public int getValue(){
        return mValue;
    }
}
