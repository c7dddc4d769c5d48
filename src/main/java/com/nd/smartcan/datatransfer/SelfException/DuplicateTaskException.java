package com.nd.smartcan.datatransfer.SelfException;

/**
 * 同一个任务（相同的远程地址与本地路径）还没有执行结束时再次提交所抛出的异常
 */
public class DuplicateTaskException extends Exception {

    public DuplicateTaskException(String message) {
        super(message);
    }
}
