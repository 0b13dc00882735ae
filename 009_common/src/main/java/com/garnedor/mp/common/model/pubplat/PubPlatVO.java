/*
 * Declares only serialVersionUID, so instances carry no data of their own.
 */
package com.garnedor.mp.common.model.pubplat;

import java.io.Serializable;

/**
 * 公众号搜索结果项
 */
public class PubPlatVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
