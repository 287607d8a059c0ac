/*
 * Profile from getPersonInfo: every field is a display string except isMarried and policeRankAge,
 * which are ints.
 */
package com.taldedor.firecontrol.bean;

public class UserInfoBean2 {

    public String title;
    public String gender;
    public String nationDtitle;
    public String bloodTypeDtitle;
    public String companyTitle;
    public String birthdayStr;
    public String entryTime;
    public String professionalPostDtitle;
    public String professionDtitle;
    public String skillLevel;
    public String healthStatusDtitle;
    /**
     * 1 married, anything else unmarried.
     */
    public int isMarried;
    public String politicalDtitle;
    /**
     * Years of police service.
     */
    public int policeRankAge;
    public String policeRankDtitle;
    /**
     * Dates such as enlistDate, entryTime and birthdayStr arrive as text; parse them before
     * comparing.
     */
    public String enlistDate;
    public String enlistmentCityRtitle;
    public String enlistmentNumber;
    /**
     * idNumber and the emergency contact are personal data held as plain strings.
     */
    public String idNumber;
    public String emergencyContactName;
    public String emergencyContactPhone;
    public String nativePlaceRid;
}
