/*
 * Search provider, registered through @Service, for recently contacted people: it reuses the base
 * search with a RecentSearchSource filtered by FriendSearchFilter, answers only the first page and
 * returns an empty list for any later offset. Each row hosts a user-info group view built from the
 * component's request factory, with the cached contact's display name preferred as nickname, and a
 * click opens a chat with that user.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.helper.CommonParams;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.item.UserItem;
import com.nd.module_im.search_v2.search_widget_provider.holder.ContainerViewHolder;
import com.nd.module_im.search_v2.filter.FriendSearchFilter;
import com.nd.module_im.search_v2.searchtype.RecentSearchSource;
import com.nd.module_im.search_v2.searchtype.SearchSource;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.userinfoview.group.GroupRequestBuilder;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.StringUtils;

import rx.Observable;

@Keep
@Service(ISearchProvider.class)
public class RecentPersonProvider extends BaseSearchProvider {
    /**
     * Returned by getSearchSourceCode to identify this provider.
     */
    public static final String RECENT_PROVIDER = "im_recent";

    @Override
    protected SearchSource getSearchType() {
        // A new source is built on each first page.
        return new RecentSearchSource<>(new FriendSearchFilter(), null);
    }

    @Override
    void onSearchResultClick(View v, SearchItem item) {

        // Assumes every result is a UserItem; any other item type throws ClassCastException here.
        UserItem userItem = (UserItem) item;
        //发起聊天
        ActivityUtil.goChatActivity(v.getContext(),
                String.valueOf(userItem.getUserId()),
                null,
                userItem.getDisplayName2(),
                false);
    }

    /**
     * Left empty; this class binds no avatar listener, so nothing here calls it.
     */
    @Override
    void onAvatarClick(View v, SearchItem item) {

    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.im_chat_search_type_usually;
    }

    @Override
    public int getItemViewType(SearchItem item) {
        // Every item uses the same view type.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses a layout of its own whose ContainerViewHolder exposes a FrameLayout that hosts the
        // group view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .im_chat_layout_searchwidget_item_userinfo, parent, false);
        return new ContainerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final SearchItem item) {
        if (viewHolder instanceof ContainerViewHolder) {
            final ContainerViewHolder viewHolderGroup = (ContainerViewHolder) viewHolder;
            FrameLayout imageView = viewHolderGroup.container;
            CommonParams commonParams = CommonParams.createDefault();
            IGroupViewManager manager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
            IGroupRequestFactory factory = UserInfoGroupDagger.instance.getUserInfoGroupCmp().getDefaultParamsFactory();
            GroupRequestBuilder groupBuilder = factory.obtainGroupRequestBuilder();
            groupBuilder.setDefaultViewType(6);
            groupBuilder.setComponentId("A03");
            // The item id is converted to a long user id through StringUtils.getLong.
            groupBuilder.setUid(StringUtils.getLong(item.getId()));
            groupBuilder.setExtraParam(commonParams.getParams());
            groupBuilder.setContext(imageView.getContext());
            // Nickname precedence: the cached contact's display name from the org adapter
            // overrides the UserItem's display name; when both are empty no nickname builder is
            // set.
            String nickName = null;
            if (item instanceof UserItem) {
                nickName = ((UserItem) item).getDisplayName2();
            }

            IUser user = (IUser) ContactCacheManager.getInstance().getCache(ContactCacheType.USER).getFromCache(item.getId());
            if (user != null) {
                nickName = OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getDisplayName(user);

            }

            if (!TextUtils.isEmpty(nickName)) {
                DefaultNicknameBuilder builder = factory.obtainNameBuilder();
                builder.setNickname(nickName);
                groupBuilder.setDefaultNicknameBuilder(builder);
            }
            // On first bind the container has no tag, so a group view is created, added and stored
            // as the tag; later binds hand that stored view back for rebinding, so each container
            // holds only one child.
            if (imageView.getTag() == null) {
                IUserInfoGroupView userInfoGroupView = manager.getGroupView(groupBuilder);
                imageView.addView(userInfoGroupView.getView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setTag(userInfoGroupView);
            } else {
                groupBuilder.setRecycleUIV((IUserInfoGroupView) imageView.getTag());
                manager.bindGroupView(groupBuilder);
            }

            // Set on every bind so the click refers to the item now bound.
            viewHolderGroup.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSearchResultClick(v, item);
                }
            });
        }
    }

    @Override
    public Observable<List<SearchItem>> getSearchObservable(ISearchCondition condition) {

        // Recent contacts are not paged: offset 0 runs the base search with a fresh adapter, any
        // later offset gets an empty list at once.
        return condition.getOffset() > 0 ? Observable.just(new ArrayList<SearchItem>())
                : super.getSearchObservable(condition);
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.LOCAL;
    }

    @Override
    public String getSearchSourceCode() {
        return RECENT_PROVIDER;
    }


}
