/*
 * Shows a list of orders, where each row lists a shop's order with its products, order number,
 * totals and time. Each row offers action buttons chosen from the order's pay, receive, deliver
 * and evaluate fields. getView reuses one holder per row view but rebuilds the product sub-views
 * on every bind. The chosen action string is captured by the click handlers, which route to an
 * OrderActionListener. setOrders replaces the list and addOrders appends to it, and both then
 * redraw.
 */
package adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ShopOrderBean;
import tw.solvetro.android.bean.ShopOrderItemBean;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.ChineseToEnglish;
import tw.solvetro.android.utils.ScreenUtils;

/**
 * 我的订单列表
 */

public class ShopOrderAdapter extends BaseAdapter {

    /**
     * Host callbacks; the listener may stay unset, since each call is guarded by a null check.
     */
    public interface OrderActionListener {

        /**
         * 物流信息点击事件
         */
        void onCourierClick(View view, String courierId, String courierNum);   // 物流

        /**
         * 点击删除订单
         * @param order
         */
        void onDelOrderClick(ShopOrderBean order);                          // 删除订单

        /**
         * 点击继续付款
         * @param order
         */
        void onContinuePayOrderClick(ShopOrderBean order);                  // 继续付款

        /**
         * 点击确认收货
         * @param order
         */
        void onConfirmGoodsClick(ShopOrderBean order);                      // 确认收货

        /**
         * 评价点击事件
         */
        void onEvalClick(ShopOrderBean order);                              // 评价
    }

    private Context context;
    /**
     * Both constructors and setOrders replace null with an empty list; a list from the caller is
     * kept by reference.
     */
    private List<ShopOrderBean> orders;
    private OrderActionListener listener;

    public ShopOrderAdapter(Context context, List<ShopOrderBean> orders) {
        this.context = context;
        this.orders = orders == null ? new ArrayList<ShopOrderBean>() : orders;
    }

    public ShopOrderAdapter(Context context) {
        this.context = context;
        this.orders = new ArrayList<>();
    }

    public void setOnOrderActionListener(OrderActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    /**
     * Returns the order at the position; an out-of-range position makes List.get throw.
     */
    public ShopOrderBean getOrder(int position) {
        return orders == null ? null : orders.get(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Binds one order row; the holder is created and injected only for a new view and is read back
     * from the tag of a recycled one.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderHolder holder;

        if (convertView == null) {
            holder = new OrderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_order, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderHolder) convertView.getTag();
        }

        ShopOrderBean order = orders.get(position);
        if (order != null) {

            // 商品店铺
            holder.storeName.setText(order.getBussName());

            // 商铺商品
            List<ShopOrderItemBean> items = order.getDetails();
            // A null detail list is treated as empty, which also makes the product count in the
            // summary 0.
            if (items == null) {
                items = new ArrayList<>();
            }

            // A recycled row still holds the product views of the order it showed before, so they
            // are removed before this order's products are added. Each product is followed by a
            // divider, including the last one.
            holder.goodsLayout.removeAllViews();
            for (ShopOrderItemBean shopOrderItemBean : items) {
                holder.goodsLayout.addView(createItemView(shopOrderItemBean));
                holder.goodsLayout.addView(createDivider());
            }

            // 订单编号
            holder.orderNo.setText("订单号：" + order.getReceiptSign());

            // 商品统计信息
            holder.statisText.setText(String.format(context.getString(R.string.shop_my_order_item_statis), items.size(), order.getAmount()));

            // 时间统计
            holder.timeText.setText(order.getReceiptDate());

            // 订单状态
            String state = "";
            // action decides what the right button does, and for unpaid orders the left button
            // too; it is final because the click handlers below capture it. The checks run in
            // order, so an unpaid order takes the first branch whatever its receive state.
            final String action;   // 待付款、待收货、待评价、交易完成
            // Unpaid orders hide the courier row and show delete on the left and pay on the right.
            if ("未付款".equals(order.getIsPay())) {        // 待付款
                state = "待付款";
                action = "待付款";
                holder.courierLayout.setVisibility(View.GONE);
                // 删除按钮
                holder.leftButton.setBackgroundResource(R.drawable.bg_shop_type);
                holder.leftButton.setTextColor(ContextCompat.getColor(context, R.color.shopYellow));
                holder.leftButton.setText("删除订单");
                holder.leftButton.setVisibility(View.VISIBLE);
                // 操作按钮
                holder.rightButton.setBackgroundResource(R.drawable.bg_shop_type);
                holder.rightButton.setTextColor(ContextCompat.getColor(context, R.color.shopYellow));
                holder.rightButton.setText("立即付款");
                holder.rightButton.setVisibility(View.VISIBLE);
            } else if ("未收货".equals(order.getIsReceive())) {                     // 待收货 ／ 待发货
                if ("未发货".equals(order.getIsDeliver())) {
                    state = "待发货";
                    action = "待收货";
                } else {
                    state = "待收货";
                    action = "待收货";
                }
                holder.courierLayout.setVisibility(View.VISIBLE);
                holder.courierName.setText(BaseUtils.isEmpty(order.getExpress()) ?"暂无物流信息": order.getExpress());
                holder.courierNumber.setText(BaseUtils.isEmpty(order.getExpressNum()) ?"" : order.getExpressNum());

                // INVISIBLE keeps the left button's space in the layout, unlike GONE.
                holder.leftButton.setVisibility(View.INVISIBLE);
                holder.rightButton.setBackgroundResource(R.drawable.bg_shop_type);
                holder.rightButton.setTextColor(ContextCompat.getColor(context, R.color.shopYellow));
                holder.rightButton.setText("确认收货");
                holder.rightButton.setVisibility(View.VISIBLE);
            } else if (order.getIsEevaluate() == 0) {                               // 待评价
                action = "待评价";
                holder.courierLayout.setVisibility(View.VISIBLE);
                holder.courierName.setText(order.getExpress());
                holder.courierNumber.setText(order.getExpressNum());

                holder.leftButton.setVisibility(View.INVISIBLE);
                holder.rightButton.setBackgroundResource(R.drawable.bg_shop_border);
                holder.rightButton.setTextColor(ContextCompat.getColor(context, R.color.mySubTitle));
                holder.rightButton.setText("评价");
                holder.rightButton.setVisibility(View.VISIBLE);
            } else {                                                                // 交易完成
                // Any other received order falls here, and its right button deletes it.
                action = "交易完成";
                holder.courierLayout.setVisibility(View.VISIBLE);
                holder.courierName.setText(order.getExpress());
                holder.courierNumber.setText(order.getExpressNum());

                holder.leftButton.setVisibility(View.INVISIBLE);
                holder.rightButton.setBackgroundResource(R.drawable.bg_shop_border);
                holder.rightButton.setTextColor(ContextCompat.getColor(context, R.color.mySubTitle));
                holder.rightButton.setText("删除订单");
                holder.rightButton.setVisibility(View.VISIBLE);
            }
            holder.stateText.setText(state);

            // 事件监听 删除订单
            holder.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("待付款".equals(action)) {     // 删除订单
                        if (listener != null) {
                            listener.onDelOrderClick(order);
                        }
                    }
                }
            });

            // Dispatches on the captured action: pay again, confirm receipt, evaluate, or delete.
            holder.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("待付款".equals(action)) {     // 继续支付订单
                        if (listener != null) {
                            listener.onContinuePayOrderClick(order);
                        }
                    } else if ("待收货".equals(action)) {   // 确认收货
                        if (listener != null) {
                            listener.onConfirmGoodsClick(order);
                        }
                    } else if ("待评价".equals(action)) {   // 评价
                        if (listener != null) {
                            listener.onEvalClick(order);
                        }
                    } else if ("交易完成".equals(action)) {   // 删除订单
                        if (listener != null) {
                            listener.onDelOrderClick(order);
                        }
                    }
                }
            });

            // 物流点击事件
            holder.courierLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCourierClick(v, ChineseToEnglish.getFullSpell(order.getExpress()), order.getExpressNum());
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Uses LinearLayoutCompat layout params to match goodsLayout, the parent it is added to.
     */
    private View createDivider() {
        View view = new View(context);
        // Each divider is 4dp high and white.
        view.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)ScreenUtils.dp2px(context, 4)));
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        return view;
    }

    /**
     * Inflates a fresh product view on each call, so nothing from an earlier order needs clearing.
     * Only the first comma-separated image URL is loaded, resized to 400 by 300.
     */
    private View createItemView(ShopOrderItemBean shopOrderItemBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_order_item,null);

        // 图片
        AppCompatImageView iv_img = view.findViewById(R.id.iv_img);
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.loading)
                .setFailureDrawable(null)
                .build();
        String[] imgs = BaseUtils.isEmpty(shopOrderItemBean.getImg()) ? new String[]{""} : shopOrderItemBean.getImg().split(",");
        // Picasso does not take an empty path
        if (!BaseUtils.isEmpty(imgs[0])) {
            Picasso.with(context).load(imgs[0])
                    .resize(400, 300)
                    .into(iv_img);
        }

        // 价格
        AppCompatTextView tv_price = view.findViewById(R.id.tv_price);
        // Shows the detail amount after a "￥" sign, and the quantity below it after an "x".
        tv_price.setText("￥" + shopOrderItemBean.getDetailAmount());

        // 商品名称
        AppCompatTextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(shopOrderItemBean.getResourcesName());

        // 购买数量
        AppCompatTextView tv_buy_count = view.findViewById(R.id.tv_buy_count);
        tv_buy_count.setText("x" + shopOrderItemBean.getQuantity());

        // 商品描述
        AppCompatTextView tv_describe = view.findViewById(R.id.tv_describe);
        // The description is always left blank.
        tv_describe.setText("");

        return view;
    }

    /**
     * 设置订单集合数据
     * @param orders
     */
    public void setOrders(List<ShopOrderBean> orders) {
        // Keeps the given list by reference and redraws; null clears the list.
        this.orders = orders == null ? new ArrayList<ShopOrderBean>() : orders;
        notifyDataSetChanged();
    }

    /**
     * 添加订单
     * @param orders
     */
    public void addOrders(List<ShopOrderBean> orders) {
        // Appends into the current list in place, so a list first passed in by the caller grows
        // too; null adds nothing.
        orders = orders == null ? new ArrayList<ShopOrderBean>() : orders;
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    /*********     view hodler      *********/
    static final class OrderHolder {
        /**
         * Filled by xUtils injection from the annotated ids when a row view is first inflated.
         */
        @ViewInject(R.id.tv_store_name)
        AppCompatTextView storeName;

        @ViewInject(R.id.tv_order)
        AppCompatTextView orderNo;

        @ViewInject(R.id.tv_order_state)
        AppCompatTextView stateText;

        @ViewInject(R.id.ll_goods)
        LinearLayoutCompat goodsLayout;

        @ViewInject(R.id.rl_courier)
        RelativeLayout courierLayout;

        @ViewInject(R.id.tv_courier_num)
        AppCompatTextView courierNumber;

        @ViewInject(R.id.tv_courier)
        AppCompatTextView courierName;

        @ViewInject(R.id.tv_statis)
        AppCompatTextView statisText;

        @ViewInject(R.id.tv_time)
        AppCompatTextView timeText;

        @ViewInject(R.id.btn_mix_l)
        AppCompatButton leftButton;

        @ViewInject(R.id.btn_mix_r)
        AppCompatButton rightButton;
    }
}
