/*
 * Shows a list of images full screen in a swipeable pager that closes on any tap. The caller uses
 * show(datas, manager, index), which turns each image path into a full address and records the
 * start page. onStart hands the list to the adapter and moves to that page. The list and index are
 * saved in onSaveInstanceState and read back in onCreate so a recreated dialog shows the same
 * images.
 */
package com.galnovik.patient.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.adapter.homearticle.ImgViewPagerAdapter;
import com.galnovik.patient.patientlibrary.adapter.MomentsHair;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏查看图片的对话框
 */

public class PictureViewDialogFragment extends DialogFragment {
    /**
     * Full-screen image pager; imgRes and currentIndex are set through show(datas, manager,
     * index) and restored from the saved state when the dialog is recreated.
     */
    private ViewPager vp_dialog_picture;
    private ImgViewPagerAdapter imgViewPagerAdapter;
    private ArrayList<String> imgRes;
    private int currentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen theme removes the title and status bar, so the pager fills the screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // savedInstanceState is non-null only when the system recreates the dialog, and then
        // show(datas, ...) is not called again, so the list and index come only from here.
        if (savedInstanceState != null) {
            imgRes = savedInstanceState.getStringArrayList("img_res");
            currentIndex = savedInstanceState.getInt("current_index");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("img_res", imgRes);
        outState.putInt("current_index", currentIndex);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_picture_view, container);
        vp_dialog_picture = (ViewPager) view.findViewById(R.id.vp_dialog_picture);
        initViewPager(vp_dialog_picture);
        return view;
    }

    /**
     * Any tap on an image dismisses the dialog, so there is no separate close button.
     */
    private void initViewPager(ViewPager vp_dialog_picture) {
        imgViewPagerAdapter = new ImgViewPagerAdapter(getContext());
        vp_dialog_picture.setAdapter(imgViewPagerAdapter);
        imgViewPagerAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * show(manager, tag) only commits a transaction that runs later, so imgRes and currentIndex
     * are set before onStart reads them even though they are assigned after this call.
     */
    public void show(List<MomentsHair.DataBean.ImagesBean> datas, FragmentManager manager, int index) {
        show(manager, "helloworld");
        imgRes = new ArrayList<>();
        for (MomentsHair.DataBean.ImagesBean data : datas) {
            // Each relative path gets the same fixed base address as the avatar; an empty datas
            // gives an empty pager.
            imgRes.add("http://www.clinic-host.example/xyzl/" + data.getPath());
        }
        this.currentIndex = index;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the adapter gets the list again after the dialog returns from
        // the background.
        imgViewPagerAdapter.setData(imgRes);
        vp_dialog_picture.setCurrentItem(currentIndex);
    }
}
