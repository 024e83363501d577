/*
 * Shows a user's incident report history in a ListView. getView binds each ReportHistoryBean into
 * a tagged holder. A row shows the date, the room label unless the report is for a public area,
 * the content, a three-step progress line with finished steps in blue, and a blue details prompt.
 * A row further down than any shown before plays an entry animation, tracked by lastPosition.
 * setReports replaces the data, and appendReports adds pages to it.
 */
package adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ReportHistoryBean;
import tw.solvetro.android.utils.BaseUtils;

/**
 * 报事历史记录适配器
 * <p/>
 */
public class ReportHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<ReportHistoryBean> reports;

    /**
     * Highest position animated so far. Starting at 2 means rows 0 to 2 never animate, and only
     * scrolling past the furthest row reached triggers one. The value is not reset when the data
     * changes.
     */
    private int lastPosition = 2;

    public ReportHistoryAdapter(Context context) {
        this.context = context;
        reports = new ArrayList<>();
    }

    public ReportHistoryAdapter(Context context, List<ReportHistoryBean> reports) {
        this.context = context;
        // Stores the caller's list itself; appendReports later adds into that same object.
        this.reports = reports;
    }

    @Override
    public int getCount() {
        return reports == null ? 0 : reports.size();
    }

    public ReportHistoryBean getReport(int position) {
        // Null only when the list is null; a position outside the list makes List.get throw.
        return reports == null ? null : reports.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getReport(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ReportHistoryViewHolder holder;
        if (convertView == null) {
            holder = new ReportHistoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report_history, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReportHistoryViewHolder) convertView.getTag();
        }
        ReportHistoryBean report = reports.get(position);
        if (report != null) {
            holder.dateView.setText(report.getIncidentDate());
            //当报事地点为  公区报事的时候，房间小票的样式就应该隐藏
            if (report.getIncidentPlace().equals("公区报事")) {
                holder.roomSignLayout.setVisibility(View.GONE);
            } else {
                holder.roomSignLayout.setVisibility(View.VISIBLE);
                // The room label joins community name, building number and room sign, e.g.
                // "A-3栋-1201" for community A, building 3, room 1201.
                holder.roomSignView.setText(report.getCommName() + "-" + report.getBuildSNum() + "栋-" + report.getRoomSign());

            }
            holder.contentView.setText(report.getIncidentContent());
            //报事状态分类判断
            if (!BaseUtils.isEmpty(report.getDispTypeState())) {
                if (report.getState().equals("已完结")) {
                    //当状态不为空  并且 是  已完结状态,整个进度都高亮
                    SpannableStringBuilder builder = new SpannableStringBuilder("已受理 -> 已派单 -> 已处理");

                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.material_blue));

                    // The span covers all 17 characters, so every step is blue.
                    builder.setSpan(blueSpan, 0, "已受理 -> 已派单 -> 已处理".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    holder.stateView.setText(builder);
                } else if ("".equals(report.getDispTypeState())
                        || "null".equals(report.getDispTypeState()) && report.getState().equals("未完结")) {
                    // Because && binds tighter than ||, this branch runs when the dispatch state
                    // is "", or when it is "null" and the report is unfinished. Only "已受理 ->", the
                    // first 6 characters, turns blue.
                    SpannableStringBuilder builder = new SpannableStringBuilder("已受理 -> 未派单 -> 未处理");


                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.material_blue));

                    builder.setSpan(blueSpan, 0, "已受理 ->".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.stateView.setText(builder);


                }
                // This check and the next are separate if statements after the chain above, so
                // their text replaces whatever the chain set. A dispatched, unfinished report gets
                // its first 13 characters, "已受理 -> 已派单 ->", in blue.
                if (report.getDispTypeState().equals("已分派") && !report.getState().equals("已完结")) {
                    SpannableStringBuilder builder = new SpannableStringBuilder("已受理 -> 已派单 -> 未处理");

                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.material_blue));

                    builder.setSpan(blueSpan, 0, "已受理 -> 已派单 ->".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    holder.stateView.setText(builder);

                }
                // An undispatched report shows only the first step in blue, even when its state is
                // finished, because this check runs last.
                if (report.getDispTypeState().equals("未分派")) {
                    SpannableStringBuilder builder = new SpannableStringBuilder("已受理 -> 未派单 -> 未处理");
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.material_blue));

                    builder.setSpan(blueSpan, 0, "已受理 ->".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.stateView.setText(builder);

                }

            } else {
                // An empty dispatch state clears the progress line, so a recycled row does not
                // keep another report's progress.
                holder.stateView.setText("");
            }


            // The details prompt is blue over all 6 characters and is rebuilt on every bind.
            SpannableStringBuilder builder = new SpannableStringBuilder("点击查看详情");
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.material_blue));
            builder.setSpan(blueSpan, 0, "点击查看详情".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.detailView.setText(builder);


        }
        //设置Item增加动画
        if (position > lastPosition) {
            // Scrolling to row 3 animates it and moves lastPosition to 3. Scrolling back to row 1
            // plays nothing.
            Animation animation = AnimationUtils.loadAnimation(context,
                    (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
            convertView.startAnimation(animation);
            lastPosition = position;
        }


        return convertView;
    }


    public void appendReports(List<ReportHistoryBean> moreReports) {
        // A null list is replaced first so addAll has a target; the new items go into the stored
        // list object itself.
        if (reports == null) {
            reports = new ArrayList<>();
        }
        reports.addAll(moreReports);
        notifyDataSetChanged();
    }

    public void setReports(List<ReportHistoryBean> reports) {
        // A null argument becomes an empty list. lastPosition keeps its value, so rows up to the
        // old maximum do not animate again.
        this.reports = reports == null ? new ArrayList<ReportHistoryBean>() : reports;
        notifyDataSetChanged();
    }

    /**
     * Filled by x.view().inject from the annotated ids of item_report_history.
     */
    static final class ReportHistoryViewHolder {
        @ViewInject(R.id.tv_report_date)
        AppCompatTextView dateView;
        @ViewInject(R.id.tv_report_roomsign)
        AppCompatTextView roomSignView;
        @ViewInject(R.id.ll_roomsign)
        LinearLayoutCompat roomSignLayout;
        @ViewInject(R.id.tv_report_content)
        AppCompatTextView contentView;
        @ViewInject(R.id.tv_report_state)
        AppCompatTextView stateView;
        @ViewInject(R.id.tv_report_detail)
        AppCompatTextView detailView;
    }
}
