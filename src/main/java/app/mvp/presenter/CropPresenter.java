/*
 * Holds the crop screen's inputs from its launching intent and guides the view through loading,
 * cropping and uploading the picture. onIntentReceived must run first, since it sets the file path
 * and type that loadPicture and uploadPicture read; before it runs, the path is null and the type
 * is 0.
 */
package app.mvp.presenter;

import android.content.Intent;

import app.avatar.AvatarUploadView;
import app.mvp.view.CropView;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

public class CropPresenter implements CropView {

    private AvatarUploadView view;

    private UserModel userModel;

    private CommunityModel communityModel;

    private String filePath;

    private int type;

    public static final class CropConstants {
        // 头像
        public static final int TYPE_AVATAR = 1;
    }

    public CropPresenter(AvatarUploadView view) {
        this.view = view;
        this.userModel = new UserModelImpl();
        this.communityModel = new CommunityModelImpl();
    }

    @Override
    public void onIntentReceived(Intent intent) {
        if (intent != null) {
            filePath = intent.getStringExtra("filePath");
            // A missing type stays 0, which uploadPicture ignores; a missing side length becomes
            // 200.
            type = intent.getIntExtra("type", 0);
            view.setSideLength(intent.getIntExtra("side_length", 200));

            view.initPic();
            view.initClipView();
        }
    }

    @Override
    public void loadPicture() {
        view.initSrcPic(filePath);
    }

    @Override
    public void uploadPicture(String filePathNew) {
        // Only TYPE_AVATAR (1) uploads; every other type returns without feedback.
        switch (type) {
            case CropConstants.TYPE_AVATAR:
                UserBean user = userModel.getUser();
                CommunityBean community = communityModel.getCommunity();

                if (user == null || community == null) {
                    view.showMsg("更改头像失败,请重试!");
                    return;
                }

                String mobile = user.getMobile();
                String commID = community.getId();

                // User, community, mobile and community id must all be present, or the same retry
                // message is shown and no progress dialog appears.
                if (BaseUtils.isEmpty(mobile) || BaseUtils.isEmpty(commID)) {
                    view.showMsg("更改头像失败,请重试!");
                    return;
                }

                view.showProgress();
                view.uploadHeadImg(commID, mobile, filePathNew);
                break;
        }
    }
}
