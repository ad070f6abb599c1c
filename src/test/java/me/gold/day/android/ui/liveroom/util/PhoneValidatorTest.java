package me.gold.day.android.ui.liveroom.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneValidatorTest {

    @Test
    public void mobileNumbersAreElevenDigitsStartingWith13To19() {
        assertTrue(PhoneValidator.isMobileNumber("13800138000"));
        assertTrue(PhoneValidator.isMobileNumber("19912345678"));
        assertFalse(PhoneValidator.isMobileNumber("12345678901"));
        assertFalse(PhoneValidator.isMobileNumber("1380013800"));
        assertFalse(PhoneValidator.isMobileNumber("138001380001"));
        assertFalse(PhoneValidator.isMobileNumber("1380013800a"));
        assertFalse(PhoneValidator.isMobileNumber(null));
    }

    @Test
    public void passwordsHaveSixToSixteenCharacters() {
        assertFalse(PhoneValidator.isValidPassword("12345"));
        assertTrue(PhoneValidator.isValidPassword("123456"));
        assertTrue(PhoneValidator.isValidPassword("abcdefghijklmnop"));
        assertFalse(PhoneValidator.isValidPassword("abcdefghijklmnopq"));
    }

    @Test
    public void theSmsCodeIsTheFirstShortRunOfDigitsNotAPhoneNumber() {
        assertEquals("4821", PhoneValidator.extractCode("【黄金】13800138000的验证码：4821，5分钟内有效"));
        assertEquals("", PhoneValidator.extractCode("没有验证码"));
    }
}
