/*
 * Shows and edits the pictures of one case-record section, picked by the "type" extra, and keeps
 * them as two comma-joined strings: strid holds server ids and strpic holds paths, matched by
 * index. initData fills both strings from the passed CaseInfoDataBean and builds the grid through
 * addData. The grid's add cell opens a multi-image picker. Its result is shrunk to thumbnails on
 * an io thread by upload, posted by uploadFiles, and the returned ids and urls are appended before
 * the grid is rebuilt. Both adapter delete callbacks rebuild the strings from the pictures that
 * remain. The toolbar right action, the toolbar left action and the back key each return both
 * strings as RESULT_OK extras and finish.
 */
package com.galnovik.patient.ui.activity.casehistory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.NativeImageLoader;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.httpbean.CaseInfoBean;
import com.galnovik.patient.patientlibrary.httpbean.ImageBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.casehistory.adapter.ImageAdapter;
import com.galnovik.patient.ui.base.AppNavigationActivity;
import com.galnovik.patient.ui.img.MultiImagePreviewActivity;
import com.galnovik.patient.ui.img.MultiImageSelectorActivity;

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
    GridView gridView;
    private ImageAdapter adapterImage;

    /**
     * Picks the section: 1, 2 and 3 each read their own CaseInfoDataBean list, and any other value
     * reads getDischarge_summary_url. It is also copied into the adapter.
     */
    private int type;
    private CaseInfoBean.CaseInfoDataBean data;
    /**
     * The value "1" makes the record editable, which adds the add cell and enables deletion. It
     * must be non-null, because onItemClick and addData call equals on it.
     */
    private String statustxt;
    /**
     * Starts empty and only grows by comma joins. addData reads stringids[i] for every path, so
     * strid must have at least as many entries as strpic.
     */
    private String strid = "";
    private String strpic = "";
    private String is_add;
    /**
     * Collects the thumbnails that were written successfully during one upload call. It is
     * replaced at the start of each call.
     */
    private ArrayList<File> thumbFiles;
    private ProgressDialog dialog;

    @Override
    protected void initView() {
        gridView = (GridView) findView(R.id.gridView);

        adapterImage = new ImageAdapter(this);


    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(onItemClickListener);

        // Removes the item at the given position, then rebuilds both strings from the picture
        // items that are left, skipping the add cell. Example: pictures with ids 5 and 7 and paths
        // a.jpg and b.jpg give strid "5,7" and strpic "a.jpg,b.jpg".
        adapterImage.setListener(new ImageAdapter.onListener() {
            @Override
            public void OnListener(int id, int type) {
                adapterImage.remove(id);
                strid = "";
                strpic = "";
                for (int i = 0; i < adapterImage.getCount(); i++) {
                    if (adapterImage.getItem(i).type == ImageAdapter.TYPE_IMG) {
                        // VerificationUtil.validator on the string built so far decides between
                        // starting the string and appending after a comma.
                        if (!VerificationUtil.validator(strid)) {
                            strid = adapterImage.getItem(i).id;
                        } else {
                            strid = strid + "," + adapterImage.getItem(i).id;
                        }

                        if (!VerificationUtil.validator(strpic)) {
                            strpic = adapterImage.getItem(i).img;
                        } else {
                            strpic = strpic + "," + adapterImage.getItem(i).img;
                        }
                    }
                }

            }
        });

        // The local list and strings are changed before the server delete runs. If the delete
        // fails, only a toast is shown and the picture stays removed on screen.
        adapterImage.setimgdel(new ImageAdapter.imgdel() {
            @Override
            public void delimg(final int position, String id, String filepath) {
                adapterImage.remove(position);
                strid = "";
                strpic = "";
                for (int i = 0; i < adapterImage.getCount(); i++) {
                    if (adapterImage.getItem(i).type == ImageAdapter.TYPE_IMG) {
                        if (!VerificationUtil.validator(strid)) {
                            strid = adapterImage.getItem(i).id;
                        } else {
                            strid = strid + "," + adapterImage.getItem(i).id;
                        }

                        if (!VerificationUtil.validator(strpic)) {
                            strpic = adapterImage.getItem(i).img;
                        } else {
                            strpic = strpic + "," + adapterImage.getItem(i).img;
                        }
                    }
                }

                // Asks the server to delete the picture by its id and path, using the current
                // user's uid and token.
                HttpManager.delImage(this, UserUtils.getUserUid(), UserUtils.getUserToken(), id, filepath, new JsonCallBack<ResponeBean>(ResponeBean.class) {
                    @Override
                    public void onCallBackSuccess(ResponeBean bean) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), "删除成功!");
                    }

                    @Override
                    public void onCallBackError(String message) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        setRightText("");
        // getExtras() must be non-null here. A missing "type" falls back to 1.
        type = getIntent().getExtras().getInt("type", 1);
        is_add = getIntent().getExtras().getString("is_add");
        statustxt = getIntent().getStringExtra("statustxt");
        // The record passed under "list". It may be absent, and each branch checks it with noEmpty
        // before reading its section list.
        data = (CaseInfoBean.CaseInfoDataBean) getIntent().getExtras().getParcelable("list");
        dialog = new ProgressDialog(this);
        adapterImage.type = type;
        // Each branch sets the title and joins the ids and paths of its section's list, in list
        // order, into strid and strpic.
        if (type == 1) {
            setTitle("入院诊断");

            if (VerificationUtil.noEmpty(data)) {
                if (VerificationUtil.noEmpty(data.getDiagnosis_url())) {

                    for (int i = 0; i < data.getDiagnosis_url().size(); i++) {
                        if (!VerificationUtil.validator(strid)) {
                            strid = data.getDiagnosis_url().get(i).getId();
                        } else {
                            strid = strid + "," + data.getDiagnosis_url().get(i).getId();
                        }
                        if (!VerificationUtil.validator(strpic)) {
                            strpic = data.getDiagnosis_url().get(i).getPath();
                        } else {
                            strpic = strpic + "," + data.getDiagnosis_url().get(i).getPath();
                        }
                    }
                }
            }
        } else if (type == 3) {
            setTitle("病程记录");


            if (VerificationUtil.noEmpty(data)) {
                if (VerificationUtil.noEmpty(data.getCourse_record_url())) {

                    for (int i = 0; i < data.getCourse_record_url().size(); i++) {
                        if (!VerificationUtil.validator(strid)) {
                            strid = data.getCourse_record_url().get(i).getId();
                        } else {
                            strid = strid + "," + data.getCourse_record_url().get(i).getId();
                        }
                        if (!VerificationUtil.validator(strpic)) {
                            strpic = data.getCourse_record_url().get(i).getPath();
                        } else {
                            strpic = strpic + "," + data.getCourse_record_url().get(i).getPath();
                        }
                    }
                }
            }
        } else if (type == 2) {
            setTitle("检验单");

            if (VerificationUtil.noEmpty(data)) {
                if (VerificationUtil.noEmpty(data.getChecklist_url())) {

                    for (int i = 0; i < data.getChecklist_url().size(); i++) {
                        if (!VerificationUtil.validator(strid)) {
                            strid = data.getChecklist_url().get(i).getId();
                        } else {
                            strid = strid + "," + data.getChecklist_url().get(i).getId();
                        }
                        if (!VerificationUtil.validator(strpic)) {
                            strpic = data.getChecklist_url().get(i).getPath();
                        } else {
                            strpic = strpic + "," + data.getChecklist_url().get(i).getPath();
                        }
                    }
                }
            }
        } else {
            setTitle("出院小结");

            if (VerificationUtil.noEmpty(data)) {
                if (VerificationUtil.noEmpty(data.getDischarge_summary_url())) {

                    for (int i = 0; i < data.getDischarge_summary_url().size(); i++) {
                        if (!VerificationUtil.validator(strid)) {
                            strid = data.getDischarge_summary_url().get(i).getId();
                        } else {
                            strid = strid + "," + data.getDischarge_summary_url().get(i).getId();
                        }
                        if (!VerificationUtil.validator(strpic)) {
                            strpic = data.getDischarge_summary_url().get(i).getPath();
                        } else {
                            strpic = strpic + "," + data.getDischarge_summary_url().get(i).getPath();
                        }
                    }
                }
            }
        }

        // Builds the grid items from the seeded strings before the adapter is attached, so the
        // first layout already shows the existing pictures.
        addData(strpic, strid);
        gridView.setAdapter(adapterImage);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_diagnosis;
    }


    /**
     * Returns the current strings so the caller gets the edited picture set.
     */
    @Override
    public void actionToolRight() {
        super.actionToolRight();
        Intent intent = new Intent();
        intent.putExtra("strid", strid);
        intent.putExtra("strpic", strpic);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Uses the same result as actionToolRight, so leaving through either toolbar action gives the
     * caller the same data.
     */
    @Override
    public void actionToolLeft() {
        Intent intent = new Intent();
        intent.putExtra("strid", strid);
        intent.putExtra("strpic", strpic);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true after setting the result and finishing, so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("strid", strid);
            intent.putExtra("strpic", strpic);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tapping the add cell opens the picker when the record is editable. Tapping a picture opens
     * the previewer on the full list of picture urls.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ArrayList<String> arrayList=new ArrayList<>();
            for (int i=0;i<adapterImage.getCount();i++){
                if (adapterImage.getItem(i).type==ImageAdapter.TYPE_IMG){
                    // Each picture's img value is prefixed with a fixed base URL to form the
                    // address the previewer loads.
                    arrayList.add("http://www.img-host.example/xyzl/"+adapterImage.getItem(i).img);
                }
            }

            Bundle bundle = new Bundle();
            bundle.putInt("max_select_count", 9);
            // type 1 is the "add picture" cell
            if (ImageAdapter.TYPE_BTN == adapterImage.getItem(position).type) {
                if (statustxt.equals("1")) {
                    jump(MultiImageSelectorActivity.class, bundle, REQUEST_IMAGE);
                } else {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "不可编辑");
                }
            } else {
                // With the add cell at slot 0 (editable records only), grid position 3 maps to
                // picture 2; without it the grid position is the picture index.
                bundle.putInt("selectindex", statustxt.equals("1") ? position - 1 : position);
                bundle.putStringArrayList("default_list", arrayList);
                jump(MultiImagePreviewActivity.class, bundle, false);
            }
        }
    };

    /**
     * Request code that links the picker launch in onItemClick to the check in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 128;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful picker result is handled. A null intent is ignored.
        if (REQUEST_IMAGE == requestCode && RESULT_OK == resultCode) {

            if (data == null) {
                return;
            }

            // "select_result" holds local file paths, and each one becomes a File for
            // thumbnailing.
            List<String> strings = data.getStringArrayListExtra("select_result");
            ArrayList<File> files = new ArrayList<>();
            for (String string : strings) {
                files.add(new File(string));
            }
            upload(files);

        }
    }

    /**
     * Posts the thumbnails. On success, each returned id and url is appended with a plain
     * empty-string check, in the order the server sends them, and then the whole grid is rebuilt.
     * Both outcomes dismiss the dialog that upload showed.
     */
    private void uploadFiles(ArrayList<File> files) {
        HttpManager.uploadFile(this, UserUtils.getUserUid(), UserUtils.getUserToken(), "",
                files,
                new JsonCallBack<ImageBean>(ImageBean.class) {
                    @Override
                    public void onCallBackSuccess(ImageBean bean) {
                        List<ImageBean.DataBean> data = bean.getData();
                        for (int i = 0; i < data.size(); i++) {
                            if (strid.equals("")) {
                                strid = data.get(i).getId();
                            } else {
                                strid = strid + "," + data.get(i).getId();
                            }
                            if (strpic.equals("")) {
                                strpic = data.get(i).getUrl();
                            } else {
                                strpic = strpic + "," + data.get(i).getUrl();
                            }
                        }
                        // The grid is rebuilt only when the server returned at least one entry.
                        if (VerificationUtil.noEmpty(data))
                            addData(strpic, strid);
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), "上传成功");
                        dialog.dismiss();
                    }

                    @Override
                    public void onCallBackError(String message) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Shows the progress dialog, then maps each picked file on an io thread to a thumbnail. The
     * thumbnail is written to a "Patient" folder on external storage as "thumb_" plus the file
     * name, replacing any file already there. Example: IMG_1.jpg becomes Patient/thumb_IMG_1.jpg.
     * Results are delivered on the main thread.
     */
    private void upload(ArrayList<File> files) {
        thumbFiles = new ArrayList<>();
        dialog.setMessage("请稍候...");
        dialog.show();
        Observable.from(files).map(new Func1<File, File>() {
            @Override
            public File call(File file) {
                try {
                    byte[] bm_buff = NativeImageLoader.getInstance().getThumbBitmapForFile(file, true);
                    String root = Environment.getExternalStorageDirectory() + File.separator + "Patient" + File.separator;
                    File folderFile = new File(root);
                    if (!folderFile.exists()) {
                        folderFile.mkdirs();
                    }
                    File files = new File(root, "thumb_" + file.getName());
                    if (!files.exists()) {
                        files.createNewFile();
                    }
                    FileOutputStream outputStream = new FileOutputStream(files);
                    outputStream.write(bm_buff);
                    outputStream.flush();
                    outputStream.close();
                    return files;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An IOException yields null instead of an error, so one bad file does not stop
                // the batch. onNext drops the null.
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<File>() {
            @Override
            public void onCompleted() {
                // Runs after every file has been mapped, so the upload sends the whole batch of
                // collected thumbnails in one request.
                uploadFiles(thumbFiles);
            }

            @Override
            public void onError(Throwable e) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), "上传错误，请重试");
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
     * Turns the two joined strings into grid items. When the record is editable, the list starts
     * with the add cell and deletion is enabled. Each path is paired with the id at the same
     * index. Example: "a.jpg,b.jpg" and "5,7" while editable give the add cell, then (a.jpg, 5),
     * then (b.jpg, 7).
     */
    private void addData(String strurl, String strid) {
        String[] strings = strurl.split(",");
        String[] stringids = strid.split(",");
        List<ImageAdapter.Item> list = new ArrayList<>();
        // type 1: "add picture" cell, type 0: uploaded picture
        if (statustxt.equals("1")) {
            list.add(new ImageAdapter.Item(ImageAdapter.TYPE_BTN, "", ""));
            adapterImage.setEnableDel(true);
        } else {
            adapterImage.setEnableDel(false);
        }
        // An empty strurl still splits into one empty element, so this check keeps it from
        // becoming a picture item.
        if (VerificationUtil.validator(strurl)) {
            for (int i = 0; i < strings.length; i++) {
                if (i == 0) {
                    list.add(new ImageAdapter.Item(ImageAdapter.TYPE_IMG, strings[i], stringids[i]));
                } else {
                    list.add(new ImageAdapter.Item(ImageAdapter.TYPE_IMG, strings[i], stringids[i]));
                }
            }
        }
        adapterImage.addList(list, false);
    }

}
