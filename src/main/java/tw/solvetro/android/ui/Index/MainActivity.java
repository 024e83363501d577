/*
 * Hosts the main screen: a view pager of four fragments that changes page only when one of four
 * bottom tabs is tapped, plus door opening through the Miaodou Bluetooth SDK. A presenter built in
 * onCreate drives the screen and calls back into the MainView methods here to build the pager,
 * wire the tab clicks, recolor tab icons and text, and start the SDK. Keys travel from the HTTP
 * reply of getOpenDoorKey to presenter.showKeys, and setKeyList loads them into the SDK; onResume
 * asks the presenter to refresh them. The SDK listener then shows progress, opens the door with a
 * found key and reports the outcome.
 */
package tw.solvetro.android.ui.Index;

import android.content.DialogInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;
import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.BigSurprise;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import adapter.FragmentPageAdapter;

import app.cust.android.R;

import app.index.IndexFragment;
import app.index.LeaseFragment;
import app.index.MyFragment;
import app.index.ShopFragment;
import app.api.ServiceRequest;
import app.http.ResultCallback;
import app.presenter.MainPresenterImpl;
import pageview.MainView;
import viewapi.OpenDoorKeyView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ZdylOpenDoorKeyBean;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.utils.UpdateManger;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.MyViewPager;

@ContentView(R.layout.layout_main)
public class MainActivity extends BaseActivity implements View.OnClickListener, MainView {

    @ViewInject(R.id.viewPager)
    private MyViewPager viewPager;
    private FragmentPageAdapter pagerAdapter;
    private List<Fragment> fragments;
    private LeaseFragment leaseFragment;
    private ShopFragment shopFragment;
    private MyFragment myFragment;

    @ViewInject(R.id.ll_index)
    private LinearLayoutCompat indexLayout;
    @ViewInject(R.id.iv_index)
    private AppCompatImageView indexIcon;
    @ViewInject(R.id.tv_index)
    private AppCompatTextView indexText;
    public IndexFragment indexFragment;

    @ViewInject(R.id.ll_lease)
    private LinearLayoutCompat leaseLayout;
    @ViewInject(R.id.iv_lease)
    private AppCompatImageView leaseIcon;
    @ViewInject(R.id.tv_lease)
    private AppCompatTextView leaseText;

    @ViewInject(R.id.ll_shop)
    private LinearLayoutCompat shopLayout;
    @ViewInject(R.id.iv_shop)
    private AppCompatImageView shopIcon;
    @ViewInject(R.id.tv_shop)
    private AppCompatTextView shopText;

    @ViewInject(R.id.ll_my)
    private LinearLayoutCompat myLayout;
    @ViewInject(R.id.iv_my)
    private AppCompatImageView myIcon;
    @ViewInject(R.id.tv_my)
    private AppCompatTextView myText;

    private Callback.Cancelable cancelable;                                                                                                             //Http取消请求

    /**
     * Typed as OpenDoorKeyView, so every call this activity makes on the presenter, from initViews
     * to showKeys and refreshKeys, goes through that interface.
     */
    private OpenDoorKeyView presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        // The presenter receives this activity as its view, so every view call below may be made
        // from inside it, starting with initViews here.
        presenter = new MainPresenterImpl(this);
        presenter.initViews();
    }

    /*****************************************************************************
     * 初始化View
     ****************************************************************************/
    @Override
    public void onClick(View view) {
        // All four tab layouts share this listener, so the id of the clicked view is what tells
        // the presenter which tab was chosen.
        presenter.selectTab(view.getId());
    }

    @Override
    public void initViewPage() {

        fragments = new ArrayList<>();
        // The order in which the fragments are added fixes the page numbers: index 0, lease 1,
        // shop 2, my 3. The positions passed to setCurrentItem refer to these.
        indexFragment = new IndexFragment();
        leaseFragment = new LeaseFragment();
        shopFragment = new ShopFragment();
        myFragment = new MyFragment();

        fragments.add(indexFragment);
        fragments.add(leaseFragment);
        fragments.add(shopFragment);
        fragments.add(myFragment);

        pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), viewPager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Swiping is turned off, so the page changes only through setCurrentItem after a tab
        // click.
        viewPager.setPagingEnabled(false);
        viewPager.setCurrentItem(0);
        // The limit equals the page count (4), so every fragment stays alive while another tab is
        // shown and switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void setIvIndexImageResource(int resId) {
        indexIcon.setImageResource(resId);
    }

    @Override
    public void setTvIndexTextColor(int colorId) {
        // colorId must be a color resource id, which ContextCompat.getColor turns into the color
        // value. The other three tab text setters follow the same rule.
        indexText.setTextColor(ContextCompat.getColor(this, colorId));
    }

    @Override
    public void setIvLeaseImageResource(int resId) {
        leaseIcon.setImageResource(resId);
    }

    @Override
    public void setTvLeaseTextColor(int colorId) {
        leaseText.setTextColor(ContextCompat.getColor(this, colorId));
    }

    @Override
    public void setIvShopImageResource(int resId) {
        shopIcon.setImageResource(resId);
    }

    @Override
    public void setTvShopTextColor(int colorId) {
        shopText.setTextColor(ContextCompat.getColor(this, colorId));
    }

    @Override
    public void setIvMyImageResource(int resId) {
        myIcon.setImageResource(resId);
    }

    @Override
    public void setTvMyTextColor(int colorId) {
        myText.setTextColor(ContextCompat.getColor(this, colorId));
    }

    @Override
    public void setCurrentItem(int position) {
        // Passing false jumps straight to the page without the smooth scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void initOnClick() {
        indexLayout.setOnClickListener(this);
        leaseLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        myLayout.setOnClickListener(this);
    }

    @Override
    public void checkUpdate() {
        new UpdateManger(this).checkUpdateInfo();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    /*****************************************************************************
     * 初始化妙兜SDK
     ****************************************************************************/
    @Override
    public void initMiaoDouSDK() {
        // The SDK is set up, registered for Bluetooth and given its listener in this order. The
        // listener below carries each door-open result back to this screen.
        MiaodouKeyAgent.init(this);
        MiaodouKeyAgent.registerBluetooth(this);

        MiaodouKeyAgent.setNeedSensor(false);
        MiaodouKeyAgent.setMDActionListener(new MDActionListener() {

            @Override
            public void scaningDevices() {
                // Shown when the SDK starts scanning. Each result callback below except
                // onDisconnect ends this dialog.
                ProgressDialogUtils.getInstance(MainActivity.this).show("正在开门...");
            }

            @Override
            public void findAvaliableKey(MDVirtualKey key) {
                // The door is opened right away with whatever key the scan reports, with no
                // confirmation step.
                MiaodouKeyAgent.openDoor(key);
            }

            @Override
            public void onComplete(int msg, MDVirtualKey key) {
                Log.e("onComplete", "dismiss because onComplete");
                ProgressDialogUtils.getInstance(null).destory();
                showMsg("开门成功");
                Uri notification = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.open);
                Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
                ringtone.play();
            }

            @Override
            public void onError(int msg, int err) {
                Log.e("onError1", "msg " + msg + " err " + err);
                ProgressDialogUtils.getInstance(null).destory();
            }

            @Override
            public void onError(int msg, int err, final MDVirtualKey key) {
                Log.e("onError2", "msg " + msg + " err " + err);
                // The dialog is closed first. The switch below shows the same retry toast for
                // every listed error code. Any code not listed, for example -1, shows no toast and
                // leaves only the log line.
                ProgressDialogUtils.getInstance(null).destory();
                // 开门失败的错误码
                switch (err) {
                    case -2009:
                    case -2003:
                        showMsg("开门失败,请重试");
                        break;
                    case -2007:
                    case -2006:
                    case 0:
                        showMsg("开门失败,请重试");
                        break;
                    case -2005:
                    case -2004:
                    case -2002:
                    case -2001:
                        showMsg("开门失败,请重试");
                        break;
                }

            }

            // A dropped connection is ignored here, and the progress dialog is not closed.
            @Override
            public void onDisconnect() {
            }

            @Override
            public void onOpendoorGetSurpirsed(List<BigSurprise> bigSurprises) {
                ProgressDialogUtils.getInstance(null).destory();
            }
        });

    }

    /*****************************************************************************
     * API
     ****************************************************************************/
    @Override
    public void getOpenDoorKey(String commId, String mobile) {
        // The handle is kept so that onDestroy can cancel the request if it is still running when
        // the screen closes.
        cancelable = x.http().get(ServiceRequest.getInstance().getUserKey(commId, mobile), new ResultCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                super.doSuccess(result);
                // The body must be a JSON array of key beans, and the parsed list goes to the
                // presenter. Failure and finish only defer to ResultCallback, so a failed fetch
                // leaves the SDK keys as they were.
                List<ZdylOpenDoorKeyBean> keys = new Gson().fromJson(result, new TypeToken<List<ZdylOpenDoorKeyBean>>() {
                }.getType());
                presenter.showKeys(keys);
            }

            @Override
            protected void doFailure(String msg) {
                super.doFailure(msg);
            }

            @Override
            protected void doFinish() {
                super.doFinish();
            }
        });
    }

    @Override
    public void setKeyList(List<ZdylOpenDoorKeyBean> beans) {
        // One SDK virtual key is made per bean from getUserID, getPid, getKsId and getLockId. An
        // empty list yields no keys, and beans itself must not be null.
        List<MDVirtualKey> list = new ArrayList<>();
        for (ZdylOpenDoorKeyBean bean : beans) {
            list.add(MiaodouKeyAgent.makeVirtualKey(this, bean.getUserID(), bean.getPid(),
                bean.getKsId(), bean.getLockId()));
        }
        // The static key list of the SDK is replaced whole, not merged, so keys from an earlier
        // call are dropped.
        MiaodouKeyAgent.keyList = list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, so the keys are refreshed after
        // the user comes back from another screen.
        presenter.refreshKeys();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is caught here. Every other key goes to the default
        // handling at the end.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确定要退出程序吗?");
            builder.setTitle("退出");
            // The positive button is the one labelled cancel, and it only closes the dialog. The
            // negative button, labelled confirm, exits.
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    // finish alone would end only this activity; System.exit then stops the whole
                    // process.
                    System.exit(0);
                }
            });
            // The dialog cannot be cancelled, so the user must pick a button. Returning true keeps
            // the default back handling from closing the activity.
            builder.setCancelable(false);
            builder.create().show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A key fetch still in flight is cancelled, so its callback does not reach the presenter
        // after the screen is gone.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        MiaodouKeyAgent.unregisterMiaodouAgent();
    }

}
