/*
 * Converts between the remind record received over HTTP and the row stored in the remind table,
 * sharing one lazily built Jackson mapper. getFromBean copies the indexed fields into columns and
 * also stores the whole bean as JSON raw data; getFromEntity ignores the columns and rebuilds the
 * bean only from that JSON.
 */
package com.nd.android.im.remind.sdk.basicService.dao.converter;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.domainModel.local.RemindStickType;

public class RemindDataConverter {
    /**
     * Created on first use by getMapper and set to skip JSON properties that RemindBean does not
     * declare, so raw data with extra fields still parses.
     */
    public static ObjectMapper mMapper = null;

    private static ObjectMapper getMapper() {
        if (mMapper == null) {
            mMapper = new ObjectMapper();
            mMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }
        return mMapper;
    }

    public static RemindEntity getFromBean(RemindBean pBean) {
        RemindEntity entity = null;
        try {
            entity = new RemindEntity();
            entity.setBizCode(pBean.getBizCode());
            entity.setRemindID(pBean.getRemindID());
            entity.setReceiver(pBean.getReceiver());
            entity.setSender(pBean.getSender());
            entity.setTitle(pBean.getTitle());
            entity.setCreateTime(pBean.getCreateTime());
            entity.setUpdateTime(pBean.getUpdateTime());
            entity.setRemindTime(pBean.getRemindTime());
            entity.setStatus(pBean.getStatus());
            // The stick type is always set to the Local value, whatever the bean holds.
            entity.setStickType(RemindStickType.Local.getValue());
            // 序列化原始数据
            String data = getMapper().writeValueAsString(pBean);
            entity.setRawData(data);
        } catch (Exception pE) {
            ThrowableExtension.printStackTrace(pE);
            // Any failure, including in serialization, yields null rather than a half-filled
            // entity.
            entity = null;
        }
        return entity;
    }

    public static RemindBean getFromEntity(RemindEntity pEntity) {
        RemindBean bean = null;
        try {
            bean = getMapper().readValue(pEntity.getRawData(), RemindBean.class);
        } catch (Exception pE) {
            ThrowableExtension.printStackTrace(pE);
        }
        // Null when the raw data cannot be parsed into a RemindBean.
        return bean;
    }
}
