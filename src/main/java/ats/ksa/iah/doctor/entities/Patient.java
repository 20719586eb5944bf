/*
 * Turns one JSON object into a flat record of a patient's visit, appointment, attendance and file
 * details, then serves those values through plain getters and setters. The constructor is the only
 * place that reads JSON: for each key it finds, it calls the matching setter, reading numbers with
 * optInt and text with getString. Only visit_Date_g is changed on the way in, cut at its first
 * "T"; every other value is stored as read. Absent keys leave int fields at 0 and String fields at
 * null, and nothing after construction checks or refreshes the values.
 */
package ats.ksa.iah.doctor.entities;

import android.util.Log;

import org.json.JSONObject;

/**
 * No reference to the JSONObject is kept after construction. Every value is copied into an int or
 * String field, so later edits to the JSON do not reach this object.
 */
public class Patient
{
    /**
     * A numeric field at 0 can mean three things: the key was missing, its value could not be read
     * as a number, or the JSON sent 0. The object keeps no flag to tell these cases apart.
     */
    private int admission_no, appointment_no, appointment_type, attendance_no, clinic_no, company_id, doctor_id, file_code, file_no,is_patient_examined, is_patient_inclinic;
    private int legends,opd_section_no,opd_serial_no,p_LAST_PAGE_NO,patient_id,patient_status,record_page_no,refeerals,session_no, session_status,visit_status,temp_no,visit_type,visit_no,waiting;
    /**
     * Date strings are kept in whatever text form the JSON carried, and nothing here parses or
     * validates them. Each _g and _h pair is filled independently, so one can be set while its
     * partner stays null.
     */
    private String visit_Date_g,visit_Date_h,attendance_Date_g,attendance_Date_h,appointment_Date_g,appointment_Date_h,patient_examined_Date_g,patient_examined_Date_h;
    private String patient_inclinic_Date_g,patient_inclinic_Date_h,patient_age_a,patient_age_e,patient_dob_g,patient_dob_h,patient_name_a,patient_name_e,patient_sex_a,patient_sex_e;
    /**
     * attendance_type, file_type and patient_type are Strings, while appointment_type and
     * visit_type are ints, so type values must be compared through the getter of the matching
     * kind.
     */
    private String appointment_time,file_type,attendance_type,patient_type;

    /**
     * Each key is copied only if present, so partial objects are accepted. The key names and their
     * case must match the incoming JSON exactly. Integer fields go through optInt, which in
     * org.json converts a numeric string, and drops the fraction of a decimal: 12.7 becomes 12. A
     * value that cannot be converted, such as text or JSON null, leaves the field at 0.
     */
    public Patient(JSONObject jo)
    {
        // One try covers every key. A null jo fails at the first has() and leaves every field at
        // its default.
        try {
            // The steps run in this written order inside one try. If any getString or setter
            // throws, every key after it is skipped and only the fields before it hold values, so
            // moving a line changes which fields survive such a failure.
            if(jo.has("admission_no"))
                setAdmission_no(jo.optInt("admission_no"));
            // The has() guard keeps getString from throwing on a missing key. Without it, one
            // absent string key would end the whole try and leave all later fields unread.
            if(jo.has("appointment_Date_g"))
                setAppointment_Date_g(jo.getString("appointment_Date_g"));
            if(jo.has("appointment_Date_h"))
                setAppointment_Date_h(jo.getString("appointment_Date_h"));
            if(jo.has("appointment_no"))
                setAppointment_no(jo.optInt("appointment_no"));
            if(jo.has("appointment_time"))
                setAppointment_time(jo.getString("appointment_time"));
            if(jo.has("appointment_type"))
                setAppointment_type(jo.optInt("appointment_type"));
            if(jo.has("attendance_Date_g"))
                setAttendance_Date_g(jo.getString("attendance_Date_g"));
            if(jo.has("attendance_Date_h"))
                setAttendance_Date_h(jo.getString("attendance_Date_h"));
            if(jo.has("attendance_no"))
                setAttendance_no(jo.optInt("attendance_no"));
            if(jo.has("attendance_type"))
                setAttendance_type(jo.getString("attendance_type"));
            if(jo.has("clinic_no"))
                setClinic_no(jo.optInt("clinic_no"));
            if(jo.has("company_id"))
                setCompany_id(jo.optInt("company_id"));
            if(jo.has("doctor_id"))
                setDoctor_id(jo.optInt("doctor_id"));
            if(jo.has("file_code"))
                setFile_code(jo.optInt("file_code"));
            if(jo.has("file_no"))
                setFile_no(jo.optInt("file_no"));
            if(jo.has("file_type"))
                setFile_type(jo.getString("file_type"));
            if(jo.has("is_patient_examined"))
                setIs_patient_examined(jo.optInt("is_patient_examined"));
            if(jo.has("is_patient_inclinic"))
                setIs_patient_inclinic(jo.optInt("is_patient_inclinic"));
            if(jo.has("legends"))
                setLegends(jo.optInt("legends"));
            if(jo.has("opd_section_no"))
                setOpd_section_no(jo.optInt("opd_section_no"));
            if(jo.has("opd_serial_no"))
                setOpd_serial_no(jo.optInt("opd_serial_no"));
            // This key is matched with an uppercase P, while the field and its accessors use a
            // lowercase p. A payload that sends p_LAST_PAGE_NO leaves the field at 0.
            if(jo.has("P_LAST_PAGE_NO"))
                setP_LAST_PAGE_NO(jo.optInt("P_LAST_PAGE_NO"));
            if(jo.has("patient_age_a"))
                setPatient_age_a(jo.getString("patient_age_a"));
            if(jo.has("patient_age_e"))
                setPatient_age_e(jo.getString("patient_age_e"));
            if(jo.has("patient_dob_g"))
                setPatient_dob_g(jo.getString("patient_dob_g"));
            if(jo.has("patient_dob_h"))
                setPatient_dob_h(jo.getString("patient_dob_h"));
            if(jo.has("patient_examined_Date_g"))
                setPatient_examined_Date_g(jo.getString("patient_examined_Date_g"));
            if(jo.has("patient_examined_Date_h"))
                setPatient_examined_Date_h(jo.getString("patient_examined_Date_h"));
            if(jo.has("patient_id"))
                setPatient_id(jo.optInt("patient_id"));
            if(jo.has("patient_inclinic_Date_g"))
                setPatient_inclinic_Date_g(jo.getString("patient_inclinic_Date_g"));
            if(jo.has("patient_inclinic_Date_h"))
                setPatient_inclinic_Date_h(jo.getString("patient_inclinic_Date_h"));
            if(jo.has("patient_name_a"))
                setPatient_name_a(jo.getString("patient_name_a"));
            if(jo.has("patient_name_e"))
                setPatient_name_e(jo.getString("patient_name_e"));
            if(jo.has("patient_sex_a"))
                setPatient_sex_a(jo.getString("patient_sex_a"));
            if(jo.has("patient_sex_e"))
                setPatient_sex_e(jo.getString("patient_sex_e"));
            if(jo.has("patient_status"))
                setPatient_status(jo.optInt("patient_status"));
            if(jo.has("patient_type"))
                setPatient_type(jo.getString("patient_type"));
            if(jo.has("record_page_no"))
                setRecord_page_no(jo.optInt("record_page_no"));
            // The key must be spelled refeerals exactly as written here. Any other spelling counts
            // as absent and leaves the field at 0.
            if(jo.has("refeerals"))
                setRefeerals(jo.optInt("refeerals"));
            if(jo.has("session_no"))
                setSession_no(jo.optInt("session_no"));
            if(jo.has("session_status"))
                setSession_status(jo.optInt("session_status"));
            if(jo.has("temp_no"))
                setTemp_no(jo.optInt("temp_no"));
            if(jo.has("visit_Date_g"))
            {
                // split takes a regular expression, but "T" is a plain letter, so this cuts at the
                // first literal T and keeps what comes before it. For example, "abcT10:00" gives
                // "abc". A value with no T is kept whole, and one starting with T, such as
                // "T10:00", becomes an empty string because split returns an empty first element.
                String vs[]=jo.getString("visit_Date_g").split("T");
                setVisit_Date_g(vs[0]);
            }
            if(jo.has("visit_Date_h"))
                setVisit_Date_h(jo.getString("visit_Date_h"));
            if(jo.has("visit_no"))
                setVisit_no(jo.optInt("visit_no"));
            if(jo.has("visit_status"))
                setVisit_status(jo.optInt("visit_status"));
            if(jo.has("visit_type"))
                setVisit_type(jo.optInt("visit_type"));
            if(jo.has("waiting"))
                setWaiting(jo.optInt("waiting"));
        }catch (Exception e)
        {
            // The exception stops here and the constructor returns normally. The caller gets an
            // object whose fields after the failing key keep their defaults, and the log call
            // carries an empty tag and message, so it names neither the key nor the error.
            Log.d("","");
        }

    }

    /**
     * Like every getter in this class, this returns the field exactly as stored, with no default
     * or conversion; a missing admission_no key reads as 0.
     */
    public int getAdmission_no()
    {
        return admission_no;
    }

    public void setAdmission_no(int admission_no)
    {
        this.admission_no = admission_no;
    }

    public String getAppointment_Date_g()
    {
        return appointment_Date_g;
    }

    public void setAppointment_Date_g(String appointment_Date_g)
    {
        this.appointment_Date_g = appointment_Date_g;
    }

    public String getAppointment_Date_h()
    {
        return appointment_Date_h;
    }

    public void setAppointment_Date_h(String appointment_Date_h)
    {
        this.appointment_Date_h = appointment_Date_h;
    }

    public int getAppointment_no()
    {
        return appointment_no;
    }

    public void setAppointment_no(int appointment_no)
    {
        this.appointment_no = appointment_no;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public int getAppointment_type() {
        return appointment_type;
    }

    public void setAppointment_type(int appointment_type) {
        this.appointment_type = appointment_type;
    }

    public String getAttendance_Date_g() {
        return attendance_Date_g;
    }

    public void setAttendance_Date_g(String attendance_Date_g) {
        this.attendance_Date_g = attendance_Date_g;
    }

    public String getAttendance_Date_h()
    {
        return attendance_Date_h;
    }

    public void setAttendance_Date_h(String attendance_Date_h)
    {
        this.attendance_Date_h = attendance_Date_h;
    }

    public int getAttendance_no()
    {
        return attendance_no;
    }

    public void setAttendance_no(int attendance_no)
    {
        this.attendance_no = attendance_no;
    }

    public String getAttendance_type() {
        return attendance_type;
    }

    public void setAttendance_type(String attendance_type) {
        this.attendance_type = attendance_type;
    }

    public int getClinic_no() {
        return clinic_no;
    }

    public void setClinic_no(int clinic_no) {
        this.clinic_no = clinic_no;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(int doctor_id) {
        this.doctor_id = doctor_id;
    }

    public int getFile_code() {
        return file_code;
    }

    public void setFile_code(int file_code) {
        this.file_code = file_code;
    }

    public int getFile_no() {
        return file_no;
    }

    public void setFile_no(int file_no) {
        this.file_no = file_no;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    /**
     * This returns the int as read from the JSON; nothing here limits it to 0 or 1.
     */
    public int getIs_patient_examined() {
        return is_patient_examined;
    }

    public void setIs_patient_examined(int is_patient_examined) {
        this.is_patient_examined = is_patient_examined;
    }

    public int getIs_patient_inclinic() {
        return is_patient_inclinic;
    }

    public void setIs_patient_inclinic(int is_patient_inclinic) {
        this.is_patient_inclinic = is_patient_inclinic;
    }

    public int getLegends() {
        return legends;
    }

    public void setLegends(int legends) {
        this.legends = legends;
    }

    public int getOpd_section_no() {
        return opd_section_no;
    }

    public void setOpd_section_no(int opd_section_no) {
        this.opd_section_no = opd_section_no;
    }

    public int getOpd_serial_no() {
        return opd_serial_no;
    }

    public void setOpd_serial_no(int opd_serial_no) {
        this.opd_serial_no = opd_serial_no;
    }

    public int getP_LAST_PAGE_NO() {
        return p_LAST_PAGE_NO;
    }

    public void setP_LAST_PAGE_NO(int p_LAST_PAGE_NO) {
        this.p_LAST_PAGE_NO = p_LAST_PAGE_NO;
    }

    /**
     * The age is kept as text exactly as sent and is never computed from the date-of-birth fields.
     */
    public String getPatient_age_a() {
        return patient_age_a;
    }

    public void setPatient_age_a(String patient_age_a) {
        this.patient_age_a = patient_age_a;
    }

    public String getPatient_age_e() {
        return patient_age_e;
    }

    public void setPatient_age_e(String patient_age_e) {
        this.patient_age_e = patient_age_e;
    }

    public String getPatient_dob_g() {
        return patient_dob_g;
    }

    public void setPatient_dob_g(String patient_dob_g) {
        this.patient_dob_g = patient_dob_g;
    }

    public String getPatient_dob_h() {
        return patient_dob_h;
    }

    public void setPatient_dob_h(String patient_dob_h) {
        this.patient_dob_h = patient_dob_h;
    }

    public String getPatient_examined_Date_g() {
        return patient_examined_Date_g;
    }

    public void setPatient_examined_Date_g(String patient_examined_Date_g) {
        this.patient_examined_Date_g = patient_examined_Date_g;
    }

    public String getPatient_examined_Date_h() {
        return patient_examined_Date_h;
    }

    public void setPatient_examined_Date_h(String patient_examined_Date_h) {
        this.patient_examined_Date_h = patient_examined_Date_h;
    }

    public int getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(int patient_id) {
        this.patient_id = patient_id;
    }

    public String getPatient_inclinic_Date_g() {
        return patient_inclinic_Date_g;
    }

    public void setPatient_inclinic_Date_g(String patient_inclinic_Date_g) {
        this.patient_inclinic_Date_g = patient_inclinic_Date_g;
    }

    public String getPatient_inclinic_Date_h() {
        return patient_inclinic_Date_h;
    }

    public void setPatient_inclinic_Date_h(String patient_inclinic_Date_h) {
        this.patient_inclinic_Date_h = patient_inclinic_Date_h;
    }

    public String getPatient_name_a() {
        return patient_name_a;
    }

    public void setPatient_name_a(String patient_name_a) {
        this.patient_name_a = patient_name_a;
    }

    public String getPatient_name_e() {
        return patient_name_e;
    }

    public void setPatient_name_e(String patient_name_e) {
        this.patient_name_e = patient_name_e;
    }

    public String getPatient_sex_a() {
        return patient_sex_a;
    }

    public void setPatient_sex_a(String patient_sex_a) {
        this.patient_sex_a = patient_sex_a;
    }

    public String getPatient_sex_e() {
        return patient_sex_e;
    }

    public void setPatient_sex_e(String patient_sex_e) {
        this.patient_sex_e = patient_sex_e;
    }

    public int getPatient_status() {
        return patient_status;
    }

    public void setPatient_status(int patient_status) {
        this.patient_status = patient_status;
    }

    public String getPatient_type() {
        return patient_type;
    }

    public void setPatient_type(String patient_type) {
        this.patient_type = patient_type;
    }

    public int getRecord_page_no() {
        return record_page_no;
    }

    public void setRecord_page_no(int record_page_no) {
        this.record_page_no = record_page_no;
    }

    public int getRefeerals() {
        return refeerals;
    }

    public void setRefeerals(int refeerals) {
        this.refeerals = refeerals;
    }

    public int getSession_no() {
        return session_no;
    }

    public void setSession_no(int session_no) {
        this.session_no = session_no;
    }

    public int getSession_status() {
        return session_status;
    }

    public void setSession_status(int session_status) {
        this.session_status = session_status;
    }

    public int getTemp_no() {
        return temp_no;
    }

    public void setTemp_no(int temp_no) {
        this.temp_no = temp_no;
    }

    /**
     * This returns only the part before the first T when the value came through the constructor,
     * because that is the only place the cut happens.
     */
    public String getVisit_Date_g() {
        return visit_Date_g;
    }

    /**
     * This stores the argument unchanged, so a combined date-time passed here is returned whole by
     * getVisit_Date_g.
     */
    public void setVisit_Date_g(String visit_Date_g) {
        this.visit_Date_g = visit_Date_g;
    }

    public String getVisit_Date_h() {
        return visit_Date_h;
    }

    public void setVisit_Date_h(String visit_Date_h) {
        this.visit_Date_h = visit_Date_h;
    }

    public int getVisit_no() {
        return visit_no;
    }

    public void setVisit_no(int visit_no) {
        this.visit_no = visit_no;
    }

    public int getVisit_status() {
        return visit_status;
    }

    public void setVisit_status(int visit_status) {
        this.visit_status = visit_status;
    }

    /**
     * Unlike DoctorEntity.getDEFAULT_VISIT_TYPE, this has no fallback: when no visit_type key was
     * present, it returns the stored 0.
     */
    public int getVisit_type() {
        return visit_type;
    }

    public void setVisit_type(int visit_type) {
        this.visit_type = visit_type;
    }

    public int getWaiting() {
        return waiting;
    }

    public void setWaiting(int waiting) {
        this.waiting = waiting;
    }
}
