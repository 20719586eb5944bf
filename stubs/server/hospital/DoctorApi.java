// Part of the stand-in for the hospital's integration server (see HospitalServer): the doctors'
// side (DoctorLoginActivity, DoctorMainActivity, PatientActivity): staff login, the doctor's
// profile and default filters, and the patients each doctor has seen.
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public final class DoctorApi {
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private DoctorApi() {
    }

    public static void register(HospitalServer s) {
        s.post("authentication/doctorLogin", DoctorApi::staffLogin);
        s.post("authentication/currentDoctoLogin", DoctorApi::currentStaffLogin);
        s.post("DrdPatientData/get_DRD_patients_RECORDs", DoctorApi::patients);
        s.post("DrdPatientData/find_drd_encountered_mrns", DoctorApi::findPatient);
        // a patient's services for PatientActivity's tiles: those the patient's hospital offers, as on the home screen
        s.post("PatientServices/GET_ADT_ACTIVE_SERVICES", AccountApi::activeServices);
    }

    /** A doctor's token for userName and password at companyId, as text; "-1" when they don't match. */
    static Object staffLogin(Request r) {
        for (JsonElement e : r.server.rows("staff")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("username").getAsString().equalsIgnoreCase(r.str("userName", "").trim())
                    && s.get("password").getAsString().equals(r.str("password", ""))
                    && s.get("company_no").getAsInt() == r.num("companyId", -1))
                return r.server.login("doctor", s.get("EMPLOYEE_ID").getAsInt());
        }
        return "-1";
    }

    /**
     * The token's doctor under DoctorEntity's field names, with the default filters: the default
     * visit type's period ends today (an appointments period starts today).
     */
    static Object currentStaffLogin(Request r) {
        JsonObject s = doctor(r);
        int type = s.get("default_visit_type").getAsInt();
        JsonObject periods = s.getAsJsonObject("periods");
        int days = periods.get(type == 1 ? "adt" : type == 3 ? "sap" : type == 6 ? "erd" : "opd").getAsInt();
        LocalDate from = type == 3 ? LocalDate.now() : LocalDate.now().minusDays(days);
        LocalDate to = type == 3 ? LocalDate.now().plusDays(days) : LocalDate.now();
        JsonObject out = new JsonObject();
        out.add("EMPLOYEE_ID", s.get("EMPLOYEE_ID"));
        out.add("EMPLOYEE_NAME_E", s.get("name_e"));
        out.add("EMPLOYEE_NAME_A", s.get("name_a"));
        out.add("EMPLOYEE_GENDER", s.get("gender"));
        out.addProperty("EMPLOYEE_STATUS", 1);
        out.add("COMPANY_ID", s.get("company_no"));
        out.add("USER_ID", s.get("user_id"));
        out.addProperty("LANG_ID", 1);
        out.addProperty("DATE_ID", 1);
        out.addProperty("DEFAULT_VISIT_TYPE", type);
        out.add("DEFAULT_UNIT_TYPE", s.get("default_unit_type"));
        out.add("DEFAULT_ADT_PERIOD", periods.get("adt"));
        out.add("DEFAULT_OPD_PERIOD", periods.get("opd"));
        out.add("DEFAULT_ERD_PERIOD", periods.get("erd"));
        out.add("DEFAULT_SAP_PERIOD", periods.get("sap"));
        out.addProperty("TIME_LINE_VIEW_TYPE", 1);
        out.addProperty("FR_DB_DATE_G", DMY.format(from));
        out.addProperty("TO_DB_DATE_G", DMY.format(to));
        out.addProperty("FR_DB_DATE_H", DMY.format(HijrahDate.from(from)));
        out.addProperty("TO_DB_DATE_H", DMY.format(HijrahDate.from(to)));
        return out;
    }

    /**
     * {"data": one page of the token's doctor's visits at companyNo of visitType, of unitType (0
     * all), dated fromDate..toDate, newest first}. 403 for another doctor's list.
     */
    static Object patients(Request r) {
        int doctorId = doctor(r).get("EMPLOYEE_ID").getAsInt();
        if (r.num("doctorId", -1) != doctorId) throw Reply.status(403);
        LocalDate from = date(r.str("fromDate", "")), to = date(r.str("toDate", ""));
        int unit = r.num("unitType", 0);
        List<JsonObject> visits = new ArrayList<>();
        for (JsonObject v : visits(r, doctorId))
            if (v.get("visit_type").getAsInt() == r.num("visitType", -1)
                    && (unit == 0 || v.get("unit_type").getAsInt() == unit)
                    && !day(v).isBefore(from) && !day(v).isAfter(to))
                visits.add(v);
        visits.sort((a, b) -> day(b).compareTo(day(a)));
        JsonArray rows = new JsonArray();
        int size = Math.max(1, r.num("pageSizeNo", 1));
        for (JsonObject v : visits)
            rows.add(row(r, v, (visits.size() + size - 1) / size));
        JsonObject out = new JsonObject();
        out.add("data", r.page(rows));
        return out;
    }

    /** {"data": the latest visit of the token's doctor's patient whose code is patientCode, or none}. */
    static Object findPatient(Request r) {
        int doctorId = doctor(r).get("EMPLOYEE_ID").getAsInt();
        JsonObject latest = null;
        for (JsonObject v : visits(r, doctorId)) {
            JsonObject p = r.server.patient(v.get("patient_id").getAsInt());
            if (p.get("patient_code").getAsString().equals(r.str("patientCode", "").trim())
                    && (latest == null || day(v).isAfter(day(latest))))
                latest = v;
        }
        JsonArray rows = new JsonArray();
        if (latest != null) rows.add(row(r, latest, 1));
        JsonObject out = new JsonObject();
        out.add("data", rows);
        return out;
    }

    /** The token's staff row; 401 without a token, 403 for a patient's. */
    private static JsonObject doctor(Request r) {
        if (!r.isDoctor()) throw Reply.status(403);
        return r.person();
    }

    /**
     * The doctor's visits at the body's companyNo, or at every hospital without one. A drdPatients
     * row is a visit: visit_type 1 admission, 2 outpatient, 3 appointment, 6 emergency; unit_type 1
     * unit member, 2 main consultant, 3 speciality unit; day counts from today.
     */
    private static List<JsonObject> visits(Request r, int doctorId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.server.rows("drdPatients")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("EMPLOYEE_ID").getAsInt() == doctorId
                    && (r.num("companyNo", -1) <= 0 || v.get("company_id").getAsInt() == r.num("companyNo", -1)))
                out.add(v);
        }
        return out;
    }

    /** A visit's date: its "day" counts days from today (negative in the past). */
    private static LocalDate day(JsonObject visit) {
        return LocalDate.now().plusDays(visit.get("day").getAsInt());
    }

    private static LocalDate date(String dmy) {
        try {
            return LocalDate.parse(dmy.trim(), DMY);
        } catch (RuntimeException e) {
            throw Reply.status(400);
        }
    }

    /** One row of the app's doctor Patient entity: the visit with its patient's names, sex and age. */
    private static JsonObject row(Request r, JsonObject visit, int pages) {
        JsonObject p = r.server.patient(visit.get("patient_id").getAsInt());
        boolean female = p.get("gender_id").getAsInt() == 2;
        int years = Period.between(date(p.get("data_of_birth").getAsString()), LocalDate.now()).getYears();
        JsonObject out = new JsonObject();
        out.add("patient_id", p.get("patient_id"));
        out.addProperty("patient_name_e", PatientApi.fullName(p, "_e"));
        out.addProperty("patient_name_a", PatientApi.fullName(p, "_a"));
        out.addProperty("patient_sex_e", female ? "Female" : "Male");
        out.addProperty("patient_sex_a", female ? "أنثى" : "ذكر");
        out.addProperty("patient_age_e", years + " Years");
        out.addProperty("patient_age_a", years + " سنة");
        out.add("patient_dob_g", p.get("data_of_birth"));
        out.add("company_id", visit.get("company_id"));
        out.add("doctor_id", visit.get("EMPLOYEE_ID"));
        out.add("visit_no", visit.get("visit_no"));
        out.add("admission_no", visit.get("admission_no")); // null for a visit that is no admission
        out.add("visit_type", visit.get("visit_type"));
        out.addProperty("visit_Date_g", DMY.format(day(visit)));
        out.addProperty("visit_Date_h", DMY.format(HijrahDate.from(day(visit))));
        out.addProperty("P_LAST_PAGE_NO", pages);
        return out;
    }
}
