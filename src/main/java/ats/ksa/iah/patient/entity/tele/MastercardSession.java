/*
 * Copies a card-gateway checkout session for a meeting's payment out of a server JSON reply into
 * twelve string fields, which callers then read through getters only. Each key is read with
 * optString, so a missing key becomes an empty string instead of throwing. A numeric value such as
 * the amount is kept in its text form.
 */
package ats.ksa.iah.patient.entity.tele;

import org.json.JSONObject;

/**
 * A checkout session of the card gateway, as the server creates it for a meeting's payment.
 */
public class MastercardSession {
	/**
	 * The JSON keys are snake_case and the fields are camelCase. A key renamed on either side
	 * needs its line changed here, because an unmatched key is silently read as empty.
	 */
	public MastercardSession(JSONObject json) {
		sessionId = json.optString("session_id");
		merchantId = json.optString("merchant_id");
		merchantName = json.optString("merchant_name");
		currency = json.optString("currency");
		version = json.optString("version");
		meetingId = json.optString("meeting_id");
		locale = json.optString("locale");
		serviceName = json.optString("service_name");
		// No rounding happens here: a JSON number 150.5 is read as the text "150.5".
		amount = json.optString("amount");
		merchantPhone = json.optString("merchant_phone");
		merchantLogo = json.optString("merchant_logo");
		returnSuccessUrl = json.optString("return_success_url");
	}

	private String sessionId;
	private String merchantId;
	private String merchantName;
	private String currency;
	private String version;
	private String meetingId;
	private String locale;
	private String serviceName;
	private String amount;
	private String merchantPhone;
	private String merchantLogo;
	private String returnSuccessUrl;

	public String getSessionId() {
		return sessionId;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getCurrency() {
		return currency;
	}

	public String getVersion() {
		return version;
	}

	public String getMeetingId() {
		return meetingId;
	}

	public String getLocale() {
		return locale;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getAmount() {
		return amount;
	}

	public String getMerchantPhone() {
		return merchantPhone;
	}

	public String getMerchantLogo() {
		return merchantLogo;
	}

	public String getReturnSuccessUrl() {
		return returnSuccessUrl;
	}
}
