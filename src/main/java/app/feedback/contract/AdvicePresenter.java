package app.feedback.contract;

/**
 * 建议提交契约
 */
public interface AdvicePresenter {

    /**
     * 清空输入
     */
    void clearInput();

    /**
     * 提交意见
     * @param content 建议内容
     */
    void submitAdvice(String content);

    /**
     * 显示提示信息
     * @param msg 提示内容
     */
    void showMessage(String msg);

    /**
     * 加载当前房屋信息
     */
    void loadHouse();
}
