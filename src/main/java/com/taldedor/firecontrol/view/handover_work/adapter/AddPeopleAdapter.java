/*
 * Fills each list cell from a SelectBean with a name and a round avatar loaded through Picasso. A
 * bean flagged as the add button shows the blue add icon with its name hidden. Other beans show
 * their user_header image, or the default male avatar when none is set.
 */
package com.taldedor.firecontrol.view.handover_work.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.taldedor.firecontrol.R;
import com.squareup.picasso.Picasso;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;
import com.calrira.bean.SelectBean;
import com.calrira.util.CircleTransform;

import java.util.List;

/**
 * 人员列表item
 */
public class AddPeopleAdapter extends EasyLVAdapter<SelectBean> {

    private Context context;

    public AddPeopleAdapter(Context context, List<SelectBean> list, int... layoutId) {
        super(context, list, layoutId);
        this.context = context;
    }

    @Override
    public void convert(EasyLVHolder holder, final int position, final SelectBean bean) {
        String name = bean.getName();
        // Visibility is reset on every bind because add-button cells set it to INVISIBLE and cells
        // are reused.
        holder.setVisible(R.id.tv_name, View.VISIBLE);
        // An empty name clears whatever text the reused view already held.
        if (!TextUtils.isEmpty(name)) {
            holder.setText(R.id.tv_name, name);
        } else {
            holder.setText(R.id.tv_name, "");
        }
        ImageView imgHeader = holder.getView(R.id.img_header);
        if (bean.isAddBtn()) {
            holder.setVisible(R.id.tv_name, View.INVISIBLE);
            Picasso.with(context).load(R.drawable.icon_add_blue)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.icon_add_blue).error(R.drawable.icon_add_blue).into(imgHeader);
        } else {
            // With no header URL, the default drawable is loaded directly; the same drawable is
            // the placeholder and error image when a URL is loaded.
            if (TextUtils.isEmpty(bean.getUser_header())) {
                Picasso.with(context).load(R.drawable.defalt_header_male)
                        .transform(new CircleTransform())
                        .placeholder(R.drawable.defalt_header_male)
                        .error(R.drawable.defalt_header_male).into(imgHeader);
            } else {
                // The header string is loaded as given, with no base URL added.
                Picasso.with(context).load(bean.getUser_header())
                        .transform(new CircleTransform())
                        .placeholder(R.drawable.defalt_header_male)
                        .error(R.drawable.defalt_header_male).into(imgHeader);
            }
        }
    }
}
