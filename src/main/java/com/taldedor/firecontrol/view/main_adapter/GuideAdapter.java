/*
 * Pages a list of drawable resource ids as full-size ImageViews, one per page, stretched with
 * FIT_XY to fill the pager.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class GuideAdapter extends PagerAdapter {

    private Context context;
    private List<Integer> list;

    public GuideAdapter(Context context, List<Integer> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero pages.
        return list == null?0:list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        //进行布局
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        //设置资源ID
        imageView.setImageResource(list.get(position));
        //添加View
        container.addView(imageView);
        // The view itself is the page key, which isViewFromObject checks by identity and
        // destroyItem removes from the container.
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

}
