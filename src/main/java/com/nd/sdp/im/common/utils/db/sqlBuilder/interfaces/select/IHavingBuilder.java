package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select;

/** A grouped select: which row of each group is kept. */
public interface IHavingBuilder extends ISelectBuilder {
    ISelectBuilder havingMax(Object column);

    ISelectBuilder havingMin(Object column);
}
