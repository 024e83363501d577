package app.ui.contract;

/**
 * Callbacks the advice screen offers for clearing its input, toasts and sending the advice.
 */
public interface LoadingView {
    /**
     * 清空输入内容
     */
    void clearContent();
    
    /**
     * 显示Toast
     */
    void showMessage(String message);
    
    /**
     * 提交意见
     */
    void submitAdvice(String userId, String custId, String communityId, String content);
}
