/*
 * Shows the monthly bills for a chosen month as a list, acting as the MonthBillView that
 * MonthBillPresenterImpl drives. xUtils injects the layout and the annotated views in initView,
 * and initData then builds the presenter and calls its init. The search button passes the month
 * text to queryBills. requestBills shows a loading dialog and sends an HTTP GET, and the callback
 * parses the response string with Gson and hands it back through setBills. The presenter and the
 * adapter are shared between these steps, so showBills only works once initList has set the
 * adapter.
 */
package app.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adapter.MonthBillAdapter;
import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.payment.presenter.MonthBillPresenter;
import app.payment.presenter2.MonthBillPresenterImpl;
import app.payment.view.MonthBillView;

import app.pref.cust.android.R;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.MonthBillBean;
import tw.solvetro.android.utils.DateUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseFragment;
import tw.solvetro.android.view.DatePickDialogView;

@ContentView(R.layout.fragment_month_bill)
public class MonthBillFragment extends BaseFragment implements MonthBillView {

    @ViewInject(R.id.btn_search)
    private AppCompatButton btnSearch;
    @ViewInject(R.id.tv_bill_title)
    private AppCompatTextView tvBillTitle;
    @ViewInject(R.id.et_date)
    private AppCompatEditText etDate;
    @ViewInject(R.id.listview)
    private ListViewCompat listView;
    private MonthBillPresenter presenter;
    private MonthBillAdapter adapter;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Returns the root view that xUtils inflates from the ContentView layout after filling the
        // ViewInject fields, so those fields stay null until this has run.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Built here with this fragment as its MonthBillView; the search click and the HTTP
        // callback both call through this field, so it must be set before either can fire.
        presenter = new MonthBillPresenterImpl(this);
        presenter.init();
    }

    @Override
    public void initDate() {
        // The field starts at the current month in the yyyy年M月 pattern, and the picker below
        // writes back with the same pattern, so the search sends text in one form whether or not
        // the user picked a month.
        etDate.setText(DateUtils.getTime("yyyy年M月"));
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickDialogView(getActivity()).dateTimePicKDialog(etDate, false, false, "yyyy年M月").show();
            }
        });
    }

    @Override
    public void initList() {
        adapter = new MonthBillAdapter(getContext());
        // The header is added before setAdapter, which older ListView versions require. It takes
        // list position 0, so adapter rows start at position 1.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.item_bill, null);
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
    }

    @Override
    public void showBills(List<MonthBillBean> bills) {
        adapter.setBills(bills);
    }

    @Override
    public void setTitle(String title) {
        tvBillTitle.setText(title);
    }

    @Override
    public void setTitleVisibility(int visibility) {
        tvBillTitle.setVisibility(visibility);
    }

    @Event(value = R.id.btn_search)
    private void click(View view) {
        // Only btn_search is bound by the Event annotation, so the switch has one case. The raw
        // EditText text, not a parsed date, is what reaches the presenter.
        switch (view.getId()) {
            case R.id.btn_search:
                presenter.queryBills(etDate.getText().toString());
                break;
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.ToastShow(getContext(), msg);
    }

    ResultCallback<String> callback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String content) {
            super.doSuccess(content);
            // The anonymous TypeToken subclass keeps the generic type List<MonthBillBean> that
            // erasure would drop, so Gson builds the right element type. An empty body gives a
            // null list, which is passed on unchanged.
            List<MonthBillBean> bills = new Gson().fromJson(content, new TypeToken<List<MonthBillBean>>() {
            }.getType());
            presenter.setBills(bills);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            // A failure only shows the message as a toast; the adapter keeps the bills it had
            // before.
            showToast(msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Closes the loading display that requestBills opened, through the same
            // ProgressDialogUtils.getInstance entry point.
            ProgressDialogUtils.getInstance(null).destory();
        }
    };

    @Override
    public void requestBills(String custId, String communityId, String roomId, String beginDate, String endDate) {
        // The dialog is shown before the request so it covers the whole call. The returned handle
        // is kept in the inherited cancelable field, and the reply goes to the callback above.
        ProgressDialogUtils.getInstance(getContext()).show(getString(R.string.loading));
        cancelable = x.http().get(ServiceRequest.getInstance().getBillList(custId, communityId, roomId, beginDate, endDate), callback);
    }
}
