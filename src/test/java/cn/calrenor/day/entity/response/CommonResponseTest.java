/*
 * Checks that CommonResponse.fromJson and CommonResponse4List.fromJson read a server's error reply
 * into their fields and turn unusable replies into null.
 */
package cn.calrenor.day.entity.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import cn.calrenor.day.entity.TempObject;

import org.junit.Test;

public class CommonResponseTest {

    @Test
    public void anErrorReplyIsNotASuccessAndCarriesTheServersCodeAndText() {
        CommonResponse<TempObject> response = CommonResponse.fromJson(
                "{\"success\":false,\"errorCode\":\"11207\",\"errorInfo\":\"今日宝箱已领完\"}", TempObject.class);
        assertFalse(response.isSuccess());
        assertEquals("11207", response.getErrorCode());
        assertEquals("今日宝箱已领完", response.getErrorInfo());
        assertNull(response.getData());

        // A reply with no success field is read as unsuccessful.
        CommonResponse4List<TempObject> list = CommonResponse4List.fromJson("{\"errorInfo\":\"请先登录\"}", TempObject.class);
        assertFalse(list.isSuccess());
        assertEquals("请先登录", list.getErrorInfo());
    }

    @Test
    public void anEmptyOrNonJsonReplyGivesNoResponse() {
        assertNull(CommonResponse.fromJson("", TempObject.class));
        assertNull(CommonResponse.fromJson(null, TempObject.class));
        // A non-JSON body, such as a gateway's HTML error page, yields null rather than an
        // exception.
        assertNull(CommonResponse.fromJson("<html>502 Bad Gateway</html>", TempObject.class));
        assertNull(CommonResponse4List.fromJson("", TempObject.class));
        // For the list type, data that is an object instead of an array also yields null.
        assertNull(CommonResponse4List.fromJson("{\"success\":true,\"data\":{}}", TempObject.class));
    }
}
