package com.nd.ele.android.measure.problem.common.type;

/**
 * Where a measure's paper lies: in e-learning's exam service, or a QTI paper (paper location 4).
 */
public enum PaperType {
    E_LEARNING, QTI
}
