/*
 * Wraps the session keys stored through SPUtils behind named getters and setters, each pair using
 * the same literal key, so a value written by setX is read back by getX. Every getter goes through
 * get, which asks SPUtils with a String default of "", so an unset key reads as the empty string
 * rather than null. Setters use SPUtils.put, whose apply updates the in-memory preferences at once
 * and writes to disk later.
 */
package com.calrira.helper;

import android.content.Context;

import com.calrira.base.BaseLibApp;
import com.calrira.util.SPUtils;

/**
 * The signed-in user's session, kept in the application's default shared preferences. The
 * no-argument forms use BaseLibApp.context; the Context forms read the same values.
 */
public class UserHelper {

    /**
     * The cast holds because the String default makes SPUtils.get call getString; a key stored
     * under another type would make getString throw ClassCastException.
     */
    private static String get(Context context, String key) {
        return (String) SPUtils.get(context, key, "");
    }

    /**
     * Needs BaseLibApp.context, which BaseLibApp.onCreate sets; called before that, a null context
     * is passed on.
     */
    private static String get(String key) {
        return get(BaseLibApp.context, key);
    }

    /**
     * A String value falls to the putString branch of SPUtils.put, and a null value there removes
     * the key, so the getter reads "" again.
     */
    private static void set(String key, String value) {
        SPUtils.put(BaseLibApp.context, key, value);
    }

    /**
     * The token read here is also read by the Http interceptor for every request's header.
     */
    public static String getToken() { return get("token"); }
    public static String getToken(Context context) { return get(context, "token"); }
    public static void setToken(String value) { set("token", value); }

    public static String getSid() { return get("sid"); }
    public static String getSid(Context context) { return get(context, "sid"); }
    public static void setSid(String value) { set("sid", value); }

    public static String getName() { return get("name"); }
    public static void setName(String value) { set("name", value); }

    public static String getPwd() { return get("pwd"); }
    public static void setPwd(String value) { set("pwd", value); }

    public static String getRealPwd() { return get("realPwd"); }
    public static void setRealPwd(String value) { set("realPwd", value); }

    public static String getImei() { return get("imei"); }
    public static void setImei(String value) { set("imei", value); }

    public static String getEid() { return get("eid"); }
    public static void setEid(String value) { set("eid", value); }

    public static String getCompanyId() { return get("companyId"); }
    public static void setCompanyId(String value) { set("companyId", value); }

    /**
     * deptId is read only through the Context form, while deptName has only the no-argument form;
     * both read the same default preferences.
     */
    public static String getDeptId(Context context) { return get(context, "deptId"); }
    public static void setDeptId(String value) { set("deptId", value); }

    public static String getDeptName() { return get("deptName"); }
    public static void setDeptName(String value) { set("deptName", value); }

    public static String getShowPersonLocation(Context context) { return get(context, "showPersonLocation"); }
    public static void setShowPersonLocation(String value) { set("showPersonLocation", value); }

    public static String getUserPic() { return get("userPic"); }
    public static void setUserPic(String value) { set("userPic", value); }

    public static String getUserState() { return get("userState"); }
    public static void setUserState(String value) { set("userState", value); }

    public static String getUserLogo() { return get("userLogo"); }
    public static void setUserLogo(String value) { set("userLogo", value); }

    public static String getUserPost() { return get("userPost"); }
    public static void setUserPost(String value) { set("userPost", value); }

    public static String getUserSex() { return get("userSex"); }
    public static void setUserSex(String value) { set("userSex", value); }

    public static String getUserPhone() { return get("userPhone"); }
    public static void setUserPhone(String value) { set("userPhone", value); }

    public static String getUserRealName() { return get("userRealName"); }
    public static void setUserRealName(String value) { set("userRealName", value); }

    public static void setCurrentLat(String value) { set("currentLat", value); }

    public static void setCurrentLng(String value) { set("currentLng", value); }

    /**
     * Coordinates are kept as strings, like every value here, not through the Double form SPUtils
     * offers.
     */
    public static String getDefaultLatitudeLocation(Context context) { return get(context, "defaultLatitudeLocation"); }
    public static void setDefaultLatitudeLocation(String value) { set("defaultLatitudeLocation", value); }

    public static String getDefaultLongitudeLocation(Context context) { return get(context, "defaultLongitudeLocation"); }
    public static void setDefaultLongitudeLocation(String value) { set("defaultLongitudeLocation", value); }
}
