/*
 * Converts between SDK data shapes in two independent static helpers. One builds a CommonDbEntity
 * database row from an IEntityBean. The other maps a download manager's state onto the transfer
 * status enum.
 */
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
	 * Copies every bean field one to one and adds the tenant ID and load flag, which the bean
	 * lacks; times stay as the bean's strings, and a null bean throws NullPointerException.
	 */
	public static CommonDbEntity genFromBean(IEntityBean pBean, long pTenantID, int pLoadDataSucced) {
		CommonDbEntity entity = new CommonDbEntity();
		entity.setTenantID(pTenantID);
		entity.setParentID(pBean.getParentID());
		entity.setEntityID(pBean.getEntityID());
		entity.setName(pBean.getName());
		entity.setDirFlag(pBean.getDirFlag());
		entity.setCreateTime(pBean.getCreateTime());
		entity.setUpdateTime(pBean.getUpdateTime());
		entity.setFileSize(pBean.getFileSize());
		entity.setDentryID(pBean.getDentryID());
		entity.setFileType(pBean.getFileType());
		entity.setMd5(pBean.getMd5());
		entity.setSecretFlag(pBean.getSecretFlag());
		entity.setTopFlag(pBean.getTopFlag());
		entity.setMime(pBean.getMime());
		entity.setOwnerID(pBean.getOwnerID());
		entity.setLoadDataSucced(pLoadDataSucced);
		return entity;
	}

	/**
	 * Null info maps to STOP; CANCEL and PAUSING both map to PAUSE, so a cancelled download reads
	 * as resumable. DOWNLOADING maps to TRANSMITTING, ERROR to FAIL, FINISHED to SUCCESS, and any
	 * other state to STOP.
	 */
	public static TransmitStatus convertStatus(IDownloadInfo pDownloadInfo) {
		TransmitStatus status;
		if (pDownloadInfo == null) {
			status = TransmitStatus.STOP;
		} else {
			if (pDownloadInfo.getState() == State.CANCEL
					|| pDownloadInfo.getState() == State.PAUSING) {
				status = TransmitStatus.PAUSE;
			} else {
				if (pDownloadInfo.getState() == State.DOWNLOADING) {
					status = TransmitStatus.TRANSMITTING;
				} else if (pDownloadInfo.getState() == State.ERROR) {
					status = TransmitStatus.FAIL;
				} else if (pDownloadInfo.getState() == State.FINISHED) {
					status = TransmitStatus.SUCCESS;
				} else {
					status = TransmitStatus.STOP;
				}
			}
		}
		return status;
	}
}
