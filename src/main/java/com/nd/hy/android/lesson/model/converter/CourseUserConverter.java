/*
 * Turns a paged CourseUserVo result into CourseUserVM rows holding an avatar URL, a name and a
 * bracketed user code. Each field helper accepts a null CourseUserVo or a missing UserInfoVo and
 * falls back to an empty string, so none of a row's three fields is ever null.
 */
package com.nd.hy.android.lesson.model.converter;

import android.text.TextUtils;

import com.nd.hy.android.lesson.data.model.PagerResultCourseUserVo;
import com.nd.hy.android.lesson.data.serializable.CourseUserVo;
import com.nd.hy.android.lesson.data.serializable.UserInfoVo;
import com.nd.hy.android.lesson.model.CourseUserVM;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class CourseUserConverter {

    public CourseUserConverter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将PagerResultCourseUserVo转为List<E>
     *
     * @param pagerResultCourseUserVo PagerResultCourseUserVo
     * @return List<CourseUserVM>
     */
    public List<CourseUserVM> convertToList(PagerResultCourseUserVo pagerResultCourseUserVo) {
        // Null, item-less or empty pages all yield an empty list rather than null.
        List<CourseUserVM> result = new ArrayList<>();
        if (pagerResultCourseUserVo == null ||
                pagerResultCourseUserVo.getItems() == null ||
                pagerResultCourseUserVo.getItems().size() <= 0) {
            return result;
        }
        for (CourseUserVo item : pagerResultCourseUserVo.getItems()) {
            result.add(convertToVm(item));
        }
        return result;
    }

    public CourseUserVM convertToVm(CourseUserVo courseUserVo) {

        CourseUserVM courseUserVM = new CourseUserVM();
        courseUserVM.avatarUrl = getAvatarUrl(courseUserVo);
        courseUserVM.name = getUserName(courseUserVo);
        courseUserVM.userNumber = getUserNumber(courseUserVo);
        return courseUserVM;
    }

    private String getAvatarUrl(CourseUserVo courseUserVo){
        String result = "";
        UserInfoVo userInfoVo = courseUserVo != null ? courseUserVo.getUserInfoVo() : null;
        if (userInfoVo != null){
            // The avatar and name helpers follow the same rule: a null or empty value from
            // UserInfoVo is replaced by "".
            result = userInfoVo.getAvatarUrl();
            // avatarUrl为空时返回空字符串
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
        }
        return result;
    }

    private String getUserName(CourseUserVo courseUserVo){
        String result = "";
        UserInfoVo userInfoVo = courseUserVo != null ? courseUserVo.getUserInfoVo() : null;
        if (userInfoVo != null){
            result = userInfoVo.getName();
            // name为空时返回空字符串
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
        }
        return result;
    }

    private String getUserNumber(CourseUserVo courseUserVo){
        String result = "";
        UserInfoVo userInfoVo = courseUserVo != null ? courseUserVo.getUserInfoVo() : null;
        if (userInfoVo != null){
            String orgUserCode = userInfoVo.getCode();
            if (!TextUtils.isEmpty(orgUserCode)) {
                // The code is wrapped in parentheses only when non-empty, so "A12" becomes
                // "(A12)"; otherwise the number stays "".
                result = "(" + orgUserCode + ")";
            }
        }
        return result;
    }

}
