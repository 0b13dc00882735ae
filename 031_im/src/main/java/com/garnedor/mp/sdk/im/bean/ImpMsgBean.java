/*
 * Adds a receipt state and a receipt count to the base message. It inherits writeToParcel
 * unchanged, so neither extra field is written when the bean is parcelled.
 */
package com.garnedor.mp.sdk.im.bean;

public class ImpMsgBean extends BaseMsgBean {

    public enum ImpReceipt {
        UNBACK,
        ISBACK
    }

	/*** 紧急消息所需参数 ***/
    /** 紧急消息回执状态 */
    private ImpReceipt impReceipt;
    /** 紧急消息回执数量 */
    private int impReceiptNum;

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
