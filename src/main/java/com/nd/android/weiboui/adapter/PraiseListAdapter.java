/*
 * Builds each row of a list of praise notifications, one row per praised microblog or comment,
 * from a list of CmtIrtInterCurUserObjectExt entries. getView reuses a PraiseViewHolder per row
 * view and fills it in a fixed sequence: the click target, the single praiser's avatar or a
 * horizontal strip of praiser avatars driven by PraiseUserAvatarAdapter, the title, time and name,
 * and the praised comment text. It then fills the microblog text, which may have a hidden range
 * covered by an image span, and a thumbnail that reflects the microblog's attachment type. The
 * list can be replaced, appended to, pruned by microblog id or queried for its last entry; of
 * these, only removeByTopicId refreshes the view itself.
 */
package com.nd.android.weiboui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.interaction.CmtIrtUserPraiseInfo;
import com.nd.android.weibo.bean.microblog.MicroBlogCipher;
import com.nd.android.weibo.bean.microblog.MicroblogVisibility;
import com.nd.android.weiboui.SecretImageSpan;
import com.nd.android.weiboui.ScreenUtils2;
import com.nd.android.weiboui.activity.PraiseUserListActivity;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.CmtIrtInterCurUserObjectExt;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.common.HistoryTimeUtils;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.social3.org.UserInfo;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ContentUtils;

/**
 * Plain ListView adapter; every view field is reset on each bind because row views are recycled
 * between entries.
 */
public class PraiseListAdapter extends BaseAdapter {
    private static final String TAG = PraiseListAdapter.class.getSimpleName();

    private Activity mActivity;
    /**
     * Starts empty and may be swapped for a caller's list by setPraiseList, after which this
     * adapter and the caller share one list object.
     */
    private List<CmtIrtInterCurUserObjectExt> mPraiseList;

    public PraiseListAdapter(Activity activity) {
        mActivity = activity;
        mPraiseList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mPraiseList != null ? mPraiseList.size() : 0;
    }

    /**
     * Returns null rather than throwing for a null or empty list or an out-of-range position, so
     * getItem never fails on a bad index.
     */
    public CmtIrtInterCurUserObjectExt getPraise(int position) {
        if (mPraiseList == null || mPraiseList.size() == 0 || position < 0 || position >= mPraiseList.size()) {
            return null;
        }
        return mPraiseList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPraise(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PraiseViewHolder viewHolder;
        final CmtIrtInterCurUserObjectExt praise = getPraise(position);
        // Views are looked up only when a fresh row is inflated; a recycled row gets its holder
        // back from the view tag.
        if (convertView == null) {
            viewHolder = new PraiseViewHolder();
            convertView = mActivity.getLayoutInflater().inflate(R.layout.weibo_view_msg_praise_item, null);
            if (convertView != null) {
                convertView.setTag(viewHolder);
                viewHolder.avatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tvTime);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tvTitle);
                viewHolder.userList = (RecyclerView) convertView.findViewById(R.id.rvUserList);

                viewHolder.comment = (TextView) convertView.findViewById(R.id.tvCommentContent);
                viewHolder.flagImage = (ImageView) convertView.findViewById(R.id.ivFlagImage);
                viewHolder.weiboContent = (TextView) convertView.findViewById(R.id.tvWeiboContent);
                viewHolder.tips = (TextView) convertView.findViewById(R.id.tvShowTips);
                viewHolder.dottedLine = convertView.findViewById(R.id.vDottedLine);
                viewHolder.flagLayout = (FrameLayout) convertView.findViewById(R.id.flflagImage);
                viewHolder.showType = (ImageView) convertView.findViewById(R.id.ivShowType);
            }
        } else {
            viewHolder = (PraiseViewHolder) convertView.getTag();
        }
        // Tapping anywhere on the row opens the detail page of the praised microblog.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiboActivityUtils.openMicroblogDetail(mActivity, praise.getmMicroblogInfoExt(), false, true);
            }
        });
        // The first praiser's uid feeds both the single avatar and the name text; with no items it
        // stays 0.
        List<CmtIrtUserPraiseInfo> items = praise.getItems();
        int itemsCount = 0;
        long tmpUid = 0;
        if (items != null) {
            itemsCount = items.size();
            if (items.size() >= 1) {
                tmpUid = items.get(0).getUid();
            }
        }
        final long uid = tmpUid;
        // Exactly one praiser shows a single clickable avatar; zero or several hide it and show
        // the avatar strip further down instead.
        if (itemsCount == 1) {
            viewHolder.avatar.setVisibility(View.VISIBLE);
            viewHolder.avatar.setTag(uid);
            ContentServiceAvatarManager.displayAvatar(uid, viewHolder.avatar);
            viewHolder.avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeiboActivityUtils.openUserHomePage(mActivity, uid);
                }
            });
        } else {
            viewHolder.avatar.setVisibility(View.GONE);
        }
        String title;
        // The title string is chosen by whether the praised object is a comment and whether one or
        // more users praised it; the plural forms are format strings that take the count.
        if ("COMMENT".equals(praise.getObjectType())) {
            if (praise.getCmtIrtUserPraiseInfoCount() == 1) {
                title = mActivity.getResources().getString(R.string.weibo_msg_praise_item_comment_title);
            } else {
                title = String.format(mActivity.getResources().getString(R.string.weibo_msg_praise_item_comment_title_have_num), praise.getCmtIrtUserPraiseInfoCount());
            }
        } else {
            if (praise.getCmtIrtUserPraiseInfoCount() == 1) {
                title = mActivity.getResources().getString(R.string.weibo_msg_praise_item_weibo_title);
            } else {
                title = String.format(mActivity.getResources().getString(R.string.weibo_msg_praise_item_weibo_title_have_num), praise.getCmtIrtUserPraiseInfoCount());
            }
        }
        // Only the counted title is coloured. The span runs from index 2 to 2 plus the digit
        // count, so a count of 12 colours indices 2 and 3, which matches the number only if the
        // format puts it at index 2.
        if (praise.getCmtIrtUserPraiseInfoCount() > 1) {
            SpannableString titleSS = new SpannableString(title);
            titleSS.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.color3)), 2, String.valueOf(praise.getCmtIrtUserPraiseInfoCount()).length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.title.setText(titleSS);
        } else {
            // A single-praise title goes through Html.fromHtml, so it can carry HTML markup.
            viewHolder.title.setText(Html.fromHtml(title));
        }
        viewHolder.time.setText(HistoryTimeUtils.formatTime(praise.getLastTime(), ""));
        // The first praiser's name is shown cut to 5 characters by the filter.
        UserAdapterHelper.displayUser(uid, viewHolder.name, new UserAdapterHelper.DisplayNameListener() {
            @Override
            public CharSequence filter(String s, UserInfo userInfo) {
                return WeiboViewUtils.truncateText(s, 5);
            }
        });


        // The extra tip appears only for a praised comment whose microblog is still present and
        // whose owner interaction count is above zero; it formats the microblog author's name,
        // also cut to 5 characters.
        if ("COMMENT".equals(praise.getObjectType()) && praise.getmMicroblogInfoExt() != null) {
            if (praise.getOwnerIrtNum() > 0) {
                viewHolder.tips.setVisibility(View.VISIBLE);
                UserAdapterHelper.displayUser(praise.getmMicroblogInfoExt().getUid(), viewHolder.tips, new UserAdapterHelper.DisplayNameListener() {
                    @Override
                    public CharSequence filter(String s, UserInfo userInfo) {
                        return String.format(mActivity.getResources().getString(R.string.weibo_msg_praise_item_show_tips), WeiboViewUtils.truncateText(s, 5));
                    }
                });
            } else {
                viewHolder.tips.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tips.setVisibility(View.GONE);
        }

        if (itemsCount == 1) {
            viewHolder.userList.setVisibility(View.GONE);
        } else {
            viewHolder.userList.setVisibility(View.VISIBLE);
            int avatarSize = getPraiseItemWidth(mActivity);
            PraiseUserAvatarAdapter adapter = new PraiseUserAvatarAdapter(mActivity);
            adapter.setAvatarSize(avatarSize);
            adapter.setObjectId(praise.getObjectId());
            adapter.setMoreListener(new PraiseUserAvatarAdapter.MoreClickListener() {
                @Override
                public void onMoreClick(View view, String objectId) {
                    PraiseUserListActivity.start(mActivity, objectId);
                }
            });
            viewHolder.userList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            adapter.setItems(items);
            viewHolder.userList.setAdapter(adapter);
        }

        SpannableString ss;
        // Comment rows show the comment text, preferring its cached spannable and otherwise
        // decoding emotions from its content at the view's text size; a missing comment shows a
        // deleted notice.
        if ("COMMENT".equals(praise.getObjectType())) {
            viewHolder.comment.setVisibility(View.VISIBLE);
            if (praise.getmMicroblogComment() != null) {
                ss = praise.getmMicroblogComment().getContentSS();
                if (TextUtils.isEmpty(ss)) {
                    ss = WeiboViewUtils.decodeEmotion(ContentUtils.getOnlyAtContent(praise.getmMicroblogComment().getContent()), (int) viewHolder.comment.getTextSize());
                }
                viewHolder.comment.setText(ss);
            } else {
                viewHolder.comment.setText(mActivity.getResources().getString(R.string.weibo_msg_praise_item_comment_has_deleted));
            }
            viewHolder.comment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the row click, this opens the detail page with the second flag set to
                    // true.
                    if (praise != null && praise.getmMicroblogInfoExt() != null) {
                        WeiboActivityUtils.openMicroblogDetail(mActivity, praise.getmMicroblogInfoExt(), true, true);
                    }
                }
            });
            viewHolder.dottedLine.setVisibility(View.VISIBLE);
            // The dotted divider is drawn in a software layer rather than through hardware
            // acceleration.
            viewHolder.dottedLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            viewHolder.dottedLine.setVisibility(View.GONE);
            viewHolder.comment.setVisibility(View.GONE);
        }
        if (praise.getmMicroblogInfoExt() != null) {
            MicroblogInfoExt infoExt = praise.getmMicroblogInfoExt();
            // Without a decrypted cipher the normal content is shown. With one, the author sees
            // the whole decrypted text, and any other user sees it with the range given by the
            // visibility covered.
            if (infoExt.getDecriptedCipher() == null) {
                ss = praise.getmMicroblogInfoExt().getContentSS();
                if (TextUtils.isEmpty(ss)) {
                    ss = WeiboViewUtils.decodeEmotion(ContentUtils.getOnlyAtContent(praise.getmMicroblogInfoExt().getContent()), (int) viewHolder.weiboContent.getTextSize());
                }
                viewHolder.weiboContent.setText(ss);
            } else {
                if (WeiboConfig.getCurrentUid() == infoExt.getUid()) {
                    ss = WeiboViewUtils.decodeEmotion(ContentUtils.getOnlyAtContent(infoExt.getDecriptedCipher().getContent()), (int) viewHolder.weiboContent.getTextSize());
                    viewHolder.weiboContent.setText(ss);
                } else {
                    MicroblogVisibility visibility = infoExt.getMicroblogVisibility();
                    String content = infoExt.getDecriptedCipher().getContent();
                    // A hidden range that starts past the end of the text hides nothing, so the
                    // whole decrypted text is shown.
                    if (visibility.getLocation() > content.length()) {
                        ss = WeiboViewUtils.decodeEmotion(ContentUtils.getOnlyAtContent(infoExt.getDecriptedCipher().getContent()), (int) viewHolder.weiboContent.getTextSize());
                        viewHolder.weiboContent.setText(ss);
                    } else {
                        SpannableString spannableString = new SpannableString(content);
                        SecretImageSpan secretImageSpan = new SecretImageSpan(mActivity,
                                SecretImageSpan.createBitmapFromLayout(mActivity, R.layout.weibo_view_msg_secret_imageholder));
                        int end;
                        // The covered range is clamped to the text end. With text of length 20 and
                        // location 5, a length of 30 gives end 20, while a length of 4 gives end
                        // 9.
                        if (visibility.getLocation() + visibility.getLength() >= content.length()) {
                            end = content.length();
                        } else {
                            end = visibility.getLength() + visibility.getLocation();
                        }
                        // The secret image span replaces the characters between location and end
                        // with a bitmap built from a layout.
                        spannableString.setSpan(secretImageSpan, visibility.getLocation(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.weiboContent.setText(spannableString);
                    }
                }
            }
            viewHolder.flagLayout.setVisibility(View.VISIBLE);
        } else {
            // A missing microblog shows a deleted notice and hides the thumbnail frame.
            viewHolder.weiboContent.setText(mActivity.getResources().getString(R.string.weibo_msg_praise_item_weibo_has_deleted));
            viewHolder.flagLayout.setVisibility(View.GONE);
        }

        if (praise.getmMicroblogInfoExt() != null) {
            // The video badge is hidden first so a recycled row does not keep it; only the video
            // branch turns it back on.
            viewHolder.showType.setVisibility(View.GONE);
            MicroblogInfoExt infoExt = praise.getmMicroblogInfoExt();
            // A post with no video, audio or images shows a share icon if the addition text
            // contains "share", a vote icon if it has a vote id, and otherwise the current user's
            // avatar.
            if (TextUtils.isEmpty(infoExt.getVideoId()) && TextUtils.isEmpty(infoExt.getAudioId())
                    && (infoExt.getMicroblogImages() == null || infoExt.getMicroblogImages().isEmpty())) {
                if (infoExt.getAddition() != null && infoExt.getAddition().contains("share")) {
                    viewHolder.flagImage.setImageResource(R.drawable.social_commentlike_icon_share);
                } else if (!TextUtils.isEmpty(infoExt.getVoteId())) {
                    viewHolder.flagImage.setImageResource(R.drawable.social_commentlike_icon_vote);
                } else {
                    ContentServiceAvatarManager.displayAvatar(WeiboConfig.getCurrentUid(), viewHolder.flagImage);
                }
            } else {
                MicroBlogCipher cipher = infoExt.getDecriptedCipher();
                // The lock icon is set first as the default for the attachment branches.
                viewHolder.flagImage.setImageResource(R.drawable.social_commentlike_icon_lock);
                if (infoExt.getMicroblogImages() != null && !infoExt.getMicroblogImages().isEmpty()) {
                    ArrayList<MicroblogImage> list = infoExt.getMicroblogImages();
                    MicroblogImage image = list.get(0);
                    // A fake image stands for a hidden picture. Only the author sees the first id
                    // of the cipher's comma-separated image list, at size 320 with the webp
                    // extension; everyone else sees the lock.
                    if (AttachInfo.isFakeImage(infoExt, image.getId())) {
                        if (WeiboConfig.getCurrentUid() == infoExt.getUid()) {
                            String url = WeiboViewUtils.appendWebpExt(WbCsUtils.getDownloadUrlBySize(cipher.getImageList().split(",")[0], WbCsUtils.ImageSize.SIZE_320));
                            WeiboViewUtils.displayUriImage(url, viewHolder.flagImage);
                        } else {
                            viewHolder.flagImage.setImageResource(R.drawable.social_commentlike_icon_lock);
                        }
                    } else {
                        WeiboViewUtils.displayUriImage(image.getImageOriginal(), viewHolder.flagImage);
                    }
                } else if (!TextUtils.isEmpty(infoExt.getAudioId())) {
                    // Hidden audio or video stays locked for everyone but the microblog's author.
                    if (AttachInfo.isAudioHidden(infoExt) && WeiboConfig.getCurrentUid() != infoExt.getUid()) {
                        viewHolder.flagImage.setImageResource(R.drawable.social_commentlike_icon_lock);
                    } else {
                        viewHolder.flagImage.setImageResource(R.drawable.social_commentlike_icon_voice);
                    }
                } else if (!TextUtils.isEmpty(infoExt.getVideoId())) {
                    if (AttachInfo.isVideoHidden(infoExt) && WeiboConfig.getCurrentUid() != infoExt.getUid()) {
                        viewHolder.flagImage.setImageResource(R.drawable.social_commentlike_icon_lock);
                    } else {
                        // The video thumbnail id is read from the addition JSON at
                        // video.image.imageid; a parse failure is only logged.
                        JSONObject ext = null;
                        if (infoExt.getAddition() != null) {
                            try {
                                ext = new JSONObject(infoExt.getAddition());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // the addition may be missing or not valid JSON
                        if (ext != null) {
                            JSONObject videoJson = ext.optJSONObject("video");
                            String videoThumbUri = null;
                            if (videoJson != null) {
                                JSONObject jsonObject = videoJson.optJSONObject("image");
                                if (jsonObject != null) {
                                    videoThumbUri = jsonObject.optString("imageid");
                                }
                            }
                            String url = WeiboViewUtils.appendWebpExt(WbCsUtils.getDownloadUrlBySize(videoThumbUri, WbCsUtils.ImageSize.SIZE_320));
                            WeiboViewUtils.displayUriImage(url, viewHolder.flagImage);
                            viewHolder.showType.setImageResource(R.drawable.social_commentlike_icon_video);
                            viewHolder.showType.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        return convertView;
    }

    public void setPraiseList(List<CmtIrtInterCurUserObjectExt> praiseList) {
        // Keeps the given list by reference and does not notify, so the caller must call
        // notifyDataSetChanged.
        this.mPraiseList = praiseList;
    }

    public List<CmtIrtInterCurUserObjectExt> getPraiseList() {
        return mPraiseList;
    }

    /**
     * 在列表后面拼加
     *
     * @param praiseList
     */
    public void appendPraiseList(List<CmtIrtInterCurUserObjectExt> praiseList) {
        // A null argument is ignored; when there is no current list, the argument itself becomes
        // it. Otherwise it is added to the current list, which may be the caller's list from
        // setPraiseList. There is no notification.
        if (praiseList == null) {
            return;
        }
        if (this.mPraiseList == null) {
            this.mPraiseList = praiseList;
        } else {
            this.mPraiseList.addAll(praiseList);
        }
    }

    /**
     * 删除某一条赞
     *
     * @param topicId
     */
    public void removeByTopicId(String topicId) {
        // Every entry whose microblog id equals topicId is removed through the iterator; entries
        // without a microblog are kept. The view is notified even when nothing matched.
        if (mPraiseList != null) {
            for (Iterator<CmtIrtInterCurUserObjectExt> ite = mPraiseList.iterator(); ite.hasNext(); ) {
                CmtIrtInterCurUserObjectExt baseExt = ite.next();
                MicroblogInfoExt microblog = baseExt.getmMicroblogInfoExt();
                if (microblog != null) {
                    if (microblog.getId().equals(topicId)) {
                        ite.remove();
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null or empty list, otherwise the final entry.
     */
    public CmtIrtInterCurUserObjectExt getLastPraise() {
        if (mPraiseList == null || mPraiseList.size() == 0) {
            return null;
        }
        return mPraiseList.get(mPraiseList.size() - 1);
    }


    /**
     * Splits the width left after both side margins among ten avatars with nine gaps. With a width
     * of 1080, margins of 30 and gaps of 10, (1080 - 60 - 90) / 10 = 93 pixels, using integer
     * division.
     */
    private int getPraiseItemWidth(Context context) {
        return (ScreenUtils2.getScreenWidth(context) - context.getResources().getDimensionPixelOffset(R.dimen.weibo_msg_item_margin_left_right) * 2
                - context.getResources().getDimensionPixelOffset(R.dimen.weibo_msg_user_praise_list_avatar_margin_right) * 9) / 10;
    }

    /**
     * Holds the row's child views so a recycled row skips findViewById.
     */
    private static final class PraiseViewHolder {
        public ImageView avatar;
        public TextView time;
        public TextView name;
        public TextView title;
        public TextView comment;
        public ImageView flagImage;
        public TextView weiboContent;
        public TextView tips;
        public View dottedLine;
        public FrameLayout flagLayout;
        public ImageView showType;
        public RecyclerView userList;
    }
}
