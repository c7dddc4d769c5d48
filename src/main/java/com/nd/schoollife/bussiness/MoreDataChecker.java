package com.nd.schoollife.bussiness;

import java.util.List;

/**
 * 
 * @desc 是否还有下一页数据的
 *
 */
public interface MoreDataChecker {
    
    /**
     * 是否还有下一页数据
     */
    boolean judgeHasMoreData(List list,int size);

}
