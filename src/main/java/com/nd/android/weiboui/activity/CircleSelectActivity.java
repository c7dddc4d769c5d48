package com.nd.android.weiboui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.business.SquareMenuManager;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择可见圈 (extras "selected_scopes", "param_permission", "prrams_is_can_result_null"): the
 * circles of the square a microblog may go to; the ones checked are the result ("selected_scopes",
 * with the permission as given).
 */
public class CircleSelectActivity extends WeiboBaseActivity {

    private final List<MicroblogScope> circles = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        circles.addAll(SquareMenuManager.INSTANCE.getCircleItemList());
        @SuppressWarnings("unchecked")
        List<MicroblogScope> selected = (List<MicroblogScope>) getIntent().getSerializableExtra("selected_scopes");
        List<String> names = new ArrayList<>();
        for (MicroblogScope circle : circles) {
            names.add(circle.scopeName);
        }
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < circles.size(); i++) {
            for (MicroblogScope scope : selected == null ? new ArrayList<MicroblogScope>() : selected) {
                if (circles.get(i).scopeId.equals(scope.scopeId) && circles.get(i).scopeType.equals(scope.scopeType)) {
                    list.setItemChecked(i, true);
                }
            }
        }
        setContentView(list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.weibo_compose_send, Menu.NONE, R.string.weibo_compose_send)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.weibo_compose_send) {
            return super.onOptionsItemSelected(item);
        }
        ArrayList<MicroblogScope> chosen = new ArrayList<>();
        for (int i = 0; i < circles.size(); i++) {
            if (list.isItemChecked(i)) {
                chosen.add(circles.get(i));
            }
        }
        if (chosen.isEmpty() && !getIntent().getBooleanExtra("prrams_is_can_result_null", false)) {
            return true;
        }
        setResult(RESULT_OK, new Intent().putExtra("selected_scopes", chosen)
                .putExtra("param_permission", getIntent().getIntExtra("param_permission", 0)));
        finish();
        return true;
    }
}
