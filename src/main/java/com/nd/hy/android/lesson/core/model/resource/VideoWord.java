/*
 * Links a video to a word entry by their ids. It keeps the VideoWordRelation list that places each
 * word, with its questions, at a start time in the video. VideoResource holds one of these as
 * mVideoWord.
 */
package com.nd.hy.android.lesson.core.model.resource;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class VideoWord implements Serializable {
    /**
     * 视频 ID
     */
    String mVideoId;
    /**
     * 单词 ID
     */
    String mWordId;
    /**
     * 视频单词关联对象列表
     */
    List<VideoWordRelation> mRelations;

    public VideoWord(String videoId, String wordId, List<VideoWordRelation> relations) {
        mVideoId = videoId;
        mWordId = wordId;
        mRelations = relations;
    }

    public VideoWord() {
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

    public String getWordId() {
        return mWordId;
    }

    public void setWordId(String wordId) {
        mWordId = wordId;
    }

    /**
     * Returns the stored list itself, and null if it was never set.
     */
    public List<VideoWordRelation> getRelations() {
        return mRelations;
    }

    public void setRelations(List<VideoWordRelation> relations) {
        mRelations = relations;
    }
}
