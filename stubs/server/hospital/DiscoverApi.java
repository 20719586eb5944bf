// Part of the stand-in for the hospital's integration server (see HospitalServer): discovering
// doctors, about us, the hospitals' locations, visit evaluations and complaints. Data: the seed's
// "discover", "aboutUs", "locations", "evaluation" and "feedback" sections and its shared
// hospitals, clinics, doctors, periods and nationalities; an evaluation marks the rated visit in
// "timeline" or meeting in "tele".
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

public final class DiscoverApi {
    private static final String[] DAYS = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

    private DiscoverApi() {
    }

    public static void register(HospitalServer s) {
        s.post("CENTRALAPPTS/get_discovery_doctors", DiscoverApi::doctors);
        s.post("ABOUT_US/GET_ABOUT_US", DiscoverApi::aboutUs);
        s.post("contac_us/get_company_locations", DiscoverApi::locations);
        s.post("Evaluations/Get_evaluation_template", DiscoverApi::template);
        s.post("Evaluations/get_adt_evaluation_questions_visit", DiscoverApi::questions);
        s.post("Evaluations/create_patient_evaluations_visits", DiscoverApi::evaluate);
        s.post("Patient_Complain/SET_ADT_COMPLAIN", DiscoverApi::complain);
    }

    private static JsonObject section(Request r, String name) {
        return r.store().getAsJsonObject(name);
    }

    /** DiscoverDoctor rows: the doctors of the body's companyId and clinicNo (guests too). */
    static Object doctors(Request r) {
        int company = r.num("companyId", -1), clinic = r.num("clinicNo", -1);
        JsonArray out = new JsonArray();
        for (JsonElement e : r.server.rows("doctors")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("company_no").getAsInt() != company || d.get("clinic_no").getAsInt() != clinic) continue;
            JsonObject extra = HospitalServer.find(section(r, "discover").getAsJsonArray("doctors"), "doctor_id", d.get("doctor_id").getAsInt());
            JsonObject nationality = extra == null ? null
                    : HospitalServer.find(r.server.rows("nationalities"), "nationality_no", extra.get("nationality_no").getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("DOCTOR_ID", d.get("doctor_id").getAsInt());
            o.addProperty("DOCTOR_CODE", d.get("doctor_code").getAsString());
            o.addProperty("RESOURCE_ID", d.get("resource_id").getAsInt());
            o.addProperty("DOCTOR_NAME", r.text(d, "name"));
            o.addProperty("DOCTOR_GENDER", d.get("gender").getAsString());
            o.addProperty("JOB_NAME", r.text(d, "job"));
            o.addProperty("CERTIFICATENAME", r.text(d, "certificate"));
            o.addProperty("DOCTOR_PROFILE", r.text(d, "profile"));
            o.addProperty("COMPANY_ID", company);
            o.addProperty("COMPANY_NAME", r.text(r.server.hospital(company), "name"));
            o.addProperty("CLINIC_ID", clinic);
            o.addProperty("CLINIC_NAME", r.text(HospitalServer.find(r.server.rows("clinics"), "clinic_no", clinic), "name"));
            o.addProperty("EXPERIENCE", extra == null ? 0 : extra.get("experience").getAsInt());
            o.addProperty("DOCTOR_NATIONALITY", nationality == null ? "" : r.text(nationality, "name"));
            o.addProperty("STATUS", 1);
            schedule(r, d, o);
            out.add(o);
        }
        return out;
    }

    /**
     * SCHEDULE_TIMES as "days#from-to" groups joined by "##" (days 1-based from Sunday, one group a
     * period), and SLOT_DATE, the first day from today with a free slot of the doctor (dd-MM-yyyy).
     */
    private static void schedule(Request r, JsonObject doctor, JsonObject o) {
        JsonArray schedule = doctor.getAsJsonArray("schedule");
        Map<Integer, TreeSet<Integer>> daysByPeriod = new LinkedHashMap<>();
        for (JsonElement e : schedule) {
            int day = java.util.Arrays.asList(DAYS).indexOf(e.getAsJsonObject().get("day").getAsString()) + 1;
            daysByPeriod.computeIfAbsent(e.getAsJsonObject().get("period_no").getAsInt(), k -> new TreeSet<>()).add(day);
        }
        StringBuilder times = new StringBuilder();
        for (Map.Entry<Integer, TreeSet<Integer>> group : daysByPeriod.entrySet()) {
            JsonObject period = HospitalServer.find(r.server.rows("periods"), "period_no", group.getKey());
            if (times.length() > 0) times.append("##");
            times.append(group.getValue().toString().replaceAll("[\\[\\] ]", ""))
                    .append('#').append(period.get("from").getAsString()).append('-').append(period.get("to").getAsString());
        }
        o.addProperty("SCHEDULE_TIMES", times.length() == 0 ? null : times.toString());
        String slot = "";
        LocalDate day = LocalDate.now();
        for (int i = 0; i < 8 && slot.isEmpty(); i++, day = day.plusDays(1))
            if (!AppointmentsApi.freeSlots(r, doctor, day, -1).isEmpty())
                slot = day.format(AppointmentsApi.DAY);
        o.addProperty("SLOT_DATE", slot);
    }

    /** AboutUsEntity rows in the body's language. */
    static Object aboutUs(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : section(r, "aboutUs").getAsJsonArray("pages")) {
            JsonObject page = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("ABOUT_ID", page.get("about_id").getAsInt());
            o.addProperty("TITLE_NAME", r.text(page, "title"));
            o.addProperty("MASSAGE_BODY", r.text(page, "body"));
            out.add(o);
        }
        return out;
    }

    /** One row a hospital: its name and its latitude (MAP_X_POSITION) and longitude (MAP_Y_POSITION) as text. */
    static Object locations(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : section(r, "locations").getAsJsonArray("hospitals")) {
            JsonObject place = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("COMPANY_NAME", r.text(r.server.hospital(place.get("company_no").getAsInt()), "name"));
            o.addProperty("MAP_X_POSITION", place.get("latitude").getAsString());
            o.addProperty("MAP_Y_POSITION", place.get("longitude").getAsString());
            out.add(o);
        }
        return out;
    }

    /** {"key":1,"value":template number} for the body's companyNo and clinicNo (a clinic's own template before its hospital's). */
    static Object template(Request r) {
        r.session();
        int company = r.num("companyNo", -1), clinic = r.num("clinicNo", -1);
        JsonObject found = null;
        for (JsonElement e : section(r, "evaluation").getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("company_no").getAsInt() != company) continue;
            if (t.has("clinic_no") && t.get("clinic_no").getAsInt() == clinic) found = t;
            else if (!t.has("clinic_no") && found == null) found = t;
        }
        JsonObject out = new JsonObject();
        out.addProperty("key", found == null ? 0 : 1);
        out.addProperty("value", found == null ? "" : found.get("template_no").getAsString());
        return out;
    }

    /** Question rows (questionNo, questionType, questionText) of the body's evaluationType. */
    static Object questions(Request r) {
        r.session();
        JsonArray out = new JsonArray();
        for (JsonElement e : section(r, "evaluation").getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("template_no").getAsInt() != r.num("evaluationType", -1)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("questionNo", q.get("question_no").getAsInt());
            o.addProperty("questionType", q.get("question_type").getAsInt());
            o.addProperty("questionText", r.text(q, "text"));
            out.add(o);
        }
        return out;
    }

    /** Keeps the patient's ratings ("type_no_rate" joined by ",,,"); key 1 when kept, else key 0 with value. */
    static Object evaluate(Request r) {
        JsonObject patient = r.patient();
        JsonObject out = new JsonObject();
        JsonArray items = new JsonArray();
        for (String item : r.str("evaluationItems", "").split(",,,")) {
            String[] p = item.split("_");
            JsonObject q = p.length != 3 ? null : find(section(r, "evaluation").getAsJsonArray("questions"), p[0], p[1]);
            int rate = q == null ? 0 : Integer.parseInt(p[2]);
            if (rate < 1 || rate > 5) {
                out.addProperty("key", 0);
                out.addProperty("value", r.pick("The evaluation is not valid.", "التقييم غير صالح."));
                return out;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("question_no", q.get("question_no").getAsInt());
            answer.addProperty("rate", rate);
            items.add(answer);
        }
        JsonObject row = new JsonObject();
        row.add("patient_id", patient.get("patient_id"));
        for (String key : new String[]{"companyNo", "clinicNo", "admissionNo", "opdSerialNo"})
            row.addProperty(key, r.num(key, -1));
        row.add("answers", items);
        section(r, "evaluation").getAsJsonArray("answers").add(row);
        // the rated visit, or tele meeting, is evaluated now: the lists drop its rating icon
        for (JsonElement e : section(r, "timeline").getAsJsonArray("visits"))
            markEvaluated(r, patient, e.getAsJsonObject(), "company_no", "seq");
        for (JsonElement e : AppointmentsApi.meetings(r))
            markEvaluated(r, patient, e.getAsJsonObject(), "visit_company_id", "visit_serial_no");
        out.addProperty("key", 1);
        out.addProperty("value", "");
        return out;
    }

    private static void markEvaluated(Request r, JsonObject patient, JsonObject visit, String companyKey, String serialKey) {
        if (visit.get("patient_id").equals(patient.get("patient_id")) && visit.get(companyKey).getAsString().equals(r.str("companyNo", ""))
                && visit.get(serialKey).getAsString().equals(r.str("opdSerialNo", "")))
            visit.addProperty("is_evaluate", "1");
    }

    private static JsonObject find(JsonArray questions, String type, String no) {
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("question_type").getAsString().equals(type) && q.get("question_no").getAsString().equals(no)) return q;
        }
        return null;
    }

    /** Keeps a complaint about a clinic of a hospital; key 0 when kept, else key 1 with "Value". */
    static Object complain(Request r) {
        JsonObject patient = r.patient();
        int company = r.num("companyNo", -1), clinic = r.num("catNO", -1);
        JsonObject c = HospitalServer.find(r.server.rows("clinics"), "clinic_no", clinic);
        String title = r.str("complainTitle", "").trim(), details = r.str("complainDetails", "").trim();
        JsonObject out = new JsonObject();
        if (c == null || r.server.hospital(company) == null || title.isEmpty() || details.isEmpty()) {
            out.addProperty("key", 1);
            out.addProperty("Value", r.pick("The complaint could not be saved.", "تعذر حفظ الشكوى."));
            return out;
        }
        JsonObject row = new JsonObject();
        row.addProperty("complain_no", r.server.nextId());
        row.add("patient_id", patient.get("patient_id"));
        row.addProperty("company_no", company);
        row.addProperty("clinic_no", clinic);
        row.addProperty("title", title);
        row.addProperty("details", details);
        section(r, "feedback").getAsJsonArray("complaints").add(row);
        out.addProperty("key", 0);
        out.addProperty("Value", "");
        return out;
    }
}
