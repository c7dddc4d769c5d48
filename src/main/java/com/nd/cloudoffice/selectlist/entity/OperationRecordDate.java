/*
 * Holds one operation date as a string, the only value this data class carries.
 */
package com.nd.cloudoffice.selectlist.entity;

public class OperationRecordDate {
    private String OperationDate;
    public String getOperationDate() {
        return OperationDate;
    }

    public void setOperationDate(String operationDate) {
        OperationDate = operationDate;
    }
}
