/*
 * Search contract implemented by SearchPresenter; search saves the key to history first.
 */
package app.contract.shop;

public interface SearchView {
	/**
	 * 初始化视图
	 */
	void initViews();

	/**
	 * 显示搜索历史
	 */
	void showHistory();


	/**
	 * 保存搜索历史并搜索
	 */
	void search(String key);
}
