package com.nd.module_im.im.adapter;

import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

/**
 * The base of a spinner's adapter: the spinner's rows and its drop-down rows are the subclass's.
 */
public abstract class SpinnerBaseAdapter extends BaseAdapter implements SpinnerAdapter {
}
