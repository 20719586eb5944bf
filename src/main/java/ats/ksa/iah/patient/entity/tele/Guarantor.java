/*
 * Holds one guarantor's insurance and billing details as plain strings copied from a JSON object.
 * The constructor does all the reading, pulling each key with optString, so a missing key gives an
 * empty string instead of an exception. After that, the getters and setters only read and
 * overwrite those fields, with no validation or parsing between them.
 */
package ats.ksa.iah.patient.entity.tele;

import org.json.JSONObject;

public class Guarantor {
	/**
	 * If json is null, the first optString call throws a NullPointerException. The empty catch
	 * swallows it and every field keeps its default null, so callers may see both null and empty
	 * strings.
	 */
	public Guarantor(JSONObject json) {
		try {
			setClass_code(json.optString("class_code"));
			setClass_name(json.optString("class_name"));
			setContract_no(json.optString("contract_no"));
			setGuarantor_id(json.optString("guarantor_id"));
			setGuarantor_name(json.optString("guarantor_name"));
			// Begin and end dates are kept as the raw JSON text; any format check or ordering of
			// them is left to the caller.
			setInsurance_bgn_date(json.optString("insurance_bgn_date"));
			setInsurance_end_date(json.optString("insurance_end_date"));
			setInsurance_status(json.optString("insurance_status"));
			setPayment_mode(json.optString("payment_mode"));
			setPayment_mode_name(json.optString("payment_mode_name"));
			setPolicy_no(json.optString("policy_no"));
			setInsurance_messages(json.optString("insurance_messages"));
			setVisit_waiting_time(json.optString("visit_waiting_time"));
			// Cash amount and waiting time also stay strings: a numeric JSON value such as 150
			// comes back from optString as the text "150".
			setVisit_cash_amts(json.optString("visit_cash_amts"));
		} catch (Exception e) {

		}
	}

	/**
	 * Each field holds the value of the JSON key with the same name.
	 */
	private String class_code;
	private String class_name;
	private String contract_no;
	private String guarantor_id;
	private String guarantor_name;
	private String insurance_bgn_date;
	private String insurance_end_date;
	private String insurance_status;
	private String payment_mode;
	private String payment_mode_name;
	private String policy_no;
	private String insurance_messages;
	private String visit_waiting_time	;
	private String visit_cash_amts	;
	/**
	 * Accessors neither trim nor validate. A setter may store null, while the constructor, given a
	 * non-null json, only stores what optString returns.
	 */
	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public String getVisit_waiting_time() {
		return visit_waiting_time;
	}

	public void setVisit_waiting_time(String visit_waiting_time) {
		this.visit_waiting_time = visit_waiting_time;
	}

	public String getClass_code() {
		return class_code;
	}

	public void setClass_code(String class_code) {
		this.class_code = class_code;
	}

	public String getContract_no() {
		return contract_no;
	}

	public void setContract_no(String contract_no) {
		this.contract_no = contract_no;
	}

	public String getGuarantor_id() {
		return guarantor_id;
	}

	public void setGuarantor_id(String guarantor_id) {
		this.guarantor_id = guarantor_id;
	}

	public String getGuarantor_name() {
		return guarantor_name;
	}

	public void setGuarantor_name(String guarantor_name) {
		this.guarantor_name = guarantor_name;
	}

	public String getInsurance_bgn_date() {
		return insurance_bgn_date;
	}

	public void setInsurance_bgn_date(String insurance_bgn_date) {
		this.insurance_bgn_date = insurance_bgn_date;
	}

	public String getInsurance_end_date() {
		return insurance_end_date;
	}

	public void setInsurance_end_date(String insurance_end_date) {
		this.insurance_end_date = insurance_end_date;
	}

	public String getInsurance_status() {
		return insurance_status;
	}

	public void setInsurance_status(String insurance_status) {
		this.insurance_status = insurance_status;
	}

	public String getPayment_mode() {
		return payment_mode;
	}

	public void setPayment_mode(String payment_mode) {
		this.payment_mode = payment_mode;
	}

	public String getPayment_mode_name() {
		return payment_mode_name;
	}

	public void setPayment_mode_name(String payment_mode_name) {
		this.payment_mode_name = payment_mode_name;
	}

	public String getPolicy_no() {
		return policy_no;
	}

	public void setPolicy_no(String policy_no) {
		this.policy_no = policy_no;
	}

	public String getInsurance_messages() {
		return insurance_messages;
	}

	public void setInsurance_messages(String insurance_messages) {
		this.insurance_messages = insurance_messages;
	}

	public String getVisit_cash_amts() {
		return visit_cash_amts;
	}

	public void setVisit_cash_amts(String visit_cash_amts) {
		this.visit_cash_amts = visit_cash_amts;
	}

}
