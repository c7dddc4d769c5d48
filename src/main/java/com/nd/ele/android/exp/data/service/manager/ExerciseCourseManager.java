/*
 * Implements ExerciseCourseService by handing a wrong-question body to the exercise course API
 * from BaseManager and returning its Observable of the added WrongQuestion unchanged.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.exercise.WrongQuestion;
import com.nd.ele.android.exp.data.model.exercise.WrongQuestionBody;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

public class ExerciseCourseManager extends BaseManager
    implements DataLayer.ExerciseCourseService {

    public ExerciseCourseManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The body is passed on as is; no field is checked or filled in.
     */
    @Override
    public Observable<WrongQuestion> addWrongQuestion(WrongQuestionBody wrongQuestionBody) {
        return getExerciseCourseApi().addWrongQuestion(wrongQuestionBody);
    }
}
