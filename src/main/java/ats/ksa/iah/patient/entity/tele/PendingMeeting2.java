/*
 * Holds one appointment-style visit record read from a JSON object, including an appointment
 * status and a doctor id alongside clinic, meeting, payment and report details. The constructor is
 * the single point where JSON is read. Integer keys go through optInt, giving 0 for a missing or
 * non-numeric value, and the text keys go through optString, giving an empty string. The getters
 * and setters then act on the fields with no checks or cross-field rules.
 */
package ats.ksa.iah.patient.entity.tele;

import org.json.JSONObject;

public class PendingMeeting2 {

	public PendingMeeting2(JSONObject json) {
		// If json is null, the first call throws. The empty catch hides it and leaves every int at
		// 0 and every string at null.
		try {
			// Status is kept as a bare int: "2" in the JSON becomes 2, and a missing key becomes
			// 0. Its codes are not interpreted in this class.
			setAppt_status(json.optInt("appt_status"));
			setEnable_visits_cnts(json.optInt("enable_visits_cnts"));
			setReady_meeting_urls(json.optInt("ready_meeting_urls"));
			setVisit_attend_no(json.optString("visit_attend_no"));
			setVisit_cash_amts(json.optString("visit_cash_amts"));
			setVisit_clinic_name(json.optString("visit_clinic_name"));
			// Clinic number and company id are numeric, while meeting, opd job, payment and serial
			// ids are kept as strings exactly as sent.
			setVisit_clinic_no(json.optInt("visit_clinic_no"));
			setVisit_company_id(json.optInt("visit_company_id"));
			setVisit_doctor_name(json.optString("visit_doctor_name"));
			setVisit_meeting_id(json.optString("visit_meeting_id"));
			setVisit_meeting_time(json.optString("visit_meeting_time"));
			// The URL text is stored whole, and the ready_meeting_urls count read above is not
			// checked against it.
			setVisit_meeting_urls(json.optString("visit_meeting_urls"));
			setVisit_opdjob_id(json.optString("visit_opdjob_id"));
			setVisit_payment_id(json.optString("visit_payment_id"));
			setVisit_report_name(json.optString("visit_report_name"));
			setVisit_report_params(json.optString("visit_report_params"));
			setVisit_serial_no(json.optString("visit_serial_no"));
			setVisit_date_time(json.optString("visit_date_time"));
			setVisit_waiting_time(json.optString("visit_waiting_time"));
			// The value of is_evaluate is kept as text, so a JSON boolean false arrives as
			// "false", not as a Java boolean.
			setEvaluated(json.optString("is_evaluate"));
			// The doctor id is numeric while the doctor name is text. They come from separate
			// keys, and nothing here checks that they match.
			setVisit_doctor_id(json.optInt("visit_doctor_id"));
		} catch (Exception e) {
		}

	}
	/**
	 * Field names follow the JSON keys, except isEvaluated, which is filled from is_evaluate.
	 */
	private int appt_status;
	private int enable_visits_cnts;
	private int ready_meeting_urls;
	private String visit_attend_no;
	private String visit_cash_amts;
	private String visit_clinic_name;
	private int visit_clinic_no;
	private int visit_company_id;
	private int visit_doctor_id;
	private String visit_doctor_name;
	private String visit_meeting_id;
	private String visit_meeting_time;
	private String visit_meeting_urls;
	private String visit_opdjob_id;
	private String visit_payment_id;
	private String visit_report_name;
	private String visit_report_params;
	private String visit_serial_no;
	private String visit_date_time;
	private String visit_waiting_time	;
	private String isEvaluated;




	/**
	 * Returns the raw is_evaluate text; an empty string means the key was missing.
	 */
	public String isEvaluated() {
		return isEvaluated;
	}

	public void setEvaluated(String isEvaluated) {
		this.isEvaluated = isEvaluated;
	}
	public String getVisit_waiting_time() {
		return visit_waiting_time;
	}

	public void setVisit_waiting_time(String visit_waiting_time) {
		this.visit_waiting_time = visit_waiting_time;
	}
	public String getVisit_date_time() {
		return visit_date_time;
	}

	public void setVisit_date_time(String visit_date_time) {
		this.visit_date_time = visit_date_time;
	}

	/**
	 * Returns 0 both for an absent key and for an explicit 0, so 0 does not reliably mean that no
	 * status was sent.
	 */
	public int getAppt_status() {
		return appt_status;
	}

	public void setAppt_status(int appt_status) {
		this.appt_status = appt_status;
	}

	public int getEnable_visits_cnts() {
		return enable_visits_cnts;
	}

	public void setEnable_visits_cnts(int enable_visits_cnts) {
		this.enable_visits_cnts = enable_visits_cnts;
	}

	public int getReady_meeting_urls() {
		return ready_meeting_urls;
	}

	public void setReady_meeting_urls(int ready_meeting_urls) {
		this.ready_meeting_urls = ready_meeting_urls;
	}

	public String getVisit_attend_no() {
		return visit_attend_no;
	}

	public void setVisit_attend_no(String visit_attend_no) {
		this.visit_attend_no = visit_attend_no;
	}

	public String getVisit_cash_amts() {
		return visit_cash_amts;
	}

	public void setVisit_cash_amts(String visit_cash_amts) {
		this.visit_cash_amts = visit_cash_amts;
	}

	public String getVisit_clinic_name() {
		return visit_clinic_name;
	}

	public void setVisit_clinic_name(String visit_clinic_name) {
		this.visit_clinic_name = visit_clinic_name;
	}

	public int getVisit_clinic_no() {
		return visit_clinic_no;
	}

	public void setVisit_clinic_no(int visit_clinic_no) {
		this.visit_clinic_no = visit_clinic_no;
	}

	public int getVisit_company_id() {
		return visit_company_id;
	}

	public void setVisit_company_id(int visit_company_id) {
		this.visit_company_id = visit_company_id;
	}

	public String getVisit_doctor_name() {
		return visit_doctor_name;
	}

	public void setVisit_doctor_name(String visit_doctor_name) {
		this.visit_doctor_name = visit_doctor_name;
	}

	public String getVisit_meeting_id() {
		return visit_meeting_id;
	}

	public void setVisit_meeting_id(String visit_meeting_id) {
		this.visit_meeting_id = visit_meeting_id;
	}

	public String getVisit_meeting_time() {
		return visit_meeting_time;
	}

	public void setVisit_meeting_time(String visit_meeting_time) {
		this.visit_meeting_time = visit_meeting_time;
	}

	public String getVisit_meeting_urls() {
		return visit_meeting_urls;
	}

	public void setVisit_meeting_urls(String visit_meeting_urls) {
		this.visit_meeting_urls = visit_meeting_urls;
	}

	public String getVisit_opdjob_id() {
		return visit_opdjob_id;
	}

	public void setVisit_opdjob_id(String visit_opdjob_id) {
		this.visit_opdjob_id = visit_opdjob_id;
	}

	public String getVisit_payment_id() {
		return visit_payment_id;
	}

	public void setVisit_payment_id(String visit_payment_id) {
		this.visit_payment_id = visit_payment_id;
	}

	public String getVisit_report_name() {
		return visit_report_name;
	}

	public void setVisit_report_name(String visit_report_name) {
		this.visit_report_name = visit_report_name;
	}

	public String getVisit_report_params() {
		return visit_report_params;
	}

	public void setVisit_report_params(String visit_report_params) {
		this.visit_report_params = visit_report_params;
	}

	public String getVisit_serial_no() {
		return visit_serial_no;
	}

	public void setVisit_serial_no(String visit_serial_no) {
		this.visit_serial_no = visit_serial_no;
	}

	/**
	 * Returns 0 when visit_doctor_id was missing or not numeric.
	 */
	public int getVisit_doctor_id() {
		return visit_doctor_id;
	}

	public void setVisit_doctor_id(int visit_doctor_id) {
		this.visit_doctor_id = visit_doctor_id;
	}

}
