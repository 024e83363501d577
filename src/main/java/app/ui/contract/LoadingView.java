package app.ui.contract;

/**
 * Callbacks a screen offers for hiding loading, toasts and alert dialogs.
 */
public interface LoadingView {
    /**
     * 隐藏加载动画
     */
    void hideLoading();
    
    /**
     * 显示Toast
     */
    void showMessage(String message);
    
    /**
     * 显示提示 AlertDialog
     */
    void showResult(String tag, String message, String posText, String negText);
}
