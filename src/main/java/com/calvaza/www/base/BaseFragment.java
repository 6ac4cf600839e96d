/*
 * Base for the app's fragments: onCreateView has xUtils inject the layout and views, builds the
 * loading dialog in pd, and only then calls initView, so a subclass's initView can use both its
 * injected views and pd.
 */
package com.calvaza.www.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvaza.www.R;

import org.xutils.x;

/**
 * 所有页面的基类: 注入 @ContentView 和 @ViewInject, 然后调用 initView()
 */
public abstract class BaseFragment extends Fragment {

    /** Shown while a page loads. */
    protected ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        pd = new ProgressDialog(getActivity());
        pd.setMessage(getString(R.string.loading));
        initView();
        return view;
    }

    protected abstract void initView();
}
