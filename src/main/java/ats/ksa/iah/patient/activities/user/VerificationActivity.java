/*
 * Verifies a four-digit one-time code and then sends the user on to the next screen, which depends
 * on the "getFrom" extra (the simple class name of the screen that launched it). onCreate reads
 * the extras that flow needs, starts SMS retrieval so an incoming message can fill the four digit
 * fields, and builds the views. Verify joins the four fields and posts the code with a patient,
 * temp and staff id to the check endpoint. When the server answers with key 1, handleJob either
 * navigates directly or first makes a second request (meeting OTP verification or temp patient
 * creation). The flow fields are set once in onCreate and read later by the request builders and
 * callbacks.
 */
package ats.ksa.iah.patient.activities.user;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.sms.SMSReceiver;
import ats.ksa.iah.doctor.activities.login.DoctorLoginActivity;
import ats.ksa.iah.doctor.activities.login.DoctorMainActivity;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.activities.appointment.BookAppointmentActivity;
import ats.ksa.iah.patient.activities.appointment.SelectTimeActivity;
import ats.ksa.iah.patient.activities.tele.TeleClinics;
import ats.ksa.iah.patient.activities.tele.TeleConsultation;
import ats.ksa.iah.patient.activities.tele.TeleQuestions;
import ats.ksa.iah.patient.adapters.tele.TelePendingMeetings2Adapter;
import ats.ksa.iah.patient.entity.Appointment2.DoctorResource;
import ats.ksa.iah.patient.entity.patient.GuestUser;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.patient.SignupProfile;
import ats.ksa.iah.patient.views.EditTextCustom;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerificationActivity
		extends ParentActivity implements SMSReceiver.OTPReceiveListener {
	Button		btnVerify;
	/**
	 * Each field holds one digit. Watchers move focus between them, and their texts are joined in
	 * this order to form the code.
	 */
	EditTextCustom	etV1, etV2, etV3, etV4;
	ImageView	ivBack;

	/**
	 * clinicNo and doctorId are read only in the TelePendingMeetings2Adapter flow (-1 when the
	 * extra is absent) and are only forwarded to TeleQuestions.
	 */
	private int		clinicNo;
	/**
	 * Set in both tele flows, -1 when the extra is absent, and sent as "companyNo" in the meeting
	 * requests.
	 */
	private int		companyId;
	private int		doctorId;
	/**
	 * Picks which extras are read, which ids are sent and which branch runs after verification.
	 * Every use calls equals on it, so the launching intent must supply it.
	 */
	private String	getFrom;
	/**
	 * Loaded from Settings in the guest flow; its temp number is sent as "tempNo" in
	 * checkVerificationCode.
	 */
	private GuestUser	guestUser;
	private String	meetingID;
	private String	mobileNo;
	/**
	 * Sent through Integer.valueOf, so in the Signup, ForgetPassword and Login2 flows it must be
	 * numeric text.
	 */
	private String	patientId;
	/**
	 * Read only in the Signup flow and passed on unchanged to Signup2.
	 */
	private ArrayList<SignupProfile>	profiles;
	/**
	 * Non-null only while registered. onOTPReceived sets it to null after unregistering, so
	 * onDestroy does not unregister it a second time.
	 */
	private SMSReceiver	smsReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts before the views exist. onOTPReceived checks the fields for null, so a message
		// that arrives before initViews finishes fills nothing.
		startSMSListener();
		getFrom = getIntent().getStringExtra("getFrom");
		mobileNo = getIntent().getStringExtra("mobileNo");
		// DoctorLoginActivity has no branch here; its "staffId" extra is read later, in
		// checkVerificationCode.
		if (getFrom.equals(Signup.class.getSimpleName())) {
			profiles = getIntent().getParcelableArrayListExtra("profiles");
			patientId = getIntent().getStringExtra("patientId");
		} else if (getFrom.equals(ForgetPassword.class.getSimpleName())) {
			patientId = getIntent().getStringExtra("patientId");
		} else if (getFrom.equals(GuestSignupActivity.class.getSimpleName())) {
			guestUser = Settings.getInstance(this).getTempPatient();
		} else if (getFrom.equals(TeleConsultation.class.getSimpleName())) {
			meetingID = getIntent().getStringExtra("meetingId");
			// -1 is the default when the caller leaves out the extra.
			companyId = getIntent().getIntExtra("companyId", -1);
		} else if (getFrom.equals(TelePendingMeetings2Adapter.class.getSimpleName())) {
			meetingID = getIntent().getStringExtra("meetingId");
			companyId = getIntent().getIntExtra("companyId", -1);
			clinicNo = getIntent().getIntExtra("clinicNo", -1);
			doctorId = getIntent().getIntExtra("doctorId", -1);
		} else if (getFrom.equals(Login2.class.getSimpleName())) {
			patientId = getIntent().getStringExtra("patientId");
		}
		initViews();
	}



	/**
	 * Registers a runtime receiver for the SMS_RETRIEVED action, then asks the Play services
	 * SmsRetriever client to start listening. Both task listeners are empty, so if retrieval fails
	 * to start the user can only type the code. Any exception is printed and the screen carries
	 * on.
	 */
	private void startSMSListener() {
		try {
			smsReceiver = new SMSReceiver();
			smsReceiver.setOTPListener(this);

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
			// The receiver is registered before retrieval starts, so a broadcast that follows the
			// start has somewhere to go.
			registerReceiver(smsReceiver, intentFilter);

			SmsRetrieverClient client = SmsRetriever.getClient(this);

			Task<Void> task = client.startSmsRetriever();
			task.addOnSuccessListener(new OnSuccessListener<Void>() {

				@Override
				public void onSuccess(Void aVoid) {
					// API successfully started
				}
			});

			task.addOnFailureListener(new OnFailureListener() {

				@Override
				public void onFailure(Exception e) {
					// Fail to start API
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Example: a message "a b c d e 4821 f" splits into seven tokens, otpSms[5] is "4821", and its
	 * digits 4, 8, 2 and 1 go into etV1 to etV4. Filling the fields only triggers the focus
	 * watchers; the user still presses Verify to send the code.
	 */
	@Override
	public void onOTPReceived(String otp) {
				if (otp != null) {
                    String[] otpSms = otp.split(" ");
                    // the OTP code is the sixth word of the message
                    if (otpSms.length > 5) {
                        String otpCode = otpSms[5];


                        // Only a token of exactly four characters is used. All four parses run
                        // before any setText, so a token like "48a1" throws, the exception is
                        // swallowed, and no field changes.
                        if (otpCode.length()==4){
                            try {

                                int v1=Integer.parseInt(String.valueOf(otpCode.charAt(0)));
                                int v2=Integer.parseInt(String.valueOf(otpCode.charAt(1)));
                                int v3=Integer.parseInt(String.valueOf(otpCode.charAt(2)));
                                int v4=Integer.parseInt(String.valueOf(otpCode.charAt(3)));
                                if (etV1!=null&&etV2!=null&&etV3!=null&&etV4!=null){

                                    etV1.setText(""+v1);
                                    etV2.setText(""+v2);
                                    etV3.setText(""+v3);
                                    etV4.setText(""+v4);
									// The receiver is dropped after the first successful fill, so
									// later messages cannot overwrite the digits.
									if (smsReceiver!=null){
										unregisterReceiver(smsReceiver);
										smsReceiver=null;
									}

                                }

                            } catch (Exception ex) {
                            }
                        }
                    }
                }
	}

	@Override
	public void onOTPTimeOut() {
		showToast("OTP Time out");
	}

	@Override
	public void onOTPReceivedError(String error) {
		showToast(error);
	}


	/**
	 * Unregisters only if onOTPReceived has not done so already.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (smsReceiver != null)
			unregisterReceiver(smsReceiver);

	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}




	/**
	 * Every field lookup sits inside the try, so an exception here is logged with an empty tag and
	 * any fields not yet found stay null.
	 */
	private void initViews() {
		try {
			initialViews(R.layout.test_verification_layout, getString(R.string.verification));
			this.ivBack = (ImageView) findViewById(R.id.ivBack);
			this.ivBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					VerificationActivity.this.goToPrevious();
				}
			});
			// The back arrow is turned 180 degrees so it points the right way in the Arabic
			// layout.
			if (Settings.getInstance(this).getLanguage() == Settings.LANG_ARABIC) {
				this.ivBack.setRotation(180.0f);
			}
			((TextViewCustom) findViewById(R.id.tvTitle)).setText(getString(R.string.verification));
			this.btnVerify = (Button) findViewById(R.id.btnVerify);
			this.btnVerify.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					VerificationActivity.this.btnVerifyClicked(view);
				}
			});
			this.etV1 = (EditTextCustom) findViewById(R.id.etV1);
			this.etV2 = (EditTextCustom) findViewById(R.id.etV2);
			this.etV3 = (EditTextCustom) findViewById(R.id.etV3);
			this.etV4 = (EditTextCustom) findViewById(R.id.etV4);
			// The watchers are attached only after all four fields are found, because each watcher
			// reaches into its neighbours.
			setEditTextsActions();
		} catch (Exception e) {
			Log.d("", "");
		}
	}

	/**
	 * Typing a digit into a field selects and focuses the next field, so the next keystroke
	 * replaces whatever it held. Emptying a field moves back to the previous one. For example,
	 * typing 7 into etV2 gives length 1 and moves to etV3; deleting it gives length 0 and moves to
	 * etV1. etV1 has no backward step and etV4 has no forward step.
	 */
	private void setEditTextsActions() {
		this.etV1.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			}

			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			}

			public void afterTextChanged(Editable editable) {
				if (VerificationActivity.this.etV1.getCorrectText().length() == 1) {
					VerificationActivity.this.etV2.selectAll();
					VerificationActivity.this.etV2.requestFocus();
				}
			}
		});
		this.etV2.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			}

			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			}

			public void afterTextChanged(Editable editable) {
				if (VerificationActivity.this.etV2.getCorrectText().length() == 1) {
					VerificationActivity.this.etV3.selectAll();
					VerificationActivity.this.etV3.requestFocus();
				} else if (VerificationActivity.this.etV2.getCorrectText().length() == 0) {
					VerificationActivity.this.etV1.selectAll();
					VerificationActivity.this.etV1.requestFocus();
				}
			}
		});
		this.etV3.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			}

			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			}

			public void afterTextChanged(Editable editable) {
				if (VerificationActivity.this.etV3.getCorrectText().length() == 1) {
					VerificationActivity.this.etV4.selectAll();
					VerificationActivity.this.etV4.requestFocus();
				} else if (VerificationActivity.this.etV3.getCorrectText().length() == 0) {
					VerificationActivity.this.etV2.selectAll();
					VerificationActivity.this.etV2.requestFocus();
				}
			}
		});
		this.etV4.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			}

			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			}

			public void afterTextChanged(Editable editable) {
				if (VerificationActivity.this.etV4.getCorrectText().length() == 0) {
					VerificationActivity.this.etV3.selectAll();
					VerificationActivity.this.etV3.requestFocus();
				}
			}
		});
	}

	/**
	 * Fields "4", "8", "2", "1" give "4821". Empty fields simply make the string shorter, and it
	 * is sent as is.
	 */
	public void btnVerifyClicked(View view) {
		checkVerificationCode(this.etV1.getCorrectText() + this.etV2.getCorrectText() + this.etV3.getCorrectText() + this.etV4.getCorrectText());
	}

	/**
	 * Fills only the id the flow uses and sends -1 for the others. Guest sends its temp number,
	 * DoctorLoginActivity sends the "staffId" extra, and both tele flows send the selected
	 * account's patient id. Every other flow sends the patientId field.
	 */
	private void checkVerificationCode(final String verificationCode) {
		String temp;
		String patientIdTemp;
		String staffIdTemp = "-1";
		try {
			showLoadingDialog();
			if (getFrom.equals(GuestSignupActivity.class.getSimpleName())) {
				temp = guestUser.getTempNo() + "";
				patientIdTemp = "-1";
			} else if (getFrom.equals(DoctorLoginActivity.class.getSimpleName())) {
				patientIdTemp = "-1";
				staffIdTemp = getIntent().getStringExtra("staffId");
				temp = "-1";
			} else if (getFrom.equals(TeleConsultation.class.getSimpleName())) {
				patientIdTemp = "" + Settings.getInstance(this).getSelectedAccount().getPatientId();
				temp = "-1";
			} else {
				if (getFrom.equals(TelePendingMeetings2Adapter.class.getSimpleName()))
					patientIdTemp = "" + Settings.getInstance(this).getSelectedAccount().getPatientId();
				else
					patientIdTemp = patientId;
				temp = "-1";
			}
			JsonObject body = new JsonObject();
			// Integer.valueOf throws on null or non-numeric text. The outer catch then hides the
			// loading dialog and shows the service-problem message, and no request is made.
			body.addProperty("patientId", Integer.valueOf(patientIdTemp));
			body.addProperty("tempNo", Integer.valueOf(temp));
			body.addProperty("staffId", Integer.valueOf(staffIdTemp));
			body.addProperty("verificationCode", verificationCode);
			ApiCaller.getRequestApi().checkVerificationCode(Settings.getInstance(this).getJwtToken(), body)
					.enqueue(new Callback<JsonObject>() {
						public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
							VerificationActivity.this.dismissLoadingDialog();
							try {
								if (response.body() == null) {
									VerificationActivity.this.showMessage(VerificationActivity.this.getString(R.string.service_problem));
									return;
								}
								JSONObject jsonObject = new JSONObject(response.body().toString());
								// optInt returns 0 when "key" is missing, so only an explicit 1
								// counts as accepted.
								if (jsonObject.optInt("key") == 1) {
									VerificationActivity.this.handleJob(verificationCode);
								} else {
									VerificationActivity.this.showMessage(VerificationActivity.this.getString(R.string.invalid_verification_code));
									// Emptying the fields fires the watchers, which move focus
									// backwards. The clearFocus calls that follow remove that
									// focus again.
									VerificationActivity.this.etV1.setText("");
									VerificationActivity.this.etV2.setText("");
									VerificationActivity.this.etV3.setText("");
									VerificationActivity.this.etV4.setText("");
									VerificationActivity.this.etV1.clearFocus();
									VerificationActivity.this.etV2.clearFocus();
									VerificationActivity.this.etV3.clearFocus();
									VerificationActivity.this.etV4.clearFocus();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						public void onFailure(Call<JsonObject> call, Throwable t) { 
							VerificationActivity.this.dismissLoadingDialog();
							VerificationActivity.this.showMessage(VerificationActivity.this.getString(R.string.service_problem));
						}
					});
		} catch (Exception e) {
			dismissLoadingDialog();
			showMessage(getString(R.string.service_problem)); 
		}
	}

	/**
	 * Runs only after the server accepts the code. The flow names match onCreate, plus
	 * DoctorLoginActivity; a getFrom that matches no branch does nothing.
	 */
	private void handleJob(String otp) {
		if (this.getFrom.equals(GuestSignupActivity.class.getSimpleName())) {
			createTempPatient();
		} else if (this.getFrom.equals(ForgetPassword.class.getSimpleName())) { 
			Intent intent = new Intent(this, ResetPasswordActivity.class);
			intent.putExtra("patientId", this.patientId);
			startActivity(intent);
			overridePendingTransition(17432576, 17432577);
		} else if (this.getFrom.equals(Signup.class.getSimpleName())) { 
			Intent intent = new Intent(this, Signup2.class);
			intent.putParcelableArrayListExtra("profiles", this.profiles);
			intent.putExtra("mobileNo", getIntent().getStringExtra("mobileNo"));
			intent.putExtra("patientId", this.patientId);
			startActivity(intent);
			overridePendingTransition(17432576, 17432577);
		} else if (this.getFrom.equals(DoctorLoginActivity.class.getSimpleName())) {
			// The doctor login flag is stored before DoctorMainActivity starts, and finish removes
			// this screen.
			Settings.getInstance(this).setDoctorLoggedIn(true);
			Intent intent = new Intent(this, DoctorMainActivity.class);
			intent.addFlags(268468224);
			startActivity(intent);
			overridePendingTransition(17432576, 17432577);
			finish();
		} else if (this.getFrom.equals(TeleConsultation.class.getSimpleName())) {

			// The code the user entered is reused as the meeting SMS OTP, so the meeting is
			// verified with that same value.
			callVerifyMeetingOtpSms(otp);
		} else if (this.getFrom.equals(TelePendingMeetings2Adapter.class.getSimpleName())) {

			callVerifyMeetingOtpSmsTele2(otp);
		} else if (this.getFrom.equals(Login2.class.getSimpleName())) {

			// The patient login flag is saved before moving to the main screen.
			Settings.getInstance(getContext()).setPatientLoggedIn(true);
			goToActivityWithoutReturns(MainActivity2.class);
		}
	}

	/**
	 * Sends the same body as callVerifyMeetingOtpSms; only the success destination differs. Any
	 * exception, including a null body, ends in the service-problem message.
	 */
	private void callVerifyMeetingOtpSmsTele2(final String otp) {
		showLoadingDialog();
		int langId=Settings.getInstance(this).getLanguage();
		int patientId=Settings.getInstance(this).getSelectedAccount().getPatientId();

		JsonObject body = new JsonObject();
		body.addProperty("companyNo", companyId);
		body.addProperty("langId", langId);
		body.addProperty("meetingId", meetingID);
		body.addProperty("patientId", patientId);
		body.addProperty("smsOtpNo", otp);
		body.addProperty("deviceName","android");

		ApiCaller.getRequestApi().callVerifyMeetingOtpSms(Settings.getInstance(this).getJwtToken(), body).
				enqueue(new Callback<JsonObject>() {
					@Override
					public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
						try {
							dismissLoadingDialog();
							String resAsString = response.body().toString();
							JSONObject jsonObject = new JSONObject(resAsString);
							// With Android's org.json, optString turns a JSON null into the text
							// "null", so this test treats a missing, null or blank result_val as
							// success. Any other text is an error to show.
							if (jsonObject.has("result_val") && !jsonObject.optString("result_val").equals("null") && jsonObject.optString("result_val").trim().length() > 0) {
								showMessage(jsonObject.optString("result_val"));
							} else {
 								// Forwards all four tele values so TeleQuestions gets the clinic
 								// and doctor as well as the meeting.
 								Intent intent=new Intent(VerificationActivity.this,TeleQuestions.class);
								intent.putExtra("meetingId",meetingID);
								intent.putExtra("companyId",companyId);
								intent.putExtra("clinicNo",clinicNo);
								intent.putExtra("doctorId",doctorId);
								startActivity(intent);
								finish();
								overridePendingTransition(
										android.R.anim.fade_in,
										android.R.anim.fade_out);
							}
						} catch (Exception e) {
							dismissLoadingDialog();
							showMessage(getString(R.string.service_problem));
						}
					}

					@Override
					public void onFailure(Call<JsonObject> call, Throwable t) {
						dismissLoadingDialog();
						showMessage(getString(R.string.service_problem));
					}
				});
	}

	/**
	 * Verifies the meeting OTP for the TeleConsultation flow. On success it opens TeleClinics with
	 * only the meeting and company.
	 */
	private void callVerifyMeetingOtpSms(final String otp) {
		showLoadingDialog();
		int langId = Settings.getInstance(this).getLanguage();
		int patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();

		JsonObject body = new JsonObject();
		body.addProperty("companyNo", companyId);
		body.addProperty("langId", langId);
		body.addProperty("meetingId", meetingID);
		body.addProperty("patientId", patientId);
		body.addProperty("smsOtpNo", otp);
		body.addProperty("deviceName","android");
		ApiCaller.getRequestApi().callVerifyMeetingOtpSms(Settings.getInstance(this).getJwtToken(), body).
				enqueue(new Callback<JsonObject>() {
					@Override
					public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
						try {
							dismissLoadingDialog();
							String resAsString = response.body().toString();
							JSONObject jsonObject = new JSONObject(resAsString);
							if (jsonObject.has("result_val") && !jsonObject.optString("result_val").equals("null") && jsonObject.optString("result_val").trim().length() > 0) {
								showMessage(jsonObject.optString("result_val"));
							} else {
								Intent intent=new Intent(VerificationActivity.this,TeleClinics.class);
								intent.putExtra("meetingId",meetingID);
								intent.putExtra("companyId",companyId);
								startActivity(intent);
								finish();
								overridePendingTransition(
										android.R.anim.fade_in,
										android.R.anim.fade_out);
							}
						} catch (Exception e) {
							dismissLoadingDialog();
							showMessage(getString(R.string.service_problem));
						}
					}

					@Override
					public void onFailure(Call<JsonObject> call, Throwable t) {
						dismissLoadingDialog();
						showMessage(getString(R.string.service_problem));
					}
				});
	}

	/**
	 * Reads the temp patient fresh from Settings rather than using the guestUser field, and posts
	 * its personal details to create a temp file.
	 */
	private void createTempPatient() {
		showLoadingDialog();
		final GuestUser gu = Settings.getInstance(this).getTempPatient();
		JsonObject body = new JsonObject();
		body.addProperty("companyNo", Integer.valueOf(gu.getCompanyId()));
		body.addProperty("langId", Integer.valueOf(gu.getLang()));
		body.addProperty("firstName", gu.getFirstName());
		body.addProperty("fatherName", gu.getFatherName());
		body.addProperty("midName", gu.getMiddleName());
		body.addProperty("familyName", gu.getLastName());
		body.addProperty("docNo", gu.getIdentity());
		body.addProperty("telNo", gu.getMobileNumber());
		body.addProperty("birthDate", gu.getDob());
		body.addProperty("gender", Integer.valueOf(gu.getGender()));
		ApiCaller.getRequestApi().createTempFile(Settings.getInstance(this).getJwtToken(), body)
				.enqueue(new Callback<JsonObject>() {
					public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
						try {
							VerificationActivity.this.dismissLoadingDialog();
							if (response.body() == null) {
								VerificationActivity.this.showMessage(VerificationActivity.this.getString(R.string.service_problem));
								return;
							}
							JSONObject jsonObject = new JSONObject(response.body().toString());
							// The returned temp number and code are saved back to Settings before
							// navigating, so later screens read the updated patient. Missing keys
							// give 0 and an empty string.
							gu.setTempNo(jsonObject.optInt("p_OUT_TEMP_NO"));
							gu.setTempCode(jsonObject.optString("p_OUT_TEMP_CODE"));
							Settings.getInstance(VerificationActivity.this).setTempPatient(gu);
							// whichAct 1 opens BookAppointmentActivity and 2 opens
							// SelectTimeActivity. Any other value, including the default 0, stays
							// on this screen with the dialog already dismissed.
							int whichAct = VerificationActivity.this.getIntent().getIntExtra("whichAct", 0);
							if (whichAct == 1) {
								Intent intent = new Intent(VerificationActivity.this.getContext(), BookAppointmentActivity.class);
								intent.addFlags(335544320);
								VerificationActivity.this.startActivity(intent);
								VerificationActivity.this.overridePendingTransition(17432576, 17432577);
								VerificationActivity.this.finish();
							} else if (whichAct == 2) {
								DoctorResource doctorResource = (DoctorResource) VerificationActivity.this.getIntent().getExtras().getParcelable("selectedDoctor");
								Intent intent = new Intent(VerificationActivity.this.getContext(), SelectTimeActivity.class);
								// Here the patient id is read as an int extra, defaulting to 0,
								// unlike the string "patientId" extra in other flows.
								intent.putExtra("patientId", VerificationActivity.this.getIntent().getIntExtra("patientId", 0));
								intent.putExtra("selectedDoctor", doctorResource);
								VerificationActivity.this.startActivity(intent);
								VerificationActivity.this.overridePendingTransition(17432576, 17432577);
								VerificationActivity.this.finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(Call<JsonObject> call, Throwable t) {
						VerificationActivity.this.dismissLoadingDialog();
						VerificationActivity.this.showMessage(VerificationActivity.this.getString(R.string.service_problem));
					}
				});
	}

	/**
	 * super is not called. Back only opens the cancel confirmation in the TeleConsultation flow;
	 * in every other flow the press is consumed, and ivBack is the way out.
	 */
	public void onBackPressed() { 
		showCancelTheProcessConfirmation();
	}

	private void showCancelTheProcessConfirmation() {
		if (!getFrom.equals(TeleConsultation.class.getSimpleName()))
			return;

		final Dialog dialog = new Dialog(this, R.style.show_message_dialog_theme);
		dialog.getWindow().setBackgroundDrawableResource(17170445);
		dialog.requestWindowFeature(1);
		// Not cancelable, so only the No or Yes option closes the dialog.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.custom_confirmation_message_dialog);
		((TextViewCustom) dialog.findViewById(R.id.tvTitle)).setText(getString(R.string.are_you_sure_to_cancel_process));
		((TextViewCustom) dialog.findViewById(R.id.tvNo)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		((TextViewCustom) dialog.findViewById(R.id.tvYes)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
				VerificationActivity.this.cancelTheProcessAndGoBackToHome();
			}
		});
		dialog.show();
	}

	/**
	 * Asks the server to cancel the meeting OTP. A missing, "null" or blank result_val counts as
	 * success and leads to MainActivity2 without a way back. Any other text is shown, and
	 * exceptions, including a null body, go to errorHappened.
	 */
	private void cancelTheProcessAndGoBackToHome() {
		showLoadingDialog();
		int langId = Settings.getInstance(this).getLanguage();
		int patientId = Settings.getInstance(this).getSelectedAccount().getPatientId();
		JsonObject body = new JsonObject();
		body.addProperty("companyNo", Integer.valueOf(this.companyId));
		body.addProperty("langId", Integer.valueOf(langId));
		body.addProperty("meetingId", this.meetingID);
		body.addProperty("patientId", Integer.valueOf(patientId));
		body.addProperty("deviceName", "android");
		ApiCaller.getRequestApi().cancelMeetingOtpSms(Settings.getInstance(this).getJwtToken(), body).enqueue(new Callback<JsonObject>() {
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				try {
					VerificationActivity.this.dismissLoadingDialog();
					JSONObject jsonObject = new JSONObject(response.body().toString());
					if (!jsonObject.has("result_val") || jsonObject.optString("result_val").equals("null") || jsonObject.optString("result_val").trim().length() <= 0) {
						VerificationActivity.this.goToActivityWithoutReturns(MainActivity2.class);
					} else {
						VerificationActivity.this.showMessage(jsonObject.optString("result_val"));
					}
				} catch (Exception e) {
					VerificationActivity.this.errorHappened();
				}
			}

			public void onFailure(Call<JsonObject> call, Throwable t) {
				VerificationActivity.this.errorHappened();
			}
		});
	}

	/**
	 * Nothing happens when the account changes. The tele flows read the selected account when each
	 * request is built, so the next request uses the new account.
	 */
	public void onChangedAccount(Patient selectedPatient) {
	}
}
