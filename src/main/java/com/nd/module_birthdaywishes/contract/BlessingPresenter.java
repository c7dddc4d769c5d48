/*
 * Contract for loading, saving and updating BirthdayWishesEffectBlessing entries identified by a
 * uid and a parent id. The view receives either a whole list through setBlessing or one new entry
 * through addBlessing.
 */
package com.nd.module_birthdaywishes.contract;

import com.nd.module_birthdaywishes.contract.base.BasePresenter2;
import com.nd.module_birthdaywishes.model.BirthdayWishesEffectBlessing;

import java.util.List;

public interface BlessingPresenter extends BasePresenter2 {
    void loadBlessings(String uid, String parent);

    void saveBlessing(String text, String state, String uid, String parent);

    void saveBlessings(List<BirthdayWishesEffectBlessing> blessings, String uid, String parentId);

    void updateBlessings(List<BirthdayWishesEffectBlessing> blessings, String uid, String parent);

    interface BlessingView extends BasePresenter2.BaseView2 {
        void setBlessing(List<BirthdayWishesEffectBlessing> blessList);
        void addBlessing(BirthdayWishesEffectBlessing blessing);
    }
}
