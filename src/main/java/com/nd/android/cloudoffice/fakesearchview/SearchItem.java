/*
 * Lets each list row decide whether it matches the search text.
 */
package com.nd.android.cloudoffice.fakesearchview;

public interface SearchItem {

	public boolean match(CharSequence filterString);
}
