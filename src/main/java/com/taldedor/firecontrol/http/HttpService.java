/*
 * Declares the app's server calls as Retrofit methods; each returns an RxJava 1 Observable that
 * performs the request when subscribed and emits the parsed response. Most calls POST to a fixed
 * path under api/ relative to the base URL, using one of three encodings: form fields, multipart
 * parts for uploads, or a request object serialized as the body. Results come in two shapes:
 * BaseHttpResult<T> with code, msg and typed data, or a bean extending BaseBean that declares its
 * own data. Two GET calls take their URL at call time through @Url. Instances come from
 * Http.getHttpService, which creates the interface once on the shared Retrofit.
 */
package com.taldedor.firecontrol.http;

import com.taldedor.firecontrol.bean.AllLinkmanBean;
import com.taldedor.firecontrol.bean.AppsBean;
import com.taldedor.firecontrol.bean.BaseBean;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.CarListBean;
import com.taldedor.firecontrol.bean.CarManageAddDeviceInfoSubmitBean;
import com.taldedor.firecontrol.bean.CarManageCarDetailBean;
import com.taldedor.firecontrol.bean.CarManageCarGoodsBean;
import com.taldedor.firecontrol.bean.CarManageCarParamBean;
import com.taldedor.firecontrol.bean.CarManageCarWithDevicesBean;
import com.taldedor.firecontrol.bean.CarManageDevicesInfoBean;
import com.taldedor.firecontrol.bean.CarManageEZVerifictionBean;
import com.taldedor.firecontrol.bean.CarManageLocationAndMLBean;
import com.taldedor.firecontrol.bean.CarManageLocationSettingSubmitBean;
import com.taldedor.firecontrol.bean.CarManageSearchBean;
import com.taldedor.firecontrol.bean.CarManageSearchDeviceInfoSubmitBean;
import com.taldedor.firecontrol.bean.CarManageShiLiBean;
import com.taldedor.firecontrol.bean.CarManageSubmitBean;
import com.taldedor.firecontrol.bean.CarManageTypeListBean3;
import com.taldedor.firecontrol.bean.CarManageUnit1TypeBean;
import com.taldedor.firecontrol.bean.CarManageUnitListBean;
import com.taldedor.firecontrol.bean.CarManageUnitTreeBean2;
import com.taldedor.firecontrol.bean.CarManageUnitWithCarBean;
import com.taldedor.firecontrol.bean.CarManageUnitWithCarBean2;
import com.taldedor.firecontrol.bean.DetailInfoBean;
import com.taldedor.firecontrol.bean.DeviceBean;
import com.taldedor.firecontrol.bean.DutyDaDuiListBean;
import com.taldedor.firecontrol.bean.DutyTitleBean;
import com.taldedor.firecontrol.bean.DutyXiaoFangZhanListBean;
import com.taldedor.firecontrol.bean.DutyZhiDuiListBean;
import com.taldedor.firecontrol.bean.EZChannelAndSerialInfo;
import com.taldedor.firecontrol.bean.GongGaoListBean;
import com.taldedor.firecontrol.bean.LoginBean;
import com.taldedor.firecontrol.bean.MessageBean;
import com.taldedor.firecontrol.bean.MsgListBean;
import com.taldedor.firecontrol.bean.PartyCostBean;
import com.taldedor.firecontrol.bean.PunchCardBean;
import com.taldedor.firecontrol.bean.PunchCardInfo;
import com.taldedor.firecontrol.bean.QR_CodeBean;
import com.taldedor.firecontrol.bean.QrCodeBean;
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.bean.UnitWithDevicesBean;
import com.taldedor.firecontrol.bean.UserInfoBean2;
import com.taldedor.firecontrol.bean.VersionUpdateBean;
import com.taldedor.firecontrol.view.handover_work.bean.HandoverPatrolBean;
import com.taldedor.firecontrol.view.handover_work.bean.HandoverPostBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The server's calls: POST api/&lt;method name&gt;, form fields or a JSON body; full-URL calls are GET.
 */
public interface HttpService {

    // login, user, profile
    @FormUrlEncoded
    @POST("api/login")
    Observable<LoginBean> login(@Field("name") String name, @Field("pwd") String pwd, @Field("imei") String imei, @Field("type") int type);

    /**
     * A raw BaseHttpResult leaves data untyped, so only code and msg are meant to be read; the
     * same holds for every raw BaseHttpResult call below.
     */
    @FormUrlEncoded
    @POST("api/updateUserPwd")
    Observable<BaseHttpResult> updateUserPwd(@Field("oldPwd") String oldPwd, @Field("newPwd") String newPwd);

    /**
     * updateUserPhone takes a checkNum together with the mobile, so the number requested here
     * feeds that call.
     */
    @FormUrlEncoded
    @POST("api/getPhoneCheckNum")
    Observable<BaseHttpResult> getPhoneCheckNum(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("api/updateUserPhone")
    Observable<BaseHttpResult> updateUserPhone(@Field("checkNum") String checkNum, @Field("mobile") String mobile);

    /**
     * Sends only eid, with no token or sid field, unlike the calls that pass both as form fields.
     */
    @FormUrlEncoded
    @POST("api/getPersonInfo")
    Observable<BaseHttpResult<UserInfoBean2>> getPersonInfo(@Field("eid") String eid);

    @FormUrlEncoded
    @POST("api/getDetailInfoBean")
    Observable<BaseHttpResult<DetailInfoBean>> getDetailInfoBean(@Field("token") String token, @Field("sid") String sid);

    /**
     * Only phone and tel are sent, so the other DetailInfoBean fields cannot be changed through
     * this call.
     */
    @FormUrlEncoded
    @POST("api/commitDetailInfo")
    Observable<BaseHttpResult> commitDetailInfo(@Field("token") String token, @Field("sid") String sid, @Field("phone") String phone, @Field("tel") String tel);

    /**
     * The path differs from getQrCode's only in letter case, and the results differ too:
     * QR_CodeBean carries an image path, QrCodeBean a code name. Keep each caller on the matching
     * call.
     */
    @FormUrlEncoded
    @POST("api/getQRCode")
    Observable<QR_CodeBean> getQRCode(@Field("token") String token, @Field("sid") String sid);

    @Multipart
    @POST("api/commitHeader")
    Observable<BaseHttpResult> commitHeader(@Part("token") RequestBody token, @Part("sid") RequestBody sid, @Part MultipartBody.Part header_img);

    @FormUrlEncoded
    @POST("api/getQrCode")
    Observable<QrCodeBean> getQrCode(@Field("token") String token, @Field("sid") String sid);

    /**
     * salary is a boxed Double: Retrofit leaves a null field out of the form, while months, an
     * int, is always sent. The price comes back as text in PartyCostBean.
     */
    @FormUrlEncoded
    @POST("api/getPartyPost")
    Observable<PartyCostBean> getPartyPost(@Field("token") String token, @Field("sid") String sid, @Field("salary") Double salary, @Field("months") int months);

    // messages and notices
    @FormUrlEncoded
    @POST("api/getMsgList")
    Observable<BaseHttpResult<List<MsgListBean>>> getMsgList(@Field("token") String token, @Field("size") String size);

    /**
     * Returns the same MessageBean list shape as GetMyPublished; the two calls differ only in
     * path.
     */
    @FormUrlEncoded
    @POST("api/getMessageList")
    Observable<BaseHttpResult<List<MessageBean>>> getMessageList(@Field("token") String token, @Field("sid") String sid);

    /**
     * The path and the method name start with a capital G; Retrofit uses the path string exactly
     * as written.
     */
    @FormUrlEncoded
    @POST("api/GetMyPublished")
    Observable<BaseHttpResult<List<MessageBean>>> GetMyPublished(@Field("token") String token, @Field("sid") String sid);

    /**
     * Carries only the message id and no status value.
     */
    @FormUrlEncoded
    @POST("api/commitMessageStatus")
    Observable<BaseHttpResult> commitMessageStatus(@Field("token") String token, @Field("sid") String sid, @Field("id") String id);

    /** Publishes a message: receivers are user ids joined by ",", the parts are the attachments. */
    @Multipart
    @POST("api/addMessage")
    Observable<BaseHttpResult> addMessage(@Part("token") RequestBody token, @Part("sid") RequestBody sid, @Part("title") RequestBody title,
                                          @Part("content") RequestBody content, @Part("receivers") RequestBody receivers, @Part List<MultipartBody.Part> enclosure);

    /**
     * Paged with int page and size and filtered by key; data is a GongGaoListBean whose list field
     * holds the notices, not a bare list.
     */
    @FormUrlEncoded
    @POST("api/getGongGaoList")
    Observable<BaseHttpResult<GongGaoListBean>> getGongGaoList(@Field("key") String key, @Field("page") int page, @Field("size") int size);

    /**
     * type is sent as the decimal text of the int.
     */
    @FormUrlEncoded
    @POST("api/updateMsgState")
    Observable<BaseHttpResult> updateMsgState(@Field("msgId") String msgId, @Field("type") int type);

    // contacts
    @FormUrlEncoded
    @POST("api/getAllLinkman")
    Observable<AllLinkmanBean> getAllLinkman(@Field("token") String token, @Field("sid") String sid);

    /**
     * stateId is the number UserState.getStateIdByStateName gives, so CHU_QIN sends 2; an unknown
     * name yields 0, which this call would send as is. The BaseBean result holds only code and
     * msg.
     */
    @FormUrlEncoded
    @POST("api/updateUserState")
    Observable<BaseBean> updateUserState(@Field("token") String token, @Field("sid") String sid, @Field("userId") String userId, @Field("stateId") int stateId);

    // duty lists
    @POST("api/getDutyTitleList")
    Observable<BaseHttpResult<List<DutyTitleBean>>> getDutyTitleList(@Body Submit submit);

    /**
     * Like the other duty lists, this call takes a shared Submit body that the caller fills.
     */
    @POST("api/getDutyZhiDuiList")
    Observable<BaseHttpResult<List<DutyZhiDuiListBean>>> getDutyZhiDuiList(@Body Submit submit);

    @POST("api/getDutyDaDuiList")
    Observable<BaseHttpResult<List<DutyDaDuiListBean>>> getDutyDaDuiList(@Body Submit submit);

    /**
     * The method and path say ZhongDui, but the items parse as DutyXiaoFangZhanListBean.
     */
    @POST("api/getDutyZhongDuiList")
    Observable<BaseHttpResult<List<DutyXiaoFangZhanListBean>>> getDutyZhongDuiList(@Body Submit submit);

    // handover of posts
    @POST("api/addHandoverPost")
    Observable<BaseHttpResult> addHandoverPost(@Body Submit submit);

    /**
     * The same Submit type goes to addHandoverPost, where its handoverpost field carries the rows
     * as one JSON array string.
     */
    @POST("api/getHandoverPost")
    Observable<BaseHttpResult<HandoverPostBean>> getHandoverPost(@Body Submit submit);

    /**
     * A form call, so token and sid are passed explicitly alongside hpid, unlike the Submit-body
     * handover calls.
     */
    @FormUrlEncoded
    @POST("api/getHandoverPatrol")
    Observable<BaseHttpResult<List<HandoverPatrolBean>>> getHandoverPatrol(@Field("token") String token, @Field("sid") String sid, @Field("hpid") String hpid);

    // vehicles
    @POST("api/getTypeGroup22")
    Observable<BaseHttpResult<List<CarManageTypeListBean3>>> getTypeGroup22(@Body Submit submit);

    /**
     * Returns the same CarManageUnitTreeBean2 tree as getUnitListWithCampVideo, so tree code can
     * serve both.
     */
    @POST("api/getVehicleGroup21")
    Observable<BaseHttpResult<CarManageUnitTreeBean2>> getVehicleGroup21(@Body Submit submit);

    @POST("api/getShiLiData")
    Observable<BaseHttpResult<List<CarManageShiLiBean>>> getShiLiData(@Body Submit submit);

    @POST("api/getCarManageUnitTypeByDeptId")
    Observable<BaseHttpResult<List<CarManageUnit1TypeBean>>> getCarManageUnitTypeByDeptId(@Body Submit submit);

    @POST("api/getCarListData")
    Observable<BaseHttpResult<List<CarListBean>>> getCarListData(@Body Submit submit);

    @POST("api/getEqualLevelCompany")
    Observable<BaseHttpResult<List<CarManageUnitListBean>>> getEqualLevelCompany(@Body Submit submit);

    /**
     * Sends four form strings; stateId is a String here, unlike the int in updateUserState. Each
     * result item is one department with its vehicles and their tanks.
     */
    @FormUrlEncoded
    @POST("api/getVehicleList")
    Observable<BaseHttpResult<List<CarManageUnitWithCarBean>>> getVehicleList(@Field("token") String token, @Field("carType") String carType, @Field("deptId") String deptId, @Field("stateId") String stateId);

    /**
     * Paged with int page and size; data is one CarManageUnitWithCarBean2, not a list.
     */
    @FormUrlEncoded
    @POST("api/getVehicleGroupByDeptType")
    Observable<BaseHttpResult<CarManageUnitWithCarBean2>> getVehicleGroupByDeptType(@Field("token") String token, @Field("page") int page, @Field("size") int size);

    /**
     * Keyword search, paged the same way as getVehicleGroupByDeptType.
     */
    @FormUrlEncoded
    @POST("api/getVehicleSearchByKeyword")
    Observable<BaseHttpResult<CarManageSearchBean>> getVehicleSearchByKeyword(@Field("token") String token, @Field("keyword") String keyword, @Field("page") int page, @Field("size") int size);

    /**
     * The same CarManageSubmitBean type serves this read and the write in updateVehicle.
     */
    @POST("api/getLocationAndML")
    Observable<BaseHttpResult<CarManageLocationAndMLBean>> getLocationAndML(@Body CarManageSubmitBean bean);

    @POST("api/updateVehicle")
    Observable<BaseHttpResult> updateVehicle(@Body CarManageSubmitBean bean);

    /**
     * Looks up car devices with a location-setting bean, not the add-device bean that the bind
     * calls use.
     */
    @POST("api/getCarDeviceForCarId")
    Observable<BaseHttpResult<List<CarManageCarWithDevicesBean>>> getCarDeviceForCarId(@Body CarManageLocationSettingSubmitBean bean);

    /**
     * unBindCarDevices and bindCarDevices take the same bean type, so one built object can feed
     * either.
     */
    @POST("api/unBindCarDevices")
    Observable<BaseHttpResult> unBindCarDevices(@Body CarManageAddDeviceInfoSubmitBean bean);

    @POST("api/getCarDeviceInfo")
    Observable<BaseHttpResult<CarManageDevicesInfoBean>> getCarDeviceInfo(@Body CarManageSearchDeviceInfoSubmitBean bean);

    @POST("api/bindCarDevices")
    Observable<BaseHttpResult> bindCarDevices(@Body CarManageAddDeviceInfoSubmitBean bean);

    /**
     * Binds through the shared Submit, which offers bindType and bindValue fields; the path is
     * spelled as written.
     */
    @POST("api/bindDivice")
    Observable<BaseHttpResult> bindDivice(@Body Submit submit);

    @FormUrlEncoded
    @POST("api/getVehicleDetailById")
    Observable<BaseHttpResult<CarManageCarDetailBean>> getVehicleDetailById(@Field("token") String token, @Field("vehicleId") String vehicleId);

    /**
     * Car parameters are fetched by the form field carId, while getCarGoodsByCarId below takes a
     * Submit body; the two are not interchangeable.
     */
    @FormUrlEncoded
    @POST("api/getCarParamsByCarId")
    Observable<BaseHttpResult<List<CarManageCarParamBean>>> getCarParamsByCarId(@Field("token") String token, @Field("carId") String carId);

    @POST("api/getCarGoodsByCarId")
    Observable<BaseHttpResult<List<CarManageCarGoodsBean>>> getCarGoodsByCarId(@Body Submit submit);

    /**
     * Both channel calls return EZChannelAndSerialInfo lists; this one is keyed by the car-device
     * bean, getChannelByCodeWithUnit by a Submit.
     */
    @POST("api/getChannelByCarId")
    Observable<BaseHttpResult<List<EZChannelAndSerialInfo>>> getChannelByCarId(@Body CarManageAddDeviceInfoSubmitBean bean);

    @POST("api/getChannelByCodeWithUnit")
    Observable<BaseHttpResult<List<EZChannelAndSerialInfo>>> getChannelByCodeWithUnit(@Body Submit submit);

    @POST("api/getVerification")
    Observable<BaseHttpResult<CarManageEZVerifictionBean>> getVerification(@Body CarManageAddDeviceInfoSubmitBean bean);

    // camp video
    @POST("api/getUnitListWithCampVideo")
    Observable<BaseHttpResult<CarManageUnitTreeBean2>> getUnitListWithCampVideo(@Body Submit submit);

    /**
     * Only unitId is sent; the items are UnitWithDevicesBean rows.
     */
    @FormUrlEncoded
    @POST("api/getDeviceListByUnitId")
    Observable<BaseHttpResult<List<UnitWithDevicesBean>>> getDeviceListByUnitId(@Field("unitId") String unitId);

    @POST("api/unBindDeviceWithUnit")
    Observable<BaseHttpResult> unBindDeviceWithUnit(@Body Submit submit);

    /**
     * A raw result: whatever data holds is untyped, so the caller must cast or convert it.
     */
    @FormUrlEncoded
    @POST("api/getVideoUrl")
    Observable<BaseHttpResult> getVideoUrl(@Field("deviceId") String deviceId, @Field("channelId") String channelId);

    // wearable devices
    @FormUrlEncoded
    @POST("api/getDeviceList")
    Observable<DeviceBean> getDeviceList(@Field("token") String token, @Field("sid") String sid);

    /**
     * type is an int and goes out as its decimal text; the result is a BaseBean with code and msg
     * only.
     */
    @FormUrlEncoded
    @POST("api/operateDevice")
    Observable<BaseBean> operateDevice(@Field("token") String token, @Field("sid") String sid, @Field("imei") String imei, @Field("type") int type);

    // punch card
    @FormUrlEncoded
    @POST("api/getPunchCardInfo")
    Observable<BaseHttpResult<PunchCardInfo>> getPunchCardInfo(@Field("token") String token, @Field("sid") String sid);

    /**
     * An overload of getPunchCardInfo: one String argument selects this GET, and two select the
     * form POST above. The result is a PunchCardBean, not a BaseHttpResult.
     */
    @GET
    Observable<PunchCardBean> getPunchCardInfo(@Url String url);

    /**
     * type is a String here and is sent as is.
     */
    @FormUrlEncoded
    @POST("api/addKQRecord")
    Observable<BaseHttpResult> addKQRecord(@Field("token") String token, @Field("sid") String sid, @Field("type") String type);

    // versions and modules
    @FormUrlEncoded
    @POST("api/getNewUniAppVersion")
    Observable<BaseHttpResult<List<VersionUpdateBean>>> getNewUniAppVersion(@Field("projectKey") String projectKey);

    /** Non-generic: callers write .&lt;AppsBean&gt;getModuleApps(url), and Retrofit takes no type variable. */
    @GET
    Observable<AppsBean> getModuleApps(@Url String url);
}
