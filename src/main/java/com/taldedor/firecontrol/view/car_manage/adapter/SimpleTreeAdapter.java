/*
 * Renders the rows of a tree list from FileBean data. The data list goes to the
 * TreeListViewAdapter base, which supplies the Node for each visible row. getConvertView then
 * finds the bean with that node's id, shows the node name and the bean's num text, and picks a
 * colored point drawable by tree depth. It also makes both the row and its count open
 * CarManageUnit1Activity for that bean. The state and company id given to the constructor are
 * forwarded unchanged to every such launch.
 */
package com.taldedor.firecontrol.view.car_manage.adapter;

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
import com.taldedor.firecontrol.view.car_manage.activity.CarManageUnit1Activity;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;

import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

    private int refreshNum;
    private List<FileBean> fileBeans;
    private String mState;
    private String mCompanyId;

    /**
     * defaultExpandLevel goes to the base class along with the data; mState and mCompanyId are
     * kept only so they can be forwarded when a row is clicked.
     */
    public SimpleTreeAdapter(ListView tree, Context context, List<T> datas,
                             int defaultExpandLevel,String mState,String mCompanyId)
            throws IllegalArgumentException, IllegalAccessException {
        super(tree, context, datas, defaultExpandLevel);
        // The data list is cast to FileBean, so T must be FileBean. getConvertView finds a row's
        // FileBean by its node id.
        fileBeans = (List<FileBean>) datas;
        this.mState=mState;
        this.mCompanyId=mCompanyId;
    }

    @Override
    public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
        refreshNum++;
        // The scan is linear in the number of beans for every row bound. It keeps the last bean
        // whose _id matches, so duplicate ids resolve to the later entry. With no match, found
        // stays null and both click handlers do nothing.
        FileBean found = null;
        if (fileBeans != null) {
            // rows are the visible nodes only: after a collapse, position no longer indexes fileBeans
            for (FileBean bean : fileBeans) if (bean._id == node.getId()) found = bean;
        }
        final FileBean fileBean = found;
        ViewHolder viewHolder = null;
        // Rows are recycled: a view is inflated and its children cached in a ViewHolder tag only
        // the first time, and recycled views reuse that tag.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.relativeLayout= convertView.findViewById(R.id.relativeLayout);
            viewHolder.icon = convertView
                    .findViewById(R.id.id_treenode_icon);
            viewHolder.label = convertView
                    .findViewById(R.id.id_treenode_label);
            viewHolder.tvNum = convertView
                    .findViewById(R.id.tvNum);
            viewHolder.ivPoint=convertView.findViewById(R.id.ivPoint);
            viewHolder.ll_treenode_icon=convertView.findViewById(R.id.ll_treenode_icon);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are reattached on every bind, recycled views included, so a click always uses
        // the bean of the row currently shown rather than the one the view was first built for.
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fileBean!=null){
                    CarManageUnit1Activity.startActivity(mContext,fileBean.mpId,mState,fileBean.level,fileBean.name,mCompanyId);
                }
            }
        });
        viewHolder.tvNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fileBean!=null){
                    CarManageUnit1Activity.startActivity(mContext,fileBean.mpId,mState,fileBean.level,fileBean.name,mCompanyId);
                }
            }
        });

        // INVISIBLE hides the expand icon but keeps its space in the layout, so labels stay
        // aligned across rows.
        viewHolder.icon.setVisibility(View.INVISIBLE);
        viewHolder.label.setText(node.getName());
        viewHolder.tvNum.setText(fileBean.num);
        int nodeLevel=node.getLevel();

        // Depth picks the point color: levels 0 to 4 map to points 1 to 5, and any deeper level
        // reuses the level-0 drawable, e.g. level 6 shows shape_tree_point_1.
        switch (nodeLevel){
            case 0:
                viewHolder.ivPoint.setImageResource(R.drawable.shape_tree_point_1);
                break;
            case 1:
                viewHolder.ivPoint.setImageResource(R.drawable.shape_tree_point_2);
                break;
            case 2:
                viewHolder.ivPoint.setImageResource(R.drawable.shape_tree_point_3);
                break;
            case 3:
                viewHolder.ivPoint.setImageResource(R.drawable.shape_tree_point_4);
                break;
            case 4:
                viewHolder.ivPoint.setImageResource(R.drawable.shape_tree_point_5);
                break;
            default:
                viewHolder.ivPoint.setImageResource(R.drawable.shape_tree_point_1);
                break;
        }

        return convertView;
    }

    /**
     * Caches the child views found once per inflated row, so rebinding a recycled row skips the
     * findViewById lookups.
     */
    private final class ViewHolder
    {
        ImageView icon;
        TextView label;
        ImageView ivPoint;
        TextView tvNum;
        RelativeLayout relativeLayout;
        LinearLayout ll_treenode_icon;
    }
}
