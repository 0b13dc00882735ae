/*
 * A base message plus an important-message receipt flag and count. It inherits BaseMsgBean's
 * writeToParcel and CREATOR, which carry neither field.
 */
package com.garnedor.mp.sdk.basebusiness.bean.im;

/**
 * 重要消息实体 继承于基类
 *
 */

public class ImpMsgBean extends BaseMsgBean {

    private ImpReceipt impReceipt;
    private int impReceiptNum;

    public enum ImpReceipt {
        UNBACK, // 未回执
        ISBACK // 回执
    }

    public ImpReceipt getImpReceipt() {
        return impReceipt;
    }

    public void setImpReceipt(ImpReceipt impReceipt) {
        this.impReceipt = impReceipt;
    }

    public int getImpReceiptNum() {
        return impReceiptNum;
    }

    public void setImpReceiptNum(int impReceiptNum) {
        this.impReceiptNum = impReceiptNum;
    }
}
