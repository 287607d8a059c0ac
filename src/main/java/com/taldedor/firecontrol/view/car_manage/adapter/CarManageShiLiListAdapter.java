/*
 * Renders a list of CarManageShiLiBean rows. Each row shows a title, a count, and an icon chosen
 * from the title text. Tapping a row opens CarManageType1Activity with the stored state, that
 * row's title and the stored company id. The list is kept as given, and notify replaces it and
 * redraws every row.
 */
package com.taldedor.firecontrol.view.car_manage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.CarManageShiLiBean;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageType1Activity;

import java.util.List;

/*
 * 消防车实力主界面列表
 * */
public class CarManageShiLiListAdapter extends RecyclerView.Adapter<CarManageShiLiListAdapter.MyViewHolder> {
    private Context context;
    private List<CarManageShiLiBean> list;
    private String mState;
    private String mCompanyId;
    /**
     * Set by the constructor; the click below passes only state and company id onward.
     */
    private int mIsJump = 0;

    public CarManageShiLiListAdapter(Context context, List<CarManageShiLiBean> list, String state, String companyId, int isJump) {
        this.context = context;
        this.list = list;
        this.mState = state;
        this.mCompanyId = companyId;
        this.mIsJump = isJump;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false uses the parent's layout params while leaving attachment to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_manage_shili_list_content, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A null entry is skipped, leaving the row's views as they were last bound.
        final CarManageShiLiBean bean = list.get(position);
        if (bean != null) {
            final String carTypeName = bean.title;
            holder.tvType.setText(carTypeName);


            // Concatenation converts num to text, e.g. 7 is shown as "7".
            holder.tvNum.setText("" + bean.num);
            // The first matching substring decides the icon, so order matters when a title
            // contains more than one. Null, empty or unmatched titles fall to the same icon as the
            // last branch. The load, error and placeholder drawables are the same in every branch,
            // so nothing flickers while loading.
            if (!TextUtils.isEmpty(carTypeName) && carTypeName.contains("灭火")) {
                Glide.with(context).load(R.drawable.icon_miehuoxiaofang).error(R.drawable.icon_miehuoxiaofang).placeholder(R.drawable.icon_miehuoxiaofang).into(holder.image);
            } else if (!TextUtils.isEmpty(carTypeName) && carTypeName.contains("举高")) {
                Glide.with(context).load(R.drawable.icon_jugaoxiaofang).error(R.drawable.icon_jugaoxiaofang).placeholder(R.drawable.icon_jugaoxiaofang).into(holder.image);
            } else if (!TextUtils.isEmpty(carTypeName) && carTypeName.contains("专勤")) {
                Glide.with(context).load(R.drawable.icon_zhuanqinxiaofang).error(R.drawable.icon_zhuanqinxiaofang).placeholder(R.drawable.icon_zhuanqinxiaofang).into(holder.image);
            } else if (!TextUtils.isEmpty(carTypeName) && carTypeName.contains("战勤")) {
                Glide.with(context).load(R.drawable.icon_zhanqinbaozhang).error(R.drawable.icon_zhanqinbaozhang).placeholder(R.drawable.icon_zhanqinbaozhang).into(holder.image);
            } else if (!TextUtils.isEmpty(carTypeName) && carTypeName.contains("其他")) {
                Glide.with(context).load(R.drawable.icon_qita).error(R.drawable.icon_qita).placeholder(R.drawable.icon_qita).into(holder.image);
            } else {
                Glide.with(context).load(R.drawable.icon_qita).error(R.drawable.icon_qita).placeholder(R.drawable.icon_qita).into(holder.image);
            }

            // Re-set on each bind and bound to this bind's carTypeName, so a reused holder opens
            // the type it currently shows.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CarManageType1Activity.startActivity(context, mState, carTypeName, mCompanyId);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // list must be non-null; size() is called directly.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type keeps holders from being reused across positions.
        return position;
    }


    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Swaps the list reference and redraws all rows; a null list makes the next getItemCount
     * throw.
     */
    public void notify(List<CarManageShiLiBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Holds view lookups made once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType, tvNum;
        private ImageView image;
        private RelativeLayout relativeLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tvType);
            tvNum = itemView.findViewById(R.id.tvNum);
            image = itemView.findViewById(R.id.image);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
        }
    }
}
