/*
 * Builds and sends the patient app's HTTP requests through OkGo, one static method per server
 * operation, with each reply delivered asynchronously to a JsonCallBack typed to the expected
 * bean. httpInit configures the shared OkGo client (timeouts, cookies, debug logging), so it must
 * run before any request method. Most request methods follow one recipe: put ostype, version, the
 * caller's fields and a millisecond timestamp into a TreeMap, pass its descending view to
 * encryptSign, then send the map plus the resulting "sign" value. A few methods send unsigned
 * parameters, getMsgCode sends an RSA-encrypted JSON body instead, and the multipart upload
 * methods sign only their text fields. removeRequest cancels whichever requests were created with
 * a matching tag.
 */
package com.galnovik.patient.patientlibrary.httpengine;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.galnovik.patient.patientlibrary.LibaryApplication;
import com.galnovik.patient.patientlibrary.adapter.MomentsHair;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.RSAUtils;
import com.galnovik.patient.patientlibrary.dao.LoginBean;
import com.galnovik.patient.patientlibrary.httpbean.AliPayBean;
import com.galnovik.patient.patientlibrary.httpbean.AppointmentOrderBean;
import com.galnovik.patient.patientlibrary.httpbean.ArticleBean;
import com.galnovik.patient.patientlibrary.httpbean.ArticleInfoBean;
import com.galnovik.patient.patientlibrary.httpbean.AskOrderBean;
import com.galnovik.patient.patientlibrary.httpbean.AskOrderDetailBean;
import com.galnovik.patient.patientlibrary.httpbean.BindDocInfoBean;
import com.galnovik.patient.patientlibrary.httpbean.CallPriceBean;
import com.galnovik.patient.patientlibrary.httpbean.CaseHisBean;
import com.galnovik.patient.patientlibrary.httpbean.CaseInfoBean;
import com.galnovik.patient.patientlibrary.httpbean.CheckPwdSet;
import com.galnovik.patient.patientlibrary.httpbean.ClinicBean;
import com.galnovik.patient.patientlibrary.httpbean.CricleInfoBean;
import com.galnovik.patient.patientlibrary.httpbean.DetailedBean;
import com.galnovik.patient.patientlibrary.httpbean.DisscussListBean;
import com.galnovik.patient.patientlibrary.httpbean.DoctorBean;
import com.galnovik.patient.patientlibrary.httpbean.DoctorInfoReplaceBean;
import com.galnovik.patient.patientlibrary.httpbean.DoctorListBean;
import com.galnovik.patient.patientlibrary.httpbean.DoctorTypeAreaBean;
import com.galnovik.patient.patientlibrary.httpbean.DoctorTypeBean;
import com.galnovik.patient.patientlibrary.httpbean.FreeTimeBean;
import com.galnovik.patient.patientlibrary.httpbean.GiveGoodBean;
import com.galnovik.patient.patientlibrary.httpbean.ImUserImgbean;
import com.galnovik.patient.patientlibrary.httpbean.ImageBean;
import com.galnovik.patient.patientlibrary.httpbean.ImageListBean;
import com.galnovik.patient.patientlibrary.httpbean.MessageBean;
import com.galnovik.patient.patientlibrary.httpbean.MessageInfoBean;
import com.galnovik.patient.patientlibrary.httpbean.MomentsDteailBean;
import com.galnovik.patient.patientlibrary.httpbean.MoneyBean;
import com.galnovik.patient.patientlibrary.httpbean.MoneyMethodBean;
import com.galnovik.patient.patientlibrary.httpbean.MyCollectBean;
import com.galnovik.patient.patientlibrary.httpbean.MyPublishBean;
import com.galnovik.patient.patientlibrary.httpbean.MysubscribeBean;
import com.galnovik.patient.patientlibrary.httpbean.NoReadMsgCountBean;
import com.galnovik.patient.patientlibrary.httpbean.OrderBean;
import com.galnovik.patient.patientlibrary.httpbean.OrderPayBean;
import com.galnovik.patient.patientlibrary.httpbean.OrderStatusBean;
import com.galnovik.patient.patientlibrary.httpbean.OrderWechatPayBean;
import com.galnovik.patient.patientlibrary.httpbean.PayListBean;
import com.galnovik.patient.patientlibrary.httpbean.PhoneOrderBean;
import com.galnovik.patient.patientlibrary.httpbean.PhoneOrderDetailBean;
import com.galnovik.patient.patientlibrary.httpbean.QuizPriceBean;
import com.galnovik.patient.patientlibrary.httpbean.RechargeOrderBean;
import com.galnovik.patient.patientlibrary.httpbean.RenewBean;
import com.galnovik.patient.patientlibrary.httpbean.ReportInfoBean;
import com.galnovik.patient.patientlibrary.httpbean.ReportRecordBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpbean.TimeBean;
import com.galnovik.patient.patientlibrary.httpbean.TxtListBean;
import com.galnovik.patient.patientlibrary.httpbean.UserCenterBean;
import com.galnovik.patient.patientlibrary.httpbean.UserHxInfoBean;
import com.galnovik.patient.patientlibrary.httpbean.UserInfo;
import com.galnovik.patient.patientlibrary.httpbean.WechatPayBean;
import com.galnovik.patient.patientlibrary.httpbean.WxBindBean;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http管理类
 */
public class HttpManager {
    /**
     * okgo初始化
     */
    public static void httpInit() {
        // A new OkHttp builder is made on each call, so calling httpInit again replaces the client
        // OkGo uses rather than adding to it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("HttpManagerOkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);
        // ApplicationInfo.flags is a bit set; masking with FLAG_DEBUGGABLE gives non-zero only for
        // debuggable builds, so request and response bodies are logged at BODY level there and
        // nothing is logged in release builds.
        if ((LibaryApplication.getLibaryApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            builder.addInterceptor(loggingInterceptor);
        }
        // Cookies are kept in a database-backed store tied to the application context, so cookies
        // set by the server survive restarts and are sent back on later requests made through this
        // client.
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(LibaryApplication.getLibaryApplication())));
        // Read, write and connect timeouts are each 20000 ms, that is 20 seconds; a slow upload in
        // uploadFile or post must finish each write within this limit or it fails.
        builder.readTimeout(20000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(20000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
        // OkGo is told not to cache any response (NO_CACHE, cache time -1) and to retry a failed
        // request once, so a request that fails on network error can be sent twice before callBack
        // reports the failure.
        OkGo.getInstance().init(LibaryApplication.getLibaryApplication())
                .setOkHttpClient(builder.build()).setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1L)
                .setRetryCount(1);
    }

    /**
     * 按参数名降序拼接参数并附加签名密钥，生成签名
     */
    private static String encryptSign(NavigableMap<String, String> params) {
        // Builds the string "key=value&" for each entry in the map's iteration order, appends the
        // fixed key, and hashes the result with CommonUtils.encrypt32. Callers pass a TreeMap's
        // descendingMap, so keys appear in reverse alphabetical order: for {mobile=M, ostype=1,
        // timestamp=T, version=7} the hashed text is "version=7&timestamp=T&ostype=1&mobile=M&"
        // followed by the key. The server must rebuild exactly this text to check the sign, so key
        // spelling, order and value text all matter.
        StringBuilder sb = new StringBuilder();
        // The key is appended after the trailing "&" of the last pair and is never sent as a
        // parameter itself; only its effect on the hash reaches the server.
        String privateKey = "SIGN_KEY_PLACEHOLDER";
        // With an empty map nothing is appended, not even the key, so the hash is taken over an
        // empty string; every caller in this class puts at least ostype or uid and timestamp, so
        // this branch is the normal path.
        if (params.size() > 0) {
            for (String key : params.keySet()) {
                sb.append(key);
                sb.append("=");
                // TreeMap accepts null values, and StringBuilder.append turns a null String into
                // the text "null", so a null uid is signed as "uid=null".
                sb.append(params.get(key));
                sb.append("&");
            }
            sb.append(privateKey);
        }
        // The hash text returned here becomes the "sign" parameter; changing encrypt32 or the
        // ordering would make every signed request fail verification at the same time.
        return CommonUtils.encrypt32(sb.toString());
    }


    /**
     * 移除请求
     */
    public static void removeRequest(Object obj) {
        // Cancels all OkGo requests whose tag equals obj; requests created without .tag(...) are
        // untouched. getDoctorList and getMomentsHair tag with their callback object, so those are
        // cancelled by passing that callback here.
        OkGo.getInstance().cancelTag(obj);
    }

    /**
     * 查询用户是否设置登录密码，获得用户登录方式
     *
     * @param tag
     * @param mobile
     * @param callBack
     */
    public static void checkHavePwd(Object tag, String mobile, JsonCallBack<CheckPwdSet> callBack) {
        // Asks whether the mobile number has a login password; signed keys in hashing order are
        // version, timestamp, ostype, mobile.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("mobile", mobile);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // descendingMap is a reverse-ordered view of params, not a new map, so the sign is
        // computed over exactly the entries placed above; "sign" is added only to httpParams
        // afterwards and so is never part of its own input.
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        // The same entries that were signed are added to the request parameters, then "sign" is
        // added beside them; adding any field to httpParams without putting it in params first
        // would send an unsigned field.
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/New/is_set_password";
        // Sent as a tagged GET, so removeRequest(tag) can cancel it; execute returns immediately
        // and the CheckPwdSet result arrives through callBack.
        OkGo.<CheckPwdSet>get(url).tag(tag).params(httpParams).execute(callBack);
    }

    /**
     * 获取短信验证码
     *
     * @param tag
     * @param mobile
     * @param type
     * @param callBack
     */
    public static void getMsgCode(Object tag, String mobile, int type, JsonCallBack<ResponeBean> callBack) {
        // Requests an SMS code; instead of the TreeMap signature, mobile and type go into a JSON
        // object that is RSA-encrypted and sent as the single POST parameter "sign".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            // type is stored as a string, so type 1 appears in the JSON as "1" rather than the
            // number 1.
            jsonObject.put("type", String.valueOf(type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Public/sendCms";
        PostRequest<ResponeBean> request = OkGo.<ResponeBean>post(url).tag(tag);
        try {
            // The JSON text is encrypted with the public key from RSAUtils; no timestamp or ostype
            // is included, so identical input gives the ciphertext that RSAUtils produces for it.
            String encryptData = RSAUtils.encrypt(jsonObject.toString().getBytes(), RSAUtils.getPublicKey());
            request.params("sign", encryptData);
            request.execute(callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证码登录
     *
     * @param tag
     * @param mobile
     * @param code
     * @param callBack
     */
    public static void codeLogin(Object tag, String mobile, String code, JsonCallBack<LoginBean> callBack) {
        // Logs in with an SMS code; hashing order of the signed keys is version, timestamp,
        // ostype, mobile, code, and the request is a tagged GET returning a LoginBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/New/code_login";
        OkGo.<LoginBean>get(url).tag(tag).params(httpParams).execute(callBack);
    }


    /**
     * 密码登录
     *
     * @param tag
     * @param mobile
     * @param password
     * @param callBack
     */
    public static void psdLogin(Object tag, String mobile, String password, JsonCallBack<LoginBean> callBack) {
        // Logs in with a password; signed in the order version, timestamp, password, ostype,
        // mobile, and sent as a tagged POST so the fields travel as form parameters rather than in
        // the URL query.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/New/password_login";
        OkGo.<LoginBean>post(url).tag(tag).params(httpParams).execute(callBack);
    }

    /**
     * 获取用户登录信息
     *
     * @param uid
     * @param token
     * @param callBack
     */
    public static void getLoginUserInfo(String uid, String token, JsonCallBack<LoginBean> callBack) {
        // Fetches the logged-in user's data from uid and token; signed order is version, uid,
        // token, timestamp, ostype ("token" sorts above "timestamp" because 'o' follows 'i'). No
        // tag is set, so removeRequest cannot cancel it.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/User/getLoginInfo";
        OkGo.<LoginBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取用户个人中心
     *
     * @param uid
     * @param token
     * @param callBack
     */
    public static void getUserCenter(String uid, String token, JsonCallBack<UserCenterBean> callBack) {
        // Loads the user centre data with the same uid and token signing as getLoginUserInfo,
        // returning a UserCenterBean; it is not tagged.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/User/center";
        OkGo.<UserCenterBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取绑定的医生
     *
     * @param tag
     * @param uid
     * @param token
     * @param callBack
     */
    public static void getUserBindDoctor(Object tag, String uid, String token, JsonCallBack<DoctorBean> callBack) {
        // Loads the doctor bound to the user; same signed fields as getUserCenter, but tagged so
        // it can be cancelled by removeRequest(tag).
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/user/index";
        OkGo.<DoctorBean>get(url).tag(tag).params(httpParams).execute(callBack);
    }

    /**
     * 获取病历列表
     *
     * @param tag
     * @param uid
     * @param token
     * @param page
     * @param callBack
     */
    public static void getCaseHis(Object tag, String uid, String token, int page, JsonCallBack<CaseHisBean> callBack) {
        // Requests one page of medical records; page is converted with String.valueOf, so page 1
        // is signed as "page=1", placed between "timestamp" and "ostype" in the hashing order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalRecord/getMedicalRecordList";
        OkGo.<CaseHisBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取单个病历信息
     *
     * @param tag
     * @param uid
     * @param token
     * @param id
     * @param callBack
     */
    public static void getMedicalRecordInfo(Object tag, String uid, String token, String id, JsonCallBack<CaseInfoBean> callBack) {
        // Fetches one medical record without timestamp or sign; ostype and version are passed as
        // numbers straight to OkGo, and the request is tagged so removeRequest(tag) can cancel it.
        OkGo.<CaseInfoBean>get("http://api.sample-host.example/xyzl/patientApi.php/MedicalRecord/getMedicalRecordInfo")
                .tag(tag)
                .params("ostype", 1)
                .params("version", CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication()))
                .params("uid", uid)
                .params("token", token)
                .params("id", id)
                .execute(callBack);
    }

    /**
     * 添加新的病历信息
     *
     * @param tag
     * @param uid
     * @param token
     * @param type
     * @param diagnosis
     * @param course
     * @param checklist
     * @param discharge
     * @param callBack
     */
    public static void setMedicalRecord(Object tag, String uid, String token, String type, String diagnosis, String course,
                                        String checklist, String discharge, JsonCallBack<ResponeBean> callBack) {
        // Creates a medical record with a plain tagged GET carrying the record fields unsigned;
        // all text fields travel in the URL query, so long diagnosis or course text lengthens the
        // URL.
        OkGo.<ResponeBean>get("http://api.sample-host.example/xyzl/patientApi.php/MedicalRecord/setMedicalRecord")
                .tag(tag)
                .params("ostype", 1)
                .params("version", CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication()))
                .params("uid", uid)
                .params("token", token)
                .params("type", type)
                .params("diagnosis", diagnosis)
                .params("course", course)
                .params("checklist", checklist)
                .params("discharge", discharge)
                .execute(callBack);
    }


    /**
     * 更新病历信息
     *
     * @param tag
     * @param uid
     * @param token
     * @param id
     * @param diagnosis
     * @param course
     * @param checklist
     * @param discharge
     * @param callBack
     */
    public static void updateMedicalRecord(Object tag, String uid, String token, String id, String diagnosis, String course,
                                           String checklist, String discharge, JsonCallBack<ResponeBean> callBack) {
        // Updates an existing medical record identified by id with the four text fields; signed
        // like the other TreeMap requests and returned as a ResponeBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("diagnosis", diagnosis);
        params.put("course", course);
        params.put("checklist", checklist);
        params.put("discharge", discharge);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Hashing order here is version, uid, token, timestamp, ostype, id, discharge, diagnosis,
        // course, checklist; "discharge" precedes "diagnosis" because 's' sorts after 'a'.
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalRecord/updateMedicalRecord";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 删除病例中图片接口
     *
     * @param tag
     * @param uid
     * @param token
     * @param id
     * @param img
     * @param callBack
     */
    public static void delImage(Object tag, String uid, String token, String id, String img, JsonCallBack<ResponeBean> callBack) {
        // Removes one image, named by img, from the record id; "img" is hashed before "id" since
        // 'm' sorts after 'd'.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("img", img);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalRecord/delImage";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 上传图片
     */
    public static void uploadFile(Object tag, String uid, String token, String imei, ArrayList<File> files,
                                  JsonCallBack<ImageBean> callBack) {
        // One timestamp string is taken once and used both in a form part and in the signed map,
        // so both carry the same value; reading the clock twice would break the signature.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Builds a multipart form whose text parts are uid, token, ostype, version, imei and
        // timestamp; version is the literal "1" here, and the map below uses the same literal so
        // sent and signed values agree.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("token", token)
                .addFormDataPart("ostype", "1")
                .addFormDataPart("version", "1")
                .addFormDataPart("imei", imei)
                .addFormDataPart("timestamp", timestamp);
        // This map repeats each text part with the same value so encryptSign can hash them; any
        // part added to the form must be added here too, or the server's recomputed sign will
        // differ.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("ostype", "1");
        map.put("version", "1");
        map.put("imei", imei);
        map.put("timestamp", timestamp);

        // The signed order is version, uid, token, timestamp, ostype, imei; the sign is added as
        // one more text part before the files.
        String sign = encryptSign(map.descendingMap());
        builder.addFormDataPart("sign", sign);
        // A null list sends the form with no image parts; an empty list does the same since the
        // loop body never runs.
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                // Files become parts named image0, image1 and so on in list order, each labelled
                // image/png whatever its real format; the file bytes are not part of the
                // signature.
                builder.addFormDataPart("image" + i, files.get(i).getName(),
                        RequestBody.create(MediaType.parse("image/png"), files.get(i)));
            }
        }
        MultipartBody body = builder.build();
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalRecord/uploadImage";
        PostRequest<ImageBean> request = OkGo.<ImageBean>post(url).tag(tag);
        // The prebuilt multipart body replaces OkGo's own parameter encoding, and the POST is
        // tagged so it can be cancelled by removeRequest(tag).
        request.upRequestBody(body).execute(callBack);
    }


    /**
     * 获取文字列表
     *
     * @param tag
     * @param uid
     * @param token
     * @param id
     * @param type
     * @param callBack
     */
    public static void getTxtList(Object tag, String uid, String token, String id, String type, JsonCallBack<TxtListBean> callBack) {
        // Requests the text items for order id filtered by type; signed order is version, uid,
        // type, token, timestamp, ostype, id, and the result is a TxtListBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("type", type);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalOrder/getTxtList";
        OkGo.<TxtListBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 获取图片列表
     *
     * @param tag
     * @param uid
     * @param token
     * @param id
     * @param type
     * @param callBack
     */
    public static void getImgList(Object tag, String uid, String token, String id, String type, JsonCallBack<TxtListBean> callBack) {
        // Same fields and signing as getTxtList but sent to the image-list endpoint; the reply is
        // still parsed as a TxtListBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("type", type);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalOrder/getimgList";
        OkGo.<TxtListBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取报告单列表
     *
     * @param tag
     * @param uid
     * @param token
     * @param id
     * @param callBack
     */
    public static void getReportRecord(Object tag, String uid, String token, String id, JsonCallBack<ReportRecordBean> callBack) {
        // Loads the report list for id; signed keys are version, uid, token, timestamp, ostype, id
        // in that order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalOrder/getInfo";
        OkGo.<ReportRecordBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取报告单信息
     *
     * @param tag
     * @param uid
     * @param token
     * @param id
     * @param callBack
     */
    public static void getReportInfo(Object tag, String uid, String token, String id, JsonCallBack<ReportInfoBean> callBack) {
        // Loads details of one report by id with the same signed fields as getReportRecord,
        // returning a ReportInfoBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalOrder/getMedicalReportInfo";
        OkGo.<ReportInfoBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 创建评价接口
     *
     * @param tag
     * @param uid
     * @param token
     * @param did
     * @param content
     * @param score
     * @param medicalId
     * @param callBack
     */
    public static void setEvaluate(Object tag, String uid, String token, String did, String content, String score, String medicalId, JsonCallBack<ResponeBean> callBack) {
        // Submits an evaluation of doctor did for a medical order; the Java name medicalId is sent
        // as "medical_id", and the hashing order is version, uid, token, timestamp, score, ostype,
        // medical_id, did, content.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("did", did);
        params.put("content", content);
        params.put("score", score);
        params.put("medical_id", medicalId);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalOrder/setEvaluate";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取订单列表
     *
     * @param tag
     * @param uid
     * @param token
     * @param page
     * @param callBack
     */
    public static void getOrderList(Object tag, String uid, String token, int page, JsonCallBack<OrderBean> callBack) {
        // Requests one page of work orders; tagged so a screen can cancel it with
        // removeRequest(tag) when it goes away.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalOrder/getWoList";
        OkGo.<OrderBean>get(url).tag(tag).params(httpParams).execute(callBack);
    }

    /**
     * 移除未完成订单
     *
     * @param tag
     * @param uid
     * @param token
     * @param oredrId
     * @param callBack
     */
    public static void setOrderdel(Object tag, String uid, String token, String oredrId, JsonCallBack<ResponeBean> callBack) {
        // Deletes an unfinished order; the parameter oredrId is sent under the key "id", which is
        // the name the signature covers.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", oredrId);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalOrder/setdel";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 上传图片
     */
    public static void uploadXXPic(Object tag, String uid, String token, String id, ArrayList<File> files,
                                   JsonCallBack<ImageBean.DataBean> callBack) {
        // Sends chat images for order id as a multipart POST to the same endpoint as
        // setChatMessage, with type fixed to "2" in both the form and the signed map; the reply is
        // parsed as ImageBean.DataBean.
        String timestamp = String.valueOf(System.currentTimeMillis());
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("token", token)
                .addFormDataPart("ostype", "1")
                .addFormDataPart("version", "1")
                .addFormDataPart("id", id)
                .addFormDataPart("type", "2")
                .addFormDataPart("timestamp", timestamp);
        // Signed order is version, uid, type, token, timestamp, ostype, id; "type" sorts above
        // "token" because 'y' follows 'o'. The form adds parts in a different order, which is
        // harmless since only the map's order is hashed.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("ostype", "1");
        map.put("version", "1");
        map.put("type", "2");
        map.put("id", id);
        map.put("timestamp", timestamp);

        String sign = encryptSign(map.descendingMap());
        builder.addFormDataPart("sign", sign);
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                builder.addFormDataPart("image" + i, files.get(i).getName(),
                        RequestBody.create(MediaType.parse("image/png"), files.get(i)));
            }
        }
        MultipartBody body = builder.build();
        // Shares the chat-message endpoint with setChatMessage: text goes there as a GET with a
        // content field, images go here as multipart parts image0, image1 and so on.
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalOrder/sendChatMessage";
        PostRequest<ImageBean.DataBean> request = OkGo.<ImageBean.DataBean>post(url).tag(tag);
        request.upRequestBody(body).execute(callBack);
    }

    /**
     * 提问接口
     *
     * @param uid
     * @param token
     * @param id       图文问诊订单
     * @param type     1：文字 2：图片
     * @param content  提问内容
     * @param callBack
     */
    public static void setChatMessage(String uid, String token, String id, String type, String content, JsonCallBack<ResponeBean> callBack) {
        // Sends one chat message for order id; type 1 marks text and 2 an image per the parameter
        // notes, and content is signed as well as sent.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("type", type);
        params.put("content", content);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalOrder/sendChatMessage";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 开启视频/结束视频问诊
     *
     * @param uid
     * @param token
     * @param id       视频订单id
     * @param callBack
     */
    public static void setVideoReceive(String uid, String token, String id, JsonCallBack<ResponeBean> callBack) {
        // Starts or ends video consultation for order id; only the common fields and id are
        // signed, so the server decides which state change applies.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalOrder/setVideoReceive";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 视频挂断
     * @param uid
     * @param token
     * @param id
     * @param callBack
     */
    public static void setHangup(String uid, String token, String id, JsonCallBack<ResponeBean> callBack) {
        // Reports a video hang-up for order id, with the same signed fields as setVideoReceive but
        // a different endpoint.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalOrder/setVideoHangUp";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 取消订单
     * @param uid
     * @param token
     * @param id
     * @param callBack
     */
    public static void setCancel(String uid, String token, String id, JsonCallBack<ResponeBean> callBack) {
        // Cancels the medical order id; signed order is version, uid, token, timestamp, ostype,
        // id.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalOrder/setCancel";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }
    /**
     * 获取医生可用复诊时间
     * @param uid
     * @param token
     * @param did
     * @param callBack
     */
    public static void getPlanList(String uid, String token, String did, JsonCallBack<ClinicBean> callBack) {
        // Fetches a doctor's available follow-up slots; the doctor is sent as "did", hashed just
        // before nothing else, as it sorts last.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("did", did);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/user/getOutpatientPlanListS";
        OkGo.<ClinicBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 复诊预约
     * @param uid
     * @param token
     * @param did
     * @param free_time_id
     * @param application
     * @param start_time
     * @param end_time
     * @param type
     * @param callBack
     */
    public static void setAppointment(String uid, String token, String did, String free_time_id,
                                   String application,String start_time,String end_time,String type,
                                   JsonCallBack<AppointmentOrderBean> callBack) {
        // Books a follow-up; unlike the other methods shown, ostype is "2" here, and that value is
        // both signed and sent. Hashing order is version, uid, type, token, timestamp, start_time,
        // ostype, ftid, end_time, did, application.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "2");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("did", did);
        // The Java parameter free_time_id travels under the short key "ftid"; the server reads
        // this key, so renaming it changes both the request and its signature.
        params.put("ftid", free_time_id);
        params.put("application", application);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        params.put("type", type);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalOrder/setAdd";
        OkGo.<AppointmentOrderBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 微信支付
     * @param uid
     * @param token
     * @param id
     * @param money
     * @param callBack
     */
    public static void setWechatPay(String uid, String token, String id, String money
            ,JsonCallBack<WechatPayBean> callBack) {
        // Creates a WeChat payment for order id and money; type is fixed at "2" and sent to the
        // same medical-order pay endpoint used by setAliPay and setWalletpay, which pass type from
        // the caller.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("money", money);
        params.put("type", "2");
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Pay/setMedicalOrder";
        OkGo.<WechatPayBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 微信支付接口（续费）
     *
     * @param uid
     * @param token
     * @param money
     * @param callBack
     */
    public static void WeChatPayRenew(String uid, String token, String money, JsonCallBack<WechatPayBean> callBack) {
        // Creates a WeChat renewal payment for money; no order id is sent, and type is fixed at
        // "2" on the renewal endpoint that addRenewOrder also uses.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("money", money);
        params.put("type", "2");
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/pay/setRenewOrder";
        OkGo.<WechatPayBean>get(url).params(httpParams).execute(callBack);
    }
    /**
     * 支付宝支付接口
     *
     * @param uid
     * @param token
     * @param id       订单id
     * @param money    支付金额
     * @param type     支付类型
     * @param callBack
     */
    public static void setAliPay(String uid, String token, String id, String money, String type, JsonCallBack<AliPayBean> callBack) {
        // Pays order id by the channel the caller names in type; the reply is parsed as
        // AliPayBean, though the endpoint and fields match setWechatPay apart from type.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("money", money);
        params.put("type", type);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Pay/setMedicalOrder";
        OkGo.<AliPayBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 支付宝支付接口（续费）
     *
     * @param uid
     * @param token
     * @param money
     * @param callBack
     */
    public static void addRenewOrder(String uid, String token, String money, int payType, JsonCallBack<RechargeOrderBean> callBack) {
        // Creates a renewal order on the same endpoint as WeChatPayRenew, taking the pay channel
        // as an int converted to text; payType 1 is signed as "type=1".
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("money", money);
        params.put("type", String.valueOf(payType));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/pay/setRenewOrder";
        OkGo.<RechargeOrderBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 账户余额支付接口
     * @param uid
     * @param token
     * @param id
     * @param money
     * @param type
     * @param callBack
     */
    public static void setWalletpay(String uid, String token, String id, String money, String type, JsonCallBack<ResponeBean> callBack) {
        // Pays order id from the account balance via the shared medical-order pay endpoint; type
        // is already a String, so String.valueOf returns it unchanged except that null becomes the
        // text "null".
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("money", money);//钱数
        params.put("id", id);//订单id
        params.put("type", String.valueOf(type));//订单类型
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Pay/setMedicalOrder";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 申请提现接口
     * @param uid
     * @param token
     * @param type
     * @param number
     * @param money
     * @param callBack
     */
    public static void setWithdrawals(String uid, String token,int type,String number,String money, JsonCallBack<ResponeBean> callBack) {
        // Requests a withdrawal of money to account number by method type; the int type becomes
        // text before signing, and hashing order is version, uid, type, token, timestamp, ostype,
        // number, money.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("money", money);//钱数
        params.put("number", number);//提现账号
        params.put("type", String.valueOf(type));//提现方式
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/user/setWithdrawals";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取用户信息
     * @param uid
     * @param token
     * @param callBack
     */
    public static void getUserInfo(String uid, String token, JsonCallBack<UserInfo> callBack) {
        // Fetches the user's profile as a UserInfo with only the common signed fields.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/User/info";
        OkGo.<UserInfo>get(url).params(httpParams).execute(callBack);

    }

    /**
     * 获取支付宝提现信息
     * @param uid
     * @param token
     * @param callBack
     */
    public static void getMethodList(String uid, String token, JsonCallBack<PayListBean> callBack) {
        // Lists the user's withdrawal methods; same signed fields as getUserInfo, different
        // endpoint, returning a PayListBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/User/getMethods";
        OkGo.<PayListBean>get(url).params(httpParams).execute(callBack);

    }

    /**
     * 获取用户账户余额信息
     * @param uid
     * @param token
     * @param callBack
     */
    public static void getMoney(String uid, String token, JsonCallBack<MoneyBean> callBack) {
        // Fetches the account balance as a MoneyBean using the common signed fields only.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/user/getAccountBalance";
        OkGo.<MoneyBean>get(url).params(httpParams).execute(callBack);

    }



    /**
     * 支付宝支付接口（充值）
     *
     * @param uid
     * @param token
     * @param money
     * @param callBack
     */
    public static void addRechargeOrder(String uid, String token, String money, int payType, JsonCallBack<RechargeOrderBean> callBack) {
        // Creates a top-up order for money with the pay channel given as payType; shares the
        // recharge endpoint with addWeChatRechargeOrder.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("money", money);
        params.put("type", String.valueOf(payType));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/pay/setRechargeOrder";
        OkGo.<RechargeOrderBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 微信支付接口（充值）
     */
    public static void addWeChatRechargeOrder(String uid, String token, String money, JsonCallBack<WechatPayBean> callBack) {
        // WeChat variant of addRechargeOrder with type fixed at "2"; the reply is parsed as
        // WechatPayBean instead of RechargeOrderBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("money", money);
        params.put("type", "2");
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/pay/setRechargeOrder";
        OkGo.<WechatPayBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 获取余额明细接口
     *
     * @param uid
     * @param token
     * @param page
     * @param callBack
     */
    public static void getDetailed(String uid, String token, int page, JsonCallBack<DetailedBean> callBack) {
        // Requests one page of balance transactions; signed order is version, uid, token,
        // timestamp, page, ostype.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/user/transactionRecord";
        OkGo.<DetailedBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 上传图片（单张）
     */
    public static void uploadImage(String uid, String token, File file, JsonCallBack<ImageListBean> callBack) {
        // Uploads a single image as multipart with type fixed at "2" and version as the literal
        // "1"; the request has no tag, so removeRequest cannot cancel it.
        String timestamp = String.valueOf(System.currentTimeMillis());
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("token", token)
                .addFormDataPart("ostype", "1")
                .addFormDataPart("version", "1")
                .addFormDataPart("timestamp", timestamp)
                .addFormDataPart("type", "2");
        // The signed map repeats every text part (uid, token, ostype, version, type, timestamp)
        // with the same values; it hashes in the order version, uid, type, token, timestamp,
        // ostype.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("ostype", "1");
        map.put("version", "1");
        map.put("type", "2");
        map.put("timestamp", timestamp);
        String sign = encryptSign(map.descendingMap());
        builder.addFormDataPart("sign", sign);
        // A null file still sends the signed text parts with no image part; otherwise the file
        // goes in one part named "image", labelled image/png.
        if (file != null) {
            builder.addFormDataPart("image", file.getName(),
                    RequestBody.create(MediaType.parse("image/png"), file));
        }
        MultipartBody body = builder.build();
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Public/uploadImage";
        PostRequest<ImageListBean> request = OkGo.<ImageListBean>post(url);
        request.upRequestBody(body).execute(callBack);
    }


    /**
     * 更新用户信息
     *
     * @param uid
     * @param token
     * @param image
     * @param realname
     * @param age
     * @param sex
     * @param occupation
     * @param residence
     * @param culture
     * @param allergy
     * @param history
     * @param treat
     * @param callBack
     */
    public static void setUser(String uid, String token, String image, String realname, String age, String sex, String occupation,
                               String residence, String culture, String allergy, String history, String treat, JsonCallBack<ResponeBean> callBack) {
        // Updates the whole profile in one call; every field is put even when null or empty, so
        // each is sent and signed. Hashing order is version, uid, treat, token, timestamp, sex,
        // residence, realname, ostype, occupation, image, history, culture, allergy, age.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("image", image);
        params.put("realname", realname);
        params.put("age", age);
        params.put("sex", sex);
        params.put("occupation", occupation);
        params.put("residence", residence);
        params.put("culture", culture);
        params.put("allergy", allergy);
        params.put("history", history);
        params.put("treat", treat);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/User/updInfo";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 更新发病时间
     *
     * @param uid
     * @param token
     * @param diagnoseTime
     * @param callBack
     */
    public static void setUserDiagnoseTime(String uid, String token, String diagnoseTime, JsonCallBack<ResponeBean> callBack) {
        // Updates only the onset date via the same updInfo endpoint as setUser, sending the single
        // field "diagnose_time".
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("diagnose_time", diagnoseTime);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/User/updInfo";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 更新就医时间
     *
     * @param uid
     * @param token
     * @param medicalRecordTime
     * @param callBack
     */
    public static void setUserZhiliaoTime(String uid, String token, String medicalRecordTime, JsonCallBack<ResponeBean> callBack) {
        // Updates only the treatment date, sent as "medical_record_time" to the shared updInfo
        // endpoint.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("medical_record_time", medicalRecordTime);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/User/updInfo";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 修改生日
     *
     * @param uid
     * @param token
     * @param birthday
     * @param callBack
     */
    public static void setUserbirthday(String uid, String token, String birthday, JsonCallBack<ResponeBean> callBack) {
        // Updates only the birthday through the shared updInfo endpoint; the server receives just
        // this field besides the common ones.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("birthday", birthday);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/User/updInfo";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 更新用户密码
     *
     * @param uid
     * @param token
     * @param oldPassword
     * @param newPassword
     * @param conPassword
     * @param callBack
     */
    public static void updatePassword(String uid, String token, String oldPassword, String newPassword, String conPassword, JsonCallBack<ResponeBean> callBack) {
        // Changes the password; old, new and confirm values are sent as oldpassword, newpassword
        // and conpassword in a POST, so they go in the form body rather than the URL.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("oldpassword", oldPassword);
        params.put("newpassword", newPassword);
        params.put("conpassword", conPassword);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/User/updatePassword";
        OkGo.<ResponeBean>post(url).params(httpParams).execute(callBack);
    }


    /**
     * 微信/支付宝绑定接口
     *
     * @param uid
     * @param token
     * @param moneyType
     * @param account
     * @param callBack
     */
    public static void setUpMoneyMethod(String uid, String token, int moneyType, String account, JsonCallBack<MoneyMethodBean> callBack) {
        // Binds a WeChat or Alipay account; moneyType is converted to text and sent as
        // "money_type" with the account string.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("money_type", String.valueOf(moneyType));
        params.put("account", account);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Public/updMoneyMethod";
        OkGo.<MoneyMethodBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 新增支付宝账号
     */
    public static void setMehodid(String uid, String token, String Method_id, JsonCallBack<ResponeBean> callBack) {
        // Uses the same endpoint as setUpMoneyMethod but sends "method_id" instead of money_type
        // and account, so the server tells the two calls apart by which fields arrive.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("method_id", Method_id);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Public/updMoneyMethod";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 获取消息列表
     *
     * @param uid
     * @param token
     * @param page
     * @param callBack
     */
    public static void getMessageList(String uid, String token, int page, JsonCallBack<MessageBean> callBack) {
        // Requests one page of messages; same signing pattern as the other paged lists with the
        // key "page".
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Message/lists";
        OkGo.<MessageBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 删除消息
     *
     * @param uid
     * @param token
     * @param id
     * @param callBack
     */
    public static void delMessage(String uid, String token, String id, JsonCallBack<ResponeBean> callBack) {
        // Deletes message id; signed fields are the common ones plus id.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Message/del";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 获取订单状态
     *
     * @param uid
     * @param token
     * @param id
     * @param callBack
     */
    public static void getOrderStatus(String uid, String token, String id, JsonCallBack<OrderStatusBean> callBack) {
        // Reads the status of medical order id, returned as an OrderStatusBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalOrder/getStatus";
        OkGo.<OrderStatusBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取消息详情
     *
     * @param uid
     * @param token
     * @param id
     * @param callBack
     */
    public static void detailMessage(String uid, String token, String id, JsonCallBack<MessageInfoBean> callBack) {
        // Loads one message in detail; same fields as delMessage but a read endpoint, returning a
        // MessageInfoBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Message/detail";
        OkGo.<MessageInfoBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 获取文章详情
     *
     * @param uid
     * @param token
     * @param id
     * @param callBack
     */
    public static void getArticleInfo(String uid, String token, String id, JsonCallBack<ArticleInfoBean> callBack) {
        // Loads one article by id as an ArticleInfoBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Article/detail";
        OkGo.<ArticleInfoBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取文章列表
     *
     * @param uid
     * @param token
     * @param page
     * @param type     1:文章 2:公告
     * @param keyword
     * @param callBack
     */
    public static void getArticleList(String uid, String token, int page, int type, String keyword, JsonCallBack<ArticleBean> callBack) {
        // Requests a page of articles or notices; type 1 means articles and 2 notices per the
        // parameter notes, and keyword is put even when null, so it is then signed as
        // "keyword=null".
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("type", String.valueOf(type));
        params.put("keyword", keyword);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Article/lists";
        OkGo.<ArticleBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 提交建议反馈
     *
     * @param uid
     * @param token
     * @param name
     * @param content
     * @param callBack
     */
    public static void setSuggestion(String uid, String token, String name, String content, JsonCallBack<ResponeBean> callBack) {
        // Submits feedback with a name and content; both are signed and sent in the URL query of a
        // GET.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("name", name);
        params.put("content", content);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/user/setOpinionFeedbac";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 得到当前关注医生信息
     *
     * @param uid
     * @param token
     * @param callBack
     */
    public static void getBindDoctorInfo(String uid, String token, JsonCallBack<BindDocInfoBean> callBack) {
        // Fetches the doctor the user currently follows, using only the common signed fields.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Doctor/bindInfo";
        OkGo.<BindDocInfoBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 获取医生列表
     *
     * @param uid
     * @param token
     * @param hospitalId
     * @param departmentId
     * @param occupation
     * @param page
     * @param callBack
     */
    public static void getDoctorList(String uid, String token, String hospitalId, String departmentId, String occupation,
                                     String realname, int page,int pageNum, JsonCallBack<DoctorListBean> callBack) {
        // Searches doctors page by page; each filter is added only when present, so an absent
        // filter is neither sent nor signed and the server sees no such key.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        // Empty and "-1" both mean no hospital filter; with hospitalId "-1" and departmentId "12"
        // only department_id=12 is signed and sent.
        if (!TextUtils.isEmpty(hospitalId) && !"-1".equals(hospitalId)) {
            params.put("hospital_id", hospitalId);
        }
        if (!TextUtils.isEmpty(departmentId) && !"-1".equals(departmentId)) {
            params.put("department_id", departmentId);
        }
        if (!TextUtils.isEmpty(occupation) && !"-1".equals(occupation)) {
            params.put("occupation", occupation);
        }
        // The name filter is skipped only when empty; unlike the three filters above, "-1" here is
        // sent as a real name.
        if (!TextUtils.isEmpty(realname)) {
            params.put("realname", realname);
        }
        params.put("page", String.valueOf(page));
        params.put("pagenum",String.valueOf(pageNum));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Doctor/index";
        // The callback doubles as the tag, so removeRequest(callBack) cancels an outdated search;
        // the lowercase key "pagenum" hashes just above "page" because the longer string with the
        // same prefix sorts later.
        OkGo.<DoctorListBean>get(url).tag(callBack).params(httpParams).execute(callBack);
    }


    /**
     * 关注医生接口
     *
     * @param uid
     * @param token
     * @param callBack
     */
    public static void bindDoctor(String uid, String token, String did, JsonCallBack<ResponeBean> callBack) {
        // Follows doctor did; signed order is version, uid, token, timestamp, ostype, did.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("did", did);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Doctor/bind";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 解绑医生
     *
     * @param uid
     * @param token
     * @param callBack
     */
    public static void unBindDoctor(String uid, String token, JsonCallBack<ResponeBean> callBack) {
        // Unbinds the followed doctor; no doctor id is sent, so the server resolves which binding
        // to drop from uid and token alone.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Doctor/unbind";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 关注朋友圈
     */
    public static void followDoctor(String uid, String token, String circleId, JsonCallBack<ResponeBean> callBack) {
        // Subscribes to the circle identified by circleId, sent as "circle_id".
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("circle_id", circleId);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Moments/subscribe";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 取消关注朋友圈
     *
     * @param uid
     * @param token
     * @param circleId
     * @param callBack
     */
    public static void unFollowDoctor(String uid, String token, String circleId, JsonCallBack<ResponeBean> callBack) {
        // Reverses followDoctor with the same fields on the unsubscribe endpoint.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("circle_id", circleId);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Moments/unsubscribe";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取医生信息
     *
     * @param uid
     * @param token
     * @param did
     * @param callBack
     */
    public static void getDoctorInfo(String uid, String token, String did, JsonCallBack<DoctorInfo> callBack) {
        // Loads details of doctor did; the reply is handed to callBack typed as DoctorInfo.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("did", did);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Doctor/detail";
        OkGo.<DoctorInfo>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 获取关注列表
     *
     * @param uid
     * @param token
     * @param page
     * @param pageNum
     * @param type
     * @param callBack
     */
    public static void getMySubscribe(String uid, String token, int page, int pageNum, int type,
                                      JsonCallBack<MysubscribeBean> callBack) {
        // Requests the subscription list; the key here is camel-case "pageNum", which hashes
        // before "page" since it extends that prefix, and differs from the "pagenum" used by
        // getDoctorList.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("type", String.valueOf(type));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Moments/mysubscribe";
        OkGo.<MysubscribeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取动态列表
     *
     * @param uid
     * @param token
     * @param page
     * @param pageNum
     * @param circleId
     * @param keyword
     * @param isExcellent
     * @param callBack
     */
    public static void getMomentsHair(String uid, String token, int page, int pageNum, String circleId, String keyword,
                                      int isExcellent, JsonCallBack<MomentsHair> callBack) {
        // Requests a page of circle posts; circle_id and keyword are put even when null and then
        // signed as "null" text, while the excellence filter is optional.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("circle_id", circleId);
        params.put("keyword", keyword);
        // -1 means no excellence filter; any other value, such as 1, is signed and sent as
        // is_excellent=1.
        if (isExcellent != -1) {
            params.put("is_excellent", String.valueOf(isExcellent));
        }
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Moments/index";
        // Tagged with the callback itself, so removeRequest(callBack) cancels an in-flight page
        // load before a new one replaces it.
        OkGo.<MomentsHair>get(url).tag(callBack).params(httpParams).execute(callBack);
    }


    /**
     * 点赞、取消接口
     *
     * @param uid
     * @param token
     * @param momentId
     * @param type
     * @param callBack
     */
    public static void giveGood(String uid, String token, String momentId, int type, JsonCallBack<ResponeBean> callBack) {
        // Likes or unlikes post momentId depending on type; the int type is signed as its decimal
        // text.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("moment_id", momentId);
        params.put("type", String.valueOf(type));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Moments/like";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 评论接口
     *
     * @param uid
     * @param token
     * @param momentId
     * @param pid
     * @param callBack
     */
    public static void discuss(String uid, String token, String momentId, String content, String pid, JsonCallBack<ResponeBean> callBack) {
        // Posts a comment on momentId; pid is signed and sent as given, including as "null" when
        // no parent comment is passed.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("moment_id", momentId);
        params.put("content", content);
        params.put("pid", pid);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Moments/comment";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 收藏接口
     *
     * @param uid
     * @param token
     * @param momentId
     * @param callBack
     */
    public static void collectOperation(String uid, String token, String momentId, int type, JsonCallBack<ResponeBean> callBack) {
        // Collects or uncollects post momentId by type, with the same fields as giveGood on the
        // collect endpoint.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("moment_id", momentId);
        params.put("type", String.valueOf(type));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Moments/collect";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 发表朋友圈
     *
     * @param uid
     * @param token
     * @param title
     * @param content
     * @param files
     * @param callBack
     */
    public static void post(String uid, String token,String circleId, String title, String content, List<File> files,
                            JsonCallBack<ResponeBean> callBack) {
        // Publishes a circle post as multipart; unlike the other uploads it sends no ostype or
        // version, and the text parts are uid, token, circle_id, title, timestamp and content.
        String timestamp = String.valueOf(System.currentTimeMillis());
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("token", token)
                .addFormDataPart("circle_id", circleId)
                .addFormDataPart("title", title)
                .addFormDataPart("timestamp", timestamp)
                .addFormDataPart("content", content);
        // Signed order is uid, token, title, timestamp, content, circle_id; "token" precedes
        // "title" because 'o' follows 'i', and "title" precedes "timestamp" because 't' follows
        // 'm'.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("circle_id", circleId);
        map.put("title", title);
        map.put("content", content);
        map.put("timestamp", timestamp);

        String sign = encryptSign(map.descendingMap());
        builder.addFormDataPart("sign", sign);
        // Images become parts image0, image1 and so on, each labelled image/png; with a null list
        // the post is text only.
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                builder.addFormDataPart("image" + i, files.get(i).getName(),
                        RequestBody.create(MediaType.parse("image/png"), files.get(i)));
            }
        }
        MultipartBody body = builder.build();
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Moments/add";
        PostRequest<ResponeBean> request = OkGo.<ResponeBean>post(url);
        request.upRequestBody(body).execute(callBack);
    }

    /**
     * 获取图文费用接口
     *
     * @param uid
     * @param token
     * @param did      医生ID
     * @param callBack
     */

    public static void getQuizePrice(String uid, String token, String did, JsonCallBack<QuizPriceBean> callBack) {
        // Fetches the picture-and-text consultation fee for doctor did as a QuizPriceBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("did", did);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/QuestionOrder/price";
        OkGo.<QuizPriceBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * @param uid
     * @param token
     * @param did      医生ID
     * @param type     问题部位
     * @param question 提问内容
     * @param isAnonym 是否匿名
     * @param files    选择的图片
     * @param callBack
     */
    public static void submitQuiz(String uid, String token, String did, String type, String question,
                                  String isAnonym, List<File> files, JsonCallBack<ResponeBean> callBack) {
        // Submits a question with optional images as multipart; no ostype or version is sent, and
        // the signed order is uid, type, token, timestamp, question, is_anonym, did.
        String timestamp = String.valueOf(System.currentTimeMillis());
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("token", token)
                .addFormDataPart("did", did)
                .addFormDataPart("type", type)
                .addFormDataPart("question", question)
                .addFormDataPart("is_anonym", isAnonym)
                .addFormDataPart("timestamp", timestamp);
        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("did", did);
        map.put("type", type);
        map.put("question", question);
        map.put("is_anonym", isAnonym);
        map.put("timestamp", timestamp);

        String sign = encryptSign(map.descendingMap());
        builder.addFormDataPart("sign", sign);
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                builder.addFormDataPart("image" + i, files.get(i).getName(),
                        RequestBody.create(MediaType.parse("image/png"), files.get(i)));
            }
        }
        MultipartBody body = builder.build();
        String url = "http://api.sample-host.example/xyzl/patientApi.php/QuestionOrder/add";
        PostRequest<ResponeBean> request = OkGo.<ResponeBean>post(url);
        request.upRequestBody(body).execute(callBack);
    }

    /**
     * 获取电话费用接口
     *
     * @param uid
     * @param token
     * @param did      医生ID
     * @param callBack
     */

    public static void getCallOrderPrice(String uid, String token, String did, JsonCallBack<CallPriceBean> callBack) {
        // Fetches the phone consultation fee for doctor did; same fields as getQuizePrice on the
        // phone-order endpoint.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("did", did);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/PhoneOrder/price";
        OkGo.<CallPriceBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * @param uid
     * @param token
     * @param did      医生ID
     * @param question 提问内容
     * @param files    选择的图片
     * @param callBack
     */
    public static void submitCallOrder(String uid, String token, String did,
                                       String question, List<File> files, JsonCallBack<ResponeBean> callBack) {
        // Submits a phone consultation request with optional images as multipart; signed order is
        // uid, token, timestamp, question, did, and image parts are not signed.
        String timestamp = String.valueOf(System.currentTimeMillis());
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("token", token)
                .addFormDataPart("did", did)
                .addFormDataPart("timestamp", timestamp)
                .addFormDataPart("question", question);
        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("did", did);
        map.put("question", question);
        map.put("timestamp", timestamp);
        String sign = encryptSign(map.descendingMap());
        builder.addFormDataPart("sign", sign);
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                builder.addFormDataPart("image" + i, files.get(i).getName(),
                        RequestBody.create(MediaType.parse("image/png"), files.get(i)));
            }
        }
        MultipartBody body = builder.build();
        String url = "http://api.sample-host.example/xyzl/patientApi.php/PhoneOrder/add";
        PostRequest<ResponeBean> request = OkGo.<ResponeBean>post(url);
        request.upRequestBody(body).execute(callBack);
    }

    /**
     * 重新分配医生接口
     * @param uid
     * @param token
     * @param type
     * @param callBack
     */
    public static void setDoctor(String uid, String token, int type,
                                 JsonCallBack<DoctorInfoReplaceBean> callBack) {

        // Asks the server to reassign a doctor by type; the int type is signed as text and the
        // reply is a DoctorInfoReplaceBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("type", String.valueOf(type));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/user/doctorType";
        OkGo.<DoctorInfoReplaceBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 用户接受接口
     *
     * @param uid
     * @param token
     * @param orderId
     * @param isMemberAccept
     * @param memberRefuse
     * @param callBack
     */

    public static void getAcceptRefund(String uid, String token, String orderId, String isMemberAccept, String memberRefuse, JsonCallBack<DoctorInfoReplaceBean> callBack) {
        // Sends the user's answer to a refund: order_id, is_member_accept and member_refuse are
        // all signed; the reply is parsed as DoctorInfoReplaceBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", orderId);
        params.put("is_member_accept", isMemberAccept);
        params.put("member_refuse", memberRefuse);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalOrder/memberAcceptRefund";
        OkGo.<DoctorInfoReplaceBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取医生可预约时间
     *
     * @param uid
     * @param token
     * @param application
     * @param did
     * @param callBack
     */

    public static void getFreetimeAll(String uid, String token, String application, String did, JsonCallBack<FreeTimeBean> callBack) {
        // Fetches all bookable times of doctor did for the given application value, returned as a
        // FreeTimeBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("application", application);
        params.put("did", did);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/MedicalOrder/getFreeTimeAll";
        OkGo.<FreeTimeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取医生可用时间数量(选择日期后，具体时间的数量)
     * @param uid
     * @param token
     * @param time
     * @param did
     * @param callBack
     */

    public static void getFreeTime(String uid, String token, String time, String did, JsonCallBack<TimeBean> callBack) {
        // Fetches the time slots for one chosen date; time and did are signed and sent as given.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("time", time);
        params.put("did", did);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/user/getFreeTimeOrderList";
        OkGo.<TimeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取用户收藏列表
     * @param uid
     * @param token
     * @param page
     * @param pageNum
     * @param callBack
     */
    public static void getCollectList(String uid, String token, int page,int pageNum,
                                   JsonCallBack<MyCollectBean> callBack) {
        // Requests a page of collected posts using lowercase "pagenum" alongside "page".
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("pagenum", String.valueOf(pageNum));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Moments/mycollect";
        OkGo.<MyCollectBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取用户发布列表
     * @param uid
     * @param token
     * @param page
     * @param pageNum
     * @param callBack
     */
    public static void getMyPublishList(String uid, String token, int page,int pageNum,
                                   JsonCallBack<MyPublishBean> callBack) {
        // Requests a page of the user's own posts, with the same paging keys as getCollectList.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("pagenum", String.valueOf(pageNum));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Moments/mypublish";
        OkGo.<MyPublishBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 删除我发布的帖子
     * @param uid
     * @param token
     * @param momentId
     * @param callBack
     */
    public static void deleteMyPublish(String uid, String token, String momentId, JsonCallBack<ResponeBean> callBack) {
        // Deletes the user's post momentId; signed order is version, uid, token, timestamp,
        // ostype, moment_id.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("moment_id", momentId);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Moments/del";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取朋友圈帖子详情
     * @param uid
     * @param token
     * @param momentId
     * @param callBack
     */
    public static void getMomentsDetail(String uid, String token, String momentId, JsonCallBack<MomentsDteailBean> callBack) {
        // Loads one post's detail by moment_id as a MomentsDteailBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("moment_id", momentId);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Moments/detail";
        OkGo.<MomentsDteailBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取省份区域
     * @param callBack
     */
    public static void getDoctorAreaType( JsonCallBack<DoctorTypeAreaBean> callBack){
        // Lists provinces from the doctor-side API path; no uid or token is sent, so only ostype,
        // version and timestamp are signed, in the order version, timestamp, ostype.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/doctorapi.php/New/province_list";
        OkGo.<DoctorTypeAreaBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取医院类型
     * @param province
     * @param callBack
     */
    public static void getDoctorHotpitalType(String province, JsonCallBack<DoctorTypeBean> callBack){
        // Lists hospitals for a province via the doctor-side API; signed order is version,
        // timestamp, province, ostype.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("province",province);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/doctorapi.php/New/hospital_list";
        OkGo.<DoctorTypeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取科室类型
     * @param callBack
     */
    public static void getDoctorOfficeType(JsonCallBack<DoctorTypeBean> callBack){
        // Lists departments via the doctor-side API with only the common unauthenticated fields
        // signed.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/doctorapi.php/New/office_list";
        OkGo.<DoctorTypeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取医生系类型
     * @param callBack
     */
    public static void getDoctorOccupationType(JsonCallBack<DoctorTypeBean> callBack){
        // Lists doctor titles via the doctor-side API; same signed fields as getDoctorOfficeType,
        // different endpoint.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/doctorapi.php/New/occupation_list";
        OkGo.<DoctorTypeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取朋友圈信息
     * @param uid
     * @param token
     * @param callBack
     */
    public static void getCricleInfo(String uid, String token, String id, JsonCallBack<CricleInfoBean> callBack){
        // Loads circle information; the parameter id is sent as "circle_id".
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("circle_id", id);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Doctor/circleInfo";
        OkGo.<CricleInfoBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 忘记密码
     * @param mobile
     * @param code
     * @param password
     * @param conPassword
     * @param callBack
     */
    public static void forgetPwd(String mobile, String code, String password,
                                 String conPassword, JsonCallBack<ResponeBean> callBack){
        // Resets a forgotten password with an SMS code; no uid or token is needed, and the POST
        // carries mobile, code, password and conpassword as form fields.
        TreeMap<String,String> params = new TreeMap<>();
        params.put("ostype","1");
        params.put("version",String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("mobile",mobile);
        params.put("code",code);
        params.put("password",password);
        params.put("conpassword",conPassword);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign",sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Public/forgetPassword";
        OkGo.<ResponeBean>post(url).params(httpParams).execute(callBack);
    }

    /**
     * 点赞列表接口
     * @param uid
     * @param token
     * @param momentId
     * @param page
     * @param pageNum
     * @param callBack
     */
    public static void getGiveGoodList(String uid, String token, String momentId, int page, int pageNum, JsonCallBack<GiveGoodBean> callBack){
        // Requests a page of likers of momentId with lowercase "pagenum" paging.
        TreeMap<String,String> params = new TreeMap<>();
        params.put("ostype","1");
        params.put("version",String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid",uid);
        params.put("token",token);
        params.put("moment_id",momentId);
        params.put("page",String.valueOf(page));
        params.put("pagenum",String.valueOf(pageNum));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign",sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Moments/like_list";
        OkGo.<GiveGoodBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 更改用户手机号接口
     * @param uid
     * @param token
     * @param mobile
     * @param code
     * @param callBack
     */
    public static void setUserPhone(String uid, String token, String mobile,String code, JsonCallBack<ResponeBean> callBack){
        // Changes the account's mobile number after SMS verification; signed order is version,
        // uid, token, timestamp, ostype, mobile, code.
        TreeMap<String,String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("uid", uid);
        params.put("token", token);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Setup/upd_phone";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取图文问诊订单列表
     *
     * @param tag
     * @param uid
     * @param token
     * @param page
     * @param callBack
     */
    public static void getAskOrderList(Object tag, String uid, String token, int page, JsonCallBack<AskOrderBean> callBack) {
        // Requests a page of picture-and-text consultation orders; fields are put in a different
        // order here, which has no effect because the TreeMap sorts them before signing.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("page", String.valueOf(page));
        params.put("uid", uid);
        params.put("token", token);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/User/question_list";
        OkGo.<AskOrderBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取电话问诊订单列表
     *
     * @param tag
     * @param uid
     * @param token
     * @param page
     * @param callBack
     */
    public static void getPhoneOrderList(Object tag, String uid, String token, int page, JsonCallBack<PhoneOrderBean> callBack) {
        // Requests a page of phone consultation orders with the same fields as getAskOrderList.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("page", String.valueOf(page));
        params.put("uid", uid);
        params.put("token", token);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/User/phone_list";
        OkGo.<PhoneOrderBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取图文问诊订单详情
     *
     * @param uid
     * @param token
     * @param orderId
     * @param callBack
     */
    public static void getAskOrderDetail(String uid, String token, String orderId, JsonCallBack<AskOrderDetailBean> callBack) {
        // Loads one picture-and-text order by order_id as an AskOrderDetailBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", orderId);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/User/question_detail";
        OkGo.<AskOrderDetailBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取电话问诊订单详情
     *
     * @param uid
     * @param token
     * @param orderId
     * @param callBack
     */
    public static void getPhoneOrderDetail(String uid, String token, String orderId, JsonCallBack<PhoneOrderDetailBean> callBack) {
        // Loads one phone order by order_id as a PhoneOrderDetailBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", orderId);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/User/phone_detail";
        OkGo.<PhoneOrderDetailBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 图文问诊订单评价接口
     *
     * @param uid
     * @param token
     * @param id
     * @param score
     * @param evaluateContent
     * @param callBack
     */
    public static void appraiseAskOrder(String uid, String token, String id, int score,
                                        String evaluateContent, JsonCallBack<ResponeBean> callBack) {
        // Rates a picture-and-text order; score is an int signed as text, and the review goes
        // under "evaluate_content".
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("score", String.valueOf(score));
        params.put("evaluate_content", evaluateContent);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/QuestionOrder/evaluate";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 电话问诊订单评价接口
     *
     * @param uid
     * @param token
     * @param id
     * @param score
     * @param evaluateContent
     * @param callBack
     */
    public static void appraisePhoneOrder(String uid, String token, String id, int score,
                                          String evaluateContent, JsonCallBack<ResponeBean> callBack) {
        // Rates a phone order with the same fields as appraiseAskOrder on the phone-order
        // endpoint.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("score", String.valueOf(score));
        params.put("evaluate_content", evaluateContent);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/PhoneOrder/evaluate";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 删除图文问诊订单
     *
     * @param uid
     * @param token
     * @param orderId
     * @param callBack
     */
    public static void deleteAskOrder(String uid, String token, String orderId, JsonCallBack<ResponeBean> callBack) {
        // Deletes a picture-and-text order by order_id.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", orderId);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/QuestionOrder/del";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 删除电话问诊订单
     *
     * @param uid
     * @param token
     * @param orderId
     * @param callBack
     */
    public static void deletePhoneOrder(String uid, String token, String orderId, JsonCallBack<ResponeBean> callBack) {
        // Deletes a phone order by order_id.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("order_id", orderId);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/PhoneOrder/del";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 支付图文订单
     *
     * @param uid
     * @param token
     * @param id
     * @param payType
     * @param callBack
     */
    public static void payAskOrder(String uid, String token, String id,
                                   int payType, JsonCallBack<OrderPayBean> callBack) {
        // Pays a picture-and-text order with the channel given as payType, sent as "pay_type";
        // wechatpayAskOrder uses the same endpoint with the value fixed.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("pay_type", String.valueOf(payType));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/QuestionOrder/pay";
        OkGo.<OrderPayBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 支付电话订单
     *
     * @param uid
     * @param token
     * @param id
     * @param payType
     * @param callBack
     */
    public static void payPhoneOrder(String uid, String token, String id,
                                     int payType, JsonCallBack<OrderPayBean> callBack) {
        // Pays a phone order with a caller-chosen pay_type; shares its endpoint with
        // wechatpayPhoneOrder.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("pay_type", String.valueOf(payType));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/PhoneOrder/pay";
        OkGo.<OrderPayBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 微信登录接口
     *
     * @param code
     * @param callBack
     */
    public static void wechatLogin(String code, JsonCallBack<LoginBean> callBack) {
        // Logs in with a WeChat authorization code; no uid or token exists yet, so the signed
        // order is version, timestamp, ostype, code.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("code", code);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/New/wx_login";
        OkGo.<LoginBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 用户绑定微信接口
     *
     * @param uid
     * @param token
     * @param code
     * @param callBack
     */
    public static void wechatBind(String uid, String token, String code,
                                  JsonCallBack<WxBindBean> callBack) {
        // Binds WeChat to the logged-in account using an authorization code; the reply is a
        // WxBindBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("code", code);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Setup/wx_bind";
        OkGo.<WxBindBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 用户微信解绑接口
     *
     * @param uid
     * @param token
     * @param callBack
     */
    public static void wechatUnBind(String uid, String token, JsonCallBack<ResponeBean> callBack) {
        // Unbinds WeChat from the account using only the common signed fields.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Setup/wx_unbind";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 微信支付图文问诊订单接口
     *
     * @param uid
     * @param token
     * @param id
     * @param callBack
     */
    public static void wechatpayAskOrder(String uid, String token, String id,
                                         JsonCallBack<OrderWechatPayBean> callBack) {
        // Pays a picture-and-text order with pay_type fixed to 3 through the same endpoint as
        // payAskOrder, parsing the reply as OrderWechatPayBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("pay_type", String.valueOf(3));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/QuestionOrder/pay";
        OkGo.<OrderWechatPayBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 微信支付电话问诊订单接口
     *
     * @param uid
     * @param token
     * @param id
     * @param callBack
     */
    public static void wechatpayPhoneOrder(String uid, String token, String id,
                                           JsonCallBack<OrderWechatPayBean> callBack) {
        // Pays a phone order with pay_type fixed to 3 through the payPhoneOrder endpoint.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("pay_type", String.valueOf(3));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/PhoneOrder/pay";
        OkGo.<OrderWechatPayBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取动态点评、评论接口
     *
     * @param uid
     * @param token
     * @param momentId
     * @param callBack
     */
    public static void getDisscussList(String uid, String token, String momentId, int page,
                                       JsonCallBack<DisscussListBean> callBack) {
        // Requests a page of comments on momentId; signed order is version, uid, token, timestamp,
        // page, ostype, moment_id.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("moment_id", momentId);
        params.put("page", String.valueOf(page));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Moments/comment_list";
        OkGo.<DisscussListBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 获取用户消息接口
     *
     * @param uid
     * @param token
     * @param callBack
     */
    public static void getNotReadAccount(String uid, String token, JsonCallBack<NoReadMsgCountBean> callBack) {
        // Fetches the unread message count as a NoReadMsgCountBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/Message/not_read_count";
        OkGo.<NoReadMsgCountBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 用户账户注销接口
     *
     * @param uid
     * @param token
     * @param callBack
     */
    public static void unRegiest(String uid, String token, JsonCallBack<ResponeBean> callBack) {
        // Closes the user's account; only uid, token and the common fields are signed, so the
        // server identifies the account from those.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/User/cancel_account";
        OkGo.<ResponeBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 根据环信ID批量获得im用户信息
     */
    public static void getImUserImg(String uid, String token, List<String> easeNames,
                                    JsonCallBack<ImUserImgbean> callBack) {
        // Looks up several IM users at once, sending each name as an indexed key ease_name[0],
        // ease_name[1] and so on.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        // The TreeMap sorts these keys as strings, so with 11 or more names "ease_name[2]" hashes
        // before "ease_name[10]" in descending order; the server must sort the same way. A null
        // list sends no names at all.
        if (easeNames != null) {
            for (int i = 0; i < easeNames.size(); i++) {
                params.put("ease_name[" + i + "]", easeNames.get(i));
            }
        }
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/User/get_user_info";
        OkGo.<ImUserImgbean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 获取新订单支付状态
     *
     * @param uid
     * @param token
     * @param callBack
     */
    public static void getRenewOrderStatus(String uid, String token, JsonCallBack<RenewBean> callBack) {
        // Polls the renewal payment status using only the common signed fields.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/User/getRenewOrderStatus";
        OkGo.<RenewBean>get(url).params(httpParams).execute(callBack);

    }


    /**
     * 获取环信用户及悬疑专栏聊天用户信息
     *
     * @param uid
     * @param token
     */
    public static void getUserHxInfo(String uid, String token, JsonCallBack<UserHxInfoBean> callBack) {
        // Fetches the user's IM account and chat-contact data as a UserHxInfoBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/User/get_hxuser_info";
        OkGo.<UserHxInfoBean>get(url).params(httpParams).execute(callBack);
    }

    /**
     * 实名认证接口
     *
     * @param uid
     * @param token
     * @param realname
     * @param idcard
     * @param callBack
     */
    public static void setRealName(String uid, String token, String realname, String idcard,
                                   JsonCallBack<LoginBean> callBack) {
        // Submits real-name verification through the shared updInfo endpoint, sending realname and
        // idcard; the reply is parsed as a LoginBean.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ostype", "1");
        params.put("version", String.valueOf(CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication())));
        params.put("uid", uid);
        params.put("token", token);
        params.put("realname", realname);
        params.put("idcard", idcard);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = encryptSign(params.descendingMap());
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        httpParams.put("sign", sign);
        String url = "http://api.sample-host.example/xyzl/patientApi.php/User/updInfo";
        OkGo.<LoginBean>get(url).params(httpParams).execute(callBack);
    }


    /**
     * 取消图文问诊订单接口
     *
     * @param uid
     * @param token
     * @param orderId
     * @param reason
     * @param callBack
     */
    public static void cancleAskOrder(String uid, String token, String orderId, String reason,
                                      JsonCallBack<ResponeBean> callBack) {
        // Cancels a picture-and-text order with a reason using unsigned parameters and no
        // timestamp; ostype and version go to OkGo as numbers, and the request is not tagged.
        OkGo.<ResponeBean>get("http://api.sample-host.example/xyzl/patientApi.php/QuestionOrder/cancel")
                .params("ostype", 1)
                .params("version", CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication()))
                .params("uid", uid)
                .params("token", token)
                .params("reason", reason)
                .params("order_id", orderId)
                .execute(callBack);
    }


    /**
     * 取消电话问诊订单接口
     *
     * @param uid
     * @param token
     * @param orderId
     * @param reason
     * @param callBack
     */
    public static void canclePhoneOrder(String uid, String token, String orderId, String reason,
                                        JsonCallBack<ResponeBean> callBack) {
        // Cancels a phone order the same unsigned way as cancleAskOrder, differing only in
        // endpoint.
        OkGo.<ResponeBean>get("http://api.sample-host.example/xyzl/patientApi.php/PhoneOrder/cancel")
                .params("ostype", 1)
                .params("version", CommonUtils.getVersionCode(LibaryApplication.getLibaryApplication()))
                .params("uid", uid)
                .params("token", token)
                .params("reason", reason)
                .params("order_id", orderId)
                .execute(callBack);
    }

}
