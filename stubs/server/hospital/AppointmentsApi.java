// Part of the stand-in for the hospital's integration server (see HospitalServer): the central
// appointments (CENTRALAPPTS) and the tele-visit bookings (TelsApps, VirtualAppts). Free slots come
// from each doctor's weekly schedule in the seed minus the slots that bookings hold; a booking
// takes its slot, a cancellation frees it.
//
// Store: appointments.bookings holds the visits ({appt_no, patient_id, temp_no, resource_id,
// slot_date dd-MM-yyyy, slot_from, slot_to HH:mm, status}); a tele visit goes to tele.meetings as
// the tele area keeps meetings (patient_id, visit_meeting_id, visit_company_id, visit_clinic_no,
// visit_doctor_id, visit_date_time dd-MM-yyyy HH:mm, meeting_status 1 = upcoming, visit_serial_no
// "" until registered) with resource_id, slot_date, slot_from and slot_to for the slot it holds.
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class AppointmentsApi {
    private AppointmentsApi() {
    }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter SERIAL = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    /** How far ahead a search looks for a doctor's first free slot. */
    static final int SEARCH_DAYS = 60;

    public static void register(HospitalServer s) {
        s.post("CENTRALAPPTS/get_appt_contact_msg", AppointmentsApi::contactInfo);
        s.post("CENTRALAPPTS/get_appt_companies", AppointmentsApi::companies);
        s.post("CENTRALAPPTS/get_appt_clinics", AppointmentsApi::clinics);
        s.post("CENTRALAPPTS/get_Appt_Titles", AppointmentsApi::titles);
        s.post("CENTRALAPPTS/get_appt_doctors", r -> doctors(r, false));
        s.post("CENTRALAPPTS/get_appt_periods", AppointmentsApi::periods);
        s.post("CENTRALAPPTS/get_appt_resources", r -> resources(r, false, false));
        s.post("CENTRALAPPTS/get_appt_related_resources", r -> resources(r, false, true));
        s.post("CENTRALAPPTS/get_appt_slots", AppointmentsApi::slotsTime);
        s.post("CENTRALAPPTS/get_appt_message", AppointmentsApi::apptMessage);
        s.post("CENTRALAPPTS/set_booking_appointments", r -> book(r, false));
        s.post("CENTRALAPPTS/get_adt_appointments", AppointmentsApi::myAppointments);
        s.post("CENTRALAPPTS/set_Cancel_Appointment", AppointmentsApi::cancel);
        s.post("VirtualAppts/Get_Tele_Initial_Company_Id", AppointmentsApi::initialCompany);
        s.post("VirtualAppts/Get_Tele_Appt_Contact_Texts", AppointmentsApi::contactInfoTele);
        s.post("TelsApps/get_appt_clinics", AppointmentsApi::clinicsTele);
        s.post("TelsApps/get_appt_doctors", r -> doctors(r, true));
        s.post("TelsApps/get_appt_resources", r -> resources(r, true, false));
        s.post("TelsApps/get_appt_related_resources", r -> resources(r, true, true));
        s.post("TelsApps/get_appt_slots", AppointmentsApi::slotsTime);
        s.post("TelsApps/set_booking_appointments", r -> book(r, true));
    }

    // ---- the store

    static JsonObject section(Request r) {
        return r.store().getAsJsonObject("appointments");
    }

    static JsonArray bookings(Request r) {
        return section(r).getAsJsonArray("bookings");
    }

    static JsonArray meetings(Request r) {
        JsonObject tele = r.store().getAsJsonObject("tele");
        if (!tele.has("meetings")) tele.add("meetings", new JsonArray());
        return tele.getAsJsonArray("meetings");
    }

    static boolean isTeleDoctor(Request r, JsonObject doctor) {
        for (JsonElement e : section(r).getAsJsonArray("tele_doctors"))
            if (e.getAsInt() == doctor.get("doctor_id").getAsInt()) return true;
        return false;
    }

    static JsonObject clinic(Request r, int clinicNo) {
        return HospitalServer.find(r.server.rows("clinics"), "clinic_no", clinicNo);
    }

    static JsonObject period(Request r, int periodNo) {
        return HospitalServer.find(r.server.rows("periods"), "period_no", periodNo);
    }

    /** "null", "", "-1" and a missing key all mean no filter (-1). */
    static int filter(Request r, String key) {
        return r.num(key, -1);
    }

    /** The doctors of the seed in the company (-1 or 0: any), matching the body's clinicNo and titleId and the doctorId. */
    static List<JsonObject> matchingDoctors(Request r, boolean tele, int company, int doctorId) {
        int clinic = filter(r, "clinicNo"), title = filter(r, "titleId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.server.rows("doctors")) {
            JsonObject d = e.getAsJsonObject();
            if ((company <= 0 || d.get("company_no").getAsInt() == company)
                    && (clinic == -1 || d.get("clinic_no").getAsInt() == clinic)
                    && (title == -1 || d.get("title_no").getAsInt() == title)
                    && (doctorId == -1 || d.get("doctor_id").getAsInt() == doctorId)
                    && (!tele || isTeleDoctor(r, d)))
                out.add(d);
        }
        return out;
    }

    // ---- slots

    /** True when a booking or a tele visit holds the doctor's slot. */
    static boolean taken(Request r, int resourceId, String date, String from) {
        for (JsonArray rows : new JsonArray[]{bookings(r), meetings(r)})
            for (JsonElement e : rows) {
                JsonObject b = e.getAsJsonObject();
                if (b.has("resource_id") && b.get("resource_id").getAsInt() == resourceId
                        && b.get("slot_date").getAsString().equals(date) && b.get("slot_from").getAsString().equals(from))
                    return true;
            }
        return false;
    }

    /** The doctor's free slots of one day, in time order: {from, to, period_no}; none in the past. */
    static List<String[]> freeSlots(Request r, JsonObject doctor, LocalDate day, int periodFilter) {
        return slots(r, doctor, day, periodFilter, true);
    }

    /** The doctor's slots of one day by the weekly schedule, the booked ones too unless onlyFree. */
    static List<String[]> slots(Request r, JsonObject doctor, LocalDate day, int periodFilter, boolean onlyFree) {
        List<String[]> out = new ArrayList<>();
        int minutes = doctor.get("slot_minutes").getAsInt();
        int resourceId = doctor.get("resource_id").getAsInt();
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement e : doctor.getAsJsonArray("schedule")) {
            JsonObject shift = e.getAsJsonObject();
            int periodNo = shift.get("period_no").getAsInt();
            if (DayOfWeek.valueOf(shift.get("day").getAsString()) != day.getDayOfWeek()
                    || (periodFilter != -1 && periodFilter != periodNo))
                continue;
            JsonObject period = period(r, periodNo);
            LocalTime end = LocalTime.parse(period.get("to").getAsString());
            for (LocalTime t = LocalTime.parse(period.get("from").getAsString());
                 !t.plusMinutes(minutes).isAfter(end); t = t.plusMinutes(minutes)) {
                if (day.atTime(t).isBefore(now) || onlyFree && taken(r, resourceId, day.format(DAY), t.toString())) continue;
                out.add(new String[]{t.toString(), t.plusMinutes(minutes).toString(), String.valueOf(periodNo)});
            }
        }
        out.sort(Comparator.comparing(s -> s[0]));
        return out;
    }

    /** The body's date under the key (dd-MM-yyyy), or null for "null", a missing or a bad value. */
    static LocalDate day(Request r, String key) {
        try {
            return LocalDate.parse(r.str(key, ""), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- CENTRALAPPTS

    /** One row: message (English) and message_s (Arabic), the booking notes of the body's companyNo. */
    static Object contactInfo(Request r) {
        JsonArray out = new JsonArray();
        JsonObject c = HospitalServer.find(section(r).getAsJsonArray("contacts"), "company_no", r.num("companyNo", -1));
        if (c != null) {
            JsonObject row = new JsonObject();
            row.add("message", c.get("message_e"));
            row.add("message_s", c.get("message_a"));
            out.add(row);
        }
        return out;
    }

    /** The hospitals (Hospital): company_no, company_name, group_no. */
    static Object companies(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.server.rows("hospitals")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("company_no", h.get("company_no"));
            row.addProperty("company_name", r.text(h, "name"));
            row.add("group_no", h.get("group_no"));
            out.add(row);
        }
        return out;
    }

    static JsonObject clinicRow(Request r, JsonObject c) {
        JsonObject row = new JsonObject();
        row.add("clinics_no", c.get("clinic_no"));
        row.addProperty("clinics_name", r.text(c, "name"));
        return row;
    }

    /** The clinics (Clinic) of the hospitals in the group that the body's companyId names. */
    static Object clinics(Request r) {
        int group = r.num("companyId", -1);
        JsonArray out = new JsonArray();
        for (JsonElement e : r.server.rows("clinics")) {
            JsonObject hospital = r.server.hospital(e.getAsJsonObject().get("company_no").getAsInt());
            if (hospital != null && hospital.get("group_no").getAsInt() == group)
                out.add(clinicRow(r, e.getAsJsonObject()));
        }
        return out;
    }

    /** The titles (DoctorField) that the doctors of the body's companyId hold. */
    static Object titles(Request r) {
        int company = r.num("companyId", -1);
        JsonArray out = new JsonArray();
        for (JsonElement e : r.server.rows("titles")) {
            JsonObject t = e.getAsJsonObject();
            boolean held = false;
            for (JsonElement d : r.server.rows("doctors"))
                held |= d.getAsJsonObject().get("company_no").getAsInt() == company
                        && d.getAsJsonObject().get("title_no").equals(t.get("title_no"));
            if (!held) continue;
            JsonObject row = new JsonObject();
            row.add("title_no", t.get("title_no"));
            row.addProperty("title_name", r.text(t, "name"));
            out.add(row);
        }
        return out;
    }

    /** The doctors (Doctor: doctor_no, doctor_name) of the body's company, clinic and title. */
    static Object doctors(Request r, boolean tele) {
        JsonArray out = new JsonArray();
        for (JsonObject d : matchingDoctors(r, tele, r.num("companyId", -1), -1)) {
            JsonObject row = new JsonObject();
            row.add("doctor_no", d.get("doctor_id"));
            row.addProperty("doctor_name", r.text(d, "name"));
            out.add(row);
        }
        return out;
    }

    /** The periods (Period: period_no, period_name). */
    static Object periods(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.server.rows("periods")) {
            JsonObject row = new JsonObject();
            row.add("period_no", e.getAsJsonObject().get("period_no"));
            row.addProperty("period_name", r.text(e.getAsJsonObject(), "name"));
            out.add(row);
        }
        return out;
    }

    /**
     * The doctors (DoctorResource) that have a free slot from the body's date (slotDate; fromDate
     * for tele) or today on, each with its first free slot as SLOT_DATE, earliest first. The
     * related search gives the clinic's other doctors: all of them when no doctor is asked for.
     */
    static Object resources(Request r, boolean tele, boolean related) {
        LocalDate from = day(r, tele ? "fromDate" : "slotDate");
        if (from == null || from.isBefore(LocalDate.now())) from = LocalDate.now();
        int doctorId = filter(r, "doctorId"), period = filter(r, "periodId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : matchingDoctors(r, tele, r.num("companyId", -1), related ? -1 : doctorId)) {
            if (related && doctorId != -1 && d.get("doctor_id").getAsInt() == doctorId) continue;
            for (int i = 0; i < SEARCH_DAYS; i++) {
                List<String[]> free = freeSlots(r, d, from.plusDays(i), period);
                if (!free.isEmpty()) {
                    rows.add(resource(r, d, from.plusDays(i).format(DAY) + " " + free.get(0)[0]));
                    break;
                }
            }
        }
        rows.sort(Comparator.comparing(o -> LocalDateTime.parse(o.get("SLOT_DATE").getAsString(),
                DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm"))));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return r.page(out);
    }

    static JsonObject resource(Request r, JsonObject d, String slotDate) {
        JsonObject hospital = r.server.hospital(d.get("company_no").getAsInt());
        JsonObject row = new JsonObject();
        row.addProperty("DOCTOR_ID", d.get("doctor_id").getAsInt());
        row.addProperty("DOCTOR_NAME", r.text(d, "name"));
        row.addProperty("DOCTOR_CODE", d.get("doctor_code").getAsString());
        row.addProperty("DOCTOR_GENDER", d.get("gender").getAsString());
        row.addProperty("DOCTOR_PROFILE", r.text(d, "profile"));
        row.addProperty("JOB_NAME", r.text(d, "job"));
        row.addProperty("CERTIFICATENAME", r.text(d, "certificate"));
        row.addProperty("RESOURCE_ID", d.get("resource_id").getAsInt());
        row.addProperty("CLINIC_ID", d.get("clinic_no").getAsInt());
        row.addProperty("CLINIC_NAME", r.text(clinic(r, d.get("clinic_no").getAsInt()), "name"));
        row.addProperty("COMPANY_ID", d.get("company_no").getAsInt());
        row.addProperty("COMPANY_NAME", r.text(hospital, "name"));
        row.addProperty("SLOT_DATE", slotDate);
        return row;
    }

    static JsonObject doctorByResource(Request r, int resourceId) {
        return HospitalServer.find(r.server.rows("doctors"), "resource_id", resourceId);
    }

    /** The free slots (SlotTime) of the body's resourceId on its slotDate, within periodId if given. */
    static Object slotsTime(Request r) {
        JsonArray out = new JsonArray();
        JsonObject d = doctorByResource(r, r.num("resourceId", -1));
        LocalDate date = day(r, "slotDate");
        if (d == null || date == null) return out;
        for (String[] s : freeSlots(r, d, date, filter(r, "periodId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("PERIOD_DESC", r.text(period(r, Integer.parseInt(s[2])), "name"));
            row.addProperty("PERIOD_PART", Integer.parseInt(s[2]));
            row.addProperty("SLOT_TIME_FROM", s[0]);
            row.addProperty("SLOT_TIME_TO", s[1]);
            row.addProperty("RESOURCE_ID", d.get("resource_id").getAsInt());
            row.addProperty("SLOT_SERIAL", date.atTime(LocalTime.parse(s[0])).format(SERIAL));
            row.addProperty("SLOT_STATUS", 1);
            out.add(row);
        }
        return out;
    }

    /** Whether the row is the body's patient's (patientId, or tempNo for a guest). */
    static boolean mine(Request r, JsonObject row) {
        int patientId = r.num("patientId", -1);
        return patientId != -1 ? row.get("patient_id").getAsInt() == patientId
                : row.has("temp_no") && row.get("temp_no").getAsInt() == r.num("tempNo", -2);
    }

    static LocalDateTime start(JsonObject row) {
        return LocalDate.parse(row.get("slot_date").getAsString(), DAY).atTime(LocalTime.parse(row.get("slot_from").getAsString()));
    }

    /** key 1 with a question when the patient already holds an upcoming visit with the doctor, else key 0. */
    static Object apptMessage(Request r) {
        JsonObject out = new JsonObject();
        int resourceId = r.num("resourceId", -1);
        for (JsonArray rows : new JsonArray[]{bookings(r), meetings(r)})
            for (JsonElement e : rows) {
                JsonObject b = e.getAsJsonObject();
                if (mine(r, b) && b.has("resource_id") && b.get("resource_id").getAsInt() == resourceId && start(b).isAfter(LocalDateTime.now())) {
                    out.addProperty("key", 1);
                    out.addProperty("value", r.pick("You already have an appointment with this doctor on "
                                    + b.get("slot_date").getAsString() + " at " + b.get("slot_from").getAsString() + ". Book another one?",
                            "لديك موعد مع هذا الطبيب في " + b.get("slot_date").getAsString() + " الساعة "
                                    + b.get("slot_from").getAsString() + ". هل تريد حجز موعد آخر؟"));
                    return out;
                }
            }
        out.addProperty("key", 0);
        out.addProperty("value", "");
        return out;
    }

    /**
     * Books the body's slot (resourceId, slotSerial yyyyMMddHHmm) for patientId, or for a guest's
     * tempNo: key 2 with the confirmation, key 1 when the slot is no longer free, key 0 when it is
     * no slot of the doctor's schedule.
     */
    static Object book(Request r, boolean tele) {
        JsonObject out = new JsonObject();
        int patientId = r.num("patientId", -1), tempNo = r.num("tempNo", -1);
        JsonObject patient = patientId != -1 ? r.patient(patientId) : null;
        if (patient == null && tempNo < 1) throw Reply.status(400);
        JsonObject d = doctorByResource(r, r.num("resourceId", -1));
        LocalDateTime at;
        try {
            at = LocalDateTime.parse(r.str("slotSerial", ""), SERIAL);
        } catch (RuntimeException e) {
            at = null;
        }
        String[] slot = null;
        if (d != null && at != null && (!tele || isTeleDoctor(r, d)))
            for (String[] s : slots(r, d, at.toLocalDate(), -1, false))
                if (s[0].equals(at.toLocalTime().toString())) slot = s;
        if (slot == null) {
            out.addProperty("key", 0);
            out.addProperty("value", r.pick("This time is not open for booking.", "هذا الوقت غير متاح للحجز."));
            return out;
        }
        String date = at.toLocalDate().format(DAY);
        if (taken(r, d.get("resource_id").getAsInt(), date, slot[0])) {
            out.addProperty("key", 1);
            out.addProperty("value", r.pick("This time has just been booked. Please choose another one.",
                    "تم حجز هذا الوقت للتو. يرجى اختيار وقت آخر."));
            return out;
        }
        int no = r.server.nextId();
        JsonObject row = new JsonObject();
        row.addProperty("patient_id", patientId);
        if (patient == null) row.addProperty("temp_no", tempNo);
        row.add("resource_id", d.get("resource_id"));
        row.addProperty("slot_date", date);
        row.addProperty("slot_from", slot[0]);
        row.addProperty("slot_to", slot[1]);
        if (tele) {
            row.addProperty("visit_meeting_id", String.valueOf(no));
            row.add("visit_company_id", d.get("company_no"));
            row.add("visit_clinic_no", d.get("clinic_no"));
            row.add("visit_doctor_id", d.get("doctor_id"));
            row.addProperty("visit_date_time", date + " " + slot[0]);
            row.addProperty("meeting_status", 1);
            row.addProperty("visit_serial_no", "");
            meetings(r).add(row);
        } else {
            row.addProperty("appt_no", String.valueOf(no));
            row.addProperty("status", "booked");
            bookings(r).add(row);
        }
        out.addProperty("key", 2);
        out.addProperty("value", r.pick("Your appointment no. " + no + " with " + d.get("name_e").getAsString()
                        + " on " + date + " at " + slot[0] + " is booked.",
                "تم حجز موعدك رقم " + no + " مع " + d.get("name_a").getAsString() + " في " + date + " الساعة " + slot[0] + "."));
        return out;
    }

    /**
     * The patient's visits (Appointment), a page of them: typeId 2 the upcoming ones, earliest
     * first; typeId 1 the previous ones, latest first.
     */
    static Object myAppointments(Request r) {
        JsonObject patient = r.patient();
        boolean upcoming = r.num("typeId", 2) == 2;
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : bookings(r)) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("patient_id").equals(patient.get("patient_id")) && start(b).isAfter(now) == upcoming)
                rows.add(b);
        }
        rows.sort(Comparator.comparing(AppointmentsApi::start));
        if (!upcoming) Collections.reverse(rows);
        JsonArray out = new JsonArray();
        for (JsonObject b : rows) {
            JsonObject d = doctorByResource(r, b.get("resource_id").getAsInt());
            JsonObject hospital = r.server.hospital(d.get("company_no").getAsInt());
            JsonObject status = section(r).getAsJsonObject("statuses").getAsJsonObject(b.get("status").getAsString());
            JsonObject row = new JsonObject();
            row.add("APPT_NO", b.get("appt_no"));
            row.add("APPT_DATE", b.get("slot_date"));
            row.addProperty("TIME", b.get("slot_from").getAsString() + " - " + b.get("slot_to").getAsString());
            row.addProperty("DOCTOR_ID", d.get("doctor_id").getAsString());
            row.addProperty("DOCTOR_NAME", r.text(d, "name"));
            row.addProperty("CLINIC_ID", d.get("clinic_no").getAsString());
            row.addProperty("CLINIC_NAME", r.text(clinic(r, d.get("clinic_no").getAsInt()), "name"));
            row.addProperty("COMPANY_ID", d.get("company_no").getAsInt());
            row.addProperty("COMPANY_NAME", r.text(hospital, "name"));
            row.add("STATUS", status.get("code"));
            row.addProperty("STATUS_DESC", r.text(status, "name"));
            out.add(row);
        }
        return r.page(out);
    }

    /** Cancels the body's apptNo, which frees its slot: key 1; key 0 for an unknown or past visit. */
    static Object cancel(Request r) {
        JsonObject out = new JsonObject();
        JsonObject b = HospitalServer.find(bookings(r), "appt_no", r.str("apptNo", ""));
        if (b != null) r.patient(b.get("patient_id").getAsInt());
        if (b == null || !start(b).isAfter(LocalDateTime.now())) {
            out.addProperty("key", 0);
            out.addProperty("value", r.pick("This appointment cannot be cancelled.", "لا يمكن إلغاء هذا الموعد."));
            return out;
        }
        bookings(r).remove(b);
        out.addProperty("key", 1);
        out.addProperty("value", r.pick("The appointment was cancelled.", "تم إلغاء الموعد."));
        return out;
    }

    // ---- tele visits

    /** result_val: the company of the body's patient. */
    static Object initialCompany(Request r) {
        JsonObject out = new JsonObject();
        out.add("result_val", r.patient().get("company_id"));
        return out;
    }

    /** result_val: the tele-visit notes of the body's companyNo, in its language ("" when none). */
    static Object contactInfoTele(Request r) {
        JsonObject out = new JsonObject();
        JsonObject c = HospitalServer.find(section(r).getAsJsonArray("contacts"), "company_no", r.num("companyNo", -1));
        out.addProperty("result_val", c == null ? "" : r.text(c, "tele_message"));
        return out;
    }

    /** The clinics (Clinic) of the body's companyId where a doctor holds tele visits. */
    static Object clinicsTele(Request r) {
        JsonArray out = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (JsonObject d : matchingDoctors(r, true, r.num("companyId", -1), -1)) {
            int no = d.get("clinic_no").getAsInt();
            if (!seen.contains(no)) {
                seen.add(no);
                out.add(clinicRow(r, clinic(r, no)));
            }
        }
        return out;
    }
}
