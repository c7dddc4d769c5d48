package com.nd.sdp.android.learning.card.painter;

import com.nd.sdp.android.learning.card.model.LearningUnit;

import java.util.List;

/**
 * Paints the units of the types it names: binds a unit's extra and gives the card template it
 * is shown in.
 */
public interface ICardPainter {

    List<String> getTypeId();

    int getViewType(LearningUnit data);
}
