/*
 * Searches either articles or notices, chosen by the type code in the launching intent: type 1
 * uses the article adapter, any other value the information adapter. A keyboard search action or a
 * swipe refresh loads page 1 for a keyword; scrolling to the end loads the next page through the
 * active adapter's load-more listener. Every request goes through getData, whose callback alone
 * updates the paging state and drives the adapters, the refresh spinner and the LoadManager's
 * empty, fail and content views.
 */
package com.galnovik.patient.ui.information;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.patient.ui.base.ActivitySupport;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.load.LoadManager;
import com.galnovik.patient.patientlibrary.load.OnReloadListener;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.patientlibrary.commonutils.DensityUtil;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.httpbean.ArticleBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.ui.activity.message.InformationDetailActivity;
import com.galnovik.patient.ui.information.adapter.ArticleAdapter;
import com.galnovik.patient.ui.information.adapter.InformationAdapter;
import com.galnovik.patient.patientlibrary.Itemdecoration.MyDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchInformationActivity extends ActivitySupport implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Content type code from the intent; it is fixed after initData and selects both the adapter
     * shown and the type sent with each request.
     */
    private int type;
    private InformationAdapter adapter;
    private ArticleAdapter articleAdapter;
    private LoadManager load;
    private EditText search_edit;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView information_xx;
    private TextView quxiao;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_information;
    }

    @Override
    protected void initView() {
        quxiao = (TextView) findViewById(R.id.quxiao);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        search_edit = (EditText) findView(R.id.search_edit);
        swipeRefresh = (SwipeRefreshLayout) findView(R.id.swipeRefresh);
        information_xx = (ImageView)findView(R.id.information_xx);
        adapter = new InformationAdapter();
        articleAdapter = new ArticleAdapter();
    }


    /**
     * Page last loaded successfully; load-more asks for the one after it. It is set even when that
     * page comes back empty.
     */
    private int currPage = 1;

    /**
     * Keyword of the last page that loaded successfully, used by load-more.
     */
    private String currKeyword = "";

    /**
     * The type parameter shadows the field, so the callbacks below act on the type of this
     * request, not on a later value. page and keyword are likewise captured, so each response is
     * handled against what was asked.
     */
    private void getData(int page, int type, String keyword) {
        HttpManager.getArticleList(UserUtils.getUserUid(), UserUtils.getUserToken(), page, type, keyword, new JsonCallBack<ArticleBean>(ArticleBean.class) {
            @Override
            public void onCallBackSuccess(ArticleBean t) {
                // State is updated before the empty check, so an empty page 4 still leaves
                // currPage at 4 and currKeyword as sent.
                currPage = page;
                currKeyword = keyword;
                List<ArticleBean.DataBean> currentdata = t.getData();
                // An empty first page shows the empty view with a no-results message; an empty
                // later page only tells the adapter there is nothing more to load, keeping the
                // rows already shown.
                if (!VerificationUtil.noEmpty(currentdata)) {
                    if (page == 1) {
                        swipeRefresh.setRefreshing(false);
                        load.loadEmpty("没有搜索到相关内容", R.mipmap.img_no_search);
                    } else {
                        if(type == 1) {
                            articleAdapter.loadMoreEnd();
                        }else{
                            adapter.loadMoreEnd();
                        }
                    }
                } else {
                    if (page == 1) {
                        // The refresh spinner is cleared for any first page.
                        swipeRefresh.setRefreshing(false);
                        if(type == 1) {
                            articleAdapter.setNewData(currentdata);
                        }else {
                            adapter.setNewData(currentdata);
                        }
                    } else {
                        // Later pages append to the current rows and release the adapter's
                        // load-more state so it can fire again.
                        if(type == 1) {
                            articleAdapter.addData(currentdata);
                            articleAdapter.loadMoreComplete();
                        }else{
                            adapter.addData(currentdata);
                            adapter.loadMoreComplete();
                        }
                    }
                    // Any non-empty page switches the LoadManager back to the content view, for
                    // example after an earlier empty or failed result.
                    load.loadSuccess();
                }
            }

            @Override
            public void onCallBackError(String failMsg) {
                // The spinner is cleared for every failure, and a failed later page also marks the
                // adapter's load-more as failed. In both cases the fail view is shown, and its
                // reload asks for page 1 again with the same type and keyword.
                swipeRefresh.setRefreshing(false);
                if (page > 1) {
                    if(type == 1) {
                        articleAdapter.loadMoreFail();
                    }else{
                        adapter.loadMoreFail();
                    }
                }
                load.loadFail(failMsg, new OnReloadListener() {
                    @Override
                    public void onReload() {
                        getData(1, type, keyword);
                    }
                });
            }
        });
    }

    @Override
    protected void initListener() {
        swipeRefresh.setOnRefreshListener(this);
        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped row's id goes to the detail screen under the key tid.
                bundle.putString("tid", articleAdapter.getItem(position).getId());
                jump(InformationDetailActivity.class, bundle, false);
            }
        });
        articleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after currPage (currPage 3 requests 4) with the keyword of the
                // last loaded page, so text edited without searching is not used for the next page.
                getData(currPage+1, SearchInformationActivity.this.type, currKeyword);
            }
        }, recyclerView);
        // Both adapters get the same load-more handler, but only the one attached in initData is
        // on screen.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(currPage+1, SearchInformationActivity.this.type, currKeyword);
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("tid", SearchInformationActivity.this.adapter.getItem(position).getId());
                jump(InformationDetailActivity.class, bundle, false);
            }
        });
        information_xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_edit.setText("");
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The keyboard is hidden for any editor action. Only the search action is consumed,
        // returning true, and only non-empty text starts a page 1 search, while empty text gives a
        // toast.
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSuccess = false;
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                            0);
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (search_edit.getText().toString().equals("")) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入搜索信息");
                    } else {
                        getData(1, SearchInformationActivity.this.type, search_edit.getText().toString());
                    }
                    isSuccess = true;
                }
                return isSuccess;
            }
        });
    }

    @Override
    protected void initData() {
        // The launching intent must carry extras; a missing type key reads as 0, which selects the
        // information adapter.
        type = getIntent().getExtras().getInt("type");
        // LoadManager wraps the root view and starts in the content state, so the list area shows
        // until a search runs.
        load = new LoadManager(recyclerView.getRootView());
        load.loadSuccess();
        // About one second after setup, the keyboard is asked to open for the search field; the
        // Timer runs the task on its own background thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search_edit, 0);
            }
        }, 1000);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        if(type == 1) {
            recyclerView.setAdapter(articleAdapter);
        }else{
            recyclerView.setAdapter(adapter);
        }
        // The item decoration is given 4.5 dp converted to pixels for this screen's density.
        recyclerView.addItemDecoration(new MyDecoration(DensityUtil.dip2px(this, 4.5f)));
    }

    @Override
    public void onRefresh() {
        // A pull refresh reloads page 1 with the field's current text as read by getEditText,
        // skipping the empty-text check done for the keyboard search.
        getData(1, type, getEditText(search_edit, ""));
    }

    /**
     * Clicks are wired through dedicated listeners in initListener, so the base click hook is left
     * empty.
     */
    @Override
    public void onClick(View v) {
    }
}
