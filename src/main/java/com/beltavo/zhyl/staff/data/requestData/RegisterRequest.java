package com.beltavo.zhyl.staff.data.requestData;

/**
 * Register request. RegisterActivity sends its fields as a Map instead.
 */
public class RegisterRequest {
}
