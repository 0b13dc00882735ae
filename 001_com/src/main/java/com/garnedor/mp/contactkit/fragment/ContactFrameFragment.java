/*
 * Hosts a search area and a current child fragment in its own layout. Each instance stores itself
 * in a static field during onCreate, so getInstance returns the most recently created one, or null
 * before any. toogleFragment swaps the child through the base class and records it as current. A
 * click on the search area opens AddSearchActivity and passes the orgId when the current child is
 * a ListDataFragment.
 */
package com.garnedor.mp.contactkit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.contactkit.activity.AddSearchActivity;
import com.garnedor.mp.contactkit.base.BaseFragment;

import java.util.ArrayList;

public class ContactFrameFragment extends BaseFragment implements View.OnClickListener {
    private Fragment currFragment = null;

    private View searchArea;

    /**
     * Set in onCreate and never cleared here, so it keeps pointing at the last created instance.
     */
    private static ContactFrameFragment contactFrameFragment;

    public static ContactFrameFragment getInstance() {
        return contactFrameFragment;
    }

    /**
     * Returned by reference from getAllFragments, so callers change this same list.
     */
    private ArrayList<Fragment> allFragments = new ArrayList<Fragment>();

    public ArrayList<Fragment> getAllFragments() {
        return allFragments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        contactFrameFragment = this;
        setContentView(R.layout.mp_contact_fragment_contact_frame);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findView() {
        searchArea = (View) findViewById(R.id.searchArea);
    }

    @Override
    protected void setListener() {
        searchArea.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchArea) {
            Intent intent = new Intent(getActivity(), AddSearchActivity.class);
            if (currFragment != null && currFragment instanceof ListDataFragment) {
                intent.putExtra("orgId", ((ListDataFragment) currFragment).getOrgId());
            }
            startActivity(intent);
        }
    }

    /**
     * Records the fragment as current only after the base class has swapped it in.
     */
    public void toogleFragment(Fragment fragment) {
        super.toogleReplaceFragment(fragment);
        currFragment = fragment;
    }

    /**
     * @return the currFragment
     */
    public Fragment getCurrFragment() {
        return currFragment;
    }

    /**
     * @param currFragment the currFragment to set
     */
    public void setCurrFragment(Fragment currFragment) {
        this.currFragment = currFragment;
    }

}
