/*
 * Shows a list of vehicles. Each row has an image, its title and license plate, and a nested,
 * non-scrolling list of its child entries drawn by CarManageChildListRecycleAdapter. Image paths
 * without "http" get the server base URL from Http before Glide loads them. Tapping the map icon
 * opens CarManageLocationActivity, and tapping the row opens CarManageCarDetailActivity; both use
 * the vehicle id. A null list counts as empty.
 */
package com.taldedor.firecontrol.view.car_manage.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.bean.CarManageUnitWithCarBean;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageCarDetailActivity;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageLocationActivity;

import java.util.List;

/**
 * 一级单位包含下辖单位中小车的选择列表
 */
public class CarManageUnit1Adapter extends RecyclerView.Adapter<CarManageUnit1Adapter.MyHolder> {

    /**
     * Held as given; callers changing it must notify the adapter themselves.
     */
    private List<CarManageUnitWithCarBean.DatasBeanX> dataBeanList;
    private Context mContext;

    public CarManageUnit1Adapter(Context context,List<CarManageUnitWithCarBean.DatasBeanX> dataBeanList) {
        this.mContext = context;
        this.dataBeanList = dataBeanList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the stored context rather than the parent's, attaching nothing so
        // RecyclerView can attach the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_car_manage_unit1_list_content,parent,false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        final CarManageUnitWithCarBean.DatasBeanX bean = dataBeanList.get(position);
        if (bean !=null ){
            String imgUrl = bean.getImgUrl();
            // No base prefix is added when imgUrl is null or empty.
            if (!TextUtils.isEmpty(imgUrl)){
                if (!imgUrl.contains("http")){
                    imgUrl = Http.getBaseUrl()+imgUrl;
                }
            }
            // An empty or null imgUrl still replaces the previous image with the placeholder.
            Glide.with(mContext).load(imgUrl).error(R.drawable.pic).placeholder(R.drawable.pic).into(holder.image);

            holder.ivMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is passed as both of the last two arguments.
                    CarManageLocationActivity.startActivity(mContext,bean.getId(),bean.getTitle(),bean.getTitle());
                }
            });
            // A title "X" with plate "Y" is shown as "X(Y)"; a null field prints as "null".
            holder.tvTitle.setText(bean.getTitle() + "(" + bean.getLicensePlate() +")");

            if (bean.getDatas() != null && !bean.getDatas().isEmpty()){
                // Disabling vertical scrolling leaves vertical scroll gestures to the outer list.
                // A new layout manager and child adapter are created on every bind.
                holder.recycle.setLayoutManager(new LinearLayoutManager(mContext){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                CarManageChildListRecycleAdapter adapter = new CarManageChildListRecycleAdapter(mContext,bean.getDatas());
                holder.recycle.setAdapter(adapter);
            } else {
                // Clearing the adapter stops a reused holder from still showing the previous
                // vehicle's children.
                holder.recycle.setAdapter(null);
            }

            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row click opens the detail screen for the id captured at this bind.
                    CarManageCarDetailActivity.startActivity(mContext,bean.getId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list instead of throwing.
        return dataBeanList !=null ? dataBeanList.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated layout.
     */
    class MyHolder extends RecyclerView.ViewHolder{

        private ImageView image,ivMap;
        private TextView tvTitle;
        private RecyclerView recycle;
        private LinearLayout linearLayout;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            ivMap = itemView.findViewById(R.id.ivMap);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            recycle = itemView.findViewById(R.id.recycle);
            linearLayout = itemView.findViewById(R.id.linearLayout);

        }

    }
    /**
     * Stores the callback in mOnMyItemClickListener; it replaces any previous one.
     */
    public void setOnItemClickListener(OnMyItemClickListener listener){
        this.mOnMyItemClickListener = listener;
    }

    private OnMyItemClickListener mOnMyItemClickListener;

    public interface OnMyItemClickListener{
        void onItemClick(int position);
    }
}
