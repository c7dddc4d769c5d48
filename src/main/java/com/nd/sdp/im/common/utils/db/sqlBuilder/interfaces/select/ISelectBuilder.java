package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select;

/** A select that can be ordered and paged, and written as SQL. */
public interface ISelectBuilder {
    ISelectBuilder orderBy(Object column, boolean... desc);

    ISelectBuilder limit(long limit);

    ISelectBuilder offset(long offset);

    /** The statement: "select * from &lt;table&gt; where ..." with its values written in. */
    String build();
}
