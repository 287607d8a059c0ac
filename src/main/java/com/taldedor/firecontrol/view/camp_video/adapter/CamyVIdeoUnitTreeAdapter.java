/*
 * Draws the rows of a tree list that the TreeListViewAdapter base class builds from a list of
 * FileBean entries. Each visible node gets its name and a dot drawable chosen by its tree depth.
 * For each row, the code finds the FileBean whose _id matches the node's id and sends taps on the
 * row to the OnItemNameClickListener with that bean's mId and name. The base class calls
 * getConvertView, so the listener may be set at any time before a tap.
 */
package com.taldedor.firecontrol.view.camp_video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.view.car_manage.FileBean;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;

import java.util.List;

public class CamyVIdeoUnitTreeAdapter<T> extends TreeListViewAdapter<T> {
    /**
     * The same list object given to the base class, kept here for the id lookup in getConvertView.
     */
    private List<FileBean> fileBeans;
    private CamyVIdeoUnitTreeAdapter.OnItemNameClickListener mOnItemNameClickListener;
    private int refreshNum;

    @SuppressWarnings("unchecked")
    public CamyVIdeoUnitTreeAdapter(ListView mTree, Context context,
                               List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        // The base class builds the node tree from datas and expands it down to
        // defaultExpandLevel; the declared checked exceptions come from that base constructor.
        super(mTree, context, datas, defaultExpandLevel);
        // Unchecked cast: the datas must be FileBeans, or the lookup below throws
        // ClassCastException.
        fileBeans = (List<FileBean>) datas;
    }


    @Override
    public View getConvertView(Node node, final int position, View convertView, ViewGroup parent) {
        refreshNum++;
        CamyVIdeoUnitTreeAdapter.ViewHolder holder = null;
        FileBean found = null;
        if (fileBeans != null) {
            // rows are the visible nodes only: after a collapse, position no longer indexes fileBeans
            for (FileBean bean : fileBeans) if (bean._id == node.getId()) found = bean;
        }
        // When no bean matches the node, this is null and taps on the row do nothing; if two beans
        // share an _id, the last one in the list wins.
        final FileBean fileBean = found;
        // A fresh row is inflated and its child views are cached once, while a recycled
        // convertView already carries its ViewHolder in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item, parent, false);
            holder = new CamyVIdeoUnitTreeAdapter.ViewHolder();
            holder.relativeLayout = convertView.findViewById(R.id.relativeLayout);
            holder.icon = convertView.findViewById(R.id.id_treenode_icon);
            holder.label = convertView.findViewById(R.id.id_treenode_label);
            holder.tvNum = convertView.findViewById(R.id.tvNum);
            holder.ivPoint = convertView.findViewById(R.id.ivPoint);
            holder.ll_treenode_icon = convertView.findViewById(R.id.ll_treenode_icon);

            convertView.setTag(holder);
        } else {
            holder = (CamyVIdeoUnitTreeAdapter.ViewHolder) convertView.getTag();
        }

        // Listeners are set again on every call because a recycled row may now show a different
        // node; the final fileBean ties each handler to this node.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileBean != null && mOnItemNameClickListener != null) {
                    mOnItemNameClickListener.onItemNameClick(fileBean.mId, fileBean.name);
                }
            }
        });

        holder.tvNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileBean != null && mOnItemNameClickListener != null) {
                    mOnItemNameClickListener.onItemNameClick(fileBean.mId, fileBean.name);
                }
            }
        });



        // Icon and count are reset on each bind so that a recycled row never keeps a previous
        // node's state.
        holder.icon.setVisibility(View.INVISIBLE);
        holder.label.setText(node.getName());
        holder.tvNum.setVisibility(View.GONE);

        // Depths 0 to 4 pick shape_tree_point_1 to shape_tree_point_5, so level 2 gives
        // shape_tree_point_3; any deeper level falls back to the level-0 dot.
        switch (node.getLevel()) {
            case 0:
                holder.ivPoint.setImageResource(R.drawable.shape_tree_point_1);
                break;
            case 1:
                holder.ivPoint.setImageResource(R.drawable.shape_tree_point_2);
                break;
            case 2:
                holder.ivPoint.setImageResource(R.drawable.shape_tree_point_3);
                break;
            case 3:
                holder.ivPoint.setImageResource(R.drawable.shape_tree_point_4);
                break;
            case 4:
                holder.ivPoint.setImageResource(R.drawable.shape_tree_point_5);
                break;
            default:
                holder.ivPoint.setImageResource(R.drawable.shape_tree_point_1);
                break;
        }
        return convertView;
    }

    private final class ViewHolder {
        ImageView icon, ivPoint;
        TextView label, tvNum;
        RelativeLayout relativeLayout;
        LinearLayout ll_treenode_icon;
    }

    /**
     * Receives the matched bean's mId and name, not the row position.
     */
    public interface OnItemNameClickListener {
        void onItemNameClick(String id, String name);
    }

    public void setOnItemNameClickListener(CamyVIdeoUnitTreeAdapter.OnItemNameClickListener mOnItemNameClickListener) {
        this.mOnItemNameClickListener = mOnItemNameClickListener;
    }
}
