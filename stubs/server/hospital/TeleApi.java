// Part of the stand-in for the hospital's integration server (see HospitalServer): tele-medicine.
// The meetings lists, the on-demand consultation (disclosure, SMS code, clinic, questions,
// guarantors, encounter), the card gateway's session and order check (a billing service: an order
// counts as paid only when a test set HospitalServer.setPaymentsPaid), and the meeting room page.
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Meetings are the rows of tele.meetings, in the keys the lists read (as AppointmentsApi books tele
 * visits): visit_meeting_id, patient_id, visit_company_id, visit_clinic_no, visit_doctor_id,
 * visit_date_time ("dd-MM-yyyy HH:mm"), meeting_status (1 upcoming, 0 previous, -1 while the
 * consultation is being filled in), visit_serial_no ("" until registered), amount, payment_id,
 * paid, and for a finished visit visit_report_name / visit_report_params / is_evaluate. A booked
 * tele visit is such a row with meeting_status 1 and no serial (see addVisit).
 */
public final class TeleApi {
    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");

    private TeleApi() {
    }

    public static void register(HospitalServer s) {
        s.post("TelsApps/Get_Patient_Tele_Appts", r -> list(r, "tele_Appt"));
        s.post("VirtualAppts/Get_Patient_Tele_Meetings", r -> list(r, "teleMeeting"));
        s.post("VirtualAppts/Get_Tele_Disclosures_Texts", r -> result(r.text(texts(r), "disclosure")));
        s.post("VirtualAppts/Get_Tele_Description_Texts", r -> result(r.text(texts(r), "description")));
        s.post("VirtualAppts/Get_Tele_Insurance_Texts", r -> result(r.text(texts(r), "insurance")));
        s.post("VirtualAppts/Get_Tele_Multi_Facilities", r -> result(tele(r).getAsJsonArray("companies").size() > 1 ? "1" : "0"));
        s.post("VirtualAppts/Get_Tele_Meeting_Companies", TeleApi::companies);
        s.post("VirtualAppts/Get_Tele_Meeting_Clinics", TeleApi::clinics);
        s.post("VirtualAppts/Get_Tele_Patient_Gender_Nos", r -> result(r.patient().get("gender_id").getAsString()));
        s.post("VirtualAppts/Create_Meeting_Disclosures", TeleApi::createMeeting);
        s.post("VirtualAppts/Verify_Meeting_Otp_Sms", TeleApi::verifyOtp);
        s.post("VirtualAppts/Get_Tele_Meeting_Questions", TeleApi::questions);
        s.post("VirtualAppts/Create_Meeting_Answers", TeleApi::answers);
        s.post("VirtualAppts/Verify_Meeting_Guarantors", TeleApi::guarantors);
        s.post("VirtualAppts/Create_Meeting_Encounters", TeleApi::encounter);
        s.post("VirtualAppts/Cancel_Meeting_Otp_Sms", r -> cancel(r, "result_val"));
        s.post("VirtualAppts/Cancel_Meeting_Answers", r -> cancel(r, "result_val"));
        s.post("VirtualAppts/Reject_Meeting_Guarantors", r -> cancel(r, "result_val"));
        s.post("VirtualAppts/Cancel_Meeting_Encounters", r -> cancel(r, "p_error_msgs"));
        s.post("VirtualAppts/CHK_MEETING_PAY_STATUs", TeleApi::payStatus);
        s.post("mastercard/checkpaymentorder", TeleApi::checkOrder);
        s.get("mastercard/createsession", TeleApi::createSession);
        s.get("VirtualAppts/Meeting_Room", TeleApi::room);
    }

    /** Adds a booked tele visit (not yet registered) for the patient; gives its meeting_id. */
    public static String addVisit(HospitalServer s, int patientId, int companyNo, int clinicNo, int doctorId, LocalDateTime at) {
        JsonObject m = new JsonObject();
        m.addProperty("visit_meeting_id", "M" + s.nextId());
        m.addProperty("patient_id", patientId);
        m.addProperty("visit_company_id", companyNo);
        m.addProperty("visit_clinic_no", clinicNo);
        m.addProperty("visit_doctor_id", doctorId);
        m.addProperty("visit_date_time", at.format(DATE_TIME));
        m.addProperty("meeting_status", 1);
        m.addProperty("visit_serial_no", "");
        s.store().getAsJsonObject("tele").getAsJsonArray("meetings").add(m);
        return m.get("visit_meeting_id").getAsString();
    }

    private static JsonObject tele(Request r) {
        return r.store().getAsJsonObject("tele");
    }

    private static JsonObject texts(Request r) {
        return tele(r).getAsJsonObject("texts");
    }

    private static JsonObject result(String value) {
        JsonObject out = new JsonObject();
        out.addProperty("result_val", value);
        return out;
    }

    private static JsonObject error(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("p_error", message);
        return out;
    }

    private static JsonArray meetings(Request r) {
        return tele(r).getAsJsonArray("meetings");
    }

    /** The body's meeting when it belongs to the body's patient (who the token may act for). */
    private static JsonObject meeting(Request r) {
        JsonObject patient = r.patient();
        JsonObject m = HospitalServer.find(meetings(r), "visit_meeting_id", r.str("meetingId", ""));
        return m != null && m.get("patient_id").equals(patient.get("patient_id")) ? m : null;
    }

    private static String notFound(Request r) {
        return r.pick("This consultation was not found or has ended.", "لم يتم العثور على هذه الاستشارة أو انتهت.");
    }

    private static JsonObject teleClinic(Request r, int companyNo, int clinicNo) {
        for (JsonElement e : tele(r).getAsJsonArray("clinics")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("company_no").getAsInt() == companyNo && c.get("clinic_no").getAsInt() == clinicNo)
                return c;
        }
        return null;
    }

    private static String clinicName(Request r, int companyNo, int clinicNo) {
        for (JsonElement e : r.server.rows("clinics")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("company_no").getAsInt() == companyNo && c.get("clinic_no").getAsInt() == clinicNo)
                return r.text(c, "name");
        }
        return "";
    }

    private static boolean registered(JsonObject m) {
        return m.has("visit_serial_no") && m.get("visit_serial_no").getAsString().length() > 0;
    }

    private static long serial(JsonObject m) {
        try {
            return Long.parseLong(m.get("visit_serial_no").getAsString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Registered upcoming meetings of the same clinic ahead of this one in the queue. */
    private static int ahead(Request r, JsonObject m) {
        int count = 0;
        for (JsonElement e : meetings(r)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("meeting_status").getAsInt() == 1 && registered(o)
                    && o.get("visit_company_id").equals(m.get("visit_company_id")) && o.get("visit_clinic_no").equals(m.get("visit_clinic_no"))
                    && serial(o) < serial(m))
                count++;
        }
        return count;
    }

    /** A meeting as PendingMeeting(2) reads it, computed from the row and the store. */
    private static JsonObject visit(Request r, JsonObject m) {
        int company = m.get("visit_company_id").getAsInt(), clinic = m.get("visit_clinic_no").getAsInt();
        JsonObject doctor = HospitalServer.find(r.server.rows("doctors"), "doctor_id", m.get("visit_doctor_id").getAsInt());
        JsonObject tc = teleClinic(r, company, clinic);
        boolean upcoming = m.get("meeting_status").getAsInt() == 1;
        int ahead = upcoming && registered(m) ? ahead(r, m) : 0;
        boolean today = m.get("visit_date_time").getAsString().startsWith(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        JsonObject v = new JsonObject();
        v.addProperty("appt_status", !registered(m) && upcoming && today ? 1 : 0);
        v.addProperty("enable_visits_cnts", upcoming ? 1 : 0);
        v.addProperty("ready_meeting_urls", upcoming && registered(m) && ahead == 0 ? 1 : 0);
        v.addProperty("visit_attend_no", String.valueOf(ahead));
        v.addProperty("visit_cash_amts", m.has("amount") ? m.get("amount").getAsString() : "0");
        v.addProperty("visit_clinic_name", clinicName(r, company, clinic));
        v.addProperty("visit_clinic_no", clinic);
        v.addProperty("visit_company_id", company);
        v.add("visit_doctor_id", m.get("visit_doctor_id"));
        v.addProperty("visit_doctor_name", doctor == null ? "" : r.text(doctor, "name"));
        v.add("visit_meeting_id", m.get("visit_meeting_id"));
        v.add("visit_date_time", m.get("visit_date_time"));
        v.add("visit_meeting_time", m.get("visit_date_time"));
        v.addProperty("visit_meeting_urls", registered(m) ? r.server.apiUrl() + "VirtualAppts/Meeting_Room/" + m.get("visit_meeting_id").getAsString() : "");
        v.addProperty("visit_opdjob_id", registered(m) ? "J" + m.get("visit_serial_no").getAsString() : "");
        v.addProperty("visit_payment_id", m.has("payment_id") ? m.get("payment_id").getAsString() : "");
        v.addProperty("visit_report_name", m.has("visit_report_name") ? m.get("visit_report_name").getAsString() : "");
        v.addProperty("visit_report_params", m.has("visit_report_params") ? m.get("visit_report_params").getAsString() : "");
        v.add("visit_serial_no", m.get("visit_serial_no"));
        v.addProperty("visit_waiting_time", String.valueOf(ahead * (tc == null ? 15 : tc.get("new_time").getAsInt())));
        v.addProperty("is_evaluate", m.has("is_evaluate") ? m.get("is_evaluate").getAsString() : "0");
        return v;
    }

    /** The patient's meetings of the body's meetingStatus (1 upcoming, 0 previous) under the key. */
    static Object list(Request r, String key) {
        JsonObject patient = r.patient();
        int status = r.num("meetingStatus", 1);
        JsonArray rows = new JsonArray();
        for (JsonElement e : meetings(r)) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("patient_id").equals(patient.get("patient_id")) && m.get("meeting_status").getAsInt() == status)
                rows.add(visit(r, m));
        }
        JsonObject out = new JsonObject();
        out.add(key, rows);
        out.addProperty("p_error", "");
        return out;
    }

    /** The facilities offering tele-consultations, as TeleCompany. */
    static Object companies(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : tele(r).getAsJsonArray("companies")) {
            JsonObject c = new JsonObject();
            c.addProperty("company_id", e.getAsInt());
            c.addProperty("company_name", r.text(r.server.hospital(e.getAsInt()), "name"));
            out.add(c);
        }
        return out;
    }

    /** The facility's tele clinics; clinic_status 1 where the clinic is open to the patient's gender. */
    static Object clinics(Request r) {
        JsonObject patient = r.patient();
        int company = r.num("companyNo", -1);
        int gender = patient.get("gender_id").getAsInt();
        JsonArray list = new JsonArray();
        for (JsonElement e : tele(r).getAsJsonArray("clinics")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("company_no").getAsInt() != company)
                continue;
            int sex = c.get("sex_type").getAsInt();
            JsonObject o = new JsonObject();
            o.add("clinic_no", c.get("clinic_no"));
            o.addProperty("clinic_name", clinicName(r, company, c.get("clinic_no").getAsInt()));
            o.addProperty("clinic_status", c.get("active").getAsInt() == 1 && (sex == 0 || sex == gender) ? 1 : 0);
            o.addProperty("company_id", company);
            o.add("doctor_id", c.get("doctor_id"));
            o.addProperty("clinic_sex_type", sex);
            o.addProperty("clinic_age_type", 0);
            o.add("clinic_new_time", c.get("new_time"));
            o.add("clinic_flw_time", c.get("flw_time"));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        if (list.size() == 0)
            out.addProperty("p_error", r.pick("This facility offers no tele-consultation.", "لا تقدم هذه المنشأة استشارات عن بعد."));
        out.add("CLINIC", list);
        return out;
    }

    /** Opens a consultation once the disclosure is accepted (disclosures 1); gives its meeting_id. */
    static Object createMeeting(Request r) {
        JsonObject patient = r.patient();
        if (r.num("disclosures", 2) != 1)
            return error(r.pick("Please accept the disclosure first.", "يرجى قبول الإقرار أولاً."));
        JsonObject m = new JsonObject();
        m.addProperty("visit_meeting_id", "M" + r.server.nextId());
        m.add("patient_id", patient.get("patient_id"));
        m.addProperty("visit_company_id", r.num("companyNo", patient.get("company_id").getAsInt()));
        m.addProperty("visit_clinic_no", -1);
        m.addProperty("visit_doctor_id", -1);
        m.addProperty("visit_date_time", LocalDateTime.now().format(DATE_TIME));
        m.addProperty("meeting_status", -1);
        m.addProperty("visit_serial_no", "");
        m.addProperty("state", "disclosed");
        meetings(r).add(m);
        JsonObject out = new JsonObject();
        out.add("meeting_id", m.get("visit_meeting_id"));
        out.addProperty("p_error", "");
        return out;
    }

    /** result_val empty when smsOtpNo is the patient's last code, else the reason. */
    static Object verifyOtp(Request r) {
        JsonObject m = meeting(r);
        if (m == null)
            return result(notFound(r));
        if (!r.server.checkCode("patient:" + m.get("patient_id").getAsString(), r.str("smsOtpNo", "")))
            return result(r.pick("The verification code is wrong.", "رمز التحقق غير صحيح."));
        m.addProperty("state", "verified");
        return result("");
    }

    /** The questions for the clinic; the pregnancy ones only when isPregnant is 1. */
    static Object questions(Request r) {
        JsonObject m = meeting(r);
        if (m == null)
            return error(notFound(r));
        if (m.get("state").getAsString().equals("disclosed"))
            return error(r.pick("Please verify your mobile number first.", "يرجى التحقق من رقم الجوال أولاً."));
        if (teleClinic(r, r.num("companyNo", -1), r.num("clinicNo", -1)) == null)
            return error(r.pick("Tele-consultation is not available for this clinic", "الاستشارة عن بعد غير متاحة لهذه العيادة"));
        m.addProperty("visit_company_id", r.num("companyNo", -1));
        m.addProperty("visit_clinic_no", r.num("clinicNo", -1));
        m.addProperty("visit_doctor_id", r.num("doctorId", -1));
        JsonArray list = new JsonArray();
        for (JsonElement e : tele(r).getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("pregnant").getAsInt() == 1 && r.num("isPregnant", 2) != 1)
                continue;
            JsonObject o = new JsonObject();
            o.add("question_no", q.get("question_no"));
            o.addProperty("question_text", r.text(q, "text"));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("questions", list);
        out.addProperty("p_error", "");
        return out;
    }

    /**
     * teleAnswers "no:answer,..." (1 yes, 2 no). A yes to an emergency question ends the
     * consultation with the reason in result_val; empty result_val lets the patient go on.
     */
    static Object answers(Request r) {
        JsonObject m = meeting(r);
        if (m == null)
            return result(notFound(r));
        String answers = r.str("teleAnswers", "");
        for (String pair : answers.split(",")) {
            String[] a = pair.split(":");
            if (a.length != 2)
                return result(r.pick("Please answer all the questions.", "يرجى الإجابة على جميع الأسئلة."));
            JsonObject q = HospitalServer.find(tele(r).getAsJsonArray("questions"), "question_no", a[0].trim());
            if (q != null && q.get("emergency").getAsInt() == 1 && a[1].trim().equals("1")) {
                meetings(r).remove(m);
                return result(r.pick("Your answers need urgent care: please go to the emergency department now.",
                        "إجاباتك تستدعي رعاية عاجلة: يرجى التوجه إلى الطوارئ الآن."));
            }
        }
        m.addProperty("answers", answers);
        m.addProperty("state", "answered");
        return result("");
    }

    private static int price(Request r, JsonObject m) {
        JsonObject tc = teleClinic(r, m.get("visit_company_id").getAsInt(), m.get("visit_clinic_no").getAsInt());
        return tc == null ? 0 : tc.get("price").getAsInt();
    }

    /** The patient's insurance at the meeting's facility that is valid today. */
    private static JsonObject guarantor(Request r, JsonObject m) {
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        for (JsonElement e : tele(r).getAsJsonArray("guarantors")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("patient_id").equals(m.get("patient_id")) && g.get("company_no").equals(m.get("visit_company_id"))
                    && !LocalDate.parse(g.get("insurance_end_date").getAsString(), day).isBefore(LocalDate.now()))
                return g;
        }
        return null;
    }

    /** The share the patient pays: the clinic's price less what the insurance covers. */
    private static String amount(Request r, JsonObject m) {
        JsonObject g = guarantor(r, m);
        int price = price(r, m);
        return String.valueOf(g == null ? price : price * g.get("copay_percent").getAsInt() / 100);
    }

    static Object guarantors(Request r) {
        JsonObject m = meeting(r);
        if (m == null)
            return error(notFound(r));
        JsonObject g = guarantor(r, m);
        JsonArray list = new JsonArray();
        if (g != null) {
            JsonObject o = new JsonObject();
            for (String key : new String[]{"class_code", "contract_no", "guarantor_id", "insurance_bgn_date",
                    "insurance_end_date", "payment_mode", "policy_no"})
                o.add(key, g.get(key));
            o.addProperty("guarantor_name", r.text(g, "guarantor_name"));
            o.addProperty("class_name", r.text(g, "class_name"));
            o.addProperty("payment_mode_name", r.text(g, "payment_mode_name"));
            o.addProperty("insurance_messages", r.text(g, "insurance_messages"));
            o.addProperty("insurance_status", "1");
            o.addProperty("visit_cash_amts", amount(r, m));
            JsonObject tc = teleClinic(r, m.get("visit_company_id").getAsInt(), m.get("visit_clinic_no").getAsInt());
            o.addProperty("visit_waiting_time", String.valueOf(queue(r, m) * (tc == null ? 15 : tc.get("new_time").getAsInt())));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("GUARANTOR", list);
        out.addProperty("p_error", "");
        return out;
    }

    /** How many registered upcoming meetings the clinic has now. */
    private static int queue(Request r, JsonObject m) {
        int count = 0;
        for (JsonElement e : meetings(r)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("meeting_status").getAsInt() == 1 && registered(o)
                    && o.get("visit_company_id").equals(m.get("visit_company_id")) && o.get("visit_clinic_no").equals(m.get("visit_clinic_no")))
                count++;
        }
        return count;
    }

    /** Puts the meeting in its clinic's queue: a serial, upcoming. */
    private static void registerMeeting(Request r, JsonObject m) {
        m.addProperty("visit_serial_no", String.valueOf(r.server.nextId()));
        m.addProperty("meeting_status", 1);
        m.addProperty("state", "registered");
        // a booked visit of the same clinic today (the only day Register allows) is the one this consultation registers
        for (JsonElement e : meetings(r)) {
            JsonObject o = e.getAsJsonObject();
            if (o != m && !registered(o) && o.get("meeting_status").getAsInt() == 1 && o.get("patient_id").equals(m.get("patient_id"))
                    && LocalDateTime.parse(o.get("visit_date_time").getAsString(), DATE_TIME).toLocalDate().equals(LocalDate.now())
                    && o.get("visit_company_id").equals(m.get("visit_company_id")) && o.get("visit_clinic_no").equals(m.get("visit_clinic_no"))) {
                m.add("visit_date_time", o.get("visit_date_time"));
                meetings(r).remove(o);
                break;
            }
        }
        if (m.has("amount") && Integer.parseInt(m.get("amount").getAsString()) > 0) {
            m.addProperty("visit_report_name", "TELE_INVOICE");
            m.addProperty("visit_report_params", "P_PATIENT_ID=" + m.get("patient_id").getAsString() + "&P_MEETING_ID=" + m.get("visit_meeting_id").getAsString());
        }
    }

    private static JsonObject visitReply(Request r, JsonObject m) {
        JsonArray list = new JsonArray();
        list.add(visit(r, m));
        JsonObject out = new JsonObject();
        out.add("VISIT", list);
        out.addProperty("p_error", "");
        return out;
    }

    /** The encounter: nothing to pay registers the meeting now; else it waits for the card payment. */
    static Object encounter(Request r) {
        JsonObject m = meeting(r);
        if (m == null || !m.has("answers"))
            return error(notFound(r));
        m.addProperty("amount", amount(r, m));
        if (Integer.parseInt(m.get("amount").getAsString()) == 0) {
            registerMeeting(r, m);
        } else {
            m.addProperty("payment_id", "P" + r.server.nextId());
            m.addProperty("paid", 0);
            m.addProperty("state", "payment");
        }
        return visitReply(r, m);
    }

    /** Ends a consultation still being filled in; a registered one stays. */
    static Object cancel(Request r, String key) {
        JsonObject m = meeting(r);
        JsonObject out = new JsonObject();
        if (m == null || registered(m)) {
            out.addProperty(key, m == null ? notFound(r) : r.pick("A registered consultation cannot be cancelled here.",
                    "لا يمكن إلغاء استشارة مسجلة من هنا."));
        } else {
            meetings(r).remove(m);
            out.addProperty(key, "");
        }
        return out;
    }

    /**
     * GET createsession/{companyId}/{langId}/{meetingId}/{patientId}/{paymentId}/{amount}/{device}:
     * a checkout session for the meeting's payment, when the amount is the one it owes.
     */
    static Object createSession(Request r) {
        if (r.args.size() < 6)
            throw Reply.status(400);
        JsonObject m = HospitalServer.find(meetings(r), "visit_meeting_id", r.args.get(2));
        if (m == null || !m.get("patient_id").getAsString().equals(r.args.get(3)) || !m.has("payment_id")
                || !m.get("payment_id").getAsString().equals(r.args.get(4)) || !m.get("amount").getAsString().equals(r.args.get(5)))
            throw Reply.status(404);
        JsonObject merchant = tele(r).getAsJsonObject("merchant");
        boolean arabic = r.args.get(1).equals("2");
        String session = "SESSION" + r.server.nextId();
        m.addProperty("session_id", session);
        JsonObject out = new JsonObject();
        out.addProperty("session_id", session);
        for (String key : new String[]{"merchant_id", "merchant_phone", "merchant_logo", "currency", "version"})
            out.add(key, merchant.get(key));
        out.addProperty("merchant_name", merchant.get(arabic ? "merchant_name_a" : "merchant_name_e").getAsString());
        out.add("meeting_id", m.get("visit_meeting_id"));
        out.addProperty("locale", arabic ? "ar_SA" : "en_US");
        out.addProperty("service_name", (arabic ? "استشارة عن بعد - " : "Tele-consultation - ")
                + clinicName(r, m.get("visit_company_id").getAsInt(), m.get("visit_clinic_no").getAsInt()));
        out.add("amount", m.get("amount"));
        out.addProperty("return_success_url", r.server.apiUrl() + "mastercard/return/" + session);
        return out;
    }

    /** The gateway's order for the meeting: paid registers it (VISIT); unpaid gives p_error. */
    static Object checkOrder(Request r) {
        JsonObject m = meeting(r);
        if (m == null || !m.has("payment_id") || !m.get("payment_id").getAsString().equals(r.str("paymentId", "")))
            return error(notFound(r));
        if (!m.has("session_id") || !r.server.paymentsPaid())
            return error(r.pick("The payment was not completed.", "لم تكتمل عملية الدفع."));
        m.addProperty("paid", 1);
        if (!registered(m))
            registerMeeting(r, m);
        return visitReply(r, m);
    }

    /** A consultation left unpaid is ended; p_error tells so. */
    static Object payStatus(Request r) {
        r.session();
        JsonObject m = HospitalServer.find(meetings(r), "visit_meeting_id", r.str("meetingId", ""));
        if (m == null || registered(m))
            return error("");
        meetings(r).remove(m);
        return error("The consultation was not paid and has been cancelled.");
    }

    /** The meeting room's page at visit_meeting_urls. */
    static Object room(Request r) {
        JsonObject m = r.args.isEmpty() ? null : HospitalServer.find(meetings(r), "visit_meeting_id", r.args.get(0));
        if (m == null || !registered(m))
            throw Reply.status(404);
        String html = "<html><body><h3>Tele-consultation " + m.get("visit_meeting_id").getAsString() + "</h3></body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
