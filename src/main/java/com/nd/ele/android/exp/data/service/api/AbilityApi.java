package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.ability.AbilityExam;
import com.nd.ele.android.exp.data.model.ability.PagerResultUserAbilityExam;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

/**
 * ability api
 */
public interface AbilityApi {

    /**
     * query format
     */
    String FILTER = "$filter";
    /**
     * Retrofit uses these strings as literal query parameter names, so the "$" prefix is sent as
     * written. Renaming a constant is safe, but changing its value changes the request.
     */
    String OFFSET = "$offset";
    String LIMIT = "$limit";
    String ORDER = "$order";
    /**
     * The search method takes offset and limit as primitive ints, so both are always sent. Passing
     * 0 sends "0" rather than leaving the parameter out.
     */
    String RESULT = "$result";

    /**
     * get paged ability exams
     *
     * @param filter the filter of exams
     * @param offset the offset
     * @param limit  the limit
     * @param order  the sort
     * @param result the properties of exams
     * @return the paged ability exams
     */
    @GET("/v1/ability_exams/search")
    Observable<PagerContainer<AbilityExam>> getAbilityExam(
            @Query(FILTER) String filter,
            @Query(OFFSET) int offset,
            @Query(LIMIT) int limit,
            @Query(ORDER) String order,
            @Query(RESULT) String result
    );

    /**
     * get the user answered session of ability result exams
     *
     * @param userId the param include following：
     *               user_id:The Guid key of the user
     * @param name   (optional)The concerned the exam name
     * @param offset the paging param the current page index
     * @param limit  the paging param the page size
     */
    @GET("/v1/user_ability_exam")
    Observable<PagerResultUserAbilityExam> getUserAbilityExams(
            @Query("user_id") long userId,
            @Query("name") String name,
            @Query("offset") long offset,
            @Query("limit") long limit
    );
}
