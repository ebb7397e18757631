/*
 * Gathers the shared string constants for the patient app: server base addresses, endpoint paths
 * relative to the API base, chat and account-state keys, broadcast names and payment identifiers.
 * Because the class extends EaseConstant, callers can read that class's inherited constants
 * through Constant as well. Most fields are final; a few are plain public static Strings and can
 * be reassigned at runtime.
 */
package com.galnovik.patient.utli;

import com.galnovik.call.utils.EaseConstant;

/**
 * 网络请求
 * 
 */
public class Constant extends EaseConstant {

    /**
     * DEBUG_URL and RELEASE_URL hold the same address, so choosing between them does not change
     * which server is called. Both include the PHP entry script, and the endpoint paths below are
     * relative to it.
     */
    public static  final  String DEBUG_URL = "http://www.patient-api.example/patientApi.php/";
    public static  final  String RELEASE_URL="http://www.patient-api.example/patientApi.php/";
    /**
     * BASE_URL is only the host root, without the script path, so appending an endpoint path to it
     * yields a different address than appending it to DEBUG_URL or RELEASE_URL.
     */
    public static	final  String BASE_URL="http://www.patient-api.example/";
	public static  final String ROOT_DIR="Patient";
	public static  final String GET_HOME="user/index";//首页
	/**
	 * GET_INDEX and GET_HOME share the path "user/index", so both names call the same endpoint.
	 */
	public static  final String GET_INDEX="user/index";//即时随访
	public static  final String GET_DETAILED="user/transactionRecord";//交易明细
	public static  final String GET_MESSAGE_LIST="Message/lists";//我的消息
	public static  final String GET_TXT_LIST="MedicalOrder/getTxtList";//我的消息  咨询聊天室
	public static  final String GET_IMG_LIST="MedicalOrder/getimgList";//我的消息  影像聊天室
	public static  final String GET_REPORT_INFO="MedicalOrder/getMedicalReportInfo";//我的消息  报告详情
	public static  final String GET_REPORT="MedicalOrder/getInfo";//我的消息  报告
	public static  final String GET_RENEW_ORDER_STATUS="User/getRenewOrderStatus";//续约 状态
	public static  final String RENEW_ORDER="MedicalOrder/setRenewOrderAdd";//续约接口
	public static  final String SET_HANGUP="MedicalOrder/setVideoHangUp"; //视频通话过程中挂断
	public static  final String GET_ACCEPT_REFUND="MedicalOrder/memberAcceptRefund";//同意退款
	public static  final String GET_FREETIMEALL="MedicalOrder/getFreeTimeAll";//取消当前部分的轻松约
	public static  final String MESSAGE_INFO="Message/detail";//消息列表详情接口
	public static  final String MESSAGE_DEL="Message/del";//删除某条消息
	public static  final String ARTICLE_INFO="Article/detail";//文章详情
	public static  final String ARTICLE_LIST="Article/lists";//文章列表
	public static  final String UPLOAD_HEADIMAGE="Public/uploadImage";//修改头像
	public static  final String GET_MEDICAL_INFO="MedicalRecord/getMedicalRecordInfo";//根据ID获取病历信息
	public static  final String  SET_CANCEL="MedicalOrder/setCancel";//取消订单接口
	public static  final String  SET_EVALUATE="MedicalOrder/setEvaluate";//订单详情添加评论
	public static  final String  PUBLIC_LOGIN="Public/login";//登陆接口
	public static  final String  SEND_CMS="Public/sendCms";//发送验证码接口
	public static  final String  SET_APPOINTMENT="MedicalOrder/setAdd";//预约接口
	public static  final String  SET_WALLET_PAY="Pay/setMedicalOrder";//支付接口
	public static  final String  UPDATE_MEDICAL_RECORD="MedicalRecord/updateMedicalRecord";//更新病历
	public static  final String  SET_MEDICAL_RECORD="MedicalRecord/setMedicalRecord";//添加病历
	public static  final String  DEL_IMAGE="MedicalRecord/delImage";//删除图片
	public static  final String  UPLOAD_IMAGE="MedicalRecord/uploadImage";//上传图片
	public static  final String  GET_ACCOUNTBALANCE="user/getAccountBalance";//获取余额
	/**
	 * The withdrawal endpoint is listed with GET_ACCOUNTBALANCE because both serve the wallet
	 * screens.
	 */
	public static  final String  SET_WITHDRAWALS="user/setWithdrawals";//提现
	public static  final String GET_CASEHIS="MedicalRecord/getMedicalRecordList";//病历列表
	public static  final String SET_CHAT_MESSAGE="MedicalOrder/sendChatMessage";//发送聊天消息

	/**
	 * ALIPAY_URL has the same path as SET_WALLET_PAY, "Pay/setMedicalOrder".
	 */
	public static  final String ALIPAY_URL="Pay/setMedicalOrder";//支付宝支付

	public static  final String SET_DOCTOR="user/doctorType";//控制医生
	public static  final String VIDEO_RECEIVE="MedicalOrder/setVideoReceive";//视频接听

	public static  final String GET_ORDER_LIST="MedicalOrder/getWoList";//订单列表
	public static  final String GET_ORDER_STATUS="MedicalOrder/getStatus";//订单状态
	public static  final String GET_FREETIME="user/getFreeTimeOrderList";//轻松约

	public static  final String PLAN_LIST="user/getOutpatientPlanListS";//复诊列表

	public static  final String SET_SUGGESTION="user/setOpinionFeedbac";//意见反馈
	public static  final String SET_ORDER_DEL="MedicalOrder/setdel";//删除订单
	public static  final String ADD_RENEW_ORDER="pay/setRenewOrder";//续约支付接口
	public static  final String ADD_RECHARGE_ORDER="pay/setRechargeOrder";//充值支付接口
	/**
	 * SET_UP_MONEYMETHOD updates the withdrawal account under the "Public/" prefix, while
	 * GET_METHOD below reads the available methods under "User/".
	 */
	public static  final String SET_UP_MONEYMETHOD="Public/updMoneyMethod";//修改提现账户
	public static  final String GET_METHOD="User/getMethods";//获取提现方式
	public static  final String UPDATE_PASSWORD="User/updatePassword";//更改密码
	public static  final String GET_USERINFO="User/info";//获取个人信息
	public static  final String UPDATE_USER="User/updInfo";//修改个人信息
  	public static  final String FORGET_PASSWORD="Public/forgetPassword";//忘记密码

	/**
	 * These are keys used by the chat feature rather than URL paths, so they are never joined to a
	 * base address.
	 */
	public static  final String CHAT_ROBOT = "item_robots";//机器人服务
	public static  final String CHAT_ROOM = "item_chatroom";//咨询，影像
	public static  final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static String WX_APP_ID = "就是你申请的id啦";
	/**
	 * The action and username strings here are plain identifiers; the values only have to match
	 * wherever they are compared.
	 */
	public static  final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	/**
	 * The string values differ from the constant names (for example ACCOUNT_CONFLICT is
	 * "conflict"), so compare against the values.
	 */
	public static  final String ACCOUNT_REMOVED = "account_removed";
	public static  final String ACCOUNT_CONFLICT = "conflict";
    public static  final String ACCOUNT_FORBIDDEN = "user_forbidden";
    public static  final String ACCOUNT_KICKED_BY_CHANGE_PASSWORD = "kicked_by_change_password";
    public static  final String ACCOUNT_KICKED_BY_OTHER_DEVICE = "kicked_by_another_device";
    /**
     * Broadcast action and extra key for payment results. They are not final, so any code can
     * change them, and a sender and a receiver only match while both read the same current value.
     */
    public static String pay_result_receiver_action = "com.update";
    public static String pay_result_receiver_info = "update";

	/**
	 * Identifiers for the two payment channels; they are not final.
	 */
	public static String IS_ALIPAY="alipay";
	public static String IS_WXPAY="wxpay";
}
