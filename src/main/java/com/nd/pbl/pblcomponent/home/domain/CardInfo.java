package com.nd.pbl.pblcomponent.home.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Map;

/**
 * The card the "me" page shows, gathered from several requests (CardHeaderGatherCmd): the head,
 * the user's level, the medals and the bottom items (gold, emoney, flowers).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardInfo {
    private CardHeaderInfo mCardHeadInfo;
    private User user;
    private List<Map<String, Object>> medalsList;
    private List<Item> items;

    public CardHeaderInfo getCardHeadInfo() {
        return mCardHeadInfo;
    }

    public void setmCardHeadInfo(CardHeaderInfo cardHeadInfo) {
        this.mCardHeadInfo = cardHeadInfo;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Map<String, Object>> getMedalsList() {
        return medalsList;
    }

    public void setMedalsList(List<Map<String, Object>> medalsList) {
        this.medalsList = medalsList;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /** One value of the card's bottom row, shown with the drawable of its icon's name. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Item {
        private String value;
        private String strIconResNmae;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getStrIconResNmae() {
            return strIconResNmae;
        }

        public void setStrIconResNmae(String strIconResNmae) {
            this.strIconResNmae = strIconResNmae;
        }
    }

    /** The user's level: current level, experience, the experience of the next level, title. */
    public static class User {
        private int level;
        private long cexp;
        private long gap;
        private String title;
        private String levelbg;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public long getCexp() {
            return cexp;
        }

        public void setCexp(long cexp) {
            this.cexp = cexp;
        }

        public long getGap() {
            return gap;
        }

        public void setGap(long gap) {
            this.gap = gap;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLevelbg() {
            return levelbg;
        }

        public void setLevelbg(String levelbg) {
            this.levelbg = levelbg;
        }
    }
}
