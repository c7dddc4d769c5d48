/*
 * Shows a small popup list of reading-menu items built from a caller-supplied list of
 * ELessonMenuItem. The constructor fills an ELessonMenuAdapter with the items and attaches it to a
 * divided RecyclerView. It also makes the window focusable and dismissable by touches outside it.
 * Clicks are handled by whatever listener the caller passes through setOnMenuItemClick.
 */
package com.nd.hy.android.lesson.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.adapter.ELessonMenuAdapter;
import com.nd.hy.android.lesson.core.views.widget.RecyclerViewDivider;
import com.nd.hy.android.lesson.data.ELessonMenuItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ELessonReadMenuPW extends PopupWindow {

    private RecyclerView itemList;
    private ELessonMenuAdapter eLessonMenuAdapter;

    public ELessonReadMenuPW(Context context, List<ELessonMenuItem> datas) {
        super(context);
        final View contentView = LayoutInflater.from(context).inflate(R.layout.e_lesson_pw_read_menu, null);
        itemList = (RecyclerView) contentView.findViewById(R.id.e_lesson_rv_list);
        itemList.addItemDecoration(new RecyclerViewDivider(context, 0, 1, context.getResources().getColor(R.color.ele_lesson_plug_menu_cutline)));
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        eLessonMenuAdapter = new ELessonMenuAdapter(context);
        // The list is handed to the adapter once, at construction; changing the menu later means
        // going through the adapter.
        eLessonMenuAdapter.setDatas(datas);
        itemList.setLayoutManager(linearLayoutManager);
        itemList.setAdapter(eLessonMenuAdapter);

        this.setContentView(contentView);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both dimensions wrap content, so the popup is only as large as its items need.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setOutsideTouchable(true);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
        // The transparent background is what lets outside touches and the back key dismiss this
        // focusable popup.
        this.setBackgroundDrawable(dw);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The adapter already exists once the constructor has run, so this can be called at any time
     * before or after the popup is shown.
     */
    public void setOnMenuItemClick(ELessonMenuAdapter.OnMenuItemClick mOnMenuItemClick) {
        eLessonMenuAdapter.setOnMenuItemClick(mOnMenuItemClick);
    }

}
