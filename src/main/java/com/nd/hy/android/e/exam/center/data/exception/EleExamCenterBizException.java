package com.nd.hy.android.e.exam.center.data.exception;

/**
 * A refusal of an exam center server that came without an error body.
 */
public class EleExamCenterBizException extends RuntimeException {

    public EleExamCenterBizException(String detailMessage) {
        super(detailMessage);
    }
}
