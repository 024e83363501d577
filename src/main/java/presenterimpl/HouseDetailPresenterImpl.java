package presenterimpl;

import android.content.Intent;

import tw.solvetro.android.bean.LeaseHouseInfoBean;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.DateUtils;

import lease.view.HouseDetailView;
import presenter.HouseDetailPresenter;

/**
 * Fills a house detail view from a LeaseHouseInfoBean carried in an Intent and opens photos from
 * its banner. loadHouse must run before onPhotoClick, because it builds the images array that the
 * click handler indexes. The house and images fields hold that state between calls.
 */
public class HouseDetailPresenterImpl implements HouseDetailPresenter {

    private HouseDetailView view;
    private LeaseHouseInfoBean house;
    private String[] images;

    public HouseDetailPresenterImpl(HouseDetailView view){
        this.view=view;
    }

    @Override
    public void loadHouse(Intent intent) {

        // A missing intent or a missing bean shows the same message and stops before the banner or
        // any text is set.
        if (intent==null)
        {
            view.showMsg("数据错误");
            return;
        }
        house = (LeaseHouseInfoBean) intent.getSerializableExtra("LeaseHouseInfoBean");

        if (house==null)
        {
            view.showMsg("数据错误");
            return;
        }

        // With no image text the banner still gets one entry, an empty string. Otherwise the
        // comma-separated list is split, so "a.jpg,b.jpg" gives two entries.
        if(BaseUtils.isEmpty(house.getImg())) {
            images=new String[]{""};
        }else{
            images = house.getImg().split(",");
        }
        view.setBannerData(images);

        view.setTvHouseTitleText(house.getTitle());

        // A "租售" listing shows the rent with the "元/月" unit, and any other type shows the amount
        // with "元/套". The int cast drops the fraction, so 2500.9 shows as "2500".
        if(house.getBussType().equals("租售"))
        {
            view.setTvAmount(String.valueOf((int)house.getRent()));
            view.setTvAmountType("元/月");
        }else{
            view.setTvAmount(String.valueOf((int)house.getAmount()));
            view.setTvAmountType("元/套");
        }

        view.setTvMobile(house.getSalesMobile());
        // The registration date is passed with input pattern "yyyy/MM/dd HH:mm:ss" and output
        // pattern "yyyy-MM-dd", then shown after the "发布于:" prefix.
        view.setTvTime("发布于:"+DateUtils.ConvertTime(house.getRegisterDate(),"yyyy/MM/dd HH:mm:ss","yyyy-MM-dd"));
        view.setTvHouseType(house.getHouseType());
        // Build area is truncated to an integer and followed by the square-metre sign, so 89.6
        // shows as "89㎡".
        view.setTvHouseSize(String.valueOf((int)house.getBuildArea())+"㎡");
        view.setTvCommName(house.getCommName());
        view.setTvDescribe(house.getDescription());
        view.setTvInstance(house.getInfrastructure());

    }

    @Override
    public void initBanner() {
        view.initConvenientBanner();
    }

    @Override
    public void onPhotoClick(int position) {
        // position indexes the array built in loadHouse, so it must be below images.length. The
        // empty entry of a listing without a photo opens no viewer.
        if (!BaseUtils.isEmpty(images[position])) {
            view.toPhotoView(images[position]);
        }
    }

    @Override
    public void onInputChanged(String text) {

    }
}
