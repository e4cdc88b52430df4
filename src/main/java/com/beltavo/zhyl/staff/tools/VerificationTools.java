package com.beltavo.zhyl.staff.tools;

public class VerificationTools {

    /**
     * 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 6 to 16 letters or digits.
     */
    public static boolean isPsw(String psw) {
        return psw != null && psw.matches("[A-Za-z0-9]{6,16}");
    }
}
