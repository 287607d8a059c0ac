/*
 * Shows the devices bound to a vehicle, each row with a name, a state marker, a signal icon, a
 * battery icon and a bind/unbind button. onBindViewHolder maps the device's state string and its
 * signal and battery numbers to icons. It hands button taps, together with the row position, to
 * the listener set with setOnItemClickListener. notify replaces the list and redraws every row,
 * which also refreshes the positions the tap handlers carry.
 */
package com.taldedor.firecontrol.view.car_manage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.CarManageCarWithDevicesBean;

import java.util.List;

public class CarManageDevicesAdapter extends RecyclerView.Adapter<CarManageDevicesAdapter.MyViewHolder> {
    private Context context;
    private List<CarManageCarWithDevicesBean> list;
    public OnItemClickListener mOnItemClickListener;

    public CarManageDevicesAdapter(Context context, List<CarManageCarWithDevicesBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_carmanage_car_setting_devices_content, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final CarManageCarWithDevicesBean deviceBean = list.get(position);

        if (deviceBean != null) {

            String state = deviceBean.state;
            // A state containing "1" hides the marker, and a null, empty or any other state shows
            // it. INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // shift.
            if (!TextUtils.isEmpty(state) && state.contains("1")) {
                holder.ivState.setVisibility(View.INVISIBLE);
            } else {
                holder.ivState.setVisibility(View.VISIBLE);
            }

            int signal = deviceBean.signal;
            // Levels 0, 1 and 2 each have their own icon. Level 3 and every other value, negatives
            // included, show icon_signal_4.
            switch (signal) {
                case 0:
                    holder.ivSignal.setImageResource(R.drawable.icon_signal_0);
                    break;
                case 1:
                    holder.ivSignal.setImageResource(R.drawable.icon_signal_1);
                    break;
                case 2:
                    holder.ivSignal.setImageResource(R.drawable.icon_signal_2);
                    break;
                case 3:
                    holder.ivSignal.setImageResource(R.drawable.icon_signal_4);
                    break;
                default:
                    holder.ivSignal.setImageResource(R.drawable.icon_signal_4);
                    break;
            }

            int electricQuantity = deviceBean.electricQuantity;

            // Battery levels share icons: 0 shows icon_ele_0, 1 and 2 both show icon_ele_1, and 3
            // or any other value shows icon_ele_2. A level of 2 therefore looks the same as 1.
            switch (electricQuantity) {
                case 0:
                    holder.ivEle.setImageResource(R.drawable.icon_ele_0);
                    break;
                case 1:
                    holder.ivEle.setImageResource(R.drawable.icon_ele_1);
                    break;
                case 2:
                    holder.ivEle.setImageResource(R.drawable.icon_ele_1);
                    break;
                case 3:
                    holder.ivEle.setImageResource(R.drawable.icon_ele_2);
                    break;
                default:
                    holder.ivEle.setImageResource(R.drawable.icon_ele_2);
                    break;
            }

            holder.tvName.setText(deviceBean.title);
            // position is captured at bind time. Because notify redraws all rows, a tap reports an
            // index into the list that was current at the last bind.
            holder.tvBindOrUnbind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, a tap on the button does nothing.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list makes this throw a NullPointerException.
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void notify(List<CarManageCarWithDevicesBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so RecyclerView reuses a holder
        // only for the same position.
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvBindOrUnbind;
        private ImageView ivEle, ivSignal, ivPic, ivState;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.ivPic);
            ivState = itemView.findViewById(R.id.ivState);
            ivSignal = itemView.findViewById(R.id.ivSignal);
            ivEle = itemView.findViewById(R.id.ivEle);
            tvName = itemView.findViewById(R.id.tvName);
            tvBindOrUnbind = itemView.findViewById(R.id.tvBindOrUnbind);
        }
    }
}
