/*
 * Shows a dialog with a congratulation layout that has one text item, set through setFristItemText
 * or changed through its getter. Every constructor calls init, which sets the content view and
 * then looks up the text view, so the setter works right after construction.
 */
package com.nd.pbl.vipcomponent.upgrade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class VipCongratulationDialog extends Dialog {
  /**
   * Passes cancelable and the cancel listener to Dialog, which then uses its default theme instead
   * of the VIP style.
   */
  protected VipCongratulationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    init(context);
  }

  public VipCongratulationDialog(Context context) {
    this(context, R.style.Style_VIP_Common_Dialog);
  }

  public VipCongratulationDialog(Context context, int themeResId) {
    super(context, themeResId);
    init(context);
  }

  private TextView fristItem;

  private void init(Context context) {
    setContentView(R.layout.vip_congratulation_layout);
    initView();
  }

  private void initView() {
    fristItem = (TextView) findViewById(R.id.tv_first_text_item);
  }


  public void setFristItemText(String text) {
    this.fristItem.setText(text);
  }

  public TextView getFristItem() {
    return fristItem;
  }
}
