/*
 * Bottom function that picks a local file to send. A click logs an event and, when the context is
 * non-null, starts LocalFileExplorerActivity for a result, with request code 4100, from the
 * activity behind the context. Equality is by class, so all instances are equal.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.nd.android.sdp.module_file_explorer.LocalFileExplorerActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

@Keep
public class BottomFunction_File extends BaseBottomFunction {

    public BottomFunction_File() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_attach_file);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_folder;
    }

    @Override
    public void onClick(Context context) {
        //点击发送文件按钮
        EventAspect.triggerEvent("IM_talk_input", "发送文件");
        if (context != null) {
            selectFileFromLocal(context);
        }
    }

    @Override
    public String getServerConfigCode() {
        return "file";
    }

    private void selectFileFromLocal(Context context) {
        Intent intent = new Intent(context, LocalFileExplorerActivity.class);
        // The result is delivered to the onActivityResult of the activity found behind the
        // context.
        StyleUtils.contextThemeWrapperToActivity(context).startActivityForResult(intent, 4100);
    }

    @Override
    public boolean equals(Object that) {
        // All file functions compare equal, and the class-name hash matches this, so a set holds
        // at most one.
        if (that != null && that instanceof BottomFunction_File) {
            return true;
        }
        return super.equals(that);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
