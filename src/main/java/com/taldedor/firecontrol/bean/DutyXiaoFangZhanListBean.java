/*
 * Duty roster record shaped like DutyDaDuiListBean: single role id strings, contact and timing
 * fields, int isDelete and isEffect, a nested company and a cameraList. Instead of foreman and
 * watch lists it carries cadresDutyList and warMemberList, while foremanId and watchId remain
 * plain strings with no list of their own. All nested types are static, so they can be created
 * without an enclosing roster.
 */
package com.taldedor.firecontrol.bean;

import java.util.List;

public class DutyXiaoFangZhanListBean {

    public String cadresDutyId;
    public String commandAssistantId;
    public String onDutyTime;
    public int isDelete;
    public int isEffect;
    public CompanyBean company;
    public String commanderId;
    public String watchId;
    public String modifierId;
    public String commandCenterId;
    public String chiefId;
    public String createTime;
    public String creatorId;
    public String contactPhone;
    public String remark;
    public String foremanId;

    /**
     * Both person lists use classes with identical fields, the same set the person records of
     * DutyDaDuiListBean declare, yet all are distinct types that cannot be assigned to each other.
     */
    public List<CadresDutyListBean> cadresDutyList;
    public List<CameraListBean> cameraList;

    public String id;

    public String informationStaffId;
    public String modifyTime;
    public String title;
    /**
     * warMemberId is a single string beside warMemberList, and nothing in this class keeps the two
     * consistent.
     */
    public String warMemberId;

    public List<WarMemberListBean> warMemberList;

    /**
     * Same fields as DutyDaDuiListBean.CompanyBean in a different order; coordinates are doubles
     * and read 0.0 when missing.
     */
    public static class CompanyBean {

        public String regionId;
        public double longitude;
        public String typeDid;
        public String createTime;
        public double latitude;
        public String levelId;
        public String id;
        public String acreage;
        public String overview;
        public String onDutyDeptId;
        public String legalPersonId;
        public int isEffect;
        public String address;
        public String title;
        public int isDelete;
        public String creatorId;
        public String modifyTime;
        public String mainResponsibility;
        public String contactNumber;
        public String registeredDate;
        public String modifierId;
    }

    /**
     * Person record; each Did field pairs with a Dtitle field, and int fields such as isInservice,
     * faceImgBind and pageSize read 0 when absent.
     */
    public static class CadresDutyListBean {

        public String buttonSkin;
        public String gender;
        public int isEffect;
        public String title;
        public String dutyDid;
        public String companyId;
        public int isInservice;
        public String companyTitle;
        public String mobile;
        public String modifyTime;
        public int isMarried;
        public String roleName;
        public String creatorId;
        public String type;
        public String departmentId;
        public String id;
        public String status;
        public String systemSkin;
        public String departmentTitle;
        public String password;
        public String username;
        public String creatorName;
        public int faceImgBind;
        public int isOpenTree;
        public String nativePlaceRid;
        public String dutyDtitle;
        public String attendanceStatusDid;
        public String idNumber;
        public String roleIds;
        public String attendanceStatusDtitle;
        public String origin;
        public String createTime;
        public int doorAuthBind;
        public String companyTypeDtitle;
        public int isMultipointLogin;
        public int isDelete;
        public int isTableBorder;

        public int pageSize;
    }

    /**
     * Device record with int signals and electricQuantity, matching the camera records of the
     * other duty beans field for field.
     */
    public static class CameraListBean {

        public String createTime;
        public String code;
        public int electricQuantity;
        public String id;
        public int signals;
        public int isEffect;
        public String imei;
        public String equType;
        public int isDelete;
        public String verificationCode;
        public String title;
        public String state;
        public String modifierId;
        public String iccid;
        public String modifyTime;
    }

    /**
     * Separate type from CadresDutyListBean despite identical fields, so a change to one leaves
     * the other untouched.
     */
    public static class WarMemberListBean {

        public String buttonSkin;
        public String gender;
        public int isEffect;
        public String title;
        public String dutyDid;
        public String companyId;
        public int isInservice;
        public String companyTitle;
        public String mobile;
        public String modifyTime;
        public int isMarried;
        public String roleName;
        public String creatorId;
        public String type;
        public String departmentId;
        public String id;
        public String status;
        public String systemSkin;
        public String departmentTitle;
        public String password;
        public String username;
        public String creatorName;
        public int faceImgBind;
        public int isOpenTree;
        public String nativePlaceRid;
        public String dutyDtitle;
        public String attendanceStatusDid;
        public String idNumber;
        public String roleIds;
        public String attendanceStatusDtitle;
        public String origin;
        public String createTime;
        public int doorAuthBind;
        public String companyTypeDtitle;
        public int isMultipointLogin;
        public int isDelete;
        public int isTableBorder;

        public int pageSize;
    }
}
