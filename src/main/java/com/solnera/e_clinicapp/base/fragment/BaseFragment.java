/*
 * Base for support-library fragments whose host activity must implement TabHostCallback.
 * onCreateView asks the subclass for its view, binds the host as the callback, then runs init and
 * loadData in that order. onStart hands the fragment to the host through addFragment each time the
 * fragment starts.
 */
package com.solnera.e_clinicapp.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnera.e_clinicapp.base.backhandle.TabHostCallback;

public abstract class BaseFragment extends Fragment {
    private TabHostCallback backHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);

        if (getActivity() instanceof TabHostCallback) {
            backHandler = (TabHostCallback) getActivity();
        } else {
            // Thrown after createView has already run, so a subclass's view is built before a host
            // of the wrong type is rejected.
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }
        // init always runs before loadData, and both run after the view exists and the callback is
        // bound.
        init();
        loadData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every start, not just the first, so the host may receive the same
        // fragment through addFragment more than once.
        backHandler.addFragment(this);
    }


    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void init() {

    }

    public abstract void loadData();

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean handleBackPressed() {
        return false;
    }
}
