package com.nd.module_im.viewInterface.navigation;

import android.app.Activity;
import android.widget.TextView;

/**
 * An entry of the contacts navigation (friends, groups, the org tree...), shown as a labelled icon
 * in the contact page and above the chat list: its label, icon, view id, and the page it opens.
 */
public interface ContactItem {
    void setLabel(TextView view, boolean twoLines);

    int getViewId();

    void open(Activity context);

    int getIconRes();

    /** The id an order of entries names it by ("1" friends...). */
    String getTypeId();

    /** The name an order of entries may name it by. */
    String getName();

    /** Shows the entry in a view: its id and label. */
    default void bind(TextView view, boolean twoLines) {
        view.setId(getViewId());
        setLabel(view, twoLines);
    }

    /** A click on the entry opens its page. */
    default void onClick(Activity context) {
        open(context);
    }
}
