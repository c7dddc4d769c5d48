/*
 * Supplies one search source to a shared search widget. It turns the widget's offset, page size,
 * keyword and optional type filter into a paged network query, and maps each returned resource to
 * one of several list layouts by its type string. getSearchObservable stores the server's total in
 * resultTotal, and the next call compares its offset with that total to end paging without a
 * request. getCustomView builds a tab strip once and refills it from a group query whenever the
 * keyword changes; a tab change re-runs the search with that group's unit types under the
 * group_type key. Tapping a bound row turns its type and unit id into a page address and opens it,
 * or shows a short message when no address can be built.
 */
package com.nd.hy.ele.android.search.view.aggregate.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.ele.android.search.glide.GlideRoundTransformation;
import com.nd.hy.ele.android.search.module.BizData;
import com.nd.hy.ele.android.search.module.PagerResultResource4GlobalVo;
import com.nd.hy.ele.android.search.module.QueryExtra;
import com.nd.hy.ele.android.search.module.Resource4GlobalGroupQueryVo;
import com.nd.hy.ele.android.search.module.Resource4GlobalGroupVo;
import com.nd.hy.ele.android.search.module.Resource4GlobalQueryVo;
import com.nd.hy.ele.android.search.module.Resource4GlobalVo;
import com.nd.hy.ele.android.search.request.ClientApi;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager;
import com.nd.hy.ele.android.search.util.DimensUtils;
import com.nd.hy.ele.android.search.util.FixedUrl;
import com.nd.hy.ele.android.search.util.HourUtil;
import com.nd.hy.ele.android.search.util.ResourceUtil;
import com.nd.hy.ele.android.search.util.SizeConvertUtil;
import com.nd.hy.ele.android.search.util.TextUtil;
import com.nd.hy.ele.android.search.util.TimeUtil;
import com.nd.hy.ele.android.search.view.widget.ExtTabLayout;
import com.nd.hy.ele.android.search.view.widget.HighLightTextView;
import com.nd.hy.ele.android.search.view.widget.StarView;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.provider.ISearchProviderCustomViewGetter;
import com.nd.sdp.android.common.search_widget.provider.ISearchWidgetHandler;
import com.nd.sdp.android.common.ui.tablayout.view.OnTabChangeListener;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Implements both the provider contract, which covers queries and list rows, and the custom-view
 * getter, which supplies the tab strip shown above the results.
 */
public class GlobalSearchProvider implements ISearchProvider<Resource4GlobalVo>, ISearchProviderCustomViewGetter {
    /**
     * Tag under which every holder's click listener logs the tapped item's title before opening
     * it.
     */
    private static final String LOG = GlobalSearchProvider.class.getSimpleName();
    /**
     * Created on the first getCustomView call and reused afterwards. It starts hidden, becomes
     * visible once group data arrives, and is hidden again when the group request fails or returns
     * nothing.
     */
    private ExtTabLayout mExtTabLayout;
    /**
     * Keyword of the last group request. getCustomView compares the incoming keyword against it,
     * so repeated calls with the same keyword do not request groups again.
     */
    private String mTabKeyWord;
    /**
     * Bundle key shared by two places: the tab listener writes a group's unit types under it, and
     * getSearchObservable reads them back as the query's type filter.
     */
    private String keyGroupType = "group_type";
    /**
     * View type ids returned by getTypeFromUnitType, from 1 to 12; each id picks a layout and
     * holder class in onCreateViewHolder. Ids 1, 2 and 5 (both course kinds and plan) share the
     * course layout. A type string with no case gets 0, which falls to the unsupported layout.
     */
    private final int ITEM_TYPE_OPEN_COURSE = 1;
    private final int ITEM_TYPE_OPEN_COURSE_2 = 2;
    private final int ITEM_TYPE_TRAIN = 3;
    private final int ITEM_TYPE_EXAM = 4;
    private final int ITEM_TYPE_PLAN = 5;
    private final int ITEM_TYPE_CERTIFICATE = 6;
    private final int ITEM_TYPE_LECTURER = 7;
    private final int ITEM_TYPE_QA = 8;
    private final int ITEM_TYPE_NOTE = 9;
    private final int ITEM_APP_MARKET = 10;
    private final int ITEM_LEARN_COMMUNITY = 11;
    private final int ITEM_TYPE_QUESTIONNAIRE = 12;

    /**
     * Total reported by the last server page, overwritten on every page received. It starts at 0,
     * and the offset > 0 test in getSearchObservable means no request can match it before the
     * first response arrives.
     */
    private int resultTotal = 0;

    public GlobalSearchProvider() {
    }

    @Override
    public String getSearchSourceCode() {
        // Fixed id by which the search widget identifies this source.
        return "ele_all_provider_id";
    }

    @Override
    public Observable<List<Resource4GlobalVo>> getSearchObservable(ISearchCondition searchCondition) {
        int offset = searchCondition.getOffset();
        int pageSize = searchCondition.getCount();
        // Zero-based page index taken from the item offset. For example, offset 40 with count 20
        // gives page 2, and offset 0 gives page 0. The count must be nonzero because it divides
        // the offset; an offset that is not a multiple of the count rounds down to the page
        // containing it.
        int pageNumber = offset / pageSize;
        String searchKeyWord = searchCondition.getKeyword();
        Observable<List<Resource4GlobalVo>> resourceModelObservable;
        // Once as many rows have been loaded as the server last reported, the next page is
        // answered locally with one empty list instead of a request. For example, a total of 45 in
        // pages of 20 fetches offsets 0, 20 and 40, and offset 45 then gets the empty list. The
        // offset > 0 test keeps a fresh search at offset 0 from matching an initial total of 0.
        if (offset > 0 && offset == resultTotal) {
            resourceModelObservable = Observable.create(new Observable.OnSubscribe<List<Resource4GlobalVo>>() {
                @Override
                public void call(Subscriber<? super List<Resource4GlobalVo>> subscriber) {
                    //之前查询的条目为真正的条目数，重新返回空list
                    subscriber.onNext(new ArrayList<Resource4GlobalVo>());
                }
            });
        } else {
            // The query carries the page index, keyword and page size, plus a query extra whose
            // app type is always system_android.
            Resource4GlobalQueryVo queryVo = new Resource4GlobalQueryVo(pageNumber, searchKeyWord, pageSize);
            QueryExtra queryExtra = new QueryExtra();
            queryExtra.setAppType("system_android");
            queryVo.setQueryExtra(queryExtra);
            // A tab change passes its group here through doSearch. A missing bundle, or an absent
            // or empty group_type list, leaves the unit types unset, so the query has no type
            // filter.
            Bundle bundle = searchCondition.getExtraParams();
            if (bundle != null) {
                List<String> group = bundle.getStringArrayList(keyGroupType);
                if (group != null && group.size() > 0) {
                    queryVo.setUnitTypes(group);
                }
            }
            // Reduces the server page to its item list and saves its total as a side effect, so
            // the next call can detect the end of the results. The map runs only when the widget
            // subscribes and a page is emitted, not when this method returns.
            resourceModelObservable = getClientApi().querySearchResult(queryVo).map(
                    new Func1<PagerResultResource4GlobalVo, List<Resource4GlobalVo>>() {
                        @Override
                        public List<Resource4GlobalVo> call(PagerResultResource4GlobalVo pagerResultResource4GlobalVo) {
                            resultTotal = pagerResultResource4GlobalVo.getTotal();
                            return pagerResultResource4GlobalVo.getItems();
                        }
                    }

            );
        }
        return resourceModelObservable;
    }

    /**
     * Builds a new service manager on each call and returns its client API, so every search and
     * group request gets its own manager instance.
     */
    public ClientApi getClientApi() {
        EleSearchServiceManager service = new EleSearchServiceManager();
        return service.getClientApi();
    }

    @Override
    public int getSectionHeaderStringResId() {
        // Returns 0, which is not a valid Android resource id, in place of a header string. The
        // footer method below does the same.
        return 0;
    }

    @Override
    public int getSectionFooterStringResId() {
        return 0;
    }

    @Override
    public int getItemViewType(Resource4GlobalVo resourceItem) {
        // Gives the widget the same number that getTypeFromUnitType produces; onCreateViewHolder
        // then receives that number and picks the layout from it.
        return getTypeFromUnitType(resourceItem.getType());
    }

    /**
     * Maps a unit type string to a view type id. The exam kinds from competition to ability_exam
     * share the exam id, app and app_new share the app market id, and any other string yields 0. A
     * switch on a String throws on null, so the type must be non-null.
     */
    private int getTypeFromUnitType(String type) {
        int resouceType = 0;
        switch (type) {
            case "open-course":
                resouceType = ITEM_TYPE_OPEN_COURSE;
                break;
            case "opencourse_2":
                resouceType = ITEM_TYPE_OPEN_COURSE_2;
                break;
            case "auxo-train":
                resouceType = ITEM_TYPE_TRAIN;
                break;
            case "competition":
            case "standard_exam":
            case "custom_exam":
            case "design_methodlogy_exam":
            case "design_methodlogy_exercise":
            case "pk":
            case "barrier":
            case "level_game":
            case "online_exam":
            case "offline_exam":
            case "ability_exam":
                resouceType = ITEM_TYPE_EXAM;
                break;
            case "plan":
                resouceType = ITEM_TYPE_PLAN;
                break;
            case "e-certificate":
                resouceType = ITEM_TYPE_CERTIFICATE;
                break;
            case "lecturer":
                resouceType = ITEM_TYPE_LECTURER;
                break;
            case "qa":
                resouceType = ITEM_TYPE_QA;
                break;
            case "note":
                resouceType = ITEM_TYPE_NOTE;
                break;
            case "app":
            case "app_new":
                resouceType = ITEM_APP_MARKET;
                break;
            case "community":
                resouceType = ITEM_LEARN_COMMUNITY;
                break;
            case "questionnaire":
                resouceType = ITEM_TYPE_QUESTIONNAIRE;
                break;
            default:
                break;
        }
        return resouceType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Plans reuse the course layout and holder, which switches the hours line to a pass score
        // for them. Any id without a branch, including 0, gets the unsupported layout, whose
        // holder binds nothing.
        if (viewType == ITEM_TYPE_OPEN_COURSE || viewType == ITEM_TYPE_OPEN_COURSE_2 || viewType == ITEM_TYPE_PLAN) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_course, parent, false);
            holder = new ChannelCoureseViewHolder(view, parent.getContext());
        } else if (viewType == ITEM_TYPE_TRAIN) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_train, parent, false);
            holder = new ChannelTrainViewHodler(view, parent.getContext());
        } else if (viewType == ITEM_TYPE_EXAM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_exam, parent, false);
            holder = new ChannelExamViewHolder(view, parent.getContext());
        } else if (viewType == ITEM_TYPE_CERTIFICATE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_certificate, parent, false);
            holder = new ChannelCertificateViewHolder(view, parent.getContext());
        } else if (viewType == ITEM_TYPE_LECTURER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_lecturer, parent, false);
            holder = new ChannelLecturerViewHolder(view, parent.getContext());
        } else if (viewType == ITEM_TYPE_QA) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_qa, parent, false);
            holder = new QAViewHolder(view, parent.getContext());
        } else if (viewType == ITEM_TYPE_NOTE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_note, parent, false);
            holder = new NoteViewHolder(view, parent.getContext());
        } else if (viewType == ITEM_APP_MARKET) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_app_market, parent, false);
            holder = new AppMarketViewHolder(view, parent.getContext());
        } else if (viewType == ITEM_LEARN_COMMUNITY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_learn_community, parent, false);
            holder = new LearnCommunityViewHodler(view, parent.getContext());
        } else if (viewType == ITEM_TYPE_QUESTIONNAIRE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_questionnaire, parent, false);
            holder = new QuestionnaireViewHodler(view, parent.getContext());
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_search_unsupport, parent, false);
            holder = new UnsupportTypeViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Resource4GlobalVo resourceItem) {
        // Recomputes the type from the item instead of inspecting the holder. The cast is valid
        // because the same mapping chose the holder class at creation. Unknown types (0) match no
        // branch, so the unsupported holder stays as inflated.
        int type = getTypeFromUnitType(resourceItem.getType());
        if (type == ITEM_TYPE_OPEN_COURSE || type == ITEM_TYPE_OPEN_COURSE_2 || type == ITEM_TYPE_PLAN) {
            ((ChannelCoureseViewHolder) holder).populateView(resourceItem
            );
        } else if (type == ITEM_TYPE_TRAIN) {
            ((ChannelTrainViewHodler) holder).populateView(resourceItem
            );
        } else if (type == ITEM_TYPE_EXAM) {
            ((ChannelExamViewHolder) holder).populateView(resourceItem
            );
        } else if (type == ITEM_TYPE_CERTIFICATE) {
            ((ChannelCertificateViewHolder) holder).populateView(resourceItem
            );
        } else if (type == ITEM_TYPE_LECTURER) {
            ((ChannelLecturerViewHolder) holder).populateView(resourceItem
            );
        } else if (type == ITEM_TYPE_QA) {
            ((QAViewHolder) holder).populateView(resourceItem
            );
        } else if (type == ITEM_TYPE_NOTE) {
            ((NoteViewHolder) holder).populateView(resourceItem
            );
        } else if (type == ITEM_APP_MARKET) {
            ((AppMarketViewHolder) holder).populateView(resourceItem
            );
        } else if (type == ITEM_LEARN_COMMUNITY) {
            ((LearnCommunityViewHodler) holder).populateView(resourceItem
            );
        } else if (type == ITEM_TYPE_QUESTIONNAIRE) {
            ((QuestionnaireViewHodler) holder).populateView(resourceItem
            );
        }
    }

    /**
     * Nothing is released on recycling; the next bind overwrites the holder's views and its stored
     * item.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public View getSearchNoneView(ViewGroup viewGroup, String searchKey) {
        // Supplies no custom view for a search that finds nothing.
        return null;
    }

    @Override
    public View getCustomView(Context context, String kewWord, final ISearchWidgetHandler iSearchWidgetHandler) {
        // The tab layout and its listener are created only once, so the listener keeps the handler
        // passed on that first call. Later calls with a different handler still search through the
        // first one. The strip starts hidden with an empty group list until requestGroupData fills
        // it.
        if (this.mExtTabLayout == null) {
            this.mExtTabLayout = new ExtTabLayout(context);
            this.mExtTabLayout.setVisibility(View.GONE);
            this.mExtTabLayout.init(new ArrayList<Resource4GlobalGroupVo>(), new OnTabChangeListener<Resource4GlobalGroupVo>() {
                @Override
                public void onTabChange(Resource4GlobalGroupVo data) {
                    // A tab change hands the group's unit types to the widget under group_type,
                    // and getSearchObservable reads them to filter the next query. Only the bundle
                    // is passed here; the keyword comes from the widget's own state.
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList(keyGroupType, data.getUnitType());
                    iSearchWidgetHandler.doSearch(bundle);
                }
            });
        }
        // Group data is requested for every new keyword, even when the layout already exists, so the
        // tabs follow the current search; their rebuild selects "all", which searches every type.
        // A tab's own search keeps the tabs, so the selected tab stays the listed type.
        if (!kewWord.equals(mTabKeyWord)) {
            // The keyword is recorded before the reply arrives, so a repeat call with the same
            // keyword does not start a second request while the first is in flight. Calling equals
            // on kewWord requires a non-null keyword.
            mTabKeyWord = kewWord;
            requestGroupData(kewWord);
        }
        return this.mExtTabLayout;
    }

    /**
     * Requests the result groups for a keyword and delivers the reply on the main thread, because
     * both the success and error paths change view visibility. Success goes to updateTabData, and
     * any error hides the strip. Each reply is applied as it arrives, whatever keyword it was
     * requested for.
     */
    private void requestGroupData(String mSearchKeyWord) {
        Resource4GlobalGroupQueryVo queryVo = new Resource4GlobalGroupQueryVo(mSearchKeyWord);
        getClientApi().getSearchGroup(queryVo).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Resource4GlobalGroupVo>>() {
            @Override
            public void call(List<Resource4GlobalGroupVo> groupVos) {
                updateTabData(groupVos);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the strip is hidden but its earlier tabs are left in place.
                GlobalSearchProvider.this.mExtTabLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a new list holding only the non-null items with a non-empty type that isSupportType
     * accepts, in their original order; the input list is not modified.
     */
    private List<Resource4GlobalVo> filterResourseType(List<Resource4GlobalVo> models) {
        List<Resource4GlobalVo> data = new ArrayList<>();
        int realSize = models.size();
        for (int i = 0; i < realSize; i++) {
            Resource4GlobalVo item = models.get(i);
            if (item != null && !TextUtil.isEmpty(item.getType()) && isSupportType(item.getType())) {
                data.add(item);
            }
        }
        return data;
    }

    /**
     * Returns true only for the unit type strings listed here and false for any other string; like
     * the other switches, it needs a non-null type.
     */
    private boolean isSupportType(String unitType) {
        boolean result;
        switch (unitType) {
            case "open-course":
            case "opencourse_2":
            case "auxo-train":
            case "competition":
            case "standard_exam":
            case "custom_exam":
            case "design_methodlogy_exam":
            case "design_methodlogy_exercise":
            case "pk":
            case "barrier":
            case "online_exam":
            case "offline_exam":
            case "ability_exam":
            case "plan":
            case "e-certificate":
            case "lecturer":
            case "qa":
            case "note":
            case "app":
            case "app_new":
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public SearchMode getSearchMode() {
        // Declares this source a network search, which matches the server query built in
        // getSearchObservable.
        return SearchMode.NET;
    }

    /**
     * Inserts a synthetic all group at index 0 of the received list itself, so the first tab is
     * all, followed by the server's groups in their order. A null or empty list hides the strip
     * instead of updating its tabs.
     */
    private void updateTabData(List<Resource4GlobalGroupVo> groupVos) {

        if (this.mExtTabLayout == null || groupVos == null || groupVos.size() <= 0) {
            this.mExtTabLayout.setVisibility(View.GONE);
            return;
        }
        groupVos.add(0, new Resource4GlobalGroupVo("all"));
        this.mExtTabLayout.updateTabs(groupVos);
        this.mExtTabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Turns a tapped item into a page address in two steps: the type string picks a numeric code,
     * and the code picks an address template filled mainly with the unit id. A type with no case
     * leaves isAvailable false and the address empty. Any exception thrown while building or
     * opening the address is printed and not rethrown, so it does not leave this method.
     */
    private void openSearchItemPage(Context context, Resource4GlobalVo item) {
        try {
            boolean isAvailable = true;
            String cmp = "";
            int availableType = -1;
            String type = item.getType();

            // The codes exist only inside this method. For example, standard_exam gives 1, and
            // codes 1 to 4 all open the same exam preparation page with exam_id set to the unit
            // id.
            switch (type) {
                case "open-course":
                    availableType = 10;
                    break;
                case "opencourse_2":
                    availableType = 11;
                    break;
                case "auxo-train":
                    availableType = 13;
                    break;
                case "competition":
                    availableType = 0;
                    break;
                case "standard_exam":
                    availableType = 1;
                    break;
                case "custom_exam":
                    availableType = 2;
                    break;
                case "design_methodlogy_exam":
                    availableType = 3;
                    break;
                case "design_methodlogy_exercise":
                    availableType = 4;
                    break;
                case "pk":
                    availableType = 5;
                    break;
                case "barrier":
                    availableType = 6;
                    break;
                case "level_game":
                    availableType = 7;
                    break;
                case "online_exam":
                    availableType = 8;
                    break;
                case "offline_exam":
                    availableType = 9;
                    break;
                case "ability_exam":
                    availableType = 12;
                    break;
                case "plan":
                    availableType = 14;
                    break;
                case "e-certificate":
                    availableType = 15;
                    break;
                case "lecturer":
                    availableType = 16;
                    break;
                case "lecturer_new":
                    availableType = 17;
                    break;
                case "qa":
                    availableType = 18;
                    break;
                case "note":
                    availableType = 19;
                    break;
                case "app":
                    availableType = 20;
                    break;
                case "app_new":
                    availableType = 21;
                    break;
                case "community":
                    availableType = 22;
                    break;
                case "questionnaire":
                    availableType = 23;
                    break;
                default:
                    isAvailable = false;
                    break;
            }

            if (isAvailable) {
                switch (availableType) {
                    case 0:
                        cmp = "cmp://com.nd.elearning.exam-center/competition_prepare?exam_id=" + item.getUnitId();
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        cmp = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=" + item.getUnitId();
                        break;
                    case 5:
                        cmp = "cmp://com.nd.sdp.component.elearning-exam-player/pk_prepare?pk_id=" + item.getUnitId();
                        break;
                    case 6:
                        // The barrier address takes four positional values. The first is the unit
                        // id. The second is the title with em tags stripped and then URI-encoded,
                        // so spaces or ampersands in it cannot split the query. The last two are
                        // fixed exam page addresses passed along as parameters.
                        cmp = String.format("cmp://com.nd.sdp.component.barrier/barrier_items?barrier_project_id=%1$s&barrier_project_name=%2$s&exam_page=%3$s&exam_analyse_page=%4$s",
                                item.getUnitId(), Uri.encode(TextUtil.replaceEmTagString(item.getTitle()))
                                , "cmp://com.nd.hy.e-exam/exam_response", "cmp://com.nd.hy.e-exam/exam_analyse");
                        break;
                    case 7:
                        cmp = "cmp://com.nd.sdp.component.elearning-barrier/barrier_map?barrier_map_id=" + item.getUnitId();
                        break;
                    case 8:
                        cmp = "cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id=" + item.getUnitId();
                        break;
                    case 9:
                        cmp = "cmp://com.nd.sdp.component.elearning-exam-player/offline_exam?offline_exam_id=" + item.getUnitId();
                        break;
                    case 10:
                        cmp = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=" + item.getUnitId();
                        break;
                    case 11:
                        cmp = "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=" + item.getUnitId();
                        break;
                    case 12:
                        cmp = "cmp://com.nd.sdp.component.elearning-exam-player/ability_prepare?ability_exam_id=" + item.getUnitId();
                        break;
                    case 13:
                        cmp = "cmp://com.nd.elearning.train/etraincert?trainId=" + item.getUnitId();
                        break;
                    case 14:
                        cmp = "cmp://com.nd.sdp.component.ele-specialty-course/detail?planId=" + item.getUnitId();
                        break;
                    case 15:
                        cmp = "cmp://com.nd.sdp.component.ele-certificate/detail?id=" + item.getUnitId();
                        break;
                    case 16:
                        cmp = "cmp://com.nd.sdp.elearning.component.lecture-management/lectureHomepage?lectureId=" + item.getUnitId();
                        break;
                    case 17:
                        cmp = "cmp://com.nd.sdp.component.lecture-management2/lectureHomepageV2?lectureId=" + item.getUnitId();
                        break;
                    case 18:
                        cmp = "cmp://com.nd.sdp.component.ele-qa/question_detail?question_id=" + item.getUnitId();
                        break;
                    case 19:
                        // The note page needs both the note id and the creating user's id, joined
                        // as two query parameters.
                        cmp = "cmp://com.nd.sdp.component.ele-note/view_note_detail?note_id=" + item.getUnitId() + "&" + "user_id=" + item.getCreateUser();
                        break;
                    case 20:
                    case 21:
                        // Both app kinds open the same detail page, through a react scheme rather
                        // than cmp.
                        cmp = "react://com.nd.sdp.component.app-market-biz/detail?id=" + item.getUnitId();
                        break;
                    case 22:
                        // Without extra data there is no secret key, so the address stays empty
                        // and the tap ends in the cannot-show message. When extra data is present,
                        // the community name is built from the title the same way as the barrier
                        // name.
                        if ((item.getExtra() != null)) {
                            String community_name = Uri.encode(TextUtil.replaceEmTagString(item.getTitle()));
                            cmp = "cmp://com.nd.sdp.component.ele-create-community/switch?secret_key=" + item.getExtra().getSecretAppkey() + "&communityId=" + item.getUnitId() + "&communityName=" + community_name;
                        }
                        // the page address carries the secret key, so only the community id is logged
                        Logger.i("EleSearch", "communityId=" + item.getUnitId());
                        break;
                    case 23:
                        cmp = "cmp://com.nd.sdp.component.elearning-exam-player/questionnaire_prepare?questionnaire_id=" + item.getUnitId();
                        break;
                }
            }

            // Every path that built no address, whether an unknown type or a community item
            // without extra data, reaches the toast branch here instead of navigating.
            if (!TextUtils.isEmpty(cmp)) {
                EleAppFactory.getInstance().goPage(context, cmp);
            } else {
                Toast.makeText(context, R.string.ele_mysearch_cannot_show, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row for both course kinds and plans. Binding reads extra data for the hours, score and user
     * count without a null check, so these items must carry extra data.
     */
    class ChannelCoureseViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvCourseLogo;
        HighLightTextView mTvCourseTitle;
        HighLightTextView mTvCourseDescription;
        TextView mTvUserCount;
        TextView mTvCourseTotalHour;
        TextView mTvCourseType;
        HighLightTextView mTvCharacter;
        ImageView mIvUserCount;
        ImageView mIvSearchHours;
        ImageView mIvRecommend;
        ImageView mIvHot;
        ImageView mIvHotRecommend;
        RelativeLayout layoutContent;
        /**
         * Item from the last populateView call. The click listener reads it at tap time, so a
         * recycled holder opens whichever item it currently shows.
         */
        Resource4GlobalVo mResource4GlobalVo;
        Context mContext;

        public ChannelCoureseViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            initView(itemView);
        }

        /**
         * Looks up each child view once, so binding does no lookups. It then attaches the click
         * listener to the rl_job_job layout and stores the holder as the view's tag.
         */
        private void initView(View view) {
            mIvCourseLogo = (ImageView) view.findViewById(R.id.iv_course_search_logo);
            mTvCourseTitle = (HighLightTextView) view.findViewById(R.id.tv_course_search_title);
            mTvCourseDescription = (HighLightTextView) view.findViewById(R.id.tv_course_search_desc);
            mTvCourseTotalHour = (TextView) view.findViewById(R.id.tv_course_search_total_hour);
            mTvUserCount = (TextView) view.findViewById(R.id.tv_course_search_user_count);
            mTvCourseType = (TextView) view.findViewById(R.id.tv_course_search_type);
            mTvCharacter = (HighLightTextView) view.findViewById(R.id.tv_course_search_character);
            mIvUserCount = (ImageView) view.findViewById(R.id.ic_course_search_user_count);
            mIvSearchHours = (ImageView) view.findViewById(R.id.ic_course_search_hours);
            mIvRecommend = (ImageView) view.findViewById(R.id.iv_common_recommended);
            mIvHot = (ImageView) view.findViewById(R.id.iv_common_hot);
            mIvHotRecommend = (ImageView) view.findViewById(R.id.iv_common_hotrecommended);
            layoutContent = (RelativeLayout) view.findViewById(R.id.rl_job_job);
            // The listener is bound before any item exists, which is why it reads
            // mResource4GlobalVo when tapped instead of capturing an item here.
            bindListener();
            view.setTag(this);
        }

        public void populateView(Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            mTvCourseTitle.setHighLightText(item.getTitle());
            TextUtil.setTextView(mContext, mTvCourseDescription, item.getDescription());
            mIvUserCount.setVisibility(View.VISIBLE);
            mIvSearchHours.setVisibility(View.VISIBLE);
            // Plans show their pass score with the total-point string, and every other course kind
            // shows study hours from its period. Both values pass through HourUtil.doubleFormat
            // and then TextUtil.replaceString with 2 before being formatted into the string.
            if ("plan".equals(item.getType())) {
                mTvCourseTotalHour.setText(String.format(mContext.getString(R.string.ele_mysearch_total_point), TextUtil.replaceString(2, HourUtil.doubleFormat(item.getExtra().getPassScore()))));
            } else {
                mTvCourseTotalHour.setText(String.format(mContext.getString(R.string.ele_mysearch_total_hour), TextUtil.replaceString(2, HourUtil.doubleFormat(item.getExtra().getPeriod()))));
            }
            mTvUserCount.setText(String.format(mContext.getString(R.string.ele_mysearch_user_count), TextUtil.replaceString(2, String.valueOf(item.getExtra().getUserCount()))));
            mTvCourseType.setText(item.getTypeName());
            // Shows the title of the first catalog entry as a highlighted extra line, and hides
            // the line when the list is null or empty. Because both branches set visibility, a
            // recycled row never keeps an earlier item's line.
            if (item.getCatalogContents() != null && item.getCatalogContents().size() > 0) {
                mTvCharacter.setVisibility(View.VISIBLE);
                mTvCharacter.setHighLightText(item.getCatalogContents().get(0).getTitle());
            } else {
                mTvCharacter.setVisibility(View.GONE);
            }
            // The cover URL goes through FixedUrl.from before loading, and the placeholder shows
            // until the image is ready.
            Glide.with(mContext)
                    .load(FixedUrl.from(item.getCoverUrl()))
                    .placeholder(R.drawable.ele_search_default_3)
                    .crossFade()
                    .into(mIvCourseLogo);
        }

        /**
         * Every holder class repeats this listener: it logs the current title and calls the outer
         * openSearchItemPage with the holder's context and stored item.
         */
        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * Row for training items, showing cover, title, description, user count and course count.
     */
    class ChannelTrainViewHodler extends RecyclerView.ViewHolder {
        ImageView mIvLogo;
        HighLightTextView mTvTitle;
        HighLightTextView mTvDesc;
        TextView mTvUserCount;
        TextView mTvCourseCount;
        ImageView mIvMan;
        ImageView mIvClass;
        ImageView mIvRecommend;
        ImageView mIvHot;
        ImageView mIvHotRecommend;
        RelativeLayout layoutContent;
        Resource4GlobalVo mResource4GlobalVo;
        Context mContext;

        public ChannelTrainViewHodler(View itemView, Context context) {
            super(itemView);
            mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            mIvLogo = (ImageView) view.findViewById(R.id.ele_train_logo);
            mTvTitle = (HighLightTextView) view.findViewById(R.id.ele_train_title);
            mTvDesc = (HighLightTextView) view.findViewById(R.id.ele_train_desc);
            mTvUserCount = (TextView) view.findViewById(R.id.ele_train_user_count);
            mTvCourseCount = (TextView) view.findViewById(R.id.ele_train_course_count);
            mIvMan = (ImageView) view.findViewById(R.id.ele_mystudy_icon_man);
            mIvClass = (ImageView) view.findViewById(R.id.ele_mystudy_icon_class);
            // The class icon starts invisible and populateView makes it visible, so it appears
            // only after a first bind.
            mIvClass.setVisibility(View.INVISIBLE);
            mIvRecommend = (ImageView) view.findViewById(R.id.iv_common_recommended);
            mIvHot = (ImageView) view.findViewById(R.id.iv_common_hot);
            mIvHotRecommend = (ImageView) view.findViewById(R.id.iv_common_hotrecommended);
            layoutContent = (RelativeLayout) view.findViewById(R.id.rl_job_job);
            bindListener();
            view.setTag(this);
        }

        /**
         * Title and description go through TextUtil.setTextView rather than setHighLightText,
         * unlike the course title.
         */
        public void populateView(Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            Glide.with(mContext)
                    .load(FixedUrl.from(item.getCoverUrl()))
                    .placeholder(R.drawable.ele_search_default_1)
                    .crossFade()
                    .into(mIvLogo);
            TextUtil.setTextView(mContext, mTvTitle, item.getTitle());
            TextUtil.setTextView(mContext, mTvDesc, item.getDescription());
            mIvMan.setVisibility(View.VISIBLE);
            mIvClass.setVisibility(View.VISIBLE);
            // The user count is passed as a format argument through getString, without the
            // replaceString step used in the course row.
            mTvUserCount.setText(mContext.getResources().getString(R.string.ele_mysearch_user_count, String.valueOf(item.getExtra().getUserCount())));
            // The course count is the optional plus the required courses; for example, 3 optional
            // and 5 required show 8. The empty-string prefix turns the int sum into text.
            String courseCount = "" + (item.getExtra().getOptionCourseCount() + item.getExtra().getRequireCourseCount());
            mTvCourseCount.setText(mContext.getResources().getString(R.string.ele_mysearch_course_num, courseCount));

        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * Row for every exam kind, showing cover, name, time status, time line, participant count and
     * a type label.
     */
    class ChannelExamViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivExamLogo;
        private HighLightTextView tvExamName;
        private TextView tvExamStatus;
        private TextView tvExamPeriodic;
        private TextView tvExamTime;
        private TextView tvExamineeCount;
        private RelativeLayout layoutContent;
        private TextView tvResourceType;
        Resource4GlobalVo mResource4GlobalVo;
        Context mContext;

        public ChannelExamViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            ivExamLogo = (ImageView) view.findViewById(R.id.iv_exam_search_logo);
            tvExamName = (HighLightTextView) view.findViewById(R.id.tv_exam_name);
            tvExamStatus = (TextView) view.findViewById(R.id.tv_exam_status);
            tvExamTime = (TextView) view.findViewById(R.id.tv_exam_time);
            tvExamPeriodic = (TextView) view.findViewById(R.id.tv_periodic);
            tvExamineeCount = (TextView) view.findViewById(R.id.tv_examinee_count);
            tvResourceType = (TextView) view.findViewById(R.id.tv_resource_type);
            layoutContent = (RelativeLayout) view.findViewById(R.id.rl_job_job);
            bindListener();
            view.setTag(this);
        }

        /**
         * Takes the participant count from the item itself, while the begin and end times come
         * from its extra data.
         */
        public void populateView(final Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            tvExamName.setHighLightText(item.getTitle());
            // The time status chooses the time and label shown. 2 shows the end time with the
            // in-progress label; 1 shows the begin time with the about-to-begin label; 3 shows the
            // end time with the completed label. Statuses 1 and 3 share one color and 2 uses
            // another. A null status or any other value leaves the time, label and color as
            // previously set.
            if (item.getTimeStatus() != null) {
                int status = item.getTimeStatus();
                if (status == 2) {
                    //考试进行中
                    resetTvExamTimeView(item.getExtra().getEndTime(), tvExamTime);
                    tvExamTime.setText(String.format(mContext.getString(R.string.ele_mysearch_exam_end_time_prefix), TimeUtil.transData(item.getExtra().getEndTime())));
                    tvExamStatus.setText(mContext.getString(R.string.ele_mysearch_exam_list_status_doing));
                    tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mysearch_color_14));
                } else if (status == 1) {
                    //考试未开始
                    resetTvExamTimeView(item.getExtra().getBeginTime(), tvExamTime);
                    tvExamTime.setText(String.format(mContext.getString(R.string.ele_mysearch_exam_begin_time_prefix), TimeUtil.transData(item.getExtra().getBeginTime())));
                    tvExamStatus.setText(mContext.getString(R.string.ele_mysearch_exam_list_status_be_about_to_begin));
                    tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mysearch_color_4));
                } else if (status == 3) {
                    //考试已完成
                    resetTvExamTimeView(item.getExtra().getEndTime(), tvExamTime);
                    tvExamTime.setText(String.format(mContext.getString(R.string.ele_mysearch_exam_end_time_prefix), TimeUtil.transData(item.getExtra().getEndTime())));
                    tvExamStatus.setText(mContext.getString(R.string.ele_mysearch_exam_list_status_has_completed));
                    tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.ele_mysearch_color_4));
                }
            }
            // Only level_game gets its own label, and every other exam kind shows the generic exam
            // label. contentEquals requires a non-null type, which the type mapping already
            // needed.
            if (item.getType().contentEquals("level_game")) {
                tvResourceType.setText(AppContextUtil.getContext()
                        .getString(R.string.ele_mysearch_unit_type_exam_level_game));
            } else {
                tvResourceType.setText(AppContextUtil.getContext()
                        .getString(R.string.ele_mysearch_unit_type_exam));
            }
            // The count and the suffix string are joined directly; for example, a count of 12
            // gives 12 followed by the participated text.
            tvExamineeCount.setText(item.getUserCount() + mContext.getString(R.string.ele_mysearch_exam_participated_people));
            Glide.with(mContext)
                    .load(FixedUrl.from(item.getCoverUrl()))
                    .placeholder(R.drawable.ele_search_default_3)
                    .crossFade()
                    .into(ivExamLogo);
        }

        /**
         * Hides the time line when the chosen time is null. INVISIBLE is used so the row keeps its
         * height, and the text is still set just afterwards.
         */
        private void resetTvExamTimeView(String time, TextView examTime) {
            if (time == null) {
                examTime.setVisibility(View.INVISIBLE);
            } else {
                examTime.setVisibility(View.VISIBLE);
            }
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * Row for certificates, showing cover, highlighted title, description and holder count.
     */
    public class ChannelCertificateViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCertificateLogo;
        private HighLightTextView tvCertificateTitle;
        private HighLightTextView tvCertificateDesc;
        private TextView tvCertificateCount;
        private RelativeLayout layoutContent;
        Resource4GlobalVo mResource4GlobalVo;
        Context mContext;

        public ChannelCertificateViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            ivCertificateLogo = (ImageView) view.findViewById(R.id.iv_certificate_search_logo);
            tvCertificateTitle = (HighLightTextView) view.findViewById(R.id.tv_certificate_title);
            tvCertificateDesc = (HighLightTextView) view.findViewById(R.id.tv_certificate_desc);
            tvCertificateCount = (TextView) view.findViewById(R.id.tv_certificate_count);
            layoutContent = (RelativeLayout) view.findViewById(R.id.rl_job_job);
            bindListener();
            view.setTag(this);
        }

        /**
         * Shows the participant count with the same suffix text as the exam row, taken from the
         * item rather than its extra data.
         */
        public void populateView(final Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            tvCertificateTitle.setHighLightText(item.getTitle());
            TextUtil.setTextView(mContext, tvCertificateDesc, item.getDescription());
            tvCertificateCount.setText(item.getUserCount() + mContext.getString(R.string.ele_mysearch_exam_participated_people));
            Glide.with(mContext)
                    .load(FixedUrl.from(item.getCoverUrl()))
                    .placeholder(R.drawable.ele_search_default_3)
                    .crossFade()
                    .into(ivCertificateLogo);
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * Row for lecturers, showing cover, highlighted title, description, unit count and the
     * server's type name.
     */
    public class ChannelLecturerViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivLogo;
        private HighLightTextView tvTitle;
        private HighLightTextView tvDesc;
        private TextView tvCount;
        private TextView tvCourseSearchType;
        private RelativeLayout layoutContent;
        Resource4GlobalVo mResource4GlobalVo;
        Context mContext;

        public ChannelLecturerViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            ivLogo = (ImageView) view.findViewById(R.id.iv_search_logo);
            tvTitle = (HighLightTextView) view.findViewById(R.id.tv_title);
            tvDesc = (HighLightTextView) view.findViewById(R.id.tv_desc);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
            tvCourseSearchType = (TextView) view.findViewById(R.id.tv_course_search_type);
            layoutContent = (RelativeLayout) view.findViewById(R.id.rl_job_job);
            bindListener();
            view.setTag(this);
        }

        /**
         * The server's type name labels the row, as in the course row. The click opens the code 16
         * lecturer page, since lecturer is the only lecturer type mapped to this holder.
         */
        public void populateView(final Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            tvTitle.setHighLightText(item.getTitle());
            TextUtil.setTextView(mContext, tvDesc, item.getDescription());
            // The unit count from extra data fills the same course-number string that the train
            // row uses.
            tvCount.setText(mContext.getString(R.string.ele_mysearch_course_num, item.getExtra().getUnitCount()));
            Glide.with(mContext)
                    .load(FixedUrl.from(item.getCoverUrl()))
                    .placeholder(R.drawable.ele_search_default_6)
                    .crossFade()
                    .into(ivLogo);
            tvCourseSearchType.setText(item.getTypeName());
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * Row for questions, showing title, detail, creation time, an optional source and the answer
     * count.
     */
    public class QAViewHolder extends RecyclerView.ViewHolder {
        private HighLightTextView tvTitle;
        private HighLightTextView tvDetail;
        private TextView tvTime;
        private TextView tvFrom;
        private TextView tvSource;
        private TextView tvComment;
        private View layoutContent;
        Resource4GlobalVo mResource4GlobalVo;
        Context mContext;

        public QAViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            // The whole row is the click target here, unlike the layouts built around an
            // rl_job_job container.
            layoutContent = view;
            tvTitle = (HighLightTextView) view.findViewById(R.id.tv_title);
            tvDetail = (HighLightTextView) view.findViewById(R.id.tv_detail);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvFrom = (TextView) view.findViewById(R.id.tv_from);
            tvSource = (TextView) view.findViewById(R.id.tv_source);
            tvComment = (TextView) view.findViewById(R.id.tv_comment);

            bindListener();
            view.setTag(this);
        }

        /**
         * The item is stored before the null check, and a null bind returns with the views
         * unchanged.
         */
        public void populateView(final Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            if (item == null) {
                return;
            }
            tvTitle.setHighLightText(item.getTitle());
            tvDetail.setHighLightText(item.getDescription());
            tvTime.setText(TimeUtil.transData(item.getCreateTime()));
            // Without extra data, the source, from label and answer count keep whatever a previous
            // bind set.
            if (item.getExtra() != null) {
                // An empty target name hides both the source name and its from label together, so
                // the label never shows without a name.
                if (TextUtils.isEmpty(item.getExtra().getTargetName())) {
                    tvSource.setVisibility(View.GONE);
                    tvFrom.setVisibility(View.GONE);
                } else {
                    tvSource.setVisibility(View.VISIBLE);
                    tvFrom.setVisibility(View.VISIBLE);
                    tvSource.setText(item.getExtra().getTargetName());
                }
                tvComment.setText(String.valueOf(item.getExtra().getAnswerCount()));
            }
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * Row for notes, showing the highlighted content, creation time and a location row that
     * combines position and source.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder {
        private HighLightTextView tvContent;
        private TextView tvTime;
        private TextView tvFrom;
        private TextView tvPosition;
        private LinearLayout llLocation;
        private View layoutContent;
        Resource4GlobalVo mResource4GlobalVo;
        Context mContext;

        public NoteViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            layoutContent = view;
            tvContent = (HighLightTextView) view.findViewById(R.id.tv_content);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvFrom = (TextView) view.findViewById(R.id.tv_from);
            tvPosition = (TextView) view.findViewById(R.id.tv_note_position);
            llLocation = (LinearLayout) view.findViewById(R.id.ll_location);
            bindListener();
            view.setTag(this);
        }

        /**
         * Notes have no title line; their description is shown as the highlighted content.
         */
        public void populateView(final Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            if (item == null) {
                return;
            }
            tvContent.setHighLightText(item.getDescription());
            tvTime.setText(TimeUtil.transData(item.getCreateTime()));
            if (item.getExtra() != null) {
                BizData bizData = item.getExtra().getBizData();
                if (bizData == null) {
                    // Without business data the location row is hidden.
                    llLocation.setVisibility(View.GONE);
                    return;
                }

                //设置位置
                if (bizData.getLocation() == null || TextUtil.isEmpty(bizData.getLocation().getLocation())) {
                    // The position line needs a non-null location with non-empty text. When shown,
                    // ResourceUtil puts a drawable on it chosen by the business data's resource
                    // type.
                    tvPosition.setVisibility(View.GONE);
                } else {
                    tvPosition.setVisibility(View.VISIBLE);
                    tvPosition.setText(bizData.getLocation().getLocation());
                    ResourceUtil.setResDrawable(tvPosition, bizData.getResourceType());
                }
                //设置来源
                String fromText = bizData.getResource();
                if (TextUtils.isEmpty(fromText)) {
                    tvFrom.setVisibility(View.GONE);
                } else {
                    tvFrom.setVisibility(View.VISIBLE);
                    tvFrom.setText(fromText);
                }
                // The location row is hidden only when both the position and source lines are
                // hidden; either one alone keeps it visible.
                if (tvFrom.getVisibility() == View.GONE && tvPosition.getVisibility() == View.GONE) {
                    llLocation.setVisibility(View.GONE);
                } else {
                    llLocation.setVisibility(View.VISIBLE);
                }
            } else {
                llLocation.setVisibility(View.GONE);
            }
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * Row for app market entries, showing icon, highlighted title, description, star score and
     * file size.
     */
    public class AppMarketViewHolder extends RecyclerView.ViewHolder {
        Resource4GlobalVo mResource4GlobalVo;
        private ImageView ivAppMarketLogo;
        private HighLightTextView tvAppMarketTitle;
        private HighLightTextView tvAppMarketDesc;
        private StarView svAppMarketStar;
        private TextView tvAppMarketSize;
        private RelativeLayout layoutContent;
        Context mContext;

        public AppMarketViewHolder(View view, Context context) {
            super(view);
            mContext = context;
            initView(view);
        }

        public void initView(View itemView) {
            ivAppMarketLogo = (ImageView) itemView.findViewById(R.id.iv_app_market_search_logo);
            tvAppMarketTitle = (HighLightTextView) itemView.findViewById(R.id.tv_app_market_title);
            tvAppMarketDesc = (HighLightTextView) itemView.findViewById(R.id.tv_app_market_desc);
            svAppMarketStar = (StarView) itemView.findViewById(R.id.sv_app_market_star);
            tvAppMarketSize = (TextView) itemView.findViewById(R.id.tv_app_market_size);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.rl_job_job);
            bindListener();
            itemView.setTag(this);
        }

        public void populateView(final Resource4GlobalVo item) {
            mResource4GlobalVo = item;

            tvAppMarketTitle.setHighLightText(item.getTitle());
            TextUtil.setTextView(mContext, tvAppMarketDesc, item.getDescription());
            // The total score from extra data drives the star widget, so app items must carry
            // extra data.
            svAppMarketStar.showStar(item.getExtra().getTotalScore());

            // The size is parsed from the extra's text. A null or non-numeric value makes
            // Long.parseLong throw NumberFormatException, which is logged and leaves 0, and 0
            // hides the size line while keeping its space. For example, the text 2048 is shown
            // through SizeConvertUtil.bToRealSize.
            long fileSize = 0;
            try {
                fileSize = Long.parseLong(item.getExtra().getAppSize());
            } catch (NumberFormatException e) {
                Logger.e("ele-search", e.toString());
            }
            if (fileSize == 0) {
                tvAppMarketSize.setVisibility(View.INVISIBLE);
            } else {
                tvAppMarketSize.setVisibility(View.VISIBLE);
                tvAppMarketSize.setText(SizeConvertUtil.bToRealSize(fileSize));
            }
            // The icon loads the raw cover URL without FixedUrl. It gets 13 dp, converted to
            // pixels for this screen, as the rounding transformation's argument.
            Glide.with(mContext)
                    .load(item.getCoverUrl())
                    .placeholder(R.drawable.general_picture_place_normal)
                    .transform(new GlideRoundTransformation(mContext, DimensUtils.dip2px(mContext, 13)))
                    .into(ivAppMarketLogo);
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }

    }

    /**
     * Row for communities. A tap takes the code 22 path, which builds an address only when the
     * item has extra data.
     */
    class LearnCommunityViewHodler extends RecyclerView.ViewHolder {
        ImageView mIvLogo;
        HighLightTextView mTvTitle;
        HighLightTextView mTvDesc;
        TextView mTvUserCount;
        RelativeLayout layoutContent;
        Resource4GlobalVo mResource4GlobalVo;
        Context mContext;

        public LearnCommunityViewHodler(View itemView, Context context) {
            super(itemView);
            mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            mIvLogo = (ImageView) view.findViewById(R.id.iv_learn_community_search_logo);
            mTvTitle = (HighLightTextView) view.findViewById(R.id.tv_learn_community_title);
            mTvDesc = (HighLightTextView) view.findViewById(R.id.tv_learn_community_desc);
            mTvUserCount = (TextView) view.findViewById(R.id.tv_learn_community_user_count);
            layoutContent = (RelativeLayout) view.findViewById(R.id.rl_job_job);
            bindListener();
            view.setTag(this);
        }

        /**
         * The cover loads the raw URL without FixedUrl, unlike the course, train and exam rows.
         */
        public void populateView(Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            Glide.with(mContext)
                    .load(item.getCoverUrl())
                    .placeholder(R.drawable.ele_search_default_1)
                    .crossFade()
                    .into(mIvLogo);
            TextUtil.setTextView(mContext, mTvTitle, item.getTitle());
            TextUtil.setTextView(mContext, mTvDesc, item.getDescription());
            // String.valueOf shows the user count as bare digits with no label text.
            mTvUserCount.setText(String.valueOf(item.getUserCount()));
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * Row for questionnaires, built like the community row but opening the questionnaire
     * preparation page on tap.
     */
    class QuestionnaireViewHodler extends RecyclerView.ViewHolder {
        ImageView mIvLogo;
        HighLightTextView mTvTitle;
        HighLightTextView mTvDesc;
        TextView mTvUserCount;
        RelativeLayout layoutContent;
        Resource4GlobalVo mResource4GlobalVo;
        Context mContext;

        public QuestionnaireViewHodler(View itemView, Context context) {
            super(itemView);
            mContext = context;
            initView(itemView);
        }

        public void initView(View view) {
            mIvLogo = (ImageView) view.findViewById(R.id.iv_questionnaire_search_logo);
            mTvTitle = (HighLightTextView) view.findViewById(R.id.tv_questionnaire_title);
            mTvDesc = (HighLightTextView) view.findViewById(R.id.tv_questionnaire_desc);
            mTvUserCount = (TextView) view.findViewById(R.id.tv_questionnaire_user_count);
            layoutContent = (RelativeLayout) view.findViewById(R.id.rl_job_job);
            bindListener();
            view.setTag(this);
        }

        /**
         * Same binding as the community row: raw cover URL, plain title and description, and the
         * user count as bare digits.
         */
        public void populateView(Resource4GlobalVo item) {
            mResource4GlobalVo = item;
            Glide.with(mContext)
                    .load(item.getCoverUrl())
                    .placeholder(R.drawable.ele_search_default_1)
                    .crossFade()
                    .into(mIvLogo);
            TextUtil.setTextView(mContext, mTvTitle, item.getTitle());
            TextUtil.setTextView(mContext, mTvDesc, item.getDescription());
            mTvUserCount.setText(String.valueOf(item.getUserCount()));
        }

        public void bindListener() {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(LOG, "title=" + mResource4GlobalVo.getTitle());
                    openSearchItemPage(mContext, mResource4GlobalVo);
                }
            });
        }
    }

    /**
     * Holder for type ids without a layout of their own. It keeps the inflated unsupported view
     * and binds nothing, so these rows have no click action.
     */
    class UnsupportTypeViewHolder extends RecyclerView.ViewHolder {
        public UnsupportTypeViewHolder(View itemView) {
            super(itemView);
        }
    }

}
