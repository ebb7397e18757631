/*
 * Shows and edits the signed-in patient's profile: avatar, name, birthday, sex, occupation,
 * residence, education, allergy, medical history, treatment cost, two clinical dates, phone,
 * payment method and password. initView binds the widgets and starts the avatar load, and
 * initListener routes every row to one click listener. initData loads the province and city tree
 * from an asset and asks the server whether a password exists. onResume then calls getData, which
 * fetches the profile and fills each label and index field. Rows either open an edit screen whose
 * result comes back through onActivityResult, or open a date picker that posts the date and calls
 * getData again.
 */
package com.galnovik.patient.ui.activity.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.ConvertUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.galnovik.patient.R;
import com.galnovik.patient.engine.CalendarUtil;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.DateUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.galnovik.patient.patientlibrary.commonutils.RequestAndResultCode;
import com.galnovik.patient.patientlibrary.customview.RoundImageView;
import com.galnovik.patient.patientlibrary.httpbean.AreaBean;
import com.galnovik.patient.patientlibrary.httpbean.CheckPwdSet;
import com.galnovik.patient.patientlibrary.httpbean.ImageListBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpbean.UserInfo;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.base.AppNavigationActivity;
import com.galnovik.patient.ui.img.MultiImageSelectorActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PersonalActivity extends AppNavigationActivity {
    /**
     * Widget references stay null until initView binds them, so initListener and every later
     * method rely on initView running first.
     */
    RoundImageView imgHead;
    ImageView imgMore;
    RelativeLayout rlHead;
    RelativeLayout payment_way;
    ImageView imgUserMore;
    RelativeLayout rlUser;
    TextView tvName;
    TextView tvAge;
    ImageView imgAgeMore;
    RelativeLayout rlAge;
    TextView tvSex;
    ImageView imgSexMore;
    RelativeLayout rlSex;
    TextView tvOccupation;
    ImageView imgOccupationMore;
    RelativeLayout rlOccupation;
    TextView tvCity;
    ImageView imgCityMore;
    RelativeLayout rlCity;
    TextView tvEducation;
    TextView tv_pay;
    ImageView imgEducationMore;
    RelativeLayout rlEducation;
    TextView tvAllergy;
    ImageView imgAllergyMore;
    RelativeLayout rlAllergy;
    TextView tvMedicalhistory;
    ImageView imgMedicalhistoryMore;
    RelativeLayout rlMedicalhistory;
    TextView tvMoney;
    ImageView imgMoneyMore;
    RelativeLayout rlMoney;
    TextView tvDiagnoseTime;
    ImageView imgDiagnoseTimeMore;
    RelativeLayout rlDiagnoseTime;
    TextView tvMedicalRecordTime;
    ImageView imgMedicalRecordTimeMore;
    RelativeLayout rlMedicalRecordTime;
    TextView tvPhone;
    ImageView imgPhoneMore;
    RelativeLayout rlPhone;
    RelativeLayout rlModifyPwd;
    /**
     * Built lazily the first time their row is tapped and reused after that, so the date range is
     * fixed when each picker is first built.
     */
    TimePickerView modifDiagnoseTimepvTime;
    TimePickerView modifZhiliaoTimepvTime;
    TimePickerView modifUserbirthdayTPV;

    /**
     * Progress dialog shown while an avatar upload runs; it is dismissed in the upload callbacks.
     */
    private ProgressDialog dialog;
    /**
     * Sends the new avatar URL to receivers in this process once the upload succeeds.
     */
    private LocalBroadcastManager localBroadcastManager;
    // 上传的头像图片有关信息
    private String fileHeadPath; // 本地路径
    /**
     * Label tables indexed by the numeric strings the server and edit screens use: 0 means yes and
     * 1 means no here, and -1 shows the empty placeholder instead of indexing.
     */
    private String[] allergy = {"有", "无"};
    /**
     * Medical history labels for positions 0 to 7; for example, a history value of "3" shows the
     * fourth entry.
     */
    private String[] typedata = {"乙肝",
            "丙肝",
            "糖尿病",
            "高血压",
            "甲状腺疾病",
            "心脏病",
            "其他肿瘤性疾病",
            "无"};
    /**
     * Education labels for positions 0 to 3; a culture value of "2" shows wenhuadata[2].
     */
    private String[] wenhuadata = {"小学", "初中", "高中", "大学"};
    /**
     * Treatment cost labels for positions 0 to 3, indexed the same way as the other tables.
     */
    private String[] moneydata = {"自费", "医保", "新农合", "商业保险"};


    /**
     * Raw index strings as last received, kept so the matching edit screen opens with the current
     * choice under the "name" key.
     */
    private String education_index = "";
    private String allergy_index = "";
    private String history_index = "";
    private String money_index = "";

    // 省市
    AreaBean areaBean;
    /**
     * Province and city ids from the residence value, passed to the area screen so it can
     * preselect them.
     */
    private String area_pro_index = "";
    private String area_city_index = "";

    //是否设置了密码
    private boolean is_set_pwd;
    /**
     * Payment type passed to the payment screen; it stays 2 until getData reads a money type from
     * the profile's method.
     */
    private int type = 2;

    /**
     * Supplies the layout the base activity inflates before initView runs.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal;
    }

    /**
     * Looks up every row, label and arrow in the inflated layout, then prepares the shared dialog
     * and broadcast manager.
     */
    @Override
    protected void initView() {
        imgHead = findView(R.id.img_head);
        imgMore = findView(R.id.img_more);
        rlHead = findView(R.id.rl_head);
        payment_way = findView(R.id.payment_way);
        imgUserMore = findView(R.id.img_user_more);
        rlUser = findView(R.id.rl_user);
        tvName = findView(R.id.tv_name);
        tvAge = findView(R.id.tv_age);
        imgAgeMore = findView(R.id.img_age_more);
        rlAge = findView(R.id.rl_age);
        tvSex = findView(R.id.tv_sex);
        imgSexMore = findView(R.id.img_sex_more);
        rlSex = findView(R.id.rl_sex);
        tvOccupation = findView(R.id.tv_occupation);
        imgOccupationMore = findView(R.id.img_occupation_more);
        rlOccupation = findView(R.id.rl_occupation);
        tvCity = findView(R.id.tv_city);
        imgCityMore = findView(R.id.img_city_more);
        rlCity = findView(R.id.rl_city);
        tvEducation = findView(R.id.tv_education);
        tv_pay = findView(R.id.tv_pay);
        imgEducationMore = findView(R.id.img_education_more);
        rlEducation = findView(R.id.rl_education);
        tvAllergy = findView(R.id.tv_allergy);
        imgAllergyMore = findView(R.id.img_allergy_more);
        rlAllergy = findView(R.id.rl_allergy);
        tvMedicalhistory = findView(R.id.tv_medicalhistory);
        imgMedicalhistoryMore = findView(R.id.img_medicalhistory_more);
        rlMedicalhistory = findView(R.id.rl_medicalhistory);
        tvMoney = findView(R.id.tv_money);
        imgMoneyMore = findView(R.id.img_money_more);
        rlMoney = findView(R.id.rl_money);
        tvDiagnoseTime = findView(R.id.tv_diagnose_time);
        imgDiagnoseTimeMore = findView(R.id.img_diagnose_time_more);
        rlDiagnoseTime = findView(R.id.rl_diagnose_time);
        tvMedicalRecordTime = findView(R.id.tv_medical_record_time);
        imgMedicalRecordTimeMore = findView(R.id.img_medical_record_time_more);
        rlMedicalRecordTime = findView(R.id.rl_medical_record_time);
        tvPhone = findView(R.id.tv_phone);
        imgPhoneMore = findView(R.id.img_phone_more);
        rlPhone = findView(R.id.rl_phone);
        rlModifyPwd = findView(R.id.rl_modify_pwd);


        dialog = new ProgressDialog(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        // Builds the avatar address by appending the stored image path to a fixed server prefix.
        GlideUtils.load(this, "http://www.clinic-app.example/xyzl/" + UserUtils.getUserImg(), imgHead);
    }

    /**
     * All rows share onClickListener, which tells them apart by view id.
     */
    @Override
    protected void initListener() {
        rlHead.setOnClickListener(onClickListener);
        rlUser.setOnClickListener(onClickListener);
        rlAge.setOnClickListener(onClickListener);
        rlSex.setOnClickListener(onClickListener);
        rlOccupation.setOnClickListener(onClickListener);
        rlCity.setOnClickListener(onClickListener);
        rlEducation.setOnClickListener(onClickListener);
        rlAllergy.setOnClickListener(onClickListener);
        rlMedicalhistory.setOnClickListener(onClickListener);
        rlMoney.setOnClickListener(onClickListener);
        rlDiagnoseTime.setOnClickListener(onClickListener);
        rlMedicalRecordTime.setOnClickListener(onClickListener);
        rlPhone.setOnClickListener(onClickListener);
        rlModifyPwd.setOnClickListener(onClickListener);
        // This row is looked up again by id rather than through the payment_way field, but it is
        // the same view.
        findView(R.id.payment_way).setOnClickListener(onClickListener);
    }

    /**
     * The area tree must be parsed here before getData runs in onResume, because getData and the
     * area result both search areaBean.
     */
    @Override
    protected void initData() {
        setTitle("个人资料");
        String areaValue = readText(this, "area.json");
        areaBean = new Gson().fromJson(areaValue, AreaBean.class);
        // The answer only sets is_set_pwd; until it succeeds the flag stays false and the password
        // row refuses to open.
        HttpManager.checkHavePwd(this, UserUtils.getuserMobile(), setMobileCallback);
    }

    /**
     * Reads an asset file into a string through ConvertUtils, returning an empty string when the
     * open or the read throws.
     */
    public static String readText(Context context, String fileName) {
        try {
            //打开assets下的文件数据流
            InputStream is = context.getAssets().open(fileName);
            //转换成String字符串
            String text = ConvertUtils.toString(is);
            return text;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each edit row packs the current value or index into a Bundle and starts its screen with a
     * request code, which onActivityResult uses to route the answer back.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = null;
            switch (v.getId()) {
                case R.id.rl_head:
                    // Option 1 gives a single-image selection for the avatar.
                    jumpToSelector(RequestAndResultCode.REQUEST_CODE_IMAGE, 1);
                    break;
                case R.id.rl_user: // 姓名
                    bundle = new Bundle();
                    bundle.putString("name", getTextView(tvName));
                    jump(ModifyNameActivity.class, bundle, RequestAndResultCode.REQUEST_CODE_NAME);
                    break;
                case R.id.rl_age:
                    modifUserBirthday();// 年龄
                    break;
                case R.id.rl_sex: // 性别
                    bundle = new Bundle();
                    // The edit screen gets 0 when the label is "男" and 1 for any other text,
                    // including an empty label.
                    if (tvSex.getText().toString().equals("男")) {
                        bundle.putInt("sex", 0);
                    } else {
                        bundle.putInt("sex", 1);
                    }
                    jump(ModifySexActivity.class, bundle, RequestAndResultCode.REQUEST_CODE_SEX);
                    break;
                case R.id.rl_occupation: // 职业
                    bundle = new Bundle();
                    bundle.putString("name", getTextView(tvOccupation));
                    jump(ModifyJobActivity.class, bundle, RequestAndResultCode.REQUEST_CODE_JOB);
                    break;
                case R.id.rl_city: // 居住地
                    bundle = new Bundle();
                    // Both ids go across as strings and may still be empty if the profile had no
                    // residence.
                    bundle.putString("area_pro_index", area_pro_index);
                    bundle.putString("area_city_index", area_city_index);
                    jump(AreaProActivity.class, bundle, RequestAndResultCode.REQUEST_CODE_PRO);
                    break;
                case R.id.rl_education: // 文化
                    bundle = new Bundle();
                    // Passes the stored index string rather than the shown label, so the screen
                    // receives "-1" when nothing was set.
                    bundle.putString("name", education_index);
                    jump(ModifyCulturalActivity.class, bundle, RequestAndResultCode.REQUEST_CODE_CULTURAL);
                    break;
                case R.id.rl_allergy: // 过敏药物
                    bundle = new Bundle();
                    bundle.putString("name", allergy_index);
                    jump(ModifyMedicineActivity.class, bundle, RequestAndResultCode.REQUEST_CODE_MEDICINE);
                    break;
                case R.id.rl_medicalhistory: // 既往病史
                    bundle = new Bundle();
                    bundle.putString("name", history_index);
                    jump(ModifyPastActivity.class, bundle, RequestAndResultCode.REQUEST_CODE_HISTORY);
                    break;
                case R.id.rl_money: // 治疗费用
                    bundle = new Bundle();
                    bundle.putString("name", money_index);
                    jump(ModifyCuteActivity.class, bundle, RequestAndResultCode.REQUEST_CODE_CUTE);
                    break;
                case R.id.rl_diagnose_time: // 确诊时间
                    modifDiagnoseTime();
                    break;
                case R.id.rl_medical_record_time: // 首次就诊时间
                    modifmedicalRecordTime();
                    break;
                case R.id.rl_modify_pwd:
                    // Stops here with a toast while the password check has not reported a
                    // password, so the change-password screen opens only for accounts that have
                    // one.
                    if (!is_set_pwd) {
                        CommonUtils.showToast(PersonalActivity.this, "当前账号未设置密码");
                        return;
                    }
                    jump(ModifyPwdActivity.class);
                    break;
                case R.id.payment_way:
                    // Opened without a request code, so this screen gets no result; the payment
                    // label is refreshed by getData when onResume runs on return.
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("type", type);
                    jump(ModifyPaymentActivity.class, bundle1, false);
                    break;
            }
        }
    };


    /**
     * Maps the server flag to a boolean, where only 1 counts as set; the error branch leaves the
     * flag as it was.
     */
    JsonCallBack<CheckPwdSet> setMobileCallback = new JsonCallBack<CheckPwdSet>(CheckPwdSet.class) {
        @Override
        public void onCallBackSuccess(CheckPwdSet bean) {
            is_set_pwd = bean.getIs_set_password() == 1;
        }

        @Override
        public void onCallBackError(String msg) {
        }
    };

    /**
     * Fetches the profile and overwrites every label from it. Because it runs from onResume, it
     * also runs after each edit screen returns, after onActivityResult has set the label locally.
     */
    private void getData() {
        HttpManager.getUserInfo(UserUtils.getUserUid(), UserUtils.getUserToken(), new JsonCallBack<UserInfo>(UserInfo.class) {
            @Override
            public void onCallBackSuccess(UserInfo bean) {
                // Returns early when checkrealName rejects the id number and real name, leaving
                // every label and index field as it was.
                if (!checkrealName(bean.getIdcard(), bean.getRealname()))
                    return;
                VerificationUtil.setViewValue(tvName, bean.getRealname());
                VerificationUtil.setViewValue(tvAge, bean.getBirthday());
                VerificationUtil.setViewValue(tvSex, bean.getStringSex());
                VerificationUtil.setViewValue(tvOccupation, bean.getOccupation());
                // Takes the payment type only when the profile carries a method object.
                if (VerificationUtil.noEmpty(bean.getMethod())) {
                    type = bean.getMethod().getMoney_type();
                }
                if (VerificationUtil.validator(bean.getResidence())) {
                    String area_pro = "";
                    String city = "";
                    // Residence is "province" or "province,city". For example, "11,1101" sets the
                    // province id to "11" and the city id to "1101", and a single part sets only
                    // the province. With more than two parts neither id is updated.
                    String[] areas = bean.getResidence().split(",");
                    if (areas.length == 1) {
                        area_pro_index = areas[0];
                    } else if (areas.length == 2) {
                        area_pro_index = areas[0];
                        area_city_index = areas[1];
                    }
                    // Holds the position of the last province whose id matches; it stays 0 when
                    // none matches, so the city search then runs through the first province's
                    // cities.
                    int index = 0;
                    for (int i = 0; i < areaBean.getData().size(); i++) {
                        if (area_pro_index.equals(areaBean.getData().get(i).getId())) {
                            area_pro = areaBean.getData().get(i).getRegion_name();
                            index = i;
                        }
                    }
                    for (int i = 0; i < areaBean.getData().get(index).getCity().size(); i++) {
                        if (area_city_index.equals(areaBean.getData().get(index).getCity().get(i).getId())) {
                            city = areaBean.getData().get(index).getCity().get(i).getRegion_name();
                        }
                    }


                    // Shows "province,city" when a city name was found and the province name alone
                    // otherwise.
                    VerificationUtil.setViewValue(tvCity, !TextUtils.isEmpty(city) ? area_pro + "," + city : area_pro);
                } else {
                    VerificationUtil.setViewValue(tvCity, "");
                }
                // Culture is parsed as an integer: -1 shows the placeholder and any other value
                // indexes wenhuadata directly. The raw string is stored for the edit screen.
                int _index = Integer.parseInt(bean.getCulture());
                VerificationUtil.setViewValue(tvEducation, _index == -1 ? "暂无" : wenhuadata[_index]);
                education_index = bean.getCulture();

                // The allergy, history and treatment fields follow the same rule as culture, each
                // with its own label table.
                int _index0 = Integer.parseInt(bean.getAllergy());
                VerificationUtil.setViewValue(tvAllergy, _index0 == -1 ? "暂无" : allergy[_index0]);
                allergy_index = bean.getAllergy();

                int _index1 = Integer.parseInt(bean.getHistory());
                VerificationUtil.setViewValue(tvMedicalhistory, _index1 == -1 ? "暂无" : typedata[_index1]);
                history_index = bean.getHistory();

                int _index2 = Integer.parseInt(bean.getTreat());
                VerificationUtil.setViewValue(tvMoney, _index2 == -1 ? "暂无" : moneydata[_index2]);
                money_index = bean.getTreat();

                // The date is parsed and formatted again through DateUtils for display, and the
                // placeholder is shown when StrToDate returns null.
                Date mDate = DateUtils.StrToDate(bean.getDiagnose_time());
                if (mDate != null) {
                    VerificationUtil.setViewValue(tvDiagnoseTime, DateUtils.DateToStr(mDate));
                } else
                    VerificationUtil.setViewValue(tvDiagnoseTime, "暂无");

                Date mDate1 = DateUtils.StrToDate(bean.getMedical_record_time());
                if (mDate1 != null) {
                    VerificationUtil.setViewValue(tvMedicalRecordTime, DateUtils.DateToStr(mDate1));
                } else
                    VerificationUtil.setViewValue(tvMedicalRecordTime, "暂无");
                VerificationUtil.setViewValue(tvPhone, bean.getMobile());

                // With no method object the label shows the placeholder. Money type 1 and 2 each
                // set their own label, and any other type leaves the label's previous text in
                // place.
                if (!VerificationUtil.noEmpty(bean.getMethod())) {
                    tv_pay.setText("暂无");
                } else {
                    if (bean.getMethod().getMoney_type() == 1) {
                        tv_pay.setText("支付宝");
                    } else if (bean.getMethod().getMoney_type() == 2) {
                        tv_pay.setText("微信");
                    }
                }
            }

            @Override
            public void onCallBackError(String error) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), error);
            }
        });
    }

    /**
     * 准备就绪后，可以跳转到此方法，开启多图选择器
     *
     * @param code   回调码
     * @param option option=1表示单选, option不等于1表示多选
     */
    private void jumpToSelector(int code, int option) {
        // Counts outside 1 to 9 are ignored and nothing opens.
        if (option < 1 || option > 9) {
            return;
        }
        Bundle bundle = new Bundle();
        // Asks the selector to offer the camera as well as the gallery.
        bundle.putBoolean("show_camera", true);
        bundle.putInt("max_select_count", option);
        // 选择模式：0为单选，1为多选
        bundle.putInt("select_count_mode", option == 1 ? MultiImageSelectorActivity.MODE_SINGLE : MultiImageSelectorActivity.MODE_MULTI);
        jump(MultiImageSelectorActivity.class, bundle, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked: each branch acts only on whether data is present, so a
        // cancelled screen that returns no Intent changes nothing.
        switch (requestCode) {
            // Matches the request code passed to jumpToSelector from the head row.
            case RequestAndResultCode.REQUEST_CODE_IMAGE://图像选择返回
                // Creates the dialog again if it was cleared, since upload dismisses it in every
                // callback.
                if (dialog == null)
                    dialog = new ProgressDialog(this);
                if (data != null) {
                    dialog.show();
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    // Takes only the first selected path, because the selector was opened for one
                    // image.
                    fileHeadPath = list.get(0);
                    // Shows the local file at once so the new avatar appears before the upload
                    // finishes.
                    Glide.with(this).load(fileHeadPath).into(imgHead);
                    upload(fileHeadPath);
                }
                break;
            case RequestAndResultCode.REQUEST_CODE_SEX:
                if (data != null)
                    tvSex.setText(data.getStringExtra("sex"));
                break;
            case RequestAndResultCode.REQUEST_CODE_NAME:
                if (data != null)
                    tvName.setText(data.getStringExtra("name"));
                break;
            // Birthday is edited through a date picker, so only a screen launched with
            // REQUEST_CODE_AGE elsewhere would reach this branch; it reads the "name" extra.
            case RequestAndResultCode.REQUEST_CODE_AGE:
                if (data != null)
                    tvAge.setText(data.getStringExtra("name"));
                break;
            case RequestAndResultCode.REQUEST_CODE_JOB:
                if (data != null)
                    tvOccupation.setText(data.getStringExtra("name"));
                break;
            case RequestAndResultCode.REQUEST_CODE_CULTURAL: // 文化
                if (data != null) {
                    // The edit screen returns the chosen position as a string under "name", or -1
                    // when nothing was ever chosen. It both picks the label and is stored as the new
                    // index.
                    int _index = Integer.parseInt(data.getStringExtra("name"));
                    tvEducation.setText(_index == -1 ? "暂无" : wenhuadata[_index]);
                    education_index = data.getStringExtra("name");
                }
                break;
            case RequestAndResultCode.REQUEST_CODE_MEDICINE:
                if (data != null) {
                    // Same rule as education: the returned string picks the label from allergy and
                    // is stored as the new allergy index.
                    int _index = Integer.parseInt(data.getStringExtra("name"));
                    tvAllergy.setText(_index == -1 ? "暂无" : allergy[_index]);
                    allergy_index = data.getStringExtra("name");
                }
                break;
            case RequestAndResultCode.REQUEST_CODE_HISTORY:
                if (data != null) {
                    // Picks the label from typedata and stores the string as the new history
                    // index.
                    int _index = Integer.parseInt(data.getStringExtra("name"));
                    tvMedicalhistory.setText(_index == -1 ? "暂无" : typedata[_index]);
                    history_index = data.getStringExtra("name");
                }
                break;
            case RequestAndResultCode.REQUEST_CODE_CUTE:
                if (data != null) {
                    // Picks the label from moneydata and stores the string as the new treatment
                    // index.
                    int _index = Integer.parseInt(data.getStringExtra("name"));
                    tvMoney.setText(_index == -1 ? "暂无" : moneydata[_index]);
                    money_index = data.getStringExtra("name");
                }
                break;
            case RequestAndResultCode.REQUEST_CODE_PRO:
                if (data != null) {
                    // The area screen returns the province id, the province's list position as a
                    // string under "pos", and the city id. The ids are kept so the next tap
                    // preselects them.
                    area_pro_index = data.getStringExtra("pro_index");
                    String pos = data.getStringExtra("pos");
                    area_city_index = data.getStringExtra("city_index");
                    String area_pro = "";
                    String city = "";
                    // The province name is found by matching the id, with the last match winning.
                    for (int i = 0; i < areaBean.getData().size(); i++) {
                        if (area_pro_index.equals(areaBean.getData().get(i).getId())) {
                            area_pro = areaBean.getData().get(i).getRegion_name();
                        }
                    }
                    // The city is looked up inside the province at position pos rather than the
                    // one found by id, so pos must be a valid list index.
                    for (int i = 0; i < areaBean.getData().get(Integer.parseInt(pos)).getCity().size(); i++) {
                        if (area_city_index.equals(areaBean.getData().get(Integer.parseInt(pos)).getCity().get(i).getId())) {
                            city = areaBean.getData().get(Integer.parseInt(pos)).getCity().get(i).getRegion_name();
                        }
                    }

                    // Uses the same name-joining rule as getData.
                    VerificationUtil.setViewValue(tvCity, !TextUtils.isEmpty(city) ? area_pro + "," + city : area_pro);
                }
                break;
        }
        // Passed to the base class after local handling so it can also see every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 上传头像
    private void upload(String path) {
        File file = new File(path);
        HttpManager.uploadImage(UserUtils.getUserUid(), UserUtils.getUserToken(), file, new JsonCallBack<ImageListBean>(ImageListBean.class) {
            @Override
            public void onCallBackSuccess(ImageListBean bean) {
                // Broadcasts the first returned URL under "name" before the profile update, so
                // listeners hear of it even if the update fails.
                Intent intent = new Intent("com.example.mybroadcast.MY_BROADCAST");
                intent.putExtra("name", bean.getUrl().get(0));
                localBroadcastManager.sendBroadcast(intent);
                // Only the image argument carries a value; every other profile field is sent as an
                // empty string.
                HttpManager.setUser(UserUtils.getUserUid(), UserUtils.getUserToken(), bean.getUrl().get(0), "", "", "", "", "", "", "", "", "", new JsonCallBack<ResponeBean>(ResponeBean.class) {
                    @Override
                    public void onCallBackSuccess(ResponeBean bean) {
                        // The progress dialog shown when the image was picked is dismissed here or
                        // in either error callback.
                        dialog.dismiss();
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), "上传成功！");
                        // Refreshes the cached user info only after the profile update succeeds.
                        UserUtils.refshUserInfo();
                    }

                    @Override
                    public void onCallBackError(String message) {
                        dialog.dismiss();
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
                    }
                });
            }

            @Override
            public void onCallBackError(String message) {
                dialog.dismiss();
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
            }
        });
    }

    /**
     * getData runs on every resume, so returning from any edit screen reloads the whole profile
     * from the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Limits the picker from 1 January 1970 to today. The Calendar month is CalendarUtil's month
     * minus one, because Calendar months start at zero.
     */
    private void modifDiagnoseTime() {
        if (modifDiagnoseTimepvTime == null) {
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            startDate.set(1970, 0, 1);
            endDate.set(CalendarUtil.getYear(), CalendarUtil.getMonth() - 1, CalendarUtil.getCurrentDayOfMonth());
            modifDiagnoseTimepvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The chosen date is formatted by DateUtils and posted; on success getData
                    // reloads the profile so the label shows the stored value.
                    HttpManager.setUserDiagnoseTime(UserUtils.getUserUid(), UserUtils.getUserToken(), DateUtils.DateToStr(date), new JsonCallBack<ResponeBean>(ResponeBean.class) {
                        @Override
                        public void onCallBackSuccess(ResponeBean bean) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "提交成功");
                            getData();
                        }

                        @Override
                        public void onCallBackError(String message) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
                        }
                    });
                }
            }).setRangDate(startDate, endDate).build();
        }
        modifDiagnoseTimepvTime.show();
    }


    /**
     * Same picker setup as the diagnosis date, but it posts through setUserZhiliaoTime, whose
     * result fills the first visit date row.
     */
    private void modifmedicalRecordTime() {
        if (modifZhiliaoTimepvTime == null) {
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            startDate.set(1970, 0, 1);
            endDate.set(CalendarUtil.getYear(), CalendarUtil.getMonth() - 1, CalendarUtil.getCurrentDayOfMonth());
            modifZhiliaoTimepvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // A failed post only shows a toast, and the label keeps its old value because
                    // getData is not called.
                    HttpManager.setUserZhiliaoTime(UserUtils.getUserUid(), UserUtils.getUserToken(), DateUtils.DateToStr(date), new JsonCallBack<ResponeBean>(ResponeBean.class) {
                        @Override
                        public void onCallBackSuccess(ResponeBean bean) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "提交成功");
                            getData();
                        }

                        @Override
                        public void onCallBackError(String message) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
                        }
                    });
                }
            }).setRangDate(startDate, endDate).build();
        }
        modifZhiliaoTimepvTime.show();
    }

    /**
     * Birthday uses the same 1970 to today range. The picked date is posted, and the age row is
     * refreshed by getData rather than set locally.
     */
    private void modifUserBirthday() {

        if (modifUserbirthdayTPV == null) {
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            startDate.set(1970, 0, 1);
            endDate.set(CalendarUtil.getYear(), CalendarUtil.getMonth() - 1, CalendarUtil.getCurrentDayOfMonth());
            modifUserbirthdayTPV = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // On success the toast is followed by getData, which shows the birthday
                    // exactly as the server returns it.
                    HttpManager.setUserbirthday(UserUtils.getUserUid(), UserUtils.getUserToken(), DateUtils.DateToStr(date), new JsonCallBack<ResponeBean>(ResponeBean.class) {
                        @Override
                        public void onCallBackSuccess(ResponeBean bean) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "提交成功");
                            getData();
                        }

                        @Override
                        public void onCallBackError(String message) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
                        }
                    });
                }
            }).setRangDate(startDate, endDate).build();
        }
        // Reuses the picker built on the first tap, so later taps keep the range fixed when it was
        // first built.
        modifUserbirthdayTPV.show();
    }
}
