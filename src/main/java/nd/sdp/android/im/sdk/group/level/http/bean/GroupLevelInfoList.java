package nd.sdp.android.im.sdk.group.level.http.bean;

public class GroupLevelInfoList {
}
