/*
 * Shows a titled list dialog whose items come from an array resource and passes the tapped index
 * to a listener. onCreate reads the "resource", "title" and "listener" arguments and rejects
 * incomplete ones; onCreateDialog then builds an AlertDialog from them. The listener must be
 * Parcelable so that it can travel in the arguments bundle and be read back when the fragment is
 * recreated.
 */
package com.nd.module_im.group.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class MessageConfigDialogFragment extends DialogFragment {

    private int itemsResource;
    private ItemSelectedListener listener;

    // 对话框标题
    private String title;

    public MessageConfigDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent title reads as the default 0 and fails, as does a negative resource; a missing
        // resource reads as 0 and passes this check.
        if (getArguments() == null || getArguments().getInt("resource") < 0
                || getArguments().getParcelable("listener") == null
                || !(getArguments().getParcelable("listener") instanceof ItemSelectedListener)
                || getArguments().getInt("title", 0) == 0) {
            throw new IllegalArgumentException(
                    getString(R.string.im_chat_listener_and_array_resource_must_be_set));
        }
        listener = (ItemSelectedListener) getArguments().getParcelable("listener");
        itemsResource = getArguments().getInt("resource");
        title = getString(getArguments().getInt("title"));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
                .setItems(itemsResource, new DialogInterface.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the zero-based index of the tapped entry in the items array.
                        listener.onItemSelected(dialog, which);
                    }
                });
        return builder.create();
    }

    /**
     * Extending Parcelable lets an implementation be stored with putParcelable in the arguments
     * that onCreate reads.
     */
    public interface ItemSelectedListener extends Parcelable {

        void onItemSelected(DialogInterface dialog, int which);

    }

    // 监听器的默认抽象实现
    public static abstract class DefaultSelectedListenerImpl implements ItemSelectedListener {

        /**
         * Adds only a public no-argument constructor, so subclasses still implement onItemSelected
         * and the Parcelable methods.
         */
        public DefaultSelectedListenerImpl() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

}
