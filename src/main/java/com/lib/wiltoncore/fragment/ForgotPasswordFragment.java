/*
 * Lets a user ask for their password by email. The button validates the address and checks
 * connectivity, then shows a progress dialog the user cannot cancel. It then starts
 * ForgotPasswordService with the email, a request code and a result receiver. The service answers
 * through DefaultResultReceiver on the main looper to onReceiveResult. That method dismisses the
 * dialog, and on a success response for this request code it shows the returned status in a toast
 * and finishes the host activity. Creating the view also sends one page-view tracking call.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obvavik.utils.ApplicoInternetConnectionUtils;
import com.obvavik.utils.TextValidation;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.intentservices.ForgotPasswordService;
import com.lib.wiltoncore.utils.Constants;
import com.lib.wiltoncore.utils.DefaultResultReceiver;
import com.omniture.AppMeasurement;

public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener, DefaultResultReceiver.Receiver{

	private View view_root;
	private Button btn_forgotPassword_requestPassword;
	private EditText edttxt_forgotPassword_email;
	
	private Context cxt;
	private ProgressDialog mProgressDialog;
	private DefaultResultReceiver mResultReceiver;
    /**
     * Analytics tracker, configured and fired in onCreateView.
     */
    AppMeasurement s;
	


	@Override
	public void onAttach(Activity activity) {
		cxt = getActivity();

		// Initialize receiver for retrieving service results.
		mResultReceiver = new DefaultResultReceiver(new Handler(getActivity().getMainLooper()));
		mResultReceiver.setReceiver(this);

		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		cxt = getSherlockActivity();
		view_root = inflater.inflate(R.layout.fragment_forgotpassword, container, false);
		
		this.btn_forgotPassword_requestPassword = (Button) view_root.findViewById(R.id.btn_forgotPassword_requestPassword);
		this.btn_forgotPassword_requestPassword.setOnClickListener(this);
		this.edttxt_forgotPassword_email = (EditText) view_root.findViewById(R.id.edttxt_forgotPassword_email);

        //Omniture
        this.s =  new AppMeasurement(this.getActivity().getApplication());
        this.s.account="ANALYTICS_ACCOUNT_PLACEHOLDER";
        this.s.pageURL="";
        this.s.currencyCode="USD";
        this.s.debugTracking = true;
        this.s.trackingServer = "tracking.example";

        this.s.pageName = "Settings:Account:Forgot Password";
        this.s.prop1 = "Settings";
        this.s.prop2 = "Account";
        this.s.logDebug("Settings:Account:Forgot Password");
        // Sent each time the view is created, so a recreated view records another page view.
        this.s.track();

		mProgressDialog = new ProgressDialog(getSherlockActivity());
		// The user cannot cancel this dialog; onReceiveResult dismisses it, or onDestroyView if the
		// view goes first.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle("");
		mProgressDialog.setMessage(getString(R.string.generic_verifying));
		
		return view_root;
	}

	@Override
	public void onDestroyView() {
		// Dismissed here so a dialog still showing does not outlive the view if the screen goes
		// away before a result arrives.
		mProgressDialog.dismiss();
		super.onDestroyView();
	}
	
	/**
	 * Returns true only for a non-empty entry that TextValidation accepts as an email. Otherwise
	 * it sets the matching error on the field and focuses it. The text is not trimmed, so a single
	 * space counts as non-empty and goes on to the email check.
	 */
	private boolean validate() {
		boolean b_valid = false;

		String s_email = this.edttxt_forgotPassword_email.getText().toString();

		if (s_email.length() == 0) {
			this.edttxt_forgotPassword_email.setError(getString(R.string.error_email_blank));
			this.edttxt_forgotPassword_email.requestFocus();
		}
		else if (!TextValidation.isValidEmail(s_email)) {
			this.edttxt_forgotPassword_email.setError(getString(R.string.error_email_invalid));
			this.edttxt_forgotPassword_email.requestFocus();
		}
		else {
			b_valid = true;
		}
		return b_valid;
	}


	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_forgotPassword_requestPassword) {
			if (this.validate()) {
				// When there is no connection, nothing is shown and no service is started from
				// here.
				if (ApplicoInternetConnectionUtils.isInternetConnected(cxt, true)) {
					mProgressDialog.show();
					Intent forgotpasswordintent =  new Intent(cxt, ForgotPasswordService.class);
					forgotpasswordintent.setAction("ACTION_FORGOT_PASSWORD");
                    forgotpasswordintent.putExtra("EXTRA_METHOD_PARAM", "sendPassword");
					forgotpasswordintent.putExtra("EXTRA_EMAIL", this.edttxt_forgotPassword_email.getText().toString());
					// onReceiveResult acts only when the returned resultCode equals this code.
					forgotpasswordintent.putExtra("EXTRA_REQUEST_CODE", Constants.REQUESTCODE_FORGOT_PASSWORD);
					forgotpasswordintent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
					cxt.startService(forgotpasswordintent);
				}
			}
		}
	}
	
	
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		
		// Dismissed for every result, including error responses and null data, so the user is not
		// left blocked once any answer arrives.
		mProgressDialog.dismiss();

		if (resultData != null){				
			int errorResponse = resultData.getInt("SERVICE_ERROR_RESPONSE");
			// Only a SERVICE_ERROR_RESPONSE of 1 is acted on. Any other value, or a missing key,
			// which getInt reads as 0, leaves the screen as it is with no message.
			if (errorResponse == 1) {
				if (resultCode == Constants.REQUESTCODE_FORGOT_PASSWORD.intValue()) {
					String status = resultData.getString("EXTRA_RESPONSE_FORGOT_PASSWORD");
					Toast.makeText(cxt, status, Toast.LENGTH_LONG).show();
					// Once the screen is gone (left or rotated) there is no activity to close.
					if (getSherlockActivity() != null) {
						getSherlockActivity().finish();
					}
				}
			}
		}
	}

}
