package com.nd.hy.android.ele.exam.data.exception;

/**
 * A refusal of the exam server that came without an error body.
 */
public class EleExamBizException extends RuntimeException {

    public EleExamBizException(String detailMessage) {
        super(detailMessage);
    }
}
