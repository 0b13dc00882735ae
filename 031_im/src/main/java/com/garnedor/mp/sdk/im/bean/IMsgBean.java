package com.garnedor.mp.sdk.im.bean;

/**
 * sdk消息实体类<br>
 * 所有的消息实体类都需要实现该接口<br>
 * 没有序列化方法，请在子类实现Parcelable做序列化
 */

public interface IMsgBean {

}
