/*
 * Binds properties under the mp.organization prefix to three fields through the setters, using
 * relaxed names such as mp.organization.default-company-id. Any property left unset keeps its
 * field null, so callers of the getters must handle null.
 */
package com.garnedor.mp.common.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "mp.organization")
public class OrganizationProperties {

    /**
     * These are Long wrappers rather than primitives, so an absent value stays null instead of
     * becoming 0.
     */
    private Long defaultCompanyId;
    private String defaultCompanyName;
    private Long departingOrgId;

    public Long getDefaultCompanyId() {
        return this.defaultCompanyId;
    }

    public String getDefaultCompanyName() {
        return this.defaultCompanyName;
    }

    public Long getDepartingOrgId() {
        return this.departingOrgId;
    }

    public void setDefaultCompanyId(final Long defaultCompanyId) {
        this.defaultCompanyId = defaultCompanyId;
    }

    public void setDefaultCompanyName(final String defaultCompanyName) {
        this.defaultCompanyName = defaultCompanyName;
    }

    public void setDepartingOrgId(final Long departingOrgId) {
        this.departingOrgId = departingOrgId;
    }

    @Override
    public String toString() {
        // Builds its text through the getters, so fields that are unset print as "null".
        return "OrganizationProperties(defaultCompanyId=" + this.getDefaultCompanyId() + ", defaultCompanyName=" + this.getDefaultCompanyName() + ", departingOrgId=" + this.getDepartingOrgId() + ")";
    }
}
