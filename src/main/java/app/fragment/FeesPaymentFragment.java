/*
 * Shows the unpaid fee items of the current house in an expandable list with a "全选" select-all
 * header, keeps the total text up to date and opens PayActivity to pay. The fragment is the view
 * half of a presenter pair: initData builds PaymentFeesPresenterImpl around this fragment, user
 * actions and the refresh broadcast go to that presenter, and the presenter calls back through the
 * PaymentFeesView methods below. requestArrears sends an xUtils GET whose feesCallback parses the
 * JSON with Gson and returns the list to the presenter. initAdapter has to run before initFeesList
 * and showFees, and initFeesList before setHeaderVisibility or setSelectAll.
 */
package app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adapter.PayMentFeesAdapter;

import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.payment.presenter.PaymentFeesPresenter;
import app.payment.presenter2.PaymentFeesPresenterImpl;
import app.payment.view.PaymentFeesView;

import fl.cust.android.R;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.PayMentFeesBean;
import tw.solvetro.android.ui.PayMent.PayActivity;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.AnimatedExpandableListView;
import tw.solvetro.android.view.BaseFragment;

/**
 * 描    述：当前费用缴纳
 */
@ContentView(R.layout.fragment_current_fees)
public class FeesPaymentFragment extends BaseFragment implements PayMentFeesAdapter.OnFeesChangedListener,
    PaymentFeesView {

    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refreshLayout;

    @ViewInject(R.id.eplv_fees)
    private AnimatedExpandableListView feesListView;

    /**
     * Made visible by showFees when it gets a null or empty list, and hidden again for a non-empty
     * one.
     */
    @ViewInject(R.id.rl_no_content)
    private RelativeLayout emptyLayout;

    /**
     * Shows the due and waived amounts that showTotal formats.
     */
    @ViewInject(R.id.tv_cost)
    private AppCompatTextView costText;

    /**
     * Created in initFeesList; setHeaderVisibility would throw NullPointerException if called
     * before it.
     */
    private View headerView;

    /**
     * Lives inside headerView and is created with it in initFeesList, so setSelectAll before that
     * would throw NullPointerException.
     */
    private AppCompatCheckBox selectAllCheckBox;

    /**
     * Created in initAdapter. initFeesList attaches it and showFees fills it, so initAdapter
     * must run before both.
     */
    private PayMentFeesAdapter feesAdapter;

    /**
     * Registered on the application context in onCreate, which outlives this fragment, so
     * onDestroy must unregister it from that same context.
     */
    private FeesNotifyReceiver receiver;

    /**
     * Set in initData; the listeners, callbacks and receiver below all dereference it and assume
     * initData has run.
     */
    private PaymentFeesPresenter presenter;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new FeesNotifyReceiver();
        // Any broadcast with this action makes the receiver reload the room info, even when this
        // screen is not visible.
        getContext().getApplicationContext().registerReceiver(receiver, new IntentFilter("tw.solvetro.android.NOTIFY_DATA"));
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // xUtils inflates the layout named in @ContentView, fills the @ViewInject fields and binds
        // the @Event method to its buttons.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter gets this fragment as its view, so anything it wants shown goes back
        // through the methods of this class.
        presenter = new PaymentFeesPresenterImpl(this);
        presenter.init();
    }

    @Override
    public void initRefresh() {
        refreshLayout.setSunStyle(true);
        // A pull-to-refresh gesture reaches refreshListener, which asks the presenter to reload
        // the room info.
        refreshLayout.setMaterialRefreshListener(refreshListener);
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showLoading() {
        refreshLayout.autoRefresh();
    }

    /**
     * Shows or hides the "全选" select-all header row built in initFeesList.
     */
    @Override
    public void setHeaderVisibility(int visibility) {
        headerView.setVisibility(visibility);
    }

    @Override
    public void setSelectAll(boolean selectAll) {
        // setChecked does not fire the header's OnClickListener, so updating the box from code
        // does not loop back into feesAdapter.selectAll.
        selectAllCheckBox.setChecked(selectAll);
    }

    @Override
    public void initAdapter() {
        feesAdapter = new PayMentFeesAdapter(getContext(), this);

    }

    @Override
    public void initFeesList() {
        // A null indicator removes the default expand arrow, which leaves the group rows to draw
        // their own state.
        feesListView.setGroupIndicator(null);
        feesListView.setOnGroupClickListener(groupClickListener);
        feesListView.setOnChildClickListener(childClickListener);

        // The header reuses the group-row layout, renamed to "全选". It is inflated without a
        // parent, so its XML root layout params are dropped.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_group_item_fees, null);
        selectAllCheckBox = headerView.findViewById(R.id.cb_item_select);
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // feesAdapter is read when the click happens, so a later initAdapter would
                // leave this pointing at an adapter the list does not show.
                feesAdapter.selectAll(selectAllCheckBox.isChecked());
            }
        });
        ((AppCompatTextView) headerView.findViewById(R.id.tv_item_cost_name)).setText("全选");

        // On platform versions before API 19, a header has to be added before setAdapter or
        // ListView throws, so this order must be kept.
        feesListView.addHeaderView(headerView);
        feesListView.setAdapter(feesAdapter);
    }

    @Override
    public void requestArrears(String communityId, String custId, String roomId) {
        // The request handle goes to cancelable, inherited from BaseFragment, and the response
        // goes to feesCallback.
        cancelable = x.http().get(ServiceRequest.getInstance().getArrearsList(communityId, custId, roomId), feesCallback);
    }

    @Override
    public void showFees(List<PayMentFeesBean> fees) {
        // Null and empty lists are treated the same way, but the adapter is still given the list
        // as it is, null included.
        if (fees == null || fees.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        feesAdapter.setFees(fees);
        // A freshly loaded list starts with every fee selected for payment.
        feesAdapter.selectAll(true);
        // getGroupCount is read after setFees, so it counts the new groups; they open without
        // animation and their child rows show at once.
        for (int i = 0; i < feesAdapter.getGroupCount(); i++) {
            feesListView.expandGroup(i);
        }

    }

    @Override
    public void startPayment(double amount, String roomId, String feesIds, String custId) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PayActivity.class);
        // With SINGLE_TOP, a PayActivity already on top of the stack receives this intent instead
        // of a second copy being started.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        //存入缴费金额
        intent.putExtra("Amount", amount);
        Log.e("amount", amount + "");
        //存入房屋ID
        intent.putExtra("RoomID", roomId);
        //存入费用ID
        intent.putExtra("FeesID", feesIds);
        //存入业主id
        intent.putExtra("CustID", custId);
        //存入收费项
        intent.putExtra("Subject", "物业管理综合费用缴纳");
        startActivity(intent);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.ToastShow(getActivity(), msg);
    }

    @Override
    public void showTotal(double dueAmount, double waivAmount) {
        // The format string must take two floating-point values in the order due, waived. A %d
        // there would throw IllegalFormatConversionException.
        costText.setText(String.format(getString(R.string.online_payment_pay_money_all), dueAmount, waivAmount));
    }

    @Override
    public void onFeesChanged(List<PayMentFeesBean> fees) {
        // The adapter calls this through OnFeesChangedListener, having been given this fragment in
        // initAdapter, and the list is passed to the presenter as is.
        presenter.selectFees(fees);
    }

    @Event(R.id.btn_pay)
    private void click(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                presenter.submitPayment();
                break;
        }
    }

    /**
     * This field is assigned when the fragment is constructed, so it already exists when
     * initRefresh attaches it.
     */
    com.cjj.MaterialRefreshListener refreshListener = new com.cjj.MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            presenter.loadRoomInfo();
        }

        @Override
        public void onfinish() {
            super.onfinish();
        }
    };

    /**
     * 获取欠费收费项
     */
    ResultCallback<String> feesCallback = new ResultCallback<String>() {

        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // Gson returns null for an empty body, which showFees handles as an empty list;
            // malformed JSON throws JsonSyntaxException here.
            List<PayMentFeesBean> fees = new Gson().fromJson(result, new TypeToken<List<PayMentFeesBean>>() {
            }.getType());
            presenter.showFees(fees);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Ends the pull-to-refresh animation through the presenter once the request has
            // finished.
            presenter.finishRefresh();
        }
    };

    ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            if (feesListView.isGroupExpanded(groupPosition)) {
                feesListView.collapseGroupWithAnimation(groupPosition);
            } else {
                feesListView.expandGroupWithAnimation(groupPosition);
            }
            // Returning true consumes the click, so the list does not also run its own expand or
            // collapse on top of the animated one.
            return true;
        }
    };

    ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // The adapter takes the child position first and the group position second, the
            // reverse of this callback's parameters.
            feesAdapter.toggleContent(childPosition, groupPosition);
            return true;
        }
    };


    /**
     * As an inner class it holds a reference to the fragment, so it reaches presenter only while
     * the fragment exists.
     */
    class FeesNotifyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.loadRoomInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver is only null if onCreate never ran, and unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (receiver != null) {
            getContext().getApplicationContext().unregisterReceiver(receiver);
        }
    }
}
