/*
 * Error codes for the contact module. Each constant pairs a numeric code with a message, read
 * through IError's getCode and getMsg. Codes do not follow declaration order: the last constant
 * holds 50004, while 50005 sits just before it.
 */
package com.garnedor.mp.sdk.contact.net;

import com.garnedor.mp.sdk.core.net.error.IError;

/**
 * <p>Class: ContactError</p>
 * <p>Description: 通讯录错误类型</p>
 *
 */

public enum ContactError implements IError {

    CONTACT_ADD_LINKMAN_FAILED(50001,"添加联系人失败"),
    CONTACT_DELETE_LINKMAN_FAILED(50002,"删除联系人失败"),
    CONTACT_EDIT_LINKMAN_FAILED(50003,"修改联系人信息失败"),
    CONTACT_CONFIG_CONTACTOPTIONS_FAILED(50005,"ContactOptions配置失败，请检查"),
    CONTACT_SET_TOP_FAILED(50004,"联系人置顶或取消置顶失败");

    private String errorMsg;
    private int errorCode;
    ContactError(int errorCode, String errorMsg){
        this.errorCode=errorCode;
        this.errorMsg=errorMsg;
    }

    public String getMsg() {
        return errorMsg;
    }

    public int getCode() {
        return errorCode;
    }

    @Override
    public String toString(){
        // For example, CONTACT_ADD_LINKMAN_FAILED renders as
        // "出现错误：errorCode:50001,errorMsg:添加联系人失败".
        return "出现错误：errorCode:"+getCode()+",errorMsg:"+getMsg();
    }
}
