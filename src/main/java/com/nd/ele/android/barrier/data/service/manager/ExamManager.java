/*
 * Implements DataLayer.ExamService on top of the injected ExamApi; creating a session posts the
 * exam id with a fresh, empty HashMap as the request body, so no other session fields are sent.
 */
package com.nd.ele.android.barrier.data.service.manager;

import com.nd.ele.android.barrier.data.model.UserExamSession;
import com.nd.ele.android.barrier.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;

import rx.Observable;

public class ExamManager extends BaseManager implements DataLayer.ExamService {

    public ExamManager(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<UserExamSession> createUserExamSession(String examId){
        return getExamApi().createUserExamSession(examId, new HashMap());
    }
}
