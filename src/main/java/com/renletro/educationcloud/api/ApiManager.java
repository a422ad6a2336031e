/*
 * Turns the server's form-POST endpoints into filled response objects. Each public call builds a
 * new Retrofit on mHost, runs the IApiManager call synchronously with execute(), which blocks the
 * calling thread, and hands the raw response to getResponseData. getResponseData checks the HTTP
 * status and the JSON envelope. It returns the "data" element, or returns null after writing the
 * failure into the response object. The caller maps fields from data into its typed result and
 * sets success to true. Any exception is caught and becomes success=false with the exception's
 * message, so callers always get an object back and never a throw.
 */
package com.renletro.educationcloud.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renletro.educationcloud.R;
import com.renletro.educationcloud.application.model.ApplicationInfo;
import com.renletro.educationcloud.bean.AddressBookInfo;
import com.renletro.educationcloud.bean.AddressBookResp;
import com.renletro.educationcloud.bean.ApplicationResp;
import com.renletro.educationcloud.bean.BaseResp;
import com.renletro.educationcloud.bean.ConfigResp;
import com.renletro.educationcloud.bean.LoginResp;
import com.renletro.educationcloud.bean.UpgradeResp;
import com.renletro.educationcloud.bean.UserResp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description: 服务接口
 */
public class ApiManager {

    String TAG = "com.renletro.educationcloud";

    /**
     * The base URL behind every Retrofit this class builds; it is set once by a constructor.
     * Retrofit's build() throws if the URL's path does not end with "/", and each call method
     * catches that as a failure.
     */
    private String mHost;

    /**
     * Takes the host from the app_home_url string resource.
     */
    public ApiManager(Context context) {
        mHost = context.getString(R.string.app_home_url);
    }

    public ApiManager(String host) {
        mHost = host;
    }

    public static ApiManager create(Context context) {
        ApiManager apiManager = new ApiManager(context);
        return apiManager;
    }

    /**
     * Builds a new Retrofit on each call. The endpoints return ResponseBody, so the body arrives
     * as raw text and is parsed by hand in getResponseData instead of by the Gson converter.
     */
    private Retrofit createRetrofit(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mHost)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }



    /**
     * Checks the response in a fixed order: missing response, non-2xx status, empty body,
     * unparseable JSON, then a code that is not accepted. Each of these fails by setting
     * success=false and a message on baseResp and returning null; the checks stop at the first one
     * that matches.
     */
    public JsonElement getResponseData(BaseResp baseResp, Response<ResponseBody> response) throws IOException {
        if (response == null) {
            baseResp.setSuccess(false);
            baseResp.setMsg("获取响应信息失败");
            return null;
        }

        if (!response.isSuccessful()) {
            baseResp.setSuccess(false);
            baseResp.setMsg(response.message());

            // Uses the error body text only when the HTTP status line carries no message.
            if(TextUtils.isEmpty(baseResp.getMsg())) {
                baseResp.setMsg(response.errorBody().string());
            }
            return null;
        }

        if (response.code() == 404) {
            baseResp.setSuccess(false);
            baseResp.setMsg(response.message());
            return null;
        }

        ResponseBody responseBody = response.body();
        // string() reads and consumes the body stream, so it can only be read once; the text is
        // kept in json for everything below.
        String json = responseBody.string();
        if (TextUtils.isEmpty(json)) {
            baseResp.setSuccess(false);
            baseResp.setMsg("响应的数据为空");
            return null;
        }
        Gson gson = new Gson();
        JsonObject jsonObj;
        try {
            // Parsing as JsonObject means a body that is a top-level JSON array or plain text
            // throws here, and the raw text is put in the message.
            jsonObj = gson.fromJson(json, JsonObject.class);
        } catch (Exception e) {
            e.printStackTrace();
            baseResp.setSuccess(false);
            baseResp.setMsg("json解析失败:" + json);
            return null;
        }

        JsonElement code = jsonObj.get("code");
        JsonElement msg = jsonObj.get("msg");
        // A missing "code" or "msg" becomes an empty string, so a response without a code fails
        // the check below.
        String strCode = "";
        if (code != null) {
            strCode = code.getAsString();
        }
        String strMsg = "";
        if (msg != null) {
            strMsg = msg.getAsString();
        }

        // Only "success" or "1" passes. For example, {"code":1,"msg":"ok","data":{...}} passes
        // because getAsString turns the number 1 into "1", while "code":0 or "code":"fail" returns
        // null with the server's msg.
        if (!strCode.equals("success") && !strCode.equals("1")) {
            baseResp.setSuccess(false);
            baseResp.setMsg(strMsg);
            return null;
        }
        // The server msg is copied even on success, but success itself is left for the caller to
        // set after mapping the data.
        baseResp.setMsg(strMsg);

        // A missing "data" key gives null, which callers treat as a failure that keeps the server
        // msg.
        return jsonObj.get("data");
    }


    /**
     * Module: login
     * Description: 登录
     *
     * @param userName : 用户名
     * @param password : 密码
     * @return LoginResp
     */
    public LoginResp login(String userName, String password) {
        LoginResp loginResp = new LoginResp();
        try {
            Retrofit retrofit = createRetrofit();
            IApiManager iApiManager = retrofit.create(IApiManager.class);
            Call<ResponseBody> call = iApiManager.login(userName, password);
            Response<ResponseBody> response = call.execute();

            JsonElement jsonData = getResponseData(loginResp, response);
            if (jsonData == null) {
                // The generic fallback text is used only when getResponseData left no message, for
                // example when "data" was absent and the server msg was empty.
                if (TextUtils.isEmpty(loginResp.getMsg())) {
                    loginResp.setMsg("获取数据失败");
                }
            } else {
                JsonObject jsonObject = jsonData.getAsJsonObject();
                // token and userName are required: if either is missing, get() returns null and
                // the call throws, which ends in the catch block. chatUserId and chatUserToken
                // below are optional.
                loginResp.setToken(jsonObject.get("token").getAsString());
                loginResp.setUserName(jsonObject.get("userName").getAsString());
                JsonElement chatUserId = jsonObject.get("chatUserId");
                if (chatUserId != null) {
                    loginResp.setChatUserId(jsonObject.get("chatUserId").getAsString());
                }
                JsonElement chatUserToken = jsonObject.get("chatUserToken");
                if (chatUserToken != null) {
                    loginResp.setChatUserToken(jsonObject.get("chatUserToken").getAsString());
                }
                loginResp.setSuccess(true);
            }

        } catch (Exception e) {
            // This catches every failure, including network errors, missing required fields and
            // wrong JSON types; the message may be null for a NullPointerException.
            e.printStackTrace();
            loginResp.setSuccess(false);
            loginResp.setMsg(e.getMessage());
        }
        return loginResp;
    }


    /**
     * Module: user
     * Description: 用户信息
     *
     * @param token : token
     * @return UserResp
     */
    public UserResp getUser(String token) {
        UserResp userResp = new UserResp();
        try {
            Retrofit retrofit = createRetrofit();
            IApiManager iApiManager = retrofit.create(IApiManager.class);
            Call<ResponseBody> call = iApiManager.getUser(token);
            Response<ResponseBody> response = call.execute();

            JsonElement jsonData = getResponseData(userResp, response);
            if (jsonData == null) {
                if (TextUtils.isEmpty(userResp.getMsg())) {
                    userResp.setMsg("获取数据失败");
                }
            } else {
                JsonObject jsonObject = jsonData.getAsJsonObject();
                // userId, userName and mobile are all required; if any one is missing, the whole
                // result fails.
                userResp.setUserId(jsonObject.get("userId").getAsString());
                userResp.setUserName(jsonObject.get("userName").getAsString());
                userResp.setMobile(jsonObject.get("mobile").getAsString());

                userResp.setSuccess(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            userResp.setSuccess(false);
            userResp.setMsg(e.getMessage());
        }
        return userResp;
    }


    /**
     * Module: application
     * Description: 应用列表
     *
     * @param token : token
     * @return ApplicationResp
     */
    public ApplicationResp getApplicationList(String token) {
        ApplicationResp applicationResp = new ApplicationResp();
        try {
            Retrofit retrofit = createRetrofit();
            IApiManager iApiManager = retrofit.create(IApiManager.class);
            Call<ResponseBody> call = iApiManager.getApplicationList(token);
            Response<ResponseBody> response = call.execute();

            JsonElement jsonData = getResponseData(applicationResp, response);
            if (jsonData == null) {
                if (TextUtils.isEmpty(applicationResp.getMsg())) {
                    applicationResp.setMsg("获取数据失败");
                }
            } else {
                // Here data must be an object that wraps the list under "rows", unlike the address
                // book, whose data is the array itself.
                JsonArray jsonArray = jsonData.getAsJsonObject().get("rows").getAsJsonArray();

                List<ApplicationInfo> applicationList = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject data = jsonArray.get(i).getAsJsonObject();
                    ApplicationInfo applicationInfo = new ApplicationInfo();
                    applicationInfo.setApplicationName(data.get("applicationName").getAsString());
                    applicationInfo.setApplicationUrl(data.get("applicationUrl").getAsString());
                    // The server field "icon" fills applicationIcon. If any row lacks one of these
                    // three fields, the whole list is dropped through the catch block.
                    applicationInfo.setApplicationIcon(data.get("icon").getAsString());

                    applicationList.add(applicationInfo);
                }

                // The list is attached only after every row has parsed, so a failed response never
                // carries a partial list.
                applicationResp.setSuccess(true);
                applicationResp.setApplicationList(applicationList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            applicationResp.setSuccess(false);
            applicationResp.setMsg(e.getMessage());
        }
        return applicationResp;
    }

    /**
     * Module: upgrade
     * Description: 升级
     *
     * @param token : token
     * @return UpgradeResp
     */
    public UpgradeResp upgrade(String token) {
        UpgradeResp upgradeResp = new UpgradeResp();
        try {
            Retrofit retrofit = createRetrofit();
            IApiManager iApiManager = retrofit.create(IApiManager.class);
            Call<ResponseBody> call = iApiManager.upgrade(token);

            Response<ResponseBody> response = call.execute();

            JsonElement jsonData = getResponseData(upgradeResp, response);
            if (jsonData == null) {
                if (TextUtils.isEmpty(upgradeResp.getMsg())) {
                    upgradeResp.setMsg("获取数据失败");
                }
            } else {
                JsonObject jsonObject = jsonData.getAsJsonObject();
                // versionCode and downloadUrl are required; "force" is optional and kept as a
                // string.
                upgradeResp.setVersionCode(jsonObject.get("versionCode").getAsInt());
                upgradeResp.setDownloadUrl(jsonObject.get("downloadUrl").getAsString());
                if (jsonObject.get("force") != null) {
                    upgradeResp.setForce(jsonObject.get("force").getAsString());
                }

                upgradeResp.setSuccess(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            upgradeResp.setSuccess(false);
            upgradeResp.setMsg(e.getMessage());
        }
        return upgradeResp;
    }


    /**
     * Module: address book
     * Description: 通讯录
     *
     * @param token : token
     * @return AddressBookResp
     */
    public AddressBookResp getAddressBook(String token) {
        AddressBookResp addressBookResp = new AddressBookResp();
        try {
            Retrofit retrofit = createRetrofit();
            IApiManager iApiManager = retrofit.create(IApiManager.class);
            Call<ResponseBody> call = iApiManager.getAddressBook(token);
            Response<ResponseBody> response = call.execute();

            JsonElement jsonData = getResponseData(addressBookResp, response);
            if (jsonData == null) {
                if (TextUtils.isEmpty(addressBookResp.getMsg())) {
                    addressBookResp.setMsg("获取数据失败");
                }
            } else {
                // data must be a JSON array here; an object or a primitive throws and ends in the
                // catch block.
                JsonArray jsonArray = jsonData.getAsJsonArray();

                List<AddressBookInfo> addressBookList = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject data = jsonArray.get(i).getAsJsonObject();
                    AddressBookInfo addressBookInfo = new AddressBookInfo();
                    addressBookInfo.setUserName(data.get("userName").getAsString());
                    // Only userName is required per entry; a missing chatUserId or mobile becomes
                    // an empty string.
                    addressBookInfo.setChatUserId(data.get("chatUserId") == null ? "" : data.get("chatUserId").getAsString());
                    addressBookInfo.setMobile(data.get("mobile") == null ? "" : data.get("mobile").getAsString());

                    addressBookList.add(addressBookInfo);
                }

                addressBookResp.setSuccess(true);
                addressBookResp.setAddressBookList(addressBookList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            addressBookResp.setSuccess(false);
            addressBookResp.setMsg(e.getMessage());
        }
        return addressBookResp;
    }


    /**
     * Module: config
     * Description: 读取配置
     *
     * @param token : token
     * @param key   : 参数名
     * @return ConfigResp
     */
    public ConfigResp getConfig(String token, String key) {
        ConfigResp config = new ConfigResp();
        // The key is set before the request, so a failed ConfigResp still reports which key was
        // asked for.
        config.setKey(key);
        try {
            Retrofit retrofit = createRetrofit();
            IApiManager iApiManager = retrofit.create(IApiManager.class);
            Call<ResponseBody> call = iApiManager.getConfig(token, key);
            Response<ResponseBody> response = call.execute();

            JsonElement jsonData = getResponseData(config, response);
            if (jsonData == null) {
                if (TextUtils.isEmpty(config.getMsg())) {
                    config.setMsg("获取数据失败");
                }
            } else {
                // data must be a single primitive value; an object or array makes getAsString
                // throw, which ends in the catch block.
                String value = jsonData.getAsString();
                config.setKey(key);
                config.setValue(value);
                config.setSuccess(true);

            }
        } catch (Exception e) {
            e.printStackTrace();
            config.setSuccess(false);
            config.setMsg(e.getMessage());
        }
        return config;

    }

}
