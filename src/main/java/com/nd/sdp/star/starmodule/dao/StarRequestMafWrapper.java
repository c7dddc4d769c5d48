package com.nd.sdp.star.starmodule.dao;

import com.nd.smartcan.frame.command.Command;

/**
 * A StarRequest as the frame's Command.
 */
class StarRequestMafWrapper<T> implements Command<T> {
    private final StarRequest<T> request;

    StarRequestMafWrapper(StarRequest<T> request) {
        this.request = request;
    }

    @Override
    public T execute() throws Exception {
        return request.execute();
    }
}
