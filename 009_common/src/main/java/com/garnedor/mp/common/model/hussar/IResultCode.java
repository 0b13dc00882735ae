/*
 * Contract pairing a numeric result code with its message text.
 */
package com.garnedor.mp.common.model.hussar;

import java.io.Serializable;

public interface IResultCode extends Serializable {
    String getMessage();
    int getCode();
}
