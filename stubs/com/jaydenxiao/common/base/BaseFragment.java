// Stand-in for the com.jaydenxiao.common MVP base library (not served on Maven Central): only the members this app calls.
package com.jaydenxiao.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaydenxiao.common.baserx.RxManager;

/**
 * 基类 Fragment：加载 getLayoutResource()，按泛型参数创建 Presenter 和 Model，
 * 然后 initPresenter()、initView()。
 */
public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends Fragment {
    private View rootView;
    public T mPresenter;
    public E mModel;
    public RxManager mRxManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResource(), container, false);
        mRxManager = new RxManager();
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (mPresenter != null) {
            mPresenter.mContext = this.getActivity();
        }
        initPresenter();
        initView();
        return rootView;
    }

    /** 布局 id */
    protected abstract int getLayoutResource();

    /** 简单页面无需 mvp 就不用管此方法即可 */
    public abstract void initPresenter();

    /** 初始化 view */
    protected abstract void initView();

    /** onCreateView 里加载的根布局（initView 时 getView() 还是 null） */
    public View getRootView() {
        return rootView;
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mRxManager.clear();
    }
}
