// Stand-in for the platform framework's unchecked business exception (support).
package com.garnedor.hussar.support.exception;

public class HussarException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HussarException(String message) {
        super(message);
    }
}
