package com.nd.sdp.android.learning.card;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.sdp.android.learning.card.model.ILearningExtra;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.learning.card.painter.ICardPainter;
import com.nd.sdp.android.learning.card.painter.MyCoursePainter;
import com.nd.sdp.android.learning.card.painter.MyExamPainter;
import com.nd.sdp.android.view.template.ViewTemplate;
import com.nd.sdp.android.view.template.view.UnknownViewBuilder;
import com.nd.sdp.android.view.template.vm.UnknownModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The learning card rows of the e-learning lists: a unit's row type comes from its extra, bound
 * by the painter of its unit type where the unit has none yet; a unit no painter knows gets the
 * view templates' unknown row.
 */
public final class LearningCard {
    private static final Map<String, ICardPainter> PAINTERS = new HashMap<>();

    static {
        register(new MyCoursePainter());
        register(new MyExamPainter());
    }

    private LearningCard() {
    }

    private static void register(ICardPainter painter) {
        for (String typeId : painter.getTypeId()) {
            PAINTERS.put(typeId, painter);
        }
    }

    public static int getViewTypeByUnit(LearningUnit unit) {
        ILearningExtra extra = unit.getExtraData();
        if (extra != null) {
            return extra.getViewType();
        }
        ICardPainter painter = PAINTERS.get(unit.getUnitType());
        return painter != null ? painter.getViewType(unit) : UnknownViewBuilder.VIEW_TYPE_UNKNOWN;
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return ViewTemplate.createViewHolderByType(parent, viewType);
    }

    public static void bindViewHolder(LearningUnit unit, RecyclerView.ViewHolder holder) {
        getViewTypeByUnit(unit);
        ILearningExtra extra = unit.getExtraData();
        ViewTemplate.bindViewHolder(holder, extra != null
                ? extra.getViewModel(holder.itemView.getContext(), unit)
                : new UnknownModel(unit.getCover(), unit.getTitle(), unit.getDescription()));
    }
}
