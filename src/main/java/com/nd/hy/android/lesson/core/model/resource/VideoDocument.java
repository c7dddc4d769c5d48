/*
 * Links a video to a document. It keeps both ids, the DocumentResource itself and a list of
 * VideoDocRelation time-to-page entries, and a VideoResource holds one as mVideoDocument. Nothing
 * ties mDocumentId to the id inside mDocumentResource; the two are set separately.
 */
package com.nd.hy.android.lesson.core.model.resource;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class VideoDocument implements Serializable {
    /**
     * 视频 ID
     */
    String mVideoId;
    /**
     * 文档 ID
     */
    String mDocumentId;
    /**
     * 文档资源对象
     */
    DocumentResource mDocumentResource;
    /**
     * 视频文档关联对象列表
     */
    List<VideoDocRelation> mRelations;

    public VideoDocument(String videoId, String documentId, DocumentResource documentResource, List<VideoDocRelation> relations) {
        mVideoId = videoId;
        mDocumentId = documentId;
        mDocumentResource = documentResource;
        mRelations = relations;
    }

    public VideoDocument() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getDocumentId() {
        return mDocumentId;
    }

    public void setDocumentId(String documentId) {
        mDocumentId = documentId;
    }

    public DocumentResource getDocumentResource() {
        return mDocumentResource;
    }

    public void setDocumentResource(DocumentResource documentResource) {
        mDocumentResource = documentResource;
    }

    /**
     * Returns the stored list as is. It is null if never set, and nothing here sorts the entries
     * by time.
     */
    public List<VideoDocRelation> getRelations() {
        return mRelations;
    }

    public void setRelations(List<VideoDocRelation> relations) {
        mRelations = relations;
    }
}
