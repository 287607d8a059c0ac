/*
 * Shows goods as cards with a picture, a name and a count. onBindViewHolder turns a relative image
 * path into a full address using the base URL from Http. It then loads that address with Glide
 * into the row's picture, showing a default goods icon while loading and when the load fails.
 * notify swaps in a new list and redraws every row.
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

import com.bumptech.glide.Glide;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.bean.CarManageCarGoodsBean;

import java.util.List;

public class CarManageFragmentGoodsAdapter extends RecyclerView.Adapter<CarManageFragmentGoodsAdapter.MyViewHolder> {
    private Context context;
    private List<CarManageCarGoodsBean> list;
    public OnItemClickListener mOnItemClickListener;

    public CarManageFragmentGoodsAdapter(Context context, List<CarManageCarGoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_carmanage_car_detail_fragment_goods_content, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        CarManageCarGoodsBean goodsBean = list.get(position);
        if (null != goodsBean) {
            String imgUrl = goodsBean.imgUrl;
            // relative image paths are resolved against the image server
            if (!TextUtils.isEmpty(imgUrl) && !imgUrl.contains("http")) {
                imgUrl = Http.getBaseUrl() + imgUrl;
            }
            holder.tvName.setText(goodsBean.title);
            // Concatenating hands setText a string, since an int argument would instead be read as
            // a string resource id.
            holder.tvNumber.setText(goodsBean.num + "");
            // Glide is tied to the adapter's context. Placeholder and error use the same drawable,
            // so a null or empty path and a failed load all show that icon.
            Glide.with(context).load(imgUrl).error(R.drawable.icon_wupinguanli)
                    .placeholder(R.drawable.icon_wupinguanli).into(holder.ivPic);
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

    public void notify(List<CarManageCarGoodsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvNumber;
        private ImageView ivPic;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.ivPic);
            tvName = itemView.findViewById(R.id.tvName);
            tvNumber = itemView.findViewById(R.id.tvNumber);
        }
    }
}
