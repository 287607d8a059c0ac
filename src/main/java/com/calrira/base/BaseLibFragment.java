/*
 * Base fragment that applies the saved text scale and inflates the subclass layout in
 * onCreateView. Inflation calls firstInit and then binds ButterKnife views. Once the view exists,
 * onViewCreated stores the context and runs initView, initAllListener and initData in order;
 * onDestroy releases the binding.
 */
package com.calrira.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrira.util.AppUtils;
import com.calrira.util.SPUtils;

public abstract class BaseLibFragment extends Fragment {

    protected View view;
    protected Context context;

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        float textSize = (float) SPUtils.get(getActivity(), "text_size_float", 1f);
        AppUtils.scaleTextSize(getActivity(),textSize);

        // This calls the one-argument getView below, not Fragment.getView().
        return getView(inflater);
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context is only assigned here, so it is still null inside firstInit.
        context=getContext();

        initView();
        initAllListener();
        initData();
    }




    public View getView(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root's XML layout params are dropped.
        view = inflater.inflate(getLayoutId(), null, false);

        // firstInit runs before binding, so ButterKnife fields are still null inside it.
        firstInit();
        unbinder=ButterKnife.bind(this,view);


        return view;
    }

    protected abstract int getLayoutId();

    public void firstInit() {
    }

    protected abstract void initView();

    public void initAllListener() {
    }

    protected abstract void initData();


    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null if the view was never created, hence the check.
        if (unbinder != null){
            unbinder.unbind();
        }
    }
}
