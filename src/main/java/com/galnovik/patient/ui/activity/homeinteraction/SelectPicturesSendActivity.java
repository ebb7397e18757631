/*
 * Screen where the user writes text and attaches pictures, then sends it as a circle post, a paid
 * question to a doctor, or a phone-consultation order, depending on the mode read from the intent
 * extras. initData relies on the views that initView assigns, so initView must run first. For
 * question and call modes, initData also starts a price request. Its callbacks fill in the price
 * labels or show the empty overlay. The single picsDatas list is shared by the adapter, the
 * picture selector result and the delete handler. The send button passes the text to
 * submitoperate, which picks one HttpManager call by mode, and all three calls report to
 * jsonCallBack.
 */
package com.galnovik.patient.ui.activity.homeinteraction;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.engine.adapter.home.SelectPictureAdapter;
import com.galnovik.patient.patientlibrary.Itemdecoration.CustomGrildeLayoutManager;
import com.galnovik.patient.patientlibrary.Itemdecoration.GridSpacingItemDecoration;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.StartAcConstant;
import com.galnovik.patient.patientlibrary.httpbean.CallPriceBean;
import com.galnovik.patient.patientlibrary.httpbean.QuizPriceBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.base.ToolBarActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.base.Request;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class SelectPicturesSendActivity extends ToolBarActivity {
    private EditText mEt_acselect_pic_appeartitle;
    private LinearLayout mLl_acselect_pic_quiztitle;
    private TextView mTv_acselect_pic_quiz_price_one;
    private TextView mTv_acselect_pic_quiz_price_two;
    private TextView mTv_acselect_pic_quiz_price_tips;
    private EditText mEt_acselect_pic_contant_input;
    private TextView mEt_acselect_pic_contant_number;
    private CheckBox mCb_acselect_pic_quiz_anonymous;
    private RecyclerView mRcv_acselect_pic_selectedlist;
    private Button mBtn_acselect_pic_send;
    private RelativeLayout rl_load_empty;
    private TextView tv_load_empty_tips;
    private SelectPictureAdapter selectPictureAdapter;
    /**
     * Mode read from the extras and compared against StartAcConstant.APPEAR, QUIZ and CALL; it
     * drives view visibility, which price is fetched, which request is sent and which success
     * toast appears.
     */
    private int stateKey;
    /**
     * Paths of the attached pictures in display order; the same list object is passed to the
     * adapter each time it changes.
     */
    private ArrayList<String> picsDatas;
    /**
     * Circle id, sent only with an APPEAR post.
     */
    private String circleid;
    /**
     * Name from the extras, used only in the CALL success toast.
     */
    private String circleName;
    private String did;//选择的医生的id

    @Override
    protected void initView() {
        mEt_acselect_pic_appeartitle = (EditText) findView(R.id.et_acselect_pic_appeartitle);
        mLl_acselect_pic_quiztitle = (LinearLayout) findView(R.id.ll_acselect_pic_quiztitle);
        mTv_acselect_pic_quiz_price_one = (TextView) findView(R.id.tv_acselect_pic_quiz_price_one);
        mTv_acselect_pic_quiz_price_two = (TextView) findView(R.id.tv_acselect_pic_quiz_price_two);
        mTv_acselect_pic_quiz_price_tips = (TextView) findView(R.id.tv_acselect_pic_quiz_price_tips);
        mEt_acselect_pic_contant_input = (EditText) findView(R.id.et_acselect_pic_contant_input);
        mEt_acselect_pic_contant_number = (TextView) findView(R.id.et_acselect_pic_contant_number);
        mCb_acselect_pic_quiz_anonymous = (CheckBox) findView(R.id.cb_acselect_pic_quiz_anonymous);
        mRcv_acselect_pic_selectedlist = (RecyclerView) findView(R.id.rcv_acselect_pic_selectedlist);
        mBtn_acselect_pic_send = (Button) findView(R.id.btn_acselect_pic_send);

        // Three-column grid; the decoration receives the same column count of 3 so spacing lines
        // up with the layout.
        mRcv_acselect_pic_selectedlist.setLayoutManager(new CustomGrildeLayoutManager(this, 3));
        mRcv_acselect_pic_selectedlist.addItemDecoration(new GridSpacingItemDecoration(3, 10, false));
        selectPictureAdapter = new SelectPictureAdapter(this);
        selectPictureAdapter.bindToRecyclerView(mRcv_acselect_pic_selectedlist);
        rl_load_empty = (RelativeLayout) findView(R.id.rl_load_empty);
        // The empty overlay starts hidden and is shown only when a price request fails.
        rl_load_empty.setVisibility(View.GONE);
        ImageView iv_load_empty_icon = (ImageView) findView(R.id.iv_load_empty_icon);
        iv_load_empty_icon.setImageResource(R.mipmap.img_load_empty);
        tv_load_empty_tips = (TextView) findView(R.id.tv_load_empty_tips);
    }

    @Override
    protected void initListener() {
        selectPictureAdapter.setOnItemChildClickListener(ondeletePicClick);
        selectPictureAdapter.setOnItemClickListener(onPicsItemClickListener);
        // The send button and both price labels all route to onClick below, which switches on the
        // view id.
        mBtn_acselect_pic_send.setOnClickListener(this);
        mTv_acselect_pic_quiz_price_one.setOnClickListener(this);
        mTv_acselect_pic_quiz_price_two.setOnClickListener(this);
        mEt_acselect_pic_contant_input.addTextChangedListener(textWatcher);
    }


    /**
     * Only afterTextChanged does work; the other two callbacks are required by the interface and
     * left empty.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String string = mEt_acselect_pic_contant_input.getText().toString();
            // Shows the current length against 500; for example, 12 typed characters display as
            // "12/500". The counter only reports the length and does not trim the text.
            mEt_acselect_pic_contant_number.setText(string.length() + "/500");
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_pictures_send;
    }

    @Override
    protected void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent. Without a bundle, none of this setup
            // runs and the mode stays at its default.
            this.stateKey = bundle.getInt("START_SELECTPICTAC_STATEKEY");
            this.circleid = bundle.getString("START_SELECTPICTAC_CRICID");  // 圈子id
            this.circleName = bundle.getString("START_SELECTPICTAC_NAME");  // 名称
            this.did = bundle.getString("START_SELECTPICTAC_DID");  // 医生id
            // APPEAR gives "发表", QUIZ gives "提问", and any other value falls through to "电话".
            setTitle(stateKey == StartAcConstant.APPEAR ? "发表" : (stateKey == StartAcConstant.QUIZ ? "提问" : "电话"));
            mEt_acselect_pic_appeartitle.setVisibility(stateKey == StartAcConstant.APPEAR ? View.VISIBLE : View.GONE);//发表时才显示标题栏
            mEt_acselect_pic_contant_input.setHint(stateKey == StartAcConstant.APPEAR ? "这一刻您想说的..." : "请输入您想问的问题");//发表时的输入提示不同
            mLl_acselect_pic_quiztitle.setVisibility(stateKey == StartAcConstant.QUIZ ? View.VISIBLE : View.GONE);//提问时才显示价格
            mCb_acselect_pic_quiz_anonymous.setVisibility(stateKey == StartAcConstant.QUIZ ? View.VISIBLE : View.GONE);//只有提问的时候才有匿名
            mBtn_acselect_pic_send.setText(stateKey == StartAcConstant.APPEAR ? "发表" : "提交");// 按钮显示不同的文字
            // Only QUIZ and CALL fetch a price; APPEAR sends no request here.
            if (stateKey == StartAcConstant.QUIZ) { // 提问 需要动态显示价格
                getQuizPrice();
            } else if (stateKey == StartAcConstant.CALL) { //电话咨询
                getCallPrice();
            }
        }
        // The list is created whether or not extras were present, so the adapter and later add or
        // remove calls always have a non-null list.
        picsDatas = new ArrayList<>();
        selectPictureAdapter.setNewData(picsDatas);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_acselect_pic_send:
                String trim = mEt_acselect_pic_contant_input.getText().toString();
                // Only an empty string is rejected; text made only of spaces still passes, because
                // it is not trimmed despite the variable name.
                if (TextUtils.isEmpty(trim)) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入内容后继续");
                    return;
                }
                submitoperate(trim);
                break;
            case R.id.tv_acselect_pic_quiz_price_one: // 公开
                // The two price labels act as a two-way toggle through setSelected. submitoperate
                // reads only the first label's selected state, so whatever is picked here decides
                // the "1" or "2" value sent.
                mTv_acselect_pic_quiz_price_one.setSelected(true);
                mTv_acselect_pic_quiz_price_two.setSelected(false);
                mTv_acselect_pic_quiz_price_tips.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_acselect_pic_quiz_price_two: // 私问
                mTv_acselect_pic_quiz_price_one.setSelected(false);
                mTv_acselect_pic_quiz_price_two.setSelected(true);
                mTv_acselect_pic_quiz_price_tips.setVisibility(View.GONE);
                break;
        }
    }

    BaseQuickAdapter.OnItemChildClickListener ondeletePicClick = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The position comes from the adapter and indexes picsDatas directly. Passing the same
            // list back to setNewData redraws the grid after the removal.
            picsDatas.remove(position);
            selectPictureAdapter.setNewData(picsDatas);
        }
    };
    BaseQuickAdapter.OnItemClickListener onPicsItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // A click whose position equals the list size is one past the last picture, for
            // example position 3 when three pictures are attached, and opens the selector; clicks
            // on existing pictures do nothing.
            if (picsDatas.size() == position) { // 点击的是最后一个需要去选照片
                startSelectorImg();
            }
        }
    };

    private void startSelectorImg() {
        // Camera and storage permissions are requested together. The selector opens only in the
        // granted callback, and a denial only shows a toast.
        AndPermission.with(this)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        MultiImageSelector.create()
                                .showCamera(true) // 是否显示拍摄图片
                                .count(9 - picsDatas.size())    // 最多选择9张图片
                                .multi()    // 多选模式
                                .start(SelectPicturesSendActivity.this, 8848);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        CommonUtils.showToast(SelectPicturesSendActivity.this, "请授予APP权限后继续使用");
                    }
                })
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择图片的请求码为8848
        if (requestCode == 8848 && resultCode == RESULT_OK) {
            List<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
            // A null or empty selection leaves the current pictures unchanged.
            if (stringArrayListExtra == null || stringArrayListExtra.size() == 0) {
                return; //未选择图片
            }
            // New paths are appended after the existing ones, so earlier picks keep their
            // positions.
            picsDatas.addAll(stringArrayListExtra);
            selectPictureAdapter.setNewData(picsDatas);
        }
    }

    /**
     * 获取提问的价格
     */
    private void getQuizPrice() {
        // The uid, token and doctor id are sent. startLoad and endLoad bracket the request through
        // onStart and onFinish.
        HttpManager.getQuizePrice(UserUtils.getUserUid(), UserUtils.getUserToken(), did, new JsonCallBack<QuizPriceBean>(QuizPriceBean.class) {

            @Override
            public void onStart(Request<QuizPriceBean, ? extends Request> request) {
                super.onStart(request);
                startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                endLoad();
            }

            @Override
            public void onCallBackSuccess(QuizPriceBean response) {
                QuizPriceBean.DataBean data = response.getData();
                String open = data.getOpen();
                String hide = data.getHide();
                String openText = "公开 (" + open + "元)";
                String hideText = "私问 (" + hide + "元)";
                // Each label gets the full text plus its bracketed price part as the search
                // string, together with the size 30, so the helper can style that part.
                CommonUtils.setTextViewText(mTv_acselect_pic_quiz_price_one, CommonUtils.matcherSearchTextSizeFrist(30, openText, "(" + data.getOpen() + "元)"));
                CommonUtils.setTextViewText(mTv_acselect_pic_quiz_price_two, CommonUtils.matcherSearchTextSizeFrist(30, hideText, "(" + data.getHide() + "元)"));
                // Selects the public option by default. If this request fails, neither label is
                // selected, so a later submit sends "2" for the open/private choice.
                mTv_acselect_pic_quiz_price_one.setSelected(true);//默认为选中公开提问
                rl_load_empty.setVisibility(View.GONE);
            }

            @Override
            public void onCallBackError(String errorMsg) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorMsg);
                // Shows the overlay with a tip that the doctor has set no price; the rest of the
                // screen stays as initData configured it.
                rl_load_empty.setVisibility(View.VISIBLE);
                tv_load_empty_tips.setText("医生未设置价格,暂时无法提问");
            }
        });
    }

    /**
     * 获取电话咨询的价格
     */
    private void getCallPrice() {
        HttpManager.getCallOrderPrice(UserUtils.getUserUid(), UserUtils.getUserToken(), did, new JsonCallBack<CallPriceBean>(CallPriceBean.class) {
            @Override
            public void onStart(Request<CallPriceBean, ? extends Request> request) {
                super.onStart(request);
                startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                endLoad();
            }

            @Override
            public void onCallBackSuccess(CallPriceBean response) {
                // For call mode the price goes onto the send button itself, for example "提交
                // (50元/次)" for a price of 50, rather than onto the price labels, which stay hidden
                // in this mode.
                CommonUtils.setTextViewText(mBtn_acselect_pic_send, "提交" + "  (" + response.getData().getPrice() + "元/次)");
                rl_load_empty.setVisibility(View.GONE);
            }

            @Override
            public void onCallBackError(String errorMsg) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorMsg);
                rl_load_empty.setVisibility(View.VISIBLE);
                tv_load_empty_tips.setText("医生未设置价格,暂时无法发起电话");
            }
        });

    }

    private void submitoperate(String text) {
        List<File> files = new ArrayList<>();
        // Each path becomes a File in list order; the files are only constructed here and not
        // checked for existence.
        for (String path : picsDatas) {
            files.add(new File(path));
        }
        switch (stateKey) {
            case StartAcConstant.APPEAR: // 发表文章
                String s = mEt_acselect_pic_appeartitle.getText().toString();
                // The title text goes as the second content argument and may be empty, since only
                // the body text is validated in onClick.
                HttpManager.post(UserUtils.getUserUid(), UserUtils.getUserToken(), circleid, s, text, files, jsonCallBack);
                break;
            case StartAcConstant.QUIZ: //提问
                // Question submissions send "1" when the first (public) label is selected, else
                // "2", and "1" when the anonymous box is checked, else "2".
                HttpManager.submitQuiz(UserUtils.getUserUid(), UserUtils.getUserToken(), did
                        , mTv_acselect_pic_quiz_price_one.isSelected() ? "1" : "2",
                        text,
                        mCb_acselect_pic_quiz_anonymous.isChecked() ? "1" : "2",
                        files, jsonCallBack);
                break;
            case StartAcConstant.CALL: //电话提交
                HttpManager.submitCallOrder(UserUtils.getUserUid(), UserUtils.getUserToken(), did, text, files, jsonCallBack);
                // No branch matches other stateKey values, so nothing is sent in that case.
                break;
        }
    }

    /**
     * Shared by all three submit calls. On success it shows a toast and closes the screen. On
     * error it only shows the message, so the text and pictures stay for another attempt.
     */
    JsonCallBack<ResponeBean> jsonCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(ResponeBean response) {
            if (StartAcConstant.CALL == stateKey) {
                // Call orders show a fixed message built from circleName instead of the server's
                // info text.
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), circleName + "教授将会在24小时内与您联系，请留意171开头的来电" + "\n");
            } else {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), response.getInfo());
            }
            finish();
        }

        @Override
        public void onCallBackError(String errorMsg) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorMsg);
        }
    };
}
