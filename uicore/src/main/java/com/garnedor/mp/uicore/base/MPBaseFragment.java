/*
 * Base fragment that puts each subclass layout under a shared notice view, binds views with
 * ButterKnife, and is registered with EventBus only while its view exists. onCreateView builds the
 * view, binds it, calls initDataView and then registers. onDestroyView unregisters and unbinds, so
 * this repeats with each new view. A flag that is true only during registration lets the sticky
 * handler pass on just the events replayed at that moment. The notice helpers and the child
 * fragment switch both work on the view built here.
 */
package com.garnedor.mp.uicore.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garnedor.mp.sdk.core.utils.event.EventBusUtil;
import com.garnedor.mp.sdk.core.utils.event.MessageEventSDK;
import com.garnedor.mp.uicore.R;
import com.garnedor.mp.uicore.customview.HttpNoticeView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：每次创建视图时加载 setupDataView() 的布局，ButterKnife 绑定，再 initDataView()；
 * 视图存在期间接收 EventBus 事件（注册时补发的粘性事件交给 receiveStickyEvent）.
 */
public abstract class MPBaseFragment extends Fragment {

    private View rootView;
    private HttpNoticeView noticeView;
    private Unbinder unbinder;
    /**
     * Set only around EventBusUtil.register, so onStickyEventBusCome acts only on events delivered
     * during that call.
     */
    private boolean registering = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mp_uicore_fragment_base, container, false);
        noticeView = rootView.findViewById(R.id.mp_uicore_fragment_notice);
        ViewGroup content = (ViewGroup) rootView;
        View dataView = inflater.inflate(setupDataView(), content, false);
        // Index 0 draws the data layout first, beneath the notice view, so a shown notice covers
        // the content.
        content.addView(dataView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Binding happens after the data layout is added, so ButterKnife can find views from both
        // layouts under rootView.
        unbinder = ButterKnife.bind(this, rootView);
        initDataView();
        registering = true;
        EventBusUtil.register(this);
        registering = false;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // This matches the register in onCreateView. A fragment kept without a view stops getting
        // events, and a re-created view registers again.
        EventBusUtil.unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * 布局资源id
     */
    protected abstract int setupDataView();

    /**
     * 初始化界面，布局和绑定都已完成
     */
    protected abstract void initDataView();

    /**
     * EventBus 事件
     */
    protected void receiveEvent(MessageEventSDK event) {
    }

    /**
     * 视图创建时补发的粘性事件
     */
    protected void receiveStickyEvent(MessageEventSDK event) {
    }

    /**
     * Non-sticky posts arrive here on the main thread. Null events are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MessageEventSDK event) {
        if (event != null) {
            receiveEvent(event);
        }
    }

    /**
     * A sticky post made while the fragment is already registered reaches both handlers. The flag
     * is false then, so only receiveEvent acts on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEventBusCome(MessageEventSDK event) {
        // 普通投递已由 onEventBusCome 处理，这里只处理注册时补发的粘性事件
        if (registering && event != null) {
            receiveStickyEvent(event);
        }
    }

    /**
     * Searches only this fragment's own view, and returns null before onCreateView has run.
     */
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    // ---------------- 提示页 ----------------

    public void setHttpNoticeViewVisiblility(boolean visible) {
        // noticeView is assigned in onCreateView, so these helpers need the view to exist first.
        noticeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void hideNoticeView() {
        noticeView.hide();
    }

    public void showEmptyView() {
        noticeView.showNoData();
    }

    public void showDataErrorView(View.OnClickListener listener) {
        noticeView.showLoadError(listener);
    }

    public void showNetErrorView(View.OnClickListener listener, String notice) {
        noticeView.showNetError(listener, notice);
    }

    /**
     * 在 containerId 中显示该类的子 fragment，同一个类只创建一次，其他的隐藏
     */
    public void toogleFragment(Class<?> cls, int containerId) {
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = manager.findFragmentByTag(cls.getName());
        FragmentTransaction transaction = manager.beginTransaction();
        // Hides every other child fragment whose id matches containerId, meaning it was added to
        // that same container.
        for (Fragment f : manager.getFragments()) {
            if (f != fragment && f.getId() == containerId) {
                transaction.hide(f);
            }
        }
        if (fragment == null) {
            // On the first call for cls, the fragment is built through the fragment factory and
            // tagged with the class name, which later calls find by tag.
            fragment = manager.getFragmentFactory().instantiate(requireContext().getClassLoader(), cls.getName());
            transaction.add(containerId, fragment, cls.getName());
        } else {
            transaction.show(fragment);
        }
        // Allowing state loss lets the switch run even after state has been saved, but the change
        // may then be missing after a restore.
        transaction.commitAllowingStateLoss();
    }
}
