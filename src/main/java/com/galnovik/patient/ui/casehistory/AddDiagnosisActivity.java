/*
 * Lets the user view and edit one category of case-record images, chosen by the "type" extra, and
 * hands the result back to the caller as two comma-joined strings of ids and paths. initData fills
 * strid and strpic from the matching list in the passed CaseInfoBean and builds the grid through
 * addData. Images picked in the selector come back through onActivityResult; upload compresses
 * them on an IO thread, and uploadFiles sends them, appends the returned ids and URLs, and
 * rebuilds the grid. Deleting a tile recomputes both strings from the adapter. Either toolbar
 * button returns the current strings with RESULT_OK and finishes.
 */
package com.galnovik.patient.ui.casehistory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.CallBackData;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.ui.img.MultiImagePreviewActivity;
import com.galnovik.bttenlibrary.ui.img.MultiImageSelectorActivity;
import com.galnovik.bttenlibrary.util.NativeImageLoader;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.CaseInfoBean;
import com.galnovik.patient.bean.ImageBean;
import com.galnovik.patient.config.BaseConfig;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.casehistory.adapter.ImageAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AddDiagnosisActivity extends AppNavigationActivity {

    /**
     * Compressed copies collected by upload's subscriber; replaced with a new list on each upload
     * and passed to uploadFiles once compression completes.
     */
    private ArrayList<File> thumbFiles;
    /**
     * Shown by upload and dismissed on each outcome: compression error, upload success and upload
     * failure.
     */
    private ProgressDialog dialog;
    /**
     * Comma-joined image ids kept in the same order as strpic, so the n-th id belongs to the n-th
     * path; addData pairs them by index.
     */
    private String strid = "";
    private String strpic = "";
    /**
     * Record category from the intent: 1, 2 and 3 each pick a specific list in initData, and any
     * other value picks the getDischarge_summary_url list.
     */
    private int type;
    private CaseInfoBean data;
    private String is_add;
    /**
     * Edit flag from the intent; only the value "1" adds the add tile, enables deletion and lets
     * the add tile open the image picker.
     */
    private String statustxt;
    private ImageAdapter adapterImage;
    @BindView(R.id.gridView)
    GridView gridView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_diagnosis;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        adapterImage = new ImageAdapter(this);
    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(this);
        // Handles the adapter's remove callback: after dropping the tile, both strings are rebuilt
        // from the remaining items so they keep no removed id. Example: removing the middle of
        // (a,1),(b,2),(c,3) leaves strid "1,3" and strpic "a,c".
        adapterImage.setListener(new ImageAdapter.onListener() {
            @Override
            public void OnListener(int pos, int tv_tag) {
                adapterImage.remove(pos);
                strid = "";
                strpic = "";
                for (int i = 0; i < adapterImage.getCount(); i++) {
                    // Type 0 items are images; the type 1 add tile carries no id or path and is
                    // left out of the strings.
                    if (adapterImage.getItem(i).type == 0) {
                        // The first value starts the string, and each later one is appended after
                        // a comma.
                        if (!VerificationUtil.validator(strid)) {
                            strid = adapterImage.getItem(i).id;
                        } else {
                            strid += ("," + adapterImage.getItem(i).id);
                        }
                        if (!VerificationUtil.validator(strpic)) {
                            strpic = adapterImage.getItem(i).img;
                        } else {
                            strpic += ("," + adapterImage.getItem(i).img);
                        }
                    }
                }
            }
        });
        // Removes the image locally and on the server; the strings are rebuilt before the request,
        // so the returned result drops the image even if the server call fails.
        adapterImage.setimgdel(new ImageAdapter.imgdel() {
            @Override
            public void delimg(int pos, String id, String url) {
                adapterImage.remove(pos);
                strid = "";
                strpic = "";
                for (int i = 0; i < adapterImage.getCount(); i++) {
                    if (adapterImage.getItem(i).type == 0) {
                        if (!VerificationUtil.validator(strid)) {
                            strid = adapterImage.getItem(i).id;
                        } else {
                            strid += ("," + adapterImage.getItem(i).id);
                        }
                        if (!VerificationUtil.validator(strpic)) {
                            strpic = adapterImage.getItem(i).img;
                        } else {
                            strpic += ("," + adapterImage.getItem(i).img);
                        }
                    }
                }

                HttpManager.delImage(id, url, new CallBackDatas<ResponseBase>() {
                    @Override
                    public void onSuccess(ResponseBase t) {
                        ShowToast.showToast("删除成功!");
                    }

                    @Override
                    public void onFail(String failMsg) {
                        ShowToast.showToast(failMsg);
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        setRightText("");
        // getExtras() must be non-null here; a missing "type" defaults to 1.
        type = getIntent().getExtras().getInt("type", 1);
        is_add = getIntent().getExtras().getString("is_add");
        statustxt = getIntent().getStringExtra("statustxt");
        // When this parcelable or its list is absent, the noEmpty checks below leave both strings
        // empty.
        data = getIntent().getExtras().getParcelable("list");
        dialog = new ProgressDialog(this);
        adapterImage.type = type;
        if (type == 1) {
            setTitle("入院诊断");
            // Each branch joins the ids and paths of one list in list order, e.g. entries (id 5,
            // path p1) and (id 6, path p2) give strid "5,6" and strpic "p1,p2".
            if (VerificationUtil.noEmpty(data) && VerificationUtil.noEmpty(data.getDiagnosis_url())) {
                for (int i = 0; i < data.getDiagnosis_url().size(); i++) {
                    if (!VerificationUtil.validator(strid)) {
                        strid = data.getDiagnosis_url().get(i).getId();
                    } else {
                        strid += ("," + data.getDiagnosis_url().get(i).getId());
                    }
                    if (!VerificationUtil.validator(strpic)) {
                        strpic = data.getDiagnosis_url().get(i).getPath();
                    } else {
                        strpic += ("," + data.getDiagnosis_url().get(i).getPath());
                    }
                }
            }
        } else if (type == 3) {
            setTitle("病程记录");
            if (VerificationUtil.noEmpty(data) && VerificationUtil.noEmpty(data.getCourse_record_url())) {
                for (int i = 0; i < data.getCourse_record_url().size(); i++) {
                    if (!VerificationUtil.validator(strid)) {
                        strid = data.getCourse_record_url().get(i).getId();
                    } else {
                        strid += ("," + data.getCourse_record_url().get(i).getId());
                    }
                    if (!VerificationUtil.validator(strpic)) {
                        strpic = data.getCourse_record_url().get(i).getPath();
                    } else {
                        strpic += ("," + data.getCourse_record_url().get(i).getPath());
                    }
                }
            }
        } else if (type == 2) {
            setTitle("检验单");
            if (VerificationUtil.noEmpty(data) && VerificationUtil.noEmpty(data.getChecklist_url())) {
                for (int i = 0; i < data.getChecklist_url().size(); i++) {
                    if (!VerificationUtil.validator(strid)) {
                        strid = data.getChecklist_url().get(i).getId();
                    } else {
                        strid += ("," + data.getChecklist_url().get(i).getId());
                    }
                    if (!VerificationUtil.validator(strpic)) {
                        strpic = data.getChecklist_url().get(i).getPath();
                    } else {
                        strpic += ("," + data.getChecklist_url().get(i).getPath());
                    }
                }
            }
        } else {
            setTitle("出院小结");
            if (VerificationUtil.noEmpty(data) && VerificationUtil.noEmpty(data.getDischarge_summary_url())) {
                for (int i = 0; i < data.getDischarge_summary_url().size(); i++) {
                    if (!VerificationUtil.validator(strid)) {
                        strid = data.getDischarge_summary_url().get(i).getId();
                    } else {
                        strid += ("," + data.getDischarge_summary_url().get(i).getId());
                    }
                    if (!VerificationUtil.validator(strpic)) {
                        strpic = data.getDischarge_summary_url().get(i).getPath();
                    } else {
                        strpic += ("," + data.getDischarge_summary_url().get(i).getPath());
                    }
                }
            }
        }
        // Called even when both strings are empty, so an editable screen still shows the add tile.
        addData(strpic, strid);

        gridView.setAdapter(adapterImage);
    }

    @Override
    public void actionToolRight() {
        super.actionToolRight();
        Intent data = new Intent();
        data.putExtra("strid", strid);
        data.putExtra("strpic", strpic);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void actionToolLeft() {
        Intent data = new Intent();
        data.putExtra("strid", strid);
        data.putExtra("strpic", strpic);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 128 is the request code onItemClick uses to open MultiImageSelectorActivity; the chosen
        // file paths arrive under "select_result".
        if (128 == requestCode) {
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    ArrayList<File> files = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        files.add(new File(list.get(i)));
                    }
                    upload(files);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Preview URLs come from image items only, each path prefixed with a fixed host, so their
        // order is the grid order without the add tile.
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < adapterImage.getCount(); i++) {
            if (adapterImage.getItem(i).type == 0) {
                data.add("http://www.clinic-host.example/" + adapterImage.getItem(i).img);
            }
        }
        Bundle bundle = new Bundle();
        // The picker allows at most 9 images per selection.
        bundle.putInt("max_select_count", 9);
        // The type 1 add tile opens the picker only when statustxt is "1"; otherwise a toast is
        // shown.
        if (1 == adapterImage.getItem(position).type) {
            if (statustxt.equals("1")) {
                jump(MultiImageSelectorActivity.class, bundle, 128);
            } else {
                ShowToast.showToast("不可编辑");
            }
        } else {
            // In edit mode grid position 0 is the add tile, so grid position 3 maps to preview
            // index 2; without the tile the positions match.
            bundle.putInt("selectindex", statustxt.equals("1") ? position - 1 : position);
            bundle.putStringArrayList("default_list", data);
            jump(MultiImagePreviewActivity.class, bundle, false);
        }
    }

    /**
     * Posts all thumbnails in one request, then appends each returned ImageBean's id and URL to
     * the strings in response order and rebuilds the grid.
     */
    private void uploadFiles(ArrayList<File> files) {
        BaseConfig config = new BaseConfig();
        String url = config.getBaseUrl() + "MedicalRecord/uploadImage";
        HttpManager.uploadFile("", url, files, new CallBackData<ArrayList<ImageBean>>() {
            @Override
            public void onSuccess(ResponseBean<ArrayList<ImageBean>> t) {
                ArrayList<ImageBean> list = t.getData();
                for (int i = 0; i < list.size(); i++) {
                    // Emptiness is tested with equals("") here, so strings left empty by initData
                    // or by deletion start fresh instead of gaining a leading comma.
                    if (strid.equals("")) {
                        strid = list.get(i).getId();
                    } else {
                        strid += ("," + list.get(i).getId());
                    }
                    if (strpic.equals("")) {
                        strpic = list.get(i).getUrl();
                    } else {
                        strpic += ("," + list.get(i).getUrl());
                    }
                }
                // The grid is rebuilt only when the server returned images; the toast and dialog
                // dismissal happen either way.
                if (VerificationUtil.noEmpty(list)) {
                    addData(strpic, strid);
                }
                ShowToast.showToast("上传成功");
                dialog.dismiss();
            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
                dialog.dismiss();
            }
        });
    }

    /**
     * Compresses each selected file off the main thread, then uploads the whole batch once every
     * file has been processed.
     */
    private void upload(ArrayList<File> files) {
        thumbFiles = new ArrayList<>();
        dialog.setMessage("请稍候...");
        dialog.show();
        //rx线程切换压缩图片
        Observable.from(files)
                .map(new Func1<File, File>() {
                    @Override
                    public File call(File file) {
                        File result = null;
                        try {
                            // Thumbnail bytes go to a file named thumb_ plus the source name in a
                            // Patient folder on external storage; an existing file of that name is
                            // reused and overwritten.
                            byte[] mByte = NativeImageLoader.getInstance().getThumbBitmapForFile(file, true);
                            String filepath = Environment.getExternalStorageDirectory() + File.separator + "Patient" + File.separator;
                            File dirFile = new File(filepath);
                            if (!dirFile.exists()) {
                                dirFile.mkdirs();
                            }
                            result = new File(filepath, "thumb_" + file.getName());
                            if (!result.exists()) {
                                result.createNewFile();
                            }
                            FileOutputStream fos = new FileOutputStream(result);
                            try {
                                fos.write(mByte);
                                fos.flush();
                            } finally {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            result = null;
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {
                        // Runs after every file has passed through map; if no thumbnail could be
                        // written, the list passed on is empty.
                        uploadFiles(thumbFiles);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions not caught inside map, such as runtime errors, end the chain
                        // here without any upload.
                        ShowToast.showToast("上传错误，请重试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(File file) {
                        if (file != null) {
                            thumbFiles.add(file);
                        }
                    }
                });
    }

    /**
     * Rebuilds the grid from the two joined strings, pairing the i-th path with the i-th id; the
     * leading add tile and deletion are enabled only when statustxt is "1". Example: img "a,b" and
     * id "7,8" in edit mode give [add tile, (a,7), (b,8)].
     */
    private void addData(String img, String id) {
        String[] temp = img.split(",");
        String[] tempid = id.split(",");
        List<ImageAdapter.Item> list = new ArrayList<>();
        if (statustxt.equals("1")) {
            list.add(new ImageAdapter.Item(1, "", ""));
            adapterImage.setEnableDel(true);
        } else {
            adapterImage.setEnableDel(false);
        }
        // Splitting an empty string yields one empty element, so this check keeps an empty img
        // from producing a blank image item.
        if (VerificationUtil.validator(img)) {
            for (int i = 0; i < temp.length; i++) {
                if (i == 0) {
                    // tempid needs at least as many entries as temp, which holds while strid and
                    // strpic are extended together.
                    list.add(new ImageAdapter.Item(0, temp[i], tempid[i]));
                } else {
                    list.add(new ImageAdapter.Item(0, temp[i], tempid[i]));
                }
            }
        }
        adapterImage.addList(list, false);
    }
}
