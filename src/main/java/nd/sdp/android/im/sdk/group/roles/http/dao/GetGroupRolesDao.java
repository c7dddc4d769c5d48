package nd.sdp.android.im.sdk.group.roles.http.dao;

public class GetGroupRolesDao {
}
