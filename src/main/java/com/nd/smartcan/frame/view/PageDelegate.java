package com.nd.smartcan.frame.view;

import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

/**
 * Runs the data commands of a page (an activity, fragment or component).
 */
public class PageDelegate {

    private final Object mPage;

    public PageDelegate(Object page) {
        mPage = page;
    }

    public Object getPage() {
        return mPage;
    }

    /** Called when the page starts; a page delegate has nothing to prepare. */
    public void onStart() {
    }

    /**
     * Posts the command for the listener (see {@link CommandHandler}).
     *
     * @param extra      the extra parameters as JSON object text, null for none
     * @param alwaysPost whether the server is asked even when a cached copy exists
     */
    public <T> void postCommand(RetrieveDataCommand<T> command, T listener, String extra, boolean alwaysPost) {
        CommandHandler.postCommand(command, listener, ClientResourceUtils.turnJsonStringToMap(extra), alwaysPost);
    }
}
