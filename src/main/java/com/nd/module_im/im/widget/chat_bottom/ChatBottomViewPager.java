package com.nd.module_im.im.widget.chat_bottom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.adapter.BottomMenuAdapter;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * The chat page's function area below the input: the bottom functions (pictures, camera, files,
 * the plug-ins'...) in pages of eight, four a row; a tap runs the function.
 */
public class ChatBottomViewPager extends ViewPager {
    private static final int PAGE_SIZE = 8;
    private static final int COLUMNS = 4;
    private final List<IBottomFunction> mFunctions = new ArrayList<>();

    public ChatBottomViewPager(Context context) {
        super(context);
    }

    public ChatBottomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomMenuData(List<IBottomFunction> functions) {
        mFunctions.clear();
        if (functions != null) {
            mFunctions.addAll(functions);
        }
        setAdapter(new FunctionPagerAdapter());
    }

    /** Tells the functions which conversation the page shows. */
    public void refreshConversation(IConversation conversation) {
        if (conversation == null) {
            return;
        }
        for (IBottomFunction function : mFunctions) {
            function.onConversationInited(conversation.getChatterURI(),
                    String.valueOf(conversation.getEntityGroupTypeValue()));
        }
    }

    private class FunctionPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return (mFunctions.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int end = Math.min(mFunctions.size(), (position + 1) * PAGE_SIZE);
            final List<IBottomFunction> page = new ArrayList<>(mFunctions.subList(position * PAGE_SIZE, end));
            GridView grid = new GridView(container.getContext());
            grid.setNumColumns(COLUMNS);
            grid.setAdapter(new BottomMenuAdapter(container.getContext(), page));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    if (index < page.size()) {
                        page.get(index).onClick(view.getContext());
                    }
                }
            });
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
