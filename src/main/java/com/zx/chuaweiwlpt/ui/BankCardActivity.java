/*
 * Shows the user's bound bank card, loaded by BankCardPresenter, which reports back through
 * onLoadFailed and showBoundBankCard. pageState selects which of the loading, error, empty and
 * list views is visible, and updatePageState applies it. Each onResume clears the list and
 * reloads, and a tap on the error page retries.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.BankCardAdapter;
import com.zx.chuaweiwlpt.bean.BoundBankCardBean;
import com.zx.chuaweiwlpt.bean.BoundBankCardContentBean;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.presenter.BankCardPresenter;
import com.zx.chuaweiwlpt.ui.callback.BankCardCallback;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡界面
 */
public class BankCardActivity extends BaseActivity implements View.OnClickListener, BankCardCallback {
    private List<BoundBankCardContentBean> cards;
    private BankCardAdapter adapter;
    private ListView listView;
    private BankCardPresenter presenter;

    /**
     * 加载中，加载错误，空数据
     */
    private FrameLayout loadingLayout;
    private FrameLayout errorLayout;
    private FrameLayout emptyLayout;

    /**
     * 0 and 1 show the loading view, 3 the error view, 4 the empty view and 5 the list; other
     * values hide all four.
     */
    private int pageState = 0;


    /**
     * 更新状态
     */
    private void updatePageState() {
        // Hidden views use INVISIBLE, so they keep their layout space.
        loadingLayout.setVisibility((pageState == 0 || pageState == 1) ? View.VISIBLE : View.INVISIBLE);
        errorLayout.setVisibility(pageState == 3 ? View.VISIBLE : View.INVISIBLE);
        emptyLayout.setVisibility(pageState == 4 ? View.VISIBLE : View.INVISIBLE);
        listView.setVisibility(pageState == 5 ? View.VISIBLE : View.INVISIBLE);
    }

    private void initViews() {
        errorLayout = (FrameLayout) findViewById(R.id.pageError);
        loadingLayout = (FrameLayout) findViewById(R.id.pageLoading);
        emptyLayout = (FrameLayout) findViewById(R.id.pageEmpty);
        listView = (ListView) findViewById(R.id.listview);

        // cards must already exist, so onCreate creates it before initViews; the adapter shares
        // that list, so each change needs notifyDataSetChanged.
        adapter = new BankCardAdapter(this, cards);
        listView.setAdapter(adapter);

        //设置加载失败点击重新加载
        errorLayout.setOnClickListener(this);
    }

    @Override
    public void onLoadFailed() {
        // After a failed load, cards already shown stay visible; only an empty list shows the
        // error page.
        if (cards.size() == 0) {
            pageState = 3;
        } else {
            pageState = 5;
        }
        updatePageState();
    }

    @Override
    public void showBoundBankCard(BoundBankCardBean bean) {
        // Each response adds at most one card, and only when it has a non-blank account name; the
        // state below then follows only from whether cards is empty.
        if (bean.getContent() != null && !StringCheckUtil.isBlank(bean.getContent().getAcctName())) {
            cards.add(bean.getContent());
        } else {
            pageState = 4;
        }

        if (cards.size() == 0) {
            pageState = 4;
        } else {
            pageState = 5;
        }
        updatePageState();

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLL:
                finish();
                break;
            case R.id.pageError:
                pageState = 1;
                updatePageState();
                //加载错误点击重新加载
                presenter.loadBankCard();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);

        setupTitleBar(0, this, UIUtils.getStringRes(R.string.bank_card), "", null);
        presenter = new BankCardPresenter(this, this);
        cards = new ArrayList<>();

        initViews();
    }

    @Override
    protected void onResume() {
        // The list is cleared before every reload, so returning to the screen does not add the
        // same card twice.
        pageState = 1;
        updatePageState();
        cards.clear();
        adapter.notifyDataSetChanged();
        presenter.loadBankCard();
        super.onResume();
    }
}
