/*
 * A serializable policy that supplies the document type, task filter and user id used when
 * recording a user's study.
 */
package com.nd.hy.android.lesson.core.views.common;

import com.nd.sdp.ele.android.reader.core.model.Document;

import java.io.Serializable;

public interface IUserRecordPolicy extends Serializable {
    
    /**
     * 文档类别
     */
    Document.Type getDocType();
    
    /**
     * 任务过滤条件
     */
    String getTaskFilter();
    
    /**
     * 用户ID
     */
    String getUserId();
}
