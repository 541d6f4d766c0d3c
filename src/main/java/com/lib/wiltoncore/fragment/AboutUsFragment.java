/*
 * Inflates the about screen and fills its version text with the installed package's versionName,
 * read through PackageManager. If the package lookup throws NameNotFoundException, the text reads
 * "Unknown" instead.
 */
package com.lib.wiltoncore.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.wiltoncore.R;

public class AboutUsFragment extends BaseFragment {

	private View view_root;
	
	private Context cxt;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.cxt = getSherlockActivity();
		view_root = inflater.inflate(R.layout.fragment_aboutus, container, false);
		
		TextView versionText=(TextView) view_root.findViewById(R.id.txt_aboutus_versionNumber);
		try
		{
			// Flag 0 asks for no extra package details, since only versionName is read here.
			PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			versionText.setText(pInfo.versionName);
		}
			
		catch (PackageManager.NameNotFoundException e)
		{
			versionText.setText("Unknown");
		}

		
		return view_root;
	}
	
	


}
