/*
 * Jackson-mapped holder for how exercises relate to a video. It holds a list of entries, each with
 * a position, a subjective flag, question ids and an answer status, and @JsonProperty binds the
 * snake_case JSON keys.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频习题关系
 */
public class VideoExerciseInfo {
    private List<RelationsEntity> relations;

    public VideoExerciseInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<RelationsEntity> getRelations() {
        // Returns the stored list itself, not a copy, or null if none was ever set.
        return relations == null ? null : relations;
    }

    public void setRelations(List<RelationsEntity> relations) {
        // A null argument is ignored, so the list cannot be cleared through this setter.
        if (relations != null) {
            this.relations = relations;
        }
    }

    public static class RelationsEntity {
        private int position;
        @JsonProperty("is_subjective")
        private boolean isSubjective;
        @JsonProperty("question_ids")
        private List<String> questionIds;
        @JsonProperty("question_answer_status")
        private int questionAnswerStatus;

        public RelationsEntity() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isIsSubjective() {
            return isSubjective;
        }

        public void setIsSubjective(boolean isSubjective) {
            this.isSubjective = isSubjective;
        }

        public List<String> getQuestionIds() {
            // Returns a copy, so edits by the caller do not reach this entity, although the setter
            // keeps the caller's own list.
            return questionIds == null ? null
                    : new ArrayList<String>(questionIds);
        }

        public void setQuestionIds(List<String> questionIds) {
            // Null is ignored, which keeps any earlier list.
            if (questionIds != null) {
                this.questionIds = questionIds;
            }
        }

        public int getQuestionAnswerStatus() {
            return questionAnswerStatus;
        }

        public void setQuestionAnswerStatus(int questionAnswerStatus) {
            this.questionAnswerStatus = questionAnswerStatus;
        }
    }
}
