/*
 * Shows a two-choice toggle between the product and dev home views, preselected from
 * StateManager's dev-server flag. Pressing resync stores the checked choice as that flag and
 * finishes the hosting activity. Nothing is written before that, so leaving without pressing
 * resync keeps the old setting.
 */
package com.lib.wiltoncore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lib.wiltoncore.R;
import com.lib.wiltoncore.utils.StateManager;

public class AdminFragment extends BaseFragment implements View.OnClickListener {

	private View view_root;

	private Context cxt;
	
	private RadioGroup rg_toggleView;
	private RadioButton rb_prod;
	private RadioButton rb_dev;
	
	private Button btn_resyncData;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.cxt = getSherlockActivity();
		this.view_root = inflater.inflate(R.layout.fragment_admin, container, false);
		
		rg_toggleView = (RadioGroup) view_root.findViewById(R.id.rg_admin_toggleView);
		rb_prod = (RadioButton) view_root.findViewById(R.id.rb_admin_toggleView_productHomeView);
		rb_dev = (RadioButton) view_root.findViewById(R.id.rb_admin_toggleView_devHomeView);
		
		btn_resyncData = (Button) view_root.findViewById(R.id.btn_admin_resyncData);
		btn_resyncData.setOnClickListener(this);
		
		// One of the two buttons is always checked at start, so the group has a selection when
		// resync is pressed.
		if(StateManager.isUserSessionDevServer(cxt)){
			rb_dev.setChecked(true);
		}else{
			rb_prod.setChecked(true);
		}
		
		return view_root;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_admin_resyncData){
			if(rg_toggleView.getCheckedRadioButtonId() == R.id.rb_admin_toggleView_productHomeView){
				StateManager.setUserSessionDevServer(cxt, false);
			}else if(rg_toggleView.getCheckedRadioButtonId() == R.id.rb_admin_toggleView_devHomeView){
				StateManager.setUserSessionDevServer(cxt, true);
			}
            
			getSherlockActivity().finish();
		}
	}

}
