/*
 * Backs a list of comments in which each row shows the commenter's avatar, name, relative time and
 * comment text, plus the text of the item the comment replies to. Rows are inflated once and
 * reused through a holder kept in the view tag, and getView binds the comment at each position
 * from a list filled by setComments or addComments. When the replied-to microblog carries cipher
 * data and a visibility range, the source text is rebuilt. The hidden range then shows either the
 * plain secret text, for the microblog's own author, or an image placeholder for anyone else.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.weibo.bean.microblog.MicroBlogCipher;
import com.nd.android.weibo.bean.microblog.MicroblogVisibility;
import com.nd.android.weiboui.SecretImageSpan;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.SecretUnlockManager;
import com.nd.android.weiboui.utils.weibo.MicroblogContentFormatter;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.android.weiboui.widget.ProEditText;
import com.nd.android.weiboui.widget.ProTextView;
import com.nd.android.weiboui.widget.weibo.MicroblogClickListener;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.List;

import utils.StringUtils;

/**
 * 评论列表适配器
 */
public class CommentListAdapter extends BaseAdapter {

    /**
     * Backing list read by getCount, getComment and getLastComment; setComments refills this same
     * list instead of replacing the reference.
     */
    private List<MicroblogCommentExt> comments = new ArrayList<MicroblogCommentExt>();

    /**
     * One span click helper shared by every row; appendSecretContent sets its scope before
     * resolving rich text, so each rebuilt row's spans use that row's microblog scope.
     */
    private MicroblogClickListener spanHelper = new MicroblogClickListener();

    private LayoutInflater inflater;
    private Context context;

    @Override
    public Object getItem(int i) {
        // Delegates to getComment, so a position outside the list throws from List.get.
        return getComment(i);
    }

    public CommentListAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<MicroblogCommentExt> getComments() {
        return comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    public MicroblogCommentExt getComment(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Fresh rows get a holder stored with setTag, and recycled rows read it back from the tag,
        // so findViewById runs only once per inflated view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.weibo_list_item_msg_center_comment, null);
            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        if (viewHolder == null) {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MicroblogCommentExt replyInfo = getComment(position);
        // Captured as final so the listener created for this bind opens this row's user, replacing
        // any listener left on a recycled view.
        final long uid = replyInfo.getUid();
        // 头像
        ContentServiceAvatarManager.displayAvatar(uid, viewHolder.avatar);
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                WeiboActivityUtils.openUserHomePage(context, uid);
            }
        });

        // 名字
        if (replyInfo.getUser() != null) {
            // Name falls back in order: the user's nickname, then a non-empty display name, then
            // the uid as text.
            viewHolder.name.setText(replyInfo.getUser().getNickname());
        } else if (!TextUtils.isEmpty(replyInfo.getDisplayName())) {
            viewHolder.name.setText(replyInfo.getDisplayName());
        } else {
            viewHolder.name.setText(String.valueOf(replyInfo.getUid()));
        }

        // 时间
        viewHolder.time.setText(WeiboViewUtils.formatTimeAgo(context, replyInfo.getLTimestamp()));

        // 评论内容
        viewHolder.comment.setText(replyInfo.getContentSS());
        viewHolder.comment.setMovementMethod(ProTextView.SpanClickMethod.getInstance());

        // 评论对象内容
        viewHolder.sourceTweet.setText(replyInfo.getSourceToSS());
        viewHolder.sourceTweet.setMovementMethod(ProTextView.SpanClickMethod.getInstance());

        // Runs after the source text is set; if any check inside returns early, that original text
        // stays as it is.
        appendSecretContent(viewHolder.sourceTweet, replyInfo, replyInfo.getSourceToSS());
        return convertView;
    }

    /**
     * Rebuilds the source text as a formatted prefix followed by front text, the hidden range and
     * back text. It does so only when visibility and cipher data are present, and returns without
     * change otherwise.
     */
    private void appendSecretContent(ProEditText proEditText, MicroblogCommentExt replyinfo, SpannableString originSS) {
        MicroblogInfoExt microblogInfoExt = replyinfo.getMicroblogInfoExt();
        if (microblogInfoExt == null) {
            return;
        }
        String cipherContent = microblogInfoExt.getMicroBlogCipher();
        if (cipherContent == null) {
            return;
        }
        MicroBlogCipher microBlogCipher = AttachInfo.getMicroBlogCipher(microblogInfoExt);
        MicroblogVisibility microblogVisibility = SecretUnlockManager.resolveVisibility(microblogInfoExt);

        // Visibility and a cipher are both required, and the cipher must hold either content or an
        // article, and for a full microblog content covering the hidden range; otherwise nothing
        // is hidden, so the source text is left as is.
        if (microblogVisibility == null || microBlogCipher == null
                || (StringUtils.isEmpty(microBlogCipher.getContent()) && microBlogCipher.getArticle() == null)
                || (!WeiboViewUtils.isTruncatedMicroblog(microblogInfoExt) && (microBlogCipher.getContent() == null
                || microBlogCipher.getContent().length() < microblogVisibility.getLocation() + microblogVisibility.getLength()))) {
            return;
        }

        // Clears the source text that getView has already set, then writes the prefix built from
        // the microblog author's nickname with an empty second argument.
        proEditText.setText("");
        String prefixContent = String.format(context.getResources().getString(R.string.weibo_comment_someones_weibo), microblogInfoExt.getUser().getNickname(), "");
        proEditText.append(prefixContent);

        SecretImageSpan span = new SecretImageSpan(context, SecretImageSpan.createPlaceholderBitmap(context));
        // A one-character string whose only character is covered by the image span, so the
        // placeholder bitmap is drawn in place of that character.
        SpannableString iamgeSS = new SpannableString("1");
        iamgeSS.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The view's text size in pixels is passed as both size arguments to resolveRichContent.
        int textSize = (int) proEditText.getTextSize();
        spanHelper.setScope(MicroblogContentFormatter.buildScope(microblogInfoExt)); // 权限范围

        if (WeiboViewUtils.isTruncatedMicroblog(microblogInfoExt)) {
            // If the content ends before the hidden range starts, nothing is hidden, so the
            // original source text follows the prefix unchanged.
            if (microblogInfoExt.getContent().length() < microblogVisibility.getLocation()) {
                proEditText.append(originSS);
            } else {
                // For a truncated microblog, the visible text comes from the article up to the
                // location, while the text after the hidden range is the content from the location
                // to its end.
                String printContent = (String) microblogInfoExt.getArticle().subSequence(0, microblogVisibility.getLocation());
                String hidenContent = (String) microblogInfoExt.getContent().subSequence(microblogVisibility.getLocation(), microblogInfoExt.getContent().length());
                proEditText.append(WeiboViewUtils.resolveRichContent(context, printContent, textSize, textSize, spanHelper));
                // Only the microblog's author, matched by uid against the current user, sees the
                // secret text itself; everyone else sees the placeholder span.
                if (microblogInfoExt.getUid() == WeiboConfig.getCurrentUid()) {
                    String secretContent = microBlogCipher.getContent().substring(microblogVisibility.getLocation(), microblogVisibility.getLocation() + microblogVisibility.getLength());
                    proEditText.append(secretContent);
                } else {
                    proEditText.append(iamgeSS);
                }
                proEditText.append(WeiboViewUtils.resolveRichContent(context, hidenContent, textSize, textSize, spanHelper));
            }
        } else {
            // For a full microblog, with cipher content of 20 characters, location 5 and length 3,
            // the front is characters 0 to 4, the secret is 5 to 7 and the back is 8 to 19. The
            // earlier check ensures that the content is at least location plus length long.
            SpannableString frontSS = WeiboViewUtils.resolveRichContent(context, microBlogCipher.getContent().substring(0, microblogVisibility.getLocation()), textSize, textSize, spanHelper);
            int start = microblogVisibility.getLocation() + microblogVisibility.getLength();
            int end = microBlogCipher.getContent().length();
            SpannableString backSS = WeiboViewUtils.resolveRichContent(context, microBlogCipher.getContent().substring(start, end), textSize, textSize, spanHelper);
            proEditText.append(frontSS);
            // The same author check as the truncated branch decides between the plain secret
            // substring and the placeholder span.
            if (microblogInfoExt.getUid() == WeiboConfig.getCurrentUid()) {
                String secretContent = microBlogCipher.getContent().substring(microblogVisibility.getLocation(), microblogVisibility.getLocation() + microblogVisibility.getLength());
                proEditText.append(secretContent);
            } else {
                proEditText.append(iamgeSS);
            }
            proEditText.append(backSS);
        }

    }

    /**
     * A null list is ignored; otherwise the current items are dropped and the given ones are
     * copied in, so later changes to the argument list do not affect the adapter.
     */
    public void setComments(List<MicroblogCommentExt> replyInfoList) {
        if (replyInfoList != null) {
            comments.clear();
            comments.addAll(replyInfoList);
        }
    }

    /**
     * Empties the backing list; callers must still notify the list view for rows to refresh.
     */
    public void clear() {
        if (comments != null) {
            comments.clear();
        }
    }

    /**
     * Appends after existing items, for example when another page loads; a null argument is
     * ignored.
     */
    public void addComments(List<MicroblogCommentExt> replyInfoList) {
        if (replyInfoList != null) {
            if (comments == null) {
                comments = replyInfoList;
            } else {
                comments.addAll(replyInfoList);
            }
        }
    }

    public MicroblogCommentExt getLastComment() {
        // Returns null for an empty list, otherwise the final item, such as the one to page from.
        return (comments == null || comments.size() == 0) ? null : comments.get(comments.size() - 1);
    }

    /**
     * Looks up the row's child views once so recycled rows can reuse them.
     */
    private ViewHolder createViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
        viewHolder.name = (TextView) view.findViewById(R.id.name);
        viewHolder.time = (TextView) view.findViewById(R.id.time);
        viewHolder.comment = (ProTextView) view.findViewById(R.id.comment);
        viewHolder.sourceTweet = (ProEditText) view.findViewById(R.id.source_tweet);
        return viewHolder;
    }

    /**
     * Caches one row's child views; an instance lives in the row's tag for as long as that view is
     * recycled.
     */
    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView time;
        ProTextView comment;
        ProEditText sourceTweet;

        private ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
