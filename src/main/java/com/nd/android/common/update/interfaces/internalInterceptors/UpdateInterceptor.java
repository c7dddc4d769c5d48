package com.nd.android.common.update.interfaces.internalInterceptors;

import com.nd.android.common.update.interceptor.UpdateRequest;

/**
 * One step of the update chain (check, show, download, patch...): it hands the request on through
 * the chain when the next step is to run, or ends the chain by not doing so.
 */
public interface UpdateInterceptor {

    void intercept(Chain chain);

    interface Chain {

        UpdateRequest request();

        /**
         * Runs the next step with the given request.
         */
        void execute(UpdateRequest request);
    }
}
