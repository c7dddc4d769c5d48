package com.nd.module_collections.ui.activity.test;

import android.os.Bundle;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.ui.activity.basic.CollectionsAbstractActivity;
import com.nd.module_collections.ui.fragment.dic.CollectionsDictFragment;

/**
 * 调试页：辞书的收藏 fragment（其他组件通过 collection_create_dictionary_fragment_event_sync 取得的那个）
 */
public class DictionarySupportTestActivity extends CollectionsAbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_catalog_favorites);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_collections_catalog_favorites, CollectionsDictFragment.newInstance("新编学生字典", null))
                .commit();
    }
}
