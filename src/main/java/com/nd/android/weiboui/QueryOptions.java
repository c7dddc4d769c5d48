/*
 * Holds a page size and a cache flag copied from Builder2, whose defaults are 2 and true. The
 * async user handler is set only through its setter, not by the builder.
 */
package com.nd.android.weiboui;

public class QueryOptions {

	private int pageSize;
	private boolean cacheEnabled;
	private UserLookupHandler asyncUserHandler;
	
	public QueryOptions(Builder2 builder) {
		this.pageSize = builder.pageSize;
		this.cacheEnabled = builder.cacheEnabled; 
	}

	public int getPageSize() {
		return pageSize;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public static class Builder2 {
		private int pageSize = 2;
		private boolean cacheEnabled = true;

		public QueryOptions build() {
			return new QueryOptions(this);
		}
	}

	public UserLookupHandler getAsyncUserHandler() {
		return asyncUserHandler;
	}

	public void setAsyncUserHandler(UserLookupHandler mAsyncGetUserHandler) {
		this.asyncUserHandler = mAsyncGetUserHandler;
	}

}
