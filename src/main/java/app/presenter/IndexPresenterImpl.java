/*
 * Drives the home screen by reading the stored community and user, asking the IndexView to start
 * loads, and turning the lists handed back (banners, notices, permissions, bound communities) into
 * view updates and stored state. showCommunity is the central step: the view calls it, and
 * handleActivityResult calls it again. The firstLoad flag limits the banner, notice and
 * community-data loads to one pass per chosen community. showBanners caches the banner list that
 * openBanner later reads by position. openOnlinePayment, openOnlineReport and openAika read the
 * AppPrefs bind flag that showBoundCommunities writes.
 */
package app.presenter;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.x;

import app.view.IndexView;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.BannerInfoBean;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.NotifyInfoBean;
import tw.solvetro.android.bean.PermissionBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.PermissionModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.PermissionModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;
import viewapi.HouseDetailView;

public class IndexPresenterImpl implements HouseDetailView {
    private IndexView view;
    private CommunityModel communityModel;
    private UserModel userModel;
    /**
     * Cache of the last non-empty banner list from showBanners; openBanner indexes into it by
     * position.
     */
    private List<BannerInfoBean> banners;
    private PermissionModel permissionModel;
    /**
     * Stays true until showCommunity runs its one-time loads. handleActivityResult sets it back to
     * true for request code 1, so the new community's banners, notices and data load again.
     */
    private boolean firstLoad;

    public IndexPresenterImpl(IndexView v) {
        this.view = v;
        this.communityModel = new CommunityModelImpl();
        this.userModel = new UserModelImpl();
        this.permissionModel = new PermissionModelImpl();
        firstLoad = true;
    }

    @Override
    public void initViews() {
        view.initBanner();
        view.initNotifyList();
    }

    @Override
    public void showCommunity() {

        // With no stored community nothing else can load, so the user is sent to pick one and the
        // method stops there.
        CommunityBean community = communityModel.getCommunity();
        if (community == null) {
            view.gotoSelectCommunity();
        } else {
            // Permissions and the community name refresh on every call, unlike the firstLoad block
            // below.
            view.loadPermissions(community.getId());
            view.showCommunityName(community.getCommName());
            if (firstLoad) {
                firstLoad = false;
                // An empty list clears the notify list before the new community's data arrives.
                view.showNotifyList(new ArrayList<NotifyInfoBean>());
                view.loadBanners(community.getId());
                // Going by IndexView's parameter names, this asks for page 1 with page size 5 and
                // type 1.
                view.loadCommunityData(community.getId(), 1, 5, 1);
            }

            // The user part runs on every call, first load or not, and reads the community again
            // for the bound-house request.
            UserBean user = userModel.getUser();
            CommunityBean current = communityModel.getCommunity();
            if (user != null) {
                // An empty nickname is replaced by the fixed prefix plus BaseUtils.getRandom(6),
                // so the shown name can differ on each call.
                view.showUserName(BaseUtils.isEmpty(user.getNickName()) ? "游客" + BaseUtils.getRandom(6) : user.getNickName());
                if (current != null) {
                    // The community id goes first, then the user's mobile number.
                    view.loadBoundHouses(current.getId(), user.getMobile());
                }
            } else {
                // With no stored user the same prefix-plus-random name is shown and no bound
                // houses are requested.
                view.showUserName("游客" + BaseUtils.getRandom(6));
            }
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 repeats the one-time loads; code 2 only reruns the per-call part. A
        // result other than RESULT_OK, or any other request code, leaves the screen unchanged.
        switch (requestCode) {
            case 1:
                if (RESULT_OK == resultCode) {
                    firstLoad = true;
                    showCommunity();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    showCommunity();
                }
                break;
        }
    }

    @Override
    public void selectCommunity() {
        view.gotoSelectCommunity();
    }

    @Override
    public void openOnlinePayment() {
        // Login is checked first, then binding, and an unbound user goes to house binding.
        // openOnlineReport and openAika follow the same order with other targets.
        boolean isLogin = AppPrefs.getInstance().isLogin();
        if (isLogin) {
            boolean housed = AppPrefs.getInstance().isBind();
            if (housed) {
                view.gotoPayment();
            } else {
                view.gotoMyHouse();
            }
        } else {
            view.gotoLogin();
        }
    }



    @Override
    public void openOnlineReport() {
        boolean isLogin = AppPrefs.getInstance().isLogin();
        if (isLogin) {
            boolean housed = AppPrefs.getInstance().isBind();
            if (housed) {
                view.gotoOnlineReport();
            } else {
                view.gotoMyHouse();
            }
        } else {
            view.gotoLogin();
        }
    }

    @Override
    public void openAika() {
        boolean isLogin = AppPrefs.getInstance().isLogin();
        if (isLogin) {
            boolean housed = AppPrefs.getInstance().isBind();
            if (housed) {
                view.gotoAika();
            } else {
                view.gotoMyHouse();
            }
        } else {
            view.gotoLogin();
        }
    }

    @Override
    public void showBoundCommunities(List<BindCommunityBean> boundCommunities) {
        List<BindCommunityBean> beanList;
        // A null or empty answer becomes an empty list that is still saved on the user. It
        // therefore clears the stored bound communities, and with a community chosen it sets the
        // bind flag false.
        if (boundCommunities == null || boundCommunities.size() == 0) {
            beanList = new ArrayList<>();
        } else {
            beanList = boundCommunities;
        }
        // Nothing is saved or changed while logged out or when no user is stored.
        boolean isLogin = AppPrefs.getInstance().isLogin();
        if (isLogin) {
            UserBean user = userModel.getUser();
            if (user != null) {
                user.setBindCommunitys(beanList);
                userModel.saveOrUpdate(user);
                CommunityBean community = communityModel.getCommunity();
                if (community != null) {
                    // Example: bound ids {"a","b"} with current id "b" make add return false, so
                    // bind becomes true; current id "c" sets it false.
                    Set<String> boundCommunityIds = new HashSet<>();
                    for (BindCommunityBean communityBean : beanList) {
                        boundCommunityIds.add(communityBean.getCommunityId());
                    }
                    // the current community is bound when its id is already among the bound ones
                    if (!boundCommunityIds.add(community.getId())) {
                        AppPrefs.getInstance().setBind(true);
                    } else {
                        AppPrefs.getInstance().setBind(false);
                    }
                }
            }
        }
    }

    @Override
    public void showBanners(List<BannerInfoBean> list) {
        List<BannerInfoBean> newBanners;
        if (list == null) {
            newBanners = new ArrayList<>();
        } else {
            newBanners = list;
        }
        int length = newBanners.size();
        // Only a non-empty list replaces the cached banners. A null or empty result keeps the
        // earlier ones for openBanner.
        if (length > 0) {
            banners = newBanners;
        }
        // Example: three banners give three URLs. A null or empty list gives length 0 and leads to
        // the default image below. The loop reads banners, which equals newBanners whenever length
        // is above 0.
        String[] imageUrls = new String[length];
        if (banners != null && banners.size() > 0) {
            for (int i = 0; i < length; i++) {
                imageUrls[i] = banners.get(i).getImageURL();
            }
        }

        // The fallback is one fixed image under the SERVICE_WEB_URL string resource, so the banner
        // view is never handed an empty array.
        if (imageUrls.length == 0) {
            imageUrls = new String[]{x.app().getString(R.string.SERVICE_WEB_URL) + "HM/M_Main/UploadFiles/" +
                    "2017/05/201752782553729..png"};
            view.showBanners(imageUrls);
        } else {
            view.showBanners(imageUrls);
        }
    }

    @Override
    public void openBanner(int position) {
        // position is the banner's position. If it is out of range or no banners are cached,
        // nothing happens.
        if (banners != null && banners.size() > position) {
            BannerInfoBean bean = banners.get(position);
            if (bean != null) {
                String content = bean.getContentURL();
                // An empty content URL falls back to the notice view page for the banner's id
                // under SERVICE_WEB_URL.
                if (BaseUtils.isEmpty(content)) {
                    content = x.app().getString(R.string.SERVICE_WEB_URL)
                            + "Notice/NoticeView/"
                            + bean.getId();
                }
                view.openNoticeDetail(content);
            }
        }
    }

    @Override
    public void openNotices() {
        view.gotoNotices();
    }

    @Override
    public void openUserCenter() {
        // The user center needs login only; binding is not checked.
        boolean isLogin = AppPrefs.getInstance().isLogin();
        if (isLogin) {
            view.gotoUserCenter();
        } else {
            view.gotoLogin();
        }
    }

    @Override
    public void callServiceHotline() {
        // Without a chosen community there is no number to call, so the user goes to community
        // selection.
        CommunityBean community = communityModel.getCommunity();
        if (community != null) {
            view.callPhone(community.getTel());
        } else {
            view.gotoSelectCommunity();
        }

    }

    @Override
    public void showNotifies(List<NotifyInfoBean> notifies) {
        // A null list is shown as an empty one, which clears the notice list before
        // refreshNotifications.
        List<NotifyInfoBean> beanList = notifies == null ? new ArrayList<NotifyInfoBean>() : notifies;
        view.showNoticeList(beanList);
        view.refreshNotifications();
    }


    @Override
    public void showNotifyDetail(NotifyInfoBean bean) {
        // Each failure path only shows a toast and opens nothing.
        if (bean == null) {
            view.showToast("数据错误!");
        } else {
            CommunityBean community = communityModel.getCommunity();
            if (community == null) {
                view.showToast("请先选择小区!");
            } else {
                // An item with no notice type is treated as community info, and its URL carries
                // the chosen community's id and the item's info id. A typed item opens its own
                // content URL, or the notice view page for its info id when that URL is empty.
                if (BaseUtils.isEmpty(bean.getNoticeType())) {
                    if (bean != null) {
                        view.openCommunityInfo(x.app().getString(R.string.SERVICE_WEB_URL) +
                                "CommunityInfo/CommunityInfoDetail?CommunityId=" +
                                community.getId() + "&InfoId=" + bean.getInfoID());
                    } else {
                        view.showToast("数据错误!");
                    }
                } else {
                    String content = bean.getContentURL();
                    if (BaseUtils.isEmpty(content)) {
                        view.openCommunityInfo(x.app().getString(R.string.SERVICE_WEB_URL) + "Notice/NoticeView/" + bean.getInfoID());
                    } else {
                        view.openCommunityInfo(content);
                    }
                }
            }
        }
    }

    @Override
    public void showPermissions(List<PermissionBean> permissionBeanList) {
        // Only the first permission entry is used; a null or empty list passes null to
        // updatePermission.
        if (permissionBeanList == null || permissionBeanList.size() <= 0) {
            permissionModel.updatePermission(null);
        } else {
            PermissionBean permissionBean = permissionBeanList.get(0);
            permissionModel.updatePermission(permissionBean);
        }
    }

    @Override
    public void openHouseLease() {
        // House lease and visitors only show a fixed toast and open nothing.
        view.showToast("即将开通,敬请关注");
    }

    @Override
    public void openVisitors() {
        view.showToast("即将开通,敬请关注");
    }

    @Override
    public void showMoreNotifies(List<NotifyInfoBean> list) {
        // A null list is shown as no cards.
        List<NotifyInfoBean> notifies = list == null ? new ArrayList<NotifyInfoBean>() : list;
        CommunityBean community = communityModel.getCommunity();
        if (community!=null){
            // The top 2 announcements of the community are requested before the cards show. This
            // is skipped when no community is selected.
            view.loadAnnouncements(community.getId(),2);
        }
        view.showNotifyCards(notifies);
        view.refreshNotifications();
    }

    @Override
    public void openShop() {
        // Opens a fixed shop page with no login or binding check.
        view.openWebPage("http://shop.example/wap/SHOP_ID");
    }

    @Override
    public void openLifePayment() {
        // Life payment only shows the "programming" string resource.
        view.showToast(x.app().getString(R.string.programming));
    }

    @Override
    public void openDoor() {
        boolean isLogin = AppPrefs.getInstance().isLogin();
        // Unlike the other gated entries, door opening shows a toast before the login page and
        // never checks binding.
        if (!isLogin) {
            view.showToast("请先登录");
            view.gotoLogin();
            return;
        }
        view.scanDoorDevices();
    }

}
