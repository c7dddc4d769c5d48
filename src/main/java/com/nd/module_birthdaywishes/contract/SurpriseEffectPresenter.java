/*
 * Contract for playing a BirthdayWishesSurprise and applying a BirthdayWishesSurpriseEffect; the
 * view gets a boolean through postResult, a pending indicator to show and clear, and toast errors.
 */
package com.nd.module_birthdaywishes.contract;

import com.nd.module_birthdaywishes.contract.base.BasePresenter2;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.effect.BirthdayWishesSurpriseEffect;

public interface SurpriseEffectPresenter extends BasePresenter2 {
    void playSurprise(BirthdayWishesSurprise birthdayWishesSurprise);
    void applyEffect(BirthdayWishesSurpriseEffect birthdayWishesSurpriseEffect);

    interface SurpriseEffectView extends BasePresenter2.BaseView2 {
        void postResult(boolean result);
        void pending();
        void cleanPending();
        void errorToast(String message);
    }
}
