/*
 * Two int codes telling roster contacts (0) from organisation-structure entries (1).
 */
package com.garnedor.mp.sdk.basebusiness.bean.contact;

public class ContactType {

    /**
     * 联系人
     */
    public static final int CONTACT_TYPE_ROSTER = 0;


    /**
     * 组织结构
     */
    public static final int CONTACT_TYPE_ORGANISE = 1;
}
