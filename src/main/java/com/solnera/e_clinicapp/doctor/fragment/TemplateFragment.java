/*
 * Shows a list of templates and opens a TemplateAddDialog for the tapped one. onCreateView creates
 * the template list and calls loadData before building the recycler and adapter over that same
 * list.
 */
package com.solnera.e_clinicapp.doctor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.utils.ListDividerDecoration;
import com.solnera.e_clinicapp.doctor.adapter.TemplateAdapter;
import com.solnera.e_clinicapp.doctor.bean.TemplateBean;
import com.solnera.e_clinicapp.doctor.view.TemplateAddDialog;

import java.util.ArrayList;
import java.util.List;

public class TemplateFragment extends Fragment {
	
	private View rootView;
	
	private RecyclerView templateRecycler;
	
	private List<TemplateBean> templates;
	private TemplateAdapter templateAdapter;
	/**
	 * Passed to the dialog along with the tapped template; as an int field it defaults to 0.
	 */
	private int templateType;

	public void loadData(){
		
	}

	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
        rootView =inflater.inflate(R.layout.vp_item_templet, container, false); 
        templates = new ArrayList<>();
        // Runs before the adapter is built, so anything it adds to templates appears when the list
        // is first shown.
        loadData();
        
        templateRecycler = (RecyclerView) rootView.findViewById(R.id.rv_templet);
        templateRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        templateRecycler.addItemDecoration(new ListDividerDecoration(getContext(), 1));
        templateAdapter = new TemplateAdapter(getContext(), templates);
        templateAdapter.setOnItemClickListener(new TemplateAdapter.TemplateClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				// Opens the dialog for the tapped template, with 2 as its last argument and a
				// callback that overrides nothing.
				new TemplateAddDialog(getContext(),templateType,templates.get(position), 2).show(new TemplateAddDialog.TemplateCallback() {});
			}
		});
        templateRecycler.setAdapter(templateAdapter);
        
        return rootView;  
    }
	
}
