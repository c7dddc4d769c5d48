package nd.erp.android.control.wheel;

import android.content.Context;

/**
 * Items of an ERP wheel shown as text (see the cloud office wheel's adapter, which does the work).
 */
public abstract class AbstractWheelTextAdapter extends com.nd.cloud.base.view.wheel.AbstractWheelTextAdapter {

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
    }
}
