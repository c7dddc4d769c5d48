package com.nd.android.coresdk.business;

/**
 * <p>Description: 业务接口</p>
 * <p>
 * <pre>
 *     抽象业务，如: 历史消息. 每个业务具备不同的操作，因此，可能会有多个实现类。
 *     要想获取业务相关的操作，必须使用 {@link com.nd.android.coresdk.service.BusinessService}
 *     根据相应的接口来获取。
 * </pre>
 */
public interface IBusiness {
}
