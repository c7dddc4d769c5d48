package utils.ListenerUtils;

/**
 * Told when a login that a social page asked for ends.
 */
public interface ISocialLoginListener {
    void onLogin();

    void onLoginCancel();
}
