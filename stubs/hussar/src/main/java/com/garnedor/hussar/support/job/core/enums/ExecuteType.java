// Stand-in for the platform framework's job execution modes: this stand-in runs every job on this machine.
package com.garnedor.hussar.support.job.core.enums;

public enum ExecuteType {

    /**
     * 单机执行
     */
    STANDALONE
}
