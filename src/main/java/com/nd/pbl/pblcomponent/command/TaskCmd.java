package com.nd.pbl.pblcomponent.command;

import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.task.domain.TaskListInfo;
import com.nd.pbl.pblcomponent.task.domain.TaskRewardInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * The task server's calls (taskHost): the user's tasks, the rewards, taking a reward and
 * clearing the rewards' badge.
 */
public class TaskCmd extends BaseCmd {

    public static void loadTaskListData(final StarCallBack<TaskListInfo> callback) {
        doHttpCommand(new BaseRequest<TaskListInfo>() {
            @Override
            public TaskListInfo execute() throws Exception {
                return getDao().doGet("${_taskUrl}/v0.1/usertasks", URLParam.getGlobalParam(), TaskListInfo.class);
            }
        }, callback);
    }

    public static void loadTaskRewardData(final StarCallBack<TaskRewardInfo> callback) {
        doHttpCommand(new BaseRequest<TaskRewardInfo>() {
            @Override
            public TaskRewardInfo execute() throws Exception {
                return getDao().doGet("${_taskUrl}/v0.1/usertasks/rewards", URLParam.getGlobalParam(), TaskRewardInfo.class);
            }
        }, callback);
    }

    /** Takes num of the reward of the task. */
    public static void receiveReward(final StarCallBack<HashMap> callback, final String taskCode, final int num) {
        doHttpCommand(new BaseRequest<HashMap>() {
            @Override
            public HashMap execute() throws Exception {
                Map<String, Object> params = URLParam.getGlobalParam();
                params.put("task_code", taskCode);
                Map<String, Object> body = new HashMap<>();
                body.put("num", num);
                return getDao().doPost("${_taskUrl}/v0.1/usertasks/${task_code}/actions/receive", body, params, HashMap.class);
            }
        }, callback);
    }

    public static void clearRewards(final StarCallBack<HashMap> callback) {
        doHttpCommand(new BaseRequest<HashMap>() {
            @Override
            public HashMap execute() throws Exception {
                return getDao().doPut("${_taskUrl}/v0.1/usertasks/rewards/actions/clear", null, URLParam.getGlobalParam(), HashMap.class);
            }
        }, callback);
    }
}
