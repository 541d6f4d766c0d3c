/*
 * Lets the user sign in or out and shows the signed-in account. onCreateView picks login mode or
 * account-information mode from whether StateManager holds a session email, and, when online, asks
 * AdminService for the admin account list. Sign-in validates the input, shows a blocking progress
 * dialog and starts LoginService. Both services report back through mResultReceiver to
 * onReceiveResult, which tells them apart by request code. A successful login checks the typed
 * email against the admin list, saves the session with that admin flag and switches to account
 * mode; sign-out clears the session and returns to login mode.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obvavik.utils.ApplicoInternetConnectionUtils;
import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.TextValidation;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.activity.ForgotPasswordActivity;
import com.lib.wiltoncore.domain.Admin;
import com.lib.wiltoncore.domain.LoginResponse;
import com.lib.wiltoncore.intentservices.AdminService;
import com.lib.wiltoncore.intentservices.LoginService;
import com.lib.wiltoncore.utils.Constants;
import com.lib.wiltoncore.utils.DefaultResultReceiver;
import com.lib.wiltoncore.utils.StateManager;
import com.omniture.AppMeasurement;

import java.util.ArrayList;
import java.util.List;

public class AccountFragment extends BaseFragment implements View.OnClickListener, DefaultResultReceiver.Receiver {

	private static final String LOG_TAG = AccountFragment.class.getName();
	
	private View view_root;

	private Context cxt;
	
	private ProgressDialog mProgressDialog;
	
	private DefaultResultReceiver mResultReceiver;
	
	private TextView txt_header;
	private TextView txt_description;
	private TextView txt_email;
	private TextView txt_screenName_label;
	private TextView txt_screenName;
	private TextView txt_password_label;
	
	private Button btn_forgotPassword;
	private Button btn_signIn;
	private Button btn_signOut;
	
	private EditText edttxt_email;
	private EditText edttxt_password;
	
	private TableRow tableRow_email;
	private TableRow tableRow_password;
	private TableRow tableRow_screenName;
	
	
	/**
	 * Admin accounts used to set the admin flag at login. It starts empty in onCreateView and is
	 * replaced when the admin-check result arrives, so a login that completes before that result
	 * finds no admin match.
	 */
	List<Admin> adminlist;
	
	
	@Override
	public void onAttach(Activity activity) {
		this.cxt = getActivity();
		// The receiver is built before any view exists, so it is ready when onCreateView starts
		// the admin service. Its Handler runs on the main looper, so onReceiveResult runs on the
		// UI thread and can update views.
		this.mResultReceiver = new DefaultResultReceiver(new Handler(getActivity().getMainLooper()));
		this.mResultReceiver.setReceiver(this);
		super.onAttach(activity);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		this.view_root = inflater.inflate(R.layout.fragment_account, container, false);
		
		txt_header = (TextView) view_root.findViewById(R.id.txt_account_header);
		txt_description = (TextView) view_root.findViewById(R.id.txt_account_description);
		txt_email = (TextView) view_root.findViewById(R.id.txt_account_email);
		txt_screenName_label = (TextView) view_root.findViewById(R.id.txt_account_screenName_label);
		txt_screenName = (TextView) view_root.findViewById(R.id.txt_account_screenName);
		txt_password_label = (TextView) view_root.findViewById(R.id.txt_account_password_label);
		
		btn_forgotPassword = (Button) view_root.findViewById(R.id.btn_account_forgotPassword);
		btn_forgotPassword.setOnClickListener(this);
		btn_signIn = (Button) view_root.findViewById(R.id.btn_account_signIn);
		btn_signIn.setOnClickListener(this);
		btn_signOut = (Button) view_root.findViewById(R.id.btn_account_signOut);
		btn_signOut.setOnClickListener(this);
		
		edttxt_email = (EditText) view_root.findViewById(R.id.edttxt_account_email);
		edttxt_password = (EditText) view_root.findViewById(R.id.edttxt_account_password);
		
		
		tableRow_email = (TableRow) view_root.findViewById(R.id.tableRow_account_email);
		tableRow_password = (TableRow) view_root.findViewById(R.id.tableRow_account_password);
		tableRow_screenName = (TableRow) view_root.findViewById(R.id.tableRow_account_screenName);
		
		
		// A stored session email means someone is signed in, so account-information mode is shown;
		// null means login mode.
		if(StateManager.getUserSessionEmailAddress(cxt) != null){
			toggleUiMode(false);
		}else{
			toggleUiMode(true);
		}
		
		adminlist = new ArrayList<Admin>();
		
		// When offline, adminlist stays empty, so any login made in this view is saved as
		// non-admin.
		if(ApplicoInternetConnectionUtils.isInternetConnected(cxt, true)) {
			
			Intent admincheckintent = new Intent(getSherlockActivity(), AdminService.class);
			admincheckintent.setAction("ACTION_GET_ADMIN_ACCOUNTS");
			// onReceiveResult uses this request code to tell this reply apart from a login reply.
			admincheckintent.putExtra("EXTRA_REQUEST_CODE", Constants.REQUESTCODE_ADMIN_CHECK);
			admincheckintent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
			cxt.startService(admincheckintent);
		}
		
		
		
		mProgressDialog = new ProgressDialog(getSherlockActivity());
		// Not cancelable, so it stays up until a login result, or onDestroyView, dismisses it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle("");
		mProgressDialog.setMessage(getString(R.string.generic_verifying));
		
		
		// The tracker is set up once per view and reused by the forgot-password click, which
		// clears its variables before each track call.
		s=new AppMeasurement(getActivity().getApplication());
	      s.account="YOUR_ANALYTICS_ACCOUNT_ID";
	      s.pageURL="";
	      s.currencyCode="USD";
	      s.debugTracking=true;
	      s.trackingServer="analytics-tracking.example";
	      
		return view_root;
	}
	
	@Override
	public void onDestroyView() {
		// Dismissing here keeps a dialog that is still showing from outliving the view it belongs
		// to.
		mProgressDialog.dismiss();
		super.onDestroyView();
	}
	
	
	/**
	 * Checks run in order: empty email, then empty password, then email format. Only the first
	 * failure gets an error and focus, so an empty email with an empty password flags only the
	 * email. Returns true only when all three checks pass.
	 */
	private boolean validate(){
		String emailId=edttxt_email.getText().toString();
    	String password=edttxt_password.getText().toString();
    	boolean result=false;
    	
    	if(emailId.length()==0)
    	{
    		edttxt_email.setError(getString(R.string.error_email_blank));        	
    		edttxt_email.requestFocus();
    	}
    	else if(password.length()==0)
    	{
    		edttxt_password.setError(getString(R.string.error_password_blank));        	
    		edttxt_password.requestFocus();
    	}
    	else if(!TextValidation.isValidEmail(emailId))
    	{
    		edttxt_email.setError(getString(R.string.error_email_invalid));        	
    		edttxt_email.requestFocus();
    	}
    	else
    	{
    		result=true;
    	}
    	
    	return result;
	}
	
	
	/**
	 * Assigned in onCreateView; onClick relies on that having run first.
	 */
	AppMeasurement s;
    
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.btn_account_forgotPassword){
			
			// Adobe Analytics page tracking
			s.clearVars();
			s.pageName = "Settings:Account:Forgot Password";
			s.prop1 = "Settings";
			s.prop2 = "Account";
			s.logDebug("Settings:Account:Forgot Password");
			s.track();
			
			Intent forgotPasswordIntent = new Intent(cxt, ForgotPasswordActivity.class);
			startActivity(forgotPasswordIntent);
			
		}else if(v.getId() == R.id.btn_account_signIn){
			
			// validate runs first, so invalid input skips the connectivity check. The dialog is
			// shown only when a request is actually sent, and the login result dismisses it.
			if(validate() && ApplicoInternetConnectionUtils.isInternetConnected(cxt, true)){
				mProgressDialog.show();
				
				Intent loginintent = new Intent(cxt, LoginService.class);
				loginintent.setAction("ACTION_LOGIN");
				loginintent.putExtra("EXTRA_METHOD_PARAM", "userLogin");
				loginintent.putExtra("EXTRA_EMAIL", edttxt_email.getText().toString());
				loginintent.putExtra("EXTRA_PASSWORD", edttxt_password.getText().toString());
				loginintent.putExtra("EXTRA_REQUEST_CODE", Constants.REQUESTCODE_LOGIN);
				loginintent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
				cxt.startService(loginintent);

			}
			
			
			

		}else if(v.getId() == R.id.btn_account_signOut){
			// Only the session and the two fields are cleared. adminlist is kept, so a later
			// sign-in in this view still sees the admins already loaded.
			StateManager.clearUserSession(cxt);
			edttxt_email.setText("");
			edttxt_password.setText("");
			toggleUiMode(true);
		}
	}
	
	/**
	 * true shows email and password entry with sign-in and forgot-password. false hides the entry
	 * fields and shows the saved email and screen name with sign-out. The email row stays visible
	 * in both modes because it holds either the input field or the saved address.
	 */
	private void toggleUiMode(boolean isLoginMode){
		if(isLoginMode){
			txt_email.setVisibility(View.GONE);
			btn_signOut.setVisibility(View.GONE);
			txt_screenName_label.setVisibility(View.GONE);
			txt_screenName.setVisibility(View.GONE);
			btn_signIn.setVisibility(View.VISIBLE);
			btn_forgotPassword.setVisibility(View.VISIBLE);
			txt_header.setText(R.string.text_account_header_asLogin);
			txt_description.setVisibility(View.VISIBLE);
			edttxt_email.setVisibility(View.VISIBLE);
			edttxt_password.setVisibility(View.VISIBLE);
			txt_password_label.setVisibility(View.VISIBLE);
			tableRow_email.setVisibility(View.VISIBLE);
			tableRow_password.setVisibility(View.VISIBLE);
			tableRow_screenName.setVisibility(View.GONE);
		}else{
			// Each value is set only when non-null, so a missing screen name leaves whatever text
			// the view already had.
			if(StateManager.getUserSessionEmailAddress(cxt) != null){
				txt_email.setText(StateManager.getUserSessionEmailAddress(cxt)); 
			}
			if(StateManager.getUserSessionScreenName(cxt) != null){
		        txt_screenName.setText(StateManager.getUserSessionScreenName(cxt));
			}
			txt_email.setVisibility(View.VISIBLE);
			btn_signOut.setVisibility(View.VISIBLE);
			txt_screenName_label.setVisibility(View.VISIBLE);
			txt_screenName.setVisibility(View.VISIBLE);
			btn_signIn.setVisibility(View.GONE);
			btn_forgotPassword.setVisibility(View.GONE);
			txt_header.setText(R.string.text_account_header_asAccountInformation);
			txt_description.setVisibility(View.GONE);
			edttxt_email.setVisibility(View.GONE);
			edttxt_password.setVisibility(View.GONE);
			txt_password_label.setVisibility(View.GONE);
			tableRow_email.setVisibility(View.VISIBLE);
			tableRow_password.setVisibility(View.GONE);
			tableRow_screenName.setVisibility(View.VISIBLE);
		}
	}


	
	/**
	 * resultCode carries the request code the fragment sent, not an Activity result. A login
	 * result always dismisses the progress dialog. Results with a null bundle, or whose
	 * SERVICE_ERROR_RESPONSE is not 1 (0 when absent), are otherwise ignored.
	 */
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// Admin-check results leave the dialog alone, because that request never showed it.
		if(resultCode == Constants.REQUESTCODE_LOGIN && mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		if(resultData != null){
			int errorResponse=resultData.getInt("SERVICE_ERROR_RESPONSE");
			
			// 1 means the service call completed without error
			if(errorResponse==1)
			{
				if(resultCode == Constants.REQUESTCODE_LOGIN){
					
						LoginResponse loginres=new LoginResponse();
						
						// The login payload arrives as ContentValues, and LoginResponse.unmarshall
						// turns it into a LoginResponse.
						ContentValues resultObject = (ContentValues) resultData.get("EXTRA_RESPONSE_USER_LOGIN");
						
						loginres=LoginResponse.unmarshall(resultObject);
						// The status text is shown to the user whatever its value; only a
						// case-insensitive "Ok" signs the user in.
						Toast.makeText(cxt, loginres.getStatus(), Toast.LENGTH_SHORT).show();
						
						
						
						if(loginres.getStatus().equalsIgnoreCase("Ok"))
						{
							boolean isAdmin=false;
							for(int i=0;i<adminlist.size();i++)
							{
							
							if(edttxt_email.getText().toString().equalsIgnoreCase(adminlist.get(i).getEmail()))
							{
								isAdmin=true;
								break;
							}
							
							}
							
							// Saves email, screen name and admin flag; toggleUiMode then reads the
							// email and screen name back from StateManager.
							StateManager.saveUserSession(cxt, edttxt_email.getText().toString(),loginres.getScreenname(),isAdmin);
							toggleUiMode(false);
							
						}
					
				} else if (resultCode == Constants.REQUESTCODE_ADMIN_CHECK) {
					// The whole list is replaced with what the service returned, not merged with
					// the old one.
					Parcelable[] resultObjects = resultData.getParcelableArray("EXTRA_RESPONSE_GET_ADMIN_ACCOUNTS");
					adminlist = Admin.unmarshallList(resultObjects);
					ApplicoLogger.d(LOG_TAG, "Admin Size " + adminlist.size());
				}
			}
			
			
			
		}
		
	}
	

	

}
