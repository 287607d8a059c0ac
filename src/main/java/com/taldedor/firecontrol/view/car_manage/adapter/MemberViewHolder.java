/*
 * Binds one vehicle row: a picture loaded with Glide, a title with the licence plate, a map
 * button, a nested list of child rows and a row click. update does all the work on each bind,
 * replacing every listener and the nested adapter each time. The map button opens
 * CarManageLocationActivity and the row opens CarManageCarDetailActivity, both with the bean's id.
 */
package com.taldedor.firecontrol.view.car_manage.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.bean.CarManageUnitWithCarBean;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageCarDetailActivity;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageLocationActivity;

class MemberViewHolder extends RecyclerView.ViewHolder {
    private final ImageView image;
    private final ImageView ivMap;
    private final TextView tvTitle;
    private final RecyclerView recycle;
    private LinearLayout linearLayout;
    /**
     * Supplied at construction and used for Glide, the nested layout manager and launching
     * activities.
     */
    private Context context;

    MemberViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        image = itemView.findViewById(R.id.image);
        ivMap = itemView.findViewById(R.id.ivMap);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        recycle = itemView.findViewById(R.id.recycle);

        linearLayout = itemView.findViewById(R.id.linearLayout);

    }

    void update(CarManageUnitWithCarBean.DatasBeanX beanX) {

        // A null bean leaves the row unchanged.
        if (beanX != null) {
            String imgUrl = beanX.getImgUrl();

            // A null or empty URL loads the placeholder picture instead.
            if (!TextUtils.isEmpty(imgUrl)) {

                // relative paths are served from the image server
                if (!imgUrl.contains("http")) {
                    // For example, "/img/a.png" becomes Http.getBaseUrl() + "/img/a.png", while
                    // any URL containing "http" anywhere is loaded as given.
                    imgUrl = Http.getBaseUrl() + imgUrl;
                }
                // pic stands in while the image loads and if the load fails.
                Glide.with(context)
                        .load(imgUrl)
                        .error(R.drawable.pic)
                        .placeholder(R.drawable.pic)
                        .into(image);
            } else {
                Glide.with(context)
                        .load(R.drawable.pic)
                        .into(image);
            }

            ivMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is passed in both of the last two arguments.
                    CarManageLocationActivity.startActivity(context, beanX.getId(), beanX.getTitle(), beanX.getTitle());
                }
            });
            tvTitle.setText(beanX.getTitle() + "(" + beanX.getLicensePlate() + ")");
            // With no child rows, the nested list's adapter is removed.
            if (beanX.getDatas() != null && !beanX.getDatas().isEmpty()) {
                // Vertical scrolling is disabled on the nested list so it lays out its rows inside
                // the outer list instead of scrolling on its own.
                recycle.setLayoutManager(new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // A new child adapter is built on every bind over the bean's child list.
                CarManageChildListRecycleAdapter mechanicalListAdapter =
                        new CarManageChildListRecycleAdapter(context, beanX.getDatas());
                recycle.setAdapter(mechanicalListAdapter);
            } else {
                recycle.setAdapter(null);
            }

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CarManageCarDetailActivity.startActivity(context, beanX.getId());
                }
            });
        }
    }
}
