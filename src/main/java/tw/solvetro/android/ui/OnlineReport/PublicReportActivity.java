/*
 * Hosts the public-area report form, built like the indoor form but driven by a
 * ReportSubmitPresenter through PublicReportView. The user picks a house, checks one report
 * region, enters content and phone and attaches photos, with no appointment time. Submitting goes
 * through the presenter into two network steps. uploadImage posts the photos and hands the reply
 * to presenter.submitContent. uploadContent posts the report with a typeId and regionId and hands
 * its reply to presenter.onReportSubmitted. Each request is kept in the inherited cancelable
 * field, which holds only the latest one.
 */
package tw.solvetro.android.ui.OnlineReport;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import adapter.PhotoGridAdapter;
import adapter.ReportSubjectAdapter;
import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import app.report.ReportSubmitPresenter;
import app.report.presenter.PublicReportPresenter;
import app.report.view.PublicReportView;
import app.touch.OnStartDragListener;
import app.touch.SwipeCallback;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.PublicReportSubject;
import tw.solvetro.android.ui.Helper.ImageSelectActivity;
import tw.solvetro.android.ui.Helper.PictureViewActivity;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.BaseItemDialog;

/**
 * 公区报事：房屋、报事区域、内容、电话、图片
 */
@ContentView(R.layout.layout_report_public)
public class PublicReportActivity extends BaseActivity implements PublicReportView {

    @ViewInject(R.id.tv_house)
    private AppCompatTextView houseText;
    @ViewInject(R.id.rv_subject)
    private RecyclerView subjectList;
    @ViewInject(R.id.et_content)
    private AppCompatEditText contentEdit;
    @ViewInject(R.id.et_mobile)
    private AppCompatEditText mobileEdit;
    @ViewInject(R.id.rv_image)
    private RecyclerView imageList;

    private TitleBarView titleBar;
    private PublicReportPresenter presenter;
    /**
     * photoAdapter and touchHelper are set only by initRecyclerView, and subjectAdapter only by
     * initPublicSubjectView. The methods that use them need those calls first.
     */
    private PhotoGridAdapter photoAdapter;
    private ReportSubjectAdapter subjectAdapter;
    private ItemTouchHelper touchHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.report_public));

        // Built after the title bar, so a setTitle call from handleIntent has titleBar to work
        // with.
        presenter = new ReportSubmitPresenter(this);
        presenter.handleIntent(getIntent());
    }

    @Event({R.id.rl_house, R.id.btn_submit})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.rl_house:
                presenter.chooseHouse();
                break;
            case R.id.btn_submit:
                // Only content and phone are read here. House and region choices are already held
                // by the presenter through selectHouse and selectSubject.
                presenter.submitReport(contentEdit.getText().toString(), mobileEdit.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All results go to the presenter, including the image picker's reply under
        // IndoorReportActivity.REQUEST_SELECT_IMAGE.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Second submit step. Unlike the indoor form, it sends one typeId and a regionId and no room,
     * deal limit or time.
     */
    @Override
    public void uploadContent(String commId, String custId, String content, String phone, String images,
                              String typeId, String regionId) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // The new request replaces the earlier one held in cancelable.
        cancelable = x.http().post(ServiceRequest.getInstance().setIncidentAcceptPhoneInsertRegion(commId, custId,
                content, phone, images, typeId, regionId), new ResultCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                super.doSuccess(result);
                presenter.onReportSubmitted(result);
            }

            @Override
            protected void doFailure(String errorMsg) {
                super.doFailure(errorMsg);
                // A failed submit leaves the form filled in for another try.
                showMsg(errorMsg);
            }

            @Override
            protected void doFinish() {
                super.doFinish();
                // The loading dialog is closed only here.
                ProgressDialogUtils.getInstance(null).destory();
            }
        });
    }

    /**
     * First submit step: the upload reply is passed to presenter.submitContent and not shown to
     * the user.
     */
    @Override
    public void uploadImage(String commId, List<String> imgUrls) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        cancelable = x.http().post(ServiceRequest.getInstance().saveIncidentAcceptFiles(commId, imgUrls), new ResultCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                super.doSuccess(result);
                presenter.submitContent(result);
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
     * Addresses starting with "http", which includes "https", go under "Url". Anything else,
     * including null, goes under "Path".
     */
    @Override
    public void toImageView(String imgurl) {
        Intent intent = new Intent();
        intent.setClass(this, PictureViewActivity.class);
        // 本地图片用 Path，网络图片用 Url
        intent.putExtra(imgurl != null && imgurl.startsWith("http") ? "Url" : "Path", imgurl);
        startActivity(intent);
    }

    @Override
    public void toSelectImage(ArrayList<String> imgs) {
        Intent intent = new Intent();
        intent.setClass(this, ImageSelectActivity.class);
        intent.putStringArrayListExtra(ImageSelectActivity.EXTRA_DEFAULT_LIST, imgs);
        // Reuses the indoor form's request code, so both forms tell the picker's reply apart with
        // the same value 5.
        startActivityForResult(intent, IndoorReportActivity.REQUEST_SELECT_IMAGE);
    }

    /**
     * Finishing here keeps Back from the history away from the sent form.
     */
    @Override
    public void toReportHistory() {
        Intent intent = new Intent();
        intent.setClass(this, ReportHistoryActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Needs touchHelper, which only initRecyclerView creates.
     */
    @Override
    public void startDrag(RecyclerView.ViewHolder holder) {
        touchHelper.startDrag(holder);
    }

    /**
     * Same photo grid as the indoor form. Taps, deletes and drag starts go through the presenter,
     * and a SwipeCallback on the adapter handles dragging.
     */
    @Override
    public void initRecyclerView(List<String> imgs) {
        photoAdapter = new PhotoGridAdapter(this, new OnStartDragListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                presenter.startDrag(viewHolder);
            }
        }, new PhotoGridAdapter.PhotoActionListener() {
            @Override
            public void onImageClick(PhotoGridAdapter.PhotoViewHolder holder, int position) {
                presenter.onImageClick(holder, position);
            }

            @Override
            public void onDel(PhotoGridAdapter.PhotoViewHolder holder, int position) {
                presenter.deleteImage(holder, position);
            }
        });
        // Four columns per row.
        imageList.setLayoutManager(new GridLayoutManager(this, 4));
        imageList.setNestedScrollingEnabled(false);
        imageList.setAdapter(photoAdapter);
        touchHelper = new ItemTouchHelper(new SwipeCallback(photoAdapter));
        touchHelper.attachToRecyclerView(imageList);
        // Initial images are filled in once the adapter and touch helper are attached.
        photoAdapter.setImages(imgs);
    }

    @Override
    public void setTitle(String title) {
        titleBar.setTitle(true, title);
    }

    /**
     * Loads the regional subject list for the community. Gson uses the TypeToken to build
     * PublicReportSubject elements, and no loading dialog is shown.
     */
    @Override
    public void initPublicSubject(String commId) {
        cancelable = x.http().get(ServiceRequest.getInstance().getIncidentInfoListRegional(commId), new ResultCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                super.doSuccess(result);
                List<PublicReportSubject> subjects = new Gson().fromJson(result, new TypeToken<List<PublicReportSubject>>() {
                }.getType());
                presenter.onSubjectsLoaded(subjects);
            }

            @Override
            protected void doFailure(String errorMsg) {
                super.doFailure(errorMsg);
                showMsg(errorMsg);
            }
        });
    }

    @Override
    public void initMobile(String value) {
        mobileEdit.setText(value);
    }

    /**
     * The dialog result is cast to BindCommunityBean, so the list must contain only that type.
     */
    @Override
    public void showHouseList(List<BindCommunityBean> housesList) {
        new BaseItemDialog(this, new BaseItemDialog.OnChoiceLintener() {
            @Override
            public void onChoice(Object item) {
                presenter.selectHouse((BindCommunityBean) item);
            }
        }).setSingleChoiceItems(housesList, "RoomSign").show();
    }

    /**
     * This adapter reports a single PublicReportSubject per change, unlike the indoor adapter's
     * list of checked subjects.
     */
    @Override
    public void initPublicSubjectView() {
        subjectAdapter = new ReportSubjectAdapter(this, new ReportSubjectAdapter.OnCheckSubjectListener() {
            @Override
            public void onCheckSubjectChanged(PublicReportSubject subject) {
                presenter.selectSubject(subject);
            }
        });
        subjectList.setLayoutManager(new LinearLayoutManager(this));
        subjectList.setNestedScrollingEnabled(false);
        subjectList.setAdapter(subjectAdapter);
    }

    /**
     * Needs photoAdapter from initRecyclerView.
     */
    @Override
    public void setImageList(List<String> data) {
        photoAdapter.setImages(data);
    }

    /**
     * Needs subjectAdapter from initPublicSubjectView.
     */
    @Override
    public void setSubjectList(List<PublicReportSubject> list) {
        subjectAdapter.setSubjects(list);
    }

    @Override
    public void setCurrHouseName(String housename) {
        houseText.setText(housename);
    }
}
