/*
 * Lazily created singleton that maps a QuizPlayerType to a new QuizPlayerAdapter. It first asks
 * each factory it has already created, in creation order, and returns the first non-null adapter.
 * If none builds one, it creates the factory for that type, caches it and builds from it. A null
 * type, or a type with no factory such as UNKNOWN, yields null.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.base;

import android.content.Context;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.icplayer.IcQuizPlayerAdapterFactory;
import com.nd.ele.android.exp.core.player.quiz.adapter.oral.OralQuizPlayerAdapterFactory;
import com.nd.ele.android.exp.core.player.quiz.adapter.particle.ParticleQuizPlayerAdapterFactory;
import com.nd.ele.android.exp.core.player.quiz.adapter.pr.PrQuizPlayerAdapterFactory;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.QtiQuizPlayerAdapterFactory;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.ArrayList;
import java.util.List;

public class QuizPlayerAdapterManager {
    /**
     * Created on the first getInstance call and shared after that.
     */
    private static QuizPlayerAdapterManager mAdapterManager;

    /**
     * Grows by one each time a type gets a new factory, and nothing here removes entries.
     */
    private List<QuizPlayerAdapter.Factory> mQuizPlayerAdapterFactorys = new ArrayList<QuizPlayerAdapter.Factory>();


    public static QuizPlayerAdapterManager getInstance() {
        if (mAdapterManager == null) {
            synchronized (QuizPlayerAdapterManager.class) {
                if (mAdapterManager == null) {
                    mAdapterManager = new QuizPlayerAdapterManager();
                }
            }
        }
        return mAdapterManager;
    }

    public QuizPlayerAdapter findQuizPlayerAdapter(QuizPlayerType quizPlayerType, Context context, ProblemContext problemContext, ExpCoreConfig expCoreConfig) {

        // A null type returns null without touching the cache.
        if (quizPlayerType != null) {
            // Reuse a cached factory that can build this type before creating a new one
            for (QuizPlayerAdapter.Factory factory : mQuizPlayerAdapterFactorys) {
                QuizPlayerAdapter adapterTemp = factory.buildAdapter(quizPlayerType, context, problemContext, expCoreConfig);
                if (adapterTemp != null) {
                    return adapterTemp;
                }
            }
            QuizPlayerAdapter.Factory factory = createQuizPlayerAdapterFactory(quizPlayerType);
            // A null factory, as for UNKNOWN, is not cached, and the method ends by returning
            // null.
            if (factory != null) {
                mQuizPlayerAdapterFactorys.add(factory);
                return factory.buildAdapter(quizPlayerType, context, problemContext, expCoreConfig);
            }
        }
        return null;
    }

    private QuizPlayerAdapter.Factory createQuizPlayerAdapterFactory(QuizPlayerType quizPlayerType) {
        QuizPlayerAdapter.Factory factory = null;
        if (quizPlayerType != null) {
            switch (quizPlayerType) {
                case QTI:
                    factory = new QtiQuizPlayerAdapterFactory();
                    break;
                case ORAL:
                    factory = new OralQuizPlayerAdapterFactory();
                    break;
                case IC:
                    factory = new IcQuizPlayerAdapterFactory();
                    break;
                case PR:
                    factory = new PrQuizPlayerAdapterFactory();
                    break;
                case PARTICLE:
                    factory = new ParticleQuizPlayerAdapterFactory();
                    break;
                // UNKNOWN and any other unmatched type reach here. A warning is logged and null is
                // returned to findQuizPlayerAdapter.
                default:

                    ExpLog.w("QuizPlayerAdapterManager", "quiz player type no support");
                    break;
            }
        }
        return factory;
    }

}
