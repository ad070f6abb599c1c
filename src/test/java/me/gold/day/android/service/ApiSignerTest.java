/*
 * Checks ApiSigner's two signatures against known MD5 hex digests for fixed parameter maps,
 * passing null as the first argument.
 */
package me.gold.day.android.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApiSignerTest {

    /**
     * Builds an insertion-ordered map from alternating keys and values, because the signature
     * joins the values in map order.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void signIsTheMd5HexOfTheValuesInOrderWithTheMainKeyLast() {
        // md5("13800138000" + "1" + "1438000000000" + "YOUR_SIGN_KEY_MAIN")
        assertEquals("659e91164ea0dd5d4081c9b61ee66354",
                ApiSigner.sign(null, params("mobile", "13800138000", "type", "1", "t", "1438000000000")));
    }

    @Test
    public void signWithoutPasswordLeavesThePasswordOutAndUsesTheAltKey() {
        // md5("13800138000" + "1438000000000" + "YOUR_SIGN_KEY_ALT")
        assertEquals("1659470ff744a17a6c6704b6e49ef823",
                ApiSigner.signWithoutPassword(null, params("mobile", "13800138000", "password", "secret", "t", "1438000000000")));
    }
}
