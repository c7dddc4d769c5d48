package nd.sdp.android.im.sdk.group.verifyStrategy.param.impl;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;

/**
 * The department whose members may join.
 */
public class ParamDepartment implements IParam {
    private String nodeName;

    public String getNodeName() {
        return nodeName;
    }
}
