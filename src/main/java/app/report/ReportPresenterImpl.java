/*
 * Backs the indoor report form. It reads the report type from the launching Intent and keeps the
 * photo list, the chosen house and the selected subjects. It checks the entered fields and hands
 * the final submission to the view. handleIntent has to run first, since it sets up the photo
 * list, the default house and the subject list. Submitting takes two steps: submitReport validates
 * the fields and, when there are photos, asks the view to upload them; submitContent then builds
 * the request from the stored fields and the user's current house. A placeholder entry that opens
 * the picker is kept as the last item of the photo list.
 */
package app.report;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import adapter.PhotoGridAdapter;
import app.report.presenter.IndoorReportPresenter;
import app.report.view.IndoorReportView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.bean.ReportSubjectBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.ui.OnlineReport.IndoorReportActivity;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.DateUtils;

public class ReportPresenterImpl implements IndoorReportPresenter {
    private IndoorReportView view;
    private UserModel userModel;
    private CommunityModel communityModel;
    /**
     * reportContent, contactPhone and reservationTime are cached by submitReport so that
     * submitContent can send them without taking them as parameters.
     */
    private String reportContent;
    private String contactPhone;
    private String reservationTime;
    /**
     * Holds the report type from the Intent's Key and Value extras; Key also selects which
     * subjects are loaded.
     */
    private KeyValueBean keyValue;
    /**
     * Local image paths picked by the user, followed by the placeholder path that handleIntent and
     * handleActivityResult append last.
     */
    private List<String> imagePaths;
    /**
     * Starts empty, is replaced by refreshSubjects and is read by submitContent to build the type
     * ids and the time limit.
     */
    private List<ReportSubjectBean> subjectList;

    public ReportPresenterImpl(IndoorReportView view) {
        this.imagePaths = new ArrayList<>();
        this.keyValue = new KeyValueBean();
        this.subjectList = new ArrayList<>();
        this.view = view;
        this.userModel = new UserModelImpl();
        this.communityModel = new CommunityModelImpl();
    }

    @Override
    public void chooseHouse() {
        UserBean user = userModel.getUser();
        CommunityBean community = communityModel.getCommunity();
        if (user != null) {
            // Only houses bound in the current community are offered; with no user or an empty
            // list, nothing is shown.
            List<BindCommunityBean> communityList = user.getBindCommunity(community);
            if (communityList != null && communityList.size() > 0) {
                view.showHouseList(communityList);
            }
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        String key = intent.getStringExtra("Key");
        String value = intent.getStringExtra("Value");
        // If either extra is missing, only a message is shown, and no list, title or house is set
        // up.
        if (BaseUtils.isEmpty(key) || BaseUtils.isEmpty(value)) {
            view.showMsg("数据异常!");
        } else {
            keyValue.setKey(key);
            keyValue.setValue(value);
            view.setTitle(value);
            // The last entry of the image list is always the "add picture" placeholder
            Uri uri = Uri.parse("android.resource://" + x.app().getPackageName() + "/2130903148");
            imagePaths.add(uri.getPath());
            view.initRecyclerView(imagePaths);
            CommunityBean community = communityModel.getCommunity();
            if (community == null) {
                view.showMsg("数据异常!");
            } else {
                view.initRecyclerSubjectView();
                // Subjects are loaded for this community and the report type's key.
                view.initRecyclerSubjectData(community.getId(), key);
                UserBean user = userModel.getUser();
                // With no user there is no house to default to, so the house label falls back to
                // the select prompt.
                if (user == null || community == null) {
                    if (user != null) {
                        user.setCurrBindCommunityBean(null);
                    }
                    view.setCurrHouseName("请选择");
                } else {
                    // Defaults to the first house bound in the current community. With none,
                    // submitContent later refuses to submit until a house is picked.
                    List<BindCommunityBean> communityList = user.getBindCommunity(community);
                    if (communityList != null && communityList.size() > 0) {
                        BindCommunityBean houseItem = communityList.get(0);
                        if (houseItem == null) {
                            user.setCurrBindCommunityBean(null);
                            view.setCurrHouseName("请选择");
                        } else {
                            user.setCurrBindCommunityBean(houseItem);
                            view.setCurrHouseName(houseItem.getCommName() + houseItem.getRoomSign());
                        }
                    } else {
                        user.setCurrBindCommunityBean(null);
                        view.setCurrHouseName("请选择");
                    }
                }
                if (user != null) {
                    // The contact phone field is prefilled with the user's mobile number.
                    view.setEtMobile(user.getMobile());
                }
                view.initEtTime();
            }
        }
    }

    @Override
    public void selectHouse(BindCommunityBean communityBean) {
        // A null pick resets the label and also clears the user's current house, so submitContent
        // will ask for a house again.
        if (communityBean == null) {
            view.setCurrHouseName("请选择");
        } else {
            view.setCurrHouseName(communityBean.getCommName() + communityBean.getRoomSign());
        }
        UserBean user = userModel.getUser();
        if (user != null) {
            user.setCurrBindCommunityBean(communityBean);
        }
    }

    @Override
    public void deleteImage(PhotoGridAdapter.PhotoViewHolder holder, int position) {
        // position indexes imagePaths directly, where the placeholder holds the last slot.
        imagePaths.remove(position);
        view.setImageList(imagePaths);
    }

    @Override
    public void onImageClick(RecyclerView.ViewHolder holder, int position) {
        // The last position is the placeholder and opens the picker with every real path. For
        // example, [a, b, placeholder] clicked at 2 passes [a, b], so earlier picks are carried
        // along. Any other position opens a preview of that image.
        if (position == imagePaths.size() - 1) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < imagePaths.size() - 1; i++)
                list.add(imagePaths.get(i));
            view.toSelectImage(list);
        } else {
            view.toImageView(imagePaths.get(position));
        }
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder holder) {
        // Drag is skipped when holder.getAdapterPosition() equals the last index, the placeholder's slot.
        if (holder.getAdapterPosition() != imagePaths.size() - 1)
            view.startDrag(holder);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case IndoorReportActivity.REQUEST_SELECT_IMAGE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The picker's result replaces the whole list rather than adding to it.
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    imagePaths.clear();
                    Uri uri = Uri.parse("android.resource://" + x.app().getPackageName() + "/2130903148");
                    imagePaths.add(uri.getPath());
                    // Inserting at index 0 puts the picked images ahead of the placeholder, so [x,
                    // y] gives [x, y, placeholder].
                    imagePaths.addAll(0, images);
                    view.setImageList(imagePaths);
                }
                break;
        }
    }

    @Override
    public void onSubjectsLoaded(List<ReportSubjectBean> subjectList) {
        // A null result is shown as an empty list. The list only goes to the view here;
        // submitContent uses what refreshSubjects stores.
        if (subjectList == null) {
            subjectList = new ArrayList<>();
        }
        view.setSubjectList(subjectList);
    }

    @Override
    public void refreshSubjects(List<ReportSubjectBean> subjectList) {
        // Stored as given; submitContent iterates over it, so it must not be null when a report is
        // sent.
        this.subjectList = subjectList;
    }

    @Override
    public void submitReport(String reportContent, String contactPhone, String reservationTime) {
        this.reportContent = reportContent;
        this.contactPhone = contactPhone;
        // The checks run in the order content, phone, time and stop at the first empty field,
        // showing one message.
        if (BaseUtils.isEmpty(reportContent)) {
            view.showMsg("报事内容不能为空!");
        } else if (BaseUtils.isEmpty(contactPhone)) {
            view.showMsg("联系电话不能为空!");
        } else if (BaseUtils.isEmpty(reservationTime)) {
            view.showMsg("预约时间不能为空!");
        } else {
            // The time text must match yyyy-MM-dd HH:mm:ss and is turned into epoch milliseconds.
            long reserve = DateUtils.convertDateStringTo13TimeStamp(reservationTime, "yyyy-MM-dd HH:mm:ss");
            // Example: at 12:00:00, a reservation of 12:10:00 makes now + 600000 equal to reserve,
            // so it is refused; 12:10:01 passes.
            long now = System.currentTimeMillis();
            // The reservation must be at least 10 minutes in the future
            if (now + 10 * 60 * 1000 >= reserve) {
                view.showMsg("预约时间太短了，请至少留10分钟!");
            } else {
                // reportContent and contactPhone are stored before validation, but reservationTime
                // only once it passes. submitContent reads all three.
                this.reservationTime = reservationTime;
                // Drop the "add picture" placeholder before uploading
                List<String> images = new ArrayList<>(imagePaths);
                // Working on a copy keeps the placeholder in imagePaths; removing the copy's last
                // item leaves only the real photos.
                images.remove(images.size() - 1);
                CommunityBean communityBean = communityModel.getCommunity();
                if (communityBean != null) {
                    // With no photos, the content goes out at once with an empty URL string;
                    // otherwise the view uploads the photos for the community first.
                    if (images == null || images.size() <= 0) {
                        submitContent("");
                    } else {
                        view.uploadImage(communityBean.getId(), images);
                    }
                } else {
                    view.showMsg("小区不能为空!");
                }
            }
        }
    }

    @Override
    public void submitContent(final String imageUrls) {
        // Needs a current community and a user with a chosen house; each missing piece shows its
        // own message and nothing is sent.
        final CommunityBean communityBean = communityModel.getCommunity();
        if (communityBean == null) {
            view.showMsg("数据异常!");
        } else {
            UserBean user = userModel.getUser();
            if (user == null) {
                view.showMsg("异常操作!");
            } else {
                BindCommunityBean currBindCommunityBean = user.getCurrBindCommunityBean();
                if (currBindCommunityBean == null) {
                    view.showMsg("请先选择房屋!");
                } else {
                    String custId = currBindCommunityBean.getCustId();
                    final String roomId = currBindCommunityBean.getRoomId();
                    // A custId that is empty or "0" falls back to the house's CustHoldId.
                    if (BaseUtils.isEmpty(custId) || custId.equals("0")) {
                        custId = currBindCommunityBean.getCustHoldId();
                    }
                    String typeIds = "";
                    int timeout = 0;

                    // Type ids are joined with a leading comma, and the time limit is the largest
                    // DealLimit. For example, subjects 3 (limit 24) and 7 (limit 48) give ",3,7"
                    // and 48; no subjects give "" and 0.
                    for (ReportSubjectBean subject : subjectList) {
                        typeIds += "," + subject.getTypeID();
                        if (timeout < subject.getDealLimit()) {
                            timeout = subject.getDealLimit();
                        }
                    }
                    // Copied into finals so that the anonymous Runnable can capture them.
                    final String finalCustId = custId;
                    final String finalTypeIds = typeIds;
                    final int finalTimeout = timeout;
                    // The view call runs 500 ms later through the xUtils task poster.
                    // reportContent, contactPhone and reservationTime are read from the fields
                    // when the Runnable runs, not at this point.
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.uploadContent(
                                    communityBean.getId(), finalCustId, roomId,
                                    reportContent, contactPhone,
                                    imageUrls, finalTypeIds, finalTimeout, reservationTime);
                        }
                    }, 500);
                }
            }
        }
    }

    @Override
    public void onReportSubmitted(String msg) {
        // After a submission succeeds, the message is shown and the user is taken to the report
        // history.
        view.showMsg(msg);
        view.toReportHistory();
    }
}
