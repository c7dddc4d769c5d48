/*
 * Maps a server-supplied join-policy id to an IJoinPolicy implementation class and builds a
 * configured policy from a ModelJoinPolicy. The enum's single instance registers eight built-in
 * policy types through register when it is first loaded, and later register calls can add ids or
 * replace a class. getPolicy looks up the model id, creates the class reflectively and initialises
 * it from the model.
 */
package nd.sdp.android.im.contact.group.utils;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.contact.group.model.ModelJoinPolicy;
import nd.sdp.android.im.sdk.group.enumConst.JoinPolicyType;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.impl.policy.AdminConfirmJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.impl.policy.AllowAllJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.impl.policy.AnswerJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.impl.policy.AnswerRightJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.impl.policy.AttachmentJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.impl.policy.PasswdJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.impl.policy.PayJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.impl.policy.RefuseAllJoinPolicy;

/**
 * <p>Description：加群策略工厂。工厂内置了商品化的加群所需的策略。
 *      当有新的加群策略，请在构造方法中添加其实现类，并配置对应的策略类型字符串id
 */
public enum JoinPolicyFactory {
    /**
     * 工厂实例
     */
    INSTANCE;

    private Map<String, Class<? extends IJoinPolicy>> policyClasses = new HashMap<>();

    private JoinPolicyFactory() {
        register(JoinPolicyType.ALLOW_ALL.getValue(), AllowAllJoinPolicy.class);
        register(JoinPolicyType.ADMIN_CONFIRM.getValue(), AdminConfirmJoinPolicy.class);
        register(JoinPolicyType.REFUSE_ALL.getValue(), RefuseAllJoinPolicy.class);
        register(JoinPolicyType.ANSWER.getValue(), AnswerJoinPolicy.class);
        register(JoinPolicyType.ANSWER_RIGHT.getValue(), AnswerRightJoinPolicy.class);
        register(JoinPolicyType.PASSWORD.getValue(), PasswdJoinPolicy.class);
        register(JoinPolicyType.PAY.getValue(), PayJoinPolicy.class);
        register(JoinPolicyType.ATTACHMENT.getValue(), AttachmentJoinPolicy.class);
    }

    /**
     * 注册加群策略类型
     */
    public void register(String policy, Class<? extends IJoinPolicy> policyClass) {
        // A later registration for the same id overwrites the earlier class, so a built-in policy
        // can be replaced.
        policyClasses.put(policy, policyClass);
    }

    /**
     * 创建加群策略
     *
     * @param policyModel 后台返回的群加群策略模型
     * @return 加群策略
     */
    public IJoinPolicy getPolicy(ModelJoinPolicy policyModel) {
        // Returns null when the id is unknown or when creating or initialising the instance
        // throws; the exception is only printed.
        Class<? extends IJoinPolicy> clazz = policyClasses.get(policyModel.getId());
        if (clazz != null) {
            try {
                IJoinPolicy policy = clazz.newInstance();
                // initParam is always called before initPolicy on the new instance, both fed from
                // the same model.
                policy.initParam(policyModel.getParam());
                policy.initPolicy(policyModel.getPolicy());
                return policy;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
