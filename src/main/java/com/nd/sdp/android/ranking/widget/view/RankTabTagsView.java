/*
 * Shows a grid of ranking tags inside this RelativeLayout and reports which one the user picks.
 * The constructors inflate the layout and find the GridView; setData then builds an adapter over
 * the caller's tag list, installs the click listener and stores the callback. On a click the
 * listener clears the current flag on every tag and marks the clicked one. It then refreshes the
 * grid, announces the choice for accessibility and hands the tag to the callback. The flags are
 * set on the same tag objects the adapter was given.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ranking.adapter.RankTabTagAdapter;
import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;
import com.nd.sdp.android.ranking.userInterface.IRankTagClickCallBack;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class RankTabTagsView extends RelativeLayout {

    private Context mContext;
    private GridView mGvTags;
    private List<RankingTitleTabTag> mListTags;
    private RankTabTagAdapter mAdapter;
    private IRankTagClickCallBack mCallBack;

    public RankTabTagsView(Context context) {
        super(context);
        doInit(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RankTabTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    public RankTabTagsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        doInit(context);
    }

    /**
     * Each call replaces the list, adapter and callback. The listener reads mListTags, mAdapter
     * and mCallBack only when a click happens, so it always uses the values from the latest call.
     */
    public void setData(List<RankingTitleTabTag> listTags , IRankTagClickCallBack callBack){
        mListTags = listTags;
        mAdapter = new RankTabTagAdapter(mContext,mListTags);
        mGvTags.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mGvTags.setOnItemClickListener(mOnItemClickListener);
        mCallBack = callBack;
    }

    private void doInit(Context context){
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ranking_tab_tags_popup_view, this, true);
        mGvTags = (GridView) findViewById(R.id.rank_gv_tags);
        setBackgroundResource(R.color.ranking_select_tag_bg_color);
    }

    /**
     * Built during field initialization, before doInit runs in the constructor body, so it already
     * exists when setData installs it.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView
            .OnItemClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Without a callback a click changes nothing, not even the current flags.
            if(mCallBack != null){
                //reset all tags to not current before marking the clicked one
                for(RankingTitleTabTag tag : mListTags){
                    tag.setIsCurrent(false);
                }

                // The position is used directly as an index into mListTags, so grid item n is
                // taken to be list element n.
                RankingTitleTabTag tag = mListTags.get(position);
                if(tag != null){
                    // The spoken text is the obtaining-data string followed directly by the tag
                    // name, with no separator added here.
                    RankTabTagsView.this.announceForAccessibility(mContext.getResources().getString(R
                            .string.module_ranking_obtaining_data)+tag.getTagName());
                    tag.setIsCurrent(true);
                    // The grid is told to refresh before the callback runs.
                    mAdapter.notifyDataSetChanged();
                    mCallBack.onClickTag(tag);
                }
            }
        }
    };
}
