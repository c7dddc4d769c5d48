package nd.sdp.android.im.sdk.group.level;

import android.content.Context;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import rx.Observable;

/**
 * The levels of groups: their settings and whether the function is on.
 */
public interface IGroupLevelFunction {
    void updateAllGroupLevelInfo(Context context, GroupOperator operator);
    Observable<GroupLevelInfo> getGroupLevelByID(Context context, int levelID);
    Observable<Boolean> isEnable();
    void logout();
    void addFunctionChangedListener(IGroupLevelFunctionListener listener);
    void removeFunctionChangedListener(IGroupLevelFunctionListener listener);
}
