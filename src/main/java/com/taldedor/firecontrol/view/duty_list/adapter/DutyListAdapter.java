/*
 * Binds duty rows for a RecyclerView. Each subclass maps its bean to four strings through texts,
 * and onBindViewHolder puts them into the item_duty_list views. It hides the time when showTime is
 * false and the people line when it is empty. The list is held by reference and getItemCount reads
 * its current size, so the caller changes that list and then notifies the adapter. Clicks are
 * passed on through the two listener fields with the holder's current adapter position; while a
 * listener is unset, its clicks do nothing.
 */
package com.taldedor.firecontrol.view.duty_list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taldedor.firecontrol.R;

import java.util.List;

/**
 * A unit's duty row: unit, duty time (hidden where the page header shows the period), the people
 * by role, the phone button and the camera button. Rows are read from the list the fragment
 * refills in place.
 */
public abstract class DutyListAdapter<T> extends RecyclerView.Adapter<DutyListAdapter.MyViewHolder> {
    private Context context;
    /**
     * This is the caller's own list object, not a copy, so changes the caller makes to it show
     * here once the adapter is notified.
     */
    private List<T> list;
    private boolean showTime;
    private OnItemClickListener mOnItemClickListener;
    private OnItemTelClickListener mOnItemTelClickListener;

    DutyListAdapter(Context context, List<T> list, boolean showTime) {
        this.context = context;
        this.list = list;
        this.showTime = showTime;
    }

    /**
     * {unit, onDutyTime, contactPhone, people by role}
     */
    abstract String[] texts(T bean);

    /**
     * "role：name、name" lines from label/list pairs; roles without people are left out.
     */
    static String roles(Object... labelsAndLists) {
        // The arguments come in pairs: an even index holds the label and the next index holds its
        // list. Each list goes through Gson to a JSON array, so any element type with a title
        // field works, and elements without a title are skipped. Example: ("A",
        // [{title:x},{title:y}], "B", []) gives "A：x、y"; B is left out because it has no names.
        // When no role has names, the result is "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < labelsAndLists.length; i += 2) {
            if (labelsAndLists[i + 1] == null) continue;
            StringBuilder names = new StringBuilder();
            for (JsonElement e : new Gson().toJsonTree(labelsAndLists[i + 1]).getAsJsonArray()) {
                JsonElement title = e.getAsJsonObject().get("title");
                if (title != null) names.append(names.length() > 0 ? "、" : "").append(title.getAsString());
            }
            // A newline goes in only before the second and later role lines, so the text has no
            // leading or trailing blank line.
            if (names.length() > 0) sb.append(sb.length() > 0 ? "\n" : "").append(labelsAndLists[i]).append("：").append(names);
        }
        return sb.toString();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_duty_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The index order follows texts: 0 is the unit, 1 the time, 2 the phone and 3 the people.
        String[] texts = texts(list.get(position));
        holder.tvUnit.setText(texts[0]);
        // The null check stops the literal word "null" from being appended; a missing time shows
        // the label alone.
        holder.tvTime.setText("值班时间：" + (texts[1] == null ? "" : texts[1]));
        // Visibility is set on every bind because RecyclerView reuses holders, and a reused holder
        // would otherwise keep the previous row's state.
        holder.tvTime.setVisibility(showTime ? View.VISIBLE : View.GONE);
        holder.tvPeople.setText(texts[3]);
        // The empty string that roles returns for a unit with no people hides this line, so no
        // blank gap is left.
        holder.tvPeople.setVisibility(TextUtils.isEmpty(texts[3]) ? View.GONE : View.VISIBLE);
        holder.tvTel.setText("值班电话：" + (texts[2] == null ? "" : texts[2]));
        // One listener serves both the whole row and the camera button, so both report the same
        // item click. The position is read when the click happens rather than when the row is
        // bound, so it stays correct after rows move.
        View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        };
        holder.itemView.setOnClickListener(itemClick);
        holder.tvVideo.setOnClickListener(itemClick);
        holder.tvTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemTelClickListener != null) {
                    mOnItemTelClickListener.onItemTelClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemTelClickListener(OnItemTelClickListener onItemTelClickListener) {
        this.mOnItemTelClickListener = onItemTelClickListener;
    }

    /**
     * Row or camera button: the fragment opens the unit's first camera.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemTelClickListener {
        void onItemTelClick(View view, int position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUnit, tvTime, tvPeople, tvTel, tvVideo;

        MyViewHolder(View itemView) {
            super(itemView);
            tvUnit = itemView.findViewById(R.id.tvUnit);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvPeople = itemView.findViewById(R.id.tvPeople);
            tvTel = itemView.findViewById(R.id.tvTel);
            tvVideo = itemView.findViewById(R.id.tvVideo);
        }
    }
}
