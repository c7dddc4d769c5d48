package com.nd.android.weiboui;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.service.IMicroblogTimeLineService;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.fragment.microblogList.MicroblogListParam;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * A page of a scope's timeline, ready for display: the list branch of the scope picks the timeline
 * (2 the users followed, 4 a topic, 13 the handpicked ones, else the square or one of its circles),
 * the list's cursor picks the page, and the option what is loaded besides the microblogs.
 */
public class MicroblogTimeLineServiceExt {

    public MicroblogInfoExtList getMicroblogList(MicroblogScope scope, MicroblogListParam param, long startTime,
                                                 MicroblogExtOption extOption, long orgId, long vOrgId)
            throws DaoException {
        IMicroblogTimeLineService service = MicroblogServiceFactory.INSTANCE.getMicroblogTimeLineService();
        long maxMid = param.minTime == Long.MAX_VALUE || param.minTime < 0 ? 0 : param.minTime;
        int size = param.pageSize;
        MicroblogDetailList list;
        switch (scope.branch) {
            case 2:
                list = service.getFollowUserMicroblogList(maxMid, 0, size, true, false, orgId, vOrgId);
                break;
            case 3:
                list = service.getUserMicroblogList(param.getUid(), maxMid, size, true, orgId, vOrgId);
                break;
            case 4:
                list = service.getTopicMicroblogList(scope, String.valueOf(param.extraParam), maxMid, size, true,
                        orgId, vOrgId);
                break;
            case 13:
                list = service.getHandpickMicroblogList(param.pageIndex, size, true, scope.scopeType, scope.scopeId,
                        orgId, vOrgId);
                break;
            default:
                list = scope.isPublicScope()
                        ? service.getSquareMicroblogListBySquare(maxMid, size, true, orgId, vOrgId)
                        : service.getSquareMicroblogListByScope(scope.scopeId, maxMid, size, true, orgId, vOrgId);
        }
        return list == null ? null : MicroblogExtProxy.toInfoExtList(list, extOption);
    }

    /** The microblogs of the square's other partitions that lead a fresh public list. */
    public MicroblogInfoExtList getPartitionMicroblogList(MicroblogExtOption extOption) throws DaoException {
        MicroblogDetailList list = MicroblogServiceFactory.INSTANCE.getMicroblogTimeLineService()
                .getSquareTopicTopMicroblogList();
        return list == null ? null : MicroblogExtProxy.toInfoExtList(list, extOption);
    }
}
