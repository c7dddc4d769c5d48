/*
 * Checked exception that reports a permission failure through an integer error code, which is
 * given at construction and can be replaced through its setter.
 */
package com.nd.module_birthdaywishes.rbac.exception;

/**
 * Describe:
 * 权限异常
 */
public class RBACPermissionException extends Exception{

    private int errCode = 0;

    public RBACPermissionException(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }


}
