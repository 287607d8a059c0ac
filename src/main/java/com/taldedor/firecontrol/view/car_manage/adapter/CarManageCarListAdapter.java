/*
 * Lists vehicles, each row showing plate and type, the owning unit, the duty state and the
 * start-of-duty date. Binding a row sets two click handlers that open other screens for that
 * vehicle's id. The map icon opens the location screen with id, title and type name, and the row
 * body opens the detail screen. The state string picks the label and background, and a missing
 * duty date shows as "--".
 */
package com.taldedor.firecontrol.view.car_manage.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.CarListBean;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageCarDetailActivity;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageLocationActivity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CarManageCarListAdapter extends RecyclerView.Adapter<CarManageCarListAdapter.MyHolder> {
    private Context mContext;
    private List<CarListBean> dataBeanList;
    private SimpleDateFormat format;
    private SimpleDateFormat serviceFormat;
    private OnMyItemClickListener mOnMyItemClickListener;

    public CarManageCarListAdapter(Context context, List<CarListBean> dataBeanList) {
        this.mContext = context;
        this.dataBeanList = dataBeanList;
        //日期格式化
        this.serviceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        this.format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context, which the click handlers also use to start
        // activities.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_car_manage_car_list_content, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {
        // A null entry sets no text and no listeners, so the row keeps whatever it showed before.
        final CarListBean bean = dataBeanList.get(position);
        if (bean != null) {
            // The listener is set again on each bind and captures this bind's bean, so a reused
            // row always opens the vehicle it currently shows.
            holder.ivMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CarManageLocationActivity.startActivity(mContext, bean.id, bean.title, bean.sveTypeName);
                }
            });

            // Shows for example "ABC123(Pumper)". A null plate or type appears as the text "null".
            holder.tvTitle.setText(bean.licensePlate+"("+bean.sveTypeName+")");
            // StringBuffer.append writes a null field as "null", and the two names are joined with
            // no separator after the fixed label.
            holder.tvUnit.setText(new StringBuffer("使用单位：")
                    .append(bean.countyName)
                    .append(bean.deptName)
                    .toString());
            String state = bean.state;
            // The checks run in this order, so a state holding several digits, such as "10", shows
            // the first match, 备勤中. A state that matches none shows no text and no
            // background.
            if (!TextUtils.isEmpty(state) && state.contains("1")) {
                holder.tvState.setText("备勤中");
                holder.tvState.setBackgroundResource(R.drawable.icon_button_yellow_007);
            } else if (!TextUtils.isEmpty(state) && state.contains("0")) {
                holder.tvState.setText("报停");
                holder.tvState.setBackgroundResource(R.drawable.icon_button_red_bg);
            } else if (!TextUtils.isEmpty(state) && state.contains("2")) {
                holder.tvState.setText("使用中");
                holder.tvState.setBackgroundResource(R.drawable.icon_button_green_007);
            } else {
                holder.tvState.setText("");
                // Clearing the background removes any colour drawn for an earlier state when the
                // holder is rebound.
                holder.tvState.setBackgroundResource(0);
            }
            // Null and empty dates both fall back to "--", so the row reads "投入执勤日期：--".
            String onDutyTime = bean.onDutyTime;
            if (TextUtils.isEmpty(onDutyTime)){
                onDutyTime="--";
            }
            holder.tDate.setText("投入执勤日期：" + onDutyTime);
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CarManageCarDetailActivity.startActivity(mContext, bean.id);
                }

            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return dataBeanList != null ? dataBeanList.size() : 0;
    }


    /**
     * Looks up each row's views once, when the holder is made, so binding needs no further view
     * lookups.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView ivMap;
        private TextView tvTitle;
        private TextView tvUnit;
        private TextView tDate;
        private TextView tvState;
        private LinearLayout linearLayout;

        public MyHolder(@NonNull View view) {
            super(view);
            ivMap = view.findViewById(R.id.ivMap);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvUnit = view.findViewById(R.id.tvUnit);
            tDate = view.findViewById(R.id.tDate);
            tvState= view.findViewById(R.id.tvState);
            linearLayout= view.findViewById(R.id.linearLayout);

        }
    }


    //写一个设置接口
    public interface OnMyItemClickListener {
        void onItemClick(int position);
    }

    //将点击事件接口对象传递进来的set方法（相当于点击事件在activity中的实现）
    public void setOnItemClickListener(OnMyItemClickListener listener) {
        // A later call replaces the earlier listener, and passing null clears it.
        this.mOnMyItemClickListener = listener;
    }


}
