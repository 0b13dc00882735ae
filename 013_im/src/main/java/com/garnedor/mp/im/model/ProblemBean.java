package com.garnedor.mp.im.model;

import java.io.Serializable;

/**
 * <p>
 *  自动回复消息中的问题
 * </p>
 *
 * No caller reads or sets a member of its own; its fields come from the stored problem documents
 * that extend it.
 */
public class ProblemBean implements Serializable {

}
