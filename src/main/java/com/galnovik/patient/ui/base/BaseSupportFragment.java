/*
 * Gives fragments a fixed setup order, a view lookup, a loading dialog and activity starts with a
 * slide transition. onCreateView inflates the layout; onViewCreated keeps the view, builds the
 * dialog and then calls the three init hooks in order. The jump overloads start activities from
 * the host activity, or from the fragment itself when a result is wanted.
 */
package com.galnovik.patient.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.customview.MyLoadingDialog;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Fragment base: inflates getLayoutResId(), then runs initView, initListener and initData once the
 * view exists, so getView() and findView work inside them.
 */
public abstract class BaseSupportFragment extends SupportFragment {
    private View rootView;
    private MyLoadingDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to container, since the fragment manager adds the returned view itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // A new dialog is built for each created view; startLoad depends on it, so it must not be
        // called before onViewCreated.
        progressDialog = new MyLoadingDialog(getActivity());
        initView();
        initListener();
        initData();
    }

    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected <T extends View> T findView(int id) {
        // Unchecked cast: the type is whatever the caller assigns to, and a mismatch fails with
        // ClassCastException at that assignment.
        return (T) rootView.findViewById(id);
    }

    public void startLoad() {
        progressDialog.show(getResources().getString(R.string.data_cquisition_tips));
    }

    public void endLoad() {
        // A late callback may arrive after the view is gone; a dialog never shown is left alone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void jump(Class<?> cls, Activity activity) {
        jump(cls, null, activity);
    }

    protected void jump(Class<?> cls, Bundle bundle, Activity activity) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // The slide animation is set right after startActivity, because overridePendingTransition
        // applies to the transition just started.
        activity.overridePendingTransition(R.anim.right_in_anim, R.anim.left_out_anim);
    }

    /**
     * isFinish closes the host activity.
     */
    protected void jump(Class<?> cls, Bundle bundle, boolean isFinish) {
        jump(cls, bundle, getActivity());
        if (isFinish) {
            // The host activity is finished only after the new one has been started.
            getActivity().finish();
        }
    }

    /**
     * Started from this fragment, so the result comes back to its own onActivityResult.
     */
    protected void jump(Class<?> cls, Bundle bundle, boolean isFinish, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.right_in_anim, R.anim.left_out_anim);
        if (isFinish) {
            getActivity().finish();
        }
    }
}
