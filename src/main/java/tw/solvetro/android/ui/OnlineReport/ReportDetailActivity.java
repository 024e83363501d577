/*
 * Shows one past report and lets the user act on it. A ReportDetailPresenter reads the launching
 * intent and fills the screen through the setters here, including the visibility switches for the
 * room, image, control and hint sections. The submit button gathers the rating and comment and
 * passes them to the presenter, and the request comes back through submit. The urge button runs
 * through the presenter to urgentProces. Images are read-only, and dataErr closes the screen when
 * the presenter reports a data problem.
 */
package tw.solvetro.android.ui.OnlineReport;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import fl.cust.android.R;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import adapter.PhotoGridAdapter;
import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import app.report.ReportDetailPresenter;
import app.report.view.ReportHistoryDetailView;
import tw.solvetro.android.bean.ReportHistoryBean;
import tw.solvetro.android.ui.Helper.PictureViewActivity;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

/**
 * 报事详情：内容、进度、图片；未完结可催办，完结的户内报事可评价
 */
@ContentView(R.layout.layout_report_detail)
public class ReportDetailActivity extends BaseActivity implements ReportHistoryDetailView {

    @ViewInject(R.id.tv_report_date)
    private AppCompatTextView dateText;
    @ViewInject(R.id.tv_report_type)
    private AppCompatTextView typeText;
    @ViewInject(R.id.ll_roomsign)
    private LinearLayoutCompat roomSignLayout;
    @ViewInject(R.id.tv_report_roomsign)
    private AppCompatTextView roomSignText;
    @ViewInject(R.id.tv_report_content)
    private AppCompatTextView contentText;
    @ViewInject(R.id.tv_report_state)
    private AppCompatTextView stateText;
    @ViewInject(R.id.ll_report_image)
    private LinearLayoutCompat imageLayout;
    @ViewInject(R.id.rv_image)
    private RecyclerView imageList;
    @ViewInject(R.id.ll_toast)
    private LinearLayoutCompat toastLayout;
    @ViewInject(R.id.ll_indoor_control)
    private LinearLayoutCompat indoorControlLayout;
    @ViewInject(R.id.tv_report_amount)
    private AppCompatTextView amountText;
    @ViewInject(R.id.rb_great)
    private AppCompatRadioButton greatRadio;
    @ViewInject(R.id.rb_good)
    private AppCompatRadioButton goodRadio;
    @ViewInject(R.id.rb_bad)
    private AppCompatRadioButton badRadio;
    @ViewInject(R.id.et_comments)
    private AppCompatEditText commentsEdit;
    @ViewInject(R.id.btn_submit)
    private AppCompatButton submitButton;

    private TitleBarView titleBar;
    /**
     * Declared by its full interface name because the class imported above has the same simple
     * name, ReportDetailPresenter.
     */
    private app.report.presenter.ReportDetailPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.report_history));

        // Created after the title bar, so its calls into the view find titleBar ready.
        presenter = new ReportDetailPresenter(this);
        presenter.handleIntent(getIntent());
    }

    @Event({R.id.btn_submit, R.id.btn_urge})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // The radios are checked in the order great, good, bad, and the first checked one
                // wins; its label text is what is sent. With none checked, quality stays an empty
                // string.
                String quality = "";
                if (greatRadio.isChecked()) {
                    quality = greatRadio.getText().toString();
                } else if (goodRadio.isChecked()) {
                    quality = goodRadio.getText().toString();
                } else if (badRadio.isChecked()) {
                    quality = badRadio.getText().toString();
                }
                presenter.submitReport(quality, commentsEdit.getText().toString());
                break;
            case R.id.btn_urge:
                presenter.urge();
                break;
        }
    }

    @Override
    public void setReportDate(String reportdate) {
        dateText.setText(reportdate);
    }

    /**
     * 进度文字，与记录列表相同：已受理 -> 派单 -> 处理
     */
    @Override
    public void setReportState(ReportHistoryBean bean) {
        // With an empty dispatch state, or one that no branch matches, text stays empty and
        // highlight stays 0, so an empty string with a zero-length span is shown.
        String text = "";
        int highlight = 0;
        String dispState = bean.getDispTypeState();
        if (!BaseUtils.isEmpty(dispState)) {
            // The overall state is tested before the dispatch state, so a closed report shows all
            // stages done whatever its dispatch state. highlight is the whole length, 17
            // characters.
            if ("已完结".equals(bean.getState())) {
                text = "已受理 -> 已派单 -> 已处理";
                highlight = text.length();
            } else if ("已分派".equals(dispState)) {
                text = "已受理 -> 已派单 -> 未处理";
                // 13 characters: the colour reaches the second arrow and leaves the last stage
                // plain.
                highlight = "已受理 -> 已派单 ->".length();
            } else if ("未分派".equals(dispState) || "未完结".equals(bean.getState())) {
                text = "已受理 -> 未派单 -> 未处理";
                highlight = "已受理 ->".length();
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Colours characters 0 to highlight in material_blue.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.material_blue)), 0, highlight,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        stateText.setText(builder);
    }

    @Override
    public void setReportRoomSign(String roomSign) {
        roomSignText.setText(roomSign);
    }

    @Override
    public void setReportType(String reportType) {
        typeText.setText(reportType);
    }

    /**
     * The float is formatted with the report_amount resource string, so that string must hold a
     * float placeholder. The default locale decides the decimal mark.
     */
    @Override
    public void setReportAmount(float reportAmount) {
        amountText.setText(String.format(getString(R.string.report_amount), reportAmount));
    }

    @Override
    public void setReportContent(String reportcontent) {
        contentText.setText(reportcontent);
    }

    @Override
    public void setReportcomments(String reportcomments) {
        commentsEdit.setText(reportcomments);
    }

    /**
     * Read-only grid: no drag listener, no add or delete buttons, an empty onDel and no
     * ItemTouchHelper, so only taps reach the presenter.
     */
    @Override
    public void initRecyclerView(List<String> imgs) {
        PhotoGridAdapter adapter = new PhotoGridAdapter(this, null, new PhotoGridAdapter.PhotoActionListener() {
            @Override
            public void onImageClick(PhotoGridAdapter.PhotoViewHolder holder, int position) {
                presenter.onImageClick(holder, position);
            }

            @Override
            public void onDel(PhotoGridAdapter.PhotoViewHolder holder, int position) {
            }
        });
        adapter.setShowAddButton(false);
        adapter.setShowDeleteButton(false);
        imageList.setLayoutManager(new GridLayoutManager(this, 4));
        imageList.setNestedScrollingEnabled(false);
        imageList.setAdapter(adapter);
        adapter.setImages(imgs);
    }

    /**
     * Shows the message and closes the screen, which returns to whatever opened it.
     */
    @Override
    public void dataErr(String msg) {
        ToastUtils.ToastShow(this, msg);
        finish();
    }

    /**
     * Same rule as the form screens: addresses starting with "http" go under "Url", and everything
     * else, null included, goes under "Path".
     */
    @Override
    public void toImageView(String imgurl) {
        Intent intent = new Intent();
        intent.setClass(this, PictureViewActivity.class);
        intent.putExtra(imgurl != null && imgurl.startsWith("http") ? "Url" : "Path", imgurl);
        startActivity(intent);
    }

    /**
     * Locks or unlocks the comment box and the three rating radios together. The submit button is
     * left to setSubmitVisible.
     */
    @Override
    public void setEnableReportcomments(boolean isEnabled) {
        commentsEdit.setEnabled(isEnabled);
        greatRadio.setEnabled(isEnabled);
        goodRadio.setEnabled(isEnabled);
        badRadio.setEnabled(isEnabled);
    }

    @Override
    public void setGoodRadioButtonSelect(boolean checked) {
        goodRadio.setChecked(checked);
    }

    @Override
    public void setGreatRadioButtonSelect(boolean checked) {
        greatRadio.setChecked(checked);
    }

    @Override
    public void setBadRadioButtonSelect(boolean checked) {
        badRadio.setChecked(checked);
    }

    /**
     * Sends the rating and comment for this incident as a GET and passes the reply to
     * presenter.onRatingSubmitted. The loading dialog is closed in doFinish.
     */
    @Override
    public void submit(String commId, String incidentId, String quality, String comments) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        cancelable = x.http().get(ServiceRequest.getInstance().submitIncidentProposal(commId, incidentId, quality, comments),
                new ResultCallback<String>() {
                    @Override
                    protected void doSuccess(String result) {
                        super.doSuccess(result);
                        presenter.onRatingSubmitted(result);
                    }

                    @Override
                    protected void doFailure(String errorMsg) {
                        super.doFailure(errorMsg);
                        showMsg(errorMsg);
                    }

                    @Override
                    protected void doFinish() {
                        super.doFinish();
                        ProgressDialogUtils.getInstance(null).destory();
                    }
                });
    }

    /**
     * The urge reply is shown to the user as it is, on success as on failure, and the presenter is
     * not told about it.
     */
    @Override
    public void urgentProces(String incidentId, String commId) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        cancelable = x.http().get(ServiceRequest.getInstance().incidentAcceptReminders(incidentId, commId),
                new ResultCallback<String>() {
                    @Override
                    protected void doSuccess(String result) {
                        super.doSuccess(result);
                        showMsg(result);
                    }

                    @Override
                    protected void doFailure(String errorMsg) {
                        super.doFailure(errorMsg);
                        showMsg(errorMsg);
                    }

                    @Override
                    protected void doFinish() {
                        super.doFinish();
                        ProgressDialogUtils.getInstance(null).destory();
                    }
                });
    }

    /**
     * The visibility setters take the View.VISIBLE, INVISIBLE or GONE value that the presenter
     * picks.
     */
    @Override
    public void setLLIndoorControlVisible(int visibility) {
        indoorControlLayout.setVisibility(visibility);
    }

    @Override
    public void setLLRoomSignVisible(int visibility) {
        roomSignLayout.setVisibility(visibility);
    }

    @Override
    public void setLlReportImageVisible(int visibility) {
        imageLayout.setVisibility(visibility);
    }

    @Override
    public void setSubmitVisible(int visibility) {
        submitButton.setVisibility(visibility);
    }

    @Override
    public void setLLToastVisible(int visibility) {
        toastLayout.setVisibility(visibility);
    }
}
