/*
 * Holds one tree-list entry: the annotated fields give the tree library each node's id, parent id
 * and label, and the other fields carry extra data that screens such as the unit tree adapter
 * read.
 */
package com.taldedor.firecontrol.view.car_manage;

import com.zhy.tree.bean.TreeNodeId;
import com.zhy.tree.bean.TreeNodeLabel;
import com.zhy.tree.bean.TreeNodePid;

public class FileBean {
    @TreeNodeId
    public int _id;
    @TreeNodePid
    public int parentId;
    @TreeNodeLabel
    public String name;
    public String desc;
    public long length;
    public String mpId;
    /**
     * Filled from the constructor's contactId argument; the unit tree adapter passes it to its
     * name-click listener.
     */
    public String mId;
    public String num;
    /**
     * Only stored here; the unit tree adapter takes depth from the tree node instead.
     */
    public int level;

    public FileBean(int _id, int parentId, String name) {
        this._id = _id;
        this.parentId = parentId;
        this.name = name;
    }

    public FileBean(int _id, int parentId, String name, String mpId, String contactId, String num, int level) {
        this._id = _id;
        this.parentId = parentId;
        this.name = name;
        this.mpId = mpId;
        this.mId = contactId;
        this.num = num;
        this.level = level;
    }

}
