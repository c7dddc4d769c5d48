package com.nd.ele.android.measure.problem.view.card;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.event.MeasureHermesEvents;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;

import java.util.List;

/**
 * The answer card of a measure's problem page: a pop-up with each section's title and its quizzes'
 * numbers, a done quiz's number selected; a number taken moves the page to its quiz
 * (CHANGE_QUIZ_POSITION) and closes the card.
 */
public class ExamCardPpwHelper {

    private final PopupWindow mAnswerCardPopupWindow;

    public ExamCardPpwHelper(Activity activity, int currentPosition, ProblemContext problemContext,
                             List<AnswerCardInfo> answerCardInfoList, MeasureModuleType measureModuleType) {
        LinearLayout sections = new LinearLayout(activity);
        sections.setOrientation(LinearLayout.VERTICAL);
        sections.setBackgroundColor(Color.WHITE);
        if (answerCardInfoList != null) {
            for (AnswerCardInfo answerCardInfo : answerCardInfoList) {
                if (answerCardInfo.getTitle() != null) {
                    TextView title = new TextView(activity);
                    title.setText(answerCardInfo.getTitle());
                    sections.addView(title);
                }
                LinearLayout numbers = new LinearLayout(activity);
                for (final int quizIndex : answerCardInfo.getQuizIndexes()) {
                    TextView number = new TextView(activity);
                    number.setText(String.valueOf(quizIndex + 1));
                    number.setPadding(16, 16, 16, 16);
                    number.setSelected(problemContext.isQuizDone(quizIndex));
                    number.setEnabled(quizIndex != currentPosition);
                    number.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.postEvent(MeasureHermesEvents.CHANGE_QUIZ_POSITION, quizIndex);
                            mAnswerCardPopupWindow.dismiss();
                        }
                    });
                    numbers.addView(number);
                }
                sections.addView(numbers);
            }
        }
        ScrollView content = new ScrollView(activity);
        content.addView(sections);
        mAnswerCardPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mAnswerCardPopupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    public void show(View anchor, int animationStyle) {
        mAnswerCardPopupWindow.setAnimationStyle(animationStyle);
        mAnswerCardPopupWindow.showAsDropDown(anchor);
    }

    public PopupWindow getAnswerCardPopupWindow() {
        return mAnswerCardPopupWindow;
    }
}
