/*
 * Base for text particles: an AppCompatTextView that keeps the bound DBUserInfo, its InfoKey and a
 * creation id, and gives IParticle default behavior. It starts as a single line cut with a
 * trailing ellipsis. Binding info stores it and wires click links for every type; subclasses such
 * as ParticleTextSuper then change the line count and styling. The three fields are carried
 * through SavedState so they survive a state restore, in the same way as in the image base
 * ISupper.
 */
package com.nd.sdp.userinfoview.single.internal.view.types.s;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.nd.ent.ViewIdGenerator;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.internal.view.types.IParticle;

/**
 * {@link IParticle}的基类/基控件
 * 提供一些常用控制
 * <p>
 * 默认单行显示, 超出部分以省略号截断
 */
public abstract class TSupper extends AppCompatTextView implements IParticle {
    private long mCreateId;
    /**
     * 保存当前信息
     */
    protected DBUserInfo mInfo;
    private InfoKey mInfoKey; // 记录所属的实体

    public TSupper(Context context) {
        super(context);

        // A generated id is needed for the view to take part in state save and restore.
        setId(ViewIdGenerator.generateViewId());
        // These defaults hold until a subclass changes the line count. One line with END ellipsize
        // shows long text as its start followed by an ellipsis.
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        //begin boilerplate code that allows parent classes to save state
        Parcelable superState = super.onSaveInstanceState();

        TSupper.SavedState ss = new TSupper.SavedState(superState);
        //end

        ss.mDBUserInfo = mInfo;
        ss.mInfoKey = mInfoKey;
        ss.mCreateId = mCreateId;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any other state type goes to the superclass and leaves the particle fields as they are.
        if (!(state instanceof TSupper.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        TSupper.SavedState ss = (TSupper.SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        mInfo = ss.mDBUserInfo;
        mInfoKey = ss.mInfoKey;
        mCreateId = ss.mCreateId;
    }

    public static class SavedState extends BaseSavedState {
        private DBUserInfo mDBUserInfo;
        private InfoKey mInfoKey;
        private long mCreateId;

        SavedState(Parcelable superState) {
            super(superState);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * The read order must match writeToParcel: info, key, then creation id.
         */
        private SavedState(Parcel in) {
            super(in);
            this.mDBUserInfo = in.readParcelable(DBUserInfo.class.getClassLoader());
            this.mInfoKey = in.readParcelable(InfoKey.class.getClassLoader());
            this.mCreateId = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The superclass state is written first because super(in) in the Parcel constructor
            // reads it first.
            super.writeToParcel(out, flags);
            out.writeParcelable(this.mDBUserInfo, flags);
            out.writeParcelable(this.mInfoKey, flags);
            out.writeLong(this.mCreateId);
        }

        public static final Creator<TSupper.SavedState> CREATOR
                = new Creator<TSupper.SavedState>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public TSupper.SavedState createFromParcel(Parcel in) {
                return new TSupper.SavedState(in);
            }

            @Override
            public TSupper.SavedState[] newArray(int size) {
                return new TSupper.SavedState[size];
            }
        };
    }


    @Override
    @CallSuper
    public void setDbUserInfo(DBUserInfo info) {
        // Unlike ISupper, click links are set here for every type, including avatars.
        mInfo = info;
        LinkUtil.setClickLinkEvent(info, this);
    }

    @Override
    public void setInfoKey(InfoKey infoKey) {
        mInfoKey = infoKey;
    }

    @Override
    public InfoKey getInfoKey() {
        return mInfoKey;
    }

    @Override
    public void setCreateId(long createId) {
        mCreateId = createId;
    }

    @Override
    public long getCreateId() {
        return mCreateId;
    }

    @Override
    public DBUserInfo getDbUserInfo() {
        return mInfo;
    }


    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void reset() {
    }

    @Override
    public int getType() {
        return -1;
    }

    /**
     * Text particles ignore the width limit by default; ParticleTextSuper overrides this to
     * measure within it.
     */
    @Override
    public void setMaxWidth(float maxWidth) {
    }

    @Override
    public boolean isMono() {
        // Both flags read false until info is bound.
        return mInfo != null && mInfo.isMono();
    }

    @Override
    public boolean isAuto() {
        return mInfo != null && mInfo.isAuto();
    }

    @Override
    public void setVisionContent(String content) {
        setContentDescription(content);
    }

    @Override
    public String getVisionContent() {
        // Returns the string given to setVisionContent. The cast expects the description to be a
        // String or null.
        return (String) getContentDescription();
    }

    @Override
    public void setVisionAccessibility(int visionAccessibility) {
        // The accessibility flag applies only on API 16 and above; earlier versions drop it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setImportantForAccessibility(visionAccessibility);
        }
    }
}
