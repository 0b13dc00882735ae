/*
 * Immutable error pairing an integer code with a message; the package-private constructor means
 * only this package creates instances.
 */
package com.garnedor.mp.sdk.todo.net;

import com.garnedor.mp.sdk.core.net.error.IError;

public class TodoError implements IError {

    private final String errorMsg;
    private final int errorCode;

    TodoError(int errorCode ,String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String getMsg() {
        return errorMsg;
    }

    @Override
    public int getCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // Joins code and message into one readable line.
        return "出现错误：errorCode:" + getCode() + ",errorMsg:" + getMsg();
    }
}
