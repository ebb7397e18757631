/*
 * A settings screen that wires each row to an action. The rows clear the app cache and show the
 * new size, or open the feedback, service agreement, about and account-security screens, or log
 * out. Logout is confirmed in a dialog that is built once and reused. Confirming logs out of the
 * EMClient chat session. Whether that succeeds or fails, it then clears the stored user, calls
 * closeAllAc and opens the login flow. initData fills the cache size label, and each clear
 * refreshes it.
 */
package com.galnovik.patient.ui.activity.setup;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.DataCleanUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.ui.activity.login.LoginFlowActivity;
import com.galnovik.patient.ui.activity.seeting.AccountSafeActivity;
import com.galnovik.patient.ui.base.AppNavigationActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 设置页面
 */
public class SetUpActivity extends AppNavigationActivity {

    private RelativeLayout rl_about;
    private RelativeLayout rl_cleanup;
    private TextView cacheNumber;
    private RelativeLayout rl_account_security;
    private TextView tv_quit;
    AlertDialog logoutalertDialog;
    private RelativeLayout rl_suggest;
    private RelativeLayout rl_agreement;//服务协议
    private ProgressDialog pd;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setup;
    }

    @Override
    protected void initView() {
        // Created in initView, before any listener can fire, because the logout confirm handler
        // calls pd.setMessage and pd.show.
        pd = new ProgressDialog(this);
        tv_quit = (TextView) findView(R.id.tv_quit);
        rl_account_security = (RelativeLayout) findView(R.id.rl_account_security);
        rl_about = (RelativeLayout) findView(R.id.rl_about);
        rl_agreement = (RelativeLayout) findView(R.id.rl_agreement);
        rl_suggest = (RelativeLayout) findView(R.id.rl_suggest);
        rl_cleanup = (RelativeLayout) findView(R.id.rl_cleanup);
        cacheNumber = (TextView) findView(R.id.cacheNumber);
    }

    @Override
    protected void initListener() {
        rl_cleanup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared before its size is measured again, so the label shows what
                // is left after the clear.
                DataCleanUtils.clearAllCache(SetUpActivity.this);
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), "清除缓存成功");
                // If measuring throws, the error is only printed and setViewValue is skipped, so
                // the label keeps its previous text.
                try {
                    VerificationUtil.setViewValue(cacheNumber, DataCleanUtils.getTotalCacheSize(SetUpActivity.this), "0B");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rl_suggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(SuggestionActivity.class);
            }
        });
        //服务协议
        rl_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Puts "4" under the "type" key in the extras handed to SingleWebActivity.
                bundle.putString("type", "4");
                jump(SingleWebActivity.class, bundle, false);
            }
        });
        rl_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(AboutActivity.class);
            }
        });
        tv_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        rl_account_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(AccountSafeActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("设置");
        try {
            VerificationUtil.setViewValue(cacheNumber, DataCleanUtils.getTotalCacheSize(this), "0B");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logout() {
        // Built lazily on the first logout tap and kept in the field, so later taps show the same
        // dialog instance.
        if (logoutalertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("是否退出当前账号?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    pd.setMessage("正在退出...");
                    pd.show();
                    //退出环信
                    EMClient.getInstance().logout(true, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pd.dismiss();
                                    // The steps run in a fixed order: dismiss the progress dialog,
                                    // drop the stored user, close the tracked activities, then
                                    // open the login flow.
                                    UserUtils.cleanUserBean();
                                    PatientApplication.getLibaryApplication().closeAllAc();
                                    jump(LoginFlowActivity.class);
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String message) {
                            // onError repeats the success steps exactly, so a failed chat logout
                            // still signs the user out of the app locally.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pd.dismiss();
                                    UserUtils.cleanUserBean();
                                    PatientApplication.getLibaryApplication().closeAllAc();
                                    jump(LoginFlowActivity.class);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }
                    });

                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only hides the dialog; it stays in logoutalertDialog and is shown again on
                    // the next logout tap.
                    logoutalertDialog.dismiss();
                }
            });
            logoutalertDialog = builder.create();
        }
        logoutalertDialog.show();
    }
}
