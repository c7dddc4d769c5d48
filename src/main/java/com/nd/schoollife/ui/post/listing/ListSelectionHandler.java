/*
 * Scrolls a ListView on the handler's thread in response to messages. what 1 positions row arg2
 * with arg1 pixels above the top, what 2 simply selects row arg2, and other codes are ignored.
 */
package com.nd.schoollife.ui.post.listing;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @FileName: com.nd.schoollife.ui.post.listing.ListSelectionHandler.java
 * @Description: 在view里面操作listselection
 */
public class ListSelectionHandler extends Handler
{
    private final ListView listView;

    public ListSelectionHandler(ListView topicList)
    {
        listView = topicList;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                // arg1 is negated, so arg1 120 with arg2 5 puts row 5 with its top 120 px above
                // the list's top edge, showing the row partly scrolled.
                listView.setSelectionFromTop(msg.arg2, -msg.arg1);
                break;
            case 2:
                listView.setSelection(msg.arg2);
                break;
        }
    }
}
