/*
 * Drives the advance-payment screen. The user picks a charge subject and a date range, the
 * fragment fetches the calculated prestore items and their sum, and then an arrears check runs
 * before payment. initData builds PrestorePresenterImpl around this fragment, which implements
 * PayRechargeView. Button clicks, pull-to-refresh and the data broadcast go to that presenter.
 * Four xUtils GET requests each end in their own ResultCallback, which parses the JSON with Gson
 * and returns the result to the presenter. When the presenter decides to pay, it calls
 * submitRecharge, which opens PayActivity. The adapters must be created by initSubjects and
 * initPrestoreList before their data arrives.
 */
package app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adapter.KeyValueSpinnerAdapter;
import adapter.PrestoreAdapter;

import app.api.ServiceRequest;
import app.contract.pay.PayRechargeView;
import app.http.ResultCallback;
import app.payment.presenter.PrestorePresenter;
import app.payment.presenter2.PrestorePresenterImpl;

import fl.cust.android.R;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.bean.Prestore;
import tw.solvetro.android.ui.PayMent.PayActivity;
import tw.solvetro.android.ui.PayMent.PayMentActivity;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseFragment;
import tw.solvetro.android.view.DatePickDialogView;

/**
 * 描    述：预缴费用
 */
@ContentView(R.layout.fragment_current_advance_payment)
public class PrecPaymentFragment extends BaseFragment implements PayRechargeView {

    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refreshLayout;
    /**
     * Its selected item is cast to KeyValueBean by the pay button and the refresh listener, and it
     * is passed uncast to submitPrestore, so the adapter's items must be KeyValueBean.
     */
    @ViewInject(R.id.spinner_prec_subject)
    private Spinner subjectSpinner;
    @ViewInject(R.id.et_prec_amount)
    private AppCompatEditText prepayAmountEdit;
    /**
     * Holds the subject item rows. clearSubjectItems makes it visible and setSum hides it.
     */
    @ViewInject(R.id.ll_list)
    private LinearLayoutCompat listLayout;
    /**
     * Both date fields are filled by DatePickDialogView using the "yyyy年M月dd日" pattern and are
     * read back as plain text.
     */
    @ViewInject(R.id.et_begindate)
    private AppCompatEditText beginDateEdit;
    @ViewInject(R.id.et_enddate)
    private AppCompatEditText endDateEdit;

    @ViewInject(R.id.tv_prepay)
    private TextView prepayText;

    private KeyValueSpinnerAdapter subjectAdapter;

    private PrepayNotifyReceiver receiver;

    private PrestorePresenter presenter;

    /**
     * Set only in checkArrears, from the hosting PayMentActivity.
     */
    private String customerId;
    private String communityId;

    private String subjectId;

    /**
     * Its text, as written by setSum, is the amount string handed to submitPrestore, and
     * PrepayNotifyReceiver blanks it.
     */
    @ViewInject(R.id.tv_sum)
    private TextView sumText;

    @ViewInject(R.id.rv_view)
    private RecyclerView prestoreRecyclerView;

    /**
     * Created in initPrestoreList; the receiver and showPrestoreList call it, so it must exist
     * before either runs.
     */
    private PrestoreAdapter prestoreAdapter;

    /**
     * Holds the last value passed to setSum; sumText shows it with a "元" suffix.
     */
    private float sumAmount;

    /**
     * Raw response of the arrears check; null until arrearsCallback succeeds.
     */
    private String arrearsResult = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new PrepayNotifyReceiver();
        // Uses the same action as FeesPaymentFragment, registered on the application context, so
        // onDestroy has to unregister it there.
        getContext().getApplicationContext().registerReceiver(receiver, new IntentFilter("tw.solvetro.android.NOTIFY_DATA"));
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is given this fragment as its view, and every call back to the screen goes
        // through the PayRechargeView methods below.
        presenter = new PrestorePresenterImpl(this);
        presenter.init();
    }

    /**
     * xUtils binds these three ids to this method during the injection in initView.
     */
    @Event({R.id.btn_prec_pay, R.id.tv_prepay, R.id.tv_refresh})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.btn_prec_pay:
                // getSelectedItem returns null when the spinner has no items, so the presenter can
                // receive a null subject here.
                presenter.calcAdvancePrice((KeyValueBean) subjectSpinner.getSelectedItem(), beginDateEdit.getText().toString(),
                    endDateEdit.getText().toString());
                break;
            case R.id.tv_prepay:
                presenter.checkArrears();
                break;
            case R.id.tv_refresh:
                presenter.autoRefresh();
                break;
        }
    }

    @Override
    public void initRefresh() {
        refreshLayout.setSunStyle(true);
        refreshLayout.setMaterialRefreshListener(refreshListener);
    }

    @Override
    public void initDatePickers() {
        beginDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap; it writes the picked date into the field
                // that opened it.
                new DatePickDialogView(getActivity()).dateTimePicKDialog(beginDateEdit, true,
                    false, "yyyy年M月dd日").show();
            }
        });

        endDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickDialogView(getActivity()).dateTimePicKDialog(endDateEdit, true,
                    false, "yyyy年M月dd日").show();
            }
        });
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void submitRecharge(String custId, String roomId, String costId, String subject, double amount) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        //存入缴费金额
        intent.putExtra("Amount", amount);
        //存入房屋ID
        intent.putExtra("RoomID", roomId);
        //存入费用ID
        intent.putExtra("CostID", costId);
        // FeesID is sent as an empty string, not left out, so PayActivity gets "" rather than null
        // from getStringExtra; this path carries a CostID instead.
        intent.putExtra("FeesID", "");
        //存入业主id
        intent.putExtra("CustID", custId);
        //存入收费项
        intent.putExtra("Subject", subject);
        startActivity(intent);
    }

    /**
     * showSubjects dereferences this adapter, so this method must run before it.
     */
    @Override
    public void initSubjects() {
        subjectAdapter = new KeyValueSpinnerAdapter(getContext());
    }

    @Override
    public void requestSubjects(String communityId, String custId, String roomId) {
        // The response goes to subjectCallback, which parses it and passes it to
        // presenter.showSubjects.
        cancelable = x.http().get(ServiceRequest.getInstance().getPrecCost(communityId, custId, roomId), subjectCallback);
    }

    @Override
    public void showSubjects(List<KeyValueBean> subjects) {
        subjectAdapter.setItems(subjects);
        // Setting the adapter again resets the spinner to position 0, so a reload drops the
        // earlier choice.
        subjectSpinner.setAdapter(subjectAdapter);
    }

    @Override
    public void addSubjectItemView(View view) {
        // Rows build up until clearSubjectItems empties the layout again.
        listLayout.addView(view);
    }

    /**
     * Removes every view added through addSubjectItemView and leaves one include_prec_subject row. It
     * is inflated with no parent, so the layout params of its root in XML are dropped.
     */
    @Override
    public void clearSubjectItems() {
        // Made visible again here because setSum hides it.
        listLayout.setVisibility(View.VISIBLE);
        listLayout.removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_prec_subject, null);
        listLayout.addView(view);
    }

    /**
     * The host must be PayMentActivity; any other activity throws ClassCastException here. The
     * response goes to arrearsCallback, which submits the prestore.
     */
    @Override
    public void checkArrears() {
        customerId = ((PayMentActivity) getActivity()).getCustid();
        communityId = ((PayMentActivity) getActivity()).getCommid();
        // Both ids are saved in fields before the request, and the response arrives in
        // arrearsCallback.
        cancelable = x.http().get(ServiceRequest.getInstance().checkArrears(customerId, communityId), arrearsCallback);
    }

    @Override
    public void requestAdvancePrice(String custId, String commId, String roomId, String subjectId, String beginDate, String endDate) {
        // The dialog stays up until prestoreListCallback.doFinish closes it.
        ProgressDialogUtils.getInstance(getContext()).show("加载中...");
        cancelable = x.http().get(ServiceRequest.getInstance().
                calcAdvancePrice(custId, commId, roomId,
                    subjectId, beginDate, endDate), prestoreListCallback);
    }

    @Override
    public void setSum(float sum) {
        sumAmount = sum;
        listLayout.setVisibility(View.GONE);
        // The float is joined as text, so a sum of 120.5f shows "120.5元" and 100f shows "100.0元".
        sumText.setText(sumAmount + "元");
    }

    @Override
    public void initPrestoreList() {
        prestoreAdapter = new PrestoreAdapter(getContext());
        // A LinearLayoutManager with no orientation given lays the prestore rows out vertically.
        prestoreRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        prestoreRecyclerView.setAdapter(prestoreAdapter);
    }

    @Override
    public void showPrestoreList(List<Prestore> prestores) {
        prestoreAdapter.setItems(prestores);
    }

    @Override
    public void finishRefreshAndLoadMore() {
        refreshLayout.finishRefresh();
        // Ends both the refresh and the load-more indicators, since a calculation can start from
        // either.
        refreshLayout.finishRefreshLoadMore();
    }

    @Override
    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * The result is parsed in prestoreInfoCallback.
     */
    @Override
    public void requestAdvanceList(String custId, String communityId, String roomId) {
        cancelable = x.http().get(ServiceRequest.getInstance().getAdvanceList(custId, communityId, roomId), prestoreInfoCallback);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.ToastShow(getActivity(), message);
    }

    com.cjj.MaterialRefreshListener refreshListener = new com.cjj.MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Pulling to refresh recalculates the advance price from the current spinner choice
            // and dates; it does not reload the subject list.
            presenter.calcAdvancePrice((KeyValueBean) subjectSpinner.getSelectedItem(), beginDateEdit.getText().toString(),
                endDateEdit.getText().toString());
        }


        @Override
        public void onfinish() {
            super.onfinish();
        }
    };

    /**
     * 获取预缴费项
     */
    ResultCallback<String> subjectCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // Writes the raw response to the log at error level.
            Log.e("查看预缴费项", result);
            List<KeyValueBean> subjects = new Gson().fromJson(result, new TypeToken<List<KeyValueBean>>() {
            }.getType());
            presenter.showSubjects(subjects);
        }

        @Override
        protected void doFailure(String result) {
            super.doFailure(result);
            // On failure the presenter gets null in place of a list, so showSubjects has to handle
            // null.
            presenter.showSubjects(null);
        }
    };

    /**
     * 获取预存信息
     */
    ResultCallback<String> prestoreInfoCallback = new ResultCallback<String>() {

        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);

            Log.e("查看预缴信息", result);
            // clearSubjectItems here pairs with finishRefresh in doFinish, which runs whether parsing
            // succeeds or the request fails.
            presenter.clearSubjectItems();
            // Gson gives null for an empty body and throws JsonSyntaxException on malformed JSON,
            // in which case showSubjectItems is not reached.
            List<KeyValueBean> subjectItems = new Gson().fromJson(result, new TypeToken<List<KeyValueBean>>() {
            }.getType());
            presenter.showSubjectItems(getContext(), subjectItems);
        }

        @Override
        protected void doFailure(String result) {
            super.doFailure(result);
            // A failure is only logged, so the user sees no message, and doFinish still ends the
            // refresh.
            Log.e("错误信息", result);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            presenter.finishRefresh();
        }
    };

    ResultCallback<String> arrearsCallback = new ResultCallback<String>() {

        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            arrearsResult = result;
            // The amount string is sumText as displayed, for example "120.5元" with its suffix, or
            // "" after a broadcast cleared it.
            presenter.submitPrestore(subjectSpinner.getSelectedItem(), sumText.getText().toString(), arrearsResult);
        }

        @Override
        protected void doFailure(String result) {
            super.doFailure(result);
            // The failure text from the server is shown to the user as a toast.
            showMessage(result);
        }
    };

    ResultCallback<String> prestoreListCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The parsed list goes to the presenter, not straight to prestoreAdapter, so the
            // presenter decides what is shown and how the sum is set.
            List<Prestore> prestores = new Gson().fromJson(result, new TypeToken<List<Prestore>>() {
            }.getType());
            presenter.showPrestoreList(prestores);
        }

        @Override
        protected void doFailure(String result) {
            super.doFailure(result);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Closes the dialog opened in requestAdvancePrice. This runs after success and after
            // failure.
            ProgressDialogUtils.getInstance(null).destory();
            // Ends the refresh as well as closing the dialog, because a pull-to-refresh also
            // starts this request.
            finishRefreshAndLoadMore();
        }
    };

    /**
     * Listens for the same "tw.solvetro.android.NOTIFY_DATA" action as FeesPaymentFragment, so one
     * broadcast reloads both screens.
     */
    class PrepayNotifyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // the sum worked out for the previous house goes with it
            sumText.setText("");
            // Empties the list that belonged to the previous house before loadBindingInfo loads
            // data for the new one.
            prestoreAdapter.setItems(null);
            presenter.loadBindingInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver is only null if onCreate did not run, and unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (receiver != null) {
            getContext().getApplicationContext().unregisterReceiver(receiver);
        }
    }
}
