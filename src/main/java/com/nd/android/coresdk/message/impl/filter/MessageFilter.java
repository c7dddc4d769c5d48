package com.nd.android.coresdk.message.impl.filter;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessageFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The filters a received message passes: the first that refuses it finishes it (it is dropped). */
public class MessageFilter implements SingleInstantiatable {
    private final List<IMessageFilter> filters = new CopyOnWriteArrayList<>();

    private MessageFilter() {
    }

    public void addFilter(IMessageFilter filter) {
        if (filter != null && !filters.contains(filter)) {
            filters.add(filter);
        }
    }

    public ProcessorResult filter(@NonNull IMMessage message) {
        for (IMessageFilter filter : filters) {
            if (!filter.isValid(message)) {
                return ProcessorResult.FINISH;
            }
        }
        return ProcessorResult.CONTINUE;
    }
}
