package com.nd.ele.android.exp.pk.vp.opponent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nd.app.factory.tbdx.R;

/**
 * Tells that the PK (named) has no chance left for a duel.
 */
public class PkForbidDialogFragment extends DialogFragment {

    private static final String PK_ID = "pk_id";
    private static final String NAME = "name";

    public static PkForbidDialogFragment newInstance(String pkId, String name) {
        PkForbidDialogFragment fragment = new PkForbidDialogFragment();
        Bundle args = new Bundle();
        args.putString(PK_ID, pkId);
        args.putString(NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(NAME))
                .setMessage(R.string.ele_exp_pk_chance_ran_out)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
