package com.nd.ele.android.measure.problem.provider;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;

/**
 * Makes the problem configuration of a measure that no exam holds.
 */
public class MeasureProblemConfigHelper {

    /** A video's quiz: an exercise answered as usual, its questions read from the video's file. */
    public static MeasureProblemConfig createByVideo(VideoProblemConfig videoProblemConfig) {
        return new MeasureProblemConfig.Builder()
                .setMeasureModuleType(MeasureModuleType.EXERCISE)
                .setMeasureResponseType(MeasureResponseType.NORMAL_RESPONSE)
                .setCustomData(videoProblemConfig.getCustomData())
                .setVideoProblemConfig(videoProblemConfig)
                .build();
    }
}
