/*
 * Handles a result that needs another step. It looks up the handler class for the policy type,
 * creates a new instance, gives it the policy and lets it run. Six policy types are mapped here.
 */
package com.nd.module_im.group.join.policy;

import android.content.Context;

import com.nd.module_im.group.join.GroupJoiner;
import com.nd.module_im.group.join.JoinPolicyHandler;
import com.nd.module_im.group.join.JoinResultHandler;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.JoinPolicyType;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinResult;

/**
 * 入群策略路由
 */
public class PolicyRouter implements JoinResultHandler{

    /**
     * Stores classes, not instances, so each result gets a fresh handler holding its own policy;
     * each class needs a public no-arg constructor for newInstance.
     */
    private Map<JoinPolicyType, Class<? extends JoinPolicyHandler>> handlerTypes = new HashMap<>();

    public PolicyRouter(){
        // 需要管理员审核才能加群
        handlerTypes.put(JoinPolicyType.ADMIN_CONFIRM, AdminConfirmHandler.class);
        //需要回答问题
        handlerTypes.put(JoinPolicyType.ANSWER,AnswerHandler.class);
        //需要回答问题,答案已知
        handlerTypes.put(JoinPolicyType.ANSWER_RIGHT,AnswerRightHandler.class);
        //密码加群
        handlerTypes.put(JoinPolicyType.PASSWORD,PasswordHandler.class);
        //收费加群
        handlerTypes.put(JoinPolicyType.PAY,PayHandler.class);
        //附件说明
        handlerTypes.put(JoinPolicyType.ATTACHMENT,AttachmentHandler.class);
    }

    @Override
    public void handle(Context context, GroupJoinResult result, long groupId, GroupJoiner.JoinView view) {

        // Precondition: the result carries a policy, either its own or the GroupJoiner default. A
        // type missing from the map is ignored.
        Class<? extends JoinPolicyHandler> handlerType = handlerTypes.get(result.getPolicy().getType());
        if(handlerType != null){
            try {
                JoinPolicyHandler handler = handlerType.newInstance();
                handler.setPolicy(result.getPolicy());
                handler.handle(context, groupId, view);
            } catch (Exception e) {
                // Any failure in creating or running the handler is only printed, so the view is
                // not told about it.
                e.printStackTrace();
            }
        }
    }
}
