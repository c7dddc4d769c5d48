/*
 * Builds the tile view for an attachment from its integer type code and wires the action listener
 * into it; the two interfaces define how tiles report clicks and deletions and what every tile
 * must support. The factory does not call setData, so callers must pass the file to the returned
 * view themselves.
 */
package com.nd.module_birthdaywishes.view.widget.attachView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesFile;
import com.nd.sdp.imapp.fix.Hack;

public class AttachViewFactory {

    public AttachViewFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Tiles call these from their click handlers; a false result makes the tile fall back to its
     * own onAttachItemClick.
     */
    public interface onAttachActionListener {
        /**
         * 附件被点击
         * @param v 点击视图
         * @param attachData 文件数据
         * @return 是否消费此次点击, true消费, 不会继续传递; false不消费, 会继续传递下去
         */
        boolean onAttachItemClick(final View v, final BirthdayWishesFile attachData);

        /**
         * 删除附件
         *
         * @param attachData 文件数据
         * @return 是否消费此次点击, true消费, 不会继续传递; false不消费, 会继续传递下去
         */
        boolean onAttachDelete(BirthdayWishesFile attachData);

    }

    public interface AttachView {

        void onAttachItemClick();

        void setData(@NonNull BirthdayWishesFile data);

        void setAttachSelected(boolean selected);

        void setAttachActionListener(onAttachActionListener listener);
    }

    public static View createAttachView(Context context, BirthdayWishesFile attachData, onAttachActionListener listener) {

        View attachView = null;
        switch (attachData.type) {
            // 图片
            case 0: {
                attachView = new AttachPhotoView(context);
            }
            break;
            // 录音
            case 1: {
                attachView = new AttachRecordView(context);
            }
            break;
            // 视频
            case 2: {
                attachView = new AttachVideoView(context);
            }
            break;
            // 录音封面
            case 3: {
                attachView = new AttachRecordCoverView(context);
            }
            break;
            case -1: {
                attachView = new AttachAddCoverView(context);
            }
            break;
            case -2: {
                attachView = new AttachAddPhotoView(context);
            }
            break;
            // Any other code leaves attachView null, so the method returns null and no listener is
            // set.
            default:
                break;
        }

        // instanceof is false for null, which covers the unknown-type case; every tile built above
        // implements AttachView.
        if (attachView instanceof AttachView) {
            ((AttachViewFactory.AttachView) attachView).setAttachActionListener(listener);
        }
        return attachView;
    }
}
