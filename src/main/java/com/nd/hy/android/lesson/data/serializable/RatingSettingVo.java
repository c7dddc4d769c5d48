/*
 * Pairs a correct rate with a rating title from the JSON keys correct_rate and rating_title. The
 * nested converter lets DBFlow hold a List<RatingSettingVo> as one JSON array string, built and
 * parsed through ConvertUtils.
 */
package com.nd.hy.android.lesson.data.serializable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.List;

/**
 * 评价内容
 *
 */
public class RatingSettingVo implements Serializable {
    /**
     * An int, so an entry without correct_rate reads as 0.
     */
    @JsonProperty("correct_rate")
    private int correctRate;
    @JsonProperty("rating_title")
    private String ratingTitle;

    public RatingSettingVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getRatingTitle() {
        return ratingTitle;
    }

    public void setRatingTitle(String ratingTitle) {
        this.ratingTitle = ratingTitle;
    }

    public int getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(int correctRate) {
        this.correctRate = correctRate;
    }


    public static class RatingSettingVoListConverter extends TypeConverter<String, List<RatingSettingVo>> {

        public RatingSettingVoListConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getDBValue(List<RatingSettingVo> model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public List<RatingSettingVo> getModelValue(String data) {
            // Elements come back as RatingSettingVo through a parametric ArrayList type; empty
            // text or a parse failure gives null.
            return ConvertUtils.getModelListValue(data, RatingSettingVo.class);
        }
    }
}
