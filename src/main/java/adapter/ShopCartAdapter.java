/*
 * Groups a flat list of shopping-cart entries by shop for an animated expandable list. Each shop
 * becomes a group, and each group ends with an extra settlement row. setItems rebuilds the groups
 * from the flat list, and the view methods then read only those groups. The shared
 * ShopCartInfoBean objects carry the selection flag and the buy count, so edits made through the
 * rows show up both in the groups and in getItems(). Selection changes, count changes and rebuilds
 * all end in notifyDataSetChanged, which rebinds the settlement row so its total and its list of
 * items to pay follow the current state.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.squareup.picasso.Picasso;
import com.uestcit.shopcartediter.CountEditerView;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.bean.PropertyDetailBean;
import tw.solvetro.android.bean.ShopCartInfoBean;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.view.AnimatedExpandableListView;
import tw.solvetro.android.view.SliderView;

/**
 * 购物车
 */

public class ShopCartAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements ExpandableListView.OnChildClickListener{

    /**
     * Callbacks the host supplies; a null listener is allowed, since every call site checks for it
     * first.
     */
    public interface ShopCartListener {
        /**
         * 点击结算按钮
         * @param view
         * @param selectList
         */
        void onPayOnClick(View view, List<ShopCartInfoBean> selectList);

        /**
         * 删除商品
         * @param view
         * @param item
         */
        void onShopDelted(View view, ShopCartInfoBean item);

        /**
         * 购买数量发生变化
         * @param child
         */
        void onBuyCountChanged(ShopCartInfoBean child);
    }

    private Context context;
    private ShopCartListener listener;
    /**
     * The flat list last passed to setItems, kept as the same reference, or a new empty list when
     * null was passed.
     */
    private List<ShopCartInfoBean> items;
    /**
     * One GroupData per distinct shop id, rebuilt by setItems; it is created once and cleared on
     * later calls rather than replaced.
     */
    private List<GroupData> groups;

    /**
     * Starts with an empty cart; setItems(null) creates the empty list and the groups, so the
     * count and view methods find them set.
     */
    public ShopCartAdapter(Context context, ShopCartListener listener) {
        this.context = context;
        this.listener = listener;
        setItems(null);
    }

    public ShopCartAdapter(Context context, ShopCartListener listener, List<ShopCartInfoBean> items) {
        this.context = context;
        this.listener = listener;
        setItems(items);
    }

    /**
     * Rebuilds groups in two passes: first it collects each distinct shop id, then for every shop
     * it scans the whole list for that shop's entries. For example, entries from shops A, B, A
     * give two groups: A with two entries plus the settlement slot, and B with one entry plus the
     * slot. The work grows with shops times entries.
     */
    public void setItems(List<ShopCartInfoBean> items) {
        if (items == null) {
            // Replaces the null argument so the loops below iterate over an empty list and produce
            // no groups.
            items = new ArrayList<>();
        }

        if (groups == null) {
            groups = new ArrayList<>();
        } else {
            groups.clear();
        }

        this.items = items;

        // 转换数据为分组
        Set<KeyValueBean> keyValues = new HashSet<>();
        // keySet decides whether a shop id is new, so a shop's name comes from the first entry
        // seen with that id, even if later entries name it differently.
        Set<String> keySet = new HashSet<>();

        for (ShopCartInfoBean item : this.items) {
            boolean isNewShop = keySet.add(item.getBussId());
            if (isNewShop) {
                KeyValueBean keyValue = new KeyValueBean();
                keyValue.setKey(item.getBussId());
                keyValue.setValue(item.getBussName());
                keyValues.add(keyValue);
            }
        }

        // keyValues is a HashSet, so the group order follows its iteration order and need not
        // match the order in which shops appear in the list.
        for (KeyValueBean keyValue : keyValues) {

            GroupData group = new GroupData();
            group.groupId = keyValue.getKey();
            group.groupName = keyValue.getValue();
            group.items = new ArrayList<>();

            // A group starts selected and is cleared by any unselected entry, so the shop checkbox
            // is ticked only when every entry of the shop is selected.
            boolean isSelected = true;
            for (ShopCartInfoBean item : this.items) {
                if (item.getBussId().equals(group.groupId)) {
                    if (!item.isSelect()) {
                        isSelected = false;
                    }
                    group.items.add(item);
                }
            }
            // 末尾占位，用于显示结算行
            group.items.add(null);
            // The shop id came from one of the entries, so each group holds at least one entry
            // besides the null slot.
            group.selected = isSelected;
            groups.add(group);
        }

        // Redraws from the new groups; the settlement totals are recomputed during that redraw.
        notifyDataSetChanged();
    }

    public List<ShopCartInfoBean> getItems() {
        return items;
    }

    /***************************************   适配器基础方法  ***********************************/

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    /**
     * Returns a fresh KeyValueBean holding the group's shop id and name, or null when there are no
     * groups; an out-of-range position makes List.get throw.
     */
    public KeyValueBean getGroupBean(int groupPosition) {
        KeyValueBean groupBean = null;
        if (groups != null && groups.size() > 0) {

            GroupData groupData = groups.get(groupPosition);
            if (groupData != null) {
                groupBean = new KeyValueBean();
                groupBean.setKey(groupData.groupId);
                groupBean.setValue(groupData.groupName);
            }
        }
        return groupBean;
    }

    /**
     * Returns the entry in the given slot; the last slot of every group gives null because it is
     * the settlement placeholder.
     */
    public ShopCartInfoBean getChildBean(int groupPosition, int childPosition) {
        if (groups != null && groups.size() > 0) {

            GroupData groupData = groups.get(groupPosition);
            if (groupData != null) {
                List<ShopCartInfoBean> infoBeans = groupData.items;
                if (infoBeans != null && infoBeans.size() > 0) {
                    return infoBeans.get(childPosition);
                }
            }
        }
        return null;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupBean(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildBean(groupPosition, childPosition);
    }

    /**
     * Ids are plain positions, so they change whenever the groups are rebuilt.
     */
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

    /**
     * Binds a shop header: it reuses the holder stored in a recycled view's tag and shows the shop
     * name and its all-selected state. A new GroupSelectListener bound to this position is
     * attached on each bind, so a recycled header never toggles the shop it showed before.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_store,null);
            holder = new GroupHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        GroupData groupData = groups.get(groupPosition);
        if (groupData != null) {
            // 数据填充
            holder.storeName.setText(groupData.groupName);
            holder.selectBox.setChecked(groupData.selected);
            // 事件监听
            holder.selectBox.setOnClickListener(new GroupSelectListener(groupPosition));
        }

        return convertView;
    }

    /**
     * The last child slot is the settlement row and every earlier slot is an entry. For a shop
     * with three entries getChildrenCount is 4, so child 3 is TYPE_PAY and children 0 to 2 are
     * TYPE_ITEM.
     */
    @Override
    public int getRealChildType(int groupPosition, int childPosition) {

        return (childPosition == getChildrenCount(groupPosition) - 1) ? ViewTypes.TYPE_PAY : ViewTypes.TYPE_ITEM;
    }

    /**
     * Declares four view types, and the two in use, 1 and 2, both lie below this count. The tag
     * casts in getRealChildView rely on recycled views coming back only for the same type.
     */
    @Override
    public int getRealChildTypeCount() {
        return 4;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        int viewType = getRealChildType(groupPosition, childPosition);

        // Settlement row: sums the selected entries of this shop and binds the pay button to them.
        if (viewType == ViewTypes.TYPE_PAY) {   // 支付对象

            PayHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_group_item_shop_cart_pay,null);
                holder = new PayHolder();
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (PayHolder) convertView.getTag();
            }

            GroupData groupData = groups.get(groupPosition);
            if (groupData != null) {
                List<ShopCartInfoBean> infoBeans = groupData.items;
                double totalMoney = 0.0;
                final List<ShopCartInfoBean> selectList = new ArrayList<>();
                if (infoBeans != null && infoBeans.size() > 0) {
                    // Each selected entry adds (sum of property prices + sale price - discount
                    // price) times its number. For example, property prices 5 and 3, sale price
                    // 100, discount 10 and number 2 add (8 + 90) * 2 = 196. The null placeholder
                    // is skipped by the null check.
                    for (ShopCartInfoBean item : infoBeans) {
                        if (item != null && item.isSelect()) {

                            List<PropertyDetailBean> propertys = item.getProperty();
                            if (propertys != null && propertys.size() > 0) {
                                double propertyMoney = 0.0;
                                for (PropertyDetailBean property : propertys) {
                                    propertyMoney += property.getPrice();
                                }
                                // 商品货品总额=Sum（（货品销售价－货品折扣价＋调价金额）*购买数量）
                                totalMoney += (propertyMoney + (item.getResourcesSalePrice() - item.getResourcesDisCountPrice())) * item.getNumber();
                            } else {
                                totalMoney += (item.getResourcesSalePrice() - item.getResourcesDisCountPrice()) * item.getNumber();
                            }

                            // Only selected entries with a positive number go to the pay callback,
                            // though every selected entry still counts toward the total.
                            if (item.getNumber() > 0) {
                                selectList.add(item);
                            }
                        }
                    }

                    // 填充
                    holder.amount.setText(String.format(context.getString(R.string.shop_cart_amount), totalMoney));
                    // The handler captures the list built during this bind. It stays current
                    // because every selection or count change calls notifyDataSetChanged, which
                    // binds this row again.
                    holder.payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onPayOnClick(v, selectList);
                            }
                        }
                    });
                }
            }

        } else {     // 有效对象

            ItemHolder holder;
            if (convertView == null) {

                // Entry row: the inflated layout is wrapped in a SliderView, which becomes the row
                // view and carries the holder tag. The holder fields are injected against the
                // slider.
                View view = LayoutInflater.from(context).inflate(R.layout.item_group_item_shop_cart,null);
                SliderView sliderView = new SliderView(context);
                sliderView.setContentView(view);
                sliderView.shrink();
                convertView = sliderView;

                holder = new ItemHolder();
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            GroupData groupData = groups.get(groupPosition);
            if (groupData != null) {
                List<ShopCartInfoBean> infoBeans = groupData.items;
                if (infoBeans != null && infoBeans.size() > 0) {

                    // The last slot always takes the settlement branch, so item here is an entry
                    // unless the list itself holds null.
                    final ShopCartInfoBean item = infoBeans.get(childPosition);
                    if (item != null) {

                        holder.selectBox.setChecked(item.isSelect());

                        ImageOptions options = new ImageOptions.Builder()
                                .setLoadingDrawableId(R.mipmap.loading)
                                .setFailureDrawable(null)
                                .build();
                        // Only the first of the comma-separated image URLs is shown. Picasso does
                        // not take an empty path, so an item without one clears the recycled view.
                        String[] imgs = BaseUtils.isEmpty(item.getImg()) ? new String[]{""} : item.getImg().split(",");
                        if (!BaseUtils.isEmpty(imgs[0])) {
                            Picasso.with(context).load(imgs[0])
                                    .resize(400, 300)
                                    .into(holder.image);
                        } else {
                            Picasso.with(context).cancelRequest(holder.image);
                            holder.image.setImageDrawable(null);
                        }
                        // Builds a suffix from the property spec names. Specs "Red" and "XL" give
                        // "Red,XL,", which becomes "(Red,XL)" once the trailing comma is cut; with
                        // no properties the suffix is empty.
                        String propertyName = "";
                        double propertyMoney = 0.0;
                        List<PropertyDetailBean> propertys = item.getProperty();
                        if (propertys != null && propertys.size() > 0) {
                            for (PropertyDetailBean property : propertys) {
                                propertyName += property.getSpecName() + ",";
                                propertyMoney += property.getPrice();
                            }
                            propertyName = propertyName.substring(0, propertyName.length() - 1);
                        }
                        propertyName = BaseUtils.isEmpty(propertyName) ? "" : "(" + propertyName + ")";
                        holder.title.setText(item.getResourcesName() + propertyName);
                        // Shows the price of one piece, which is the property prices plus the sale
                        // price minus the discount price, without the buy count.
                        holder.amount.setText(String.valueOf(propertyMoney + (item.getResourcesSalePrice() - item.getResourcesDisCountPrice())));
                        // The stock count from getResourcesCount caps the editor; when it does not
                        // parse as an integer, the cap stays at 1.
                        int count = 1;
                        try {
                            count = Integer.parseInt(item.getResourcesCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        holder.countEditor.setMaxCount(count);
                        holder.countEditor.setMinCount(1);
                        holder.countEditor.setBuyCount(item.getNumber());
                        // A count change writes straight into the shared entry, tells the host,
                        // and redraws so the settlement total follows.
                        holder.countEditor.setOnBuyCountChangeListener(new CountEditerView.OnBuyCountChangeListener() {
                            @Override
                            public void onBuyCountChange(int count) {
                                item.setNumber(count);
                                if (listener != null) {
                                    listener.onBuyCountChanged(item);
                                }
                                notifyDataSetChanged();
                            }
                        });
                        // 事件
                        holder.selectBox.setOnClickListener(new ChildSelectListener(groupPosition, childPosition));
                        // A click on the container reports the entry through onShopDelted. This
                        // handler and the select handler are replaced on every bind, so they point
                        // at the entry shown now.
                        holder.container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onShopDelted(v, item);
                                }
                            }
                        });
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Counts the group's list including the null settlement slot, so every group has one more
     * child than it has entries.
     */
    @Override
    public int getRealChildrenCount(int groupPosition) {
        if (groups != null && groups.size() > 0) {

            GroupData groupData = groups.get(groupPosition);
            if (groupData != null) {
                List<ShopCartInfoBean> infoBeans = groupData.items;
                if (infoBeans != null && infoBeans.size() > 0) {
                    return infoBeans.size();
                }
            }
        }
        return 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Takes the child position first and the group position second. It flips the entry's
     * selection, recomputes the shop flag over all non-null slots so the header checkbox follows,
     * and then redraws.
     */
    public void toggleChildSelected(int childPosition, int groupPosition) {
        List<ShopCartInfoBean> entities = groups.get(groupPosition).items;
        ShopCartInfoBean child = entities.get(childPosition);
        child.setSelect(!child.isSelect());

        int count = entities.size();
        boolean isSelected = true;
        for (int index = 0; index < count; index ++) {
            ShopCartInfoBean childNode = entities.get(index);
            if (childNode != null && !childNode.isSelect()) {
                isSelected = false;
            }
        }
        groups.get(groupPosition).selected = isSelected;
        notifyDataSetChanged();
    }

    /**
     * Returning true marks the click as handled here.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        toggleChildSelected(childPosition, groupPosition);
        return true;
    }

    /*************************************     子对象事件监听     ******************************/

    class GroupSelectListener implements View.OnClickListener {

        /**
         * Captured at bind time, while groups is read at click time.
         */
        private int groupPosition;

        GroupSelectListener(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        /**
         * Flips the shop flag and copies the new value to every entry of the shop, skipping the
         * null slot. For example, a shop with one of its two entries selected is unticked, so one
         * click selects both entries.
         */
        @Override
        public void onClick(View v) {
            GroupData group = groups.get(groupPosition);
            group.selected = !group.selected;

            int count = group.items.size();
            boolean isSelected = group.selected;
            for (int index = 0; index < count; index++) {
                ShopCartInfoBean item = group.items.get(index);
                if (item != null) {
                    item.setSelect(isSelected);
                }
            }
            notifyDataSetChanged();
        }
    }

    class ChildSelectListener implements View.OnClickListener {

        private int groupPosition;
        private int childPosition;

        /**
         * Holds the positions from the bind, so a click toggles the entry that the row showed
         * then.
         */
        ChildSelectListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            toggleChildSelected(childPosition, groupPosition);
        }
    }

    /**
     * Per-shop state built by setItems: the shop id and name, whether every entry is selected, and
     * the entries followed by one null slot for the settlement row.
     */
    class GroupData {
        String groupId;
        String groupName;
        boolean selected;
        List<ShopCartInfoBean> items;
    }

    /*********** view holder ***********/
    static final class GroupHolder {
        /**
         * Filled by xUtils view injection from the annotated ids, so these fields are set only
         * after x.view().inject runs on the inflated view.
         */
        @ViewInject(R.id.rb_group_store_select)
        private AppCompatRadioButton selectBox;

        @ViewInject(R.id.tv_group_store_name)
        private AppCompatTextView storeName;
    }

    static final class ItemHolder {
        /**
         * The view whose click reports the entry for deletion.
         */
        @ViewInject(R.id.holder)
        private ViewGroup container;

        @ViewInject(R.id.rb_item_select)
        private AppCompatRadioButton selectBox;

        @ViewInject(R.id.iv_img)
        private AppCompatImageView image;

        @ViewInject(R.id.tv_title)
        private AppCompatTextView title;

        @ViewInject(R.id.tv_amount)
        private AppCompatTextView amount;

        @ViewInject(R.id.cev_count)
        private CountEditerView countEditor;
    }

    static final class PayHolder {
        /**
         * Holds the settlement row's total and its pay button.
         */
        @ViewInject(R.id.tv_amount)
        private AppCompatTextView amount;

        @ViewInject(R.id.btn_to_pay)
        private AppCompatButton payButton;
    }

    static final class ViewTypes {
        /**
         * View type ids returned by getRealChildType.
         */
        public static final int TYPE_ITEM = 1;
        public static final int TYPE_PAY = 2;
    }
}
