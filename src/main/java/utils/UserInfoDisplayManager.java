package utils;

import android.widget.TextView;

import com.nd.sdp.cq.commonres.user.UserAdapterHelper;

/**
 * Shows a user's display name, found by uid, in a text view (the forum search's post rows).
 */
public final class UserInfoDisplayManager {
    private static final UserInfoDisplayManager INSTANCE = new UserInfoDisplayManager();

    public static UserInfoDisplayManager getInstance() {
        return INSTANCE;
    }

    public void displayUserName(TextView view, long uid) {
        UserAdapterHelper.displayUser(uid, view);
    }
}
