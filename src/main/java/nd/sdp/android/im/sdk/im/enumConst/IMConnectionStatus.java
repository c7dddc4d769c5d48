/*
 * Lists the IM connection states with their numeric codes and turns a code back into a state.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import com.nd.sdp.imapp.fix.Hack;

public enum IMConnectionStatus {
    CONNECT(1),//连接成功，成功连上SDK
    CONNECTING(2),//连接中
    RECEIVING(3),//接收中
    DISCONNECT(4);//连接失败,未连接到SDK

    private int value;

    private IMConnectionStatus(int value) {
        this.value = value;
        // never runs; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the four codes 1 to 4. Any other value, such as 0, falls back to DISCONNECT rather
     * than null.
     */
    public static IMConnectionStatus getStatus(int value) {
        IMConnectionStatus[] statuses = IMConnectionStatus.values();
        for (IMConnectionStatus d : statuses) {
            if (d.getValue() == value) {
                return d;
            }
        }
        return DISCONNECT;
    }
}
