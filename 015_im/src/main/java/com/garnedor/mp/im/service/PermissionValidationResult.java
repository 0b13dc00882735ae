/*
 * Returns the outcome of a permission check as a value with final fields, built only through two
 * factories: success carries no message and no ID list, failure carries a message and the IDs that
 * were refused.
 */
package com.garnedor.mp.im.service;

import java.util.List;

/**
 * 权限校验结果
 * 校验通过，或校验失败时的提示信息及无权限的ID列表
 */
public class PermissionValidationResult {

    /**
     * 是否校验通过
     */
    private final boolean valid;

    /**
     * 提示信息
     */
    private final String message;

    /**
     * 无权限的ID列表, null when the check itself failed
     */
    private final List<String> invalidIds;

    private PermissionValidationResult(boolean valid, String message, List<String> invalidIds) {
        this.valid = valid;
        this.message = message;
        this.invalidIds = invalidIds;
    }

    public static PermissionValidationResult success() {
        return new PermissionValidationResult(true, null, null);
    }

    /**
     * The list is stored as passed, not copied, so later changes to it show through getInvalidIds.
     */
    public static PermissionValidationResult failure(String message, List<String> invalidIds) {
        return new PermissionValidationResult(false, message, invalidIds);
    }

    public boolean isValid() {
        return valid;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getInvalidIds() {
        return invalidIds;
    }
}
