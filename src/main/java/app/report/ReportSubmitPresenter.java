/*
 * Runs a report-submission form. It reads a subject key and title from the Intent, keeps an
 * editable image list whose last entry is a fixed add-image placeholder, and tracks the chosen
 * house, area subject and contact details. Submission happens in stages. submitReport validates
 * and stores content and phone, then either asks the view to upload the images or calls
 * submitContent directly. submitContent resolves the customer id and, 500 ms later on the xUtils
 * task runner, passes everything to the view's uploadContent. House selection writes the current
 * binding onto the UserBean, and submitContent reads it back from there.
 */
package app.report;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import adapter.PhotoGridAdapter;

import app.report.presenter.PublicReportPresenter;
import app.report.view.PublicReportView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.bean.PublicReportSubject;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.ui.OnlineReport.IndoorReportActivity;
import tw.solvetro.android.utils.BaseUtils;

public class ReportSubmitPresenter implements PublicReportPresenter {
    private PublicReportView view;
    private CommunityModel communityModel;
    private UserModel userModel;
    /**
     * Selected image paths, followed by one placeholder entry at the end. Every index check here
     * assumes the placeholder is last: for example, three photos give a size of 4, and position 3
     * is the add entry.
     */
    private List<String> imageList;
    private String content;
    private String phone;
    /**
     * Set only by selectSubject. submitReport stops while it is null, and the delayed upload task
     * reads its regional id.
     */
    private PublicReportSubject subject;
    /**
     * Holds the Intent's Key and Value. The key is sent with the report, and the value becomes the
     * screen title.
     */
    private KeyValueBean selectedKeyValue;

    public ReportSubmitPresenter(PublicReportView view) {
        this.imageList = new ArrayList<>();
        this.selectedKeyValue = new KeyValueBean();
        this.view = view;
        this.communityModel = new CommunityModelImpl();
        this.userModel = new UserModelImpl();
    }

    @Override
    public void handleIntent(Intent intent) {
        String key = intent.getStringExtra("Key");
        String value = intent.getStringExtra("Value");
        // If either extra is empty, only a message is shown. No placeholder is added and no house,
        // mobile or subject setup runs.
        if (BaseUtils.isEmpty(key) || BaseUtils.isEmpty(value)) {
            view.showMsg("数据异常");
        } else {
            selectedKeyValue.setKey(key);
            selectedKeyValue.setValue(value);

            view.setTitle(value);
            // default "add image" item, always kept last
            Uri uri = Uri.parse("android.resource://" +
                    x.app().getPackageName() + "/2130903148");
            // Only the path of the parsed URI is stored. handleActivityResult re-adds the same
            // path after each selection.
            imageList.add(uri.getPath());
            view.initRecyclerView(imageList);
            view.initPublicSubjectView();

            // Preselects the first house bound to the current community. Otherwise it clears the
            // current house and shows the placeholder, so submitContent stops at "请先选择房屋".
            UserBean currUserBean = userModel.getUser();
            CommunityBean communityBean = communityModel.getCommunity();
            if (currUserBean != null && communityBean != null) {
                List<BindCommunityBean> list = currUserBean.getBindCommunity(communityBean);
                if (list != null && list.size() > 0) {
                    BindCommunityBean houseItem = list.get(0);
                    if (houseItem != null) {
                        currUserBean.setCurrBindCommunityBean(houseItem);
                        view.setCurrHouseName(houseItem.getCommName() + houseItem.getRoomSign());
                    } else {
                        currUserBean.setCurrBindCommunityBean(null);
                        view.setCurrHouseName("请选择");
                    }
                } else {
                    currUserBean.setCurrBindCommunityBean(null);
                    view.setCurrHouseName("请选择");
                }
            } else {
                if (currUserBean != null) {
                    currUserBean.setCurrBindCommunityBean(null);
                }
                view.setCurrHouseName("请选择");
            }

            // The mobile field is prefilled only when a user is present.
            if (currUserBean != null) {
                view.initMobile(currUserBean.getMobile());
            }

            // Subjects are requested only when a community id is available. Without one, no
            // subject request is made here.
            if (communityBean != null) {
                view.initPublicSubject(communityBean.getId());
            }

        }
    }

    @Override
    public void onImageClick(RecyclerView.ViewHolder viewHolder, int position) {
        // Tapping the last cell opens the picker with the current photos minus the placeholder
        // (indexes 0 to size-2). Tapping any other cell opens that photo.
        if (position == imageList.size() - 1) {
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i <= imageList.size() - 2; i++) {
                images.add(imageList.get(i));
            }
            view.toSelectImage(images);
        } else {
            view.toImageView(imageList.get(position));
        }

    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        // The placeholder cell cannot be dragged, so it cannot be moved away from the end.
        if (viewHolder.getAdapterPosition() != imageList.size() - 1) {
            view.startDrag(viewHolder);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case IndoorReportActivity.REQUEST_SELECT_IMAGE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    // The list is rebuilt from the picker result, not merged. The placeholder is
                    // added first and the photos are inserted at index 0 ahead of it, so [a,b]
                    // becomes [a,b,add].
                    imageList.clear();
                    //last default add
                    Uri uri = Uri.parse("android.resource://" +
                            x.app().getPackageName() + "/2130903148");
                    imageList.add(uri.getPath());
                    imageList.addAll(0, images);
                    view.setImageList(imageList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void deleteImage(PhotoGridAdapter.PhotoViewHolder viewHolder, int position) {
        // The adapter position maps directly to an imageList index, and the whole list is then
        // pushed back to the view.
        imageList.remove(position);
        view.setImageList(imageList);
    }

    @Override
    public void submitReport(String strInformation, String strMobile) {
        // Checks run in order, subject, then content, then phone, and only the first failure is
        // shown. content and phone are stored before the checks so that submitContent can read
        // them later.
        content = strInformation;
        phone = strMobile;
        // Checks run in order (subject, then content, then phone), and only the first failure is
        // shown. content and phone are stored before the checks, so submitContent reads them
        // later.
        if (subject == null) {
            view.showMsg("请选择报事区域");
            return;
        } else if (BaseUtils.isEmpty(strInformation)) {
            view.showMsg("报事内容不能为空");
            return;
        } else if (BaseUtils.isEmpty(strMobile)) {
            view.showMsg("联系电话不能为空");
            return;
        }
        // Works on a copy so dropping the trailing add entry leaves imageList unchanged. With only
        // the add entry left, the list is empty and upload goes straight to submitContent with an
        // empty image string.
        List<String> images = new ArrayList<>(imageList);
        images.remove(images.size() - 1);
        CommunityBean communityBean = communityModel.getCommunity();
        // Without a community, nothing is uploaded or submitted. With photos, the view is asked to
        // upload them; with none, submission continues at once with an empty image string.
        if (communityBean != null) {
            if (images != null && images.size() > 0) {
                view.uploadImage(communityBean.getId(), images);
            } else {
                submitContent("");
            }
        } else {
            view.showMsg("小区不能为空");
        }
    }

    @Override
    public void submitContent(final String imgs) {
        final CommunityBean communityBean = communityModel.getCommunity();
        // Each check stops with its own message before any delayed task is scheduled.
        if (communityBean == null) {
            view.showMsg("数据异常");
            return;
        }
        final UserBean userBean = userModel.getUser();
        if (userBean == null) {
            view.showMsg("异常操作");
            return;
        }
        BindCommunityBean currBindCommunityBean = userBean.getCurrBindCommunityBean();
        if (currBindCommunityBean == null) {
            view.showMsg("请先选择房屋");
            return;
        }
        String custId = currBindCommunityBean.getCustId();
        // An empty or "0" customer id falls back to the binding's hold id.
        if (BaseUtils.isEmpty(custId) || custId.equals("0")) {
            custId = currBindCommunityBean.getCustHoldId();
        }
        // Copied into a final local so the anonymous Runnable can capture it.
        final String finalCustId = custId;

        // The upload call runs 500 ms later. content, phone, selectedKeyValue and subject are
        // fields, so their values at run time are used, not their values when the task was
        // scheduled.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.uploadContent(communityBean.getId(), finalCustId, content,phone, imgs,
                        selectedKeyValue.getKey(), subject.getRegionalID());
            }
        }, 500);
    }

    @Override
    public void chooseHouse() {
        UserBean currUserBean = userModel.getUser();
        CommunityBean communityBean = communityModel.getCommunity();
        // Nothing is shown when the user or community is missing or no houses are bound.
        if (currUserBean != null && communityBean != null) {
            List<BindCommunityBean> list = currUserBean.getBindCommunity(communityBean);
            if (list != null && list.size() > 0) {
                view.showHouseList(list);
            }
        }
    }

    @Override
    public void selectHouse(BindCommunityBean house) {
        if (house != null) {
            view.setCurrHouseName(house.getCommName() + house.getRoomSign());
        } else {
            view.setCurrHouseName("请选择");
        }
        UserBean currUserBean = userModel.getUser();
        if (currUserBean != null) {
            // Choosing a house sends no request here. The binding is only read later by
            // submitContent.
            currUserBean.setCurrBindCommunityBean(house);
        }
    }

    @Override
    public void onReportSubmitted(String msg) {
        view.showMsg(msg);
        // After showing the message, the screen always moves on to report history.
        view.toReportHistory();
    }

    @Override
    public void selectSubject(PublicReportSubject subject) {
        this.subject = subject;
    }

    @Override
    public void onSubjectsLoaded(List<PublicReportSubject> list) {
        // A null list is replaced with an empty one, so the view always receives a list.
        if (list == null) {
            list = new ArrayList<>();
        }
        view.setSubjectList(list);
    }
}
