package com.nd.android.store.view.activity;

/**
 * The front of a Buddha order's tablet (written from its caller, which hands it the extras that
 * TabletBackActivity reads): the same form and payment as the tablet's back page.
 */
public class TabletPositveActivity extends TabletBackActivity {
}
