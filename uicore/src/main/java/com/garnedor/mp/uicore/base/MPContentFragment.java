package com.garnedor.mp.uicore.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garnedor.mp.uicore.R;
import com.garnedor.mp.uicore.customview.HttpNoticeView;

/**
 * Base of the contact kit's and the picker kit's list fragments. Subclasses call setContentView before super.onCreate;
 * onCreate then inflates that layout over a notice view, and runs findView and setListener.
 */
public abstract class MPContentFragment extends Fragment {

    private int layoutId;
    private View rootView;
    private HttpNoticeView noticeView;

    /**
     * Back key handed to the shown fragment first; true when it was handled there.
     */
    public interface FragmentBackHandler {
        boolean onBackPressed();
    }

    public void setContentView(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        rootView = inflater.inflate(R.layout.mp_uicore_fragment_base, null, false);
        noticeView = rootView.findViewById(R.id.mp_uicore_fragment_notice);
        View dataView = inflater.inflate(layoutId, (ViewGroup) rootView, false);
        ((ViewGroup) rootView).addView(dataView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findView();
        setListener();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is made once in onCreate; a re-created view takes it off its old parent.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    protected abstract void findView();

    protected abstract void setListener();

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public HttpNoticeView getHttpNoticeView() {
        return noticeView;
    }

    /**
     * Shows the fragment in this fragment's content_frame in place of the one there.
     */
    public void toogleReplaceFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }
}
