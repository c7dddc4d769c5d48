/*
 * Deprecated no-op: both constructors ignore their arguments, and run and execute do nothing.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;

@Deprecated
public class QueryOrg implements Runnable {

    public QueryOrg(Context ctx){

    }

    public QueryOrg(Context ctx, boolean force) {
    }

    @Override
    public void run() {
    }

    public void execute() {
    }
}
