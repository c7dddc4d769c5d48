package nd.sdp.android.im.core.common.session.impl;

public class AbstractSessionGetter {
}
