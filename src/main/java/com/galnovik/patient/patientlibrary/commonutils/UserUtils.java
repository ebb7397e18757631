/*
 * Keeps the logged-in user's profile as a single LoginBean row in a greenDAO SQLite database and
 * serves its fields to the rest of the app. initUserBeanDao must run first, because the profile
 * getters query the static loginBeanDao; most of them return an empty string when no row exists.
 * refshUserInfo reloads the profile from the server, replaces the stored row and posts the
 * real-name data on EventBus. The doctor image and the WeChat binding live in SharedPreferences
 * through SPUtils, and an in-memory map resolves chat user names to avatar paths and nicknames.
 */
package com.galnovik.patient.patientlibrary.commonutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galnovik.patient.patientlibrary.LibaryApplication;
import com.galnovik.patient.patientlibrary.dao.DaoMaster;
import com.galnovik.patient.patientlibrary.dao.DaoSession;
import com.galnovik.patient.patientlibrary.dao.LoginBean;
import com.galnovik.patient.patientlibrary.dao.LoginBeanDao;
import com.galnovik.patient.patientlibrary.httpbean.CheckRealName;
import com.galnovik.patient.patientlibrary.httpbean.ImUserImgbean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserUtils {

    /**
     * Set by initUserBeanDao; saveUserBean and cleanUserBean do nothing while it is null.
     */
    private static LoginBeanDao loginBeanDao;
    /**
     * Maps a chat user name to a real name and head image. saveImUserImgs replaces the whole map,
     * addImUserImg adds one entry, and the two ByImName lookups read it.
     */
    private static Map<String, ImUserImgbean.ImUserImgData> imUserImgDataMap;
    //初始化登陆bean BD对象
    public static void initUserBeanDao(Context context){
        // DevOpenHelper opens or creates the loginbean.db file; the writable database backs a
        // session whose LoginBeanDao is kept for all later calls.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "loginbean.db");
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        loginBeanDao = daoSession.getLoginBeanDao();
    }

    public static void refshUserInfo(){
        // Sends the stored uid and token, which are empty strings when no user row exists yet.
        HttpManager.getLoginUserInfo(getUserUid(), getUserToken(), new JsonCallBack<LoginBean>(LoginBean.class) {
            @Override
            public void onCallBackSuccess(LoginBean loginBean) {
                // Clearing and then saving leaves exactly one row, the fresh profile; subscribers
                // then receive the new id card number and real name.
                cleanUserBean();
                saveUserBean(loginBean);
                EventBus.getDefault().post(new CheckRealName(loginBean.getIdcard(),loginBean.getRealname()));
            }

            @Override
            public void onCallBackError(String error) {

            }
        });
    }
    //保存登陆信息
    public static void saveUserBean(LoginBean loginBean){
        if (loginBeanDao !=null){
            // Deleting first keeps the table at one row, which the getters rely on when they read
            // index 0.
            cleanUserBean();
            loginBeanDao.insert(loginBean);
        }
    }

    //删除登陆信息
    public static void cleanUserBean(){
        if (loginBeanDao !=null){
            loginBeanDao.deleteAll();
        }
    }

    /**
     * 判断用户是否登陆
     * @return
     */
    public  static boolean isLogin() {
        // Logged in means at least one LoginBean row exists; the profile fields themselves are not
        // checked.
        List<LoginBean> listUser = loginBeanDao.queryBuilder().list();
        boolean isLogin = false;
        if(listUser!=null && listUser.size()>0){
            isLogin =true;
        }
        return isLogin;
    }


    /**
     * 获取的用户的token
     * @return
     */
    public  static String getUserToken() {
        List<LoginBean> listUser = loginBeanDao.queryBuilder().list();
        String userToken = "";
        if (listUser!=null && listUser.size()>0) {
            // Index 0 is the only row, because saveUserBean clears the table before inserting.
            userToken = listUser.get(0).getToken();
        }
        return userToken;
    }

    /**
     * 获取的用户的Uid
     * @return
     */
    public  static String getUserUid() {
        List<LoginBean> listUser = loginBeanDao.queryBuilder().list();
        String mId = "";
        if (listUser != null && listUser.size() > 0) {
            mId = listUser.get(0).getUid();
        }
        return mId;
    }
    /**
     * 获取的用户的realname
     * @return
     */
    public  static String getUserName() {
        List<LoginBean> listUser = loginBeanDao.queryBuilder().list();
        String realName = "";
        if (listUser != null && listUser.size() > 0) {
            realName = listUser.get(0).getRealname();
        }
        return realName;
    }
    /**
     * 获取的用户的age
     * @return
     */
    public  static String getUserAge() {
        List<LoginBean> listUser = loginBeanDao.queryBuilder().list();
        String age = "";
        if (listUser != null && listUser.size() > 0) {
            age = listUser.get(0).getAge();
        }
        return age;
    }

    /**
     * 获取的用户的img
     * @return
     */
    public  static String getUserImg() {
        List<LoginBean> listUser = loginBeanDao.queryBuilder().list();
        String age = "";
        if (listUser != null && listUser.size() > 0) {
            age = listUser.get(0).getImage();
        }
        return age;
    }

    /**
     * 获取easemob账号
     */
    public  static String getUserEaseName() {
        List<LoginBean> listUser = loginBeanDao.queryBuilder().list();
        String easeName = "";
        if (listUser != null && listUser.size() > 0) {
            easeName = listUser.get(0).getEase_name();
        }
        return easeName;
    }

    /**
     * 获取easemob密码
     */
    public  static String getUserEasePwd() {
        String easePwd = "";
        List<LoginBean> listUser = loginBeanDao.queryBuilder().list();
        if (listUser != null && listUser.size() > 0) {
            easePwd = listUser.get(0).getEase_word();
        }
        if (TextUtils.isEmpty(easePwd))easePwd = "123456";
        return easePwd;
    }

    /**
     * 保存医生信息
     *
     * @param realname
     * @param doctorImg
     */
    public static void saveDoctorInfo(String realname, String doctorImg) {
        // Doctor name and image go to SharedPreferences under the keys realname and docimage, not
        // into the LoginBean row; getBindDoctorImg reads docimage back, while getBindDoctorName
        // reads the row.
        SPUtils.put(LibaryApplication.getLibaryApplication(), "realname", realname);
        SPUtils.put(LibaryApplication.getLibaryApplication(), "docimage", doctorImg);
    }

    /**
     * 查询自己绑定的医生ID
     *
     * @return
     */
    public static String getBindDoctorid() {
        List<LoginBean> listUser = loginBeanDao.queryBuilder().list();
        String doctorid = "";
        if (listUser != null && listUser.size() > 0) {
            doctorid = listUser.get(0).getDoctor_id();
        }
        return doctorid;
    }

    /**
     * 查询成功的绑定Doctor的Name
     *
     * @return
     */
    public static String getBindDoctorName() {
        List<LoginBean> listUser = loginBeanDao.queryBuilder().list();
        String doctorName = "";
        if (listUser != null && listUser.size() > 0) {
            doctorName = listUser.get(0).getDoctor_name();
        }
        return doctorName;
    }

    /**
     * 查询成功的绑定Doctor的headImg
     *
     * @return
     */
    public static String getBindDoctorImg() {
        // Returns an empty string if saveDoctorInfo has never stored an image.
        String docimg = SPUtils.getString(LibaryApplication.getLibaryApplication(), "docimage");
        return docimg;
    }

    public static String getuserPhone() {
        List<LoginBean> listUser = loginBeanDao.queryBuilder().list();
        String moblie = "";
        if (listUser != null && listUser.size() > 0) {
            moblie = listUser.get(0).getMobile();
            // Turns a null or empty mobile into an empty string, so the length check below always
            // has a string to test.
            if (TextUtils.isEmpty(moblie))moblie = "";
        }
        // Masks only 11-character numbers: for example 12345678901 becomes 123 **** 8901. Any
        // other length is returned unchanged.
        if (moblie.length() ==11 )moblie = moblie.substring(0,3)+" **** "+moblie.substring(moblie.length()-4,moblie.length());
        return moblie;
    }
    public static String getuserMobile() {
        List<LoginBean> listUser = loginBeanDao.queryBuilder().list();
        String moblie = "";
        if (listUser != null && listUser.size() > 0) {
            moblie = listUser.get(0).getMobile();
            if (TextUtils.isEmpty(moblie))moblie = "";
        }
        // Same lookup as getuserPhone, but returns the number unmasked, or an empty string.
        return moblie;
    }


    public static void saveBindWxState(String wxid) {
        // Stores only whether a non-empty id was given, not the id itself; a null or empty id
        // saves false.
        SPUtils.put(LibaryApplication.getLibaryApplication(), "BindWxState", !TextUtils.isEmpty(wxid));
    }
    public static void saveBindWxName(String wxname) {
        SPUtils.put(LibaryApplication.getLibaryApplication(), "BindWxname", wxname);
    }

    public static String getBindWxName() {
        return SPUtils.getString(LibaryApplication.getLibaryApplication(), "BindWxname");
    }

    public static boolean getBindWxState() {
        // Reads false when the flag was never saved.
        return SPUtils.getBoolean(LibaryApplication.getLibaryApplication(), "BindWxState");
    }

    public static void saveImUserImgs(Map<String, ImUserImgbean.ImUserImgData> userImgDataMap) {
        // Keeps the caller's map itself, so later addImUserImg calls write into that same map.
        imUserImgDataMap = userImgDataMap;
    }

    public static void addImUserImg(String username, String headimg, String realname) {
        // Creates the map on first use, so names can be added before any bulk save.
        if (imUserImgDataMap== null)imUserImgDataMap = new HashMap<>();
        imUserImgDataMap.put(username,new ImUserImgbean.ImUserImgData(realname,headimg));
    }

    public static String getUserImgByImName(String imName){
        // A path is appended to this base in every case: the logged-in user's stored image, a
        // cached contact's head image, or a default image path when the name is not cached.
        String imgUrl = "http://www.patient-host.example/xyzl/";
        // The logged-in user is checked first, so their own avatar comes from the LoginBean row
        // rather than from the map.
        if (getUserEaseName().equals(imName)){
            imgUrl += getUserImg();
        }else {
            ImUserImgbean.ImUserImgData data=null;
            if (imUserImgDataMap != null)data = imUserImgDataMap.get(imName);
            imgUrl += data== null ? "/Public/Api/member_default_image.png":data.getHeadimg();
        }
        return imgUrl;
    }

    public static String getUsernicknameByImName(String imName){
        // The chat name itself is returned when it is neither the logged-in user nor in the map.
        String nickname = imName;
        if (getUserEaseName().equals(imName)){
            nickname = getUserName();
        }else {
            ImUserImgbean.ImUserImgData data = null ;
            if (imUserImgDataMap != null)data = imUserImgDataMap.get(imName);
            if (data != null) nickname = data.getRealname();
        }
        return nickname;
    }

}
