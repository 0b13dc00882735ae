/*
 * Top-level contacts screen with three fixed tabs and a search field. On the first initDataView
 * the tabs are added and ContactFragment is placed in the contact_fragment container. Selecting a
 * tab swaps that container to the contact list, a group list resolved through ARouter, or
 * OrganizationFragment. Tapping search opens ContactSearchActivity for a contact search with an
 * empty orgId.
 */
package com.garnedor.mp.contactkit.fragment;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.contactkit.R2;
import com.garnedor.mp.contactkit.activity.ContactSearchActivity;
import com.garnedor.mp.uicore.base.MPBaseFragment;

/**
 * 类描述：联系人主页;
 */
@Route(path = "/contact/contactmanagerfragment")
public class ContactManageFragment extends MPBaseFragment {
    @BindView(R2.id.tv_search)
    protected TextView tvSearch;
    @BindView(R2.id.tl_contact)
    protected TabLayout tabLayout;

    /**
     * Keeps the tabs from being added twice when initDataView runs again; the tab listener and
     * search click handler below sit outside this guard and are set on every call.
     */
    private boolean isFirst = true;

    protected int setupDataView() {
        return  R.layout.mp_contact_fragment_contact_manage;
    }

    protected void initDataView() {
        if(isFirst){
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.addTab(tabLayout.newTab().setText(R.string.mp_contact_linkman_title));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.mp_contact_group_title));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.mp_contact_organization_title));
            // The first added tab becomes selected before any listener is attached, so its
            // fragment has to be shown here directly.
            toogleFragment(ContactFragment.class,R.id.contact_fragment);
            isFirst = false;
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                // Positions follow the order the tabs were added: 0 for contacts, 1 for groups, 2
                // for organization.
                switch (pos){
                    case 0:
                        toogleFragment(ContactFragment.class, R.id.contact_fragment);
                        break;
                    case 1:
                        // The ARouter-built instance is used only for its class; toogleFragment
                        // receives the class, not this object.
                        MPBaseFragment groupListFragment = (MPBaseFragment) ARouter.getInstance().build("/im/grouplist/grouplist").navigation();
                        toogleFragment(groupListFragment.getClass(), R.id.contact_fragment);
                        break;
                    case 2:
                        toogleFragment(OrganizationFragment.class, R.id.contact_fragment);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tvSearch.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ContactSearchActivity.class);
            intent.putExtra("orgId", "");
            intent.putExtra("keytype", ContactSearchActivity.SEARCH_TYPE_CONTACTS);
            startActivity(intent);
        });
    }

}
