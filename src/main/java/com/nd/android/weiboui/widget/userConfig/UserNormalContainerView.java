/*
 * Shows an author as avatar, name and pin icon from an inflated layout. On the first bind only, an
 * optional extra view is appended to an inner container. For microblogs in guest mode, the name is
 * the post's own nickname or the uid. Otherwise a cached or fallback name appears at once, and a
 * background lookup later replaces it with a name plus business nickname. The view also observes
 * the uid key on every business-nickname provider so later changes rebuild the name, and it
 * unregisters when detached; the uid tag on the name view ties each async update to the user
 * currently bound.
 */
package com.nd.android.weiboui.widget.userConfig;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.weiboui.MicroblogUserHelper;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.social3.org.UserInfo;
import com.nd.weibo.WeiboConfig;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 围脖样式的个人信息容器
 */
public class UserNormalContainerView extends LinearLayout implements View.OnClickListener,  UserContainer, IKvDataObserver {
    private static final String logTag = UserNormalContainerView.class.getSimpleName();
    private ViewGroup container;
    private ImageView avatarView;
    private TextView nameView;
    private ImageView topIcon;

    /**
     * Makes the insert view be added only on the first bind, so rebinding never adds it a second
     * time.
     */
    private boolean firstBind = true;

    /**
     * Tag key on `nameView` that stores the plain display name without the business suffix, so
     * `onChange` can append a new suffix to it.
     */
    public static final int nickTagKey = R.id.async_name_loader_nick;

    public UserNormalContainerView(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UserNormalContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserNormalContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.weibo_view_user_normal_container, this,true);
        avatarView = (ImageView) findViewById(R.id.ivAvatar);
        nameView = (TextView) findViewById(R.id.tvName);
        topIcon = (ImageView) findViewById(R.id.ivTop);
        container = (ViewGroup) findViewById(R.id.llContainer);
        setOrientation(LinearLayout.HORIZONTAL);
        topIcon.setImageResource(R.drawable.social_publish_icon_top);
    }

    @Override
    public void bindMicroblog(MicroblogInfoExt microblog, ViewConfig viewConfig, View insertView) {
        if (firstBind) {
            firstBind = false;
            if (insertView!=null) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(0,getContext().getResources().getDimensionPixelOffset(R.dimen.weibo_margin_small),0,0);
                container.addView(insertView, lp);
            }
        }
        long uid = microblog.getUid();
        WeiboViewUtils.loadAvatar(getContext(),uid,avatarView);
        // A click opens the author's page only when the config allows it. Passing null clears a
        // listener left over from an earlier bind.
        if (viewConfig.isCanClickAvatar) {
            avatarView.setOnClickListener(this);
        } else {
            avatarView.setOnClickListener(null);
        }
        // `onClick` reads this tag back as a `Long` uid.
        avatarView.setTag(uid);


        // Guest mode uses the nickname carried by the post, or the uid text when no user is
        // attached. No lookup is started in that case.
        if(WeiboConfig.isGuestMode()){
            if (microblog.getUser() != null) {
                nameView.setText(microblog.getUser().getNickname());
            } else {
                nameView.setText("" + uid);
            }
        }
        else {
            loadNickName(uid,microblog.getmDisplayName());
        }

        // Registers under the uid as a decimal string, the same form as the tag set in
        // `loadNickName`, so provider callbacks for this user pass the check in `onChange`.
        List<IKvDataProvider> kvDataProviderBases = BusinessNickNameHelper.getBusinessNickNameProvider();
        if (kvDataProviderBases != null) {
            for(IKvDataProvider kvDataProviderBase:kvDataProviderBases){
                kvDataProviderBase.addObserver(uid + "", this);
            }
        }
        updateTopIcon(microblog,viewConfig);
    }

    /**
     * Each subscription runs the lookup once and either emits one `NickInfo` and completes, or
     * reports an error if any step throws. An empty display name falls back to the uid text, e.g.
     * uid 1001 gives "1001". The span is built from that name plus the uid's business nickname.
     */
    public Observable<NickInfo> createNickObservable(final long uid) {
        return Observable.create(new Observable.OnSubscribe<NickInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super NickInfo> subscriber) {
                emitNick(subscriber);
            }

            public void emitNick(Subscriber<? super NickInfo> subscriber) {
                try {
                    NickInfo ext = new NickInfo();
                    UserInfo userinfo = MicroblogUserHelper.getUserInfo(uid, false);
                    ext.displayName = UserAdapterHelper.getDisplayName(userinfo);
                    if (TextUtils.isEmpty(ext.displayName)) {
                        ext.displayName = "" + uid;
                    }
                    ext.uid = uid;
                    ext.spannedName = buildDisplayNick(uid, ext.displayName);
                    subscriber.onNext(ext);
                    subscriber.onCompleted();
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                    subscriber.onError(ex);
                }
            }
        });
    }

    /**
     * Sets the uid string tag first, so a pending result for an earlier uid fails the check in
     * `applyNick`. It then shows the cached display name, or `defaultName` when the cache has no
     * entry, and stores it under `nickTagKey`. Finally it starts the background lookup whose
     * result replaces both.
     */
    private void loadNickName(long uid,String defaultName){
        nameView.setTag(uid + "");
        UserInfo userInfo = UserAdapterHelper.getUserInfoFromCache(uid);
        if(userInfo!=null){
            String name = UserAdapterHelper.getDisplayName(userInfo);
            nameView.setText(name);
            nameView.setTag(nickTagKey,name);
        }
        else {
            nameView.setText(defaultName);
            nameView.setTag(nickTagKey, defaultName);
        }

        // Held weakly so a pending lookup does not keep the text view alive.
        final WeakReference<TextView> wrTextView =new WeakReference<>(nameView);
        Observable<NickInfo> displayObservable = createNickObservable(uid);
        // The lookup runs on the io scheduler and delivers its result on the main thread, where
        // views may be changed. Errors are ignored, leaving the name set above in place.
        displayObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NickInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(NickInfo ext) {
                this.applyNick(ext);
            }

            public void applyNick(NickInfo ext) {
                TextView tvInWr = wrTextView.get();
                // The result is applied only while the view's uid tag still matches, so a recycled
                // row that is rebound to another uid keeps its own name.
                if (tvInWr != null && (ext.uid + "").equals(tvInWr.getTag())) {
                    tvInWr.setText(ext.spannedName);
                    tvInWr.setTag(nickTagKey, ext.displayName);
                }
            }
        });
    }

    @Override
    public void bindInteraction(MicroblogInterActionExt microblog,ViewConfig viewConfig, View insertView) {
        // Unlike `bindMicroblog`, the insert view is added here with default layout parameters and
        // no top margin.
        if (firstBind) {
            firstBind = false;
            if (insertView != null) {
                container.addView(insertView);
            }
        }
        long uid = microblog.getUid();
        ContentServiceAvatarManager.displayAvatar(uid, avatarView);
        if (viewConfig.isCanClickAvatar) {
            avatarView.setOnClickListener(this);
        } else {
            avatarView.setOnClickListener(null);
        }
        avatarView.setTag(uid);
        // The name comes from `UserAdapterHelper.displayUser`; this path registers no
        // business-nickname observers and starts no lookup.
        nameView.setTag(uid);
        UserAdapterHelper.displayUser(uid, nameView);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Result of one nickname lookup: the plain display name, the decorated span, and the uid it
     * belongs to, which is used for the tag check.
     */
    class NickInfo {
        String displayName;
        SpannableString spannedName;
        long uid;

        NickInfo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Appends the business nickname looked up for the uid to the given name, then turns the
     * combined text into a span.
     */
    private SpannableString buildDisplayNick(long uid, String nickName) {
        String nameKey = "" + uid;
        String businessNick = BusinessNickNameHelper.getBusinessNickName(nameKey);
        String textNick = nickName + businessNick;
        return buildNickSpan(textNick);
    }

    /**
     * Icons in the span are 80% of the name text size, rounded, e.g. 40px text gives 32px. The
     * `weibo_vip_margin` dimension is passed as the margin width.
     */
    private SpannableString buildNickSpan(String textNick) {
        int marginWidth = getContext().getResources().getDimensionPixelSize(R.dimen.weibo_vip_margin);
        int imageSize = Math.round(nameView.getTextSize() * 0.8f);
        return BusinessNickNameHelper.getBusinessNickNameSpannableString(getContext(),textNick, marginWidth, imageSize);
    }

    private void applyNickText(String textNick) {
        SpannableString ss = buildNickSpan(textNick);
        nameView.setText(ss);
    }

    private void updateTopIcon(MicroblogInfoExt microblog,ViewConfig viewConfig){
        if (microblog.isUsePartition() && !viewConfig.isMicroblogDetail) {
            topIcon.setVisibility(VISIBLE);
        } else {
            topIcon.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == avatarView){
            // Relies on a bind having set the uid as a `Long` tag before the listener was
            // attached.
            long uid = (Long)v.getTag();
            WeiboActivityUtils.openUserHomePage(getContext(),uid);
        }
    }

    @Override
    public void onChange(KvDataProviderBase kvDataProviderBase, String key, String value) {
        WeiboLog.info(this.logTag, "回调uid的值为:" + key + "业务昵称的值为:" + value);
        // Acts only when the value is non-null and the key equals the current uid tag, so updates
        // for other users are ignored. The new value is appended to the plain name stored under
        // `nickTagKey`, and the result replaces the shown text.
        if (value != null && nameView.getTag() != null && nameView.getTag().equals(key)) {
            Object nickName = nameView.getTag(nickTagKey);
            this.applyNickText(nickName + value);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters from every provider, matching the registrations made in `bindMicroblog`.
        List<IKvDataProvider> kvDataProviderBases = BusinessNickNameHelper.getBusinessNickNameProvider();
        if(kvDataProviderBases != null) {
            for(IKvDataProvider observer:kvDataProviderBases) {
                observer.removeObserver(this);
            }
        }
    }
}
