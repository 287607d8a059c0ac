/*
 * Shows a list of UnitWithDevicesBean entries as rows. Each row shows the entry's title, an online
 * marker, a signal icon and a battery icon, all picked from the entry's numeric fields. The
 * hosting screen supplies the list and may swap it through notify. It registers two callbacks, one
 * for a tap on the row body and one for a tap on the tvBindOrUnbind text, and each is given the
 * tapped view and the row position. Both listeners are read when the tap happens, so they may be
 * set before or after rows are bound.
 */
package com.taldedor.firecontrol.view.camp_video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.UnitWithDevicesBean;

import java.util.List;

public class CampVideoDevicesAdapter extends RecyclerView.Adapter<CampVideoDevicesAdapter.MyViewHolder> {

    private Context context;
    /**
     * Backing rows, read by getItemCount and onBindViewHolder, so it must be non-null; notify
     * replaces it by reference.
     */
    private List<UnitWithDevicesBean> list;
    /**
     * Public as well as set through setOnItemClickListener; while null, row taps do nothing.
     */
    public OnItemClickListener mOnItemClickListener;
    public OnButtonClickListener onButtonClickListener;

    public CampVideoDevicesAdapter(Context context, List<UnitWithDevicesBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_camp_video_devices_content, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A null element still counts as a row, but its holder's views keep whatever they already
        // show and get no listeners from this call.
        final UnitWithDevicesBean bean = list.get(position);
        if (bean != null) {
            // Only isOnline == 1 hides the ivState marker; 0 or any other value shows it, and
            // INVISIBLE keeps its space so the row layout doesn't shift.
            if (bean.isOnline == 1) {
                holder.ivState.setVisibility(View.INVISIBLE);
            } else {
                holder.ivState.setVisibility(View.VISIBLE);
            }

            // Signal 0, 1 and 2 pick icon_signal_0 to icon_signal_2, while 3 and every other
            // value, negatives included, pick icon_signal_4, so signal 7 shows the same icon as 3.
            switch (bean.signal) {
                case 0:
                    //没有信号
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

            // Battery 0 picks icon_ele_0, 1 and 2 share icon_ele_1, and 3 or any other value picks
            // icon_ele_2; for example electricQuantity 2 shows icon_ele_1.
            switch (bean.electricQuantity) {
                case 0:
                    holder.ivEle.setImageResource(R.drawable.icon_ele_0);
                    break;
                case 1:
                    //电量1
                    holder.ivEle.setImageResource(R.drawable.icon_ele_1);
                    break;
                case 2:
                    //电量2
                    holder.ivEle.setImageResource(R.drawable.icon_ele_1);
                    break;
                case 3:
                    //电量3
                    holder.ivEle.setImageResource(R.drawable.icon_ele_2);
                    break;
                default:
                    holder.ivEle.setImageResource(R.drawable.icon_ele_2);
                    break;
            }

            holder.tvName.setText(bean.title);

            // The click handler keeps the position passed to this bind and reports that number
            // until the row is bound again.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });

            holder.tvBindOrUnbind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.onButtonClick(v, position);
                    }
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnButtonClickListener {
        void onButtonClick(View itemView, int position);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPic, ivState, ivSignal, ivEle;
        private TextView tvName, tvBindOrUnbind;
        private LinearLayout linearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.ivPic);
            ivState = itemView.findViewById(R.id.ivState);
            ivSignal = itemView.findViewById(R.id.ivSignal);
            ivEle = itemView.findViewById(R.id.ivEle);
            tvName = itemView.findViewById(R.id.tvName);
            tvBindOrUnbind = itemView.findViewById(R.id.tvBindOrUnbind);
            linearLayout = itemView.findViewById(R.id.linearLayout);
        }
    }

    /**
     * Each position is its own view type, so a holder made for one row is only rebound for that
     * same position, and onCreateViewHolder runs once per distinct position shown.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Takes the caller's list as the new backing list, not a copy, and redraws every row.
     */
    public void notify(List<UnitWithDevicesBean> unitWithDevicesBeans) {
        list = unitWithDevicesBeans;
        notifyDataSetChanged();
    }
}
