package com.beltavo.zhyl.staff.data;

/**
 * A response whose respStatus is not ResultMsg.SUCCESS: code is respStatus, message is respDesc.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
