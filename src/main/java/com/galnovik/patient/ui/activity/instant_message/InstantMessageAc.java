/*
 * Hosts the IM library's chat fragment in the ac_instant_messaging layout. It passes the caller's
 * "isdoctor" extra to the fragment through its argument Bundle, and the extra is false when the
 * intent has no extras.
 */
package com.galnovik.patient.ui.activity.instant_message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.galnovik.patient.R;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;

public class InstantMessageAc extends AppCompatActivity {

    boolean isdoctor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isdoctor = extras.getBoolean("isdoctor", false);
        }
        // With ADJUST_PAN the window pans to keep the focused input visible above the soft
        // keyboard instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.ac_instant_messaging);
        EaseChatFragment chatFragment = new EaseChatFragment();
        //pass parameters to chat fragment
        Bundle args = new Bundle();
        args.putInt("userId", 1);
        args.putString("userId", EaseConstant.USER);
        args.putBoolean("isdoctor", isdoctor);
        chatFragment.setArguments(args);
        // On recreation the fragment manager restores the fragment it already holds, so adding one
        // again here would stack a second chat fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, chatFragment).commit();
        }
    }
}
