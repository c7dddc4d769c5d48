package nd.sdp.android.im.sdk.group.recommend.dao;

public class JoinRecommendGroupDao {
}
