/*
 * Pins the phone and password rules of VerificationTools and the digests from MD5Utils with fixed
 * inputs, so any change to either shows up here.
 */
package com.beltavo.zhyl.staff.tools;

import com.beltavo.zhyl.staff.utils.MD5Utils;

import org.junit.Test;

import static org.junit.Assert.*;

public class RulesTest {

    @Test
    public void phoneAndPasswordChecks() {
        assertTrue(VerificationTools.isMobileNO("13800138000"));
        assertTrue(VerificationTools.isMobileNO("19912345678"));
        // Each rejected phone breaks one rule: null, empty, a second digit of 2, ten or twelve
        // digits, a trailing letter, a leading space.
        for (String bad : new String[]{null, "", "12800138000", "1380013800", "138001380001", "1380013800a", " 13800138000"}) {
            assertFalse(bad, VerificationTools.isMobileNO(bad));
        }
        assertTrue(VerificationTools.isPsw("a12345"));
        assertTrue(VerificationTools.isPsw("A234567890123456"));
        // Rejected passwords are null, empty, five or seventeen characters, or contain a space, an
        // underscore or Chinese characters; six and sixteen characters pass.
        for (String bad : new String[]{null, "", "a1234", "a2345678901234567", "a12 345", "a1234_", "密码123456"}) {
            assertFalse(bad, VerificationTools.isPsw(bad));
        }
    }

    @Test
    public void md5AndSignsJoinInOrder() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.encryptMD5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.encryptMD5("abc"));
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", MD5Utils.encryptMD5("中文"));
        String mac = "02:00:00:00:00:00";
        // The expected digests hold only for these arguments in this order; the mac is fixed, so
        // the result does not depend on the device.
        assertEquals("343475bde4769834b38756eb91c766cb",
                MD5Utils.createSign("13800138000", "zhyl_staff", mac, "1700000000"));
        assertEquals("f478c42c34ffd4746f6454eaa433b1ce",
                MD5Utils.createThirdLoginSign("wx", "zhyl_staff", mac, "1700000000", "tok", "oid"));
    }
}
