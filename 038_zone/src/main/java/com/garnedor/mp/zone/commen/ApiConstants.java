/*
 * Holds one shared constant, the default root department ID, as a Long.
 */
package com.garnedor.mp.zone.commen;

public class ApiConstants {
    public static final Long DEFAULT_ROOT_DEPT_ID = 100001L;

}
