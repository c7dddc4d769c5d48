/*
 * A FrameLayout that shows one user-info element, called a particle, picked by an injected
 * IFactory from the DBUserInfo it holds. setDbUserInfo stores the info and calls update, which
 * either reuses the current particle or swaps in a new child view. The info, its InfoKey and a
 * creation id survive configuration changes through SavedState. Type, mono, auto and max-width
 * calls are passed to the current particle, with defaults when there is none.
 */
package com.nd.sdp.userinfoview.single.internal.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.ent.ViewIdGenerator;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.UserInfoView;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;
import com.nd.sdp.userinfoview.single.internal.view.types.IFactory;
import com.nd.sdp.userinfoview.single.internal.view.types.IParticle;

import javax.inject.Inject;

/**
 * 用户信息view实现
 */

public class ViewImpl extends FrameLayout implements IUserInfoViewInternal {
    @Inject
    IFactory mIFactory;
    /**
     * The null state: no info yet, or cleared. update then hides the particle instead of
     * rebuilding it.
     */
    private DBUserInfo mInfo;
    /**
     * The single child currently shown. It stays null until update has run with non-null info.
     */
    private IParticle mIParticle;
    private InfoKey mInfoKey;
    private long mCreateId;

    public ViewImpl(Context context) {
        super(context);
        UserInfoViewDagger.instance.getUserInfoViewCmp().inject(this);
        // Android saves and restores view state only for views that have an id, so a generated id
        // lets onSaveInstanceState and onRestoreInstanceState take part.
        setId(ViewIdGenerator.generateViewId());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores the fields next to the FrameLayout's own state, so restore can put them back in the
     * same view.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.mDBUserInfo = mInfo;
        ss.mInfoKey = mInfoKey;
        ss.mCreateId = mCreateId;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State from anywhere else goes to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Restore only sets the fields. It does not call update, so no particle is built until
        // setDbUserInfo is called again.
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
         * Reads must follow the order of writeToParcel: info, key, then creation id.
         */
        private SavedState(Parcel in) {
            super(in);
            mDBUserInfo = in.readParcelable(DBUserInfo.class.getClassLoader());
            mInfoKey = in.readParcelable(InfoKey.class.getClassLoader());
            mCreateId = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(mDBUserInfo, flags);
            out.writeParcelable(mInfoKey, flags);
            out.writeLong(mCreateId);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * 设置UserInfo信息
     *
     * @param info 信息
     */
    @Override
    public void setDbUserInfo(DBUserInfo info) {
        // Setting the info always triggers a re-render. Passing null hides the current particle.
        mInfo = info;
        update();
    }

    /**
     * 设置InfoKey
     *
     * @param infoKey 键
     */
    @Override
    public void setInfoKey(InfoKey infoKey) {
        mInfoKey = infoKey;
    }

    /**
     * 获取InfoKey
     *
     * @return infoKey
     */
    @Override
    public InfoKey getInfoKey() {
        return mInfoKey;
    }

    /**
     * Only stores the value given. This class never reads the clock itself.
     */
    @Override
    public void setCreateId(long currentTimeMillis) {
        mCreateId = currentTimeMillis;
    }

    @Override
    public long getCreateId() {
        return mCreateId;
    }

    /**
     * 获取UserInfo信息
     *
     * @return 信息
     */
    @Override
    public DBUserInfo getDbUserInfo() {
        return mInfo;
    }

    /**
     * 返回View
     */
    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * Without a particle the call has no effect, and the width is not kept for a particle created
     * later.
     */
    @Override
    public void setMaxWidth(float widthDp) {
        if (mIParticle != null) {
            mIParticle.setMaxWidth(widthDp);
        }
    }

    /**
     * 获取类型
     *
     * @return 类型
     */
    @UserInfoView.ShowType
    @Override
    public int getType() {
        // Reports TYPE_UNDEFINED until a particle exists.
        return mIParticle != null ? mIParticle.getType() : UserInfoView.TYPE_UNDEFINED;
    }

    /**
     * 是否为单色
     *
     * @return true 单色
     */
    @Override
    public boolean isMono() {
        return mIParticle != null && mIParticle.isMono();
    }

    /**
     * 是否自动模式渲染出的
     *
     * @return true 自动模式
     */
    @Override
    public boolean isAuto() {
        return mIParticle != null && mIParticle.isAuto();
    }

    /**
     * 重置View
     */
    @Override
    public void reset() {
        // Hides but does not remove the particle, so a later update can reuse it.
        if (mIParticle != null) {
            mIParticle.getView().setVisibility(View.GONE);
        }
    }

    /**
     * 更新view
     */
    private void update() {
        // Runs on every update, whether or not info is present.
        setFocusable(true);
        if (mInfo == null) {
            reset();
            return;
        }
        IParticle oldParticle = mIParticle;
        // The current particle is passed in, so the factory may return it again for reuse.
        IParticle iParticle = mIFactory.get(getContext(), mInfo, mIParticle);
        // A different particle replaces all children and is added at wrap-content size. The same
        // particle is only made visible again, undoing any earlier reset.
        if (iParticle != oldParticle) {
            removeAllViews();
            mIParticle = iParticle;
            addView(mIParticle.getView(), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            mIParticle.getView().setVisibility(View.VISIBLE);
        }
    }

}
