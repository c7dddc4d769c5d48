package nd.sdp.android.im.sdk.group.verifyStrategy.param.impl;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;

/**
 * The group's join password, of a fixed number of digits.
 */
public class ParamPasswd implements IParam {
    private String password;
    private int passLength;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPassLength() {
        return passLength;
    }
}
