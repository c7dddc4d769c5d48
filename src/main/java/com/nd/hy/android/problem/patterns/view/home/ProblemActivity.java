package com.nd.hy.android.problem.patterns.view.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.ProblemDrama;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.config.ProblemFactoryConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;
import com.nd.hy.android.problem.patterns.view.quiz.QuizViewFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The problem page: plays the drama of its director over a {@link ProblemContext}, with the bar
 * of its bar factory above the quizzes (given the caller's data as its arguments), one page each,
 * made of its quiz view factory's views.
 * The quizzes are shown again on each event of the drama (a quiz ready, an answer); the page
 * closes on "problem.ON_EXIT".
 */
public class ProblemActivity extends AppCompatActivity implements NotifyListener {

    /** The drama's first event at each status it starts at (as ProblemDrama.action posts it). */
    private static final String[] FIRST_EVENTS = {"problem.core.ON_CREATE", "problem.core.ON_START",
            "problem.core.ON_PREPARE_QUIZ", "problem.core.ON_PREPARE_QUIZ_READY"};

    private ProblemContext mProblemContext;
    private ProblemDrama mDrama;
    private ProblemDataConfig mDataConfig;
    private QuizViewFactory mQuizViewFactory;
    private ViewPager mViewPager;

    private final DramaViewer mViewer = new DramaViewer() {
        @Override
        protected void onReceiveEvent(ProblemContext context, IEvent event) {
            if ("problem.ON_EXIT".equals(event.getName())) {
                finish();
            } else if (mViewPager.getAdapter() != null) {
                ((QuizPagerAdapter) mViewPager.getAdapter()).mCount = mProblemContext.getQuizTotalCount();
                mViewPager.getAdapter().notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mDataConfig = (ProblemDataConfig) getIntent().getSerializableExtra(PatternProvider.KEY_DATA_CONFIG);
        if (mDataConfig.getCurrentThemeId() != 0) {
            setTheme(mDataConfig.getCurrentThemeId());
        }
        super.onCreate(savedInstanceState);
        ProblemFactoryConfig factoryConfig = (ProblemFactoryConfig) getIntent().getSerializableExtra(PatternProvider.KEY_FACTORY_CONFIG);
        mProblemContext = new ProblemContext();
        mProblemContext.setProblemType(mDataConfig.getProblemType());
        mProblemContext.setProblemStatus(mDataConfig.getProblemStatus());
        try {
            mDrama = new ProblemDrama(mProblemContext, mDataConfig.getDramaDirectorClass().newInstance());
            mQuizViewFactory = factoryConfig.getQuizViewFactoryClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        mDrama.setSubscribeScheduler(Schedulers.io());
        mDrama.setUiScheduler(AndroidSchedulers.mainThread());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout header = new FrameLayout(this);
        header.setId(View.generateViewId());
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mViewPager = new ViewPager(this);
        mViewPager.setId(View.generateViewId());
        root.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        Bundle data = getIntent().getBundleExtra(PatternProvider.KEY_DATA);
        if (factoryConfig.getBarFactoryClass() != null) {
            try {
                Fragment headerBar = factoryConfig.getBarFactoryClass().newInstance().createHeaderBar(mProblemContext);
                if (headerBar.getArguments() == null) {
                    headerBar.setArguments(data);
                }
                getSupportFragmentManager().beginTransaction().replace(header.getId(), headerBar).commitNow();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        mViewPager.setAdapter(new QuizPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mDrama.postEvent(FlowEvent.create("problem.ON_QUIZ_PAGER_CHANGE",
                        Arguments.create().putInt("problem.core.QUIZ_POSITION", position).get()));
            }
        });

        mDrama.registerViewer(mViewer);
        mDrama.postEvent(FlowEvent.create(FIRST_EVENTS[mProblemContext.getProblemStatus()], data));
    }

    public ProblemContext getProblemContext() {
        return mProblemContext;
    }

    @Override
    public void registerViewer(DramaViewer viewer) {
        mDrama.registerViewer(viewer);
    }

    @Override
    public void postEvent(IEvent event) {
        mDrama.postEvent(event);
    }

    @Override
    public int getCurrentQuizPosition() {
        return mViewPager.getCurrentItem();
    }

    private class QuizPagerAdapter extends PagerAdapter {

        /** The quizzes shown, as counted on the last event (the director counts them on its thread). */
        private int mCount;

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout page = new LinearLayout(ProblemActivity.this);
            page.setOrientation(LinearLayout.VERTICAL);
            for (QuizView quizView : mQuizViewFactory.getQuizViews(mProblemContext, position)) {
                page.addView(quizView.onCreateView(ProblemActivity.this, mProblemContext, mDataConfig, position, 0));
            }
            ScrollView scrollView = new ScrollView(ProblemActivity.this);
            scrollView.addView(page);
            container.addView(scrollView);
            return scrollView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
