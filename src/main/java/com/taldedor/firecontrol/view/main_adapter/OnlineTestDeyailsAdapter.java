/*
 * Lists the sub-entries of one question as rows, each showing the entry's identity label in a
 * choice view and its correct text as the title. Each row's selected state mirrors the entry's
 * checked flag, so a selector drawable can mark chosen options. Rows reuse views through a holder
 * stored in the view's tag.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.OnlineTestDetailsBean;

public class OnlineTestDeyailsAdapter extends BaseAdapter {
    private OnlineTestDetailsBean.Questions questions;
    private Context context;


    public OnlineTestDeyailsAdapter(Context context, OnlineTestDetailsBean.Questions questions1) {

        this.context = context;
        this.questions = questions1;

    }


    @Override
    public int getCount() {
        // The row count and each row's data both come from questions.getSub(), read again on every
        // call.
        return questions.getSub().size();
    }

    @Override
    public Object getItem(int position) {
        return questions.getSub().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_online_details_test, null);
            holder = new ViewHolder();
            holder.item_title = convertView.findViewById(R.id.item_title);
            holder.item_choice = convertView.findViewById(R.id.item_choice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every bind, so a recycled row never keeps the text or
        // selection of an earlier entry.
        holder.item_choice.setText(questions.getSub().get(position).getIdentity());

        holder.item_title.setText(questions.getSub().get(position).getCorrect());
        // setSelected drives the view's selected drawable state; it is rewritten each time from
        // isChecked.
        holder.item_choice.setSelected(questions.getSub().get(position).isChecked());

        return convertView;
    }

    public static class ViewHolder {
        TextView item_choice;
        TextView item_title;
    }

}
