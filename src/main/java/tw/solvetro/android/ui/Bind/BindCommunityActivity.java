/*
 * Lets the user pick a house to bind and then hands off to the mobile verification screen.
 * BindSelectPresenterImpl sequences the steps: each row click calls selectStep, the presenter asks
 * this view for a network fetch, the matching callback parses the JSON reply and returns it to the
 * presenter, and the presenter opens the picker dialog whose listener reports the pick back. All
 * four fetches share one Cancelable and the loading dialog, so the back key can abort whichever
 * request is pending. toNext passes the gathered Bundle on and closes this screen.
 */
package tw.solvetro.android.ui.Bind;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.api.ServiceRequest;
import app.cust.android.R;
import app.presenter.contract.BindSelectPresenter;
import app.presenter.impl.BindSelectPresenterImpl;
import app.bind.RoomSelectView;
import app.http.ResultCallback;
import app.mvp.presenter.TitleBarPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback.Cancelable;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.BindBuildBean;
import tw.solvetro.android.bean.BindRoomBean;
import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.BaseItemDialog;

/**
 * Step-by-step house picker that runs city, community, building, unit, then room. Each pick leads
 * to the next request. The presenter holds the chosen values, and unChoicedCommunity,
 * unChoicedBuild, unChoicedUnit and unChoicedRoom reset them.
 */
@ContentView(R.layout.layout_bind)
public class BindCommunityActivity extends BaseActivity implements RoomSelectView{

    @ViewInject(R.id.tv_city)
    private AppCompatTextView cityView;
    @ViewInject(R.id.tv_community)
    private AppCompatTextView communityView;
    @ViewInject(R.id.tv_build)
    private AppCompatTextView buildView;
    @ViewInject(R.id.tv_unit)
    private AppCompatTextView unitView;
    @ViewInject(R.id.tv_house_num)
    private AppCompatTextView houseNumView;

    private BindSelectPresenter bindPresenter;
    private TitleBarPresenter titleBar;
    /**
     * Handle of the latest request only; each fetch overwrites it, and hideProgress clears it.
     */
    private Cancelable cancelable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenters();
    }

    private void initPresenters() {
        titleBar = new TitleBarPresenter(this);
        titleBar.setStyle(TitleBarPresenter.STYLE_WHITE);
        titleBar.setBackVisible(true);
        titleBar.setTitle(true, getString(R.string.bind_house));
        titleBar.setRetryVisible(false);

        bindPresenter = new BindSelectPresenterImpl(this);
        // Extras of the starting intent reach the presenter before any click can arrive.
        bindPresenter.initFromIntent(getIntent());
    }

    @Event({R.id.iv_back, R.id.rl_city, R.id.rl_community, R.id.rl_build,
    R.id.rl_unit, R.id.rl_house, R.id.btn_next})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_city:
                // Rows only name a step; whether that fetches data or opens a list is left to the
                // presenter.
                bindPresenter.selectStep(BindSelectPresenterImpl.SelectStep.cityStep);
                break;

            case R.id.rl_community:
                bindPresenter.selectStep(BindSelectPresenterImpl.SelectStep.communityStep);
                break;

            case R.id.rl_build:
                bindPresenter.selectStep(BindSelectPresenterImpl.SelectStep.buildStep);
                break;

            case R.id.rl_unit:
                bindPresenter.selectStep(BindSelectPresenterImpl.SelectStep.unitStep);
                break;

            case R.id.rl_house:
                bindPresenter.selectStep(BindSelectPresenterImpl.SelectStep.roomStep);
                break;

            case R.id.btn_next:
                bindPresenter.goNext();
                break;
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the press, not the release, is examined, and only for the back key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // A live request is cancelled and the key consumed, so the first back press stops
                // the loading. Example: back during the city fetch cancels it; once cancelable is
                // cleared by hideProgress or reports isCancelled() true, the next back falls
                // through to the default handling.
                if (cancelable != null) {
                    if (!cancelable.isCancelled()) {
                        cancelable.cancel();
                        ret = true;
                    }
                }
            }
        }
        // Unhandled keys go to the default handler, which for back closes the activity.
        return ret ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void getCity() {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // The running app's package name is sent with the city request, as it is for communities.
        cancelable = x.http().get(ServiceRequest.getInstance().getCityListNew(x.app().getPackageName()), cityCallback);
    }

    @Override
    public void showCityList(List<CityBean> list) {
        // The picked CityBean comes back through cityChoiceListener.
        new BaseItemDialog(BindCommunityActivity.this, cityChoiceListener)
                .setSingleChoiceItems(list, "City").show();
    }

    @Override
    public void showCommunityList(List<CommunityBean> list) {
        new BaseItemDialog(BindCommunityActivity.this, communityChoiceListener)
                .setSingleChoiceItems(list, "CommName").show();
    }

    @Override
    public void showBuildList(List<BindBuildBean> list) {
        new BaseItemDialog(BindCommunityActivity.this, buildChoiceListener)
                .setSingleChoiceItems(list, "BuildName").show();
    }

    @Override
    public void showUnitList(Set<Integer> data) {
        // Units arrive as a Set of Integer unit numbers rather than beans, so duplicates are
        // already gone and the pick is read back as a number in unitChoiceListener.
        new BaseItemDialog(BindCommunityActivity.this, unitChoiceListener)
                .setSingleChoiceItems(data, "单元").show();
    }

    @Override
    public void showRoomList(List<BindRoomBean> data) {
        new BaseItemDialog(BindCommunityActivity.this, roomChoiceListener)
                .setSingleChoiceItems(data, "RoomSign").show();
    }

    @Override
    public void setTvRoomText(String text) {
        houseNumView.setText(text);
    }

    @Override
    public void setTvUnitText(String text) {
        unitView.setText(text);
    }

    @Override
    public void getRoom(List<BindRoomBean> list, int unitSNum) {
        // keep only the rooms of the chosen unit
        List<BindRoomBean> rooms = new ArrayList<>();
            // Example: rooms with unit numbers 1, 2, 1 and unitSNum 1 keep the first and third
            // room in their original order; if none match, the presenter gets an empty list.
            for (int i = 0; i < list.size(); i++) {
                BindRoomBean roomBean = list.get(i);
                if (roomBean.getUnitSNum() == unitSNum)
                    rooms.add(roomBean);
            }
        bindPresenter.showRoomList(rooms);
    }

    @Override
    public void setTvCityText(String text) {
        cityView.setText(text);
    }

    @Override
    public void setTvCommunityText(String text) {
        communityView.setText(text);
    }

    @Override
    public void setTvBuildText(String text) {
        buildView.setText(text);
    }

    @Override
    public void unChoicedCommunity() {
        // null marks the community as not chosen; the reset goes through the same setter as a new
        // pick.
        bindPresenter.setCommunity(null);
    }

    @Override
    public void unChoicedBuild() {
        bindPresenter.setBuild(null);
    }

    @Override
    public void unChoicedUnit() {
        // Unit numbers are ints, so 0 is the cleared value here instead of null.
        bindPresenter.setUnit(0);
    }

    @Override
    public void unChoicedRoom() {
        bindPresenter.setRoom(null);
    }

    @Override
    public void toNext(Bundle bundle) {
        Intent intent = new Intent();
        // SINGLE_TOP reuses the verify screen if it is already on top of the task instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, BindCommunityVerifyActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // This screen closes, so back from verification does not return to the picker.
        finish();
    }

    @Override
    public void getCommunity(CityBean city) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // The community list is requested by the City field of the chosen CityBean.
        cancelable = x.http().get(ServiceRequest.getInstance().getCommListNew(city.City, x.app().getPackageName()), communityCallback);
    }

    @Override
    public void getBuild(CommunityBean comm) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // Buildings are requested by the chosen community's ID.
        cancelable = x.http().get(ServiceRequest.getInstance().getBanList(comm.getId()), buildCallback);
    }

    @Override
    public void getUnit(CommunityBean comm, BindBuildBean build) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        // A building's units are not fetched separately: its room list is requested with the
        // community ID and building number, and roomCallback hands it to showUnitList.
        cancelable = x.http().get(ServiceRequest.getInstance().getRoomList(comm.getId(), build.getBuildSNum()), roomCallback);
    }

    @Override
    public void hideProgress() {
        ProgressDialogUtils.getInstance(null).destory();
        // The request has finished, so the back key has none left to cancel.
        cancelable = null;
    }

    BaseItemDialog.OnChoiceLintener cityChoiceListener = new BaseItemDialog.OnChoiceLintener() {

        @Override
        public void onChoice(Object object) {
            // Each listener casts to the bean type its dialog was filled with; a different item
            // type would throw ClassCastException.
            CityBean choicedCity = (CityBean) object;
            bindPresenter.setCity(choicedCity);
        }
    };

    BaseItemDialog.OnChoiceLintener communityChoiceListener = new BaseItemDialog.OnChoiceLintener() {

        @Override
        public void onChoice(Object object) {
            CommunityBean choicedBean = (CommunityBean) object;
            bindPresenter.setCommunity(choicedBean);
        }
    };

    BaseItemDialog.OnChoiceLintener buildChoiceListener = new BaseItemDialog.OnChoiceLintener() {

        @Override
        public void onChoice(Object object) {
            BindBuildBean choicedBean = (BindBuildBean) object;
            bindPresenter.setBuild(choicedBean);
        }
    };

    BaseItemDialog.OnChoiceLintener roomChoiceListener = new BaseItemDialog.OnChoiceLintener() {

        @Override
        public void onChoice(Object object) {
            BindRoomBean choicedBean = (BindRoomBean) object;
            bindPresenter.setRoom(choicedBean);
        }
    };

    BaseItemDialog.OnChoiceLintener unitChoiceListener = new BaseItemDialog.OnChoiceLintener() {

        @Override
        public void onChoice(Object object) {
            // The item is parsed from its string form, so 3 becomes "3" and then 3 again; an item
            // that is not a whole number would throw NumberFormatException.
            int choicedUnit = Integer.parseInt(object.toString());
            bindPresenter.setUnit(choicedUnit);
        }
    };

    ResultCallback<String> cityCallback = new ResultCallback<String>(){

        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // The TypeToken is needed because List<CityBean> is erased at runtime; the reply is
            // expected as a JSON array of cities.
            Type voListType = new TypeToken<List<CityBean>>() {
            }.getType();
            List<CityBean> cityList = new Gson().fromJson(result, voListType);
            bindPresenter.showCityList(cityList);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            // Errors go through the presenter rather than straight to showMsg, as in the other
            // three callbacks.
            bindPresenter.showMessage(msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // The end of the request is reported to the presenter; the view's hideProgress, which
            // closes the dialog and clears cancelable, runs only if the presenter calls it.
            bindPresenter.hideProgress();
        }
    };

    ResultCallback<String> communityCallback = new ResultCallback<String>(){

        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            Type voListType = new TypeToken<List<CommunityBean>>() {
            }.getType();
            List<CommunityBean> commList = new Gson().fromJson(result, voListType);
            bindPresenter.showCommunityList(commList);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            bindPresenter.showMessage(msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            bindPresenter.hideProgress();
        }
    };

    ResultCallback<String> buildCallback = new ResultCallback<String>(){

        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            Type voListType = new TypeToken<List<BindBuildBean>>() {
            }.getType();
            List<BindBuildBean> buildList = new Gson().fromJson(result, voListType);
            bindPresenter.showBuildList(buildList);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            bindPresenter.showMessage(msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            bindPresenter.hideProgress();
        }
    };

    ResultCallback<String> roomCallback = new ResultCallback<String>(){

        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            Type voListType = new TypeToken<List<BindRoomBean>>() {
            }.getType();
            List<BindRoomBean> roomList = new Gson().fromJson(result, voListType);
            // The building's full room list goes to the unit step, not the room step; getRoom
            // later narrows a room list to one unit.
            bindPresenter.showUnitList(roomList);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            bindPresenter.showMessage(msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            bindPresenter.hideProgress();
        }
    };
}
