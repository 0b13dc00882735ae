// Stand-in for the platform framework's service answer: success flag, code, message and data.
package com.garnedor.hussar.platform.core.base.apiresult;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ApiResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;

    private boolean success;

    private T data;

    private String msg;

    public static <T> ApiResponse<T> success(T data) {
        ApiResponse<T> response = new ApiResponse<>();
        response.setCode(10000);
        response.setSuccess(true);
        response.setData(data);
        response.setMsg("操作成功");
        return response;
    }

    public static <T> ApiResponse<T> fail(String msg) {
        ApiResponse<T> response = new ApiResponse<>();
        response.setCode(10001);
        response.setSuccess(false);
        response.setMsg(msg);
        return response;
    }
}
