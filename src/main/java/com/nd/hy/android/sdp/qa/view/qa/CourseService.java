/*
 * Implements ICourseService by generating a fixed page of sample courses in memory instead of
 * fetching them.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.config.ICourseService;
import com.nd.hy.android.sdp.qa.view.data.CourseList;
import com.nd.hy.android.sdp.qa.view.data.ModuleItem;

import java.util.ArrayList;
import java.util.List;

public class CourseService implements ICourseService {


    @Override
    public CourseList getCourseList(int pageIndex, int pageSize) {
        //课程整理
        List<ModuleItem> courseList = new ArrayList<>();

        // The page always holds 20 items, whatever pageSize is.
        for (int i = 0; i < 20; i++) {
            final ModuleItem courseItem = new ModuleItem();
            // Each id is a fixed prefix with i appended, so i = 12 ends in "...80012". The ids
            // repeat on every page.
            courseItem.setTargetId("a1592504-6a12-40cf-a948-910d4fe7008" +i );
            // The number shown in the name is pageIndex * pageSize + i. For example, pageIndex 1,
            // pageSize 20 and i 3 gives 23.
            courseItem.setTargetName(String.format(AppContextUtil.getString(R.string.ele_qa_test_course_x),pageIndex * pageSize + i));
            courseList .add(courseItem);
        }
        CourseList list = new CourseList();
        // The total count is fixed at 50, no matter how many items are returned or which page was
        // asked for.
        list.setTotalCount(50);
        list .setCourseList(courseList);

        return list;

    }


}
