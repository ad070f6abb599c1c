package me.gold.day.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import backend.BackendServer;

import cn.calrenor.day.dao.OptionalDao;
import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.response.AliApiResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import me.gold.day.android.tcp.SocketService;

/**
 * The app's own HTTP and socket code, its URLs unchanged, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserServiceBackendTest {
    private Application app;

    @Before
    public void startBackend() {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aWrongSmsCodeIsRefusedThenRegisterAndLoginSucceed() throws Exception {
        UserService service = new UserService(app);
        String mobile = "13912345678";
        String codeKey = service.requestSmsCode(mobile, "1").getData().getString("codeKey");
        String code = BackendServer.smsCode(mobile);

        AliApiResult wrong = service.checkSmsCode(code.equals("000000") ? "111111" : "000000", codeKey);
        assertFalse(wrong.isSuccess());

        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mobile", mobile);
        params.put("nickName", "用户5678");
        params.put("password", "secret1");
        params.put("codeKey", codeKey);
        params.put("code", code);
        AliApiResult registered = service.register(params);
        assertTrue(registered.getErrorInfo(), registered.isSuccess());
        String userId = new UserInfoDao(app).getUserInfo().getUserId();

        assertFalse(service.login(mobile, "wrong-password").isSuccess());
        AliApiResult login = service.login(mobile, "secret1");
        assertTrue(login.isSuccess());
        assertEquals(userId, login.getData().getString("userId"));
    }

    @Test
    public void theQuoteFeedOnItsDefaultHostPushesTheSubscribedProduct() throws Exception {
        SocketService.pendingMessage = "XAG1";
        ServiceController<SocketService> service = Robolectric.buildService(SocketService.class).create();
        try {
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (int i = 0; i < 100 && sent.isEmpty(); i++) {
                Thread.sleep(100);
                sent = shadowOf(app).getBroadcastIntents();
            }
            assertEquals(SocketService.ACTION_RECEIVE, sent.get(0).getAction());
            assertFalse(new OptionalDao(app).getOptionalByProductCode("XAG1").getNewest().isEmpty());
        } finally {
            service.destroy();
        }
    }
}
