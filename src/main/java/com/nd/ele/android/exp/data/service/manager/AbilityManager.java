/*
 * Serves the ability-exam listing calls by delegating to the injected ability api; getAbilityExam
 * also appends the fixed string "pager" as its last argument, while getUserAbilityExams forwards
 * its four arguments unchanged.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.ability.AbilityExam;
import com.nd.ele.android.exp.data.model.ability.PagerResultUserAbilityExam;
import com.nd.ele.android.exp.data.service.DataLayer;

import rx.Observable;

public class AbilityManager extends BaseManager implements DataLayer.AbilityService {

    @Override
    public Observable<PagerContainer<AbilityExam>> getAbilityExam(String filter, int offset, int limit, String order) {
        // Offset and limit pass straight through; no range check is made here.
        return getAbilityApi().getAbilityExam(filter, offset, limit, order, "pager");
    }

    @Override
    public Observable<PagerResultUserAbilityExam> getUserAbilityExams(long userId, String name, long offset, long size) {
        return getAbilityApi().getUserAbilityExams(userId, name, offset, size);
    }
}
