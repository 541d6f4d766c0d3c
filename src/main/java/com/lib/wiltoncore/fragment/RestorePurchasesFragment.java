package com.lib.wiltoncore.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.lib.wiltoncore.R;
import com.lib.wiltoncore.utils.Util;

public class RestorePurchasesFragment  extends BaseFragment implements View.OnClickListener {

	private View view_root;
	private Button btn_restorePurchases;
	private Context cxt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// cxt is stored here because onClick uses it later.
		cxt = getSherlockActivity();
		view_root = inflater.inflate(R.layout.fragment_restorepurchases, container, false);
		btn_restorePurchases = (Button) view_root.findViewById(R.id.btn_restorepurchases_restorePurchases);
		btn_restorePurchases.setOnClickListener(this);
		
		return view_root;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_restorepurchases_restorePurchases) {
			String action = "com.solnefen.action.PERFORM_TRANSACTION";
			String resotore = "inapppurchase://restore/";
			Uri data = Uri.parse(resotore);
			Intent bookingIntent = new Intent(action, data);
			// Checking first avoids the ActivityNotFoundException that startActivity throws when
			// no activity matches this action and URI.
			if (Util.isIntentAvailable(cxt, bookingIntent)) {
				startActivity(bookingIntent);
				Toast.makeText(cxt, "Intent Found", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(cxt, "No Intent Found", Toast.LENGTH_LONG).show();
			}
		}
	}	
}
