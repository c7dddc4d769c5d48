/*
 * Shows every person in a letter-grouped list with a search box and a letter sidebar. onCreateView
 * binds the views, wires the listeners and starts QueryAllPeople in the background. QueryAllPeople
 * asks the listener's getPeoplesByKeyWord for the people matching the search text. On the main
 * thread, saveLetterIndex then inserts OrgLetter header rows and records each header's position in
 * mLetterIndex, and UpdatePeopleList installs a fresh AllPeopleAdapter. The sidebar scrolls using
 * mLetterIndex, and row taps toggle a person's selection and notify the listener. The listener
 * must be set before the view is created, because the first query calls it unguarded.
 */
package com.nd.cloud.org.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.PinyinHelper;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.base.view.LetterNavView;
import com.nd.cloud.org.adapter.AllPeopleAdapter;
import com.nd.cloud.org.adapter.PeopleViewHolder;
import com.nd.cloud.org.entity.AbstractOrg;
import com.nd.cloud.org.entity.OrgLetter;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 所有人加载Fragment
 * 1、加载所有的信息
 * 2、加载所有人的信息
 */
public class AllPeopleFragment extends AbstractPeopleFragment {

    private EditText mEtSearch;
    private ImageView mBtnSearch;
    private ListView mLvAllPeople;
    private LetterNavView mLnNav;
    private TextView mTvTip;

    private List<OrgPeople> mListDataSource;
    private AllPeopleAdapter mAllPeopleAdapter;
    /**
     * Maps each upper-cased first letter to the index of its header row in mListDataSource; it is
     * rebuilt for each non-null query result.
     */
    private HashMap<String, Integer> mLetterIndex = new HashMap<>();

    public AllPeopleFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.co_org_fragment_people_all, null);
        findComponent(root);
        // findComponent must come first, because initComponent dereferences every view field it
        // fills.
        initComponent();
        return root;
    }

    void findComponent(View roorRoot) {
        mEtSearch = (EditText) roorRoot.findViewById(R.id.et_search);
        mBtnSearch = (ImageView) roorRoot.findViewById(R.id.btn_search);
        mLvAllPeople = (ListView) roorRoot.findViewById(R.id.lv_allPeople);
        mLnNav = (LetterNavView) roorRoot.findViewById(R.id.ln_nav);
        mTvTip = (TextView) roorRoot.findViewById(R.id.tv_tips);
    }

    void initComponent() {
        mEtSearch.addTextChangedListener(mSearchTextWatcher);
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Hides the keyboard, then re-runs the query with whatever text is in the box.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);

                ThreadUtil.runBackground(new QueryAllPeople());
            }
        });
        mLnNav.setOnLetterChangedListener(mOnLetterChangedListener);
        mLvAllPeople.setOnItemClickListener(mOnItemClickListener);
        // Initial load; with an empty box the keyword passed to the listener is null.
        ThreadUtil.runBackground(new QueryAllPeople());
    }

    /**
     * All three callbacks are empty, so typing alone does not filter; only the search button
     * re-queries.
     */
    private TextWatcher mSearchTextWatcher = new TextWatcher() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private LetterNavView.OnLetterChangedListener mOnLetterChangedListener = new LetterNavView.OnLetterChangedListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onLetterChanging(String s) {
            // While the finger drags along the sidebar, shows the overlay tip and updates its text
            // only when the letter changes.
            if (mTvTip.getVisibility() != View.VISIBLE) {
                mTvTip.setVisibility(View.VISIBLE);
            }
            if (!mTvTip.getText().toString().equals(s)) {
                mTvTip.setText(s);
            }
        }

        @Override
        public void onLetterChanged(String s) {
            mTvTip.setText(s);
            mTvTip.setVisibility(View.INVISIBLE);
            // "#" and a not-yet-loaded list end the handling after hiding the tip. For example, if
            // the header for "B" sits at index 5, setSelection(5) puts it at the top; a letter
            // with no header gets a toast built from the letter instead.
            if (s.equals("#") || mListDataSource == null) {
                return;
            }

            if (mLetterIndex.get(s) != null) {
                mLvAllPeople.setSelection(mLetterIndex.get(s));
            } else {
                String msg = String.format(getString(R.string.co_org_hint_empty_people4letter), s);
                GlobalToast.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
            }
        }
    };

    // 列表项点击
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's entity comes from the view tag R.id.data. OrgLetter header rows are stored
            // in the same List<OrgPeople>, so they must be excluded explicitly, and only real
            // people toggle.
            AbstractOrg orgInfo = (AbstractOrg) view.getTag(R.id.data);
            if ((orgInfo instanceof OrgPeople)&&!(orgInfo instanceof OrgLetter)){
                OrgPeople orgPeople = (OrgPeople) orgInfo;
                // Flips the selection on the entity itself and mirrors it to the checkbox found
                // through the R.id.holder tag.
                orgPeople.setSelect(!orgPeople.isSelect());
                PeopleViewHolder holder = (PeopleViewHolder) view.getTag(R.id.holder);
                holder.checked.setChecked(orgPeople.isSelect());
                // Multi-choice reports select or remove according to the new state and assumes a
                // listener is set; single choice reports the person and completes immediately.
                if (isMultiChoice()) {// 多选
                    if (orgPeople.isSelect()) {
                        getOnPeopleSelectedListener().onSelectPeople(orgPeople);
                    } else {
                        getOnPeopleSelectedListener().onRemovePeople(orgPeople);
                    }
                } else {
                    if (getOnPeopleSelectedListener() != null) {
                        getOnPeopleSelectedListener().onSelectPeople(orgPeople);
                        getOnPeopleSelectedListener().onPeopleSelectedComplete();
                    }
                }
            }
        }
    };

    // 真正执行查询
    class QueryAllPeople implements Runnable {

        QueryAllPeople() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            // Surrounding spaces are trimmed, and blank input becomes null rather than "".
            String keyWord = mEtSearch.getText().toString().trim();
            if (TextUtils.isEmpty(keyWord)) {
                keyWord = null;
            }
            List<OrgPeople> peopleList = getOnPeopleSelectedListener().getPeoplesByKeyWord(keyWord);
            // The result is delivered only if the fragment is still attached when the query
            // finishes; otherwise it is dropped.
            final Activity activity = getActivity();
            if (activity != null) {
                final List<OrgPeople> result = peopleList;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, so mListDataSource and mLetterIndex change on
                        // the same thread that the sidebar and list read them from.
                        mListDataSource = saveLetterIndex(result);
                        // Called directly rather than posted, so the adapter is replaced
                        // synchronously in this same main-thread task.
                        new UpdatePeopleList().run();
                    }
                });
            }
        }
    }

    //  - 处理查询成功的数据，在list中插入字母分组项
    List<OrgPeople> saveLetterIndex(List<OrgPeople> peopleList) {
        // A null input returns null and leaves mLetterIndex from the previous result, and the
        // adapter is then built with a null list.
        List<OrgPeople> orgDataSource = null;

        if (peopleList != null) {
            // Extra capacity leaves room for the inserted header rows.
            orgDataSource = new ArrayList<OrgPeople>(peopleList.size() + 27);
            mLetterIndex.clear();
            String oldLetterStr = null;

            for (OrgPeople orgPeople : peopleList) {
                String letter = orgPeople.getSFirstSpell();
                letter = (letter == null) ? "" : letter.toUpperCase();
                // A header is added whenever the letter differs from the previous person's, so the
                // input must already be grouped by letter. For example, spellings a, a, b give [A,
                // p1, p2, B, p3] with A→0 and B→3. An ungrouped list repeats headers, and the map
                // keeps the last one. A null spelling becomes "" and gets its own header.
                if (!TextUtils.equals(letter, oldLetterStr)) {
                    mLetterIndex.put(letter, orgDataSource.size());

                    OrgLetter orgLetter = new OrgLetter(letter);
                    orgDataSource.add(orgLetter);
                    orgDataSource.add(orgPeople);

                    oldLetterStr = letter;
                } else {
                    orgDataSource.add(orgPeople);
                }
            }

        }
        return orgDataSource;

    }


    // 更新Adapter
    class UpdatePeopleList implements Runnable {

        UpdatePeopleList() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            try {
                // A new adapter is built for every result rather than updating the old one. Any
                // exception is only logged, which leaves the previous adapter in place.
                mAllPeopleAdapter = new AllPeopleAdapter(getActivity(), mListDataSource, getExcludePeopleIds(),isMultiChoice());
                mLvAllPeople.setAdapter(mAllPeopleAdapter);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
    }


    /**
     * 拼音排序比较器
     */
    class PeopleComparator implements Comparator<OrgPeople> {
        private final Context mContext;

        PeopleComparator(Context context) {
            this.mContext = context;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int compare(OrgPeople o1, OrgPeople o2) {
            String char1 = getChar(o1, mContext);
            String char2 = getChar(o2, mContext);

            // Plain String.compareTo, so ordering is by character code and case-sensitive.
            return char1.compareTo(char2);
        }

        /**
         * An empty first spelling is derived from the first character of the name's pinyin (for
         * example "zhang" gives "z") and cached on the entity through setSFirstSpell. A person
         * with no name gets "#", which is not cached.
         */
        String getChar(OrgPeople orgInfo, Context context) {
            String sFirstSpell = orgInfo.getSFirstSpell();
            if (TextUtils.isEmpty(sFirstSpell)) {
                if (!TextUtils.isEmpty(orgInfo.getSPersonName())) {
                    sFirstSpell = PinyinHelper.toPinyin(context,
                            orgInfo.getSPersonName());
                    if (sFirstSpell != null && sFirstSpell.length() > 0) {
                        sFirstSpell = sFirstSpell.substring(0, 1);
                    }

                    // 保存获取的结果
                    orgInfo.setSFirstSpell(sFirstSpell);

                } else {
                    sFirstSpell = "#";
                }
            }
            return sFirstSpell;
        }
    }

    @Override
    public BaseAdapter getMemberAdapter() {
        // Null until the first query result arrives, and replaced by a new instance after each
        // later query.
        return mAllPeopleAdapter;
    }
}
