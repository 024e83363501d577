/*
 * Hosts the indoor report form, and the ReportPresenterImpl built in onCreate drives it through
 * the IndoorReportView methods. Clicks, activity results and adapter callbacks all go to the
 * presenter. The presenter then fills the screen through calls such as initRecyclerView,
 * initRecyclerSubjectView, setSubjectList and setCurrHouseName. Submitting takes two network
 * steps. First uploadImage posts the photos and passes the reply to presenter.submitContent. Then
 * uploadContent posts the report and passes its reply to presenter.onReportSubmitted. Each request
 * is stored in the inherited cancelable field, so only the latest one is held.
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
import adapter.SubjectAdapter;
import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import app.report.ReportPresenterImpl;
import app.report.presenter.IndoorReportPresenter;
import app.report.view.IndoorReportView;
import app.touch.OnStartDragListener;
import app.touch.SwipeCallback;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.ReportSubjectBean;
import tw.solvetro.android.ui.Helper.ImageSelectActivity;
import tw.solvetro.android.ui.Helper.PictureViewActivity;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.BaseItemDialog;
import tw.solvetro.android.view.DatePickDialogView;

/**
 * 户内报事：房屋、报事项目、内容、电话、预约时间、图片
 */
@ContentView(R.layout.layout_report_indoor)
public class IndoorReportActivity extends BaseActivity implements IndoorReportView {

    /**
     * 选图片的请求码，presenter 按它取结果
     */
    public static final int REQUEST_SELECT_IMAGE = 5;

    @ViewInject(R.id.tv_house)
    private AppCompatTextView houseText;
    @ViewInject(R.id.rv_subject)
    private RecyclerView subjectList;
    /**
     * The three edit texts are read only when submit is tapped, and their text goes to the
     * presenter unchanged.
     */
    @ViewInject(R.id.et_content)
    private AppCompatEditText contentEdit;
    @ViewInject(R.id.et_mobile)
    private AppCompatEditText mobileEdit;
    @ViewInject(R.id.et_time)
    private AppCompatEditText timeEdit;
    @ViewInject(R.id.rv_image)
    private RecyclerView imageList;

    private TitleBarView titleBar;
    private IndoorReportPresenter presenter;
    /**
     * photoAdapter and touchHelper are assigned only in initRecyclerView, and subjectAdapter only
     * in initRecyclerSubjectView. setImageList, startDrag and setSubjectList need those calls to
     * have run first.
     */
    private PhotoGridAdapter photoAdapter;
    private SubjectAdapter subjectAdapter;
    private ItemTouchHelper touchHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.report_indoor));

        // The presenter is created after the title bar, so any setTitle call it makes from
        // handleIntent finds titleBar ready.
        presenter = new ReportPresenterImpl(this);
        presenter.handleIntent(getIntent());
    }

    /**
     * xUtils binds this to the house row and the submit button, and the switch ignores any other
     * id.
     */
    @Event({R.id.rl_house, R.id.btn_submit})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.rl_house:
                presenter.chooseHouse();
                break;
            case R.id.btn_submit:
                // Empty fields arrive as empty strings. This method does no checking of its own.
                presenter.submitReport(contentEdit.getText().toString(), mobileEdit.getText().toString(),
                        timeEdit.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the presenter unfiltered, including cancelled picks and the
        // REQUEST_SELECT_IMAGE reply. The presenter has to tell them apart by requestCode and
        // resultCode.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Second submit step: posts the report fields together with the selected subject ids
     * (typeIds), dealLimit and the appointment time text. A loading dialog stays up while the
     * request runs.
     */
    @Override
    public void uploadContent(String commId, String custId, String roomId, String content, String phone,
                              String images, String typeIds, int dealLimit, String time) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // Assigning to cancelable replaces any earlier request reference, so only this one can be
        // reached through it afterwards.
        cancelable = x.http().post(ServiceRequest.getInstance().setIncidentAcceptPhoneInsert(commId, custId, roomId,
                content, phone, images, typeIds, dealLimit, time), new ResultCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                super.doSuccess(result);
                // The raw reply string is not parsed here; the presenter interprets it.
                presenter.onReportSubmitted(result);
            }

            @Override
            protected void doFailure(String errorMsg) {
                super.doFailure(errorMsg);
                // A failure only shows the message, and the form keeps its contents, so the user
                // can submit again.
                showMsg(errorMsg);
            }

            @Override
            protected void doFinish() {
                super.doFinish();
                // The loading dialog is closed only here, never in doSuccess or doFailure.
                ProgressDialogUtils.getInstance(null).destory();
            }
        });
    }

    /**
     * First submit step: posts the picked image paths for the community. The reply goes to
     * presenter.submitContent instead of being shown.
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
     * A null url is put under "Path". Because "https" also starts with "http", secure addresses go
     * under "Url".
     */
    @Override
    public void toImageView(String imgurl) {
        Intent intent = new Intent();
        intent.setClass(this, PictureViewActivity.class);
        // 本地图片用 Path，网络图片用 Url
        intent.putExtra(imgurl != null && imgurl.startsWith("http") ? "Url" : "Path", imgurl);
        startActivity(intent);
    }

    /**
     * The current image list becomes the picker's default selection. The pick comes back through
     * onActivityResult with REQUEST_SELECT_IMAGE.
     */
    @Override
    public void toSelectImage(ArrayList<String> imgs) {
        Intent intent = new Intent();
        intent.setClass(this, ImageSelectActivity.class);
        intent.putStringArrayListExtra(ImageSelectActivity.EXTRA_DEFAULT_LIST, imgs);
        startActivityForResult(intent, REQUEST_SELECT_IMAGE);
    }

    /**
     * Opens the history and finishes this form, so Back from the history does not return to a
     * report that was already sent.
     */
    @Override
    public void toReportHistory() {
        Intent intent = new Intent();
        intent.setClass(this, ReportHistoryActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reached through the presenter when a photo's drag starts. touchHelper is null until
     * initRecyclerView has run.
     */
    @Override
    public void startDrag(RecyclerView.ViewHolder holder) {
        touchHelper.startDrag(holder);
    }

    /**
     * Builds the photo grid. Taps, deletes and drag starts from PhotoGridAdapter are routed
     * through the presenter, and drags come back through startDrag to an ItemTouchHelper whose
     * SwipeCallback works on the same adapter.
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
        // Four photos per row.
        imageList.setLayoutManager(new GridLayoutManager(this, 4));
        // Nested scrolling is off, so the grid does not run its own nested scroll inside the page.
        imageList.setNestedScrollingEnabled(false);
        imageList.setAdapter(photoAdapter);
        touchHelper = new ItemTouchHelper(new SwipeCallback(photoAdapter));
        touchHelper.attachToRecyclerView(imageList);
        // The images are set last, after the adapter and the touch helper are attached to the
        // list.
        photoAdapter.setImages(imgs);
    }

    /**
     * Lets the presenter replace the title that onCreate set.
     */
    @Override
    public void setTitle(String title) {
        titleBar.setTitle(true, title);
    }

    /**
     * Fetches the subject choices for the community and type key with a GET. No loading dialog or
     * doFinish is used, so a failure only shows its message.
     */
    @Override
    public void initRecyclerSubjectData(String commId, String typeKey) {
        cancelable = x.http().get(ServiceRequest.getInstance().getIncidentSmallType(commId, typeKey), new ResultCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                super.doSuccess(result);
                // The anonymous TypeToken keeps the generic List type, so Gson builds
                // ReportSubjectBean elements instead of maps.
                List<ReportSubjectBean> subjects = new Gson().fromJson(result, new TypeToken<List<ReportSubjectBean>>() {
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

    /**
     * Tapping the time field opens a date-time picker that writes into timeEdit in yyyy-MM-dd
     * HH:mm:ss form. That text is what submit later sends as the time.
     */
    @Override
    public void initEtTime() {
        timeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickDialogView(IndoorReportActivity.this).dateTimePicKDialog(timeEdit, true, true, "yyyy-MM-dd HH:mm:ss");
            }
        });
    }

    @Override
    public void setEtMobile(String value) {
        mobileEdit.setText(value);
    }

    /**
     * The chosen item is cast back to BindCommunityBean, so housesList must hold only that type.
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
     * The indoor subject adapter reports the whole set of checked subjects on every change, and
     * that list is passed to presenter.refreshSubjects.
     */
    @Override
    public void initRecyclerSubjectView() {
        subjectAdapter = new SubjectAdapter(this, new SubjectAdapter.OnCheckSubjectListener() {
            @Override
            public void onCheckSubjectChanged(List<ReportSubjectBean> selectedSubjects) {
                presenter.refreshSubjects(selectedSubjects);
            }
        });
        subjectList.setLayoutManager(new LinearLayoutManager(this));
        subjectList.setNestedScrollingEnabled(false);
        subjectList.setAdapter(subjectAdapter);
    }

    /**
     * Replaces the grid content and needs photoAdapter from initRecyclerView.
     */
    @Override
    public void setImageList(List<String> data) {
        photoAdapter.setImages(data);
    }

    /**
     * Needs subjectAdapter from initRecyclerSubjectView; before that the adapter is null.
     */
    @Override
    public void setSubjectList(List<ReportSubjectBean> list) {
        subjectAdapter.setSubjects(list);
    }

    @Override
    public void setCurrHouseName(String housename) {
        houseText.setText(housename);
    }
}
