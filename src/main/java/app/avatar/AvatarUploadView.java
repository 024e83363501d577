/*
 * Declares the calls of a screen that takes a pixel side length, loads a source picture by path,
 * clips it and uploads the file for a community and mobile.
 */
package app.avatar;

/**
 * 头像裁剪与上传
 */
public interface AvatarUploadView {

    void setSideLength(int px);

    void initPic();

    void initClipView();

    void initSrcPic(String path);

    void showMsg(String msg);

    void showProgress();

    void uploadHeadImg(String commId, String mobile, String filePath);
}
