/*
 * Defines the group-chat error catalogue. Each constant pairs a numeric code with a user-facing
 * message, and the codes are grouped in blocks of a hundred by concern: basic operations,
 * permissions, members, failed operations, parameters and system. Callers read the code and
 * message through the BaseErrorCode contract. getByCode turns a number back into a constant, and
 * isGroupErrorCode tests whether a number falls in this module's range.
 */
package com.garnedor.mp.im.enums;

import com.garnedor.mp.common.enums.BaseErrorCode;

/**
 * 群聊错误码枚举
 *
 * <p>错误码范围: 20001-20599
 * <p>用于群聊业务中的异常情况定义和统一错误响应。
 */
public enum GroupErrorCode implements BaseErrorCode {

    // ==================== 群聊基本操作错误 20001-20099 ====================

    /**
     * 群聊不存在
     */
    GROUP_NOT_EXIST(20001, "群聊不存在"),

    /**
     * 群聊已存在
     */
    GROUP_ALREADY_EXIST(20002, "群聊已存在"),

    /**
     * 群聊名称不能为空
     */
    GROUP_NAME_EMPTY(20003, "群聊名称不能为空"),

    /**
     * 群聊名称长度不能超过50个字符
     */
    GROUP_NAME_TOO_LONG(20004, "群聊名称长度不能超过50个字符"),

    /**
     * 群聊描述长度不能超过200个字符
     */
    GROUP_DESCRIPTION_TOO_LONG(20005, "群聊描述长度不能超过200个字符"),

    /**
     * 群聊成员数量已达上限
     */
    GROUP_MEMBER_LIMIT_EXCEEDED(20006, "群聊成员数量已达上限"),

    /**
     * 群聊已解散
     */
    GROUP_ALREADY_DISSOLVED(20007, "群聊已解散"),

    /**
     * 群聊状态异常
     */
    GROUP_STATUS_INVALID(20008, "群聊状态异常"),

    // ==================== 群权限相关错误码 20101-20199 ====================

    /**
     * 无权限操作该群聊
     */
    GROUP_PERMISSION_DENIED(20101, "无权限操作该群聊"),

    /**
     * 您不是群管理员
     */
    GROUP_NOT_ADMIN(20102, "您不是群管理员"),

    /**
     * 您不是群主
     */
    GROUP_NOT_OWNER(20103, "您不是群主"),

    /**
     * 群主不能退出群聊，请先转让群主
     */
    GROUP_OWNER_CANNOT_QUIT(20104, "群主不能退出群聊，请先转让群主"),

    /**
     * 管理员无权进行此操作
     */
    GROUP_ADMIN_OPERATION_DENIED(20105, "管理员无权进行此操作"),

    // ==================== 群成员相关错误码 20201-20299 ====================

    /**
     * 用户不在群聊中
     */
    GROUP_MEMBER_NOT_EXIST(20201, "用户不在群聊中"),

    /**
     * 用户已在群聊中
     */
    GROUP_MEMBER_ALREADY_EXIST(20202, "用户已在群聊中"),

    /**
     * 不能添加自己到群聊
     */
    GROUP_MEMBER_CANNOT_ADD_SELF(20203, "不能添加自己到群聊"),

    /**
     * 成员列表不能为空
     */
    GROUP_MEMBER_LIST_EMPTY(20204, "成员列表不能为空"),

    /**
     * 无效的群成员
     */
    GROUP_MEMBER_INVALID(20205, "无效的群成员"),

    /**
     * 不能移除群主
     */
    GROUP_OWNER_CANNOT_BE_REMOVED(20206, "不能移除群主"),

    /**
     * 管理员不能移除其他管理员
     */
    GROUP_ADMIN_CANNOT_REMOVE_ADMIN(20207, "管理员不能移除其他管理员"),

    // ==================== 群聊操作失败错误码 20301-20399 ====================

    /**
     * 创建群聊失败
     */
    GROUP_CREATE_FAILED(20301, "创建群聊失败"),

    /**
     * 更新群聊信息失败
     */
    GROUP_UPDATE_FAILED(20302, "更新群聊信息失败"),

    /**
     * 删除群聊失败
     */
    GROUP_DELETE_FAILED(20303, "删除群聊失败"),

    /**
     * 加入群聊失败
     */
    GROUP_JOIN_FAILED(20304, "加入群聊失败"),

    /**
     * 退出群聊失败
     */
    GROUP_QUIT_FAILED(20305, "退出群聊失败"),

    /**
     * 转让群主失败
     */
    GROUP_TRANSFER_FAILED(20306, "转让群主失败"),

    /**
     * 邀请成员失败
     */
    GROUP_INVITE_FAILED(20307, "邀请成员失败"),

    /**
     * 移除成员失败
     */
    GROUP_REMOVE_MEMBER_FAILED(20308, "移除成员失败"),

    // ==================== 参数校验错误码 20401-20499 ====================

    /**
     * 参数无效
     */
    PARAMETER_INVALID(20401, "参数无效"),

    /**
     * 缺少必要参数
     */
    PARAMETER_MISSING(20402, "缺少必要参数"),

    // ==================== 系统异常错误码 20501-20599 ====================

    /**
     * 系统异常，请稍后重试
     */
    GROUP_SYSTEM_ERROR(20501, "系统异常，请稍后重试");

    /**
     * Every constant has its own value here, so getByCode, which returns the first match it finds,
     * resolves each number to exactly one constant.
     */
    private final int code;
    private final String message;

    GroupErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int getResponseCode() {
        // Every constant returns the same response code 10001, whatever its own code, so callers
        // that need to tell errors apart must use getCode.
        return 10001;
    }

    /**
     * 根据错误码获取枚举
     *
     * @param code 错误码
     * @return 对应的枚举，未找到返回null
     */
    public static GroupErrorCode getByCode(int code) {
        // Scans all constants in declaration order. For example, 20104 resolves to
        // GROUP_OWNER_CANNOT_QUIT, while 20009 matches nothing and yields null, so callers must
        // check for null.
        for (GroupErrorCode errorCode : values()) {
            if (errorCode.getCode() == code) {
                return errorCode;
            }
        }
        return null;
    }

    /**
     * 判断错误码是否属于群聊模块
     *
     * @param code 错误码
     * @return 是否属于群聊模块
     */
    public static boolean isGroupErrorCode(int code) {
        // This is a plain range test, not a lookup. 20450 returns true even though no constant
        // uses it, so use getByCode to confirm that a code is actually defined.
        return code >= 20001 && code <= 20599;
    }
}
