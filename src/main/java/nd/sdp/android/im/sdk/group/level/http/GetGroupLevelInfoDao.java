package nd.sdp.android.im.sdk.group.level.http;

public class GetGroupLevelInfoDao {
}
