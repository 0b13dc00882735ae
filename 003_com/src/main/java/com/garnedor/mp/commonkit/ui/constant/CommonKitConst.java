/*
 * Holds one fixed string identifier as a public shared constant.
 */
package com.garnedor.mp.commonkit.ui.constant;

public class CommonKitConst {
    /**
     * 欢迎页广告的ID 这个是固定写死的
     */
    public static final String WELCOME_AD = "2B7CE143-7DA6-40F4-BE46-D7EB09E93B4F";
}
