/*
 * Builds the settings screen. Five buttons and an account row all share this fragment as their
 * click listener, and onClick routes by view id to the sync, account, help, about, admin or
 * restore-purchases screen. Each created view records a Settings View analytics page, and the
 * account and help taps record their own events before navigating. onResume refreshes the account
 * email line and enables the admin button only for admin sessions, so both follow changes made in
 * other screens.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.wiltoncore.R;
import com.lib.wiltoncore.activity.AboutUsActivity;
import com.lib.wiltoncore.activity.AccountActivity;
import com.lib.wiltoncore.activity.AdminActivity;
import com.lib.wiltoncore.activity.FullscreenWebviewActivity;
import com.lib.wiltoncore.activity.RestorePurchasesActivity;
import com.lib.wiltoncore.activity.SynchronizationActivity;
import com.lib.wiltoncore.utils.StateManager;
import com.omniture.AppMeasurement;

public class SettingsListFragment extends BaseFragment implements View.OnClickListener
{
	private Context cxt;
	private View view_root;
	private Button btn_synchronizationProcess;
	private Button btn_getHelp;
	private Button btn_aboutUs;
	private Button btn_administration;
	private Button btn_restorePurchases;
	private LinearLayout linearLayout_account;
	private TextView txt_accountName;
	AppMeasurement s;

	// ============================================================================================
	// Lifecycle methods.
	// ============================================================================================


	public void onAttach(Activity activity)
	{
		// cxt is set again in onCreateView; onResume and onClick rely on that value.
		cxt = getSherlockActivity();
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		cxt = getSherlockActivity();
		view_root = inflater.inflate(R.layout.fragment_settingslist, container, false);
		btn_synchronizationProcess = (Button) view_root.findViewById(R.id.btn_settingslist_synchronizationProcess);
		btn_synchronizationProcess.setOnClickListener(this);
		btn_getHelp = (Button) view_root.findViewById(R.id.btn_settingslist_getHelp);
		btn_getHelp.setOnClickListener(this);
		btn_aboutUs = (Button) view_root.findViewById(R.id.btn_settingslist_aboutUs);
		btn_aboutUs.setOnClickListener(this);

		btn_administration = (Button) view_root.findViewById(R.id.btn_settingslist_administration);
		btn_administration.setOnClickListener(this);
		btn_restorePurchases = (Button) view_root.findViewById(R.id.btn_settingslist_restorePurchases);
		btn_restorePurchases.setOnClickListener(this);

		linearLayout_account = (LinearLayout) view_root.findViewById(R.id.linearLayout_settingslist_account);
		linearLayout_account.setOnClickListener(this);

		txt_accountName = (TextView) view_root.findViewById(R.id.txt_settingslist_account);
		
		// The tracker is configured and a page view sent each time onCreateView runs.
		s=new AppMeasurement(getActivity().getApplication());
		s.account="YOUR_REPORT_SUITE_ID";
		s.pageURL = "";
		s.currencyCode = "USD";
		s.debugTracking = true;
		s.trackingServer=  "tracking.example";
		s.pageName="Settings View";
		s.prop1="Settings";
		s.logDebug("Settings View");
		s.track();
		
		return view_root;
	}
	
	@Override
	public void onResume()
	{
		// The email is read twice; a null result hides the line with INVISIBLE, which keeps its
		// space in the layout.
		if(StateManager.getUserSessionEmailAddress(cxt) != null)
		{
			txt_accountName.setText(StateManager.getUserSessionEmailAddress(cxt));
			txt_accountName.setVisibility(View.VISIBLE);
		}
		else
		{
			txt_accountName.setVisibility(View.INVISIBLE);
		}
		
		// Checked on every resume so the button follows a session that changed while another
		// screen was open.
		btn_administration.setEnabled(StateManager.isUserSessionAdmin(cxt));
		
		super.onResume();
	}
	
	@Override
	public void onClick(View v)
	{
		// Dispatches by view id; ids not listed here are ignored.
		if(v.getId() == R.id.btn_settingslist_synchronizationProcess)
		{
			startActivity(new Intent(cxt, SynchronizationActivity.class));
		}
		else if(v.getId() == R.id.linearLayout_settingslist_account)
		{
			// clearVars drops the variables from the earlier page track before the account event
			// is sent.
			s.clearVars();
			s.pageName="Account";
			s.prop13="Account|Account Login";
			s.logDebug("Account|Account Login");
			s.track();
			startActivity(new Intent(cxt, AccountActivity.class));
		}
		else if(v.getId() == R.id.btn_settingslist_getHelp)
		{
			s.clearVars();
			s.pageName="Settings";
			s.prop13="Settings|Get Help";
			s.logDebug("Settings|Get Help");
			s.track();
			Intent fullscreenWebViewIntent = new Intent();
			fullscreenWebViewIntent.setClass(cxt, FullscreenWebviewActivity.class);
			// Help opens a fixed support page in the full-screen web view, with its title taken
			// from a string resource.
			fullscreenWebViewIntent.putExtra("INTENTEXTRA_FULLSCREENWEBVIEW_URL_KEY", "http://www.shop.example/tablet/support.cfm");
			fullscreenWebViewIntent.putExtra("INTENTEXTRA_FULLSCREENWEBVIEW_TITLE_KEY", getString(R.string.title_help));
			startActivity(fullscreenWebViewIntent);
		}
		else if(v.getId() == R.id.btn_settingslist_aboutUs)
		{
			startActivity(new Intent(cxt, AboutUsActivity.class));
		}
		else if(v.getId() == R.id.btn_settingslist_administration)
		{
			// Reachable only when onResume has enabled the button for an admin session.
			startActivity(new Intent(cxt, AdminActivity.class));
		}
		else if(v.getId() == R.id.btn_settingslist_restorePurchases)
		{
			startActivity(new Intent(cxt, RestorePurchasesActivity.class));
		}
	}
	
}
