package com.nd.pbl.pblcomponent.home.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What the "me" page shows under the functions (c/dynamics/query): statistics, tasks or a topic,
 * as the type says (STATICS, TASK, TOPIC).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicInfo {
    @JsonProperty("dynamic")
    private Dynamic dynamic;

    public Dynamic getDynamic() {
        return dynamic;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Dynamic {
        @JsonProperty("type")
        private String type;
        @JsonProperty("statis")
        private Statis[] statis;
        @JsonProperty("tasks")
        private Task[] tasks;
        @JsonProperty("topic")
        private Topic topic;

        public String getType() {
            return type;
        }

        public Statis[] getStatis() {
            return statis;
        }

        public Task[] getTasks() {
            return tasks;
        }

        public Topic getTopic() {
            return topic;
        }
    }

    /** One statistic: its title, value and the page it opens. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Statis {
        @JsonProperty("title")
        private String title;
        @JsonProperty("stat")
        private String stat;
        @JsonProperty("link")
        private String link;

        public String getTitle() {
            return title;
        }

        public String getStat() {
            return stat;
        }

        public String getLink() {
            return link;
        }
    }

    /** One task: name, description, reward, its kind ("current" or another) and its page. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Task {
        @JsonProperty("name")
        private String name;
        @JsonProperty("desc")
        private String desc;
        @JsonProperty("reward_text")
        private String rewardText;
        @JsonProperty("type")
        private String type;
        @JsonProperty("link")
        private String link;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getRewardText() {
            return rewardText;
        }

        public String getType() {
            return type;
        }

        public String getLink() {
            return link;
        }
    }

    /** A topic: its picture and text. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Topic {
        @JsonProperty("pic1")
        private String pic1;
        @JsonProperty("text")
        private String text;

        public String getPic1() {
            return pic1;
        }

        public String getText() {
            return text;
        }
    }
}
