// Part of the stand-in for the hospital's integration server (see HospitalServer): the patient's
// login chain of Login2 and VerificationActivity, and the verification codes that other screens
// ask for too.
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class PatientApi {
    private PatientApi() {
    }

    public static void register(HospitalServer s) {
        s.post("authentication/patientLoginSso", PatientApi::loginWithNationalId);
        s.post("authentication/currentPatientLogin", PatientApi::currentPatientLogin);
        s.post("Patient_Profiles/get_adt_profiles", PatientApi::patientInfo);
        s.post("Patient_Profiles/Patient_Relative", PatientApi::relatives);
        s.post("ADTNotification/get_notification_unread_count", PatientApi::unreadCount);
        s.post("Users/addVerificationCode", PatientApi::requestCode);
        s.post("Users/check_verification_code", PatientApi::checkCode);
    }

    /** LoginResponseModel: token, or "-1" with errMessage. */
    static Object loginWithNationalId(Request r) {
        JsonObject out = new JsonObject();
        JsonObject patient = HospitalServer.find(r.server.rows("patients"), "national_id", r.str("nationalId", "").trim());
        if (patient == null) {
            out.addProperty("token", "-1");
            out.addProperty("errMessage", r.pick("No patient is registered with this national ID.",
                    "لا يوجد مريض مسجل بهذا الرقم الوطني."));
        } else if (!patient.has("username")) {
            out.addProperty("token", "-1");
            out.addProperty("errMessage", r.pick("You have no account yet. Please sign up first.",
                    "ليس لديك حساب بعد. يرجى التسجيل أولاً."));
        } else {
            out.addProperty("token", r.server.login("patient", patient.get("patient_id").getAsInt()));
            out.addProperty("errMessage", "");
        }
        return out;
    }

    /** p_result 1 and p_patient_id (as text) for a patient's token; 401 without one. */
    static Object currentPatientLogin(Request r) {
        String[] session = r.session();
        boolean patient = session[0].equals("patient");
        JsonObject out = new JsonObject();
        out.addProperty("p_result", patient ? 1 : 0);
        out.addProperty("p_patient_id", patient ? session[1] : "-1");
        return out;
    }

    /** A list of one Patient: the profile of the body's patientId, names in the body's language. */
    static Object patientInfo(Request r) {
        JsonObject p = r.patient();
        JsonObject out = new JsonObject();
        out.addProperty("patientId", p.get("patient_id").getAsInt());
        for (String key : new String[]{"patient_code", "company_id", "gender_id", "blood_type", "mobile_no", "e_mail",
                "data_of_birth", "nationality_no", "city_no", "district_no", "password"})
            out.add(key, p.get(key));
        out.add("user_name", p.get("username"));
        out.addProperty("name", fullName(p, "_e"));
        out.addProperty("nameAr", fullName(p, "_a"));
        out.addProperty("first_name", r.text(p, "first_name"));
        out.addProperty("middle_name", r.text(p, "middle_name"));
        out.addProperty("last_name", r.text(p, "last_name"));
        JsonArray list = new JsonArray();
        list.add(out);
        return list;
    }

    /** The family of the body's patientId: that patient first, then their relatives. */
    static Object relatives(Request r) {
        JsonObject me = r.patient();
        JsonArray family = me.getAsJsonArray("relatives");
        JsonArray out = new JsonArray();
        out.add(member(r, me, r.pick("Me", "أنا"), family.size() > 0));
        for (JsonElement e : family) {
            JsonObject relative = r.server.patient(e.getAsJsonObject().get("patient_id").getAsInt());
            out.add(member(r, relative, r.text(e.getAsJsonObject(), "relation"), false));
        }
        return out;
    }

    private static JsonObject member(Request r, JsonObject p, String relation, boolean head) {
        JsonObject hospital = r.server.hospital(p.get("company_id").getAsInt());
        JsonObject out = new JsonObject();
        out.add("patient_id", p.get("patient_id"));
        out.addProperty("patient_name", fullName(p, "_e"));
        out.addProperty("patient_name_s", fullName(p, "_a"));
        out.addProperty("relation", relation);
        out.add("patient_code", p.get("patient_code"));
        out.add("gender_id", p.get("gender_id"));
        out.addProperty("is_head_of_family", head ? 1 : 0);
        out.add("company_id", p.get("company_id"));
        out.add("company_name_e", hospital.get("name_e"));
        out.add("company_name_a", hospital.get("name_a"));
        return out;
    }

    static String fullName(JsonObject p, String lang) {
        return p.get("first_name" + lang).getAsString() + " " + p.get("middle_name" + lang).getAsString()
                + " " + p.get("last_name" + lang).getAsString();
    }

    /** key: the body's patient's unread notifications. */
    static Object unreadCount(Request r) {
        JsonObject p = r.patient();
        int count = 0;
        for (JsonElement e : r.server.rows("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("patient_id").equals(p.get("patient_id")) && n.get("is_read").getAsInt() == 0)
                count++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("key", count);
        return out;
    }

    /**
     * Whom a verification body is about: "patient:ID", "staff:ID" or "temp:NO" (a guest's
     * sequence number), from whichever of patientId, staffId and tempNo is not -1.
     */
    public static String subject(Request r) {
        if (r.num("patientId", -1) != -1) return "patient:" + r.num("patientId", -1);
        if (r.num("staffId", -1) != -1) return "staff:" + r.num("staffId", -1);
        if (r.num("tempNo", -1) != -1) return "temp:" + r.num("tempNo", -1);
        return null;
    }

    /** Sends a fresh code to the subject's mobile (a guest's comes in mobileNo): key 1, or -1 with value. */
    static Object requestCode(Request r) {
        String subject = subject(r);
        String mobile = null;
        if (subject != null && subject.startsWith("patient:")) {
            JsonObject p = r.server.patient(r.num("patientId", -1));
            mobile = p == null ? null : p.get("mobile_no").getAsString();
        } else if (subject != null && subject.startsWith("staff:")) {
            JsonObject s = r.server.staff(r.num("staffId", -1));
            mobile = s == null ? null : s.get("mobile_no").getAsString();
        } else if (subject != null) {
            mobile = r.str("mobileNo", "").trim();
        }
        JsonObject out = new JsonObject();
        if (mobile == null || !mobile.matches("\\+?[0-9]{9,15}")) {
            out.addProperty("key", -1);
            out.addProperty("value", r.pick("No valid mobile number to send the code to.",
                    "لا يوجد رقم جوال صحيح لإرسال الرمز إليه."));
            return out;
        }
        r.server.sendCode(subject, mobile);
        String end = mobile.substring(mobile.length() - 4);
        out.addProperty("key", 1);
        out.addProperty("value", r.pick("A verification code was sent to the mobile ending in " + end + ".",
                "تم إرسال رمز التحقق إلى الجوال المنتهي بـ " + end + "."));
        return out;
    }

    /** key 1 when verificationCode is the subject's last code, else 0 with value. */
    static Object checkCode(Request r) {
        boolean ok = r.server.checkCode(subject(r), r.str("verificationCode", ""));
        JsonObject out = new JsonObject();
        out.addProperty("key", ok ? 1 : 0);
        out.addProperty("value", ok ? r.pick("Verified.", "تم التحقق.")
                : r.pick("The verification code is wrong.", "رمز التحقق غير صحيح."));
        return out;
    }
}
