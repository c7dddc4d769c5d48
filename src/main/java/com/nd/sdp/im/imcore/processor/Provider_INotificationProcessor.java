/*
 * Lists the processor classes that the annotation service loader reports for
 * INotificationProcessor; NotifyProcessorFactory registers whatever that loader yields, keyed by
 * each processor's code.
 */
package com.nd.sdp.im.imcore.processor;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

import nd.sdp.android.im.core.crossprocess.notification.processor.GetConvMsgReceiptSummaryResponseProcessor;
import nd.sdp.android.im.core.crossprocess.notification.processor.MessageDeliveredNotifyProcessor;

@Keep
public final class Provider_INotificationProcessor implements IServiceProvider<INotificationProcessor> {
    public Provider_INotificationProcessor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends INotificationProcessor>> provide() {
        // A processor is added by appending its class here; the returned list is fixed-size, so
        // callers cannot add to or remove from it.
        return Arrays.asList(
                MessageDeliveredNotifyProcessor.class,
                GetConvMsgReceiptSummaryResponseProcessor.class
        );
    }
}
