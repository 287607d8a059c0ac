/*
 * Screen for building a two-person handover-post plan. A template list of posts is read from a
 * bundled JSON asset, dated from a chosen day, and shown in a RecyclerView. Tapping a row opens a
 * contact picker whose result fills the planned person and the second actual person. The start and
 * end time cells open an hour-minute picker that rewrites only the time part. Picking a new day in
 * the header re-stamps the date of every row. The title-bar action checks that each row has a
 * person, fills in seconds, type and department on a copy, and posts it, closing the screen on
 * success.
 */
package com.taldedor.firecontrol.view.handover_work.activity;

import android.app.Activity;
import android.content.Context;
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
import com.taldedor.firecontrol.util.ToastUtils;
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

/**
 * 双人计划
 */
public class AddHandoverPostForDoubleActivity extends BaseActivity {

    /**
     * Rows of the plan. They are replaced by the parsed asset in initData, edited in place by the
     * pickers, and copied before submission.
     */
    List<AddHandoverPostBean> list = new ArrayList<>();
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    AddHandoverPostForDoubleAdapter adapter;
    /**
     * Progress dialog shown while the submit request runs. It is closed by closeDialog on
     * completion or error.
     */
    SweetAlertDialog sweetAlertDialog;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AddHandoverPostForDoubleActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void initView() {
        initTitleBar("添加交接岗计划", R.id.titlebar, R.drawable.tpv_statusbar_background_white);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // The adapter starts empty, and rows are added in initData once the template has been
        // read.
        adapter = new AddHandoverPostForDoubleAdapter(context, new ArrayList<>(), R.layout.item_add_handover_post_jiaojiegang);
        recyclerView.setAdapter(adapter);
        sweetAlertDialog = new SweetAlertDialog(this, 5).setTitleText("正在添加...");
        // Back-press dismissal is disabled, so only closeDialog hides the dialog while a request
        // is in flight.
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
            public void onItemClick(View view, int position, AddHandoverPostBean bean) {
                // The row index is stored here because onActivityResult receives only the picked
                // contacts, not the row. 66 is the request code checked there.
                seletePosition = position;
                PickContactsActivity.start(((Activity) context), 66, 1,null);
            }
        });
        adapter.setOnStartTimeClickListener(new AddHandoverPostForDoubleAdapter.OnStartTimeClickListener() {
            @Override
            public void onStartTimeClick(int position) {
                // where 0 edits PlanStartTime; any other value edits PlanEndTime.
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
        // If the asset is missing or empty, the list stays empty and no date is shown or applied.
        String json = GsonUtils.getJsonFromAssets("planfordouble.json", context);
        if (!TextUtils.isEmpty(json)) {
            list = GsonUtils.fromJsonList(json, AddHandoverPostBean.class);
            adapter.addAll(list);
            // The start date defaults to today's date, and the same value stamps every row.
            tvStartTime.setText(DateUtils.getParmCurrentDate());
            initPlanData(DateUtils.getParmCurrentDate());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_handover_post_jiaojiegang_for_double;
    }

    @OnClick(R.id.linear_start_time)
    public void onClick(View view) {
        if (view.getId() == R.id.linear_start_time) {
            // The picker is limited to 1900 through 2100, runs in year-month-day mode and is
            // preset to the shown date. A pick updates the label and re-stamps all rows.
            TimeSelector timeSelector = new TimeSelector(context, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time) {
                    tvStartTime.setText(time);
                    initPlanData(time);
                }
            }, "1900-01-01 00:00", "2100-12-31 00:00");
            timeSelector.setMode(TimeSelector.MODE.YMD);
            timeSelector.setShowDate(tvStartTime.getText().toString());
            timeSelector.show();
        }
    }

    /**
     * Rebuilds each row's date prefix while keeping its time. Any existing prefix is dropped by
     * keeping only the text after the last space, so repeated calls never stack dates.
     */
    private void initPlanData(String currentDate) {
        for (int j = 0; j < list.size(); j++) {
            AddHandoverPostBean bean = list.get(j);
            String[] sts = bean.PlanStartTime.split(" ");
            String[] etts = bean.PlanEndTime.split(" ");
            if (sts.length > 1) {
                bean.PlanStartTime = sts[sts.length - 1];
            }
            if (etts.length > 1) {
                bean.PlanEndTime = etts[etts.length - 1];
            }
            // Rows at index 0 to 8 get currentDate, and rows from index 9 on get the next day. For
            // example, row 9 holding "08:00" with date D becomes "D+1 08:00".
            if (j < 9) {
                bean.PlanStartTime = currentDate + " " + bean.PlanStartTime;
                bean.PlanEndTime = currentDate + " " + bean.PlanEndTime;
            } else {
                bean.PlanStartTime = getNextDay(currentDate) + " " + bean.PlanStartTime;
                bean.PlanEndTime = getNextDay(currentDate) + " " + bean.PlanEndTime;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the contact-picker request code are handled. A cancelled pick leaves
        // the row untouched.
        if (requestCode == 66 && resultCode == Activity.RESULT_OK) {
            List<SelectBean> selectBeans = (List<SelectBean>) data.getSerializableExtra("selectBeans");
            if (selectBeans != null && !selectBeans.isEmpty()) {
                // Only the first two picks are used: the first becomes the planned person and the
                // second the second actual person. Any further picks are ignored. A single pick
                // only shows a toast and leaves the row unchanged.
                if (selectBeans.size() > 1) {
                    list.get(seletePosition).PlanEName = selectBeans.get(0).getName();
                    list.get(seletePosition).PlanEID = selectBeans.get(0).getId();
                    list.get(seletePosition).ActualEID2 = selectBeans.get(1).getId();
                    list.get(seletePosition).ActualEName2 = selectBeans.get(1).getName();
                } else {
                    ToastUtils.showToast(context,"请选择两个人");
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Row index saved by the item click listener, read when the contact picker returns.
     */
    private int seletePosition;

    /**
     * Adds one day to a yyyy-MM-dd string through Calendar, so month and year roll over. For
     * example, the last day of a month maps to the 1st of the next month.
     */
    private String getNextDay(String par) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date datetmp = null;
        try {
            datetmp = sdf.parse(par);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calc = Calendar.getInstance();
        calc.setTime(datetmp);
        calc.set(Calendar.DATE, calc.get(Calendar.DATE) + 1);//天数加一
        datetmp = calc.getTime();
        return sdf.format(datetmp);
    }


    /**
     * 确认添加
     */
    private void addHandoverPost() {

        // Every row needs a planned person before anything is sent. The first empty row aborts
        // with a toast.
        for (int i = 0; i <list.size() ; i++) {
            if (TextUtils.isEmpty(list.get(i).PlanEName)){
                T.showShort(context,"有交接岗未添加人员");
                return;
            }
        }

        List<AddHandoverPostBean> addPosts = null;
        try {
            // A serialized copy is edited instead of list, so the ":00" suffix and the extra
            // fields never reach the on-screen rows. A failed submit can then be retried without
            // the suffixes piling up.
            addPosts = deepCopy(list);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < addPosts.size(); i++) {
            // Times are sent with seconds. For example, "D 08:00" becomes "D 08:00:00".
            addPosts.get(i).PlanStartTime = addPosts.get(i).PlanStartTime + ":00";
            addPosts.get(i).PlanEndTime = addPosts.get(i).PlanEndTime + ":00";
            addPosts.get(i).HandoverType = "1";
            addPosts.get(i).DeptID=UserHelper.getDeptId(this);
        }

        String jsonBody = GsonUtils.toJson(addPosts);
        if (sweetAlertDialog != null && !sweetAlertDialog.isShowing()) {
            sweetAlertDialog.show();
        }
        UserHelper.getToken(AddHandoverPostForDoubleActivity.this);
        UserHelper.getSid(AddHandoverPostForDoubleActivity.this);

        Submit submit = new Submit();
        submit.handoverpost = jsonBody;

        // The request runs on an IO thread, and results come back on the main thread so the dialog
        // and toasts can be touched.
        Http.getHttpService().addHandoverPost(submit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult>() {
                    @Override
                    public void onCompleted() {
                        // The dialog closes on completion or error. onNext alone decides whether
                        // to leave the screen.
                        closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showShort(BaseLibApp.context, BaseLibApp.context.getResources().getString(R.string.error_msg));
                        closeDialog();
                    }

                    @Override
                    public void onNext(BaseHttpResult target) {
                        // Code 0 means success and closes the screen. Any other code shows the
                        // server message and keeps the screen open for another attempt.
                        if (target.getCode() == 0) {
                            T.showShort(context, "添加成功");
                            finish();
                        } else {
                            T.showShort(context, target.getMsg());
                        }
                    }
                });


    }

    /**
     * Copies the list by writing it through Java serialization and reading it back. Every element
     * must therefore be Serializable, and the result shares no objects with src.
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
     * Opens an hour-minute picker for one row's start time (where 0) or end time (any other
     * value). The picker is preset to the row's stored time when it has the form "date HH:mm", and
     * to 00:00 otherwise.
     */
    private void createDialog(final int position, final int where) {
        Calendar calendar = Calendar.getInstance();
        int hour = Integer.parseInt("0");
        int minute = Integer.parseInt("0");
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        if (where == 0) {
            String[] sts = list.get(position).PlanStartTime.split(" ");
            if (sts.length > 1 && !TextUtils.isEmpty(sts[sts.length - 1])) {
                String[] stts = sts[sts.length - 1].split(":");
                if (stts.length > 1) {
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(stts[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(stts[1]));
                }
            }
        } else {
            String[] sts = list.get(position).PlanEndTime.split(" ");
            if (sts.length > 1) {
                String[] stts = sts[sts.length - 1].split(":");
                if (stts.length > 1) {
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(stts[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(stts[1]));
                }
            }
        }
        // On selection only the time part is replaced, and the text before the first space is kept
        // as the date. For example, "D 08:00" with 09:30 picked becomes "D 09:30".
        new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (where == 0) {
                    String[] sts = list.get(position).PlanStartTime.split(" ");
                    if (sts.length > 0) {
                        list.get(position).PlanStartTime = sts[0] + " " + getTime(date);
                    }
                } else {
                    String[] sts = list.get(position).PlanEndTime.split(" ");
                    if (sts.length > 0) {
                        list.get(position).PlanEndTime = sts[0] + " " + getTime(date);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        })
                .setTitleText("请选择时间")
                .setType(new boolean[]{false, false, false, true, true, true})
                .isCenterLabel(false)
                .setDate(calendar)
                .setSubmitColor(Color.parseColor("#008577"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#008577"))//取消按钮文字颜色
                .setTitleColor(Color.parseColor("#008577"))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isDialog(false)
                .build()
                .show();
    }

    /**
     * Formats the time as 24-hour HH:mm, the shape that initPlanData and createDialog split on.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return simpleDateFormat.format(date);
    }
}
