/*
 * Fills a report-detail screen from a ReportHistoryBean carried in the launching Intent, and
 * handles the screen's rating, urge and image-tap actions. handleIntent must run first, because it
 * stores the report and builds imageList, which submitReport, urge and onImageClick read later.
 * The place and state strings of the report decide whether the room, tip, indoor-control, image
 * and rating rows are shown. Rating and urging only check their inputs and the current community
 * from CommunityModel, then pass ids to the view's submit and urgentProces methods.
 * onRatingSubmitted hands a message back to the view's dataErr.
 */
package app.report;

import android.content.Intent;
import android.view.View;

import adapter.PhotoGridAdapter;

import app.report.view.ReportHistoryDetailView;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.ReportHistoryBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.utils.BaseUtils;

public class ReportDetailPresenter implements app.report.presenter.ReportDetailPresenter {
    private ReportHistoryDetailView view;
    /**
     * Set only by handleIntent. submitReport and urge dereference it, so they expect handleIntent
     * to have run with a non-null extra.
     */
    private ReportHistoryBean report;
    /**
     * Image paths from the report's comma-separated image field, with blank entries dropped. This
     * same list is given to the view's grid, so a grid position indexes straight into it.
     */
    private List<String> imageList;
    private CommunityModel communityModel;

    public ReportDetailPresenter(ReportHistoryDetailView view) {
        this.view = view;
        this.communityModel = new CommunityModelImpl();
    }

    @Override
    public void handleIntent(Intent intent) {
        // A missing extra leaves report null and only reports the error. No rows are set up and
        // imageList is not built.
        report = (ReportHistoryBean) intent.getSerializableExtra("ReportHistoryBean");
        String incidentPlace;
        if (report == null) {
            view.dataErr("数据异常!");
        } else {
            //set date
            view.setReportDate(report.getIncidentDate());
            incidentPlace = report.getIncidentPlace();
            //set type
            view.setReportType(incidentPlace);
            // A public-area report hides both the room row and the indoor-control row. Any other
            // place shows the room row as community-building-room: for example, commName A,
            // building 3 and room 101 give "A-3栋-101".
            if ("公区报事".equals(incidentPlace)) {
                view.setLLRoomSignVisible(View.GONE);
                view.setLLIndoorControlVisible(View.GONE);
            } else {
                view.setLLRoomSignVisible(View.VISIBLE);
                //set room sign
                view.setReportRoomSign(report.getCommName() + "-" + report.getBuildSNum() + "栋-" + report.getRoomSign());
            }

            //set content
            view.setReportContent(report.getIncidentContent());
            String state = report.getState();
            //set report state
            view.setReportState(report);
            String serviceQuality;
            // Finished reports hide the tip row and show amount and comments.
            if ("已完结".equals(state)) {
                view.setLLToastVisible(View.GONE);
                view.setReportAmount(report.getDueAmount());
                serviceQuality = report.getServiceQuality();
                view.setReportcomments(report.getCustComments());
                // A saved rating selects exactly one radio button and locks the comment box and
                // submit button. An unrecognised or absent rating clears all three buttons and
                // leaves the form editable with submit shown, so the user can still rate.
                if ("非常满意".equals(serviceQuality)) {
                    view.setGreatRadioButtonSelect(true);
                    view.setGoodRadioButtonSelect(false);
                    view.setBadRadioButtonSelect(false);
                    view.setEnableReportcomments(false);
                    view.setSubmitVisible(View.GONE);
                } else if ("很满意".equals(serviceQuality)) {
                    view.setGreatRadioButtonSelect(false);
                    view.setGoodRadioButtonSelect(true);
                    view.setBadRadioButtonSelect(false);
                    view.setEnableReportcomments(false);
                    view.setSubmitVisible(View.GONE);
                } else if ("不满意".equals(serviceQuality)) {
                    view.setGreatRadioButtonSelect(false);
                    view.setGoodRadioButtonSelect(false);
                    view.setBadRadioButtonSelect(true);
                    view.setEnableReportcomments(false);
                    view.setSubmitVisible(View.GONE);
                } else {
                    view.setGreatRadioButtonSelect(false);
                    view.setGoodRadioButtonSelect(false);
                    view.setBadRadioButtonSelect(false);
                    view.setEnableReportcomments(true);
                    view.setSubmitVisible(View.VISIBLE);
                }
            } else {
                view.setLLToastVisible(View.VISIBLE);
            }

            // This runs after the place branch and sets the indoor-control row for every report,
            // so only a finished indoor report shows it.
            if("已完结".equals(state) && "户内报事".equals(incidentPlace)){
                view.setLLIndoorControlVisible(View.VISIBLE);
            }else{
                view.setLLIndoorControlVisible(View.GONE);
            }

            String images = report.getIncidentImgs();
            //set images
            imageList = new ArrayList<>();
            String[] imageArray;
            // An empty field hides the image row and gives no images. Otherwise splitting
            // "a.jpg,,b.jpg" yields three parts, and the loop below keeps two.
            if (BaseUtils.isEmpty(images)) {
                imageArray = new String[0];
                view.setLlReportImageVisible(View.GONE);
            } else {
                imageArray = images.split(",");
                view.setLlReportImageVisible(View.VISIBLE);
            }
            for (String image : imageArray) {
                if (!BaseUtils.isEmpty(image)) {
                    imageList.add(image);
                }
            }
            view.initRecyclerView(imageList);
        }
    }

    @Override
    public void submitReport(String strQuality, String strComment) {
        // The quality is checked first, then the comment, then the community, and only the first
        // failing check's message is shown.
        if (BaseUtils.isEmpty(strQuality)) {
            view.showMsg("服务评价不能为空!");
            return;
        }
        if (BaseUtils.isEmpty(strComment)) {
            view.showMsg("评价内容不能为空!");
            return;
        }
        CommunityBean currCommunityBean = communityModel.getCommunity();
        if (currCommunityBean == null) {
            view.showMsg("请先选择小区!");
        } else {
            // Argument order is community id, incident id, rating text, then comment.
            view.submit(currCommunityBean.getId(), report.getIncidentID(), strQuality, strComment);
        }
    }

    @Override
    public void onRatingSubmitted(String msg) {
        // The rating outcome message goes through dataErr, the same call used for a missing
        // report.
        view.dataErr(msg);
    }

    @Override
    public void onImageClick(PhotoGridAdapter.PhotoViewHolder viewHolder, int position) {
        // Guards a tap that arrives before handleIntent built the list. A position past the end is
        // ignored instead of throwing.
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        if (position < imageList.size()) {
            view.toImageView(imageList.get(position));
        }
    }

    @Override
    public void urge() {
        CommunityBean currCommunityBean = communityModel.getCommunity();
        if (currCommunityBean == null) {
            view.showMsg("请先选择小区!");
        } else {
            // Here the incident id comes first and the community id second, which is the reverse
            // of submit.
            view.urgentProces(report.getIncidentID(), currCommunityBean.getId());
        }

    }
}
