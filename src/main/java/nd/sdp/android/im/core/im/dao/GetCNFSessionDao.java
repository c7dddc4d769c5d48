package nd.sdp.android.im.core.im.dao;

public class GetCNFSessionDao {
}
