/*
 * Callbacks a presenter uses to drive the edit-profile screen: progress and messages, filling in
 * the user's fields, picking and cropping a head image, and saving the edited values.
 */
package app.account.view;

public interface EditUserInfoView {
    void hideProgress();
    void showMsg(String msg);
    void showProgress();
    void setHeadImg(String url);
    void setUserName(String name);
    void setSex(boolean isMan);
    void setBirthDay(String date);
    void setEmail(String email);

    void changeHeadImg();

    void initEtBirthDay();

    void clipHeadImg(String path);

    void setClipImg(String url);

    void onSave(String headImg, String userName, String sex, String birthDay, String email);
}
