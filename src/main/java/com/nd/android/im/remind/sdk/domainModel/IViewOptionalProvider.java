package com.nd.android.im.remind.sdk.domainModel;

/**
 * A view provider that sets how long the alarm dialog shows an alarm before it is put off.
 */
public interface IViewOptionalProvider {

    /** In seconds; 0 or less: until the user acts. */
    int getDialogDisplayTime();
}
