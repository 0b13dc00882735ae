// Stand-in for the platform framework's job run result: success flag and message.
package com.garnedor.hussar.support.job.execution.core.processor;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class ProcessResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean success;

    private final String msg;

    public ProcessResult(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }
}
