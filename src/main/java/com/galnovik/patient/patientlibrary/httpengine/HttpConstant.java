/*
 * Collects the app's fixed configuration strings and server endpoint URLs as interface constants,
 * which Java makes implicitly public, static and final. Every endpoint is built by concatenation
 * from BASE_URL, most of them through RELEASE_URL (patientApi.php/), the doctor filter lists
 * through DOCTOR_URL (doctorapi.php/), and ALIPAY_URL directly. Each value is a compile-time
 * constant expression, so the compiler copies the final strings into the classes that use them. A
 * change here reaches a caller only after that caller is recompiled. Entries are grouped by
 * feature, and each path's first segment names the server module and its second the action.
 */
package com.galnovik.patient.patientlibrary.httpengine;

public interface HttpConstant {

    /** 微信 APP_ID 绑定你自己的微信应用id */
     String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * 下载本地存储路径
     */
     String ROOT_DIR = "Patient";
    /**
     * 对应支付方式-支付宝
     */
     String IS_ALIPAY = "alipay";
    /**
     * 对应支付方式-微信
     */
     String IS_WXPAY = "wxpay";

    /**
     * Ends in a slash, and every path appended below starts without one, so no double slash
     * appears; e.g. RELEASE_URL expands to BASE_URL + "patientApi.php/" and PWD_LOGIN to BASE_URL
     * + "patientApi.php/New/password_login".
     */
    String BASE_URL ="https://www.medclinic.example/xyzl/";
    /**
     * Built straight on BASE_URL, yet it spells the same string as SET_WALLET_PAY, since
     * RELEASE_URL + "Pay/setMedicalOrder" equals BASE_URL + "patientApi.php/Pay/setMedicalOrder".
     */
    String ALIPAY_URL = BASE_URL + "patientApi.php/Pay/setMedicalOrder";
    /**
     * 医生站接口url
     */
    String DOCTOR_URL = BASE_URL + "doctorapi.php/";
    /**
     * 用户、医生站接口通用url
     */
    String RELEASE_URL = BASE_URL + "patientApi.php/";


    /** 微信支付结果跳转广播接收器名字*/
     String pay_result_receiver_action = "com.update";
    /** 微信支付结果跳转广播接收器携带接收消息key*/
     String pay_result_receiver_info = "update";

    /** token */
    String TOKEN = "YOUR_API_TOKEN";
    /**
     * 医生列表筛选
     */
    String GET_DOCTOR_TYPE_OCCUPATION = DOCTOR_URL + "New/occupation_list";
    /**
     * Like GET_DOCTOR_TYPE_OCCUPATION, these filter lists come from the DOCTOR_URL prefix, not
     * RELEASE_URL.
     */
    String GET_DOCTOR_TYPE_OFFICE = DOCTOR_URL + "New/office_list";
    String GET_DOCTOR_TYPE_AREA = DOCTOR_URL + "New/province_list";
    String GET_DOCTOR_TYPE_HOSPITAL = DOCTOR_URL + "New/hospital_list";
    /**
     * 电话订单
     */
    String APPRAISE_PHONEORDER = RELEASE_URL + "PhoneOrder/evaluate";
    /**
     * The phone-order and question-order blocks use the same six actions (evaluate, add, pay,
     * cancel, price, del), under PhoneOrder/ and QuestionOrder/ respectively.
     */
    String SUBMIT_CALL_ORDER = RELEASE_URL + "PhoneOrder/add";
    String PAY_PHONEORDER = RELEASE_URL + "PhoneOrder/pay";
    String CANCLE_PHONE_ORDER_REQUEST = RELEASE_URL + "PhoneOrder/cancel";
    String GET_CALL_PRICE = RELEASE_URL + "PhoneOrder/price";
    String DELETE_PHONEORDER = RELEASE_URL + "PhoneOrder/del";

    /**
     * 问答
     */
    String APPRAISE_ASKORDER = RELEASE_URL + "QuestionOrder/evaluate";
    String SUBMIT_QUIZ = RELEASE_URL + "QuestionOrder/add";
    String PAY_ASKORDER = RELEASE_URL + "QuestionOrder/pay";
    String CANCLE_ORDER_REQUEST = RELEASE_URL + "QuestionOrder/cancel";
    String GET_QUIZ_PRICE = RELEASE_URL + "QuestionOrder/price";
    String DELETE_ASKORDER = RELEASE_URL + "QuestionOrder/del";

    /**
     * 我的订单
     */
    String GET_ADK_ORDER_LIST = RELEASE_URL + "User/question_list";
    /**
     * List and detail endpoints come in pairs, one pair per order kind.
     */
    String GET_PHONE_ORDER_LIST = RELEASE_URL + "User/phone_list";
    String GET_ASK_ORDER_DETAIL = RELEASE_URL + "User/question_detail";
    String GET_PHONE_ORDER_DETAIL = RELEASE_URL + "User/phone_detail";
    /**
     * 更新续费订单数
     */
    String GET_RENEW_ORDER_STATUS = RELEASE_URL + "User/getRenewOrderStatus";
    /**
     * 文章推荐
     */
    String ARTICLE_LIST = RELEASE_URL + "Article/lists";
    String ARTICLE_INFO = RELEASE_URL + "Article/detail";
    /**
     * 用户获取信息
     * GET_USERBIND_DOCTOR
     * 获取消息信息
     */
    String GET_HOME = RELEASE_URL + "user/index";
    /**
     * Path segments keep the case written here, e.g. "user/index" beside "User/info", so a new
     * entry should copy the spelling the server expects.
     */
    String GET_USERINFO = RELEASE_URL + "User/info";
    String GET_USERINFOByLogin = RELEASE_URL + "User/getLoginInfo";
    /**
     * Resolves to exactly the same URL as GET_HOME, so both names reach one endpoint.
     */
    String GET_USERBIND_DOCTOR = RELEASE_URL + "user/index";
    String GET_ORDER_LIST = RELEASE_URL + "MedicalOrder/getWoList";
    String GET_TXT_LIST = RELEASE_URL + "MedicalOrder/getTxtList";
    String GET_IMG_LIST = RELEASE_URL + "MedicalOrder/getimgList";
    String SET_ORDER_DEL = RELEASE_URL + "MedicalOrder/setdel";
    String GET_FREETIME = RELEASE_URL + "user/getFreeTimeOrderList";
    String GET_REPORT = RELEASE_URL + "MedicalOrder/getInfo";
    String GET_REPORT_INFO = RELEASE_URL + "MedicalOrder/getMedicalReportInfo";
    /**
     * Identical string to ALIPAY_URL (see its derivation there).
     */
    String SET_WALLET_PAY = RELEASE_URL + "Pay/setMedicalOrder";
    /**
     * 门诊随访，病例管理
     */
    String GET_CASEHIS = RELEASE_URL + "MedicalRecord/getMedicalRecordList";
    String SET_MEDICAL_RECORD = RELEASE_URL + "MedicalRecord/setMedicalRecord";
    String GET_MEDICAL_INFO = RELEASE_URL + "MedicalRecord/getMedicalRecordInfo";
    String GET_METHOD = RELEASE_URL + "User/getMethods";
    /**
     * 上传图片
     */
    String UPLOAD_IMAGE = RELEASE_URL + "MedicalRecord/uploadImage";
    /**
     * Shares the action name uploadImage with UPLOAD_IMAGE but sits under Public/ rather than
     * MedicalRecord/, so the two are different endpoints.
     */
    String UPLOAD_HEADIMAGE = RELEASE_URL + "Public/uploadImage";
    String UPDATE_MEDICAL_RECORD = RELEASE_URL + "MedicalRecord/updateMedicalRecord";
    /**
     * 账单明细
     */
    String GET_DETAILED = RELEASE_URL + "user/transactionRecord";
    /**
     * 删除图片
     */
    String DEL_IMAGE = RELEASE_URL + "MedicalRecord/delImage";
    /**
     * 账户余额
     */
    String GET_ACCOUNTBALANCE = RELEASE_URL + "user/getAccountBalance";
    String GET_ACCEPT_REFUND = RELEASE_URL + "MedicalOrder/memberAcceptRefund";
    String GET_FREETIMEALL = RELEASE_URL + "MedicalOrder/getFreeTimeAll";
    String SET_APPOINTMENT = RELEASE_URL + "MedicalOrder/setAdd";
    /**
     * 用户-发表文字消息
     */
    String SET_CHAT_MESSAGE = RELEASE_URL + "MedicalOrder/sendChatMessage";
    /**
     * 设置反馈
     */
    String SET_SUGGESTION = RELEASE_URL + "user/setOpinionFeedbac";
    /**
     * 取消预约
     */
    String SET_CANCEL = RELEASE_URL + "MedicalOrder/setCancel";
    /**
     * 更新状态
     */
    String GET_ORDER_STATUS = RELEASE_URL + "MedicalOrder/getStatus";
    /**
     * 提现
     */
    String GET_USERCENTER = RELEASE_URL + "User/center";
    /**
     * Under lowercase "user/", while GET_USERCENTER and UPDATE_USER beside it use "User/".
     */
    String SET_WITHDRAWALS = RELEASE_URL + "user/setWithdrawals";
    String UPDATE_USER = RELEASE_URL + "User/updInfo";
    /**
     * 绑定医生状况查询
     */
    String GET_BINGDOC_INFO = RELEASE_URL + "Doctor/bindInfo";
    /**
     * 绑定医生
     */
    String BIND_DOCTOR = RELEASE_URL + "Doctor/bind";
    /**
     * Built on RELEASE_URL, so this "New/" path differs from the DOCTOR_URL-based "New/" filter
     * lists above.
     */
    String CHECK_PHONE_SEETING_PWD = RELEASE_URL + "New/is_set_password";
    String UNBIND_WECHAT = RELEASE_URL + "Setup/wx_unbind";
    /**
     * 门诊续期
     */
    String RENEW_ORDER = RELEASE_URL + "MedicalOrder/setRenewOrderAdd";
    /**
     * Follow and unfollow are the pair Moments/subscribe and Moments/unsubscribe.
     */
    String UN_FOLLOW_DOCTOR = RELEASE_URL + "Moments/unsubscribe";
    String FOLLOW_DOCTOR = RELEASE_URL + "Moments/subscribe";
    String VIDEO_RECEIVE = RELEASE_URL + "MedicalOrder/setVideoReceive";
    /**
     * 视频挂断
     */
    String SET_HANGUP = RELEASE_URL + "MedicalOrder/setVideoHangUp";
    String GET_CRICLE_INFO = RELEASE_URL + "Doctor/circleInfo";
    /**
     * 获取方案
     */
    String PLAN_LIST = RELEASE_URL + "user/getOutpatientPlanListS";
    /**
     * 设置医生
     */
    String GET_DOCTORINFO = RELEASE_URL + "Doctor/detail";
    String GET_DOCTOR_LIST = RELEASE_URL + "Doctor/index";
    String SET_DOCTOR = RELEASE_URL + "user/doctorType";
    /**
     * WeChat binding lives under Setup/, paired with UNBIND_WECHAT's Setup/wx_unbind.
     */
    String BIND_WECHAT = RELEASE_URL + "Setup/wx_bind";
    String SEND_CMS = RELEASE_URL + "Public/sendCms";
    String FORGET_PASSWORD = RELEASE_URL + "Public/forgetPassword";
    String UPDATE_PASSWORD = RELEASE_URL + "User/updatePassword";
    /** 消息模块 */
    String GET_MESSAGE_LIST = RELEASE_URL + "Message/lists";
    String GET_NOTREADCOUNT = RELEASE_URL + "Message/not_read_count";
    String COLLECT = RELEASE_URL + "Moments/collect";
    String SET_UP_MONEYMETHOD = RELEASE_URL + "Public/updMoneyMethod";
    String GET_MOMENTS_HAIR = RELEASE_URL + "Moments/index";
    String GET_MOMENTS_DETAIL = RELEASE_URL + "Moments/detail";
    String GET_MYCOLLECT = RELEASE_URL + "Moments/mycollect";
    String POST = RELEASE_URL + "Moments/add";
    String GET_MYPUBLISH = RELEASE_URL + "Moments/mypublish";
    String GET_GIVEGOODLIST = RELEASE_URL + "Moments/like_list";
    String GET_MYSUBSCRIBE = RELEASE_URL + "Moments/mysubscribe";
    String DISCUSS = RELEASE_URL + "Moments/comment";
    String GET_MYPUBLISH_DELETE = RELEASE_URL + "Moments/del";
    /**
     * All three login routes sit under New/: password, code and wx.
     */
    String PWD_LOGIN = RELEASE_URL + "New/password_login";
    String CODE_LOGIN = RELEASE_URL + "New/code_login";
    String WECHAT_LOGIN = RELEASE_URL + "New/wx_login";
    String MESSAGE_INFO = RELEASE_URL + "Message/detail";
    String MESSAGE_DEL = RELEASE_URL + "Message/del";
    /**
     * 更新手机
     */
    String SET_PHONE = RELEASE_URL + "Setup/upd_phone";
    /**
     * A separate constant from APP_ID, so code reading one is unaffected by edits to the other.
     */
    String WX_APP_ID = "就是你申请的id啦";
    /**
     * 获取环信用户头像
     */
    String GET_IM_USERHEADIMIG = RELEASE_URL + "User/get_user_info";
    /**
     * 获取环信登录用户名
     */
    String GET_HUANXIN_USERINFO = RELEASE_URL + "User/get_hxuser_info";
    String SET_EVALUATE = RELEASE_URL + "MedicalOrder/setEvaluate";
    String GIVE_GOOD = RELEASE_URL + "Moments/like";
    String DISCUSS_LIST = RELEASE_URL + "Moments/comment_list";
    String UNREGIEST = RELEASE_URL + "User/cancel_account";
    String UNBIND_DOCTOR = RELEASE_URL + "Doctor/unbind";
    /**
     * 支付获取请求
     */
    String ADD_RECHARGE_ORDER = RELEASE_URL + "pay/setRechargeOrder";
    /**
     * Both payment-request paths use lowercase "pay/", unlike the "Pay/" in SET_WALLET_PAY and
     * ALIPAY_URL.
     */
    String ADD_RENEW_ORDER = RELEASE_URL + "pay/setRenewOrder";
}
