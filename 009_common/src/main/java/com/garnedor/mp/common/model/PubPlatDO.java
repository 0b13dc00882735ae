/*
 * Declares no fields, so every instance is empty apart from its type.
 */
package com.garnedor.mp.common.model;

import java.io.Serializable;

/**
 * 微应用（公众号）实体，仅作 Mapper 的实体类型
 */
public class PubPlatDO implements Serializable {

    private static final long serialVersionUID = 1L;
}
