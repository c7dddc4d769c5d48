/*
 * Shows a vote's options in one of two inflated containers, chosen by setData from the vote data.
 * A list is used when results exist or the items are text, and a two-column grid is used
 * otherwise. The chosen adapter holds the options and the user's selection, which getCheckList
 * reads back. Clicks on result rows are forwarded through the listener passed to
 * setOnClickListener.
 */
package com.nd.android.weiboui.widget.vote;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weiboui.VotedItemAdapter;
import com.nd.android.weiboui.BaseVoteAdapter;
import com.nd.android.weiboui.GridVoteAdapter;
import com.nd.android.weiboui.ListVoteAdapter;
import com.nd.android.weiboui.widget.WrapContentGridView;
import com.nd.android.weiboui.widget.WrapContentListView;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class VoteDoContentLayout extends LinearLayout {

    private WrapContentListView listView;
    private WrapContentGridView gridView;

    /**
     * Derived by setData: a vote type of 1 means several options may be picked.
     */
    private boolean multiChoice;
    /**
     * True only when the result list is non-null and non-empty. hasResults exposes this flag.
     */
    private boolean hasVoteResults;
    /**
     * An item type of 0 means text options, which always use the list even without results.
     */
    private boolean textItems;

    private Context context;
    /**
     * Null until the first setData that gets past its null checks. Replaced by a new adapter on
     * every such call.
     */
    private BaseVoteAdapter adapter;

    private View.OnClickListener itemClickListener;

    public VoteDoContentLayout(Context context) {
        super(context);
        init(context);
        // Never runs; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public VoteDoContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        initViews();
    }

    private void initViews(){
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.weibo_vote_do_content_layout, this);
        listView = (WrapContentListView) findViewById(R.id.list_view);
        gridView = (WrapContentGridView) findViewById(R.id.grid_view);
    }

    /**
     * A null argument or a null vote info returns early and leaves the previous adapter and flags
     * untouched. Both branches give the adapter the items, the choice mode, the results and the
     * total vote count.
     */
    public void setData(VoteResInfo voteResInfo){
        if(voteResInfo == null || voteResInfo.getVoteInfo() == null){
            return;
        }

        VoteInfo voteInfo = voteResInfo.getVoteInfo();
        multiChoice = voteInfo.getVoteType() == 1;
        if(voteResInfo.getVoteResList() != null && voteResInfo.getVoteResList().size() > 0){
            hasVoteResults = true;
        }else{
            hasVoteResults = false;
        }
        textItems = voteInfo.getItemType() == 0;

        // For example, image items with no results fall through to the grid, while the same items
        // with one result use the list.
        if(hasVoteResults || textItems){
            listView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            Drawable color = new ColorDrawable(context.getResources().getColor(R.color.weibo_vote_divide_line_color));
            Drawable transe = new BitmapDrawable();
            // Results rows get a transparent empty drawable as divider. Text options get a 1-pixel
            // line in the divide-line color.
            listView.setDivider(hasVoteResults ? transe : color);
            listView.setDividerHeight(1);
            if(hasVoteResults){
                this.adapter = new VotedItemAdapter(context);
            }else{
                this.adapter = new ListVoteAdapter(context);
            }
            adapter.setVoteData(voteResInfo.getVoteInfo().getItems(), multiChoice,
                    voteResInfo.getVoteResList(), voteInfo.getVotesCount());
            listView.setAdapter(adapter);
            // Row clicks are wired only when results are shown. The listener is set on the list
            // view and never cleared, so it stays in place if a later call shows options without
            // results.
            if(hasResults()){
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(itemClickListener != null){
                            // The layout itself, not the row, is passed as the clicked view. A
                            // receiver therefore cannot tell which row was hit.
                            itemClickListener.onClick(VoteDoContentLayout.this);
                        }
                    }

                });
            }
        }else{
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setNumColumns(2);
            // The adapter receives the current width. Before the view has been laid out, this
            // width is 0.
            this.adapter = new GridVoteAdapter(context, getWidth());
            adapter.setVoteData(voteResInfo.getVoteInfo().getItems(), multiChoice,
                    voteResInfo.getVoteResList(), voteInfo.getVotesCount());
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Passed to both containers, whichever one is visible, so the setting holds if a later setData
     * switches between list and grid.
     */
    public void setIsAllExplain(boolean isAllExplain) {
        listView.setIsAllExplain(isAllExplain);
        gridView.setIsAllExplain(isAllExplain);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        itemClickListener = l;
    }

    public List<VoteItem> getCheckList(){
        // Returns null before any adapter exists, so callers must handle null as well as an empty
        // selection.
        return adapter != null ? adapter.getSelectedItems() : null;
    }

    public boolean hasResults(){
        return hasVoteResults;
    }

}
