// Stand-in for the tree-list sample's Node (com.zhy.tree.bean): one entry of the tree built by TreeListViewAdapter.
package com.zhy.tree.bean;

import java.util.ArrayList;
import java.util.List;

public class Node {
    int id;
    int pId;
    String name;
    int level;
    boolean expand;
    Node parent;
    final List<Node> children = new ArrayList<>();

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    boolean isVisible() {
        for (Node p = parent; p != null; p = p.parent) {
            if (!p.expand) {
                return false;
            }
        }
        return true;
    }
}
