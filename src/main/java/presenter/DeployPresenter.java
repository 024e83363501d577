/*
 * Declares the presenter of a house deployment form: tab choice, city selection and its activity
 * result, taspect and fixture choices, dialogs, the deploy list and the send history.
 */
package presenter;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.Deploy;

public interface DeployPresenter {

    void initData();
    void onTabSelected(int position);
    void selectCity();
    /**
     * Takes the activity result so a city chosen on another screen can reach the form.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);
    void showDialog();
    void showMultiDialog();
    void onTaspectSelected(String taspect);
    void onFixtureSelected(String fixture);
    void showDeploy();
    void onDeployListLoaded(List<Deploy> list);
    void openSendHistory();

}
