/*
 * Fragment base that splits setup into two steps. initView builds and returns the root view from
 * onCreateView. initData runs from onActivityCreated, once the view exists and the host activity
 * has finished onCreate.
 */
package tw.solvetro.android.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.common.Callback;

/**
 * Fragment基类：initView 给出布局，布局建好后 initData
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Http取消请求
     */
    protected Callback.Cancelable cancelable;

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    public abstract void initData(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs on every creation, including recreation, and receives the saved state bundle,
        // which may be null.
        initData(savedInstanceState);
    }
}
