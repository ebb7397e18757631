/*
 * Lists a record's text messages by tid in a vertical RecyclerView, with a LoadManager showing the
 * empty, success or failure state. getData calls HttpManager.getTxtList with "1" and appends each
 * returned item to the TextListAdapter. On failure, the reload action shows the loading state and
 * repeats the same request.
 */
package com.galnovik.patient.ui.report;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.base.load.LoadManager;
import com.galnovik.bttenlibrary.base.load.OnReloadListener;
import com.galnovik.bttenlibrary.http.CallBackData;
import com.galnovik.bttenlibrary.util.DensityUtil;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.TextListBean;
import com.galnovik.patient.bean.TxtListBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.report.adapter.TextListAdapter;
import com.galnovik.patient.view.MyDecoration;

import java.util.ArrayList;

public class TextListActivity extends AppNavigationActivity {

    private RecyclerView recyclerView;
    private LoadManager load;
    private TextListAdapter adapter;

    private String tid;
    public SwipeRefreshLayout swipeRefresh;

    private ArrayList<TextListBean> data;
    private int currPage = 1;
    private TextListBean textListBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_text_list;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);

        adapter = new TextListAdapter(this);

        tid = getIntent().getExtras().getString("tid");


        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Created after the adapter is bound; getData uses it for every outcome of the request.
        load = new LoadManager(recyclerView.getRootView());

        // The spacing passed to the decoration is px2dip applied to 5, so it depends on the screen
        // density.
        recyclerView.addItemDecoration(new MyDecoration(DensityUtil.px2dip(this, 5)));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        setTitle("文本");

        getData();

    }

    private void getData() {

        HttpManager.getTxtList(tid, "1", new CallBackData<ArrayList<TxtListBean>>() {
            @Override
            public void onSuccess(ResponseBean<ArrayList<TxtListBean>> t) {
                ArrayList<TxtListBean> data = t.getData();
                // A null or empty result shows the empty-state text instead of the list.
                if (!VerificationUtil.noEmpty(data)) {
                    load.loadEmpty("暂无相关内容");
                } else {

                    for (int i = 0; i < data.size(); i++) {
                        // Items are appended one at a time, so rows already in the adapter are
                        // kept.
                        adapter.addData(data.get(i));
                    }

                    load.loadSuccess();
                }
            }

            @Override
            public void onFail(String failMsg) {
                load.loadFail(new OnReloadListener() {
                    @Override
                    public void onReload() {
                        // Switches to the loading state before retrying; each new failure installs
                        // a fresh reload listener.
                        load.loadding();
                        getData();
                    }
                });
            }
        });
    }
}
