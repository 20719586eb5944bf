// Part of the stand-in for the hospital's integration server (see HospitalServer): the patient's
// account beyond the login chain: sign-up, password reset and change, guest files, the home's
// active services, the profile's lists and vital signs, and the notifications list.
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class AccountApi {
    private AccountApi() {
    }

    public static void register(HospitalServer s) {
        s.post("Users/care_singe_up", AccountApi::careSignUp);
        s.post("Users/create_mob_user", AccountApi::createUser);
        s.post("Users/check_mob_user_short", AccountApi::checkUserShort);
        s.post("Users/set_new_Pasword", AccountApi::setNewPassword);
        s.post("Users/change_mob_user_password", AccountApi::changePassword);
        s.post("Users/GET_VERIFICATION_SEQ", AccountApi::sequenceNo);
        s.post("CENTRALAPPTS/create_temporary_file", AccountApi::createTempFile);
        s.post("PatientServices/getActiveServices", AccountApi::activeServices);
        s.post("Patient_Profiles/get_adt_vital_signs", AccountApi::vitalSigns);
        s.post("Patient_Profiles/get_nationality", r -> list(r, "nationalities", "nationality", -1));
        s.post("Patient_Profiles/get_cities", r -> list(r, "cities", "city", -1));
        s.post("Patient_Profiles/get_districts", r -> list(r, "districts", "district", r.num("cityNo", -1)));
        s.post("ADTNotification/get_adt_patients_Notification", AccountApi::notifications);
        s.post("ADTNotification/set_adt_patients_Notification_read_flag", AccountApi::setRead);
    }

    /** The patient whose national ID or file number (MRN) is this text, or null. */
    private static JsonObject byIdOrMrn(Request r, String idOrMrn) {
        JsonObject p = HospitalServer.find(r.server.rows("patients"), "national_id", idOrMrn.trim());
        return p != null ? p : HospitalServer.find(r.server.rows("patients"), "patient_code", idOrMrn.trim());
    }

    private static JsonObject keyValue(int key, String value) {
        JsonObject out = new JsonObject();
        out.addProperty("key", key);
        out.addProperty("value", value);
        return out;
    }

    /** SignupProfiles of the patient with nationalId (an ID or MRN) and mobileNo: p_RESULT 0, or -1 with p_ERROR_MSGS. */
    static Object careSignUp(Request r) {
        JsonObject p = byIdOrMrn(r, r.str("nationalId", ""));
        JsonObject row = new JsonObject();
        String error = null;
        if (p == null)
            error = r.pick("No patient file has this national ID or file number.", "لا يوجد ملف مريض بهذا الرقم.");
        else if (!p.get("mobile_no").getAsString().equals(r.str("mobileNo", "").trim()))
            error = r.pick("The mobile number does not match the patient's file.", "رقم الجوال لا يطابق ملف المريض.");
        else if (p.has("username"))
            error = r.pick("This patient already has an account.", "لهذا المريض حساب بالفعل.");
        row.addProperty("p_RESULT", error == null ? 0 : -1);
        row.addProperty("p_ERROR_MSGS", error);
        if (error == null) {
            JsonObject hospital = r.server.hospital(p.get("company_id").getAsInt());
            row.add("PATIENT_ID", p.get("patient_id"));
            row.add("COMPANY_ID", p.get("company_id"));
            row.add("NATIONAL_ID", p.get("national_id"));
            row.add("PATIENT_CODE", p.get("patient_code"));
            row.addProperty("PATIENT_NAME", PatientApi.fullName(p, r.lang() == 2 ? "_a" : "_e"));
            row.addProperty("COMPANY_NAME", r.text(hospital, "name"));
        }
        JsonArray out = new JsonArray();
        out.add(row);
        return out;
    }

    /** Creates the account of patientId with userName, password and email: key 1, or -1 with value. */
    static Object createUser(Request r) {
        JsonObject p = r.server.patient(r.num("patientId", -1));
        String user = r.str("userName", "").trim();
        if (p == null || p.has("username"))
            return keyValue(-1, r.pick("This patient cannot sign up.", "لا يمكن لهذا المريض التسجيل."));
        if (HospitalServer.find(r.server.rows("patients"), "username", user) != null)
            return keyValue(-1, r.pick("This user name is taken.", "اسم المستخدم مستخدم من قبل."));
        p.addProperty("username", user);
        p.addProperty("password", r.str("password", ""));
        p.addProperty("e_mail", r.str("email", null));
        return keyValue(1, r.pick("The account was created.", "تم إنشاء الحساب."));
    }

    /** For a forgotten password: key 0 with patient_id, -1 with value for a wrong mobile, 1 for no account. */
    static Object checkUserShort(Request r) {
        JsonObject p = byIdOrMrn(r, r.str("patientData", ""));
        if (p == null || !p.has("username"))
            return keyValue(1, r.pick("No account.", "لا يوجد حساب."));
        if (!p.get("mobile_no").getAsString().equals(r.str("mobileNo", "").trim()))
            return keyValue(-1, r.pick("The mobile number does not match the account.", "رقم الجوال لا يطابق الحساب."));
        JsonObject out = keyValue(0, "");
        out.add("patient_id", p.get("patient_id"));
        return out;
    }

    static Object setNewPassword(Request r) {
        JsonObject p = r.server.patient(r.num("patientId", -1));
        String pass = r.str("newPassword", "");
        if (p == null || !p.has("username") || pass.isEmpty())
            return keyValue(-1, r.pick("The password was not changed.", "لم يتم تغيير كلمة المرور."));
        p.addProperty("password", pass);
        return keyValue(1, r.pick("The password was changed.", "تم تغيير كلمة المرور."));
    }

    /** The logged-in patient's password change; the old password must match. */
    static Object changePassword(Request r) {
        JsonObject p = r.patient();
        if (!p.has("password") || !p.get("password").getAsString().equals(r.str("oldPassword", "")))
            return keyValue(-1, r.pick("The current password is wrong.", "كلمة المرور الحالية غير صحيحة."));
        if (r.str("newPassword", "").isEmpty())
            return keyValue(-1, r.pick("Enter a new password.", "أدخل كلمة مرور جديدة."));
        p.addProperty("password", r.str("newPassword", ""));
        return keyValue(1, r.pick("The password was changed.", "تم تغيير كلمة المرور."));
    }

    /** key: a fresh sequence number for a guest, which their verification code is bound to. */
    static Object sequenceNo(Request r) {
        JsonObject out = new JsonObject();
        out.addProperty("key", String.valueOf(r.server.nextId()));
        return out;
    }

    /** A guest's temporary file (kept in the store's tempFiles): p_OUT_TEMP_NO and p_OUT_TEMP_CODE. */
    static Object createTempFile(Request r) {
        if (!r.store().has("tempFiles")) r.store().add("tempFiles", new JsonArray());
        JsonObject file = r.body.deepCopy();
        int no = r.server.nextId();
        file.addProperty("temp_no", no);
        file.addProperty("temp_code", "T" + no);
        r.server.rows("tempFiles").add(file);
        JsonObject out = new JsonObject();
        out.addProperty("p_OUT_TEMP_NO", no);
        out.addProperty("p_OUT_TEMP_CODE", "T" + no);
        return out;
    }

    private static boolean isUnread(JsonObject n, JsonObject patient) {
        return n.get("patient_id").equals(patient.get("patient_id")) && n.get("is_read").getAsInt() == 0;
    }

    /**
     * The services of the seed's services section, STATUS 1 where the patient's hospital offers
     * them, with the patient's unread notifications of that category.
     */
    static Object activeServices(Request r) {
        JsonObject p = r.patient();
        JsonArray out = new JsonArray();
        for (JsonElement e : r.server.rows("services")) {
            JsonObject service = e.getAsJsonObject();
            int code = service.get("CATEGORY_CODE").getAsInt();
            int count = 0;
            for (JsonElement n : r.server.rows("notifications"))
                if (isUnread(n.getAsJsonObject(), p) && n.getAsJsonObject().get("MSG_TYPE").getAsInt() == code)
                    count++;
            JsonObject row = new JsonObject();
            row.addProperty("CATEGORY_CODE", code);
            row.addProperty("STATUS", service.getAsJsonArray("companies").contains(p.get("company_id")) ? 1 : 0);
            row.addProperty("notification_count", count);
            row.addProperty("notification_lable", count == 0 ? "" : count + r.pick(" new", " جديد"));
            out.add(row);
        }
        return out;
    }

    /** adtVitalSigns: the patient's last measure (seed section vitalSigns) with gender, age and BMI status. */
    static Object vitalSigns(Request r) {
        JsonObject p = r.patient();
        JsonObject last = null;
        for (JsonElement e : r.server.rows("vitalSigns"))
            if (e.getAsJsonObject().get("patient_id").equals(p.get("patient_id"))
                    && (last == null || e.getAsJsonObject().get("date").getAsString().compareTo(last.get("date").getAsString()) > 0))
                last = e.getAsJsonObject();
        JsonObject row = new JsonObject();
        row.addProperty("GENDER_NAME", p.get("gender_id").getAsInt() == 2 ? r.pick("Female", "أنثى") : r.pick("Male", "ذكر"));
        LocalDate birth = LocalDate.parse(p.get("data_of_birth").getAsString(), DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        row.addProperty("AGE_NAME", Period.between(birth, LocalDate.now()).getYears() + r.pick(" years", " سنة"));
        if (last != null) {
            double kg = last.get("weight").getAsDouble(), cm = last.get("height").getAsDouble();
            double bmi = kg / (cm / 100 * cm / 100);
            row.addProperty("WEIGHT", last.get("weight").getAsString());
            row.addProperty("HEIGHT", last.get("height").getAsString());
            row.addProperty("STATUS_NAME", bmi < 18.5 ? r.pick("Underweight", "نقص الوزن") : bmi < 25 ? r.pick("Normal", "طبيعي")
                    : bmi < 30 ? r.pick("Overweight", "زيادة الوزن") : r.pick("Obese", "سمنة"));
        }
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject out = new JsonObject();
        out.add("adtVitalSigns", rows);
        return out;
    }

    /** Nationality, City or District rows (KEY_no, KEY_name in the body's language), districts of one city. */
    static Object list(Request r, String section, String key, int cityNo) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.server.rows(section)) {
            JsonObject row = e.getAsJsonObject();
            if (cityNo != -1 && row.get("city_no").getAsInt() != cityNo) continue;
            JsonObject item = new JsonObject();
            item.add(key + "_no", row.get(key + "_no"));
            item.addProperty(key + "_name", r.text(row, "name"));
            item.addProperty("company_id", r.num("companyNo", 1));
            out.add(item);
        }
        return out;
    }

    /** The patient's notifications, newest first, paged as asked. */
    static Object notifications(Request r) {
        JsonObject p = r.patient();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : r.server.rows("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (!n.get("patient_id").equals(p.get("patient_id"))) continue;
            JsonObject m = new JsonObject();
            m.add("id", n.get("id"));
            m.addProperty("title", r.text(n, "title"));
            m.addProperty("MSG_BODY", r.text(n, "MSG_BODY"));
            m.add("entry_date", n.get("entry_date"));
            m.add("is_read", n.get("is_read"));
            m.addProperty("MSG_TYPE", n.get("MSG_TYPE").getAsString());
            mine.add(m);
        }
        mine.sort(Comparator.comparing((JsonObject m) -> m.get("entry_date").getAsString()).reversed());
        JsonArray out = new JsonArray();
        mine.forEach(out::add);
        return r.page(out);
    }

    /** Marks the patient's notification serialId read: "1", or "0" for none of theirs. */
    static Object setRead(Request r) {
        JsonObject p = r.patient();
        for (JsonElement e : r.server.rows("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("id").getAsInt() == r.num("serialId", -1) && n.get("patient_id").equals(p.get("patient_id"))) {
                n.addProperty("is_read", 1);
                return "1";
            }
        }
        return "0";
    }
}
