/*
 * Opens the screen for a tapped news search result. onClick chooses the topic screen when the item
 * has a first topic that is not empty, and the detail screen otherwise. NetSearchProvider creates
 * one listener for each bound row, holding the provider, the row's holder and that row's news.
 */
package com.nd.social.component.news.provider;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nd.social.component.news.NewsComponent;
import com.nd.social.component.news.activity.NewsDetailActivity;
import com.nd.social.component.news.activity.NewsTopicActivity;
import com.nd.social.newssdk.bean.NewsDetail;

class NetSearchClickListener implements View.OnClickListener {
    final NetSearchProvider provider;
    final NetSearchProvider.NetSearchViewHolder holder;
    final NewsDetail newsDetail;

    NetSearchClickListener(NetSearchProvider netSearchProvider, NetSearchProvider.NetSearchViewHolder netSearchViewHolder, NewsDetail newsDetail) {
        provider = netSearchProvider;
        holder = netSearchViewHolder;
        this.newsDetail = newsDetail;
    }

    @Override
    public void onClick(View view) {
        // The context comes from the row's own view, so the activity is started from the screen
        // that shows the list.
        final Context context = holder.itemView.getContext();
        String url;
        Intent intent;
        // This is the same first-topic test that NetSearchProvider uses to show the special label,
        // so a row with that label always opens the topic screen.
        if (null != newsDetail.getTopics()
                && !newsDetail.getTopics().isEmpty()
                && !TextUtils.isEmpty(newsDetail.getTopics().get(0))) {// 跳转到专题
            url = NewsComponent.createTopicActivityUrl(newsDetail.getTopics().get(0));
            intent = new Intent(context, NewsTopicActivity.class);
        } else {// 跳转到详情页
            url = NewsComponent.createDetailActivityUrl(newsDetail.getId());
            intent = new Intent(context, NewsDetailActivity.class);
        }

        // Both branches set the same three extras, so the two activities receive the url in the
        // same form.
        intent.putExtra("url", url);
        intent.putExtra("is_back_gone", false);
        intent.putExtra("is_need_analysis", true);
        context.startActivity(intent);
    }
}
