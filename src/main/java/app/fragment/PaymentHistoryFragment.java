/*
 * Lists past payments between a begin date and an end date, acting as the PayHistoryView that
 * PayHistoryPresenter drives. initData builds the presenter and calls its init. The search button
 * and a pull on the MaterialRefreshLayout both send the two date texts to queryHistory.
 * requestHistory shows a loading dialog and sends an HTTP GET whose body historyCallback parses
 * with Gson into PayMentHistoryBean items for setHistory; doFinish then tells the presenter the
 * load ended and closes the dialog. The presenter, the adapter and the two date fields are the
 * state these paths share.
 */
package app.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.ListViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adapter.PaymentHistoryAdapter;
import app.api.ServiceRequest;
import app.contract.pay.PayHistoryView;
import app.http.ResultCallback;
import app.payment.presenter.PaymentHistoryPresenter;
import app.payment.presenter2.PayHistoryPresenter;

import app.pref.cust.android.R;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.PayMentHistoryBean;
import tw.solvetro.android.utils.DateUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseFragment;
import tw.solvetro.android.view.DatePickDialogView;

@ContentView(R.layout.fragment_payment_history)
public class PaymentHistoryFragment extends BaseFragment implements PayHistoryView {
    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.btn_search)
    private AppCompatButton btnSearch;
    @ViewInject(R.id.et_begindate)
    private AppCompatEditText etBeginDate;
    @ViewInject(R.id.et_enddate)
    private AppCompatEditText etEndDate;
    @ViewInject(R.id.listview)
    private ListViewCompat listView;
    private PaymentHistoryAdapter adapter;
    private PaymentHistoryPresenter presenter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // xUtils inflates the ContentView layout and fills the ViewInject fields here; every other
        // method here assumes this has already run.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created after injection with this fragment as its view. The refresh listener, the search
        // click and historyCallback all call through this field.
        presenter = new PayHistoryPresenter(this);
        presenter.init();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void initList() {
        adapter = new PaymentHistoryAdapter(getContext());
        listView.setAdapter(adapter);
    }

    @Override
    public void initDates() {
        // Both fields start at today's date in the yyyy年M月dd日 pattern, and their pickers write
        // back with the same pattern, so queryHistory receives one text form for both ends of the
        // range.
        etBeginDate.setText(DateUtils.getTime("yyyy年M月dd日"));
        etBeginDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickDialogView(getActivity()).dateTimePicKDialog(etBeginDate, true, false, "yyyy年M月dd日").show();
            }
        });
        etEndDate.setText(DateUtils.getTime("yyyy年M月dd日"));
        etEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickDialogView(getActivity()).dateTimePicKDialog(etEndDate, true, false, "yyyy年M月dd日").show();
            }
        });
    }

    @Override
    public void initRefresh() {
        refreshLayout.setSunStyle(true);
        // refreshListener is set by a field initializer, so it already exists when this setup
        // runs. Registering it here is what lets a pull gesture start a query.
        refreshLayout.setMaterialRefreshListener(refreshListener);
    }

    /**
     * Only onRefresh does work. It reads both date texts at the moment of the pull, so a refresh
     * uses whatever range is shown at that time.
     */
    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            presenter.queryHistory(etBeginDate.getText().toString(), etEndDate.getText().toString());
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout);
        }

        @Override
        public void onfinish() {
            super.onfinish();
        }
    };

    @Override
    public void showMessage(String msg) {
        ToastUtils.ToastShow(getActivity(), msg);
    }

    /**
     * 查询历史
     */
    ResultCallback<String> historyCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String content) {
            super.doSuccess(content);
            // The TypeToken subclass carries List<PayMentHistoryBean> past type erasure for Gson.
            // An empty body yields null, which setHistory receives as is.
            List<PayMentHistoryBean> history = new Gson().fromJson(content, new TypeToken<List<PayMentHistoryBean>>() {
            }.getType());
            presenter.setHistory(history);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Because onLoadFinished sits in doFinish rather than doSuccess, it is not tied to a
            // parsed result. It runs before the dialog is closed.
            presenter.onLoadFinished();
            ProgressDialogUtils.getInstance(null).destory();
        }
    };

    @Override
    public void requestHistory(String custId, String communityId, String roomId, String beginDate, String endDate) {
        // The loading dialog is shown first. The request handle is kept in the inherited
        // cancelable field, and the reply is routed to historyCallback.
        ProgressDialogUtils.getInstance(getContext()).show(getString(R.string.loading));
        cancelable = x.http().get(ServiceRequest.getInstance().getHistoricalPaymentList(custId, communityId, roomId, beginDate, endDate), historyCallback);
    }

    @Override
    public void showPayHistory(List<PayMentHistoryBean> history) {
        // Relies on initList having run first, since adapter is assigned only there.
        adapter.setData(history);
    }

    @Event(value = R.id.btn_search)
    private void click(View view) {
        // The switch matches the single id bound by the Event annotation. It sends the same query
        // that a pull-to-refresh sends.
        switch (view.getId()) {
            case R.id.btn_search:
                presenter.queryHistory(etBeginDate.getText().toString(), etEndDate.getText().toString());
                break;
        }

    }
}
