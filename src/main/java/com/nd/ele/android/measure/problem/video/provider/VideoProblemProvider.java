/*
 * Launches the video exercise response screen. The measure config travels in a Bundle, and two
 * builder configs pick the view side (video bar factory, exam quiz views) and the data side
 * (VideoDramaDirector, problem type mapped from the config's response type, general theme).
 * PatternProvider.startProblem starts the problem with all three.
 */
package com.nd.ele.android.measure.problem.video.provider;

import android.content.Context;
import android.os.Bundle;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamCodeTable;
import com.nd.ele.android.measure.problem.video.manager.VideoDramaDirector;
import com.nd.ele.android.measure.problem.video.view.bar.VideoBarFactory;
import com.nd.ele.android.measure.problem.view.quiz.ExamQuizViewFactory;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.config.ProblemFactoryConfig;
import com.nd.hy.android.problem.patterns.view.home.PatternProvider;

public class VideoProblemProvider {
	
	public VideoProblemProvider() {
	}

	public static void response(Context context, MeasureProblemConfig measureProblemConfig) {
		Bundle bundle = new Bundle();
		// putSerializable requires the config to be Serializable. It is stored under the key
		// MEASURE_PROBLEM_CONFIG.
		bundle.putSerializable("MEASURE_PROBLEM_CONFIG", measureProblemConfig);

		ProblemFactoryConfig problemFactoryConfig = new ProblemFactoryConfig.Builder()
				.setBarFactoryClass(VideoBarFactory.class)
				.setQuizViewFactoryClass(ExamQuizViewFactory.class)
				.build();

		ProblemDataConfig problemDataConfig = new ProblemDataConfig.Builder()
				.setDramaDirectorClass(VideoDramaDirector.class)
				.setProblemType(ExamCodeTable.transformProblemType(measureProblemConfig.getMeasureResponseType()))
				.setCurrentThemeId(R.style.Hyee_Theme_General)
				.setProblemStatus(2)
				.build();

		PatternProvider.startProblem(context,
				bundle,
				problemFactoryConfig,
				problemDataConfig,
				"com.nd.hy.e-exam");

	}

}
