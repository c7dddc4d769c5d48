/*
 * Base for image particles: an AppCompatImageView that keeps the bound DBUserInfo, its InfoKey and
 * a creation id, and gives the IParticle contract default behavior. Once info is bound, measuring
 * ignores the parent's constraints and reports a square derived from Util.getIconSize; before
 * that, the image view measures normally. The three fields travel through SavedState so they
 * survive a view state restore. Binding info also wires click links for every type except avatars.
 */
package com.nd.sdp.userinfoview.single.internal.view.types.s;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.nd.ent.ViewIdGenerator;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.internal.view.types.IParticle;
import com.nd.sdp.userinfoview.single.utils.Util;

/**
 * {@link IParticle}的基类/基控件
 * 提供一些常用控制
 */
public abstract class ISupper extends AppCompatImageView implements IParticle {
    private long mCreateId;
    /**
     * 保存当前信息
     */
    protected DBUserInfo mInfo;
    private InfoKey mInfoKey; // 记录所属的实体

    public ISupper(Context context) {
        super(context);
        // Each instance gets a generated id, because Android saves and restores view state only
        // for views that have an id.
        setId(ViewIdGenerator.generateViewId());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mInfo == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int r = Util.getIconSize(getContext(), mInfo);
            int specSize = MeasureSpec.makeMeasureSpec(r, MeasureSpec.EXACTLY);
            setMeasuredDimension(specSize, specSize);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        //begin boilerplate code that allows parent classes to save state
        Parcelable superState = super.onSaveInstanceState();

        // The parent state is wrapped first, so the superclass restores its own data before the
        // particle fields are reapplied.
        SavedState ss = new SavedState(superState);
        //end

        ss.mDBUserInfo = mInfo;
        ss.mInfoKey = mInfoKey;
        ss.mCreateId = mCreateId;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state that is not this class's SavedState is handed to the superclass as is, and the
        // particle fields stay unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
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
         * Fields are read back in the same order that writeToParcel writes them: info, key, then
         * creation id. Changing one order without the other would corrupt the restore.
         */
        private SavedState(Parcel in) {
            super(in);
            this.mDBUserInfo = in.readParcelable(DBUserInfo.class.getClassLoader());
            this.mInfoKey = in.readParcelable(InfoKey.class.getClassLoader());
            this.mCreateId = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(this.mDBUserInfo, flags);
            out.writeParcelable(this.mInfoKey, flags);
            out.writeLong(this.mCreateId);
        }

        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }


    @Override
    @CallSuper
    public void setDbUserInfo(DBUserInfo info) {
        mInfo = info;
        // Avatars skip the click-link setup and every other type gets it. info must not be null
        // here, since getType is called on it.
        if (!"AVATAR".equals(info.getType())) { // 头像不处理这个流程
            LinkUtil.setClickLinkEvent(info, this);
        }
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

    @Override
    public void setMaxWidth(float maxWidth) {
        // When the offered width is smaller than the icon size, the view collapses to zero by
        // zero. Otherwise the last measured size stays as it is.
        int size = Util.getIconSize(getContext(), mInfo);
        if (maxWidth < size) {
            setMeasuredDimension(0, 0);
        }
    }

    @Override
    public void setVisionContent(String content) {
        setContentDescription(content);
    }

    @Override
    public boolean isMono() {
        return mInfo != null && mInfo.isMono();
    }

    @Override
    public boolean isAuto() {
        return mInfo != null && mInfo.isAuto();
    }

    @Override
    public String getVisionContent() {
        // Returns the string given to setVisionContent. The cast assumes the content description
        // was set as a String.
        return (String) getContentDescription();
    }

    @Override
    public void setVisionAccessibility(int visionAccessibility) {
        // setImportantForAccessibility exists only from API 16, so older devices ignore the value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setImportantForAccessibility(visionAccessibility);
        }
    }
}
