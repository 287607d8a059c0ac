/*
 * Shows message notifications in a RecyclerView, with the title, the time and the content rendered
 * from HTML. The title colour marks read status. Tapping a row sends a read-status update through
 * commitStatus and, without waiting for the reply, opens MessageDetailActivity with that
 * MessageBean as the "message_detail" extra. The list is held by reference, and the adapter never
 * changes it itself.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.MessageBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.view.main_activity.MessageDetailActivity;
import com.calrira.helper.UserHelper;
import com.calrira.util.L;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageNoticeAdapter extends RecyclerView.Adapter {
    private List<MessageBean> list;
    private Context context;

    public MessageNoticeAdapter(Context context, List<MessageBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row root's layout_width and layout_height attributes
        // are not applied by the inflater.
        View view = View.inflate(context, R.layout.item_message_notice, null);
        return new MessageNoticeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MessageNoticeAdapter.ViewHolder myHolder = (MessageNoticeAdapter.ViewHolder) holder;
        myHolder.tvMessageTitle.setText(list.get(position).title);
        // The title is black only when is_read is non-empty and differs from "已读". A null or empty
        // is_read, or exactly "已读", gives grey.
        if (!TextUtils.isEmpty(list.get(position).is_read) && !(list.get(position).is_read.equals("已读"))) {
            myHolder.tvMessageTitle.setTextColor(context.getResources().getColor(R.color.text_black));
        } else {

            myHolder.tvMessageTitle.setTextColor(context.getResources().getColor(R.color.text_grey));
        }
        myHolder.tvMessageTime.setText(list.get(position).time);
        // Empty or null content shows "无内容". Otherwise the content is trimmed and parsed as HTML,
        // using the flag overload from API 24 (N) on, and the one-argument form below that.
        if (TextUtils.isEmpty(list.get(position).content)) {
            myHolder.tvMessageDes.setText("无内容");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            myHolder.tvMessageDes.setText(Html.fromHtml(list.get(position).content.trim(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            myHolder.tvMessageDes.setText(Html.fromHtml(list.get(position).content.trim()));
        }
        myHolder.llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status update runs asynchronously, so the detail screen starts whether or
                // not the update succeeds.
                commitStatus(list.get(position).id);
                    Intent intent = new Intent(context, MessageDetailActivity.class);
                    // MessageBean travels as an extra, so it must be Serializable or Parcelable
                    // for this putExtra call to compile.
                    intent.putExtra("message_detail", list.get(position));
                    context.startActivity(intent);
            }
        });

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_message_title)
        TextView tvMessageTitle;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.tv_message_des)
        TextView tvMessageDes;
        @BindView(R.id.ll_layout)
        LinearLayout llLayout;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
        private void commitStatus(String id) {
            // Sends the token and sid from UserHelper with the message id, subscribing on the IO
            // scheduler and observing on the main thread. Replies and errors are only logged, and
            // the row's is_read stays as it was until the list is reloaded.
            Http.getHttpService().commitMessageStatus(UserHelper.getToken(), UserHelper.getSid(), id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseHttpResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(String.valueOf(e.getMessage()));

                        }

                        @Override
                        public void onNext(BaseHttpResult BaseHttpResult) {
                            Log.e("commit_status",BaseHttpResult.getCode()+BaseHttpResult.getMsg());
                        }
                    });
        }



    @Override
    public int getItemCount() {
        return list.size();
    }

}
