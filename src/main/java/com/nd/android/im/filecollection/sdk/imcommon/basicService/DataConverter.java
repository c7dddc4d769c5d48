package com.nd.android.im.filecollection.sdk.imcommon.basicService;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.CommonDbEntity;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;

public class DataConverter {
	public DataConverter() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Copies every bean field into a database row and adds the tenant and load flag, which the
	 * bean does not carry.
	 */
	public static CommonDbEntity genFromBean(IEntityBean pBean, long pTenantID, int pLoadDataSucced) {
		CommonDbEntity temp = new CommonDbEntity();
		temp.setTenantID(pTenantID);
		temp.setParentID(pBean.getParentID());
		temp.setEntityID(pBean.getEntityID());
		temp.setName(pBean.getName());
		temp.setDirFlag(pBean.getDirFlag());
		temp.setCreateTime(pBean.getCreateTime());
		temp.setUpdateTime(pBean.getUpdateTime());
		temp.setFileSize(pBean.getFileSize());
		temp.setDentryID(pBean.getDentryID());
		temp.setFileType(pBean.getFileType());
		temp.setMd5(pBean.getMd5());
		temp.setSecretFlag(pBean.getSecretFlag());
		temp.setTopFlag(pBean.getTopFlag());
		temp.setMime(pBean.getMime());
		temp.setOwnerID(pBean.getOwnerID());
		temp.setLoadDataSucced(pLoadDataSucced);
		return temp;
	}

	/**
	 * A null download info maps to STOP, as does any state not listed.
	 */
	public static TransmitStatus convertStatus(IDownloadInfo pDownloadInfo) {
		TransmitStatus temp;
		if (pDownloadInfo == null) {
			temp = TransmitStatus.STOP;
		} else {
			// Cancelled and pausing downloads both show as PAUSE, so a cancelled task is treated
			// as resumable.
			if (pDownloadInfo.getState() == State.CANCEL
					|| pDownloadInfo.getState() == State.PAUSING) {
				temp = TransmitStatus.PAUSE;
			} else {
				if (pDownloadInfo.getState() == State.DOWNLOADING) {
					temp = TransmitStatus.TRANSMITTING;
				} else if (pDownloadInfo.getState() == State.ERROR) {
					temp = TransmitStatus.FAIL;
				} else if (pDownloadInfo.getState() == State.FINISHED) {
					temp = TransmitStatus.SUCCESS;
				} else {
					temp = TransmitStatus.STOP;
				}
			}
		}
		return temp;
	}
}
