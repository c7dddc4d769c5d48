/*
 * Base for dialog fragments that use the frameless CommonsDialog style, ignore touches outside the
 * dialog, and need short or long toast helpers. onCreateView is final: it asks the subclass to
 * build the root view through onBaseCreateView, then passes that same view to bindView before
 * returning it. Subclasses therefore always build first and bind second.
 */
package com.nd.hy.android.elearning.mystudy.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;

public abstract class EleBaseDialogFragment extends DialogFragment {

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = onBaseCreateView(inflater, container, savedInstanceState);
        bindView(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CommonsDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by onActivityCreated, so it can be told here not to cancel when the
        // user touches outside it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    protected abstract View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void bindView(View rootView, Bundle savedInstanceState);

    protected void showMessage(CharSequence string) {
        Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
    }

    protected void showMessageHold(CharSequence string) {
        Toast.makeText(getActivity(), string, Toast.LENGTH_LONG).show();
    }
}
