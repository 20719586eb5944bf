/*
 * Turns each app-level call into one HTTP request: a method asks ApiPaths for a request path built
 * from its arguments, then hands that path to HTTPHandler with an anonymous callback. Both helpers
 * are fetched on every call using the static context left by the latest getInstance, so
 * getInstance must run first, and its newest context is shared by all callers. Responses arrive as
 * a JSONObject, a JSONArray or a String, depending on which HTTPHandler fetch is used. Callbacks
 * either forward unchanged to a listener of the same kind, or adapt onResponse/onFailure into
 * ApiHandlerListener onSuccess/onFail by wrapping the error text in an Exception. No response body
 * is inspected here.
 */
package ats.ksa.iah.core.net.web_services;

import android.content.Context;

import ats.ksa.iah.core.net.web_services.my_lib.HTTPHandler;
import ats.ksa.iah.core.net.web_services.my_lib.listeners.ArrayCallbackListener;
import ats.ksa.iah.core.net.web_services.my_lib.listeners.ObjectCallbackListener;
import ats.ksa.iah.core.net.web_services.my_lib.listeners.StringCallbackListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This Class is responsible for creation of Requests to WebServices via
 * the methods in it. In case of successful or unsuccessful Parsing of Data
 * Returned from WebService, it just calls one of the two passed methods (
 * successMethod, failedMethod ) without any logic
 */
public class ApiHandler {

	// Singleton Obj
    private static ApiHandler instance;
	// remember latest context
	private static Context mContext;

	// Private Constructor for Single tone
	private ApiHandler() {
	}

	// return single Tone Object
	public static synchronized ApiHandler getInstance(Context context) {
		// Lazy creation inside a synchronized static method, so two threads making the first call
		// at once still end up with one shared instance. After that the check is false and the
		// existing object is reused.
		if (instance == null) {
			instance = new ApiHandler();
		}
		// store latest Context
		mContext = context;
		// The shared context has already been replaced by the argument, even when the instance
		// existed before. From now on, every request built by any holder of the singleton uses
		// this caller's context rather than the one it passed earlier.
		return instance;

	}


	/**
	 * Sends a login request and keeps the result in raw callback form. The caller's
	 * ObjectCallbackListener receives exactly what HTTPHandler reports, with no ApiHandlerListener
	 * wrapping. usernm, pwd and langId go to ApiPaths.login in that order, so a caller that swaps
	 * two of these Strings still compiles but builds a different request.
	 */
	public void login(String usernm, String pwd, String langId,
					final ObjectCallbackListener responseListener) {

		// ApiPaths is looked up with the static context captured by the most recent getInstance
		// call, not with a context owned by this method. If another caller ran getInstance after
		// this handler was obtained, that caller's context is the one used here.
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.login(usernm, pwd, langId);

		// login returns nothing itself. The outcome reaches the caller only through one of the two
		// callbacks below, whenever HTTPHandler invokes them; code placed after this call cannot
		// rely on the response being present yet.
		HTTPHandler.getInstance(mContext).getRequestJSONObject(path,
				new ObjectCallbackListener() {

					@Override
					public void onFailure(String error) {
                        // The failure text is forwarded untouched. responseListener is not
                        // null-checked, so a null listener passed to login shows up only as a
                        // NullPointerException when this callback runs, not when login is called.
                        responseListener.onFailure(error);
					}

					@Override
					public void onResponse(JSONObject response) {
                        // The JSONObject is handed on as is. Whatever the body contains, including
                        // any error fields, reaches onResponse, and deciding success from its
                        // content is left to the caller.
                        responseListener.onResponse(response);
					}

				});

	}

    /**
     * Same pass-through flow as login, but without a language argument: ApiPaths.login2 receives
     * only the two credentials. The ApiPaths instance is used inline instead of being stored in a
     * local, which does not change behaviour.
     */
    public void login2(String usernm, String pwd, final ObjectCallbackListener responseListener) {

        String path = ApiPaths.getInstance(mContext).login2(usernm, pwd);

        HTTPHandler.getInstance(mContext).getRequestJSONObject(path,
                new ObjectCallbackListener() {

                    @Override
                    public void onFailure(String error) {
                        // Like login, failures keep their String form instead of being turned into
                        // an Exception, because the caller's listener is the same
                        // ObjectCallbackListener type.
                        responseListener.onFailure(error);
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        responseListener.onResponse(response);
                    }

                });

    }

	/**
	 * The first method that adapts between listener styles. HTTPHandler's ArrayCallbackListener
	 * callbacks are translated into ApiHandlerListener<JSONArray> calls, so the caller implements
	 * onSuccess/onFail instead of onResponse/onFailure. id, mobile and email are forwarded in that
	 * order to signup_check_user.
	 */
	public void signUpCheckUser(String id, String mobile, String email,
								final ApiHandlerListener<JSONArray> responseListener) {

		// prepare path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.signup_check_user(id, mobile, email);

		// send request
		HTTPHandler.getInstance(mContext).getRequestJSONArray(path,
				new ArrayCallbackListener() {
					// The error string becomes the message of a new Exception. Only the text
					// survives, with no cause attached, and a null string gives an Exception whose
					// getMessage() returns null.
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						// The array is delivered unchanged. An empty array still counts as
						// success, because nothing checks its length before calling onSuccess.
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Eight String values are forwarded by position to signup_create_user. Because they all share
	 * one type, swapping two of them, for example mobile and email, still compiles but sends the
	 * wrong field, so the order here must follow the builder's signature.
	 */
	public void signUpCreateUser(String firstName, String middleName,
								 String lastName, String mobile, String email, String password,
								 String nationalId, String birthdate,
								 final ApiHandlerListener<JSONObject> responseListener) {

		// prepare path
		String path = ApiPaths.getInstance(mContext).signup_create_user(firstName,
				middleName, lastName, mobile, email, password, nationalId,
				birthdate);

		// send request
		HTTPHandler.getInstance(mContext).getRequestJSONObject(path,
				new ObjectCallbackListener() {
					// Failure is adapted into an Exception carrying only the text, matching
					// signUpCheckUser. The single JSONObject result goes to onSuccess without
					// inspection.
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Builds its path with SET_NEW_PASSWORD_WS from userId, password and messageId, then expects a
	 * single JSONObject back. Failures are adapted into Exception in the same way as the sign-up
	 * methods.
	 */
	public void setNewPassword(String userId, String password, String messageId,
							   final ApiHandlerListener<JSONObject> responseListener) {

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.SET_NEW_PASSWORD_WS(userId, password, messageId);

		// send request
		HTTPHandler.getInstance(mContext).getRequestJSONObject(path,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);
					}
				});

	}

	/**
	 * oldPassword, newPassword and confirmPassword are forwarded as separate values. No comparison
	 * between the last two happens in this method; all three simply go in order to
	 * update_user_password.
	 */
	public void updateUserPassword(String userId, String oldPassword,
								   String newPassword, String confirmPassword,
								   final ApiHandlerListener<JSONObject> responseListener) {

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.update_user_password(userId, oldPassword,
				newPassword, confirmPassword);

		// send request
		HTTPHandler.getInstance(mContext).getRequestJSONObject(path,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);
					}
				});

	}

	/**
	 * The parameter LangId keeps its capital letter. It is forwarded fourth to
	 * request_verification_code, after emailAddress, and the JSONObject reply is delivered through
	 * onSuccess.
	 */
	public void requestVerificationCode(String userId, String mobile,
										String emailAddress, String LangId,
										final ApiHandlerListener<JSONObject> responseListener) {

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.request_verification_code(userId, mobile,
				emailAddress, LangId);

		// send request
		HTTPHandler.getInstance(mContext).getRequestJSONObject(path,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);
					}
				});

	}

	/**
	 * Forwards four Strings (userId, verificationCode, messageId, changedVerCode) to
	 * checkVerificationCode on ApiPaths, which shares this method's name but only builds the path.
	 * The request itself is sent here.
	 */
	public void checkVerificationCode(String userId, String verificationCode,
									  String messageId, String changedVerCode,
									  final ApiHandlerListener<JSONObject> responseListener) {

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.checkVerificationCode(userId, verificationCode,
				messageId, changedVerCode);

		// send request
		HTTPHandler.getInstance(mContext).getRequestJSONObject(path,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);
					}
				});

	}

	/**
	 * Plain pass-through for an array result. The caller's ArrayCallbackListener gets
	 * onResponse/onFailure exactly as HTTPHandler calls them, so error text stays a String instead
	 * of an Exception.
	 */
	public void getPatientInfo(String sharedCode, String facility,
							   final ArrayCallbackListener responseListener) {

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.get_patient_info(sharedCode, facility);

		// send request
		HTTPHandler.getInstance(mContext).getRequestJSONArray(path,
				new ArrayCallbackListener() {
					// Forwarded without change; unlike the ApiHandlerListener methods, no
					// Exception object is created on this path.
					@Override
					public void onFailure(String error) {
						// send error to its listeners
                        responseListener.onFailure(error);
					}

					@Override
					public void onResponse(JSONArray response) {
                        responseListener.onResponse(response);
					}
				});

	}

	/**
	 * Another ArrayCallbackListener pass-through, with the two credential strings forwarded in
	 * order to get_patient_relatives. A caller switching this to ApiHandlerListener would need an
	 * adapter like the ones in the neighbouring methods.
	 */
	public void getPatientRelatives(String pusername, String ppassword,
									final ArrayCallbackListener responseListener) {

		// prepare path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.get_patient_relatives(pusername, ppassword);

		// send request
		HTTPHandler.getInstance(mContext).getRequestJSONArray(path,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
                        responseListener.onFailure(error);
					}

					@Override
					public void onResponse(JSONArray response) {
                        responseListener.onResponse(response);
					}
				});

	}

	/**
	 * companyId is an int while fiNumber, facilityNumber and status are Strings. All four go in
	 * this order to get_visit_medications, and the array reply is adapted into onSuccess/onFail.
	 */
	public void getVisitMedications(int companyId, String fiNumber,
									String facilityNumber, String status,
									final ApiHandlerListener<JSONArray> responseListener) {

		// request path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.get_visit_medications(companyId, fiNumber,
				facilityNumber, status);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(path,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);

					}
				});
	}

	/**
	 * Pass-through for a JSONObject result, with companyId and fileNo forwarded to
	 * getEvaluationTemplateAPI. Errors reach the caller as the raw String from HTTPHandler.
	 */
	public void getEvaluationTemplate(int companyId, String fileNo,
									  final ObjectCallbackListener responseListener) {
		// get request path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.getEvaluationTemplateAPI(companyId, fileNo);

		// send request
		HTTPHandler.getInstance(mContext).getRequestJSONObject(path,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						responseListener.onFailure(error);
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onResponse(response);
					}
				});
	}

	/**
	 * Fetches an array for companyId, questionnaireCode and language using
	 * get_evaluation_question. The language value is passed on as given, with no defaulting when
	 * it is empty or null.
	 */
	public void getEvaluationQuestions(int companyId, String questionnaireCode,
									   String language, final ApiHandlerListener<JSONArray> responseListener) {

		// get request path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.get_evaluation_question(companyId,
				questionnaireCode, language);

		// send request
		HTTPHandler.getInstance(mContext).getRequestJSONArray(path,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);

					}
				});

	}

	/**
	 * date and answersIds arrive here as single Strings and this method applies no formatting to
	 * them; get_do_evaluation_path receives all six values in declaration order, and the reply is
	 * one JSONObject.
	 */
	public void doEvaluation(int questionnaireId, int fileNumber, int totalScore,
							 String date, String answersIds, String doctorId,
							 final ApiHandlerListener<JSONObject> responseListener) {

		// prepare path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.get_do_evaluation_path(questionnaireId, fileNumber,
				totalScore, date, answersIds, doctorId);

		// send request
		HTTPHandler.getInstance(mContext).getRequestJSONObject(path,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * pageIndex is forwarded unchanged and nothing here keeps paging state, so fetching further
	 * results means calling again with another index. searchTxt is passed as given to
	 * getAllDiscoverDoctors, together with the clinic, facility and specialty ids.
	 */
	public void getAllDoctors(String searchTxt, int clinicId, int facilityId,
							  int specialtyId, int pageIndex,
							  final ApiHandlerListener<JSONArray> responseListener) {

		// prepare path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.getAllDiscoverDoctors(searchTxt, clinicId,
				facilityId, specialtyId, pageIndex);

		// send request
		HTTPHandler.getInstance(mContext).getRequestJSONArray(path,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});

	}

	/**
	 * First of two overloads with this name; this one takes a String facility as its third
	 * argument and builds its path with get_lab_test_details_path. The array result is adapted
	 * into onSuccess/onFail.
	 */
	public void getLabTestDetails(int companyId, int orderNumber, String facility,
								  int resultNumber, final ApiHandlerListener<JSONArray> responseListener) {

		// get request path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.get_lab_test_details_path(companyId, orderNumber,
				facility, resultNumber);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(path,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);

					}
				});
	}

	/**
	 * Shares its name with the method above. Java picks this overload by its five int parameters,
	 * and it builds its path with get_lab_test_comparison_path instead of the details builder. So
	 * the argument types a caller passes decide which server path is hit.
	 */
	public void getLabTestDetails(int companyId, int sourceOrderId,
								  int sourcOrdereResultId, int orderNumber, int index,
								  final ApiHandlerListener<JSONArray> responseListener) {

		// get request path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.get_lab_test_comparison_path(companyId,
				sourceOrderId, sourcOrdereResultId, orderNumber, index);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(path,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);

					}
				});
	}

	/**
	 * Five int filters (company, doctor, clinic, specialty, page) are forwarded to
	 * get_vaccinations. Paging works as in getAllDoctors: one call per pageIndex.
	 */
	public void getVaccinations(int companyId, int doctorId, int clinicId,
								int specialtyId, int pageIndex,
								final ApiHandlerListener<JSONArray> responseListener) {
		// get request path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.get_vaccinations(companyId, doctorId, clinicId,
				specialtyId, pageIndex);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(path,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);

					}
				});
	}

	/**
	 * Ten values are forwarded by position to get_time_line_path_new. dateFrom and dateTo are
	 * Strings passed without parsing, so their format must already match what the builder expects;
	 * totalMinutes and messageId are ints.
	 */
	public void getTimeLine(int companyId, int fileNo, String keyword,
							String category, String visitType, String dateFrom,
							String dateTo, int totalMinutes, int messageId,
							int pageIndex, final ApiHandlerListener<JSONArray> responseListener) {
		// get request path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);

		String path = mPaths.get_time_line_path_new(companyId, fileNo, keyword,
				category, visitType, dateFrom, dateTo, totalMinutes, messageId,
				pageIndex);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(path,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Unlike most methods here, fileNo comes before companyId, both as ints. That order is kept
	 * when calling get_patient_mob_timeline_Dtl, so reusing a call site from a companyId-first
	 * method would silently swap the two.
	 */
	public void getPatientMobTimelineDtl(int fileNo, int companyId, String type,
										 int factorTypeCode, String screeningDate,
										 String corporateCode, String clinicCode,
										 String visitIdenification, final ApiHandlerListener<JSONArray> responseListener) {
		// get request path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.get_patient_mob_timeline_Dtl(fileNo, companyId, type,
				factorTypeCode, screeningDate, corporateCode, clinicCode,
				visitIdenification);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(path,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);

					}
				});
	}

	/**
	 * companyId and patientId are Strings in this method. A literal "1" is placed before them as
	 * the first argument to get_rads_path, and fromdate and todate follow unparsed.
	 */
	public void getRads(String companyId, String patientId, String status,
						String institution, String fromdate,
						String todate, final ApiHandlerListener<JSONArray> responseListener) {
		// get request path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.get_rads_path("1", companyId, patientId, status,
				institution, fromdate, todate);
		HTTPHandler.getInstance(mContext).getRequestJSONArray(path,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);

					}
				});
	}

	/**
	 * The six int identifiers go in order to get_rads_dtl_path. Unlike getRads, the reply is a
	 * single JSONObject, delivered through an ApiHandlerListener<JSONObject>.
	 */
	public void getRadDetails(int companyId, int patientId, int requestId,
							  int orderId, int resultId, int type,
							  final ApiHandlerListener<JSONObject> responseListener) {
		// get request path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.get_rads_dtl_path(companyId, patientId, requestId,
				orderId, resultId, type);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);

					}
				});
	}

	/**
	 * Builds its path with get_pac_url_path from four ints and returns one JSONObject. Whatever
	 * value the object holds is passed on without being read or opened here.
	 */
	public void getPacUrl(int companyId, int patientId, int facilityId,
						  int imageId, final ApiHandlerListener<JSONObject> responseListener) {
		// get request path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.get_pac_url_path(companyId, patientId, facilityId,
				imageId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);

					}
				});
	}

	/**
	 * Uses getRequestString instead of a JSON fetch, so the body reaches onSuccess as raw text
	 * without any JSON parsing. A caller expecting structured data must parse it itself.
	 */
	public void generateReport(int companyId, String fileNo,
							   String requestId, final ApiHandlerListener<String> responseListener) {
		// get request path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.get_generate_report_path(companyId, fileNo,
				requestId);

		HTTPHandler.getInstance(mContext).getRequestString(path,
				new StringCallbackListener() {
					// StringCallbackListener failures are adapted exactly like the JSON variants:
					// the text becomes an Exception message.
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(String response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * A literal "1" precedes companyId and fileNumber when calling get_patient_profile. The array
	 * reply goes to onSuccess untouched.
	 */
	public void getPatientProfile(int companyId, int fileNumber,
								  final ApiHandlerListener<JSONArray> responseListener) {
		// get request path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.get_patient_profile("1", companyId, fileNumber);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(path,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);

					}
				});
	}

	/**
	 * Needs only companyId plus the literal "1" passed first to get_cities. The result is an array
	 * adapted into onSuccess/onFail.
	 */
	public void getCities(int companyId,
						  final ApiHandlerListener<JSONArray> responseListener) {

		// get request path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.get_cities("1", companyId);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(path,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);

					}
				});
	}

	/**
	 * Same shape as getCities: the leading "1" and companyId go to get_nationalities, and an array
	 * comes back.
	 */
	public void getNationalities(int companyId,
								 final ApiHandlerListener<JSONArray> responseListener) {

		// get request path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.get_nationalities("1", companyId);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(path,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);

					}
				});
	}

	/**
	 * Like getCities but narrowed by cityId, which is forwarded after companyId to get_districts
	 * along with the leading "1".
	 */
	public void getDistricts(int companyId, int cityId,
							 final ApiHandlerListener<JSONArray> responseListener) {

		// get request path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.get_districts("1", companyId, cityId);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(path,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);

					}
				});
	}

	/**
	 * Differs from updateUserPassword: there is no confirmation value, and the account is
	 * identified by companyId and fileNumber rather than userId. Both passwords go after the
	 * leading "1" to update_password.
	 */
	public void updatePassword(int companyId, int fileNumber,
							   String oldPassword, String newPassword,
							   final ApiHandlerListener<JSONObject> responseListener) {

		// get request path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.update_password("1", companyId, fileNumber,
				oldPassword, newPassword);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);

					}
				});
	}

	/**
	 * Thirteen String arguments, including the leading "1", go by position to upd_patient_profile.
	 * Ids such as cityId and distId are Strings here, so a misordered argument still compiles; any
	 * conversion is left to the builder.
	 */
	public void updPatientProfile(String companyId, String fileNumber,
								  String firstname, String middleName,
								  String surname, String mobile, String email,
								  String address, String cityId, String distId,
								  String nationalityId, String gender,
								  final ApiHandlerListener<JSONObject> responseListener) {

		// get request path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.upd_patient_profile("1", companyId, fileNumber,
				firstname, middleName, surname, mobile, email, address, cityId,
				distId, nationalityId, gender);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);

					}
				});
	}

	/**
	 * username, companyId and facilityId are forwarded to getCheckUserLoginIdPath. The outcome is
	 * one JSONObject handed to onSuccess without checking.
	 */
	public void checkUserLoginId(String username, int companyId,
								 int facilityId,
								 final ApiHandlerListener<JSONObject> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.getCheckUserLoginIdPath(username,
				companyId, facilityId);

		// start request
		HTTPHandler.getInstance(mContext).getRequestJSONObject(path,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * A login whose reply is an array, not an object, so the caller's listener is typed
	 * ApiHandlerListener<JSONArray>. deviceId and languageId are passed along with the credentials
	 * to getStaffLoginPath.
	 */
	public void staffLogin(int companyId, String username, String password,
						   String deviceId, int languageId,
						   final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.getStaffLoginPath(companyId, username,
				password, deviceId, languageId);

		// start request
		HTTPHandler.getInstance(mContext).getRequestJSONArray(path,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * The path comes from getDoctorLoginPath with a leading "1", companyCode and doctorId. It is
	 * kept in a local named representerLogin before being sent as an object fetch.
	 */
	public void getDoctorName(int companyCode, int doctorId,
							  final ApiHandlerListener<JSONObject> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String representerLogin = mPaths.getDoctorLoginPath("1",
				companyCode, doctorId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(representerLogin,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Nine values, starting with the literal "1", are forwarded in order to getDrdLoginPath. shift
	 * and shiftSpecialty are ints; mobile, mobileTeleMethod and token are Strings passed
	 * untouched.
	 */
	public void doDrdLogin(String password, String type, int companyId,
						   int shift, int shiftSpecialty,
						   String mobile, String mobileTeleMethod, String token,
						   final ApiHandlerListener<JSONObject> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String representerLogin = mPaths.getDrdLoginPath("1",
				password, type, companyId, shift, shiftSpecialty,
				mobile, mobileTeleMethod, token);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(representerLogin,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Needs only languageId; the path from getCompaniesPath is kept in a local named companies,
	 * and an array reply is adapted into onSuccess/onFail.
	 */
	public void getCompanies(int languageId,
							 final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String companies = mPaths.getCompaniesPath(languageId);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(companies,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Leading "1" plus personId go to getPersonPreferencesPath. A single JSONObject is expected
	 * back.
	 */
	public void getPersonPreferences(int personId,
									 final ApiHandlerListener<JSONObject> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String personPreferences = mPaths
				.getPersonPreferencesPath("1", personId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(personPreferences,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Builds the path from the leading "1", companyId and doctorId, then fetches one JSONObject.
	 * Failures arrive as an Exception wrapping HTTPHandler's text.
	 */
	public void getDRDPeriods(int companyId, int doctorId,
							  final ApiHandlerListener<JSONObject> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String drdPeriods = mPaths.getDRDPeriodsPath("1", companyId,
				doctorId);

		// lets begin getting data
		HTTPHandler.getInstance(mContext).getRequestJSONObject(drdPeriods,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Twelve values go to getDrdPatients by position. Most are int flags or ids; searchKey and
	 * fileNums are the only Strings. The reply is a single object, not an array, even though a
	 * page index is passed.
	 */
	public void getDrdPatients(int companyId, int doctorId, int shift,
							   int travel, int sortid, int sortdate,
							   int includedischarge, int patientFlag,
							   String searchKey, String fileNums,
							   int pageIndex, int langId,
							   final ApiHandlerListener<JSONObject> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String drdPatients = mPaths.getDrdPatientsPath(companyId, doctorId,
				shift, travel, sortid, sortdate, includedischarge,
				patientFlag, searchKey, fileNums, pageIndex, langId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(drdPatients,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Six search Strings with no company or language id are forwarded to getDrdFindPatient. Empty
	 * or null fields are passed on as given, since nothing here filters them.
	 */
	public void drdFindPatient(String fileNum, String fName, String sName,
							   String idNo, String mobile, String phoneNo,
							   final ApiHandlerListener<JSONObject> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String drdFindPatient = mPaths.getDrdFindPatient(fileNum, fName,
				sName, idNo, mobile, phoneNo);

		// lets begin getting data
		HTTPHandler.getInstance(mContext).getRequestJSONObject(drdFindPatient,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Leading "1", pUsername, patientId, mobileIndex and pageIndex go to getNotificationsPath. An
	 * array of messages comes back per call, with paging driven only by pageIndex.
	 */
	public void getNotificationMessages(String pUsername, int patientId,
										int mobileIndex, int pageIndex,
										final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String notificationPath = mPaths.getNotificationsPath("1",
				pUsername, patientId, mobileIndex, pageIndex);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(notificationPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * A pass-through for an object result, so the caller receives onResponse/onFailure directly.
	 * Only patientId is forwarded to getUnreadNotificationsCount.
	 */
	public void getUnreadNotificationsCount(int patientId,
											final ObjectCallbackListener responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String unreadCountNotificationsPath = mPaths
				.getUnreadNotificationsCount(patientId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(
				unreadCountNotificationsPath, new ObjectCallbackListener() {

					// The failure parameter is named message here rather than error, but it is
					// forwarded the same way, unchanged.
					@Override
					public void onFailure(String message) {
						// send error to its listeners
						responseListener.onFailure(message);
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onResponse(response);
					}
				});
	}

	/**
	 * Uses a String fetch, so whatever text the server returns after marking the message goes to
	 * onSuccess as is. The leading "1", pUsername and notificationId form the path.
	 */
	public void setNotificationMessageAsRead(String pUsername, int notificationId,
											 final ApiHandlerListener<String> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String setNotificationAsReadPath = mPaths.setNotificationAsReadPath(
				"1", pUsername, notificationId);

		HTTPHandler.getInstance(mContext).getRequestString(
				setNotificationAsReadPath, new StringCallbackListener() {

					@Override
					public void onFailure(String message) {
						// send error to its listeners
						responseListener.onFail(new Exception(message));
					}

					@Override
					public void onResponse(String response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * companyId, fileNo and docId are Strings and langId is an int. They go to
	 * getAppointmentClinics and an array reply is adapted.
	 */
	public void getAppointmentsClinics(String companyId, String fileNo,
									   String docId, int langId,
									   final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String clinicsPath = mPaths.getAppointmentClinics(companyId, fileNo,
				docId, langId);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(clinicsPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);

					}
				});
	}

	/**
	 * Only companyId and langId are needed; getAppointmentTitles builds the path and an array
	 * comes back.
	 */
	public void getAppointmentsTitles(String companyId, int langId,
									  final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String titlesPath = mPaths.getAppointmentTitles(companyId, langId);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(titlesPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * companyId is a String while the five filters after it are ints, all forwarded in order to
	 * getAppointmentDoctors.
	 */
	public void getAppointmentsDoctors(String companyId, int facilityId,
									   int specialityId, int titleId, int clinicId,
									   int doctorId,
									   final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String doctorsPath = mPaths.getAppointmentDoctors(companyId, facilityId,
				specialityId, titleId, clinicId, doctorId);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(doctorsPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * The parameter Shift keeps its capital letter. It goes after companyIds to
	 * getAppointmentPeriods, and an array reply is delivered through onSuccess.
	 */
	public void getAppointmentsPeriods(String companyIds, int Shift,
									   final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String periodsPath = mPaths.getAppointmentPeriods(companyIds, Shift);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(periodsPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Eleven values go to getAppointmentResources. date, dateTime and endTime are Strings passed
	 * unparsed, while showRoom is an int forwarded last.
	 */
	public void getAppointmentsResources(String companyId, int moduleId,
										 int facilityId, int doctorId, int resourceId,
										 String date, String dateTime, String endTime,
										 int clinicId, int langId, int showRoom,
										 final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String resourcesPath = mPaths.getAppointmentResources(companyId,
				moduleId, facilityId, doctorId, resourceId,
				date, dateTime, endTime, clinicId, langId, showRoom);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(resourcesPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Takes exactly the same eleven parameters as getAppointmentsResources but builds its path
	 * with getAppointmentRelatedResources, so the only difference between the two methods is which
	 * server path is called.
	 */
	public void getAppointmentsRelatedResources(String companyId, int moduleId,
												int facilityId, int doctorId, int resourceId,
												String date, String dateTime, String endTime,
												int clinicId, int langId, int showRoom,
												final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String resourcesPath = mPaths.getAppointmentRelatedResources(companyId,
				moduleId, facilityId, doctorId, resourceId,
				date, dateTime, endTime, clinicId, langId, showRoom);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(resourcesPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Note the type flip compared with the resource methods: companyId is an int here and moduleId
	 * a String. Eleven values go in order to getAppointmentSlots.
	 */
	public void getAppointmentsSlotsTime(int companyId, String moduleId,
										 int facilityId, int doctorId, int resourceId,
										 int slotLength, String date, String startTime,
										 String endTime, String appDate, int showRoom,
										 final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String slotsPath = mPaths.getAppointmentSlots(companyId, moduleId,
				facilityId, doctorId, resourceId, slotLength, date,
				startTime, endTime, appDate, showRoom);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(slotsPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Reserves with seven values forwarded to getAppointmentReserve. strCmpID is an int despite
	 * its prefix and strFileNo is a String; the reply is one JSONObject.
	 */
	public void setAppointment(int strCmpID, String strFileNo, int resourceID,
							   int slotLength, String date, int appTypeId,
							   int doctorId,
							   final ApiHandlerListener<JSONObject> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String reservePath = mPaths.getAppointmentReserve(strCmpID, strFileNo,
				resourceID, slotLength, date, appTypeId, doctorId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(reservePath,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Six filters, with appType as the only String, go to getMyAppointments, and the caller's
	 * listener receives an array.
	 */
	public void getMyAppointments(int companyId, int fileNo, String appType,
								  int appTypeLocation, int doctorId, int facility,
								  final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String myAppointmentsPath = mPaths.getMyAppointments(companyId, fileNo,
				appType, appTypeLocation, doctorId, facility);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(myAppointmentsPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * noteId and cancelNote are Strings and pcompanyId an int. getCancelAppointmentPath builds the
	 * path and one JSONObject comes back.
	 */
	public void setAppointmentCancellation(String noteId, String cancelNote,
										   int pcompanyId,
										   final ApiHandlerListener<JSONObject> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String cancelAppPath = mPaths.getCancelAppointmentPath(noteId, cancelNote,
				pcompanyId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(cancelAppPath,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Ten values, with file as a String among them, are forwarded to createTempFile on ApiPaths.
	 * That call only builds the path; the request is sent by HTTPHandler below.
	 */
	public void createTempFile(String prequestId,String fileType, String file, String fileno,
							   String billno, String doctorno, String facility,
							   String module, int pcompanyId, int userid,
							   final ApiHandlerListener<JSONObject> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String createPath = mPaths.createTempFile(prequestId,fileType,file, fileno,
				billno, doctorno, facility, module, pcompanyId, userid);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(createPath,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Four ints go to get_approvals_header. An array reply is adapted into onSuccess/onFail.
	 */
	public void getApprovalHeader(int scompanyId, int vfileNo, int linteNo,
								  int pagePolicy,
								  final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String approvalsPath = mPaths.get_approvals_header(scompanyId, vfileNo,
				linteNo, pagePolicy);

		// call request
		HTTPHandler.getInstance(mContext).getRequestJSONArray(approvalsPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Unlike getApprovalHeader, vfileNo is a String here, followed by approvalNo. All five go to
	 * get_approvals_details in order.
	 */
	public void getApprovalDetails(int scompanyId, String vfileNo, int linteNo,
								   int pagePolicy, int approvalNo,
								   final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String detailsPath = mPaths.get_approvals_details(scompanyId, vfileNo,
				linteNo, pagePolicy, approvalNo);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(detailsPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Despite sharing its name with the ApiPaths builder it calls, this method sends the request
	 * and delivers the array reply. The path is held in a local named proceduresPath.
	 */
	public void get_preventives_path(int pCompanyID, String pPatientNo,
									 int pDocno,
									 final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String proceduresPath = mPaths.get_preventives_path(pCompanyID, pPatientNo,
				pDocno);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(proceduresPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Builds its path with getProceduralHdr from pCompanyID and vpatientNo. As with the method
	 * above, the name ends in _path but a request is sent.
	 */
	public void get_procedures_path(int pCompanyID, int vpatientNo,
									final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String proceduresPath = mPaths
				.getProceduralHdr(pCompanyID, vpatientNo);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(proceduresPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Uses getProceduralDtl with pCompanyID, pPatientNo as a String and pOrderType. An array reply
	 * is adapted into onSuccess/onFail.
	 */
	public void get_procedure_details_path(int pCompanyID, String pPatientNo,
										   int pOrderType,
										   final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String proceduralDtl = mPaths.getProceduralDtl(pCompanyID,
				pPatientNo, pOrderType);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(proceduralDtl,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * The only input is patientNo, forwarded to getActiveServices. No company or language id takes
	 * part in this request.
	 */
	public void getActiveServices(String patientNo,
								  final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String activeServices = mPaths.getActiveServices(patientNo);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(activeServices,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * The action String comes first, followed by company, file, page and service type, all
	 * forwarded to get_bills_header.
	 */
	public void getBillsHeader(String action, int pCompanyId, String fileno,
							   int pPageNo, int pServiceType,
							   final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String billsPath = mPaths.get_bills_header(action, pCompanyId, fileno,
				pPageNo, pServiceType);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(billsPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Eight values go to get_billdetails. The four Strings (patient, receipt, flag, doc type) sit
	 * between int values, so their relative order matters.
	 */
	public void getBillDetails(String pAction, int pCompanyId,
							   String pPatientNo, String pReceiptNo,
							   String pRedActiveFlag, String pDocType,
							   int pCodNo, int pServiceType,
							   final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String billDetailsPath = mPaths.get_billdetails(pAction, pCompanyId,
				pPatientNo, pReceiptNo, pRedActiveFlag, pDocType, pCodNo,
				pServiceType);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(
				billDetailsPath, new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Only pcompanyid is forwarded to getGeoLocationsPath, and an array of results is delivered.
	 */
	public void getGeoLocations(int pcompanyid,
								final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String geoLocationPath = mPaths.getGeoLocationsPath(pcompanyid);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(geoLocationPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * A pass-through for an object result, with the path built by GET_ADT_COMPLAIN from six
	 * values. keyword and posted are Strings, the others ints.
	 */
	public void getComplainsAPI(int compby, int pageIndex, int messageId, String keyword, String posted, int status, final ObjectCallbackListener responseListener){
		// prepare url
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String url = mPaths.GET_ADT_COMPLAIN(compby, pageIndex, messageId, keyword, posted, status);

		// sent request
		HTTPHandler.getInstance(mContext).getRequestJSONObject(url,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
                        // send error to its listeners
                        responseListener.onFailure(error);
					}

					@Override
					public void onResponse(JSONObject response) {
                        // send data to its listeners
                        responseListener.onResponse(response);
					}
				});

	}
	/**
	 * The path is held in a local named reservePath but comes from getContactInfoPath. An array
	 * reply is adapted into onSuccess.
	 */
	public void getContactInfo(int companyId, int languageId, final ApiHandlerListener<JSONArray> responseListener){

		// Get String Path of URL
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String reservePath = mPaths.getContactInfoPath(companyId, languageId);

		// send Request to server
		HTTPHandler.getInstance(mContext).getRequestJSONArray(reservePath, new ArrayCallbackListener() {
            @Override
            public void onFailure(String error) {
                // send error to its listeners
				responseListener.onFail(new Exception(error));
            }

            @Override
            public void onResponse(JSONArray response) {
                // send data to its listeners via Interface
                responseListener.onSuccess(response);
            }
        });

	}

	/**
	 * Also reuses the reservePath local name for the getAboutUs path. Only companyId is forwarded.
	 */
	public void getAboutUs(int companyId, final ApiHandlerListener<JSONArray> responseListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String reservePath = mPaths.getAboutUs(companyId);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(reservePath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * username is declared final although the anonymous listener never refers to it. LangId keeps
	 * its capital letter and goes third to forget_check_user.
	 */
	public void forgetPasswordCheckUser(final String username,
										String mobile, String LangId, final ApiHandlerListener<JSONObject> responseListener){

		// prepare path
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.forget_check_user(username, mobile,LangId);

		// send request
		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {
            @Override
            public void onFailure(String error) {
                // send error to its listeners
				responseListener.onFail(new Exception(error));
            }

            @Override
            public void onResponse(JSONObject response) {
				responseListener.onSuccess(response);
            }
        });
	}

	/**
	 * companyCode and companyId are both forwarded, in separate positions, to
	 * getAppointmentMessage. The listener parameter is named listener here instead of
	 * responseListener.
	 */
	public void getApptMessage(int companyCode, int fileNumber, int companyId,
							   int doctorId, int resourceId,
							   final ApiHandlerListener<JSONObject> listener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.getAppointmentMessage(companyCode, fileNumber, companyId,
				doctorId, resourceId);

		// execute connecion
		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {
            @Override
            public void onFailure(String error) {
                listener.onFail(new Exception(error));
            }

            @Override
            public void onResponse(JSONObject response) {
                listener.onSuccess(response);
            }
        });
	}

	/**
	 * companyId and temp_user build the path via checkGuestVerificationCode on ApiPaths. A single
	 * JSONObject is returned.
	 */
	public void checkGuestVerificationCode(int companyId, String temp_user,
										   final ApiHandlerListener<JSONObject> responseListener) {

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.checkGuestVerificationCode(companyId, temp_user);

		// send request
		HTTPHandler.getInstance(mContext).getRequestJSONObject(path,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);
					}
				});

	}
	
	/**
	 * Takes no request values; getSequenceNoUrl builds the path alone. The callbacks are declared
	 * with onResponse first, which has no effect on which one HTTPHandler calls.
	 */
	public void getSequenceNo(final ObjectCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.getSequenceNoUrl();

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {

			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * Pass-through of an object reply for the path from getInitialCompanyIdPath. The caller sees
	 * HTTPHandler's onResponse/onFailure directly.
	 */
	public void getInitialCompanyId(int companyId, final ObjectCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.getInitialCompanyIdPath(companyId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {

			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * Forwards companyId to getAboutTeleDescriptionPath and relays the object or failure text
	 * untouched.
	 */
	public void getAboutTeleDescription(int companyId, final ObjectCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.getAboutTeleDescriptionPath(companyId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {

			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * Same pass-through shape as the description fetch above, using getTeleDisclosuresTextsPath.
	 */
	public void getTeleDisclosuresTexts(int companyId, final ObjectCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.getTeleDisclosuresTextsPath(companyId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {

			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * Five values, with userAgree as a String passed as given, go to createMeetingDisclosuresPath.
	 * The reply is relayed unchanged.
	 */
	public void createMeetingDisclosures(int companyId, int patientid, int meetingId, int facilityId, String userAgree,
										 final ObjectCallbackListener callbackListener) {

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.createMeetingDisclosuresPath(companyId, patientid, meetingId, facilityId, userAgree);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {
			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * Note the order: patientId comes before companyId, both here and in the call to
	 * getTelePatientGenderPath.
	 */
	public void getTelePatientGender(int patientId, int companyId, final ObjectCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.getTelePatientGenderPath(patientId, companyId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {

			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * langId is a String here while the other six filters are ints. All seven go in order to
	 * getTeleMeetingQuestionPath.
	 */
	public void getTeleMeetingQuestion(int companyId, int patientId, String langId, int isOnline, int noCharge,
										  int teleType, int meetingType,
											 final ObjectCallbackListener objectCallbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.getTeleMeetingQuestionPath(companyId, patientId, langId, isOnline, noCharge,
				teleType, meetingType);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {

			@Override
			public void onResponse(JSONObject response) {
				objectCallbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				objectCallbackListener.onFailure(message);
			}
		});

	}

	/**
	 * questionId and answerId are Strings, and userAnswerText is passed as given. The seven values
	 * reach createMeetingAnswers on ApiPaths in declaration order.
	 */
	public void createMeetingAnswers(int companyId, int patientId, String questionId, int meetingId, int facilityId,
									 String answerId,String userAnswerText,
									 final ObjectCallbackListener callbackListener) {

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.createMeetingAnswers(companyId, patientId, questionId, meetingId, facilityId, answerId, userAnswerText);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {
			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * companyId alone builds the path, and an object reply or failure text is relayed untouched.
	 */
	public void getTeleMultiFacilities(int companyId, final ObjectCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.getTeleMultiFacilities(companyId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {

			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * One of the few tele calls with an array result. The caller's ArrayCallbackListener receives
	 * the array directly, with no ApiHandlerListener adaptation.
	 */
	public void getTeleMeetingCompanies(int languageId, final ArrayCallbackListener arrayCallbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.getTeleMeetingCompanies(languageId);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(path, new ArrayCallbackListener() {
			@Override
			public void onResponse(JSONArray response) {
				arrayCallbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				arrayCallbackListener.onFailure(message);
			}
		});
	}

	/**
	 * languageId comes first, then companyId and facilityId, matching the argument order of
	 * getTeleMeetingClinics on ApiPaths.
	 */
	public void getTeleMeetingClinics(int languageId, int companyId, int facilityId,
											  final ObjectCallbackListener objectCallbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.getTeleMeetingClinics(languageId, companyId, facilityId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {

			@Override
			public void onResponse(JSONObject response) {
				objectCallbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				objectCallbackListener.onFailure(message);
			}
		});

	}

	/**
	 * A String verifyGuarantorsUrl and a String error message travel as arguments alongside the
	 * ints. All seven are forwarded to verifyMeetingGuarantors, and the reply is relayed
	 * unchanged.
	 */
	public void verifyMeetingGuarantors(int patientId, int meetingId, String verifyGuarantorsUrl, int facilityId,
										int verifyGuarantorsError, int languageId, String verifyGuarantorsErrorMsg,
										final ObjectCallbackListener objectCallbackListener ){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.verifyMeetingGuarantors(patientId, meetingId, verifyGuarantorsUrl, facilityId,
				verifyGuarantorsError, languageId, verifyGuarantorsErrorMsg);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {

			@Override
			public void onResponse(JSONObject response) {
				objectCallbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				objectCallbackListener.onFailure(message);
			}
		});

	}

	/**
	 * docId and meetingToken are Strings and the remaining five values ints. They go in order to
	 * createMeetingEncounters.
	 */
	public void createMeetingEncounters(int patientId, int meetingId, String docId, int guarantorId, int doctorFees,
										int approvalNo, String meetingToken, final ObjectCallbackListener objectCallbackListener){
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.createMeetingEncounters(patientId, meetingId, docId, guarantorId, doctorFees, approvalNo, meetingToken);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {

			@Override
			public void onResponse(JSONObject response) {
				objectCallbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				objectCallbackListener.onFailure(message);
			}
		});

	}

	/**
	 * Eleven values, with six Strings in the middle (name, address, city, mobile, email), are
	 * forwarded to createCheckoutId. Swapping two of those Strings compiles silently.
	 */
	public void createCheckoutId(int patientNo, int meetingId, String docId, int guarantorId,
											 String fName, String sName, String address, String city,
											 String mobile, String email, int doctorFees, final ObjectCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path = mPaths.createCheckoutId(patientNo, meetingId, docId, guarantorId, fName, sName, address, city, mobile, email, doctorFees);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {

			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * The reply is an array, unlike the neighbouring payment calls, so the caller's listener is an
	 * ArrayCallbackListener. payment_result is an int while transaction_id, payment_reference_id
	 * and description are Strings.
	 */
	public void checkPaymentStatus(int patientId, int meetingId, String docId, int guarantorId, String transaction_id,
										   String payment_reference_id, String description, int payment_result, final ArrayCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path= mPaths.checkPaymentStatus(patientId, meetingId, docId, guarantorId, transaction_id,
				payment_reference_id, description, payment_result);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(path, new ArrayCallbackListener() {
			@Override
			public void onResponse(JSONArray response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * meetingId is a String here although many other meeting methods take it as an int.
	 */
	public void checkConferenceStatus(int patientId, String meetingId, final ObjectCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path= mPaths.checkConferenceStatus(patientId, meetingId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {
			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * fromDate and toDate are ints in this method, not Strings, and are forwarded unchanged to
	 * getPendingMeetings.
	 */
	public void getPendingMeetings(int companyId, int patientNo, int fromDate, int toDate, final ObjectCallbackListener callbackListener) {

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path= mPaths.getPendingMeetings(companyId, patientNo, fromDate, toDate);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {
			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * Seven values including two Strings (describtionWS and errorMessage) go to
	 * rejectMeetingGuarantor, and the object reply is relayed.
	 */
	public void rejectMeetingGuarantor(int companyId, int userId, String describtionWS, int meetingId, int errorNo, int guarantorId, String errorMessage, final ObjectCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path= mPaths.rejectMeetingGuarantor(companyId, userId, describtionWS, meetingId, errorNo, guarantorId, errorMessage);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {
			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * auth and encounterId are Strings forwarded between the int ids to cancelMeetingEncounters on
	 * ApiPaths.
	 */
	public void cancelMeetingEncounters(int patientNo, int companyId, String auth, int meetingId, String encounterId, final ObjectCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path= mPaths.cancelMeetingEncounters(patientNo, companyId, auth, meetingId, encounterId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {
			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * companyId alone builds the path via getTeleInsuranceTexts, and the reply passes through
	 * untouched.
	 */
	public void getTeleInsuranceTexts(int companyId, final ObjectCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path= mPaths.getTeleInsuranceTexts(companyId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {
			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * Six values, including auth and mobile, go to callVerifyMeetingOtpSms. Sending the request is
	 * the only action taken; the reply is relayed as is.
	 */
	public void callVerifyMeetingOtpSms(int patientNo, int companyId, String encounterId, int meetingId, String auth, String mobile, final ObjectCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path= mPaths.callVerifyMeetingOtpSms(patientNo, companyId, encounterId, meetingId, auth, mobile);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {
			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * Similar to the call above but without encounterId. Five values go to cancelMeetingOtpSms in
	 * declaration order.
	 */
	public void cancelMeetingOtpSms(int patientNo, int companyId, String auth, int meetingId, String mobile, final ObjectCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path= mPaths.cancelMeetingOtpSms(patientNo, companyId, auth, meetingId, mobile);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {
			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * encounterNo comes first in place of a patient id. questionId and answerId are Strings
	 * forwarded to cancelMeetingAnswers.
	 */
	public void cancelMeetingAnswers(int encounterNo, int companyId, String questionId,int meetingId, String answerId, final ObjectCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path= mPaths.cancelMeetingAnswers(encounterNo, companyId, questionId, meetingId, answerId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {
			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * Seven values are forwarded to the ApiPaths builder of the same name. orderId, invoiceNo and
	 * responseType are Strings passed as given, and the object reply is relayed.
	 */
	public void createMastercardSession(int patientId, int meetingId, String docId, int guarantorId, String orderId, String invoiceNo, String responseType, final ObjectCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path= mPaths.createMastercardSession(patientId, meetingId, docId, guarantorId, orderId, invoiceNo, responseType);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {
			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * companyId is a String in this method, placed third. sessionId and customer_id follow as
	 * Strings.
	 */
	public void checkMastercardSession(int patientId, int meetingId, String companyId, int guarantorId,String sessionId,String customer_id, final ObjectCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path= mPaths.checkMastercardSession(patientId, meetingId,companyId, guarantorId, sessionId, customer_id);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {
			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * meetingId is a String here, as in checkConferenceStatus. Only it and companyId form the
	 * path.
	 */
	public void chkMeetingPayStatus(int companyId, String meetingId, final ObjectCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path= mPaths.chkMeetingPayStatus(companyId, meetingId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {
			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * patientNo precedes companyId, followed by the int flags langFlag and type, all forwarded to
	 * getPendingMeetingsTele.
	 */
	public void getPendingMeetingsTele(int patientNo, int companyId, int langFlag, int type, final ObjectCallbackListener callbackListener){

		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String path= mPaths.getPendingMeetingsTele(patientNo, companyId, langFlag, type);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(path, new ObjectCallbackListener() {
			@Override
			public void onResponse(JSONObject response) {
				callbackListener.onResponse(response);
			}

			@Override
			public void onFailure(String message) {
				callbackListener.onFailure(message);
			}
		});

	}

	/**
	 * Same parameter types as getAppointmentsClinics but builds its path with
	 * getAppointmentClinicsTele. patientId and doctorId are Strings here.
	 */
	public void getAppointmentsClinicsTele(String companyIds, String patientId, String doctorId, int langId,
										   final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String clinicsPath = mPaths.getAppointmentClinicsTele(companyIds, patientId,
				doctorId, langId);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(clinicsPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);

					}
				});
	}

	/**
	 * Differs from getAppointmentsDoctors in its parameter types: availabilityType is a String in
	 * the fifth position, where the non-tele version has an int.
	 */
	public void getAppointmentsDoctorsTele(String companyIds, int patientId, int doctorId, int specialityId,
										   String availabilityType, int clinicId,
										   final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String doctorsPath = mPaths.getAppointmentDoctorsTele(companyIds, patientId, doctorId,
				specialityId, availabilityType, clinicId);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(doctorsPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Same eleven parameters and types as getAppointmentsSlotsTime; only the path builder,
	 * getAppointmentSlotsTele, differs.
	 */
	public void getAppointmentsSlotsTimeTele(int companyId, String moduleId,
										 int facilityId, int doctorId, int resourceId,
										 int slotLength, String date, String startTime,
										 String endTime, String appDate, int showRoom,
										 final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String slotsPath = mPaths.getAppointmentSlotsTele(companyId, moduleId,
				facilityId, doctorId, resourceId, slotLength, date,
				startTime, endTime, appDate, showRoom);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(slotsPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Mirrors getAppointmentsResources exactly apart from calling getAppointmentResourcesTele.
	 */
	public void getAppointmentsResourcesTele(String companyId, int moduleId,
												int facilityId, int doctorId, int resourceId,
												String date, String dateTime, String endTime,
												int clinicId, int langId, int showRoom,
												final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String resourcesPath = mPaths.getAppointmentResourcesTele(companyId,
				moduleId, facilityId, doctorId, resourceId,
				date, dateTime, endTime, clinicId, langId, showRoom);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(resourcesPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Mirrors getAppointmentsRelatedResources apart from calling
	 * getAppointmentRelatedResourcesTele, so the two related-resource methods differ only in their
	 * builder.
	 */
	public void getAppointmentsRelatedResourcesTele(String companyId, int moduleId,
												int facilityId, int doctorId, int resourceId,
												String date, String dateTime, String endTime,
												int clinicId, int langId, int showRoom,
												final ApiHandlerListener<JSONArray> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String resourcesPath = mPaths.getAppointmentRelatedResourcesTele(companyId,
				moduleId, facilityId, doctorId, resourceId,
				date, dateTime, endTime, clinicId, langId, showRoom);

		HTTPHandler.getInstance(mContext).getRequestJSONArray(resourcesPath,
				new ArrayCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONArray response) {
						responseListener.onSuccess(response);
					}
				});
	}

	/**
	 * Mirrors setAppointment, including the int strCmpID and String strFileNo, but builds its path
	 * with getAppointmentReserveTele. One JSONObject is delivered through onSuccess.
	 */
	public void setAppointmentTele(int strCmpID, String strFileNo, int resourceID,
							   int slotLength, String date, int appTypeId,
							   int doctorId,
							   final ApiHandlerListener<JSONObject> responseListener) {
		ApiPaths mPaths = ApiPaths.getInstance(mContext);
		String reservePath = mPaths.getAppointmentReserveTele(strCmpID, strFileNo,
				resourceID, slotLength, date, appTypeId, doctorId);

		HTTPHandler.getInstance(mContext).getRequestJSONObject(reservePath,
				new ObjectCallbackListener() {
					@Override
					public void onFailure(String error) {
						// send error to its listeners
						responseListener.onFail(new Exception(error));
					}

					@Override
					public void onResponse(JSONObject response) {
						responseListener.onSuccess(response);
					}
				});
	}

}
