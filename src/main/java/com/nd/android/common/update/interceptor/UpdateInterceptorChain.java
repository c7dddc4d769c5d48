package com.nd.android.common.update.interceptor;

import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;

import java.util.List;

/**
 * Runs the update steps in order: each step is given a chain positioned after it, so that its
 * execute(request) starts the next step.
 */
public class UpdateInterceptorChain implements UpdateInterceptor.Chain {

    private final List<UpdateInterceptor> mInterceptors;

    private final UpdateRequest mRequest;

    private final int mIndex;

    public UpdateInterceptorChain(List<UpdateInterceptor> interceptors, UpdateRequest request, int index) {
        mInterceptors = interceptors;
        mRequest = request;
        mIndex = index;
    }

    @Override
    public UpdateRequest request() {
        return mRequest;
    }

    @Override
    public void execute(UpdateRequest request) {
        if (mInterceptors == null || mIndex >= mInterceptors.size()) {
            return;
        }
        mInterceptors.get(mIndex).intercept(new UpdateInterceptorChain(mInterceptors, request, mIndex + 1));
    }
}
