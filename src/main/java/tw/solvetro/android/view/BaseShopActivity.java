/*
 * Activity base for shop pages, adding a back-arrow visibility setter on top of BaseActivity.
 */
package tw.solvetro.android.view;

/**
 * 商城页面基类：返回键的显示与隐藏
 */
public class BaseShopActivity extends BaseActivity {

    public void setIvBackVisible(int visibility) {
        showIvBack(visibility);
    }
}
