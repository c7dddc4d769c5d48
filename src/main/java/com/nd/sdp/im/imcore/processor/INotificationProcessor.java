/*
 * Contract for a handler identified by an integer code that consumes a Bundle.
 */
package com.nd.sdp.im.imcore.processor;

import android.os.Bundle;

public interface INotificationProcessor<T> {
	int getCode();
	void process(Bundle bundle);
}
