/*
 * Shows contacts in an expandable list: each group label in groupList owns the matching inner list
 * of childrenList, and each child row shows a person's photo, name, post, phone and state. Tapping
 * a row's state area records that row in groupId and childId and opens a drop-down of state names.
 * Picking a name edits the person in place, redraws, and sends the change to the server, rolling
 * it back when the server refuses or the request fails. Tapping the phone icon calls the person's
 * number. The context passed in must be an Activity, because views are inflated and permissions
 * requested through it.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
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
import com.calrira.view.RecyclerImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContantsExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Request code handed to requestPermissions, and the grant result goes to the activity. The
     * click handler returns right after asking, so the call only happens on a later tap once
     * permission is granted.
     */
    private static final int REQUEST_CALL_PHONE = 1;

    private List<String> groupList;
    /**
     * Indexed in parallel with groupList: childrenList.get(i) holds the rows under
     * groupList.get(i), so both lists must have the same size or getChildrenCount and getChild
     * throw.
     */
    private List<List<AllLinkmanBean.Emlist>> childrenList;
    private Context context;
    /**
     * Replaced on each state-area tap by notity; itemClickListener dismisses whichever one is
     * current.
     */
    private SpinerPopWindow<String> mSpinerPopWindow;


    /**
     * State names shown in the current drop-down; itemClickListener maps the picked position back
     * through this list, so it must not change while the drop-down is open.
     */
    private List<String> typeList;

    /**
     * Both lists are kept by reference, so the adapter's state edits change the caller's Emlist
     * objects, and the caller must call notifyDataSetChanged after changing the lists itself.
     */
    public ContantsExpandableListAdapter(Context context, List<String> groupList,
                                         List<List<AllLinkmanBean.Emlist>> childrenList) {
        this.groupList = groupList;
        this.childrenList = childrenList;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only the position inside the group, so two groups share ids; hasStableIds
        // returning false tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // The cast throws ClassCastException unless the adapter was built with an Activity
            // context.
            view = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.contants_expand_parent_item, null);
            holder.title = view.findViewById(R.id.title);
            holder.img = view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.title.setText(groupList.get(groupPosition));
        // Group views are recycled, so the arrow image is set on every bind for both the expanded
        // and the collapsed case.
        if (isExpanded) {
            holder.img.setBackgroundResource(R.drawable.icon_more);

        } else {
            holder.img.setBackgroundResource(R.drawable.icon_less);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        final ChildHolder holder;
        if (view == null) {
            holder = new ChildHolder();
            view = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.contants_expand_child_item, null);
            holder.tv_item_contacts_name = view.findViewById(R.id.tv_item_contacts_name);
            holder.tv_item_contacts_dept = view.findViewById(R.id.tv_item_contacts_dept);
            holder.tv_item_contacts_phone = view.findViewById(R.id.tv_item_contacts_phone);
            holder.view = view.findViewById(R.id.view);
            holder.red_view = view.findViewById(R.id.red_view);

            holder.ll_type = view.findViewById(R.id.ll_type);
            holder.tv_type = view.findViewById(R.id.tv_type);


            holder.img_item_contacts_header = view.findViewById(R.id.img_item_contacts_header);
            holder.img_location = view.findViewById(R.id.img_location);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }

        AllLinkmanBean.Emlist emlist = childrenList.get(groupPosition).get(childPosition);

        // Example: a stored header "a/b.png" is loaded from Http.getBaseUrl() + "a/b.png", while
        // any value already containing "http" is loaded unchanged.
        String user_header = emlist.getUser_header();
        if (TextUtils.isEmpty(user_header)) {
            user_header = "";
        }
        // relative header paths are resolved against the image server
        if (!user_header.contains("http"))
            user_header = Http.getBaseUrl() + user_header;

        // Sex "1" and "2" choose which default portrait shows while loading and on error; Picasso
        // scales the image to a 48dp square and crops it to a circle.
        if (!TextUtils.isEmpty(emlist.sex) && emlist.sex.equals("1")) {
            Picasso.with(context).load(user_header).resize(DensityUtils.dip2px(context, 48), DensityUtils.dip2px(context, 48)).transform(new CircleTransform()).placeholder(R.drawable.man_header).error(R.drawable.man_header).into(holder.img_item_contacts_header);
        } else if (!TextUtils.isEmpty(emlist.sex) && emlist.sex.equals("2")) {
            Picasso.with(context).load(user_header).resize(DensityUtils.dip2px(context, 48), DensityUtils.dip2px(context, 48)).transform(new CircleTransform()).placeholder(R.drawable.lady_header).error(R.drawable.lady_header).into(holder.img_item_contacts_header);
        } else {
            // For any other sex value no image is loaded. A load started for this reused view by
            // an earlier row is cancelled, so it cannot replace the default portrait.
            Picasso.with(context).cancelRequest(holder.img_item_contacts_header);
            holder.img_item_contacts_header.setImageResource(R.drawable.man_header);
        }

        holder.tv_item_contacts_name.setText(emlist.getName());

        if (TextUtils.isEmpty(emlist.getPost())) {
            holder.tv_item_contacts_dept.setText(R.string.post_name);
        } else {
            holder.tv_item_contacts_dept.setText(emlist.getPost());
        }

        if (TextUtils.isEmpty(emlist.getPhone())) {
            holder.tv_item_contacts_phone.setText("暂无");
        } else {
            holder.tv_item_contacts_phone.setText(emlist.getPhone());
        }


        // The dot is reset to orange on every bind and turned green only for the ZAI_GANG state
        // name, so a recycled row never keeps the previous person's colour.
        holder.view.setBackgroundResource(R.drawable.circle_orange);
        holder.tv_type.setText(emlist.getUser_state());
        if (UserState.ZAI_GANG.getStateName().equals(emlist.getUser_state())) {
            holder.view.setBackgroundResource(R.drawable.circle_green);
        }


        // The listener only saves the positions. The state passed to notity is read from the list
        // at click time, so it reflects any edit already made to that row.
        holder.ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupId = groupPosition;
                childId = childPosition;

                notity(childrenList.get(groupId).get(childId).getUser_state(), v);
            }
        });

        // ACTION_CALL places the call directly rather than opening the dialer, so the app needs
        // the CALL_PHONE permission, which the icon asks for when it is missing. The number is read
        // when the icon is clicked, not when the row is bound.
        holder.img_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone_num =  childrenList.get(groupPosition).get(childPosition).getPhone();
                Log.e("tag","phone_num.."+ phone_num);
                // Rows without a phone number do nothing when the icon is tapped.
                if (TextUtils.isEmpty(phone_num)) {
                    return;
                }
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel://" + phone_num));

                context.startActivity(intent);

            }
        });

        return view;
    }

    /**
     * Position of the row whose drop-down was opened last. It is written by the state-area click
     * and read by itemClickListener and updateUserState, so a later tap on another row redirects
     * both.
     */
    private int groupId, childId;


    /**
     * Builds the drop-down from UserState.getAllStateName for the row's current state, matches its
     * width to the tapped view, and shows it under that view shifted 30dp up.
     */
    private void notity(String user_state, View v) {
        typeList = UserState.getAllStateName(user_state);
        mSpinerPopWindow = new SpinerPopWindow<String>(context, 1, typeList, itemClickListener);
        mSpinerPopWindow.setOnDismissListener(dismissListener);
        mSpinerPopWindow.setWidth(v.getWidth());

        mSpinerPopWindow.showAsDropDown(v, 0, DensityUtils.dip2px(context, -30));
    }

    /**
     * Empty: closing the drop-down without a pick leaves the row unchanged.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
        }
    };

    /**
     * Order matters. The old state name is taken from the state id before the row is overwritten.
     * The row is then updated and redrawn before the request is sent, so the list shows the new
     * state at once. A failed request shows a toast and puts the old state back.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow.dismiss();

            String originalUserState = UserState.getStateNameByStateId(childrenList.get(groupId).get(childId).getUser_state_id());

            // Name and id are both written, so later reads of either, including the next
            // originalUserState lookup, agree.
            childrenList.get(groupId).get(childId).setUser_state(typeList.get(position));
            childrenList.get(groupId).get(childId).setUser_state_id(UserState.getStateIdByStateName(typeList.get(position)));
            notifyDataSetChanged();
            /***修改人员状态**/
            updateUserState(childrenList.get(groupId).get(childId).getUser_id(), typeList.get(position), originalUserState);
        }
    };


    /**
     * 修改人员状态
     **/
    private void updateUserState(String user_id, String user_state, String originalUserState) {
        // The server receives the numeric id derived from the picked name, not the name.
        int stateID = UserState.getStateIdByStateName(user_state);
        // The person is captured now, so the callbacks restore this object even if groupId and
        // childId point at another row by the time the response arrives.
        final AllLinkmanBean.Emlist person = childrenList.get(groupId).get(childId);
        // The request runs on the io scheduler and its callbacks on the main thread, where
        // notifyDataSetChanged and Toast are called.
        Http.getRetrofit().create(HttpService.class)
                .updateUserState(UserHelper.getToken(), UserHelper.getSid(), user_id, stateID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure puts the old state back, just like a
                        // refused change.
                        restoreState(person, originalUserState);
                        Toast.makeText(context, App.context.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Code 0 means the server took the change; only then is a
                        // UserStateRefreshEvent with the new and old names posted to EventBus
                        // subscribers. Any other code undoes the local edit.
                        if (baseBean.getCode() == 0) {
                            EventBus.getDefault().post(new UserStateRefreshEvent(user_state,originalUserState));
                            Toast.makeText(context, "状态修改成功", Toast.LENGTH_LONG).show();
                        } else {
                            restoreState(person, originalUserState);
                            Toast.makeText(context, App.context.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /** Puts back the state the server did not take. */
    private void restoreState(AllLinkmanBean.Emlist person, String userState) {
        person.setUser_state(userState);
        person.setUser_state_id(UserState.getStateIdByStateName(userState));
        notifyDataSetChanged();
    }

    /**
     * Rows are selectable, so a tap on a row reaches the list's child click listener (the call).
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Views of one group row, stored as the row's tag so a recycled row skips findViewById.
     */
    private class Holder {
        private TextView title;
        private ImageView img;
    }

    /**
     * Views of one contact row, cached in the row's tag. view is the state dot and ll_type the
     * tappable state area.
     */
    private class ChildHolder {
        private TextView tv_item_contacts_name;
        private TextView tv_item_contacts_dept;
        private TextView tv_item_contacts_phone;
        private View view, red_view;

        private LinearLayout ll_type;
        private TextView tv_type;

        private RecyclerImageView img_item_contacts_header;
        private ImageView img_location;

    }

}
