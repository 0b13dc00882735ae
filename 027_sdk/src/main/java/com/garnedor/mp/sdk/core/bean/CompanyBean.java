/*
 * Serializable company id and name with getters only. Nothing in this class sets either field.
 */
package com.garnedor.mp.sdk.core.bean;

import java.io.Serializable;

/**
 * 公司
 */
public class CompanyBean implements Serializable {

    private String companyId;
    private String companyName;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }
}
