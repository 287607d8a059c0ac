/*
 * Shows one row per message category in a RecyclerView, with its type name, time, content, an
 * unread count badge and an icon chosen from the type name. Clicks go to the listener given to
 * setOnItemClickListener, together with the index bound for that row. notify replaces the whole
 * list and redraws every row. getItemViewType gives each position its own view type, so rows are
 * never recycled from one position to another.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.MsgListBean;
import com.taldedor.firecontrol.bean.ProjectInfo;

import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.MyViewHolder> {
    private List<MsgListBean> list;
    private Context context;
    public MsgAdapter(Context context, List<MsgListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MsgAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false keeps the row's layout params while
        // letting RecyclerView attach the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_msg_fragment_content, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MsgAdapter.MyViewHolder myViewHolder, final int i) {
        MsgListBean msgListBean = list.get(i);
        // A null entry leaves the row's views with whatever they showed before, but the click
        // listener below is still set.
        if (msgListBean != null) {
            myViewHolder.title.setText(msgListBean.typeName);
            myViewHolder.time.setText(msgListBean.timingTime);
            myViewHolder.des.setText(msgListBean.content);
            myViewHolder.num.setText(msgListBean.num);
            //是否显示右上角的数字背景，根据是否有数字
            try {
                // The badge is hidden (INVISIBLE, so it keeps its space) for "0" and for any num
                // that parseInt rejects, null included. For example "3" shows the badge, while
                // "abc" throws NumberFormatException and hides it. "-1" parses and stays visible.
                int numInt = Integer.parseInt(msgListBean.num);
                if (numInt==0) {
                    myViewHolder.num.setVisibility(View.INVISIBLE);
                } else {
                    myViewHolder.num.setVisibility(View.VISIBLE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                //不是数字时不显示
                myViewHolder.num.setVisibility(View.INVISIBLE);
            }
            //根据分类显示不同图标
            if (!TextUtils.isEmpty(msgListBean.typeName) && msgListBean.typeName.contains("装备申领")) {
                myViewHolder.image.setImageResource(R.drawable.icon_zhuangbeishenling);
            } else if (!TextUtils.isEmpty(msgListBean.typeName) && msgListBean.typeName.contains("请假审批")) {
                myViewHolder.image.setImageResource(R.drawable.icon_qingjiashenpi);
            }else if (!TextUtils.isEmpty(msgListBean.typeName) && msgListBean.typeName.contains("装备出入库")) {
                myViewHolder.image.setImageResource(R.drawable.icon_waiqinshenpi);
            }else if (!TextUtils.isEmpty(msgListBean.typeName) && msgListBean.typeName.contains("销假")) {
                myViewHolder.image.setImageResource(R.drawable.icon_xiaojiachuli);
            }else if (!TextUtils.isEmpty(msgListBean.typeName) && msgListBean.typeName.contains("车辆变更")) {
                myViewHolder.image.setImageResource(R.drawable.icon_cheliangbiangeng);
            }else if (!TextUtils.isEmpty(msgListBean.typeName) && msgListBean.typeName.contains("还车处理")) {
                myViewHolder.image.setImageResource(R.drawable.icon_huanchechuli);
            }else if (!TextUtils.isEmpty(msgListBean.typeName) && msgListBean.typeName.contains("装备维修")) {
                myViewHolder.image.setImageResource(R.drawable.icon_zhuangbeiweixiu);
            }else if (!TextUtils.isEmpty(msgListBean.typeName) && msgListBean.typeName.contains("智能考勤")) {
                myViewHolder.image.setImageResource(R.drawable.icon_kaoqinguanli);
            }else if (!TextUtils.isEmpty(msgListBean.typeName) && msgListBean.typeName.contains("用车审批")) {
                myViewHolder.image.setImageResource(R.drawable.icon_yongcheshenpi);
            }else if (!TextUtils.isEmpty(msgListBean.typeName) && msgListBean.typeName.contains("考勤审批")) {
                myViewHolder.image.setImageResource(R.drawable.icon_waiqinshenpi);
            }else if (!TextUtils.isEmpty(msgListBean.typeName) && msgListBean.typeName.contains("8小时")) {
                myViewHolder.image.setImageResource(R.drawable.icon_out_eight);
                //出入预警 ,值班推送
            }else if (!TextUtils.isEmpty(msgListBean.typeName) && msgListBean.typeName.contains("出入预警")) {
                myViewHolder.image.setImageResource(R.drawable.icon_msg_yujing);
            }else if (!TextUtils.isEmpty(msgListBean.typeName) && msgListBean.typeName.contains("值班推送")) {
                myViewHolder.image.setImageResource(R.drawable.icon_msg_zhibantuisong);
            } else {
                myViewHolder.image.setImageResource(R.drawable.icon_waiqinshenpi);
            }
        }
        // The listener reports the index i captured at this bind. Nothing happens on click while
        // no listener is set.
        myViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ProjectInfo projectInfo;
        private TextView title;
        private TextView time;
        private TextView des;
        private TextView num;
        private ImageView image;
        private LinearLayout linearLayout;
        public MyViewHolder(View itemView) {
            super(itemView);
            title =  itemView.findViewById(R.id.tvTitle);
            time =  itemView.findViewById(R.id.tvTime);
            des =  itemView.findViewById(R.id.tvDes);
            num =  itemView.findViewById(R.id.tvNum);
            image = itemView.findViewById(R.id.image);
            linearLayout = itemView.findViewById(R.id.linearLayout);
        }
        public void  setProjectInfo(ProjectInfo projectInfo) {
            this.projectInfo = projectInfo;
        }
    }

    //定义点击的监听器
    public OnItemClickListener mOnItemClickListener;

    //点击事件监听器的接口
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    //暴露一个方法，在点击事件的时候，将这个点击方法暴露出去，让调用者设置,就相当于点击事件监听器，暴露给外部接口
    public void setOnItemClickListener(OnItemClickListener onItemClickListeners) {
        // Replaces any earlier listener; passing null turns click callbacks off.
        this.mOnItemClickListener = onItemClickListeners;
    }

    /**
     * 替换数据并刷新列表
     * @param message 新的消息列表
     */
    public void notify(List<MsgListBean> message) {
        // The new list is kept by reference. notifyDataSetChanged rebinds every row, with no
        // per-item change events.
        this.list = message;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Because every position gets a distinct view type, RecyclerView creates a separate holder
        // per position and only reuses a holder at its own position.
        return position;
    }
}
