package nd.sdp.android.im.sdk.group.level;

/**
 * Hears when the group level function is switched on or off.
 */
public interface IGroupLevelFunctionListener {
    void onLevelFunctionChanged(boolean enabled);
}
