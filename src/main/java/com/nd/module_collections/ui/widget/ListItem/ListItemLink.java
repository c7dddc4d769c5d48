/*
 * Shows a favorite that holds a link: an optional preview image, a text line, its source and, for
 * FAQ-app items, an extra line naming who asked or answered. setData loads the image, then
 * handleFAQ reads extra_data to choose between FAQ layout with the title and plain layout with the
 * text. When a name has to be looked up, an RxJava subscriber fills the extra line later, checking
 * through isCurrent that the row still shows the same item. A tap routes the link by its scheme to
 * a browser-style opener, an app-factory event or a page, and logs anything unknown.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.extend.faq.FAQExtraDataKeys;
import com.nd.module_collections.ui.activity.CollectionsListActivity;
import com.nd.module_collections.ui.activity.CollectionsSearchActivity;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.image.ImageHelper2;
import com.nd.module_collections.ui.utils.CollectionsManager;
import com.nd.module_collections.ui.utils.ThumbnailUrlUtil;
import com.nd.module_collections.ui.utils.CurrentUserUtils2;
import com.nd.module_collections.ui.utils.LinkParser;
import com.nd.module_collections.ui.utils.LinkOpener;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class ListItemLink extends ListItemBase implements FAQExtraDataKeys {
    public static final String PRE_CMP = "cmp://";
    public static final String PRE_EVENT = "event://";
    public static final String PRE_REACT = "react://";
    public static final String PRE_HTTPS = "https://";
    public static final String PRE_HTTP = "http://";


	public ImageView ivLinkImage;
	public TextView tvContent;
	public TextView tvSrc;
    /**
     * Extra line used only by FAQ items; handleFAQ hides it for every other link.
     */
    private TextView mTvExtra;

    public ListItemLink(Context context) {
		super(context);	
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
	}
	
	@Override
	public void initView(Context context) {
		this.getLayoutInflater(context).inflate(R.layout.listitem_collections_link, this, true);	
		ivLinkImage = (ImageView) this.findViewById(R.id.iv_collections_item_linkimage);
		tvContent = (TextView) this.findViewById(R.id.tv_collections_item_content);	
		tvSrc = (TextView) this.findViewById(R.id.tv_collections_item_src);
        mTvExtra = (TextView) this.findViewById(R.id.tv_collections_extra);
		super.initView(context);
	}

	@Override
	public void setData(Favorite favorite, boolean needControlTime, boolean last) {	
		super.setData(favorite, needControlTime, last);
		// 设置内容对应的UI
		// 链接
		if ( favorite.content != null){
			// 设置图片
			if (!TextUtils.isEmpty(favorite.content.image)) {
				// The image view is shown or hidden on each bind, so a row without an image does
				// not keep a previous picture.
				ivLinkImage.setVisibility(View.VISIBLE);
                // http(s) values load directly; anything else is turned into a 480-size thumbnail
                // URL first.
                if (favorite.content.image.startsWith(PRE_HTTP) || favorite.content.image.startsWith(PRE_HTTPS)) {

                    ImageHelper2.showImage(ivLinkImage, favorite.content.image);
                }else{
                    String imageUrl = ThumbnailUrlUtil.getThumbnailUrl(favorite.content.image,
                            CsManager.CS_FILE_SIZE.SIZE_480.getSize());
                    ImageHelper2.showImage(ivLinkImage, imageUrl);
                }
			}
			else {
				ivLinkImage.setVisibility(View.GONE);
			}

            String content;
            // handleFAQ runs before the text is set because it also switches line limits and
            // source visibility; FAQ items show their title, other links their text.
            if(handleFAQ(favorite.content.extra_data)){
                content = favorite.content.title;
            }else{
                content = favorite.content.text;
            }

			// Empty or null content clears the view instead of leaving text from an earlier bind.
			if (!TextUtils.isEmpty(content)){
                int color = getResources().getColor(R.color.collections_link_num_color);	
                tvContent.setText(CommonUtils.buildDisplayText(getContext(), content, (int) tvContent.getTextSize(), color));
			} else {
                tvContent.setText("");
			}
			// 设置来源
			tvSrc.setText(favorite.source);
		}
	}

    /**
     * Returns true only when componentId equals "com.nd.biz.ifaq-app" ignoring case and faq_type
     * is 0 (question), or 1 (answer) with faq_answer_content present. For example, faq_type 1
     * without an answer key falls through to the plain reset and returns false, so the link text
     * is shown. faq_type must be stored as an Integer for the cast.
     */
    private boolean handleFAQ(final Map extraData){
        if(extraData != null && extraData.containsKey("componentId") && "com.nd.biz.ifaq-app".equalsIgnoreCase((String)extraData.get("componentId")) && extraData.containsKey("faq_type")){
            int type = (Integer) extraData.get("faq_type");
            if(type == 0){
                handleFaqQuestion(extraData);
                return true;
            }else if (type == 1){
                if(extraData.containsKey("faq_answer_content")){
                    handleFaqAnswer(extraData);
                    return true;
                }
            }
        }
        // Plain layout: extra line hidden, content up to three lines, source visible, undoing any
        // FAQ layout applied earlier.
        mTvExtra.setVisibility(View.GONE);
        tvContent.setMaxLines(3);
        tvSrc.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * FAQ layout: the extra line carries the given text, content is capped at two lines and the
     * source is hidden.
     */
    private void handleFAQCommon(String text){
        mTvExtra.setText(text);
        mTvExtra.setVisibility(View.VISIBLE);
        tvContent.setMaxLines(2);
        tvSrc.setVisibility(View.GONE);
    }

    /**
     * Same FAQ layout with an empty extra line, used when a name lookup fails.
     */
    private void handleFAQErrorCommon(){
        mTvExtra.setText("");
        mTvExtra.setVisibility(View.VISIBLE);
        tvContent.setMaxLines(2);
        tvSrc.setVisibility(View.GONE);
    }

    /**
     * Compares by reference the extra_data map captured when a lookup started with the map of the
     * favorite bound now; a different favorite, even one with equal map contents, gives false.
     */
    private boolean isCurrent(Map extraData){
        Favorite current = getData();
        return current != null && current.content != null && current.content.extra_data == extraData;
    }

    /**
     * The asker's name comes from a non-empty faq_nick_name, else an asynchronous lookup of
     * faq_user_id, else the anonymous string.
     */
    private void handleFaqQuestion(final Map extraData){
        // An empty nick name is treated like a missing one and falls through to the user id
        // lookup.
        if(extraData.containsKey("faq_nick_name") && !TextUtils.isEmpty((CharSequence)extraData.get("faq_nick_name"))){
            String question = (String)extraData.get("faq_nick_name");
            handleFAQCommon(getContext().getString(R.string.collections_faq_question_tip, question));
        }else if (extraData.containsKey("faq_user_id")){
            // The result arrives later; if the row is reused for another item before then, the
            // callback leaves it untouched.
            Observable<String> observable = CurrentUserUtils2.getUserName((String)extraData.get("faq_user_id"));
            // A raw Subscriber means onNext receives Object, which showQuestionUser casts to
            // String; no view changes until one of the callbacks runs.
            observable.subscribe(new Subscriber() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                // Helper called from onNext; it is not part of the Subscriber contract.
                public void showQuestionUser(Object object) {
                    if (!isCurrent(extraData)) return;
                    String questionUserName = (String) object;
                    handleFAQCommon(getContext().getString(R.string.collections_faq_question_tip, questionUserName));
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the FAQ layout is still applied, with an empty extra line.
                    if (!isCurrent(extraData)) return;
                    handleFAQErrorCommon();
                }

                @Override
                public void onNext(Object o) {
                    showQuestionUser(o);
                }
            });
        }else{
            String anonymous = getContext().getString(R.string.collections_anonymous);
            mTvExtra.setText(getContext().getString(R.string.collections_faq_question_tip, anonymous));
            mTvExtra.setVisibility(View.VISIBLE);
            tvContent.setMaxLines(2);
            tvSrc.setVisibility(View.GONE);
        }
    }

    /**
     * Same name order as for questions; the answer text comes from faq_answer_content, which
     * handleFAQ has already checked is present.
     */
    private void handleFaqAnswer(final Map extraData){
        if(extraData.containsKey("faq_nick_name") && !TextUtils.isEmpty((CharSequence)extraData.get("faq_nick_name"))){
            String answerUserName = (String)extraData.get("faq_nick_name");
            String answer = (String)extraData.get(("faq_answer_content"));
            handleFAQCommon(getContext().getString(R.string.collections_faq_answer_tip, answerUserName, answer));
        }else if (extraData.containsKey("faq_user_id")){
            // The lookup result is handled by the subscriber below with the same isCurrent check
            // as for questions.
            Observable<String> observable = CurrentUserUtils2.getUserName((String)extraData.get("faq_user_id"));
            observable.subscribe(new Subscriber() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                public void showAnswerUser(Object object) {
                    if (!isCurrent(extraData)) return;
                    String answerUserName = (String) object;
                    // The answer is read from the captured map when the name arrives, so it
                    // matches the item the lookup started for.
                    String answer = (String) extraData.get(("faq_answer_content"));
                    handleFAQCommon(getContext().getString(R.string.collections_faq_answer_tip, answerUserName, answer));
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (!isCurrent(extraData)) return;
                    handleFAQErrorCommon();
                }

                @Override
                public void onNext(Object o) {
                    showAnswerUser(o);
                }
            });
        }else{
            // Without a nick name or user id, the answer is credited to the anonymous string.
            String anonymous = getContext().getString(R.string.collections_anonymous);
            String answer = (String)extraData.get(("faq_answer_content"));
            mTvExtra.setText(getContext().getString(R.string.collections_faq_answer_tip, anonymous, answer));
            mTvExtra.setVisibility(View.VISIBLE);
            tvContent.setMaxLines(2);
            tvSrc.setVisibility(View.GONE);
        }
    }

	@Override
	public void setClickListener(Fragment fragment, int pos) {
		Favorite favorite = getData();
		if (favorite == null || favorite.content == null) return;
        if((favorite.content.link.startsWith(PRE_HTTP) || favorite.content.link.startsWith(PRE_HTTPS))){
            LinkOpener.openLink(getContext(), favorite.content.link);
        }else if (favorite.content.link.startsWith(PRE_EVENT)){
            // The event name and parameters are parsed from the link and copied into a
            // MapScriptable, the map type triggerEvent takes.
            String type = LinkParser.getEventName(favorite.content.link);
            Map map = LinkParser.getEventParams(favorite.content.link);
            MapScriptable<String,String> params = new MapScriptable<String,String>();
            params.putAll(map);
            AppFactory.instance().triggerEvent(getContext(), type, params);
        }else if (favorite.content.link.startsWith(PRE_CMP)){
            AppFactory.instance().goPage(getContext(), favorite.content.link);
            if(getContext() != null){
                if(getContext() instanceof CollectionsListActivity)
                    CollectionsManager.getInstance().onListItemOpened(favorite);
                else if (getContext() instanceof CollectionsSearchActivity)
                    CollectionsManager.getInstance().onSearchItemOpened(favorite);
            }
        }else if (favorite.content.link.startsWith(PRE_REACT)){
            AppFactory.instance().goPage(getContext(), favorite.content.link);
        }
        else {
            // Unknown schemes are logged under the "collectionLog" tag and nothing opens.
            Log.e("collectionLog", "unknown href data" + ":" + favorite.content.link);
        }
		

	}

}
