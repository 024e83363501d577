/*
 * Drives an animated expandable list of payment fee groups. Each group has a checkbox, and each
 * child is a fee item with its own checkbox, name, due amount and optional waived amount.
 * Selection lives in the beans' isSelect flags. Group checkbox clicks, child checkbox or row
 * clicks and selectAll all change those flags, redraw, and pass the whole fee list to
 * OnFeesChangedListener. A group click copies its new state to all its children. A child toggle
 * marks its group selected only when every child is selected.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import app.pref.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.PayMentFeesBean;
import tw.solvetro.android.view.AnimatedExpandableListView;

public class PayMentFeesAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements ExpandableListView.OnChildClickListener {

    private Context context;
    private List<PayMentFeesBean> fees;
    /**
     * Called in setFees and after every selection change without a null check, so it must be
     * non-null.
     */
    private OnFeesChangedListener listener;

    public PayMentFeesAdapter(Context context, OnFeesChangedListener listener) {
        this.context = context;
        this.listener = listener;
        fees = new ArrayList<>();
    }

    public PayMentFeesAdapter(Context context, OnFeesChangedListener listener, List<PayMentFeesBean> list) {
        this.context = context;
        this.listener = listener;
        // A null or empty list is replaced with a new empty list, so the field starts non-null. A
        // non-empty list is kept by reference and its beans are changed in place.
        if (list != null && list.size() > 0) {
            fees = list;
        } else {
            fees = new ArrayList<>();
        }
    }

    public void setFees(List<PayMentFeesBean> fees) {
        // Stores the value as given. A null list reads as zero groups in getGroupCount, getFee and
        // getFeeContent.
        this.fees = fees;
        notifyDataSetChanged();
        listener.onFeesChanged(this.fees);
    }

    public List<PayMentFeesBean> getFees() {
        return fees;
    }

    @Override
    public int getGroupCount() {
        return fees != null && fees.size() > 0 ? fees.size() : 0;
    }

    public PayMentFeesBean getFee(int position) {
        return fees != null && fees.size() > 0 ? fees.get(position) : null;
    }

    @Override
    public Object getGroup(int position) {
        return getFee(position);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getFeeContent(groupPosition, childPosition);
    }

    /**
     * Returns null when there is no list, the group bean is null, or the group has no contents. An
     * index past a non-empty list still throws.
     */
    public PayMentFeesBean.Content getFeeContent(int groupPosition, int childPosition) {
        PayMentFeesBean.Content content = null;
        if (fees != null && fees.size() > 0) {
            PayMentFeesBean bean = fees.get(groupPosition);
            if (bean != null) {
                List<PayMentFeesBean.Content> contentList = bean.getContent();
                if (contentList != null && contentList.size() > 0) {
                    content = contentList.get(childPosition);
                }
            }
        }
        return content;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_fees, null);
            holder = new GroupViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The arrow icon is set from the expanded state on every bind, since a recycled group view
        // may come from a group in the other state.
        if (isExpanded) {
            holder.groupArrow.setImageResource(R.mipmap.group_select);
        } else {
            holder.groupArrow.setImageResource(R.mipmap.group_unselect);
        }


        PayMentFeesBean bean = fees.get(groupPosition);
        if (bean != null) {
            holder.groupCheck.setChecked(bean.isSelect());
            holder.groupTitle.setText(bean.getTitle());
            // A new listener is set on every bind and tied to this group position, so a recycled
            // checkbox acts on the group it now shows.
            holder.groupCheck.setOnClickListener(new GroupCheckListener(groupPosition));
        }
        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_item_fees, null);
            holder = new ItemViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        PayMentFeesBean bean = fees.get(groupPosition);
        if (bean != null) {
            List<PayMentFeesBean.Content> contentList = bean.getContent();
            if (contentList != null && contentList.size() > 0) {
                PayMentFeesBean.Content content = contentList.get(childPosition);
                holder.checkBox.setChecked(content.isSelect());
                holder.name.setText(content.getCostName());
                // Both amounts are filled through formatted string resources. The waiver line is
                // hidden when the waived amount is zero or less, so a recycled row does not keep
                // an old waiver.
                holder.amount.setText(String.format(context.getString(R.string.online_payment_pay_money), content.getDueAmount()));
                if (content.getWaivAmount() > 0) {
                    holder.waiv.setVisibility(View.VISIBLE);
                    holder.waiv.setText(String.format(context.getString(R.string.online_payment_pay_money_waiv), content.getWaivAmount()));
                } else {
                    holder.waiv.setVisibility(View.GONE);
                }
                // As with groups, the listener is replaced on each bind so it targets this child's
                // group and position.
                holder.checkBox.setOnClickListener(new ChildCheckListener(groupPosition, childPosition));
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Uses the same null and empty checks as getFeeContent, so a group without contents shows
        // no child rows.
        int ret = 0;
        if (fees != null && fees.size() > 0) {
            PayMentFeesBean bean = fees.get(groupPosition);
            if (bean != null) {
                List<PayMentFeesBean.Content> contentList = bean.getContent();
                if (contentList != null && contentList.size() > 0) {
                    ret = contentList.size();
                }
            }
        }
        return ret;
    }

    /**
     * 全选
     * @param isSelected 是否选中
     */
    public void selectAll(boolean isSelected) {
        // Every child and every group gets the same flag, which keeps each group consistent with
        // its children. The listener is called even when the list is empty.
        if (fees != null && fees.size() > 0) {
            for (PayMentFeesBean feesBean : fees) {
                if (feesBean != null) {
                    List<PayMentFeesBean.Content> contentList = feesBean.getContent();
                    if (contentList != null && contentList.size() > 0) {
                        for (PayMentFeesBean.Content content : contentList) {
                            content.isSelect(isSelected);
                        }
                    }
                    feesBean.isSelect(isSelected);
                }
            }
        }
        notifyDataSetChanged();
        listener.onFeesChanged(fees);
    }

    /**
     * 设置单个Content的勾选结果
     * @param childPosition 位置
     * @param groupPosition 位置
     */
    public void toggleContent(int childPosition, int groupPosition) {
        // Flips one child, then marks the group selected only if all of its children are now
        // selected. Example: in a group with children A, B and C where A and B are selected,
        // toggling C selects the group, and toggling A afterwards unselects it again.
        List<PayMentFeesBean.Content> contents = fees.get(groupPosition).getContent();
        PayMentFeesBean.Content content = contents.get(childPosition);
        content.isSelect(!content.isSelect());
        int childCount = contents.size();
        boolean allChildSelect = true;
        for (int j = 0; j < childCount; j++) {
            boolean selectChild = contents.get(j).isSelect();
            allChildSelect = selectChild ? allChildSelect : false;
        }
        fees.get(groupPosition).isSelect(allChildSelect);
        notifyDataSetChanged();
        listener.onFeesChanged(fees);
    }

    static final class GroupViewHolder {
        @ViewInject(R.id.cb_group_all_select)
        AppCompatCheckBox groupCheck;
        @ViewInject(R.id.tv_group_text)
        AppCompatTextView groupTitle;
        @ViewInject(R.id.iv_group_select)
        AppCompatImageView groupArrow;
    }

    static final class ItemViewHolder {
        @ViewInject(R.id.cb_item_select)
        AppCompatCheckBox checkBox;
        @ViewInject(R.id.tv_item_cost_name)
        AppCompatTextView name;
        @ViewInject(R.id.tv_item_debts_amount)
        AppCompatTextView amount;
        @ViewInject(R.id.tv_item_waiv_amount)
        AppCompatTextView waiv;
    }

    /**
     * Holds the group position captured at bind time for the group checkbox.
     */
    class GroupCheckListener implements View.OnClickListener {
        private int position;
        GroupCheckListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Flips the group, then copies its new state to every child. For example, an
            // unselected group with 1 of 3 children selected ends with all 3 selected. A group
            // without contents only flips itself.
            PayMentFeesBean bean = fees.get(position);
            //设置选择项
            bean.isSelect(!bean.isSelect());
            int childCount = bean.getContent() == null ? 0 : bean.getContent().size();
            boolean allChildSelect = bean.isSelect();
            for (int j = 0; j < childCount; j++) {
                bean.getContent().get(j).isSelect(allChildSelect);
            }
            notifyDataSetChanged();
            listener.onFeesChanged(fees);
        }
    }

    class ChildCheckListener implements View.OnClickListener {
        private int childPosition;
        private int groupPosition;

        /**
         * Note the order: this constructor takes the group first, but toggleContent takes the
         * child position first.
         */
        ChildCheckListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            // The child checkbox takes the same path as a child row click, so both keep the group
            // flag in step.
            toggleContent(childPosition, groupPosition);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        toggleContent(childPosition, groupPosition);
        // Returning true marks the click as handled, so the list skips its default click handling.
        return true;
    }

    public interface OnFeesChangedListener {
        void onFeesChanged(List<PayMentFeesBean> list);
    }
}
