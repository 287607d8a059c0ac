// Stand-in for the tree-list sample's TreeListViewAdapter (com.zhy.tree.bean): builds a tree from @TreeNodeId/@TreeNodePid/@TreeNodeLabel fields and shows its expanded part in a ListView.
package com.zhy.tree.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    private final List<Node> allNodes = new ArrayList<>();
    private List<Node> visibleNodes;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    public TreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        List<Node> nodes = new ArrayList<>();
        Map<Integer, Node> byId = new HashMap<>();
        for (T data : datas) {
            Node node = new Node();
            for (Field f : data.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                if (f.isAnnotationPresent(TreeNodeId.class)) node.id = f.getInt(data);
                if (f.isAnnotationPresent(TreeNodePid.class)) node.pId = f.getInt(data);
                if (f.isAnnotationPresent(TreeNodeLabel.class)) node.name = (String) f.get(data);
            }
            nodes.add(node);
            byId.put(node.id, node);
        }
        for (Node node : nodes) {
            Node parent = byId.get(node.pId);
            if (parent != null && parent != node) {
                node.parent = parent;
                parent.children.add(node);
            }
        }
        for (Node node : nodes) {
            if (node.parent == null) addSubtree(node, 0, defaultExpandLevel);
        }
        visibleNodes = visible();
        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = visibleNodes.get(position);
                if (!node.isLeaf()) {
                    // Only this node's flag flips; the library's Node also folds every descendant
                    // on collapse, so here a re-expanded node shows its subtree as it was left.
                    node.expand = !node.expand;
                    visibleNodes = visible();
                    notifyDataSetChanged();
                }
                if (onTreeNodeClickListener != null) onTreeNodeClickListener.onClick(node, position);
            }
        });
    }

    /** Lists the nodes depth first, so each node is followed by its children. */
    private void addSubtree(Node node, int level, int defaultExpandLevel) {
        node.level = level;
        node.expand = level < defaultExpandLevel;
        allNodes.add(node);
        for (Node child : node.children) addSubtree(child, level + 1, defaultExpandLevel);
    }

    private List<Node> visible() {
        List<Node> result = new ArrayList<>();
        for (Node node : allNodes) {
            if (node.isVisible()) result.add(node);
        }
        return result;
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        this.onTreeNodeClickListener = listener;
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = visibleNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
