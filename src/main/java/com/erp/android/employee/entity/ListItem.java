package com.erp.android.employee.entity;

/**
 * One row of the person's relations (RelationInfo's listrow); no page reads its fields.
 */
public class ListItem {
}
