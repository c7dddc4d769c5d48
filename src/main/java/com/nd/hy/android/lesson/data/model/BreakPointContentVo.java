/*
 * Holds one break point read from JSON through Jackson: its title, begin and end times, resource
 * items, rule and a disable flag, and it can be Java-serialized. The nested list converter lets
 * DBFlow keep a whole list of these in one string column by handing both directions to
 * ConvertUtils.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.List;

public class BreakPointContentVo implements Serializable {

    @JsonProperty("title")
    private String title;
    @JsonProperty("break_point_begin_time")
    private long   breakPointBeginTime;
    @JsonProperty("break_point_end_time")
    private long   breakPointEndTime;
    @JsonProperty("items")
    private List<BreakPointResourceVo> items;
    @JsonProperty("rule")
    private BreakPointRuleVo rule;
    /**
     * As a primitive, disable stays false when the JSON leaves it out.
     */
    @JsonProperty("disable")
    private boolean disable;

    public BreakPointContentVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getBreakPointBeginTime() {
        return breakPointBeginTime;
    }

    public void setBreakPointBeginTime(long breakPointBeginTime) {
        this.breakPointBeginTime = breakPointBeginTime;
    }

    public long getBreakPointEndTime() {
        return breakPointEndTime;
    }

    public void setBreakPointEndTime(long breakPointEndTime) {
        this.breakPointEndTime = breakPointEndTime;
    }

    public List<BreakPointResourceVo> getItems() {
        return items;
    }

    public void setItems(List<BreakPointResourceVo> items) {
        this.items = items;
    }

    public BreakPointRuleVo getRule() {
        return rule;
    }

    public void setRule(BreakPointRuleVo rule) {
        this.rule = rule;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    /**
     * Turns a list of break points into the text stored in a database column and back; both
     * directions must use the same ConvertUtils format.
     */
    public static class BreakPointContentVoListConverter extends TypeConverter<String, List<BreakPointContentVo>> {

        public BreakPointContentVoListConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getDBValue(final List<BreakPointContentVo> model) {
            // The stored text format is whatever ConvertUtils.getDBValue produces for the list.
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public List<BreakPointContentVo> getModelValue(String data) {

            // The element class is passed explicitly because the list's generic type is erased at
            // runtime, and ConvertUtils needs it to build BreakPointContentVo elements.
            return ConvertUtils.getModelListValue(data, BreakPointContentVo.class);
        }
    }
}
