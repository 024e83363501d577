/*
 * Shows and edits the logged-in user's profile kept by UserModel. onCreate shows the stored user
 * at once and then fetches fresh data, which userInfoCallback saves and shows again. Changing the
 * head picture is two steps: the gallery (REQUEST_PICK) gives a file path, CropActivity
 * (REQUEST_CLIP) returns the uploaded address, and setClipImg stores it. The save button copies
 * the fields into the shared user object and posts them; saveCallback writes the user locally and
 * closes. The progress dialog opened before each request is closed in that request's doFinish.
 */
package tw.solvetro.android.ui.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import fl.cust.android.R;

import java.io.File;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.account.view.EditUserInfoView;
import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.mvp.presenter.CropPresenter;
import app.mvp.presenter.TitleBarPresenter;
import app.mvp.view.TitleBarView;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.FileUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.DatePickDialogView;

/**
 * 个人资料: nickname, sex, birthday, e-mail and the head picture of the stored user.
 */
@ContentView(R.layout.layout_user_info)
public class UserActivity extends BaseActivity implements EditUserInfoView {

    /**
     * The two request codes let onActivityResult tell the gallery reply from the crop reply.
     */
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CLIP = 2;

    @ViewInject(R.id.iv_head)
    private ImageView headImage;
    @ViewInject(R.id.et_nickname)
    private AppCompatEditText nickNameEdit;
    @ViewInject(R.id.rb_man)
    private AppCompatRadioButton manRadio;
    @ViewInject(R.id.rb_woman)
    private AppCompatRadioButton womanRadio;
    @ViewInject(R.id.et_birthday)
    private AppCompatEditText birthdayEdit;
    @ViewInject(R.id.et_email)
    private AppCompatEditText emailEdit;

    private TitleBarView titleBar;
    private UserModel userModel;
    private UserBean user;
    /**
     * The last address given to setHeadImg, whether a server URL or a local path.
     */
    private String headImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.user_info));
        titleBar.setRetryColor(true, getString(R.string.user_save), R.color.white);

        userModel = new UserModelImpl();
        // The birthday field is set up before the login check, so it is ready whenever the screen
        // stays open.
        initEtBirthDay();
        user = userModel.getUser();
        // Without a stored user there is nothing to edit or send, so the screen closes before any
        // request.
        if (user == null) {
            showMsg("请先登录!");
            finish();
            return;
        }
        showUser(user);
        // refresh from the server
        showProgress();
        cancelable = x.http().get(ServiceRequest.getInstance().getUserInfo(user.getMobile()), userInfoCallback);
    }

    private void showUser(UserBean bean) {
        setHeadImg(bean.getUserPic());
        setUserName(bean.getNickName());
        // Sex 1 checks the man button; any other value checks the woman button.
        setSex(bean.getSex() == 1);
        setBirthDay(bean.getBirthday());
        setEmail(bean.getEmail());
    }

    @Event({R.id.iv_back, R.id.tv_retry, R.id.iv_head})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_head:
                changeHeadImg();
                break;
            case R.id.tv_retry:
                // The button text is turned back into the server's values: "1" for man, "0" for
                // woman, "" if neither is checked.
                String sex = manRadio.isChecked() ? "1" : (womanRadio.isChecked() ? "0" : "");
                onSave(headImg, nickNameEdit.getText().toString(), sex,
                        birthdayEdit.getText().toString(), emailEdit.getText().toString());
                break;
        }
    }

    @Override
    public void hideProgress() {
        ProgressDialogUtils.getInstance(null).destory();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void showProgress() {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
    }

    @Override
    public void setHeadImg(String url) {
        headImg = url;
        // Three cases: empty shows the default head, a path starting with "/" loads from disk
        // (such as CropActivity's local fallback), and anything else is loaded as a URL.
        if (BaseUtils.isEmpty(url)) {
            headImage.setImageResource(R.drawable.user_head_default);
        } else if (url.startsWith("/")) {
            Picasso.with(this).load(new File(url)).placeholder(R.drawable.user_head_default).into(headImage);
        } else {
            Picasso.with(this).load(url).placeholder(R.drawable.user_head_default).into(headImage);
        }
    }

    @Override
    public void setUserName(String name) {
        nickNameEdit.setText(name);
    }

    @Override
    public void setSex(boolean isMan) {
        manRadio.setChecked(isMan);
        womanRadio.setChecked(!isMan);
    }

    @Override
    public void setBirthDay(String date) {
        birthdayEdit.setText(date);
    }

    @Override
    public void setEmail(String email) {
        emailEdit.setText(email);
    }

    @Override
    public void changeHeadImg() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Checking for a gallery first avoids the exception startActivityForResult throws when no
        // app can handle the intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_PICK);
        } else {
            showMsg("没有可用的相册!");
        }
    }

    @Override
    public void initEtBirthDay() {
        // Not focusable, so a tap opens the date picker instead of the keyboard; the picker writes
        // its date into this field.
        birthdayEdit.setFocusable(false);
        birthdayEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickDialogView(UserActivity.this).dateTimePicKDialog(birthdayEdit, true, false, "yyyy-MM-dd", 1900);
            }
        });
    }

    @Override
    public void clipHeadImg(String path) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("filePath", path);
        intent.putExtra("type", CropPresenter.CropConstants.TYPE_AVATAR);
        // Asks CropActivity for a 400x400 picture.
        intent.putExtra("side_length", 400);
        startActivityForResult(intent, REQUEST_CLIP);
    }

    @Override
    public void setClipImg(String url) {
        setHeadImg(url);
        // The new picture is saved locally at once, without waiting for the save button. onSave
        // does not send it again.
        user.setUserPic(url);
        userModel.saveOrUpdate(user);
    }

    @Override
    public void onSave(String headImg, String userName, String sex, String birthDay, String email) {
        user.setNickName(userName);
        // An empty sex leaves the stored value alone; otherwise only "1" or "0" reach parseInt.
        if (!BaseUtils.isEmpty(sex)) {
            user.setSex(Integer.parseInt(sex));
        }
        user.setBirthday(birthDay);
        user.setEmail(email);
        showProgress();
        // The shared user object is changed before the request, but it is only written to
        // UserModel in saveCallback.
        cancelable = x.http().post(ServiceRequest.getInstance().saveUserInfo(user.getMobile(), userName, sex, email, birthDay), saveCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop, or a reply with no data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK) {
            // The gallery gives back a content Uri, which is turned into a file path because
            // CropActivity opens the picture as a File.
            String path = FileUtils.getRealFilePathFromUri(this, data.getData());
            if (BaseUtils.isEmpty(path)) {
                showMsg("图片读取失败!");
            } else {
                clipHeadImg(path);
            }
        } else if (requestCode == REQUEST_CLIP) {
            setClipImg(data.getStringExtra("url"));
        }
    }

    ResultCallback<String> userInfoCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            List<UserBean> users = new Gson().fromJson(result, new TypeToken<List<UserBean>>() {
            }.getType());
            // An empty or unparsable list keeps the user already shown.
            if (users != null && users.size() > 0) {
                user = users.get(0);
                userModel.saveOrUpdate(user);
                showUser(user);
            }
        }

        @Override
        protected void doFailure(String errorMsg) {
            super.doFailure(errorMsg);
            showMsg(errorMsg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            hideProgress();
        }
    };

    ResultCallback<String> saveCallback = new ResultCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // Writes the fields changed in onSave only after the server accepts them.
            userModel.saveOrUpdate(user);
            showMsg("保存成功!");
            finish();
        }

        @Override
        protected void doFailure(String errorMsg) {
            super.doFailure(errorMsg);
            showMsg(errorMsg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            hideProgress();
        }
    };
}
