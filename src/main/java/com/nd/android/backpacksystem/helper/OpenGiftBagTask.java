/*
 * Opens a gift bag on a background thread while a non-cancelable progress dialog is shown, and
 * merges the received items into the shared BackpackSystemData cache. Back on the UI thread,
 * success reduces the bag's own count by one, shows a toast and posts "event_bp_gift_pack_opened"
 * on the default EventBus. On failure the toast shows the parsed server message for a
 * DaoException, or the exception message otherwise. The optional listener is called last in both
 * cases.
 */
package com.nd.android.backpacksystem.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.frame.exception.DaoException;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

public class OpenGiftBagTask extends AsyncTask<Boolean, Void, Boolean> {
    /**
     * Used both to open the bag and, after success, as the item id whose cached amount drops by
     * one.
     */
    private int giftBagId;
    private Context context;
    private Activity activity;

    private String errorMessage;

    private TaskListener listener;
    private ProgressDialog progressDialog;

    /**
     * The activity hosts the dialog; the context supplies strings and toasts.
     */
    public OpenGiftBagTask (Activity activity, Context context, int giftBagId, TaskListener listener) {
        this.activity = activity;
        this.context = context;
        this.giftBagId = giftBagId;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // Indeterminate and not cancelable, so the user cannot dismiss it while the request runs.
        progressDialog = ProgressDialog.show(activity, null, context.getString(R.string.bp_open_gifts_please_wait), true, false);
    }

    @Override
    protected Boolean doInBackground(Boolean... params) {
        try {
            List<Item> items = BackpackManager.getInstance().getGiftBagService().openGiftBag(giftBagId, null);
            if (null != items) {
                Iterator<Item> itmeIt = items.iterator();
                while (itmeIt.hasNext()) {
                    Item receivedItem = itmeIt.next();
                    // A new item is appended to the cache. An existing one gets its amount
                    // increased instead, for example 3 cached plus 2 received gives 5. This
                    // changes the shared cache from the background thread.
                    Item cachedItem = BackpackSystemData.INSTANCE.getItem(receivedItem.getItemId());
                    if (null == cachedItem) {
                        BackpackSystemData.INSTANCE.appendItem(receivedItem);
                    } else {
                        int amount = cachedItem.getAmount();
                        amount = amount + receivedItem.getAmount();
                        cachedItem.setAmount(amount);
                    }
                }
            }
        } catch (DaoException e) {
            errorMessage = BackpackServerMsgParser.parse(context, e);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
            return false;
        }

        return true;
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
        // The dialog is cancelled only while the activity is not finishing.
        if (!activity.isFinishing()) {
            progressDialog.cancel();
        }
        if (result) {
            // Also runs when the service returned a null item list, since that still counts as
            // success.
            BackpackSystemData.INSTANCE.reduceItemAmount(giftBagId, 1);
            Toast.makeText(context, context.getString(R.string.bp_msg_open_succ), Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post("event_bp_gift_pack_opened");
        } else {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }

        if (null != listener) {
            listener.onPostExecute(result);
        }
    }

     public static interface TaskListener {
        public void onPostExecute(Boolean result);
    }
}
