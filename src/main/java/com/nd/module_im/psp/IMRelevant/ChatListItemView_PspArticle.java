/*
 * Renders a PSP article message in the chat list, choosing a layout by the number of articles.
 * setData stores the message and refreshes the time views. It then binds the top layout (title,
 * summary and large image) for one article, or the bottom layout for several (main title and
 * image, plus one sub-row for each further article). In the single case, title and summary go
 * through MultiLanguageItemPresenter, which is given this view as both its title view and its
 * view, and this view implements setRealTitle and setRealContent. The "checked" extra on the
 * message holds the multi-select state, which setData and the tap handler from setMultiCheck both
 * read.
 */
package com.nd.module_im.psp.IMRelevant;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMConst;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.utils.WebViewManager;
import com.nd.module_im.im.util.OfficialAccountUtils;
import com.nd.module_im.im.widget.chat_listitem.MessageTimeDivider;
import com.nd.module_im.im.widget.chat_listitem.MessageTimeView;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckStateListener;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.im.message.ArticleItem;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * PSP 图文混排类型消息ItemView
 * 1. 1条消息: 标题、描述、一张大配图
 * 2. n条消息 n大于1):
 *    a. 主标题 + 大配图(topLayout)
 *    b. subLayout(其中a,同样结构的布局)
 */
public class ChatListItemView_PspArticle extends LinearLayout implements MultiLanguageItemPresenter.ITitleView,
        MultiLanguageItemPresenter.View, ChatListItemExtView, MultiCheckStateListener {

    protected MessageTimeView timeView;
    private TextView titleView; // title (单一消息时显示)
    private TextView contentView; //内容
    private ImageView imageView;//图片

    private TextView detailView;  //服务器未下发摘要信息, 提示用户点击进入详情

    private TextView mainTitleView; // 主 title (多条消息时显示)
    private ImageView mainImageView; // 主图片 (多条消息时显示)

    private LinearLayout topLayout; // 单一消息时, 显示的布局
    private LinearLayout bottomLayout; // 多条消息时, 显示的布局
    private LinearLayout moreLayout; // 1 到 n 个ChatListItemView_PspArticleItem一个完整 label, 存储在moreLayout中。

    private RelativeLayout mainLayout;
    private MessageTimeDivider timeDivider;

    /**
     * The context passed to the constructor; it is used to inflate sub-rows, to show toasts and to
     * open article URLs.
     */
    private Context context;
    /**
     * The message last bound by setData. It stays null until an IArticleMessage is bound, and both
     * getData and the multi-select tap handler read it.
     */
    private ISDPMessage message;
    /**
     * Created at the end of initView with this view in both roles; bindSingleItem passes it the
     * stored message and the first article's text.
     */
    private MultiLanguageItemPresenter presenter;

    private CheckBox checkBox;
    private View clickView;
    /**
     * Mirrors the checkbox state; the tap handler recomputes it from the message extra before
     * toggling.
     */
    private boolean checked;

    public ChatListItemView_PspArticle(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the layout with the IM module theme into this view, then caches its children by id;
     * each field depends on that id existing in im_chat_list_item_psparticle.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme);
        inflater.inflate(R.layout.im_chat_list_item_psparticle, this);

        titleView = (TextView) findViewById(R.id.tvTitle);
        timeView = (MessageTimeView) findViewById(R.id.messageTimeView);
        contentView = (TextView) findViewById(R.id.tvContent);
        detailView = (TextView) findViewById(R.id.go_detail);
        imageView = (ImageView) findViewById(R.id.img);
        mainTitleView = (TextView) findViewById(R.id.tvMain);
        mainImageView = (ImageView) findViewById(R.id.imgMain);

        topLayout = (LinearLayout) findViewById(R.id.llTop);
        bottomLayout = (LinearLayout) findViewById(R.id.llBottom);
        moreLayout = (LinearLayout) findViewById(R.id.llMore);
        mainLayout = (RelativeLayout) findViewById(R.id.rlMain);

        checkBox = (CheckBox) findViewById(R.id.multi_forward_checkbox);
        clickView = findViewById(R.id.multi_forward_click_ln);
        timeDivider = (MessageTimeDivider) findViewById(R.id.timeDivider);
        presenter = new MultiLanguageItemPresenter(this, this);

    }

    /**
     * A message that is not an article is ignored, so the previous binding stays on screen. When
     * the item list is null, neither layout's visibility changes and only the time views and
     * checkbox are refreshed. Example: with 3 items, the bottom layout shows the first item as the
     * main article and adds 2 sub-rows.
     */
    @Override
    public void setData(ISDPMessage message) {
        if (message instanceof IArticleMessage){
            this.message = message;
            IArticleMessage articleMsg = (IArticleMessage) message;
            this.timeDivider.setData(message);
            this.timeView.setData(message);

            if (articleMsg.getItems() != null) {
                int count = articleMsg.getItems().size();
                // The empty case shows a placeholder title and clears both the image and the click
                // listener, so a reused row cannot open a stale article.
                if (count == 0) { // 数量为 0, 显示错误信息
                    bottomLayout.setVisibility(View.GONE);
                    topLayout.setVisibility(View.VISIBLE);
                    titleView.setText("error!!!");
                    contentView.setVisibility(GONE);
                    detailView.setVisibility(GONE);
                    imageView.setImageDrawable(null);
                    this.setOnClickListener(null);
                    // The checkbox is refreshed before returning early, so a recycled view keeps no
                    // stale checked state.
                    checkBox.setChecked(message.getExtraValue("checked") != null);
                    return;
                } else if (count == 1) { // 单一消息 显示top标签
                    bottomLayout.setVisibility(View.GONE);
                    topLayout.setVisibility(View.VISIBLE);
                    bindSingleItem(articleMsg);
                } else { //多条消息显示bottonLayout
                    bottomLayout.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.GONE);
                    bindMultiItems(articleMsg);
                }
            }
            // Only the presence of the "checked" extra counts as selected; its value is never
            // read.
            checkBox.setChecked(message.getExtraValue("checked") != null);
        }
    }

    /**
     * 单一消息 绑定
     */
    private void bindSingleItem(IArticleMessage articleMsg) {
        // Makes the title and content views visible again, undoing the empty-list branch, before
        // the presenter sets their text. The detail hint is left to setRealContent.
        ArrayList<ArticleItem> items = articleMsg.getItems();
        if(items != null && !items.isEmpty()){
            ArticleItem firstItem = items.get(0);
            titleView.setVisibility(VISIBLE);
            contentView.setVisibility(VISIBLE);
            presenter.replaceTitle(getData(), firstItem.title);
            presenter.replaceRawMessage(getData(),firstItem.summary);
            OfficialAccountUtils.showPictureInView(firstItem.getImg(), imageView, IMConst.DEFAULT_BIG_SIZE);
            // The whole row opens the first and only article.
            this.setOnClickListener(new ArticleItemClickListener(firstItem));
        }
    }

    /**
     * 多条消息绑定
     */
    private void bindMultiItems(IArticleMessage articleMsg) {
        ArrayList<ArticleItem> items = articleMsg.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }

        // The multi case sets the main title directly, not through the presenter. The first
        // article also becomes the row's own click target, and the rest become sub-rows.
        ArticleItem firstItem = items.get(0);
        mainTitleView.setText(firstItem.title); //主title

        //绑定主图片,并添加监听器
        OfficialAccountUtils.showPictureInView(firstItem.getImg(), mainImageView, IMConst.DEFAULT_BIG_SIZE);
        this.setOnClickListener(new ArticleItemClickListener(firstItem));

        // Clearing first is required because the row is rebound; without it, sub-rows from an
        // earlier message would pile up below the new ones.
        moreLayout.removeAllViews();// 将所有标签移除
        int size = items.size();
        // The loop starts at 1 because index 0 is the main article. Example: 4 items add 3
        // sub-rows, each with its own listener.
        for (int i = 1; i < size; i++) {
            ArticleItem item = items.get(i);
            ChatListItemView_PspArticleItem newLayout = new ChatListItemView_PspArticleItem(context);
            newLayout.setData(item);
            newLayout.setOnClickListener(new ArticleItemClickListener(item));
            moreLayout.addView(newLayout);
        }

    }

    @Override
    public void destroy() {

    }

    @Override
    public ISDPMessage getData() {
        return message;
    }

    @Override
    public View getView() {
        return ChatListItemView_PspArticle.this;
    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener listener) {
        //头像接口界面不使用。
    }

    @Override
    public void setChatItemHeadLongClick(ChatItemHeadLongClickListener listener) {
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        this.setOnLongClickListener(listener);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        return template.createSystemPsPArticleMenus(getData());
    }

    @Override
    public void setMultiCheck(boolean selectable, final MultiCheckController controller) {
        // When multi-select is off, the checkbox and tap area are hidden, but the listener below
        // is still installed on the hidden view.
        checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
        clickView.setVisibility(selectable ? View.VISIBLE : View.GONE);
        // The field checked is read from the message extra on each tap, so the toggle follows the
        // checkbox shown after rebinding.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                checked = message.getExtraValue("checked") != null;
                if (checked) {
                    checked = false;
                    // Removing the extra also clears the selection for the next setData, and the
                    // controller is told about every change in both directions.
                    message.removeExtraValue("checked", false);
                    controller.unCheck(message);
                } else {
                    checked = true;
                    message.addExtValue("checked", "true", false);
                    controller.check(message);
                }
                checkBox.setChecked(checked);
            }
        };
        clickView.setOnClickListener(clickListener);
    }

    @Override
    public void setRealContent(CharSequence content) {
        // An empty summary swaps the content line for the go-to-detail hint. A non-empty one hides
        // the hint but does not show contentView again; bindSingleItem makes it visible before the
        // presenter runs.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(GONE);
            detailView.setVisibility(VISIBLE);
        } else {
            detailView.setVisibility(GONE);
            contentView.setText(content);
        }

    }

    @Override
    public void setContentDescription(CharSequence title) {
        // Combines the given title with the text already in contentView, so the result is only
        // complete once setRealContent has run. The same string is set on the row and on the
        // content view.
        String description = getContext().getString(R.string.im_chat_item_view_content_description_message,title, contentView.getText());
        super.setContentDescription(description);
        contentView.setContentDescription(description);
    }

    @Override
    public void setRealTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Each listener holds one article, so the main row and every sub-row open their own link.
     */
    private class ArticleItemClickListener implements OnClickListener {
        private ArticleItem item;

        public ArticleItemClickListener(ArticleItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            //触发事件：阅读全文
            EventAspect.triggerEvent("IM_public_detail", "阅读全文");

            String articleUrl = item.href;
            // An article with no link shows a toast instead of opening a page.
            if (TextUtils.isEmpty(articleUrl)) {
                ToastUtils.display(context, R.string.im_chat_goto_web_with_null_url);
            } else {
                Map<String, String> map = new HashMap<>();
                // When the article has an image URL, it is resolved to a 120-size content-service
                // URL and passed as key_image_url; otherwise the map stays empty.
                if (item.getImg() != null && !TextUtils.isEmpty(item.getImg().getUrl())) {
                    String url = item.getImg().getUrl();
                    String realImageUrl = ImageUrlFactory.realUrl()
                            .dentryId(url)
                            .size(CsManager.CS_FILE_SIZE.SIZE_120.getSize())
                            .url();
                    // getBytes uses the platform default charset, and Android's Base64.DEFAULT
                    // output wraps long lines and ends with a newline.
                    String encodeStr = Base64.encodeToString(realImageUrl.getBytes(), Base64.DEFAULT);
                    map.put("key_image_url", encodeStr);
                }
                WebViewManager.openUrl(context, articleUrl, map);
            }
        }
    }
}
