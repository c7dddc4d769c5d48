/*
 * Supplies a sign-in button on request. The get-sign-view event returns a map whose button entry
 * is either the caller's GifImageView or a new invisible 32 dp one, and for non-guests the
 * server's sign status then configures it. Signed users see a disabled image whose click opens the
 * sign page. Unsigned users see a normal image whose click sends a doSign event, plays a GIF, then
 * switches the button to the signed state and opens the sign page. The map is built whether or not
 * the status request succeeds.
 */
package com.nd.pbl.pblcomponent.base.component;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.util.ImageGifLoader;
import com.nd.pbl.pblcomponent.base.util.SupportAnimationListener;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.pbl.pblcomponent.command.SignCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.sign.domain.SignCheckInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SignFjtComponent extends EventReceiver {
    @Override
    public void registerEvent(String componentName) {
        registerEvent(componentName, "event_pblcomponent_get_sign_view");
    }

    @Override
    public MapScriptable receiveEvent(Context context, String eventName, MapScriptable data) {
        MapScriptable result = null;
        if ("event_pblcomponent_get_sign_view".equals(eventName)) {
            result = getSignView(context, data);
        }
        return result;
    }

    private MapScriptable getSignView(Context context, MapScriptable data) {
        final GifImageView button;
        // Any value under button that is not a GifImageView is ignored and replaced with a fresh
        // view.
        if (data != null && data.get("button") instanceof GifImageView) {
            button = (GifImageView) data.get("button");
        } else {
            button = new GifImageView(context);
            button.setMinimumWidth(DisplayUtil.dip2px(context, 32));
            button.setMinimumHeight(DisplayUtil.dip2px(context, 32));
            // Kept invisible until setFjtSignButton shows it, so for guests, or for a status other
            // than "1" or "0", a new button stays hidden.
            button.setVisibility(View.INVISIBLE);
        }

        if (!URLParam.isGuest()) {
            final GifImageView view = button;
            SignCmd.checkSignStatus(new StarCallBack<SignCheckInfo>() {
                @Override
                public void onSuccess(SignCheckInfo result) {
                    if (result != null && result.getResult() != null) {
                        if ("1".equals(result.getResult().getSign())) {
                            setFjtSignButton(view, true);
                        } else if ("0".equals(result.getResult().getSign())) {
                            setFjtSignButton(view, false);
                        }
                    }
                }
            });
        }

        MapScriptable obj = new MapScriptable();
        obj.put("button", button);
        return obj;
    }

    private void setFjtSignButton(final GifImageView button, final boolean sign) {
        // Both states make the button visible, including a button the caller supplied.
        button.setVisibility(View.VISIBLE);
        if (sign) {
            ImageGifLoader.displayImage(R.drawable.starapp_life_fjt_sign_button_disabled, button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    URLParam.goPage(button.getContext(), "cmp://com.nd.pbl.pblcomponent/sign");
                }
            });
        } else {
            ImageGifLoader.displayImage(R.drawable.starapp_life_fjt_sign_button_normal, button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling blocks repeat taps while the doSign request is pending. On success
                    // the button is re-enabled only after the animation; on failure it is
                    // re-enabled right away.
                    button.setEnabled(false);
                    SettingCmd.pblDoEvent(new StarCallBack<HashMap>() {
                        @Override
                        public void onSuccess(HashMap result) {
                            if (button.getLayoutParams() != null) {
                                // Pins the layout size to the current measured size so that
                                // swapping in the GIF drawable does not resize the button.
                                button.getLayoutParams().width = button.getWidth();
                                button.getLayoutParams().height = button.getHeight();
                            }

                            ImageGifLoader.displayImage(R.drawable.starapp_life_fjt_sign_button_gif, button);

                            final SupportAnimationListener listener = new SupportAnimationListener() {
                                @Override
                                public void onAnimationCompleted() {
                                    button.setEnabled(true);
                                    // Re-enters setFjtSignButton with true, replacing the doSign
                                    // click handler with the one that only opens the sign page.
                                    setFjtSignButton(button, true);
                                    URLParam.goPage(button.getContext(), "cmp://com.nd.pbl.pblcomponent/sign");
                                }
                            };
                            // A GifDrawable reports its own end, and any other drawable falls back
                            // to a fixed 2000 ms delay; new Handler() binds to the calling
                            // thread's Looper.
                            if (button.getDrawable() instanceof GifDrawable) {
                                ((GifDrawable) button.getDrawable()).addAnimationListener(listener);
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onAnimationCompleted();
                                    }
                                }, 2000);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            button.setEnabled(true);
                            // The parent StarCallBack's failure handling still runs after the
                            // button is re-enabled.
                            super.onFail(e);
                        }
                    }, "doSign");
                }
            });
        }
    }
}
