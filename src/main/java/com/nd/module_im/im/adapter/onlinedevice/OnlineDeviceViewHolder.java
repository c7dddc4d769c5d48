/*
 * Binds one login session to a row in the online-device list. bind fills the device name, the
 * formatted login time and a platform icon. It sets which right-side controls show for that
 * platform and wires the offline button to a listener supplied by the caller. The location text
 * starts as the raw login address and is replaced by a place name looked up by IP on a background
 * thread. The lookup from an earlier bind is cancelled first, so a recycled row shows only its
 * current session.
 */
package com.nd.module_im.im.adapter.onlinedevice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.coresdk.business.ip.IpLocationInfo;
import com.nd.android.coresdk.business.ip.LoginDetailInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OnlineDeviceViewHolder extends RecyclerView.ViewHolder {

    private ImageView icon;
    private TextView nameText;
    private TextView timeText;
    private TextView localText;
    private TextView locationText;
    private Button offlineButton;
    private RelativeLayout rightLayout;
    /**
     * Pending IP lookup for this row. It is kept so that the next loadLocation can cancel it
     * before the holder shows another session.
     */
    private Subscription locationSubscription;

    public OnlineDeviceViewHolder(View v) {
        super(v);
        icon = (ImageView) v.findViewById(R.id.multi_online_icon);
        rightLayout = (RelativeLayout)v.findViewById(R.id.right_rl);
        nameText = (TextView) v.findViewById(R.id.multi_online_name);
        timeText = (TextView) v.findViewById(R.id.multi_online_time);
        localText = (TextView) v.findViewById(R.id.multi_online_local_text);
        locationText = (TextView) v.findViewById(R.id.multi_online_location);
        offlineButton = (Button) v.findViewById(R.id.multi_online_btn_offline);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns at once on a null info, so the row keeps its previous contents. A new click listener
     * is set on each call, so the button always reports the info from the latest bind.
     */
    public void bind(final LoginDetailInfo info, final OfflineListener listener) {
        if (info == null) {
            return;
        }
        nameText.setText(info.deviceName);
        timeText.setText(TimeUtils.getVTLastTime(info.loginTime, true));
        // Starts the asynchronous location lookup before the platform views are set; the text is
        // filled later from the subscriber.
        loadLocation(info.loginAddress);
        // With a null platform the switch is skipped, and the icon and visibilities stay as a
        // previous bind left them. Only PC shows the offline button and only ANDROID shows the
        // local label. WEB, IOS and any other platform hide the whole right-hand block.
        if (info.platform != null) {
            switch (info.platform) {
                case WEB:
                    icon.setImageResource(R.drawable.chat_set_safe_icon_web);
                    rightLayout.setVisibility(View.GONE);
                    break;
                case PC:
                    icon.setImageResource(R.drawable.chat_set_safe_icon_pc);
                    rightLayout.setVisibility(View.VISIBLE);
                    localText.setVisibility(View.GONE);
                    offlineButton.setVisibility(View.VISIBLE);
                    break;
                case ANDROID:
                    icon.setImageResource(R.drawable.chat_set_safe_icon_phone);
                    rightLayout.setVisibility(View.VISIBLE);
                    localText.setVisibility(View.VISIBLE);
                    offlineButton.setVisibility(View.GONE);
                    break;
                case IOS:
                    icon.setImageResource(R.drawable.chat_set_safe_icon_phone);
                    rightLayout.setVisibility(View.GONE);
                    break;
                default:
                    icon.setImageResource(R.drawable.chat_set_safe_icon_web);
                    rightLayout.setVisibility(View.GONE);
                    break;
            }
        }
        // The anonymous listener captures the final info and listener, so a tap reports the
        // session bound at the time of this call.
        offlineButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOffline(info);
                }
            }
        });
    }


    private void loadLocation(final String address) {
        ArrayList<String> ips = new ArrayList<>();
        ips.add(address);
        // Cancels the earlier lookup so that its late result cannot overwrite the text of the
        // session now bound to this holder.
        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
        }
        // Merges the raw address, which is emitted first, with the looked-up place name. The row
        // shows the address at once and switches to the name when it arrives. The work is
        // subscribed on the io scheduler and results are delivered on the main thread, where the
        // TextView may be updated.
        locationSubscription = Observable.just(address).mergeWith(_IMManager.instance.queryLocationByIp(ips).map(new Func1() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object call(Object o) {
                ArrayList<IpLocationInfo> list = (ArrayList<IpLocationInfo>) o;
                return resolveLocation(list);
            }

            // Uses only the first lookup entry. A null or empty list, or a null first entry, falls
            // back to the raw address, so the row keeps showing what the first emission set.
            public String resolveLocation(ArrayList<IpLocationInfo> list) {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    return address;
                }
                return list.get(0).getAddress();
            }

        })).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            // A failed lookup leaves the row on the raw login address.
            @Override
            public void onError(Throwable e) {
                locationText.setText(address);
            }

            // Called first with the raw address and then with the resolved name; each call
            // overwrites the location text.
            @Override
            public void onNext(Object o) {
                showLocation((String)o);
            }

            public  void showLocation(String location) {
                locationText.setText(location);
            }


        });
    }



    /**
     * Callback for offline taps. It receives the LoginDetailInfo passed to the bind that set the
     * click listener.
     */
    public static interface OfflineListener {
        void onOffline(LoginDetailInfo info);
    }
}
