package com.nd.sdp.im.common.utils.db.sqlBuilder.helper.impl;

import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.IRandomValueSupplier;

import java.util.Random;

/** Random Short values. */
public class ShortValueSupplier implements IRandomValueSupplier {
    private final Random random = new Random();

    @Override
    public Object getValue() {
        return (short) random.nextInt(Short.MAX_VALUE + 1);
    }
}
