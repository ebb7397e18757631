/*
 * Hosts a chat screen. It builds an EaseChatFragment with an argument bundle, places it in the
 * fragment container and makes the status bar translucent.
 */
package com.galnovik.patient.ui.instant_message;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.galnovik.patient.R;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;

public class InstantMessageAc  extends AppCompatActivity {

    private EaseChatFragment chatFragment;/**即时通讯**/
    String toChatUsername;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.ac_instant_messaging);
        //new出EaseChatFragment或其子类的实例
        chatFragment = new EaseChatFragment();
        //传入参数
        Bundle args = new Bundle();
        //环信id
        args.putInt("userId",1);
        args.putString("userId", EaseConstant.USER);
        chatFragment.setArguments(args);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // only on a fresh start keeps a single chat fragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, chatFragment).commit();
        }
        //设置沉浸式状态栏
        setTranslucentStatus(true);
    }

    /**
     * On API 19 and above, true ORs FLAG_TRANSLUCENT_STATUS into the window flags and false clears
     * only that bit with AND-NOT, leaving the other flags alone. Older versions are not touched.
     */
    protected void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;

            }
            win.setAttributes(winParams);
        }
    }
}
