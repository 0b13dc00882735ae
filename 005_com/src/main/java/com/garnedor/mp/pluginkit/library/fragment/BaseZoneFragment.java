/*
 * Base fragment whose onError shows a failure's message as a short toast.
 */
package com.garnedor.mp.pluginkit.library.fragment;

import androidx.fragment.app.Fragment;

import com.garnedor.mp.uicore.util.ToastUtil;

/**
 * <p>资料库/产品列表页的基类：加载失败时提示错误信息</p>
 */
public class BaseZoneFragment extends Fragment {

    protected void onError(Throwable e) {
        // Does nothing when detached, when e is null, or when it has no message.
        if (getActivity() != null && e != null && e.getMessage() != null) {
            ToastUtil.showShortToast(getActivity(), e.getMessage());
        }
    }
}
