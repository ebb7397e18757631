/*
 * Settings screen that shows and clears the cache size and opens the feedback, service-agreement
 * and about screens. It also logs the account out after the user confirms. Logout runs
 * EMClient.logout, and its callback results are posted to the UI thread. On success it clears
 * stored preferences and the in-memory login, calls MyApplication's finish, stops JPush if it is
 * running and opens LoginActivity. The listeners and initData use views that initView finds, so
 * initView must run first.
 */
package com.galnovik.patient.ui.setup;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.application.MyApplication;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.login.LoginActivity;
import com.galnovik.patient.utli.DataCleanManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class SetUpActivity extends AppNavigationActivity {

	private RelativeLayout rl_suggest;
	private RelativeLayout rl_about;
	private RelativeLayout rl_agreement;
	private RelativeLayout rl_cleanup;
	private TextView cacheNumber;
	private TextView tv_quit;


	/**
	 * Created in initView; shown while logout runs and dismissed on both the error and the success
	 * path.
	 */
	private ProgressDialog pd;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_setup;
	}

	@Override
	protected void initView() {
		pd = new ProgressDialog(this);
		tv_quit = findView(R.id.tv_quit);
		rl_about = findView(R.id.rl_about);
		rl_agreement = findView(R.id.rl_agreement);
		rl_suggest = findView(R.id.rl_suggest);
		rl_cleanup = findView(R.id.rl_cleanup);
		cacheNumber = findView(R.id.cacheNumber);
	}

	@Override
	protected void initListener() {

		rl_cleanup.setOnClickListener(new View.OnClickListener() {// 清理缓存

			@Override
			public void onClick(View v) {
				// The size is read again after clearing so the label shows what is left. If
				// measuring throws, the error is only logged and the label keeps its old text.
				DataCleanManager.clearAllCache(SetUpActivity.this);
				ShowToast.showToast("清除缓存成功");

				try {
					String cacheSize = DataCleanManager.getTotalCacheSize(SetUpActivity.this);
					VerificationUtil.setViewValue(cacheNumber, cacheSize, "0B");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		rl_suggest.setOnClickListener(new View.OnClickListener() {// 意见反馈

			@Override
			public void onClick(View v) {

				jump(SuggestionActivity.class);
			}
		});

		rl_agreement.setOnClickListener(new View.OnClickListener() {// 服务协议

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// SingleWebActivity receives the page choice as the string extra "type"; this row
				// sends "4".
				bundle.putString("type", "4");
				jump(SingleWebActivity.class,bundle,false);
			}
		});

		rl_about.setOnClickListener(new View.OnClickListener() {// 关于我们

			@Override
			public void onClick(View v) {
				jump(AboutActivity.class);
			}
		});

		tv_quit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SetUpActivity.this);
				builder.setTitle("温馨提示");
				builder.setMessage("是否退出当前账号?");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								pd.setMessage("正在退出...");
								pd.show();
								// Both callbacks go through runOnUiThread because they touch the
								// dialog, toast and activity, and the callback thread is not
								// assumed to be the main one.
								EMClient.getInstance().logout(true, new EMCallBack() {

									@Override
									public void onProgress(int arg0, String arg1) {
									}

									@Override
									public void onError(final int arg0, final String arg1) {

										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												pd.dismiss();
												// Code and message are joined with no separator; for
												// example, code 300 and "abc" show "错误代码：300abc".
												ShowToast.showToast("错误代码："+arg0+arg1);
											}
										});

									}

									@Override
									public void onSuccess() {

										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												pd.dismiss();

												// Stored preferences and the in-memory login bean
												// are cleared before LoginActivity opens, so the new
												// screen starts signed out.
												SharePreferenceUtils.clearSharePre();

												MyApplication.getInstance().setmLoginBean(null);
												MyApplication.getInstance().finish();

												// stopPush is called only when push is still
												// running.
												if (!JPushInterface.isPushStopped(getApplicationContext())) {
													JPushInterface.stopPush(getApplicationContext());
												}

												jump(LoginActivity.class);

											}
										});
									}
								});

							}
						});
				// The cancel button does nothing itself; AlertDialog closes on any button press.
				builder.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				builder.show();
			}
		});

	}

	@Override
	protected void initData() {
		setTitle("设置");

		try {
			// Reads the same size as after a clear; a measuring error only logs and leaves the
			// label unset.
			String cacheSize = DataCleanManager.getTotalCacheSize(this);
			VerificationUtil.setViewValue(cacheNumber, cacheSize, "0B");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
