/*
 * Lists submitted suggestions and their reply state in a ListView. getView reuses row views
 * through a tagged holder that xUtils injection fills. From each AikaReplyBean it writes the
 * submit time, the suggestion text, the reply state and a fixed link-styled prompt. The list comes
 * from a constructor or from setReplies, which also redraws the list.
 */
package adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.AikaReplyBean;
import tw.solvetro.android.utils.DateUtils;

public class AikaReplyAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null after the two-argument constructor; getCount then reports 0 rows.
     */
    private List<AikaReplyBean> replies;

    public AikaReplyAdapter(Context context) {
        this.context = context;
        replies = new ArrayList<>();
    }

    public AikaReplyAdapter(Context context, List<AikaReplyBean> replies) {
        this.context = context;
        this.replies = replies;
    }

    @Override
    public int getCount() {
        return replies == null ? 0 : replies.size();
    }

    public AikaReplyBean getReply(int position) {
        // Null only when the list itself is null; an out-of-range position makes List.get throw.
        return replies == null ? null : replies.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getReply(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder holder;
        if (convertView == null) {
            holder = new ReplyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_aika_reply, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }
        AikaReplyBean reply = replies.get(position);
        if (reply != null) {
            // The issue date goes through DateUtils.ConvertTime with the two patterns shown, and a
            // fixed suffix is appended to the result.
            holder.submitDate.setText(
                    DateUtils.ConvertTime(reply.getIssueDate(), "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss") + "  提交的建议");
            holder.content.setText(reply.getSuggestionsContent());
            holder.state.setText("回复状态：" + reply.getReplyStats());
            // The prompt is plain text colored blue across all 6 characters; this adapter attaches
            // no click handler to it.
            SpannableStringBuilder builder = new SpannableStringBuilder("点击查看详情");
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.material_blue));
            builder.setSpan(blueSpan, 0, "点击查看详情".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.replyDetail.setText(builder);
        }
        return convertView;
    }

    public void setReplies(List<AikaReplyBean> replies) {
        // A null argument is replaced by an empty list before redrawing.
        this.replies = replies == null ? new ArrayList<AikaReplyBean>() : replies;
        notifyDataSetChanged();
    }

    /**
     * Filled by x.view().inject from the annotated ids of item_aika_reply.
     */
    static final class ReplyViewHolder {
        @ViewInject(R.id.tv_submit_date)
        AppCompatTextView submitDate;
        @ViewInject(R.id.tv_advice_content)
        AppCompatTextView content;
        @ViewInject(R.id.tv_advice_state)
        AppCompatTextView state;
        @ViewInject(R.id.tv_advice_reply_detail)
        AppCompatTextView replyDetail;
    }

}
