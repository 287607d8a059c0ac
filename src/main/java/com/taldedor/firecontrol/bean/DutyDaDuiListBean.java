/*
 * Duty roster record: the top level holds role assignments as single id strings such as
 * commanderId, chiefId and watchId, contact and timing strings, int isDelete and isEffect, and a
 * nested company. Three lists hang off it: foremanList and watchList of person records, and
 * cameraList of devices. Every nested type is a static class, so instances need no enclosing
 * roster and can be built or parsed on their own. Int fields read 0 when their key is absent,
 * while string, object and list fields stay null.
 */
package com.taldedor.firecontrol.bean;

import java.util.List;

public class DutyDaDuiListBean {

    /**
     * Scalar role ids sit beside the person lists; foremanId and watchId are plain strings,
     * separate from foremanList and watchList, so updating one does not change the other.
     */
    public String cadresDutyId;
    public String commandAssistantId;
    public String onDutyTime;
    public int isDelete;
    public CompanyBean company;
    public String commanderId;
    public String id;
    public String warMemberId;
    public String title;
    public String informationStaffId;
    public String watchId;
    public String modifierId;
    public String commandCenterId;
    public String chiefId;
    public String createTime;
    public String creatorId;
    public String contactPhone;
    public String remark;
    public int isEffect;
    public List<ForemanListBean> foremanList;
    public List<CameraListBean> cameraList;
    public String modifyTime;
    public String foremanId;


    public List<WatchListBean> watchList;

    /**
     * Company with double latitude and longitude, unlike the string coordinates in the vehicle
     * beans, so they need no parsing, but a missing key gives 0.0 rather than null.
     */
    public static class CompanyBean {

        public String regionId;
        public String typeDid;
        public String createTime;
        public double latitude;
        public double longitude;
        public String levelId;
        public String id;
        public String overview;
        public String onDutyDeptId;
        public String modifierId;
        public String address;
        public String title;
        public int isDelete;
        public String creatorId;
        public String acreage;
        public String modifyTime;
        public String legalPersonId;
        public int isEffect;
        public String contactNumber;
        public String mainResponsibility;
        public String registeredDate;
    }

    /**
     * Person record; fields ending in Did pair with a matching Dtitle field, and int fields such
     * as isInservice, isMarried and pageSize default to 0.
     */
    public static class ForemanListBean {

        public String dutyDid;
        public String buttonSkin;
        public String roleIds;
        public String companyTypeDtitle;
        public String creatorName;
        public String mobile;
        public String modifyTime;
        public String roleName;
        public int doorAuthBind;
        public int isDelete;
        public String departmentTitle;
        public String status;
        public String creatorId;
        public int pageSize;
        public String gender;
        public String systemSkin;
        public String type;
        public String departmentId;
        public String companyTitle;
        public String idNumber;
        public String attendanceStatusDid;
        public String nativePlaceRid;
        public int isInservice;
        public int isOpenTree;
        public String id;
        public int isMultipointLogin;
        public int faceImgBind;
        public String companyId;
        public int isTableBorder;
        public String attendanceStatusDtitle;
        public String dutyDtitle;
        public int isEffect;
        public String createTime;
        public String title;
        public int isMarried;
        public String origin;
        public String password;
        public String username;
    }

    /**
     * Device record whose signal key is signals; the same fields appear in the camera records of
     * the other duty beans.
     */
    public static class CameraListBean {

        public String id;
        public String title;
        public String equType;
        public int signals;
        public int electricQuantity;
        public String verificationCode;
        public String imei;
        public String code;
        public String createTime;
        public String state;
        public String modifierId;
        public int isEffect;
        public String iccid;
        public String modifyTime;
        public int isDelete;
    }

    /**
     * Declares exactly the same fields as ForemanListBean but is a separate type, so a list of one
     * cannot be assigned to the other, and changing one shape leaves the other untouched.
     */
    public static class WatchListBean {

        public String dutyDid;
        public String buttonSkin;
        public String roleIds;
        public String companyTypeDtitle;
        public String creatorName;
        public String mobile;
        public String modifyTime;
        public String roleName;
        public int doorAuthBind;
        public int isDelete;
        public String departmentTitle;
        public String status;
        public String creatorId;
        public int pageSize;
        public String gender;
        public String systemSkin;
        public String type;
        public String departmentId;
        public String companyTitle;
        public String idNumber;
        public String attendanceStatusDid;
        public String nativePlaceRid;
        public int isInservice;
        public int isOpenTree;
        public String id;
        public int isMultipointLogin;
        public int faceImgBind;
        public String companyId;
        public int isTableBorder;
        public String attendanceStatusDtitle;
        public String dutyDtitle;
        public int isEffect;
        public String createTime;
        public String title;
        public int isMarried;
        public String origin;
        public String password;
        public String username;
    }


}
