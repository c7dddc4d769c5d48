package com.nd.hy.android.ele.exam.data.service.uc;

/**
 * The signed-in user as the exam's data layer asks for it (its id): the e-learning configs' one.
 */
public class UcManager extends com.nd.hy.android.configs.data.base.UcManager {
}
