package nd.sdp.android.im.sdk.group.enumConst;

/**
 * Where and how MyGroups.searchGroup looks for groups: on the server by group number or by name,
 * or in the local database among groups, discussions or department groups.
 */
public enum GroupSearchType {
    GroupSearchByNum,
    GroupSearchByName,
    GroupSearchByLocal,
    DiscussionSearchByLocal,
    DepartmentSearchByLocal
}
