/*
 * Builds a handover-post plan from the rows in the assets file plan.json and sends it to the
 * server. initData loads the rows and stamps each one with the current date. The date selector
 * re-stamps every row, a row click opens a contact picker whose result fills that row's person,
 * and the start/end pickers replace a row's time of day. The title-bar action checks that every
 * row has a person, copies the rows, fills the submit fields and posts them as JSON while a modal
 * dialog is shown. The beans in list are edited in place, and each edit is followed by
 * notifyDataSetChanged.
 */
package com.taldedor.firecontrol.view.handover_work.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.ui.view.SweetAlert.SweetAlertDialog;
import com.taldedor.firecontrol.view.handover_work.adapter.AddHandoverPostAdapter;
import com.taldedor.firecontrol.view.handover_work.adapter.AddHandoverPostForDoubleAdapter;
import com.taldedor.firecontrol.view.handover_work.base.BaseActivity;
import com.taldedor.firecontrol.view.handover_work.bean.AddHandoverPostBean;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.calrira.base.BaseLibApp;
import com.calrira.bean.SelectBean;
import com.calrira.helper.UserHelper;
import com.calrira.timeselector.TimeSelector;
import com.calrira.util.DateUtils;
import com.calrira.util.GsonUtils;
import com.calrira.util.T;
import com.calrira.view.TitleBar;
import com.calrira.view.activity.PickContactsActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddHandoverPostActivity extends BaseActivity {

    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    AddHandoverPostAdapter adapter;
    /**
     * Plan rows shown by the adapter; edited by initPlanData, the pickers and onActivityResult,
     * while addHandoverPost submits a deep copy.
     */
    List<AddHandoverPostBean> list = new ArrayList<>();
    /**
     * Row whose contact is being picked; set before the picker starts and read in
     * onActivityResult.
     */
    private int seletePosition;
    /**
     * Progress dialog shown during upload; not cancelable, so the user cannot dismiss it until
     * closeDialog runs.
     */
    SweetAlertDialog sweetAlertDialog;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_handover_post_jiaojiegang;
    }

    @Override
    protected void initView() {
        initTitleBar("添加交接岗计划", R.id.titlebar, R.drawable.tpv_statusbar_background_white);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // Starts empty; rows are added in initData once the asset has been parsed.
        adapter = new AddHandoverPostAdapter(context, new ArrayList<>(), R.layout.item_add_handover_post_jiaojiegang);
        recyclerView.setAdapter(adapter);
        sweetAlertDialog = new SweetAlertDialog(this, 5);
        sweetAlertDialog.setTitleText("正在添加...");
        sweetAlertDialog.setCancelable(false);
    }

    @Override
    public void initAllListener() {
        super.initAllListener();
        titlebar.addAction(new TitleBar.TextAction("添加") {
            @Override
            public void performAction(View view) {
                addHandoverPost();
            }
        });
        adapter.setOnItemClickListener(new EasyRVAdapter.OnItemClickListener<AddHandoverPostBean>() {
            @Override
            public void onItemClick(View view, int position, AddHandoverPostBean addHandoverPostBean) {
                seletePosition = position;
                // Request code 66 must match the check in onActivityResult, or the chosen contact
                // is ignored.
                PickContactsActivity.start(((Activity) context), 66, 0, null);
            }
        });
        adapter.setOnStartTimeClickListener(new AddHandoverPostForDoubleAdapter.OnStartTimeClickListener() {
            @Override
            public void onStartTimeClick(int position) {
                // The second argument selects the field: 0 edits PlanStartTime, any other value
                // edits PlanEndTime.
                createDialog(position, 0);
            }
        });
        adapter.setOnEndTimeClickListener(new AddHandoverPostForDoubleAdapter.OnEndTimeClickListener() {
            @Override
            public void onEndTimeClick(int position) {
                createDialog(position, 1);
            }
        });
    }

    @Override
    protected void initData() {
        String s = GsonUtils.getJsonFromAssets("plan.json", context);
        // If the asset is missing or empty, list stays empty, no date is shown and submit has
        // nothing to send.
        if (!TextUtils.isEmpty(s)) {
            list = GsonUtils.fromJsonList(s, AddHandoverPostBean.class);
            adapter.addAll(list);
            tvStartTime.setText(DateUtils.getParmCurrentDate());
            initPlanData(DateUtils.getParmCurrentDate());
        }
    }

    @OnClick(R.id.linear_start_time)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_start_time:
                //时间选择器
                TimeSelector timeSelector = new TimeSelector(context, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        tvStartTime.setText(time);
                        initPlanData(time);
                    }
                }, "1900-01-01 00:00", "2100-12-31 00:00");
                // Only year, month and day are picked; getNextDay parses the result as yyyy-MM-dd,
                // so the string must have that form.
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setShowDate(tvStartTime.getText().toString());
                timeSelector.show();
                break;
        }
    }

    /**
     * Replaces the date part of every row while keeping its time. Example: PlanStartTime "08:00"
     * with date D becomes "D 08:00"; a later call with date E splits that into two tokens, keeps
     * "08:00" and gives "E 08:00".
     */
    private void initPlanData(String date) {
        for (int i = 0; i < list.size(); i++) {
            AddHandoverPostBean addHandoverPostBean = list.get(i);
            String[] split = addHandoverPostBean.PlanStartTime.split(" ");
            String[] split1 = addHandoverPostBean.PlanEndTime.split(" ");
            if (split.length > 1) {
                addHandoverPostBean.PlanStartTime = split[split.length - 1];
            }
            if (split1.length > 1) {
                addHandoverPostBean.PlanEndTime = split1[split1.length - 1];
            }
            // Rows at index 0 to 16 take the chosen date; rows from index 17 on take the following
            // day.
            if (i < 17) {
                addHandoverPostBean.PlanStartTime = date + " " + addHandoverPostBean.PlanStartTime;
                addHandoverPostBean.PlanEndTime = date + " " + addHandoverPostBean.PlanEndTime;
            } else {
                addHandoverPostBean.PlanStartTime = getNextDay(date) + " " + addHandoverPostBean.PlanStartTime;
                addHandoverPostBean.PlanEndTime = getNextDay(date) + " " + addHandoverPostBean.PlanEndTime;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the row unchanged.
        if (requestCode == 66 && resultCode == RESULT_OK) {
            SelectBean linkman = (SelectBean) data.getSerializableExtra("linkman");
            if (linkman != null) {
                // PlanEName is the field that addHandoverPost checks, so filling it marks the row
                // as ready.
                list.get(seletePosition).PlanEName = linkman.getName();
                // Both PlanEID and planeid get the same contact id.
                list.get(seletePosition).PlanEID = linkman.getId();
                list.get(seletePosition).planeid = linkman.getId();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Parses yyyy-MM-dd and adds one day. Calendar rolls over month and year boundaries: the last
     * day of a month plus one becomes the first day of the next month.
     */
    private String getNextDay(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dateTmp = null;
        try {
            dateTmp = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTmp);
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        return sdf.format(calendar.getTime());
    }

    private void addHandoverPost() {
        // One row without a person stops the submit with a toast before anything is sent.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).PlanEName)) {
                T.showShort(context, "有交接岗未添加人员");
                return;
            }
        }
        List reList = null;
        try {
            // The submit fields below are written to copies, so the beans shown in the list keep
            // their display values.
            reList = deepCopy(list);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Adds seconds for the server ("D 08:00" becomes "D 08:00:00"), fixes handovertype to "0"
        // and attaches the user's department id to each row.
        for (int i = 0; i < reList.size(); i++) {
            ((AddHandoverPostBean) reList.get(i)).planstarttime = ((AddHandoverPostBean) reList.get(i)).PlanStartTime + ":00";
            ((AddHandoverPostBean) reList.get(i)).planendtime = ((AddHandoverPostBean) reList.get(i)).PlanEndTime + ":00";
            ((AddHandoverPostBean) reList.get(i)).handovertype = "0";
            ((AddHandoverPostBean) reList.get(i)).DeptID = UserHelper.getDeptId(this);
        }
        // The whole plan goes as one JSON string in the handoverpost field of Submit.
        String json = GsonUtils.toJson(reList);
        // Shown only if not already showing, so repeated taps don't stack dialogs.
        if (sweetAlertDialog != null && !sweetAlertDialog.isShowing()) {
            sweetAlertDialog.show();
        }
        Submit submit = new Submit();
        submit.handoverpost = json;
        Http.getHttpService()
                .addHandoverPost(submit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult>() {
                    @Override
                    public void onCompleted() {
                        // Both completion and error close the dialog, so it never stays open after
                        // the request ends.
                        closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showShort(BaseLibApp.context, BaseLibApp.context.getResources().getString(R.string.error_msg));
                        closeDialog();
                    }

                    @Override
                    public void onNext(BaseHttpResult result) {
                        // Code 0 closes the screen; any other code shows the server message and
                        // keeps the screen open so the user can retry.
                        if (result.getCode() == 0) {
                            T.showShort(context, "添加成功");
                            finish();
                        } else {
                            T.showShort(context, result.getMsg());
                        }
                    }
                });
    }

    /**
     * Deep copy by a Java serialization round trip through a byte array; the list and every
     * element must be Serializable, or writeObject throws an IOException.
     */
    public List deepCopy(List src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List dest = (List) in.readObject();
        return dest;
    }

    private void closeDialog() {
        if (sweetAlertDialog != null && sweetAlertDialog.isShowing()) {
            sweetAlertDialog.cancel();
        }
    }

    /**
     * Opens an hour/minute picker preset to the row's current time, or to 00:00 when the row has
     * no time yet. Example: "D 08:30" splits to "08:30", then to hour 8 and minute 30.
     */
    private void createDialog(int position, int where) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt("0"));
        calendar.set(Calendar.MINUTE, Integer.parseInt("0"));
        if (where == 0) {
            String[] split = list.get(position).PlanStartTime.split(" ");
            if (split.length > 1 && !TextUtils.isEmpty(split[split.length - 1])) {
                String[] split1 = split[split.length - 1].split(":");
                if (split1.length > 1) {
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split1[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(split1[1]));
                }
            }
        } else {
            String[] split = list.get(position).PlanEndTime.split(" ");
            if (split.length > 1) {
                String[] split1 = split[split.length - 1].split(":");
                if (split1.length > 1) {
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split1[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(split1[1]));
                }
            }
        }
        // On selection the date token split[0] is kept and only the time is replaced with HH:mm.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (where == 0) {
                    String[] split = list.get(position).PlanStartTime.split(" ");
                    if (split.length > 0) {
                        list.get(position).PlanStartTime = split[0] + " " + getTime(date);
                    }
                } else {
                    String[] split = list.get(position).PlanEndTime.split(" ");
                    if (split.length > 0) {
                        list.get(position).PlanEndTime = split[0] + " " + getTime(date);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }).setTitleText("请选择时间")
                .setType(new boolean[]{false, false, false, true, true, true})
                .isCenterLabel(false)
                .setDate(calendar)
                .setSubmitColor(Color.parseColor("#008577"))
                .setCancelColor(Color.parseColor("#008577"))
                .setTitleColor(Color.parseColor("#008577"))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isDialog(false)
                .build();
        pvTime.show();
    }

    /**
     * 24-hour HH:mm with no seconds; the seconds are added only when the plan is submitted.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return format.format(date);
    }

}
