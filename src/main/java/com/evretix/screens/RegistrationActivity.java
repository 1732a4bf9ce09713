/*
 * Collects sign-up details from six text fields, checks them with RegistrationValidation, and when
 * all checks pass and a connection exists, runs a background task. That task posts the
 * registration and, only if the server answers with status code "600", calls the user verification
 * service with the same username, password and device ID. The submit handler copies field text
 * into activity fields before starting the task, and the task reads them on its worker thread.
 * onPostExecute then shows the server message, an "already exist" dialog or
 * WarningDialogRegistration, depending on the replies. Cancel opens LoginActivity and finishes
 * this screen.
 */
package com.evretix.screens;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnoza.screens.R;
import com.evretix.appmodel.BaseActivity;
import com.evretix.uicomponents.CommonDialog;
import com.evretix.uicomponents.WarningDialogRegistration;
import com.evretix.utils.jsonparser.inputdatastructure.userauthorization.RegistrationValidation;
import com.evretix.utils.jsonparser.jsonrequest.UserRegistrationRequest;
import com.evretix.utils.jsonparser.jsonrequest.VerifyUserAuthertication;
import com.evretix.utils.jsonparser.outputdatastructure.userverfication.LoginWSReply;
import com.evretix.utils.jsonparser.outputdatastructure.userverfication.RegistrationWSReply;

public class RegistrationActivity extends BaseActivity{	

	EditText ETusername_reg,ETpassword_reg,ETemail,ETre_enterpassword,firstname,lastname;
	TextView TVwarning_username,TVwarning_password,TVwarning_email,TVwarning_reenterpas;
	Button submit_reg,cancel_reg;
	RegistrationValidation validate = new RegistrationValidation();
	boolean valid;
	/**
	 * Written by the submit handler on the UI thread and read by LoadAssync.doInBackground, so
	 * they must be set before execute is called.
	 */
	String Enterd_Name,Enterd_password,InputUsername,InputPassword,Inputemail,ReEnteredPassword,Input_firstname,Input_lastname,DeviceID_reg ;
	/**
	 * Created in onPreExecute and dismissed on every branch of onPostExecute.
	 */
	ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_view);		
		ETusername_reg=(EditText)findViewById(R.id.reg_username);
		
		TVwarning_username=(TextView)findViewById(R.id.tv_warning_username_reg);
		ETpassword_reg=(EditText)findViewById(R.id.reg_password);		
		TVwarning_password=(TextView)findViewById(R.id.tv_warning_password_reg);
		ETre_enterpassword=(EditText)findViewById(R.id.reenterpassword_reg);
		TVwarning_reenterpas=(TextView)findViewById(R.id.tv_warning_reenterpassword_reg);
		ETemail=(EditText)findViewById(R.id.email_reg);
		TVwarning_email=(TextView)findViewById(R.id.tv__warning_email_reg);	
		firstname=(EditText)findViewById(R.id.firstname_reg);
		lastname=(EditText)findViewById(R.id.lastname_reg);
		submit_reg=(Button)findViewById(R.id.button_submit_reg);
		cancel_reg=(Button)findViewById(R.id.button_cancel_reg);		
		
		
		// Sets these fields to TYPE_NULL; the touch listeners below give them a text input type
		// again on first touch. The password fields are not passed here and keep the input type
		// from the layout.
		hideSoftKeyboard(ETusername_reg);						
		hideSoftKeyboard(ETemail);				
		hideSoftKeyboard(firstname);
		hideSoftKeyboard(lastname);
		//Setting Fonts
		FontSetting(TVwarning_username);
		FontSetting(TVwarning_password);
		FontSetting(TVwarning_reenterpas);
		FontSetting(TVwarning_email);
		FontSetting(submit_reg);
		FontSetting(cancel_reg);
		
	
		// Restores a text input type because hideSoftKeyboard left TYPE_NULL. Returning false lets
		// the EditText still process the touch itself, so focus and the keyboard follow normally.
		ETusername_reg.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				ETusername_reg.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE); 
				ETusername_reg.setImeOptions(EditorInfo.IME_ACTION_DONE);					
				return false;
			}
		});
	
		ETemail.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				ETemail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE); 
				ETemail.setImeOptions(EditorInfo.IME_ACTION_DONE);					
				return false;
			}
		});
		
		
		firstname.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				firstname.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE); 
				firstname.setImeOptions(EditorInfo.IME_ACTION_DONE);					
				return false;
			}
		});
		
		lastname.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				lastname.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE); 
				lastname.setImeOptions(EditorInfo.IME_ACTION_DONE);					
				return false;
			}
		});
		
		
		
	
		submit_reg.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				if(InternetConnection())
				{
					InputUsername=ETusername_reg.getText().toString();
					InputPassword=ETpassword_reg.getText().toString();
					ReEnteredPassword=ETre_enterpassword.getText().toString();
					Inputemail=ETemail.getText().toString();
					Input_firstname=firstname.getText().toString();
					Input_lastname=lastname.getText().toString();
					DeviceID_reg = getDeviceID();
					
					// All warnings are hidden first, so a field corrected since the last attempt
					// loses its old warning.
					TVwarning_email.setVisibility(TextView.INVISIBLE);
					TVwarning_password.setVisibility(TextView.INVISIBLE);
					TVwarning_reenterpas.setVisibility(TextView.INVISIBLE);				
					TVwarning_username.setVisibility(TextView.INVISIBLE);
					
					// The four checks are separate ifs, not else-ifs, so every failing field is
					// marked at once rather than only the first.
					if(validate.validateEmail(Inputemail)==false)
					{
						TVwarning_email.setVisibility(TextView.VISIBLE);
						TVwarning_email.setTextColor(Color.RED);
						
					}			
					
					if(validate.ValidationPassword(InputPassword)==false)
					{
						TVwarning_password.setVisibility(TextView.VISIBLE);
						TVwarning_password.setTextColor(Color.RED);
					}
					
					if(validate.ValidationReEnterPassword(ReEnteredPassword, InputPassword)==false)
					{
						TVwarning_reenterpas.setVisibility(TextView.VISIBLE);
						TVwarning_reenterpas.setTextColor(Color.RED);
					}
					
					if(validate.ValidationUsername(InputUsername)==false)
					{
						TVwarning_username.setVisibility(TextView.VISIBLE);
						TVwarning_username.setTextColor(Color.RED);
					}
					
										
					
					// Any empty required field overrides the per-field warnings: all are hidden
					// again and one dialog is shown instead. First and last name are not part of
					// this check.
					if(InputUsername.equals("")||InputPassword.equals("")||ReEnteredPassword.equals("")||Inputemail.equals(""))
					{
						TVwarning_email.setVisibility(TextView.INVISIBLE);
						TVwarning_password.setVisibility(TextView.INVISIBLE);
						TVwarning_reenterpas.setVisibility(TextView.INVISIBLE);				
						TVwarning_username.setVisibility(TextView.INVISIBLE);
						CommonDialog comDialog = new CommonDialog(RegistrationActivity.this,"Enter the Information and try again.", true, "");
						comDialog.show();	            	
					}
					else if(validate.validateEmail(Inputemail)&&validate.ValidationPassword(InputPassword)&&validate.ValidationReEnterPassword(ReEnteredPassword, InputPassword)
							&&validate.ValidationUsername(InputUsername))
					{				
						// The argument is the string "null" from concatenating null with an empty
						// string; doInBackground ignores its arguments.
						new LoadAssync().execute(null + "");
						
					}
					else
					{
						// Reached when all four required fields are non-empty but at least one
						// validation check failed.
						CommonDialog comDialog = new CommonDialog(RegistrationActivity.this,"Entered information is not correct.", true, "");
						comDialog.show();	
					}
					
				}
				else
				{			    		
				// InternetConnection returned false, so nothing is read or validated.
				CommonDialog comDialog = new CommonDialog(RegistrationActivity.this,R.string.no_internet_connection, true, "");
				comDialog.show();
				}
				
			}
		});
		
	
		
		cancel_reg.setOnClickListener(new OnClickListener() 
		{	
			
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(RegistrationActivity.this,LoginActivity.class);
				
				startActivity(i);
				overridePendingTransition(R.anim.incoming, R.anim.outgoing);
				// Finishing removes the registration screen, so Back from LoginActivity does not
				// return here.
				finish();
				
			}
		});
		
	}

/**
 * Makes the field produce no text input and hides any open keyboard for the window the field is
 * attached to; flag 0 requests no special hide behaviour.
 */
protected void hideSoftKeyboard(EditText input) 
		{
		input.setInputType(InputType.TYPE_NULL);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0); 
	}
		
	
	
	
	
	/**
	 * Runs both web requests in sequence on the worker thread and keeps their raw and parsed
	 * results in fields for onPostExecute to read on the UI thread.
	 */
	class LoadAssync extends AsyncTask<String, Void, Void> 
	{
		/**
		 * Stays "" unless the verification request runs, which happens only on status "600".
		 */
		String jsonReturned="";
		String RegjsonReturned="";
		
		
		RegistrationWSReply Regreply;

		@Override
		protected void onPreExecute()
		{
			dialog = new ProgressDialog(RegistrationActivity.this);
			dialog.setMessage("Registering please wait...");
			// Non-cancelable, so the user cannot dismiss it and resubmit while the requests are
			// running.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... args)
		{
			
			UserRegistrationRequest Request = new UserRegistrationRequest("https://service.example/ECMWebService/login/saveUser", "", Input_lastname, "YOUR_APP_ID", InputPassword,
		            Input_firstname,DeviceID_reg, Inputemail, InputUsername);
				    	RegjsonReturned = Request.initiateRequest(null,null);
				    	Gson gson = new Gson();
				    	// Gson returns null for an empty string, so Regreply is null when the
				    	// reply is empty, which onPostExecute checks first.
				    	Regreply = gson.fromJson(RegjsonReturned, RegistrationWSReply.class);
				    	
				    	if(!RegjsonReturned.equals(""))
				    	{
				    		//Call Login Service
				    		if (Regreply.resourceStatus.code.equals("600"))
				    		{
					    		// Logs the new user in right after a successful save. Its raw JSON
					    		// is parsed later in onCompleteJsonRequest.
					    		VerifyUserAuthertication request = new VerifyUserAuthertication("https://service.example/ECMWebService/login/verifyUser", "", InputUsername, InputPassword, DeviceID_reg,"YOUR_APP_ID");					    		
					    		jsonReturned = request.initiateRequest(null,null);
								
				    		}
				    		
				    		
				    	}
			
		     return null;
		}

		@Override
		protected void onPostExecute(Void unused)
		{
			// An empty reply leaves no parsed status to read
			if (Regreply == null)
			{
				dialog.dismiss();
				CommonDialog comDialog = new CommonDialog(RegistrationActivity.this,R.string.no_internet_connection, true, "");
				comDialog.show();
				return;
			}
			
			// This is the same "600" test used in doInBackground, so jsonReturned holds the verify
			// reply only on this branch.
			if (Regreply.resourceStatus.code.equals("600"))
			{				
				dialog.dismiss();
				onCompleteJsonRequest(jsonReturned);
			}
			else
			{				
				dialog.dismiss();
				// Any other status shows the server-supplied message text.
				CommonDialog comDialog = new CommonDialog(RegistrationActivity.this,Regreply.resourceStatus.msg, true, "");
				comDialog.show();	
				
			   System.out.println(Regreply.resourceStatus.msg);
			}
			
		}
		
		/**
		 * An empty login reply shows the no-connection dialog. An empty authorizationToken is
		 * reported as an existing email or username. Any other token shows
		 * WarningDialogRegistration.
		 */
		private void onCompleteJsonRequest(String loginJson) 
		{
	    	   
	    	   Gson gson = new Gson();
	    	   // Parsing happens before the emptiness test. For "" msgReply is null, but it is
	    	   // read only in the non-empty branch.
	    	   LoginWSReply msgReply = gson.fromJson(loginJson, LoginWSReply.class);
	    	   
	    	   if(!loginJson.equals(""))
	    	   {
	    		   
	    		   if(msgReply.authorizationToken.equals(""))
	    		   {
	    			   	CommonDialog comDialog = new CommonDialog(RegistrationActivity.this,"EmailID or Username already exist.", true, "");
		 				comDialog.show();	
	    		   }
	    		   else
	    		   {
	    			   	WarningDialogRegistration comDialog= new WarningDialogRegistration(RegistrationActivity.this);
	    			   	comDialog.show();
	    		   }
	    	   }
	    	   else
	    	   {
	    		   CommonDialog comDialog = new CommonDialog(RegistrationActivity.this,R.string.no_internet_connection, true, "");
   				   comDialog.show();
	    	   }
		}

	}
	

	@Override
	public void syncAll() {
		
	}
	
	
	
	
	
}
