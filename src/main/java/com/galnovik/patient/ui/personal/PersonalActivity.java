/*
 * Shows the signed-in patient's profile, lets the user open an editor screen for several fields,
 * and uploads a newly picked avatar. getData fetches the profile and fills each row, turning
 * stored numeric indexes into labels through the local arrays and the area data read from assets.
 * onViewClicked launches editors with request codes, and onActivityResult matches each code to
 * update the row and the kept index. The index fields and type carry state between those three
 * methods, and onResume runs getData again each time the screen returns.
 */
package com.galnovik.patient.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.util.ConvertUtils;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.ui.img.MultiImageSelectorActivity;
import com.galnovik.bttenlibrary.util.DateUtils;
import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.bttenlibrary.view.RoundImageView;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.AreaBean;
import com.galnovik.patient.bean.ImageListBean;
import com.galnovik.patient.bean.UserInfo;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;

public class PersonalActivity extends AppNavigationActivity {

    @BindView(R.id.img_head)
    RoundImageView imgHead;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_user_more)
    ImageView imgUserMore;
    @BindView(R.id.rl_user)
    RelativeLayout rlUser;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.img_age_more)
    ImageView imgAgeMore;
    @BindView(R.id.rl_age)
    RelativeLayout rlAge;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.img_sex_more)
    ImageView imgSexMore;
    @BindView(R.id.rl_sex)
    RelativeLayout rlSex;
    @BindView(R.id.tv_occupation)
    TextView tvOccupation;
    @BindView(R.id.img_occupation_more)
    ImageView imgOccupationMore;
    @BindView(R.id.rl_occupation)
    RelativeLayout rlOccupation;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.img_city_more)
    ImageView imgCityMore;
    @BindView(R.id.rl_city)
    RelativeLayout rlCity;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.img_education_more)
    ImageView imgEducationMore;
    @BindView(R.id.rl_education)
    RelativeLayout rlEducation;
    @BindView(R.id.tv_allergy)
    TextView tvAllergy;
    @BindView(R.id.img_allergy_more)
    ImageView imgAllergyMore;
    @BindView(R.id.rl_allergy)
    RelativeLayout rlAllergy;
    @BindView(R.id.tv_medicalhistory)
    TextView tvMedicalhistory;
    @BindView(R.id.img_medicalhistory_more)
    ImageView imgMedicalhistoryMore;
    @BindView(R.id.rl_medicalhistory)
    RelativeLayout rlMedicalhistory;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.img_money_more)
    ImageView imgMoneyMore;
    @BindView(R.id.rl_money)
    RelativeLayout rlMoney;
    @BindView(R.id.tv_diagnose_time)
    TextView tvDiagnoseTime;
    @BindView(R.id.img_diagnose_time_more)
    ImageView imgDiagnoseTimeMore;
    @BindView(R.id.rl_diagnose_time)
    RelativeLayout rlDiagnoseTime;
    @BindView(R.id.tv_medical_record_time)
    TextView tvMedicalRecordTime;
    @BindView(R.id.img_medical_record_time_more)
    ImageView imgMedicalRecordTimeMore;
    @BindView(R.id.rl_medical_record_time)
    RelativeLayout rlMedicalRecordTime;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.img_phone_more)
    ImageView imgPhoneMore;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.rl_modify_pwd)
    RelativeLayout rlModifyPwd;
    @BindView(R.id.payment_way)
    RelativeLayout payment_way;
    /**
     * Progress dialog shown while an avatar uploads. Each failure path of upload dismisses it, and
     * so does the final success.
     */
    private ProgressDialog dialog;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Path of the last picked avatar file, set in onActivityResult and handed to upload.
     */
    private String fileHeadPath;
    /**
     * Label arrays indexed by the numeric strings the server stores. For example, history "1"
     * shows the second entry of typedata.
     */
    private String[] allergy = {"有","无"};
    private String[] typedata = {"乙肝","丙肝","糖尿病","高血压","甲状腺疾病","心脏病","其他肿瘤性疾病","无"};
    private String[] wenhuadata = {"小学","初中","高中","大学"};
    private String[] moneydata = {"自费","医保","新农合","商业保险"};
    /**
     * Raw index strings from the server or from editors. The education, allergy and money indexes
     * are passed back to their editors, and the two area ids go to the area picker.
     */
    private String education_index = "";
    private String allergy_index = "";
    private String history_index = "";
    private String money_index = "";
    private String area_pro_index = "";
    private String area_city_index = "";
    /**
     * Province and city tree parsed from the area.json asset, used to turn residence ids into
     * names.
     */
    AreaBean areaBean;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    /**
     * Payment type handed to the payment row's screen. It stays 2 until the profile reports a
     * method.
     */
    private int type = 2;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        dialog = new ProgressDialog(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Loads the avatar from the server path saved under "img", and shows the default image
        // while loading or on error.
        Glide.with(this).load("https://www.patient-app.example/" + SharePreferenceUtils.getValueByString("img"))
                .placeholder(R.mipmap.patient_defalut).error(R.mipmap.patient_defalut)
                .into(imgHead);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        setTitle("个人资料");
        getData();
        // The getData callback reads areaBean, which is only assigned by these lines after the
        // request has been started.
        Gson gson = new Gson();
        String jsonstr = readText(this,"area.json");
        areaBean = gson.fromJson(jsonstr,AreaBean.class);
    }

    /**
     * Returns the asset's text, or an empty string when opening or reading fails.
     */
    public static String readText(Context context, String assetPath) {
        String s = "";
        try {
            s = ConvertUtils.toString(context.getAssets().open(assetPath));
        } catch (Exception ignored) {
        }
        return s;
    }


    /**
     * Maps an index string to its label. Null, empty and "-1" give "", while "2" gives arr[2]. A
     * non-numeric or out-of-range value throws.
     */
    private static String pick(String[] arr, String index) {
        if (index == null || index.isEmpty() || "-1".equals(index)) {
            return "";
        }
        return arr[Integer.parseInt(index)];
    }

    private void getData() {

        // Fills each row from the response and records the raw indexes that onViewClicked later
        // passes to editors.
        HttpManager.getUserInfo(new CallBackDatas<UserInfo>() {
            @Override
            public void onSuccess(ResponseBase t) {
                UserInfo userInfo = (UserInfo) t;
                VerificationUtil.setViewValue(tvName,userInfo.getRealname());
                VerificationUtil.setViewValue(tvAge,userInfo.getAge());
                VerificationUtil.setViewValue(tvSex,userInfo.getStringSex());
                VerificationUtil.setViewValue(tvOccupation,userInfo.getOccupation());
                if(VerificationUtil.noEmpty(userInfo.getMethod())){
                    // Keeps the server's payment type so the payment row passes it on instead of
                    // the default 2.
                    type = userInfo.getMethod().getMoney_type();
                }
                String areaname = "";
                String cityname = "";
                if(VerificationUtil.validator(userInfo.getResidence())){
                    // Residence has the form "provinceId,cityId". A value without a comma makes
                    // area[1] throw.
                    String[] area = userInfo.getResidence().split(",");
                    area_pro_index = area[0];
                    area_city_index = area[1];
                    // Stays 0 when no province id matches, so the city search then runs in the
                    // first province. If province ids repeat, the last match wins.
                    int area_id=0;
                    for(int i = 0;i < areaBean.getData().size();i++){
                        if(area_pro_index.equals(areaBean.getData().get(i).getId())){
                            areaname = areaBean.getData().get(i).getRegion_name();
                            area_id = i;
                        }
                    }
                    for(int j = 0;j < areaBean.getData().get(area_id).getCity().size();j++){
                        if(area_city_index.equals(areaBean.getData().get(area_id).getCity().get(j).getId())){
                            cityname = areaBean.getData().get(area_id).getCity().get(j).getRegion_name();
                        }
                    }
                    // With residence "5,12" this shows the name of province id 5, a comma, then
                    // the name of city id 12 within it. An unmatched id leaves its half empty.
                    VerificationUtil.setViewValue(tvCity,areaname + "," + cityname);
                }else{
                    VerificationUtil.setViewValue(tvCity,"");
                }
                // Each label goes through pick, so an unset or "-1" field shows an empty row while
                // the raw value is still stored.
                VerificationUtil.setViewValue(tvEducation,pick(wenhuadata,userInfo.getCulture()));
                education_index = userInfo.getCulture();
                VerificationUtil.setViewValue(tvAllergy,pick(allergy,userInfo.getAllergy()));
                allergy_index = userInfo.getAllergy();
                VerificationUtil.setViewValue(tvMedicalhistory,pick(typedata,userInfo.getHistory()));
                history_index = userInfo.getHistory();
                VerificationUtil.setViewValue(tvMoney,pick(moneydata,userInfo.getTreat()));
                money_index = userInfo.getTreat();
                // Parses the server date string and formats it again through DateUtils into the
                // display form.
                VerificationUtil.setViewValue(tvDiagnoseTime, DateUtils.DateToStr(DateUtils.StrToDate(userInfo.getDiagnose_time())));
                VerificationUtil.setViewValue(tvMedicalRecordTime, DateUtils.DateToStr(DateUtils.StrToDate(userInfo.getMedical_record_time())));
                VerificationUtil.setViewValue(tvPhone, userInfo.getMobile());
                // Type 1 and type 2 each get their own label, and any other type leaves the
                // previous text. No method at all shows the placeholder.
                if (VerificationUtil.noEmpty(userInfo.getMethod())) {
                    if (userInfo.getMethod().getMoney_type() == 1) {
                        tv_pay.setText("支付宝");
                    } else if (userInfo.getMethod().getMoney_type() == 2) {
                        tv_pay.setText("微信");
                    }
                } else {
                    tv_pay.setText("暂无");
                }
            }

            // A failed profile request only shows a toast and leaves the rows as they were.
            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });
    }

    private void jumpToSelector(int requestCode, int count) {
        // Counts outside 1 to 9 are ignored. A count of 1 selects single-select mode 0, and larger
        // counts select multi-select mode 1.
        if (count < 1 || count > 9) {
            return;
        }
        Bundle bundle = new Bundle();
        // 是否显示调用相机拍照
        bundle.putBoolean("show_camera", true);
        // 最大图片选择数量
        bundle.putInt("max_select_count", count);
        // 图片选择模式：单选为 0，多选为 1
        bundle.putInt("select_count_mode", count == 1 ? 0 : 1);
        // The request code comes back to onActivityResult, where case 128 reads the chosen path.
        jump(MultiImageSelectorActivity.class, bundle, requestCode);
    }

    /**
     * The rows for name, age, sex, the two dates and phone are bound here but fall to default and
     * open nothing. Each editor launched with a request code has a matching case in
     * onActivityResult.
     */
    @OnClick({R.id.rl_head, R.id.rl_user, R.id.rl_age, R.id.rl_sex, R.id.rl_occupation, R.id.rl_city, R.id.rl_education, R.id.rl_allergy, R.id.rl_medicalhistory, R.id.rl_money, R.id.rl_diagnose_time, R.id.rl_medical_record_time, R.id.rl_phone, R.id.rl_modify_pwd,R.id.payment_way})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_head:
                jumpToSelector(128, 1);
                break;
            case R.id.rl_occupation:
                Bundle bundlejob = new Bundle();
                // Occupation and history send the text shown, while education, allergy and money
                // send the stored index string.
                bundlejob.putString("name",getTextView(tvOccupation));
                jump(ModifyJobActivity.class,bundlejob, 2312);
                break;
            case R.id.rl_city:
                Bundle bundlecity = new Bundle();
                bundlecity.putString("area_pro_index",area_pro_index);
                bundlecity.putString("area_city_index",area_city_index);
                jump(AreaProActivity.class,bundlecity, 4312);
                break;
            case R.id.rl_education:
                Bundle bundlecuultural = new Bundle();
                bundlecuultural.putString("name",education_index);
                jump(ModifyCulturalActivity.class,bundlecuultural, 2522);
                break;
            case R.id.rl_allergy:
                Bundle bundlemedicine = new Bundle();
                bundlemedicine.putString("name",allergy_index);
                jump(ModifyMedicineActivity.class,bundlemedicine, 2562);
                break;
            case R.id.rl_medicalhistory:
                Bundle bundlehis = new Bundle();
                bundlehis.putString("name",getTextView(tvMedicalhistory));
                jump(ModifyPastActivity.class,bundlehis, 2572);
                break;
            case R.id.rl_money:
                Bundle bundlecute = new Bundle();
                bundlecute.putString("name",money_index);
                jump(ModifyCuteActivity.class,bundlecute, 2582);
                break;
            case R.id.payment_way:
                Bundle bundle1 = new Bundle();
                // Passes the type kept from the profile, or 2 if none was reported.
                bundle1.putInt("type",type);
                jump(ModifyPaymentActivity.class,bundle1,false);
                break;
            case R.id.rl_modify_pwd:
                jump(ModifyPwdActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 128:
                // Recreates the dialog if it was cleared, so the show() call below has an
                // instance.
                if(dialog == null){
                    dialog = new ProgressDialog(this);
                }
                if (data != null) {
                    dialog.show();
                    // Takes only the first selected path, matching the single-select mode
                    // requested for code 128.
                    fileHeadPath = data.getStringArrayListExtra("select_result").get(0);
                    // Shows the local file at once, before the upload finishes.
                    Glide.with(this).load(fileHeadPath).into(imgHead);
                    upload(fileHeadPath);
                }
                break;
            case 4312:
                if (data != null) {
                    area_pro_index = data.getStringExtra("pro_index");
                    String pos = data.getStringExtra("pos");
                    area_city_index = data.getStringExtra("city_index");
                    String areaname = "";
                    for(int i = 0;i < areaBean.getData().size();i++){
                        if(area_pro_index.equals(areaBean.getData().get(i).getId())){
                            areaname = areaBean.getData().get(i).getRegion_name();
                        }
                    }
                    String cityname = "";
                    // Unlike getData, the city search here uses the "pos" extra as the province
                    // list index instead of the matched province id.
                    for(int j = 0;j < areaBean.getData().get(Integer.parseInt(pos)).getCity().size();j++){
                        if(area_city_index.equals(areaBean.getData().get(Integer.parseInt(pos)).getCity().get(j).getId())){
                            cityname = areaBean.getData().get(Integer.parseInt(pos)).getCity().get(j).getRegion_name();
                        }
                    }
                    VerificationUtil.setViewValue(tvCity,areaname + "," + cityname);
                }
                break;
            case 2572:
                if (data != null) {
                    // Each editor returns an index string, which picks the label from the matching
                    // array and is kept in the matching index field. For example, "3" from the
                    // money editor shows moneydata[3].
                    tvMedicalhistory.setText(typedata[Integer.parseInt(data.getStringExtra("name"))]);
                    history_index = data.getStringExtra("name");
                }
                break;
            case 2582:
                if (data != null) {
                    tvMoney.setText(moneydata[Integer.parseInt(data.getStringExtra("name"))]);
                    money_index = data.getStringExtra("name");
                }
                break;
            case 2562:
                if (data != null) {
                    tvAllergy.setText(allergy[Integer.parseInt(data.getStringExtra("name"))]);
                    allergy_index = data.getStringExtra("name");
                }
                break;
            case 2522:
                if (data != null) {
                    tvEducation.setText(wenhuadata[Integer.parseInt(data.getStringExtra("name"))]);
                    education_index = data.getStringExtra("name");
                }
                break;
            // These three codes copy a returned name or sex text straight into their rows.
            case 2112:
                if (data != null) {
                    tvName.setText(data.getStringExtra("name"));
                }
                break;
            case 2212:
                if (data != null) {
                    tvAge.setText(data.getStringExtra("name"));
                }
                break;
            case 2111:
                if (data != null) {
                    tvSex.setText(data.getStringExtra("sex"));
                }
                break;
            case 2312:
                if (data != null) {
                    tvOccupation.setText(data.getStringExtra("name"));
                }
                break;

            default:
                break;
        }
        // The base class receives every result after the local cases have run.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the file. On success it saves the first returned URL under "img", broadcasts that
     * URL under "name" to local receivers, and sends it to setUser with the other profile
     * arguments empty. The dialog shown in onActivityResult is dismissed if either request fails,
     * or when setUser succeeds.
     */
    private void upload(String filepath) {
        String url = "https://www.patient-app.example/patientApi.php/Public/uploadImage";
        final File file = new File(filepath);
        HttpManager.uploadImage(url, file, new CallBackDatas<ImageListBean>() {
            @Override
            public void onSuccess(ResponseBase t) {

                ImageListBean imageListBean = (ImageListBean) t;
                Intent intent = new Intent("com.example.mybroadcast.MY_BROADCAST");
                intent.putExtra("name", imageListBean.getUrl().get(0));
                SharePreferenceUtils.savePreferences("img",imageListBean.getUrl().get(0));
                localBroadcastManager.sendBroadcast(intent);
                HttpManager.setUser(imageListBean.getUrl().get(0), "", "", "", "", "", "", "","","",new CallBackDatas<ResponseBase>() {
                    @Override
                    public void onSuccess(ResponseBase t) {
                        dialog.dismiss();
                        ShowToast.showToast("上传成功！");
                    }

                    @Override
                    public void onFail(String failMsg) {
                        dialog.dismiss();
                        ShowToast.showToast(failMsg);
                    }
                });
            }

            @Override
            public void onFail(String failMsg) {
                dialog.dismiss();
                ShowToast.showToast(failMsg);
            }
        });
    }

    /**
     * Reloads the profile on every resume, overwriting the rows and stored indexes with the
     * server's values.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }
}
