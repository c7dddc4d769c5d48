package nd.sdp.android.im.sdk.group.level.Dispatch;

public class DispatchGroupLevelUpgrade {
}
