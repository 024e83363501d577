/*
 * Declares the rent or sale request presenter: tab choice, city selection and its result,
 * submitting five form fields, the success callback and opening the send history.
 */
package presenter;

import android.content.Intent;

public interface RentSellPresenter {

    void initView();
    void onTabSelected(int position);
    void selectCity();
    void handleActivityResult(int requestCode, int resultCode, Intent data);
    void submit(String name,String title,String city,String address,String phone);
    void onSubmitSuccess(String message);
    void openSendHistory();

}
