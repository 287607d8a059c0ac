/*
 * Shows a grid or list of modules, each row holding an icon loaded from a drawable resource id and
 * a name. Taps on a row's layout go through the holder. With a module attached, the tap is
 * reported to the item click listener. Without one, the whole list goes to the "more" listener.
 * notify swaps in a new list and redraws everything.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.ProjectInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.MyViewHolder> implements View.OnClickListener {

    private List<ProjectInfo> list;
    public OnItemClickListener mOnItemClickListener;
    private Activity context;
    public OnClickMoreListener onClickMoreListener;

    public ProjectAdapter(Activity context, List<ProjectInfo> data) {
        this.context = context;
        this.list = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_project, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // getIcon returns an int, so Picasso loads a local resource id rather than a URL.
        int icon = list.get(position).getIcon();
        Picasso.with(context).load(icon).into(holder.iv_icon);
        // This binds the holder's module and also attaches the row layout's click listener.
        holder.setProjectInfo(list.get(position));
        String name = list.get(position).getName(); // 获取模块名字
        holder.tv_column.setText(name); // 设置模块名字
        // The position is stored as the row view's tag, and the click handlers read it back with
        // an int cast.
        holder.itemView.setTag(position);// 将tag设置为模块位置
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Reports the clicked view's tag, cast to int, as the position.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_column;
        private ImageView iv_icon;
        public ProjectInfo projectInfo;
        private RelativeLayout rlLayout;

        public MyViewHolder(View view) {
            super(view);
            tv_column = view.findViewById(R.id.tv_module);
            iv_icon = view.findViewById(R.id.iv_icon);
            rlLayout = view.findViewById(R.id.rl_layout);
        }

        public void setProjectInfo(ProjectInfo projectInfo) {
            this.projectInfo = projectInfo;
            this.rlLayout.setOnClickListener(this);
        }

        /**
         * Chooses the path by whether a module was bound to this holder. With no module, the
         * "more" listener gets the full current list.
         */
        @Override
        public void onClick(View v) {
            if (projectInfo == null) {
                onClickMoreListener.setOnClickMore(list);
            } else {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, (int) v.getTag());
                }
            }

        }
    }

    /**
     * Replaces the list reference, not its contents, then redraws every row.
     */
    public void notify(List<ProjectInfo> data) {
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each row its own type, so a holder is only
        // reused for the same position.
        return position;
    }


    public void setOnClickMoreListenerClick(OnClickMoreListener onClickMoreListener) {
        this.onClickMoreListener = onClickMoreListener;
    }

    public interface OnClickMoreListener {
        void setOnClickMore(List<ProjectInfo> data);
    }
}
