// Stand-in for the platform framework's job time expression kinds.
package com.garnedor.hussar.support.job.core.enums;

public enum TimeExpressionType {

    /**
     * 只在调用时执行一次（保存后立即执行）
     */
    API,

    /**
     * CRON 表达式（秒 分 时 日 月 周）
     */
    CRON,

    /**
     * 固定频率，毫秒
     */
    FIXED_RATE
}
