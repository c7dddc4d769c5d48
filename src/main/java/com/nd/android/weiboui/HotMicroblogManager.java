/*
 * Fetches hot microblog rankings and top info from the microblog hot service and turns the ranked
 * list into the UI's extended microblog list. getHotMicroblogList makes the service call and
 * passes the result to toMicroblogInfoExtList, which unwraps each ranked entry into its plain
 * microblog before MicroblogExtProxy builds the extended items. The two top-info methods return
 * the service result unchanged.
 */
package com.nd.android.weiboui;

import com.nd.android.weibo.bean.hot.HotMicroblogInfo;
import com.nd.android.weibo.bean.hot.HotMicroblogInfos;
import com.nd.android.weibo.bean.hot.HotWbTopInfos;
import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

public class HotMicroblogManager {

	public HotMicroblogManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Service errors surface as DaoException. A null service response gives null, not an empty
	 * list.
	 */
	public MicroblogInfoExtList getHotMicroblogList(int type, long startTime, int offset, int limit, String scopeType, String scopeId, MicroblogExtOption extOption, long orgId, long virtualOrgId) throws DaoException {
		HotMicroblogInfos hotMicroblogInfos = MicroblogServiceFactory.INSTANCE.getMicroblogHotService().getHotMicroblogInfos(type, startTime, offset, limit, scopeType, scopeId, orgId, virtualOrgId);
		return toMicroblogInfoExtList(extOption, hotMicroblogInfos);
	}

	/**
	 * Keeps the ranking order: entry i of the response becomes item i of the detail list. If the
	 * response has no items list, an empty MicroblogDetailList with neither items nor the finish
	 * flag set is still converted, so the caller gets an extended list that carries only the start
	 * time.
	 */
	private MicroblogInfoExtList toMicroblogInfoExtList(MicroblogExtOption extOption, HotMicroblogInfos hotMicroblogInfos) {
		if (hotMicroblogInfos == null) {
			return null;
		}

		MicroblogDetailList extList = new MicroblogDetailList();
			List<HotMicroblogInfo> hotMbInfoList = hotMicroblogInfos.getItems();
			if (hotMbInfoList != null) {
				List<MicroblogInfo> microblogInfos = new ArrayList<>();
				for (HotMicroblogInfo hotMicroblogInfo : hotMbInfoList) {
					microblogInfos.add(hotMicroblogInfo.getMicroblogInfo());
				}

				extList.setItems(microblogInfos);
				extList.setIsFinished(hotMicroblogInfos.isFinish());
			}


		MicroblogInfoExtList list = MicroblogExtProxy.toInfoExtList(extList, extOption);
		// The start time is taken from the response, not from the startTime argument of the
		// request.
		list.setStartTime(hotMicroblogInfos.getStartTime());
		return list;
	}

	public HotWbTopInfos getHotTopInfo(long orgId, long virtualOrgId) throws DaoException {
		return MicroblogServiceFactory.INSTANCE.getMicroblogHotService().getTopInfo(orgId, virtualOrgId);
	}

	/**
	 * Same as getHotTopInfo, but narrowed to a scope type and id.
	 */
	public HotWbTopInfos getHotTopInfoByScope(String scopeType, String scopeId, long orgId, long virtualOrgId) throws DaoException {
		return MicroblogServiceFactory.INSTANCE.getMicroblogHotService().getTopInfo(scopeType, scopeId, orgId, virtualOrgId);
	}
}
