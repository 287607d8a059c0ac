/*
 * Duty roster record that holds each of its seven roles twice: as a scalar string such as chiefId,
 * commanderId, combatSupport or leaderInCharge, and as a list of id and title entries. It also
 * nests a detailed company, a cameraList, and newOnDuty, a list of rosters of the same shape built
 * from X-suffixed types. All nested types are static, and int fields read 0 when their key is
 * missing.
 */
package com.taldedor.firecontrol.bean;

import java.util.List;

public class DutyZhiDuiListBean {

    public String chiefId;
    /**
     * combatSupport and leaderInCharge lack the Id suffix the other role fields carry, but are
     * likewise strings and pair with combatSupportList and leaderInChargeList.
     */
    public String combatSupport;
    public String commandAssistantId;
    public String commandCenterId;
    public String commanderId;
    public CompanyBean company;
    public String contactPhone;
    public String createTime;
    public String id;
    public String informationStaffId;
    public int isDelete;
    public String leaderInCharge;
    public String onDutyTime;

    public int isEffect;

    public List<CameraListBean> cameraList;
    public List<ChiefListBean> chiefList;
    public List<CombatSupportListBean> combatSupportList;
    public List<CommandAssistantListBean> commandAssistantList;
    public List<CommandCenterListBean> commandCenterList;
    public List<CommanderListBean> commanderList;
    public List<InformationStaffListBean> informationStaffList;
    public List<LeaderInChargeListBean> leaderInChargeList;
    public List<NewOnDutyBean> newOnDuty;

    /**
     * Larger company than in the other duty beans: it adds fields such as parentId, geofenceKey,
     * intervalTime and the int flags isCheckWork, clockNotice and lookTrack, and has no
     * contactNumber or registeredDate.
     */
    public static class CompanyBean {

        public String regionId;
        public String characterDid;
        public String typeDid;
        public String createTime;
        public String fileIds;
        /**
         * Doubles read 0.0 when missing, so a zero position cannot be told apart from an absent
         * one.
         */
        public double latitude;
        public double longitude;
        public String levelId;
        public String id;
        public String parentId;
        public int weight;
        public String overview;
        public String onDutyDeptId;
        public String manageCompanyId;
        public String mainResponsibility;
        public int isCheckWork;
        public int clockNotice;
        public String modifierId;
        public int sequence;
        public String geofenceKey;
        public int intervalTime;
        public String address;
        public int lookTrack;
        public String title;
        public int isDelete;
        public String dutyTime;
        public String creatorId;
        public String acreage;
        public String modifyTime;
        public String legalPersonId;
        public int isEffect;
        public int headwaters;
    }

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
     * Each role list entry is a bare id and title; the seven role classes are field-identical but
     * separate types.
     */
    public static class ChiefListBean {

        public String id;
        public String title;
    }

    public static class CommanderListBean {

        public String id;
        public String title;
    }

    public static class CommandAssistantListBean {

        public String id;
        public String title;
    }

    public static class CommandCenterListBean {

        public String id;
        public String title;
    }

    public static class CombatSupportListBean {

        public String id;
        public String title;
    }

    public static class InformationStaffListBean {

        public String id;
        public String title;
    }

    public static class LeaderInChargeListBean {

        public String id;
        public String title;
    }

    /**
     * Repeats the roster shape one level down, without newOnDuty, so nesting stops here; its
     * company keeps only id and title.
     */
    public static class NewOnDutyBean {

        public String chiefId;
        public String combatSupport;
        public String commandAssistantId;
        public String commandCenterId;
        public String commanderId;
        public CompanyBeanX company;
        public String contactPhone;
        public String createTime;
        public String id;
        public String informationStaffId;
        public int isDelete;
        public int isEffect;
        public String leaderInCharge;
        public String onDutyTime;

        /**
         * cameraList has no element type here, unlike the outer CameraListBean list, so elements
         * need casting.
         */
        public List<?> cameraList;
        public List<ChiefListBeanX> chiefList;
        public List<CombatSupportListBeanX> combatSupportList;
        public List<CommandAssistantListBeanX> commandAssistantList;
        public List<CommandCenterListBeanX> commandCenterList;
        public List<CommanderListBeanX> commanderList;
        public List<InformationStaffListBeanX> informationStaffList;
        public List<LeaderInChargeListBeanX> leaderInChargeList;

        public static class CompanyBeanX {

            public String id;
            public String title;
        }

        /**
         * The X-suffixed classes mirror the outer role classes but are distinct types, so an outer
         * ChiefListBean cannot be stored in chiefList here.
         */
        public static class ChiefListBeanX {

            public String id;
            public String title;
        }

        public static class CommanderListBeanX {

            public String id;
            public String title;
        }

        public static class CommandAssistantListBeanX {

            public String id;
            public String title;
        }

        public static class CommandCenterListBeanX {

            public String id;
            public String title;
        }

        public static class CombatSupportListBeanX {

            public String id;
            public String title;
        }

        public static class InformationStaffListBeanX {

            public String id;
            public String title;
        }

        public static class LeaderInChargeListBeanX {

            public String id;
            public String title;
        }
    }
}
