/*
 * Describes one clinic as a set of mostly numeric settings read from a JSON object. The
 * constructor reads every key through optInt, except clinic_name, which goes through optString.
 * The accessors only expose or replace the stored values.
 */
package ats.ksa.iah.patient.entity.tele;

import org.json.JSONObject;

public class TeleClinic {
	/**
	 * A missing or non-numeric value becomes 0: "clinic_new_time": "15" gives 15, but "15 min"
	 * gives 0. With a null json the catch leaves every int at 0 and clinic_name null.
	 */
	public TeleClinic(JSONObject json){
		try {
			setClinic_age_type(json.optInt("clinic_age_type"));
			setClinic_flw_time(json.optInt("clinic_flw_time"));
			setClinic_name(json.optString("clinic_name"));
			setClinic_new_time(json.optInt("clinic_new_time"));
			setClinic_no(json.optInt("clinic_no"));
			setClinic_sex_type(json.optInt("clinic_sex_type"));
			setClinic_status(json.optInt("clinic_status"));
			setCompany_id(json.optInt("company_id"));
			setDoctor_id(json.optInt("doctor_id"));
		} catch (Exception e) {

		}
	}
	/**
	 * Age type, sex type and status are stored as bare ints, and this class never interprets their
	 * codes.
	 */
	private int clinic_age_type;
	private int clinic_flw_time;
	private String clinic_name;
	private int clinic_new_time;
	private int clinic_no;
	private int clinic_sex_type;
	private int clinic_status;
	private int company_id;
	private int doctor_id;
	public int getClinic_age_type() {
		return clinic_age_type;
	}
	public void setClinic_age_type(int clinic_age_type) {
		this.clinic_age_type = clinic_age_type;
	}
	public int getClinic_flw_time() {
		return clinic_flw_time;
	}
	public void setClinic_flw_time(int clinic_flw_time) {
		this.clinic_flw_time = clinic_flw_time;
	}
	/**
	 * Returns an empty string when clinic_name was absent, or null if construction failed before
	 * it was read.
	 */
	public String getClinic_name() {
		return clinic_name;
	}
	public void setClinic_name(String clinic_name) {
		this.clinic_name = clinic_name;
	}
	public int getClinic_new_time() {
		return clinic_new_time;
	}
	public void setClinic_new_time(int clinic_new_time) {
		this.clinic_new_time = clinic_new_time;
	}
	public int getClinic_no() {
		return clinic_no;
	}
	public void setClinic_no(int clinic_no) {
		this.clinic_no = clinic_no;
	}
	public int getClinic_sex_type() {
		return clinic_sex_type;
	}
	public void setClinic_sex_type(int clinic_sex_type) {
		this.clinic_sex_type = clinic_sex_type;
	}
	public int getClinic_status() {
		return clinic_status;
	}
	public void setClinic_status(int clinic_status) {
		this.clinic_status = clinic_status;
	}
	public int getCompany_id() {
		return company_id;
	}
	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}
	/**
	 * A doctor id of 0 can mean either an absent key or an explicit zero.
	 */
	public int getDoctor_id() {
		return doctor_id;
	}
	public void setDoctor_id(int doctor_id) {
		this.doctor_id = doctor_id;
	}
}
