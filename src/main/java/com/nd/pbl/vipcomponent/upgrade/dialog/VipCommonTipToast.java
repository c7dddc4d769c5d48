/*
 * Shows a short, centered toast made from a custom layout with an image and a text. The static
 * show method reuses one cached instance held by a weak reference and creates a new one when none
 * is cached or the old one was collected. It then sets the tip text and shows the toast.
 */
package com.nd.pbl.vipcomponent.upgrade.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;

import java.lang.ref.WeakReference;

public class VipCommonTipToast extends Toast {

  private ImageView firstItem;
  private TextView secondItem;

  public VipCommonTipToast(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.vip_common_tip_layout, null);
    initView(view);
    setGravity(Gravity.CENTER, 0, 0);//居中
    setDuration(Toast.LENGTH_SHORT);
    setView(view);
  }


  private void initView(View view) {
    firstItem = (ImageView) view.findViewById(R.id.iv_frist_item);
    secondItem = (TextView) view.findViewById(R.id.tv_second_item_text);
  }

  public void setSecondItemText(String content) {
    secondItem.setText(content);
  }

  public ImageView getFirstItem() {
    return firstItem;
  }

  public TextView getSecondItem() {
    return secondItem;
  }

  /**
   * The weak reference lets the cached toast be garbage-collected, and show then builds a fresh
   * one.
   */
  private static WeakReference<VipCommonTipToast> mToast = new WeakReference<>(null);

  public static void show(Context context, String tip) {
    VipCommonTipToast toast;
    // Checking and creating under the class lock keeps two callers from both building a toast and
    // overwriting each other's cached instance.
    synchronized (VipCommonTipToast.class) {
      toast = mToast.get();
      if (toast == null) {
        // The toast is built with the context of whichever caller creates it, and later calls
        // reuse it whatever context they pass.
        toast = new VipCommonTipToast(context);
        mToast = new WeakReference<VipCommonTipToast>(toast);
      }
    }
    toast.getSecondItem().setText(tip);
    toast.show();
  }

}
