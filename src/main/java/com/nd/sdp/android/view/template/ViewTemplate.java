/*
 * Maps an int view type to a builder, so a RecyclerView adapter can create and fill rows from the
 * type alone. A static registry is filled once, with the built-in builders, when the class loads,
 * and entries can be added or replaced at run time. Creating a holder looks up the builder for the
 * type and inflates through it. Binding hands the model to the holder itself if it implements
 * ITempViewHolder.
 */
package com.nd.sdp.android.view.template;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nd.sdp.android.view.template.view.ITempViewBuilder;
import com.nd.sdp.android.view.template.view.MyMoocExamExerciseViewBuilder;
import com.nd.sdp.android.view.template.view.MyMoocGradecourseViewBuilder;
import com.nd.sdp.android.view.template.view.TempAViewBuilder;
import com.nd.sdp.android.view.template.view.TempBViewBuilder;
import com.nd.sdp.android.view.template.view.TempCViewBuilder;
import com.nd.sdp.android.view.template.view.TempDViewBuilder;
import com.nd.sdp.android.view.template.view.TempEViewBuilder;
import com.nd.sdp.android.view.template.view.UnknownViewBuilder;
import com.nd.sdp.android.view.template.vm.TempViewModel;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 模板处理类
 *
 */
public class ViewTemplate {

    public ViewTemplate() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Shared by every caller and not synchronized; SparseArray keeps one builder per key, so a
     * later put for the same type replaces the earlier one.
     */
    private static final SparseArray<ITempViewBuilder> sTemplateViewBuilders;

    static {
        sTemplateViewBuilders = new SparseArray<>();
        sTemplateViewBuilders.put(UnknownViewBuilder.VIEW_TYPE_UNKNOWN, new UnknownViewBuilder());
        sTemplateViewBuilders.put(TempAViewBuilder.VIEW_TYPE_TEMP_A, new TempAViewBuilder());
        sTemplateViewBuilders.put(TempBViewBuilder.VIEW_TYPE_TEMP_B, new TempBViewBuilder());
        sTemplateViewBuilders.put(TempCViewBuilder.VIEW_TYPE_TEMP_C, new TempCViewBuilder());
        sTemplateViewBuilders.put(TempDViewBuilder.VIEW_TYPE_TEMP_D, new TempDViewBuilder());
        sTemplateViewBuilders.put(TempEViewBuilder.VIEW_TYPE_TEMP_E, new TempEViewBuilder());

        //--我的慕课--考试练习
        sTemplateViewBuilders.put(MyMoocExamExerciseViewBuilder.VIEW_TYPE_MY_MOOC_EXAM_EXERCISE, new MyMoocExamExerciseViewBuilder());
        //--我的慕课---评分课程
        sTemplateViewBuilders.put(MyMoocGradecourseViewBuilder.VIEW_TYPE_MY_MOOC_GRADER_COURSE, new MyMoocGradecourseViewBuilder());
    }

    /**
     * 注册新的Template Builder
     *
     * @param tempType       模板类型定义
     * @param tempViewBuilder 模板Builder定义实现
     */
    public static void registerTemplate(@NonNull int tempType, @NonNull ITempViewBuilder tempViewBuilder) {
        // Overwrites any builder already stored for tempType, including a built-in one; because
        // the registry is static, every later createViewHolderByType call in the process sees the
        // change.
        sTemplateViewBuilders.put(tempType, tempViewBuilder);
    }

    /**
     * 根据类型创建VH
     *
     * @param parent   父布局
     * @param viewType 类型
     * @return VH
     */
    public static RecyclerView.ViewHolder createViewHolderByType(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result = null;
        ITempViewBuilder builder = sTemplateViewBuilders.get(viewType);
        // A viewType with no registered builder leaves result null, and null is returned; there is
        // no fallback to UnknownViewBuilder.
        if (builder != null) {
            result = builder.buildViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        return result;
    }

    /**
     * 根据VM绑定VH
     *
     * @param tempVh VH
     * @param model  VM实体
     */
    public static void bindViewHolder(RecyclerView.ViewHolder tempVh, TempViewModel model) {
        // Holders that do not implement ITempViewHolder are skipped silently, and model is passed
        // on without a check, so a null model reaches populateView.
        if (tempVh instanceof ITempViewHolder) {
            ((ITempViewHolder) tempVh).populateView(model);
        }
    }
}
