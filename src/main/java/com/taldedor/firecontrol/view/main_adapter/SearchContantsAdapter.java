/*
 * Lists people with a round avatar, name, post, phone and a coloured status dot. It lets the user
 * change a person's status and place a call. Tapping the status area records the row in tag and
 * opens a popup of states. Picking one updates the row at once, then sends the change to the
 * server. A failure puts the old state back, and success posts a refresh event. The fields tag,
 * typeList and mSpinerPopWindow are shared across these steps, so the popup must be opened by
 * notity before itemClickListener runs.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.AllLinkmanBean;
import com.taldedor.firecontrol.bean.BaseBean;
import com.taldedor.firecontrol.bean.UserState;
import com.taldedor.firecontrol.event.UserStateRefreshEvent;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.http.HttpService;
import com.taldedor.firecontrol.ui.view.SpinerPopWindow;
import com.taldedor.firecontrol.util.CircleTransform;
import com.taldedor.firecontrol.util.DensityUtils;
import com.squareup.picasso.Picasso;
import com.calrira.helper.UserHelper;
import com.calrira.util.T;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchContantsAdapter extends BaseAdapter {

    /**
     * Request code for the CALL_PHONE permission prompt; the grant result is delivered to the
     * activity's onRequestPermissionsResult with this code.
     */
    private static final int REQUEST_CALL_PHONE = 1;

    private List<AllLinkmanBean.Emlist> list;
    private Activity context;
    /**
     * Position of the row whose status was last tapped; the popup's item click and the server
     * update both act on this row.
     */
    private int tag;

    private LayoutInflater mInflator;
    /**
     * A new popup is built on each status tap; this holds the latest one so the item click can
     * dismiss it.
     */
    private SpinerPopWindow<String> mSpinerPopWindow;
    /**
     * The options shown in the open popup; the item click picks from it by position.
     */
    private List<String> typeList;

    public SearchContantsAdapter(Activity context, List<AllLinkmanBean.Emlist> list) {
        this.context = context;
        this.list = list;
        mInflator = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.contants_expand_child_item, null);
            viewHolder.tv_item_contacts_name = convertView.findViewById(R.id.tv_item_contacts_name);
            viewHolder.tv_item_contacts_dept = convertView.findViewById(R.id.tv_item_contacts_dept);
            viewHolder.tv_item_contacts_phone = convertView.findViewById(R.id.tv_item_contacts_phone);
            viewHolder.view = convertView.findViewById(R.id.view);
            viewHolder.red_view = convertView.findViewById(R.id.red_view);
            viewHolder.ll_type = convertView.findViewById(R.id.ll_type);
            viewHolder.tv_type = convertView.findViewById(R.id.tv_type);
            viewHolder.img_item_contacts_header = convertView.findViewById(R.id.img_item_contacts_header);
            viewHolder.img_location = convertView.findViewById(R.id.img_location);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AllLinkmanBean.Emlist emlist = list.get(position);
        emlist.getUser_header();
        String image = emlist.getUser_header() == null ? "" : emlist.getUser_header();
        // relative header paths are resolved against the image server
        if (!image.contains("http")) image = Http.getBaseUrl() + image;

        // Only sex "1" or "2" loads an avatar, each with its own placeholder and error drawable.
        // The image is resized to 48dp square and cut to a circle. Any other value shows the
        // layout's default picture.
        if (!TextUtils.isEmpty(emlist.sex) && emlist.sex.equals("1")) {
            // Both sexes take the same 48dp resize and circle transform and differ only in the
            // placeholder and error drawable.
            Picasso.with(context).load(image).resize(DensityUtils.dip2px(context, 48), DensityUtils.dip2px(context, 48)).transform(new CircleTransform()).placeholder(R.drawable.man_header).error(R.drawable.man_header).into(viewHolder.img_item_contacts_header);
        } else if (!TextUtils.isEmpty(emlist.sex) && emlist.sex.equals("2")) {
            Picasso.with(context).load(image).resize(DensityUtils.dip2px(context, 48), DensityUtils.dip2px(context, 48)).transform(new CircleTransform()).placeholder(R.drawable.lady_header).error(R.drawable.lady_header).into(viewHolder.img_item_contacts_header);
        } else {
            // Cancelling drops any load still pending for a recycled row, so it cannot later
            // replace the default picture.
            Picasso.with(context).cancelRequest(viewHolder.img_item_contacts_header);
            viewHolder.img_item_contacts_header.setImageResource(R.drawable.man_header);
        }

        viewHolder.tv_item_contacts_name.setText(emlist.getName());
        if (TextUtils.isEmpty(emlist.getPost())) {
            // An empty post shows the post_name string resource instead.
            viewHolder.tv_item_contacts_dept.setText(R.string.post_name);
        } else {
            viewHolder.tv_item_contacts_dept.setText(emlist.getPost());
        }
        if (TextUtils.isEmpty(emlist.getPhone())) {
            viewHolder.tv_item_contacts_phone.setText("");
        } else viewHolder.tv_item_contacts_phone.setText(emlist.getPhone());

        // The dot is reset to orange on every bind, because rows are recycled; only the ZAI_GANG
        // state name turns it green.
        viewHolder.view.setBackgroundResource(R.drawable.circle_orange);
        viewHolder.tv_type.setText(emlist.getUser_state());
        if (UserState.ZAI_GANG.getStateName().equals(emlist.getUser_state())) {
            viewHolder.view.setBackgroundResource(R.drawable.circle_green);
        }
        // The listener is replaced on every bind and captures this row's final position, so a
        // recycled view reports its current row.
        viewHolder.ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = position;
                notity(list.get(position).getUser_state(), v);

            }
        });
        viewHolder.img_location.setOnClickListener(new View.OnClickListener() {
            @NeedsPermission("android.permission.CALL_PHONE")
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ACTION_CALL places the call directly rather than opening the dialer, and it
                // needs the CALL_PHONE permission at run time: without it the icon asks for it.
                if (TextUtils.isEmpty(list.get(position).getPhone())) {
                    return;
                }
                // Without the permission, the user is prompted and this tap ends there; the call
                // is not placed until the icon is tapped again.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                    return;
                }
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel://" + list.get(position).getPhone()));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Builds the state options from UserState for the current state. It shows them in a popup as
     * wide as the tapped view, drawn 30dp higher than a plain drop-down.
     */
    private void notity(String strType, View view) {
        typeList = UserState.getAllStateName(strType);

        mSpinerPopWindow = new SpinerPopWindow<String>(context, 1, typeList, itemClickListener);
        mSpinerPopWindow.setOnDismissListener(dismissListener);
        mSpinerPopWindow.setWidth(view.getWidth());
        mSpinerPopWindow.showAsDropDown(view, 0, DensityUtils.dip2px(context, -30));
    }

    /**
     * Sends the chosen state's id to the server. The local list has already been changed by the
     * time this runs. On success an event carries both the new and the original state names. On an
     * error or a non-zero code a message is shown and the old state is put back.
     */
    private void updateUserState(final String userid, final String user_state, final String originalUserState) {
        int stateIdByStateName = UserState.getStateIdByStateName(user_state);
        // The row is captured now because tag can change before the response arrives; a rollback
        // must hit the row that was edited.
        final AllLinkmanBean.Emlist person = list.get(tag);
        // The request runs on an IO thread and its result is observed on the main thread, so the
        // toasts and notifyDataSetChanged in the callbacks run on the UI thread.
        Http.getRetrofit().create(HttpService.class).updateUserState(UserHelper.getToken(), UserHelper.getSid(), userid, stateIdByStateName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer <BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                restoreState(person, originalUserState);
                Toast.makeText(context, App.context.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                // Only code 0 counts as success; any other code is treated like an error.
                if (baseBean.getCode() != 0) {
                    restoreState(person, originalUserState);
                    T.showShort(context,App.context.getResources().getString(R.string.error_msg));
                } else {
                    EventBus.getDefault().post(new UserStateRefreshEvent(user_state,originalUserState));
                    Toast.makeText(context, "状态修改成功", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /** Puts back the state the server did not take. */
    private void restoreState(AllLinkmanBean.Emlist person, String userState) {
        // Both the name and its id are restored, so the dot colour and later lookups agree.
        person.setUser_state(userState);
        person.setUser_state_id(UserState.getStateIdByStateName(userState));
        notifyDataSetChanged();
    }

    /**
     * Handles a pick from the popup by updating the row first and asking the server after, so the
     * choice shows at once. The original state name must be read from the id before the id is
     * overwritten, or the rollback would restore the new state.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            mSpinerPopWindow.dismiss();
            String originalUserState = UserState.getStateNameByStateId(list.get(tag).getUser_state_id());
            list.get(tag).setUser_state(typeList.get(position));
            list.get(tag).setUser_state_id(UserState.getStateIdByStateName(typeList.get(position)));
            SearchContantsAdapter.this.notifyDataSetChanged();
            updateUserState(list.get(tag).getUser_id(), typeList.get(position), originalUserState);

        }
    };

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

        }
    };

    /**
     * Caches the row's views and is stored as the row view's tag, so recycled rows skip the
     * findViewById lookups.
     */
    static class ViewHolder {
        private TextView tv_item_contacts_name, tv_item_contacts_dept, tv_item_contacts_phone, tv_type;
        private View view, red_view;
        private LinearLayout ll_type;
        private ImageView img_item_contacts_header, img_location;
    }
}
