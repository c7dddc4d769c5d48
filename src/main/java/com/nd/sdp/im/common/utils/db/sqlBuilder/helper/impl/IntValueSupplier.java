package com.nd.sdp.im.common.utils.db.sqlBuilder.helper.impl;

import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.IRandomValueSupplier;

import java.util.Random;

/** Random Integer values. */
public class IntValueSupplier implements IRandomValueSupplier {
    private final Random random = new Random();

    @Override
    public Object getValue() {
        return random.nextInt();
    }
}
