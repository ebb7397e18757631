/*
 * Declares the app's HTTP endpoints as a Retrofit interface, with one method per request. Calling
 * a method only builds a Call; nothing is sent until execute or enqueue runs it, and each Call
 * runs once. Every method except login and the four upload methods sends uid and token as query
 * values before its own parameters. Responses are converted into the bean named in the return
 * type. Some paths are declared twice or three times with different result types, so the caller
 * picks the method whose result type matches the payment type it passes.
 */
package com.galnovik.patient.http.service;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.patient.bean.AliPayBean;
import com.galnovik.patient.bean.AppointmentOrderBean;
import com.galnovik.patient.bean.ArticleBean;
import com.galnovik.patient.bean.ArticleInfoBean;
import com.galnovik.patient.bean.CaseHisBean;
import com.galnovik.patient.bean.CaseInfoBean;
import com.galnovik.patient.bean.ClinicBean;
import com.galnovik.patient.bean.DetailedBean;
import com.galnovik.patient.bean.DoctorBean;
import com.galnovik.patient.bean.DoctorInfoBean;
import com.galnovik.patient.bean.FreeTimeBean;
import com.galnovik.patient.bean.ImageBean;
import com.galnovik.patient.bean.ImageListBean;
import com.galnovik.patient.bean.LoginBean;
import com.galnovik.patient.bean.MessageBean;
import com.galnovik.patient.bean.MessageInfoBean;
import com.galnovik.patient.bean.MoneyBean;
import com.galnovik.patient.bean.MoneyMethodBean;
import com.galnovik.patient.bean.OrderBean;
import com.galnovik.patient.bean.OrderStatusBean;
import com.galnovik.patient.bean.PayListBean;
import com.galnovik.patient.bean.RechargeOrderBean;
import com.galnovik.patient.bean.RenewBean;
import com.galnovik.patient.bean.ReportInfoBean;
import com.galnovik.patient.bean.ReportRecordBean;
import com.galnovik.patient.bean.TimeBean;
import com.galnovik.patient.bean.TxtListBean;
import com.galnovik.patient.bean.UserInfo;
import com.galnovik.patient.bean.WechatPayBean;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Paths without a leading slash resolve against the Retrofit base URL and are appended after its
 * last slash. That base therefore has to end in a slash for the final path segment to be kept.
 */
public interface IService {
    @FormUrlEncoded
    @POST("Public/login")
    public Call<LoginBean> login(@Query("mobile") String mobile, @Field("password") String password);

    /**
     * The body is converted straight into UserInfo rather than a ResponseBean wrapper, so
     * UserInfo's getters, including the "0" fallbacks, apply directly to this response.
     */
    @GET("User/info")
    public Call<UserInfo> getUserInfo(@Query("uid") String uid, @Query("token") String token);

    /**
     * setAliPay, setWechatPay and setWalletpay all call Pay/setMedicalOrder with identical
     * parameters, and only the result type differs. Passing a type value whose response does not
     * fit the chosen bean leaves its fields unfilled or fails conversion. A null query value is
     * omitted from the URL.
     */
    @GET("Pay/setMedicalOrder")
    public Call<AliPayBean> setAliPay(@Query("uid") String uid,
                                      @Query("token") String token,
                                      @Query("id") String id,
                                      @Query("money") String money,
                                      @Query("type") String type);

    /**
     * Same request as setAliPay, with the response read as WechatPayBean.
     */
    @GET("Pay/setMedicalOrder")
    public Call<WechatPayBean> setWechatPay(@Query("uid") String uid,
                                            @Query("token") String token,
                                            @Query("id") String id,
                                            @Query("money") String money,
                                            @Query("type") String type);

    /**
     * Same request again, but only ResponseBase is read, so any payment payload in the reply is
     * dropped.
     */
    @GET("Pay/setMedicalOrder")
    public Call<ResponseBase> setWalletpay(@Query("uid") String uid,
                                           @Query("token") String token,
                                           @Query("id") String id,
                                           @Query("money") String money,
                                           @Query("type") String type);

    @GET("user/index")
    public Call<ResponseBean<DoctorBean>> getDoctorInfo(@Query("uid") String uid,
                                                        @Query("token") String token);

    /**
     * did and time are sent exactly as the caller formats them, and nothing here checks their
     * shape.
     */
    @GET("user/getFreeTimeOrderList")
    public Call<ResponseBean<TimeBean>> getFreeTime(@Query("uid") String uid,
                                                                @Query("token") String token,
                                                                @Query("did") String did,
                                                                @Query("time") String time);
    @GET("MedicalOrder/getFreeTimeAll")
    public Call<ResponseBean<ArrayList<FreeTimeBean>>> getFreetimeAll(@Query("uid") String uid,
                                                                       @Query("token") String token,
                                                                       @Query("application") String application,
                                                                       @Query("did") String did);

    /**
     * All eight values go into the query string of a GET. Any that is null is left out of the
     * request entirely rather than sent empty.
     */
    @GET("MedicalOrder/setAdd")
    public Call<AppointmentOrderBean> setAppointment(@Query("uid") String uid,
                                                                       @Query("token") String token,
                                                                       @Query("did") String did,
                                                                       @Query("ftid") String ftid,
                                                                       @Query("application") String application,
                                                                       @Query("start_time") String start_time,
                                                                       @Query("end_time") String end_time,
                                                                       @Query("type") String type);

    /**
     * page is a primitive int, so it is always present in the query, unlike the String parameters,
     * which drop out when null.
     */
    @GET("MedicalOrder/getWoList")
    public Call<ResponseBean<ArrayList<OrderBean>>> getOrderList(@Query("uid") String uid,
                                                                  @Query("token") String token,
                                                                  @Query("page") int page);


    /**
     * getReportRecord, getOrderStatus and setCancel each address a single order by id and differ
     * only in path and result type.
     */
    @GET("MedicalOrder/getInfo")
    public Call<ReportRecordBean> getReportRecord(@Query("uid") String uid,
                                                  @Query("token") String token,
                                                  @Query("id") String id);

    @GET("MedicalOrder/getStatus")
    public Call<OrderStatusBean> getOrderStatus(@Query("uid") String uid,
                                                @Query("token") String token,
                                                @Query("id") String id);

    @GET("MedicalOrder/setCancel")
    public Call<ResponseBase> setCancel(@Query("uid") String uid,
                                        @Query("token") String token,
                                        @Query("id") String id);

    /**
     * Returns the same TxtListBean element type as getTxtList, and only the path differs between
     * the two.
     */
    @GET("MedicalOrder/getimgList")
    public Call<ResponseBean<ArrayList<TxtListBean>>> getImgList(@Query("uid") String uid,
                                                           @Query("token") String token,
                                                           @Query("id") String id,
                                                           @Query("type") String type);

    @GET("MedicalOrder/getTxtList")
    public Call<ResponseBean<ArrayList<TxtListBean>>> getTxtList(@Query("uid") String uid,
                                                                                    @Query("token") String token,
                                                                                    @Query("id") String id,
                                                                                    @Query("type") String type);

    /**
     * setHangup and setVideoReceive send only the order id, and each reads just a ResponseBase
     * back.
     */
    @GET("MedicalOrder/setVideoHangUp")
    public Call<ResponseBase> setHangup(@Query("uid") String uid,
                                                           @Query("token") String token,
                                                           @Query("id") String id);

    @GET("MedicalOrder/setVideoReceive")
    public Call<ResponseBase> setVideoReceive(@Query("uid") String uid,
                                        @Query("token") String token,
                                        @Query("id") String id);
    /**
     * content travels in the query string of a GET, where Retrofit URL-encodes it, so long chat
     * text lengthens the URL itself.
     */
    @GET("MedicalOrder/sendChatMessage")
    public Call<ResponseBase> setChatMessage(@Query("uid") String uid,
                                        @Query("token") String token,
                                        @Query("id") String id,
                                             @Query("type") String type,
                                             @Query("content") String content);

    @POST
    public Call<ResponseBean<ArrayList<ImageBean>>> uploadPic(@Url String url, @Body RequestBody body);

    /**
     * Same request shape as uploadPic, also reading a list of ImageBean.
     */
    @POST
    public Call<ResponseBean<ArrayList<ImageBean>>> uploadFile(@Url String url, @Body RequestBody body);

    /**
     * Same request shape, but the response is read as a single ImageListBean.
     */
    @POST
    public Call<ImageListBean> uploadImage(@Url String url, @Body RequestBody body);

    /**
     * Same request shape, but the response is read as one ImageBean rather than a list.
     */
    @POST
    public Call<ImageBean> uploadXXPic(@Url String url, @Body RequestBody body);

    /**
     * Every profile field is a query value. A null leaves that key out of the request, while an
     * empty string sends the key with no value. sex is a String here even though UserInfo stores
     * it as an int.
     */
    @GET("User/updInfo")
    public Call<ResponseBase> setUser(@Query("uid") String uid,
                                      @Query("token") String token,
                                      @Query("image") String image,
                                      @Query("realname") String realname,
                                      @Query("age") String age,
                                      @Query("sex") String sex,
                                      @Query("occupation") String occupation,
                                      @Query("residence") String residence,
                                      @Query("culture") String culture,
                                      @Query("allergy") String allergy,
                                      @Query("history") String history,
                                      @Query("treat") String treat,
                                      @Query("method_id") String method_id);

    /**
     * uid and token stay in the query string, while the three password values go into the form
     * body. Parameter order does not matter to Retrofit, only each annotation.
     */
    @FormUrlEncoded
    @POST("User/updatePassword")
    public Call<ResponseBase> updatePassword(@Query("uid") String uid,
                                             @Query("token") String token,
                                             @Field("oldpassword") String oldpassword,
                                             @Field("newpassword") String newpassword,
                                             @Field("conpassword") String conpassword);

    /**
     * mobile and code go into the query string, and password and conpassword go into the form
     * body.
     */
    @FormUrlEncoded
    @POST("Public/forgetPassword")
    public Call<ResponseBase> setForgetPass(@Query("uid") String uid,
                                            @Query("token") String token,
                                            @Query("mobile") String mobile,
                                            @Query("code") String code,
                                            @Field("password") String password,
                                            @Field("conpassword") String conpassword);

    /**
     * type is forwarded unchanged as a query value, and the outcome is read as a ResponseBase.
     */
    @GET("Public/sendCms")
    public Call<ResponseBase> sendCms(@Query("uid") String uid,
                                      @Query("token") String token,
                                      @Query("mobile") String mobile,
                                      @Query("type") String type);


    @GET("User/getMethods")
    public Call<ResponseBean<ArrayList<PayListBean>>> getMethodList(@Query("uid") String uid,
                                                                   @Query("token") String token);


    /**
     * money_type and account pair with UserInfo.MethodEntity, whose getAccount reads alipay when
     * money_type is 1 and wxpay otherwise.
     */
    @GET("Public/updMoneyMethod")
    public Call<MoneyMethodBean> setUpMoneyMethod(@Query("uid") String uid,
                                                     @Query("token") String token,
                                                     @Query("money_type") int money_type,
                                                     @Query("account") String account);

    @GET("user/getAccountBalance")
    public Call<MoneyBean> getMoney(@Query("uid") String uid,
                              @Query("token") String token);

    /**
     * page is an int and is always sent, as in the other paged lists.
     */
    @GET("user/transactionRecord")
    public Call<ResponseBean<ArrayList<DetailedBean>>> getDetailed(@Query("uid") String uid,
                           @Query("token") String token,
                           @Query("page") int page);

    /**
     * type is an int and always sent. money stays a String, so its exact text, for example
     * "10.00", is whatever the caller writes.
     */
    @GET("user/setWithdrawals")
    public Call<ResponseBean> setWithdrawals(@Query("uid") String uid,
                                                   @Query("token") String token,
                                                   @Query("type") int type,
                                                   @Query("number") String number,
                                                   @Query("money") String money);

    @GET("user/getOutpatientPlanListS")
    public Call<ResponseBean<ClinicBean>> getPlanList(@Query("uid") String uid,
                                               @Query("token") String token,
                                               @Query("did") String did);

    /**
     * type is a primitive int, so it is always included in the query.
     */
    @GET("user/doctorType")
    public Call<ResponseBean<DoctorInfoBean>> setDoctor(@Query("uid") String uid,
                                             @Query("token") String token,
                                             @Query("type") int type);

    @GET("user/setOpinionFeedbac")
    public Call<ResponseBase> setSuggestion(@Query("uid") String uid,
                                                  @Query("token") String token,
                                                  @Query("name") String name,
                                                  @Query("content") String content);

    /**
     * Paged like getOrderList, with the payload read as a list of MessageBean.
     */
    @GET("Message/lists")
    public Call<ResponseBean<ArrayList<MessageBean>>> getMessageList(@Query("uid") String uid,
                                     @Query("token") String token,
                                     @Query("page") int page);

    /**
     * delMessage and detailMessage both address one message by id.
     */
    @GET("Message/del")
    public Call<ResponseBase> delMessage(@Query("uid") String uid,
                                                        @Query("token") String token,
                                                        @Query("id") String id);
    @GET("Message/detail")
    public Call<MessageInfoBean> detailMessage(@Query("uid") String uid,
                                               @Query("token") String token,
                                               @Query("id") String id);

    /**
     * page and type are ints and always sent, while keyword is left out of the URL whenever it is
     * null.
     */
    @GET("Article/lists")
    public Call<ResponseBean<ArrayList<ArticleBean>>> getArticleList(@Query("uid") String uid,
                                                                     @Query("token") String token,
                                                                     @Query("page") int page,
                                                                     @Query("type") int type,
                                                                     @Query("keyword") String keyword);
    @GET("Article/detail")
    public Call<ArticleInfoBean> getArticleInfo(@Query("uid") String uid,
                                                @Query("token") String token,
                                                @Query("id") String id);

    /**
     * The record is read as ResponseBean wrapping one CaseInfoBean. getReportInfo, below, reads
     * its bean unwrapped.
     */
    @GET("MedicalRecord/getMedicalRecordInfo")
    public Call<ResponseBean<CaseInfoBean>> getMedicalRecordInfo(@Query("uid") String uid,
                                             @Query("token") String token,
                                             @Query("id") String id);

    @GET("MedicalOrder/getMedicalReportInfo")
    public Call<ReportInfoBean> getReportInfo(@Query("uid") String uid,
                                                     @Query("token") String token,
                                                     @Query("id") String id);

    /**
     * addRechargeOrder and addWeChatRechargeOrder call the same pay/setRechargeOrder request and
     * differ only in the bean the response is read into.
     */
    @GET("pay/setRechargeOrder")
    public Call<RechargeOrderBean> addRechargeOrder(@Query("uid") String uid,
                                                    @Query("token") String token,
                                                    @Query("money") String money,
                                                    @Query("type") int type);

    @GET("pay/setRechargeOrder")
    public Call<WechatPayBean> addWeChatRechargeOrder(@Query("uid") String uid,
                                                    @Query("token") String token,
                                                    @Query("money") String money,
                                                    @Query("type") int type);



    /**
     * did and medical_id are both sent as query strings, and the result is just a ResponseBase.
     */
    @GET("MedicalOrder/setRenewOrderAdd")
    public Call<ResponseBase> setRenewOrder(@Query("uid") String uid,
                                            @Query("token") String token,
                                            @Query("did") String did,
                                            @Query("medical_id") String medical_id);

    /**
     * score is a String, so the rating's format is entirely up to the caller.
     */
    @GET("MedicalOrder/setEvaluate")
    public Call<ResponseBase> setEvaluate(@Query("uid") String uid,
                                              @Query("token") String token,
                                              @Query("did") String did,
                                              @Query("content") String content,
                                              @Query("score") String score,
                                          @Query("medical_id") String medical_id);

    /**
     * Creates a record keyed by type. All four text fields ride in the query string and are
     * URL-encoded there.
     */
    @GET("MedicalRecord/setMedicalRecord")
    public Call<ResponseBase> setMedicalRecord(@Query("uid") String uid,
                                                       @Query("token") String token,
                                                       @Query("type") String type,
                                                       @Query("diagnosis") String diagnosis,
                                                       @Query("course") String course,
                                                       @Query("checklist") String checklist,
                                                       @Query("discharge") String discharge);

    /**
     * Same text fields as setMedicalRecord, but this addresses an existing record by id instead of
     * passing type.
     */
    @GET("MedicalRecord/updateMedicalRecord")
    public Call<ResponseBase> updateMedicalRecord(@Query("uid") String uid,
                                                       @Query("token") String token,
                                                       @Query("id") String id,
                                                       @Query("diagnosis") String diagnosis,
                                                       @Query("course") String course,
                                                       @Query("checklist") String checklist,
                                                       @Query("discharge") String discharge);

    @GET("MedicalOrder/setdel")
    public Call<ResponseBase> setOrderdel(@Query("uid") String uid,
                                          @Query("token") String token,
                                          @Query("id") String id);

    @GET("User/getRenewOrderStatus")
    public Call<RenewBean> getRenewInfo(@Query("uid") String uid,
                                          @Query("token") String token);

    /**
     * Paged list of CaseHisBean, with page always sent.
     */
    @GET("MedicalRecord/getMedicalRecordList")
    public Call<ResponseBean<ArrayList<CaseHisBean>>> getCaseHis(@Query("uid") String uid,
                                                      @Query("token") String token,
                                                      @Query("page") int page);

    /**
     * id and img together name the image to remove.
     */
    @GET("MedicalRecord/delImage")
    public Call<ResponseBase> delImage(@Query("uid") String uid,
                                              @Query("token") String token,
                                              @Query("id") String id,
                                              @Query("img") String img);

    /**
     * addRenewOrder and WeChatPayRenew share pay/setRenewOrder, mirroring the recharge pair, and
     * are chosen by the expected result type.
     */
    @GET("pay/setRenewOrder")
    public Call<RechargeOrderBean> addRenewOrder(@Query("uid") String uid,
                                                    @Query("token") String token,
                                                    @Query("money") String money,
                                                    @Query("type") int type);

    @GET("pay/setRenewOrder")
    public Call<WechatPayBean> WeChatPayRenew(@Query("uid") String uid,
                                                    @Query("token") String token,
                                                 @Query("money") String money,
                                                 @Query("type") int type);

    /**
     * token is declared last but is still just another query parameter, because Retrofit ignores
     * declaration order. The result is read as an untyped ResponseBean.
     */
    @GET("MedicalOrder/memberAcceptRefund")
    public Call<ResponseBean> getAcceptRefund(@Query("uid") String uid,
                                                       @Query("order_id") String order_id,
                                                       @Query("is_member_accept") String is_member_accept,
                                                       @Query("member_refuse") String member_refuse,
                                                       @Query("token") String token);
}
