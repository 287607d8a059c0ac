/*
 * Gives the app's fragments one creation sequence. Each subclass supplies a layout id and two
 * setup hooks. The view is inflated, ButterKnife binds the annotated fields, then initView and
 * initData run in that order. The bindings are released when the view is destroyed.
 */
package com.taldedor.firecontrol.view.main_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds the views, then runs initView and
 * initData.
 */
public abstract class BaseFragment extends Fragment {

    protected View view;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, leaving the FragmentManager to add it to
        // the container.
        view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Both hooks run after binding, so subclasses can already use their bound fields.
        initView();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings so the fragment holds no views of the destroyed hierarchy. The
        // next onCreateView binds again.
        unbinder.unbind();
    }
}
