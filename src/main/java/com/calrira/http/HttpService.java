/*
 * Declares the two contact-picker requests as Retrofit form posts returning RxJava Observables;
 * both send the session token and sid, and getPickLinkman adds the department whose level is
 * wanted.
 */
package com.calrira.http;

import com.calrira.bean.PickFirstLinkmanBean;
import com.calrira.bean.PickLinkmanBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The library's server calls: POST api/&lt;method name&gt; with form fields.
 */
public interface HttpService {

    @FormUrlEncoded
    @POST("api/getPickLinkman")
    Observable<PickLinkmanBean> getPickLinkman(@Field("token") String token, @Field("sid") String sid, @Field("deptid") String deptid);

    @FormUrlEncoded
    @POST("api/getPickFirstLinkman")
    Observable<PickFirstLinkmanBean> getPickFirstLinkman(@Field("token") String token, @Field("sid") String sid);
}
