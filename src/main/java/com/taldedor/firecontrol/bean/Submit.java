package com.taldedor.firecontrol.bean;

/**
 * Request body shared by many calls; each caller sets only the fields its call needs.
 */
public class Submit {

    public String bindType;
    public String bindValue;
    public String code;
    public String companyId;
    public String flag;
    public String groupType;
    /**
     * JSON array of handover rows, as a string.
     */
    public String handoverpost;
    public int isJump;
    public String onlyList;
    public String parentId;
    public String state;
    public String sveType;
    public String typeDid;
    public String typeId;
    public String veId;
    public String vehicleState;
}
