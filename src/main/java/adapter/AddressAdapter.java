/*
 * Shows shipping addresses in a ListView and passes row actions to one OnAddressActionListener.
 * The list comes from a constructor or from setAddresses. getView binds each row: it splits the
 * stored address text into a name and an address, shows the phone, and marks the default entry.
 * Each bind attaches new click and check handlers that capture that row's bean, so a recycled row
 * reports the item it now shows. Without a listener, clicks do nothing, and checking the default
 * box only updates the bean and redraws the list.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import fl.cust.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ShopAddressBean;
import tw.solvetro.android.utils.BaseUtils;

/**
 * 收货地址Adapter
 * <p/>
 */
public class AddressAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null when the two-argument constructor gets null; getCount then returns 0.
     */
    private List<ShopAddressBean> addresses;

    /**
     * Optional; every handler checks it for null before calling it.
     */
    private OnAddressActionListener listener;


    public AddressAdapter(Context context) {
        this.context = context;
        addresses = new ArrayList<>();
    }

    public AddressAdapter(Context context, List<ShopAddressBean> addresses) {
        this.context = context;
        // Keeps the caller's list object itself, so later changes to that list show after
        // notifyDataSetChanged.
        this.addresses = addresses;
    }

    public void setOnAddressActionListener(OnAddressActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    public ShopAddressBean getAddressAt(int position) {
        // Returns null only when the list is null; a position outside the list makes List.get
        // throw.
        return addresses == null ? null : addresses.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getAddressAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        if (convertView == null) {
            holder = new AddressViewHolder();
            // A new row is inflated without a parent and bound once by xUtils injection. The
            // holder is stored in the view's tag, so recycled views skip both steps.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_manager, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        final ShopAddressBean address = addresses.get(position);

        if (address != null) {

            if (BaseUtils.isEmpty(address.getAddress())) {
                holder.nameView.setText("");
                holder.addressView.setText("");
            } else {

                // Only the first two comma parts are used: "Home,5 Main St,Unit 2" shows "Home"
                // and "5 Main St". String.split drops trailing empty parts, so "Home," yields one
                // part and both views show "Home,".
                String[] arrayString = address.getAddress().split(",");
                if (arrayString.length >= 2) {
                    holder.nameView.setText(arrayString[0]);
                    holder.addressView.setText(arrayString[1]);
                } else {
                    holder.nameView.setText(address.getAddress());
                    holder.addressView.setText(address.getAddress());
                }

            }
            holder.phoneView.setText(address.getMobile());
            // An isDefault of 1 marks the default address; any other value counts as not default,
            // for both the label and the box.
            if (address.getIsDefault() == 1) {
                holder.defaultCheckBox.setText("当前默认");
            } else {
                holder.defaultCheckBox.setText("设为默认");
            }
            // The old listener is removed before setChecked. Otherwise, restoring the box state
            // from data would fire the previous bind's handler and could mark a recycled row's
            // former address as default.
            holder.defaultCheckBox.setOnCheckedChangeListener(null);
            holder.defaultCheckBox.setChecked(address.getIsDefault() == 1);

            holder.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onEditClick(view, address);
                    }
                }
            });

            holder.deleteView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDelClick(view, address);
                    }
                }
            });
            holder.defaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Only checking reacts; unchecking leaves the bean alone. isDefault is set to
                    // 1 before the callback, so the listener sees the new value; with no listener,
                    // the adapter redraws to switch the label.
                    if (isChecked == true) {
                        address.setIsDefault(1);
                        if (listener != null) {
                            listener.onSetDefaultClick(compoundButton, address);
                        } else {
                            notifyDataSetChanged();
                        }
                    }
                }
            });

            // Reassigned on each bind, so the captured address matches the row's current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, address);
                    }
                }
            });

        }

        return convertView;
    }

    public void setAddresses(List<ShopAddressBean> addresses) {
        // A null list becomes an empty one, so the adapter holds a list after this call.
        this.addresses = addresses == null ? new ArrayList<ShopAddressBean>() : addresses;
        notifyDataSetChanged();
    }

    /**
     * Callbacks receive the clicked view and the row's address bean; onSetDefaultClick fires only
     * when the box becomes checked.
     */
    public interface OnAddressActionListener {
        void onDelClick(View view, ShopAddressBean address);

        void onSetDefaultClick(View view, ShopAddressBean address);

        void onEditClick(View view, ShopAddressBean address);

        void onItemClick(View view, ShopAddressBean address);
    }

    /**
     * Fields are filled by x.view().inject from the annotated view ids of item_address_manager.
     */
    static final class AddressViewHolder {

        @ViewInject(R.id.tv_name)
        AppCompatTextView nameView;

        @ViewInject(R.id.tv_phone)
        AppCompatTextView phoneView;

        @ViewInject(R.id.tv_address)
        AppCompatTextView addressView;

        @ViewInject(R.id.rb_set_default)
        AppCompatRadioButton defaultCheckBox;

        @ViewInject(R.id.ll_address_edit)
        LinearLayoutCompat editView;

        @ViewInject(R.id.ll_address_del)
        LinearLayoutCompat deleteView;

    }
}
