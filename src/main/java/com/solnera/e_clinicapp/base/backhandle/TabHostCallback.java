/*
 * Lets a component reach its host's FragmentTabHost and hand it a BaseFragment to add.
 */
package com.solnera.e_clinicapp.base.backhandle;

import com.solnera.e_clinicapp.base.fragment.BaseFragment;
import com.solnera.e_clinicapp.customer.view.FragmentTabHost;

public interface TabHostCallback {
    FragmentTabHost getTabHost();
    void addFragment(BaseFragment fragment);
}
