package com.nd.sdp.android.common.ui.timepicker.presenter;

import java.util.Calendar;

/**
 * The presenter of a view that another view keeps at the same date (solar and lunar).
 */
public interface ICorrelateViewPresenter {

    /** Moves the view to this date. */
    void update(Calendar calendar);

    Calendar getDateResult();
}
