// Stand-in for the nhancv WebRTC demo (com.nhancv.demo): CallStatusUtil
// Written from this project's callers (004_com call screens).
package com.nhancv.demo;

/**
 * 当前通话状态：0 空闲，1 呼叫中/未加入，2 通话中.
 */
public class CallStatusUtil {

    private static volatile int callStatus = 0;

    public static int getCallStatus() {
        return callStatus;
    }

    public static void setCallStatus(int status) {
        callStatus = status;
    }
}
