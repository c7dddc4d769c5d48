/*
 * Process-wide singleton that fronts file downloads and uploads. init must run first: it builds
 * the DataTransferEngine from the configuration, and each task method calls checkConfiguration,
 * which throws IllegalStateException until then. downFile and upFile share one path: check the
 * configuration, check storage and network, validate the arguments, and derive a key from the URL,
 * local path and direction. If the engine already holds that key, the call reports a duplicate;
 * otherwise it wraps a DataProcessInfo in a DataTransferTask and submits it. The Syn variants run
 * the same path under a lock on DataTransfer.class, and destroy stops the engine and clears both
 * fields so init can run again.
 */
package com.nd.smartcan.datatransfer;

import android.text.TextUtils;

import com.nd.android.smartcan.network.exception.NetworkException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.SelfException.DuplicateTaskException;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.assist.keying.IKeyGenerator;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.datatransfer.utils.EvnUtils;
import com.nd.smartcan.datatransfer.utils.L;

/**
 * 数据传输管理器，单例,外部类通过该单例来进行文件上传下载，如果在并发中,建议使用同步方法
 * ,命名规则以Syn结尾
 */
public class DataTransfer {

    private static final String TAG = "DataTransfer";
    public static final String LOG_DESTROY = "Destroy DataTransfer";
    public static final String LOG_INIT_CONFIG= "Initialize DataTransferManager with configuration";
    public static final String WARNING_RE_INIT_CONFIG = "Try to initialize DataTransferManager which had already been initialized before. "
    		+ "To re-init DataTransferManager with new configuration call DataTransferManager.destroy() at first.";
    public static final String ERROR_INIT_CONFIG_WITH_NULL = "DataTransferManager configuration can not be initialized with null";
    public static final String ERROR_DOWN_PARAM_WITH_NULL = "DataTransferManager downFile param is null";
    public static final String ERROR_DOWN_IDATAPROCESSOR_WITH_NULL = "DataProcessOptions  IDataProcessor is null";
    public static final String ERROR_DOWN_HANDLER_WITH_NULL = "DataProcessOptions  Handler is null";
    public static final String ERROR_NOT_INIT = "DataTransfer must be init with configuration before using";
    public static final String ERROR_CAN_NOT_WRITE_SDCARD = "DataTransfer find  can not wirte or read sdcard";
    public static final String ERROR_NOT_NETWORK = "DataTransfer can't find net work";
    
    /**
     * 配置信息
     */
    private DataTransferConfiguration configuration;
    /**
     * 文件引擎,处理所有的文件任务
     */
    private DataTransferEngine engine;
    
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static DataTransfer instance;
    
    public static DataTransfer getInstance() {
        // The outer null check skips locking once the instance exists; the inner one stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (DataTransfer.class) {
                if (instance == null) {
                    instance = new DataTransfer();
                }
            }
        }
        return instance;
    }
    
    protected DataTransfer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化配置信息
     * 
     * @param configuration
     */
    public  synchronized void init(DataTransferConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
        }
        // Only the first init takes effect. A later call, even with a different configuration,
        // only logs a warning and keeps the old engine until destroy clears configuration.
        if (this.configuration == null) {
            L.d(LOG_INIT_CONFIG);
            engine = new DataTransferEngine(configuration);
            this.configuration = configuration;
        } else {
        	L.w(WARNING_RE_INIT_CONFIG);
        }
	}
    
	/**
	 * Not synchronized with init. destroy() on an instance that was never initialized, or that was
	 * already destroyed, skips stop() and does nothing.
	 */
	public void destroy() {
        if (configuration != null) {
        	L.d(LOG_DESTROY);
        }
        if (engine != null) {
            stop();
        }
        // Both fields are cleared even when stop() was skipped. isInited then returns false, and a
        // new init builds a fresh engine.
        engine = null;
        configuration = null;
    }
	
    public void stop() {
        engine.stop();
    }

	public boolean isInited() {
		return configuration != null;
	}

	private void checkConfiguration() {
		if (configuration == null) {
			throw new IllegalStateException(ERROR_NOT_INIT);
		}
	}

    /**
     * 检查下载环境，如果存储卡不可用直接抛异常， 如果网络通道不可用，返回false,其他均为true
     * 
     * @return 可用返回true 反之返回false
     */

    private boolean checkEvn() {
        // Unwritable storage throws IllegalStateException, while missing network only returns
        // false, so callers can report it through the listener.
        if (!EvnUtils.isSdCanWrite()) {
            throw new IllegalStateException(ERROR_CAN_NOT_WRITE_SDCARD);
        }
        if (!EvnUtils.isNetworkAvailable(configuration.context)) {
            Logger.w(TAG, ERROR_NOT_NETWORK);
            return false;
        }
        return true;
    }
    
	/**
	 * 简单的直接下载文件,如果没有监听，listener填null
	 * 
	 * @param remoteUrl
	 * @param saveFileLocal
	 * @param listener
	 * @return
	 */
    public String downFile(String remoteUrl, String saveFileLocal,
            IDataProcessListener listener) {
		// With null options, the four-argument downFile builds a default through
		// DataProcessOptions.createSimpleDownOption().
		return downFile(remoteUrl, saveFileLocal, listener, null);
	}

    /**
     * 自定义下载文件，带控制选项，上传进度监听器
     * 
     * @param remoteUrl
     *            文件服务器地址
     * @param saveFileLocal
     *            下载到本地地址
     * @param listener
     *            注册进度监听器
     * @param dataProcessOptions
     *            控制选项
     * @return
     */
    public String downFileSyn(String remoteUrl, String saveFileLocal,
            IDataProcessListener listener, DataProcessOptions dataProcessOptions) {
            String result = "";

            // Holding the class lock makes the haveExist check and the submit inside downFile a
            // single step relative to other Syn callers. A second identical Syn call therefore
            // sees the first one's entry while it is still registered.
            synchronized (DataTransfer.class) {
                result = downFile(remoteUrl, saveFileLocal, listener,
                        dataProcessOptions);
            }

            return result;
        }

    /**
     * 判断任务id对应的任务是否还在执行，上传和下载的都可以检测
     * 
     * @param taskId
     *            任务id
     * @return true 存在任务
     */
    public boolean isTaskExist(String taskId) {
        this.checkConfiguration();
        boolean result = false;
        // Null, empty or blank ids return false without asking the engine. Because the
        // configuration is checked first, this still throws before init, even for a blank id.
        if (taskId != null && taskId.trim().length() != 0 && engine != null) {
            result = engine.haveExist(taskId);
        }
        return result;
    }

	/**
	 * 下载远程文件
	 * 
	 * @param remoteUrl
	 *            文件服务器地址
	 * @param saveFileLocal
	 *            下载到本地地址
	 * @param listener
	 *            注册进度监听器
	 * @param dataProcessOptions
	 *            控制选项
	 * @return
	 */
	public String downFile(String remoteUrl, String saveFileLocal,
			IDataProcessListener listener, DataProcessOptions dataProcessOptions) {
	    checkConfiguration();
	    String result = "";
	    //检测环境
	    if (!checkEvn()) {
            if (listener != null) {
                listener.onNotifyPostFail(remoteUrl, saveFileLocal, false,
                        new NetworkException(ERROR_NOT_NETWORK));
            }
            return result;
        }
	    if (TextUtils.isEmpty(remoteUrl) || TextUtils.isEmpty(saveFileLocal)) {
            throw new IllegalArgumentException(ERROR_DOWN_PARAM_WITH_NULL);
        }
        // Options may be null, but non-null options must carry an IDataProcessor.
        if (dataProcessOptions != null
                && dataProcessOptions.getIDataProcessor() == null) {
            throw new IllegalArgumentException(ERROR_DOWN_IDATAPROCESSOR_WITH_NULL);
        }
        DataProcessOptions options = dataProcessOptions;
        if (options == null) {
            options = DataProcessOptions.createSimpleDownOption();
        }
        //生成摘要
        IKeyGenerator keyGenerator = new DefaultKeyGenerator();
        // The key is computed from the remote URL, the local path and the direction flag, which is
        // true for a download. Repeating a request whose key the engine still holds takes the
        // duplicate branch.
        String uriKey = keyGenerator.generate(remoteUrl, saveFileLocal, true);
        //检测同一个任务是否在执行，防止重复执行
        if (engine.haveExist(uriKey)) {
            // The already registered task has its status reset and its key is returned, so the
            // caller can still pass it to isTaskExist or stop. The listener gets a
            // DuplicateTaskException.
            engine.resetStatus(uriKey);
            Logger.w(TAG, "已经有相同的下载任务还没有执行结束，请不要重复执行相同的任务");
            if (listener != null) {
                listener.onNotifyPostFail(remoteUrl, saveFileLocal, true,
                        new DuplicateTaskException("已经有相同的下载任务还没有执行结束，请不要重复执行相同的任务"));
            }
            result = uriKey;
        }else {
            // The lock from getLockForUri is shared by every task built with this key while the
            // engine still holds it.
            DataProcessInfo dataProcessInfo = new DataProcessInfo(
            		remoteUrl, saveFileLocal, listener, options, true,
                    engine.getLockForUri(uriKey), uriKey);
            DataTransferTask task = new DataTransferTask(engine, dataProcessInfo);
            // submit registers the task under its id before executing it; that id is what stop and
            // isTaskExist later look up.
            engine.submit(task);
            result = task.getTaskId();
        }
        return result;
    }

	/**
	 * 自定义上传文件，带控制选项，上传进度监听器， 同一个参数执行上传相同的文件,只会执行一次
	 * 并发执行上传操作是一项危险的操作
	 * @param remoteUrl 上传服务器地址
	 * @param wantUpFilePath 要上传的文件地址
	 * @param listener 注册进度监听器
	 * @param option 控制选项
	 * @return 标示这个文件上传任务的一个key值，用于判断这个任务目前是否还在执行当中，这个方法调用的结果可能是同步的
	 */
    public String upFile(String remoteUrl, String wantUpFilePath,
            IDataProcessListener listener, DataProcessOptions option,
            boolean isDeleteAfterUpFile) {
        checkConfiguration();
        String result = "";
        // 检测环境
        if (!checkEvn()) {
            if (listener != null) {
                listener.onNotifyPostFail(remoteUrl, wantUpFilePath, false,
                        new NetworkException(ERROR_NOT_NETWORK));
            }
            return result;
        }
        // Unlike downloads, uploads get no default options: the caller must supply options
        // carrying an IDataProcessor, or IllegalArgumentException is thrown.
        if (option == null || option.getIDataProcessor() == null) {
            throw new IllegalArgumentException("上传文件，一定需要自定义option,并且上传处理句柄不能为空");
        }
        // 生成摘要
        IKeyGenerator keyGenerator = new DefaultKeyGenerator();
        // false here and true in downFile pass the transfer direction to the key generator.
        String uriKey = keyGenerator.generate(remoteUrl, wantUpFilePath,
                false);
        // 检测同一个任务是否在执行，防止重复执行
        if (engine.haveExist(uriKey)) {
            engine.resetStatus(uriKey);
            Logger.w(TAG, "已经有相同的上传任务还没有执行结束，请不要重复执行相同的任务");
            if (listener != null) {
                listener.onNotifyPostFail(remoteUrl, wantUpFilePath,
                        false,
                        new DuplicateTaskException("已经有相同的上传任务还没有执行结束，请不要重复执行相同的任务"));
            }
            result = uriKey;
        }else {
            DataProcessInfo dataProcessInfo = new DataProcessInfo(
                    remoteUrl, wantUpFilePath, listener, option, false,
                    engine.getLockForUri(uriKey), uriKey);
            DataTransferTask task = new DataTransferTask(engine, dataProcessInfo,
                    isDeleteAfterUpFile);
            engine.submit(task);
            result = task.getTaskId();
        }

        return result;
    }
    
    /**
     * 同步版本，建议在并发中使用
     * 
     * @param remoteUrl
     *            上传服务器地址
     * @param wantUpFilePath
     *            要上传的文件地址
     * @param listener
     *            注册进度监听器
     * @param option
     *            控制选项
     * @param isDeleteAfterUpFile
     *            true 在上传完成后删除当前的文件
     * @return 标示这个文件上传任务的一个key值，用于判断这个任务目前是否还在执行当中，这个方法调用的结果可能是同步的
     */
    public String upFileSyn(String remoteUrl, String wantUpFilePath,
            IDataProcessListener listener, 
            DataProcessOptions option, boolean isDeleteAfterUpFile) {
        String result = "";

        synchronized (DataTransfer.class) {
            result = upFile(remoteUrl, wantUpFilePath, listener, option,
                    isDeleteAfterUpFile);
        }

        return result;
    }

    /**
     * 关闭当前的任务，并且删除临时文件
     * @param taskId 任务id
     * @return 成功返回true 反之false
     */
    public boolean stop(String taskId) {
        return stop(taskId,true);
    }
    
    /**
     * 停止当前的任务
     * @param taskId 任务id
     * @param isDeleteTempFile true 删除tmp文件 
     * @return 成功返回true 反之false
     */
    public boolean stop(String taskId, boolean isDeleteTempFile) {
        boolean result = true;
        // An empty id returns false before checkConfiguration runs, so this branch does not throw
        // before init.
        if (TextUtils.isEmpty(taskId)) {
            result = false;
            Logger.w(TAG, "want stop task find taskId is null or empty");
        }else {
            checkConfiguration();
            // Also returns true when no task has this id, since the engine reports false only when
            // stopping throws.
            result = engine.stopTask(taskId, isDeleteTempFile);
        }
        return result;
    }

}
