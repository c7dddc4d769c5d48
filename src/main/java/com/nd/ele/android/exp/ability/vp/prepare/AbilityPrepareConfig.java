/*
 * Carries the ability exam id to AbilityPrepareActivity as a Serializable Intent extra. The
 * Builder copies its field into a new config in build, so setting it again later does not change
 * configs that were already built.
 */
package com.nd.ele.android.exp.ability.vp.prepare;

import java.io.Serializable;

public class AbilityPrepareConfig implements Serializable{
    private String mAbilityExamId;

    public String getAbilityExamId() {
        return mAbilityExamId;
    }

    public static class Builder {

        private String mAbilityExamId;

        private void apply(AbilityPrepareConfig config) {
            config.mAbilityExamId = mAbilityExamId;
        }

        public Builder setAbilityExamId(String abilityExamId) {
            mAbilityExamId = abilityExamId;
            return this;
        }

        public AbilityPrepareConfig build() {
            AbilityPrepareConfig abilityPrepareConfig = new AbilityPrepareConfig();
            apply(abilityPrepareConfig);
            return abilityPrepareConfig;
        }
    }
}
