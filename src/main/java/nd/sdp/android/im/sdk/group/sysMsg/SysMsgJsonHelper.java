package nd.sdp.android.im.sdk.group.sysMsg;

public class SysMsgJsonHelper {
}
