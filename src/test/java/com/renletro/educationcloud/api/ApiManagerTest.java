/*
 * Tests ApiManager in two ways. Against the test server, each call's response object must carry
 * the server's data, and failures must come back as success false with the server's msg rather
 * than as exceptions. Hand-built Retrofit responses are also fed to getResponseData, which must
 * return the data element of a success envelope. On every failure it must instead return null, set
 * success to false and leave a message. assertFails sets success to true first, so the change to
 * false is visible.
 */
package com.renletro.educationcloud.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.renletro.common.util.string.MD5;
import com.renletro.educationcloud.AppTestSupport;
import com.renletro.educationcloud.R;
import com.renletro.educationcloud.application.model.ApplicationInfo;
import com.renletro.educationcloud.bean.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    /**
     * Expected URLs are built from the app's home URL resource, so the assertions follow that
     * resource.
     */
    private final String home = RuntimeEnvironment.getApplication().getString(R.string.app_home_url);

    @Test
    public void callsAgainstServerReturnItsData() {
        AppTestSupport.startServer();
        ApiManager api = new ApiManager(RuntimeEnvironment.getApplication());
        // login is given the password already hashed; the raw text is hashed here first.
        LoginResp login = api.login("admin", MD5.getStringMD5("123456"));
        assertEquals("true im_admin imtoken_admin_7f3a", login.isSuccess() + " " + login.getChatUserId() + " " + login.getChatUserToken());
        String token = login.getToken();

        UserResp user = api.getUser(token);
        assertEquals("1001 admin 13800000001", user.getUserId() + " " + user.getUserName() + " " + user.getMobile());

        List<ApplicationInfo> apps = api.getApplicationList(token).getApplicationList();
        assertEquals(3, apps.size());
        assertEquals("课程表 " + home + "apps/timetable " + home + "icons/timetable.png",
                apps.get(1).getApplicationName() + " " + apps.get(1).getApplicationUrl() + " " + apps.get(1).getApplicationIcon());

        UpgradeResp upgrade = api.upgrade(token);
        assertEquals("16 0 " + home + "download/update.apk", upgrade.getVersionCode() + " " + upgrade.getForce() + " " + upgrade.getDownloadUrl());

        List<AddressBookInfo> book = api.getAddressBook(token).getAddressBookList();
        assertEquals(8, book.size());
        assertEquals("张伟 13900000001 im_zhangwei", book.get(0).getUserName() + " " + book.get(0).getMobile() + " " + book.get(0).getChatUserId());
        assertEquals("", book.get(1).getChatUserId()); // 李娜 has none

        ConfigResp config = api.getConfig(token, "homeUrl");
        assertEquals("true " + home + "portal/home", config.isSuccess() + " " + config.getValue());

        // A missing key still answers: success false, the server's message and the key echoed
        // back.
        ConfigResp missing = api.getConfig(token, "settingUrl");
        assertEquals("false 配置项不存在 settingUrl", missing.isSuccess() + " " + missing.getMsg() + " " + missing.getKey());
        UserResp badToken = api.getUser("no-such-token");
        assertEquals("false token无效", badToken.isSuccess() + " " + badToken.getMsg());
    }

    @Test
    public void responseDataRules() throws Exception {
        // Built from a base URL alone, since getResponseData needs no server.
        ApiManager api = new ApiManager(home);
        BaseResp resp = new BaseResp();
        // Both code "success" and code 1 count as success. The data comes back as a JSON element,
        // and msg is copied into resp.
        assertEquals("v", api.getResponseData(resp, ok("{\"code\":\"success\",\"msg\":\"好\",\"data\":\"v\"}")).getAsString());
        assertEquals("好", resp.getMsg());
        assertEquals(7, api.getResponseData(resp, ok("{\"code\":1,\"msg\":\"\",\"data\":7}")).getAsInt());

        // An error code keeps the server's msg. A body that is not an object gives the parse
        // message with the body appended, and an empty body and a null response each have their
        // own message.
        assertFails("不行", api, ok("{\"code\":\"error\",\"msg\":\"不行\",\"data\":7}"));
        assertFails("json解析失败:[1]", api, ok("[1]"));
        assertFails("响应的数据为空", api, ok(""));
        assertFails("Response.error()", api, Response.error(500, body("boom")));
        // An error response reports its HTTP message, which Retrofit's Response.error(int, body)
        // sets to Response.error(). With an empty message, as built here, the error body's text is
        // used instead.
        okhttp3.Response raw = new okhttp3.Response.Builder().code(500).message("").protocol(Protocol.HTTP_2)
                .request(new Request.Builder().url(home).build()).build();
        assertFails("服务器出错", api, Response.error(body("服务器出错"), raw));
        assertFails("获取响应信息失败", api, null);
    }

    private static void assertFails(String msg, ApiManager api, Response<ResponseBody> response) throws Exception {
        BaseResp resp = new BaseResp();
        resp.setSuccess(true);
        assertNull(api.getResponseData(resp, response));
        assertFalse(resp.isSuccess());
        assertEquals(msg, resp.getMsg());
    }

    private static ResponseBody body(String text) {
        return ResponseBody.create(MediaType.parse("application/json"), text);
    }

    private static Response<ResponseBody> ok(String text) {
        return Response.success(body(text));
    }
}
