package com.renletro.educationcloud.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Description: api manager
 */
public interface IApiManager {

    /**
     * Module: login
     * Description: 登录
     *
     */
    @FormUrlEncoded
    @POST("app/getTokenByUserNameAndPassWord")
    Call<ResponseBody> login(@Field("userName") String userName,
                      @Field("passWord") String passWord);


    /**
     * Module: user
     * Description: 用户信息
     *
     */
    @FormUrlEncoded
    @POST("app/findUserByToken")
    Call<ResponseBody> getUser(@Field("token") String token);


    /**
     * Module: upgrade
     * Description: 升级
     *
     */
    @FormUrlEncoded
    @POST("app/appUpgrade")
    Call<ResponseBody> upgrade(@Field("token") String token);


    /**
     * Module: application
     * Description: 应用列表
     *
     */
    @FormUrlEncoded
    @POST("app/getApplicationList")
    Call<ResponseBody> getApplicationList(@Field("token") String token);


    /**
     * Module: address book
     * Description: 通讯录
     *
     */
    @FormUrlEncoded
    @POST("app/getAddressBook")
    Call<ResponseBody> getAddressBook(@Field("token") String token);


    /**
     * Module: config
     * Description: 读取配置
     *
     */
    @FormUrlEncoded
    @POST("app/getConfig")
    Call<ResponseBody> getConfig(@Field("token") String token,
                                 @Field("key") String key);

}
