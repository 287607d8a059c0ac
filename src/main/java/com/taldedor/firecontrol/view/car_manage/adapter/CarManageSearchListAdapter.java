/*
 * Lists departments returned by a search. Each row shows the department name, its vehicle count,
 * and a flow of tags, one per vehicle type, with the current keyword highlighted in blue. Tapping
 * a tag opens CarManageGroupCarListActivity for that vehicle type and department. Tapping the row
 * itself is passed to an optional OnItemClickListener with the row position. One keyword is shared
 * by all rows, and notify replaces it together with the list so the highlights match the new
 * results.
 */
package com.taldedor.firecontrol.view.car_manage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.CarManageSearchBean;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageGroupCarListActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/*
 * 搜索
 * */
public class CarManageSearchListAdapter extends RecyclerView.Adapter<CarManageSearchListAdapter.MyViewHolder> {
    private Context context;
    private List<CarManageSearchBean.DatasBeanX> list;
    /**
     * Used only to highlight matches inside tag text; it does not filter the list.
     */
    private String mKeyWord;

    public CarManageSearchListAdapter(Context context, List<CarManageSearchBean.DatasBeanX> list, String keyWord) {
        this.context = context;
        this.list = list;
        this.mKeyWord = keyWord;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_manage_search_list_content, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A null entry is skipped and leaves the row's views as last bound.
        final CarManageSearchBean.DatasBeanX bean = list.get(position);
        if (bean != null) {
            holder.tvUnitName.setText(bean.deptName);
            // The count is followed by a fixed unit suffix, e.g. 3 becomes "3辆".
            holder.tvNum.setText(bean.num + "辆");
            // No tag adapter or tag listener is set when datas is null.
            if (bean.datas != null) {
                // A new TagAdapter over this row's datas is built on every bind. Inside getView,
                // position and bean are the tag's index and entry, not the row's.
                holder.tfl.setAdapter(new TagAdapter<CarManageSearchBean.DatasBeanX.DatasBean>(bean.datas) {
                    @Override
                    public View getView(FlowLayout parent, int position, CarManageSearchBean.DatasBeanX.DatasBean bean) {
                        // Inflating with a null root means no layout params from a parent are
                        // applied, and the layout's root must be a TextView for the cast to
                        // succeed.
                        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_record_question_select_type_content, null);
                        String veTypeName = bean.veTypeName;
                        // If either the keyword or the type name is empty, the view is returned
                        // without any text being set.
                        if (!TextUtils.isEmpty(mKeyWord) && !TextUtils.isEmpty(veTypeName)) {
                            String keySymbol = "<font color=\"#007dff\">" + mKeyWord + "</font>";
                            // Every occurrence of the keyword is shown in blue, followed by
                            // "-count辆". For example, keyword "AB" and "ABXAB" give "AB", "X", "AB".
                            tv.setText(Html.fromHtml(veTypeName.replace(mKeyWord, keySymbol) + "-" + bean.vehicleNum + "辆"));
                        }
                        return tv;
                    }
                });
                holder.tfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // The tag position indexes the same bean.datas list the TagAdapter was
                        // built on, so the tapped tag maps to its own vehicle type.
                        CarManageGroupCarListActivity.startActivity(context, bean.datas.get(position).veTypeId, bean.deptId);
                        return false;
                    }
                });
            }

            // The row click reports the position captured at bind time. The listener field is read
            // at click time, so a listener set after binding is still called.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // list must be non-null; size() is called without a check.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never shared between positions.
        return position;
    }


    /**
     * Public, so it may be assigned directly as well as through the setter.
     */
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces list and keyword together before redrawing, so rows are never drawn with a stale
     * highlight.
     */
    public void notify(List<CarManageSearchBean.DatasBeanX> list, String keyWord) {
        this.list = list;
        this.mKeyWord = keyWord;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per inflated layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUnitName, tvNum;
        private TagFlowLayout tfl;
        private LinearLayout linearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvUnitName = itemView.findViewById(R.id.tvUnitName);
            tvNum = itemView.findViewById(R.id.tvNum);
            tfl = itemView.findViewById(R.id.tfl);
            linearLayout = itemView.findViewById(R.id.linearLayout);
        }
    }
}
