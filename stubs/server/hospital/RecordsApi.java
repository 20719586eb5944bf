// Part of the stand-in for the hospital's integration server (see HospitalServer): the medical
// records (timeline, visits, lab, radiology, medications, bills, approvals, preventive care,
// vaccinations, procedures) and the report PDFs that PdfReport/calling_report makes.
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The records live in the seed's sections timeline (visits, appointments, report titles), lab
 * (orders, tests), rads (orders), pharmacy (orders, medications), bills (bills, lines), approvals
 * (approvals, services), preventives (programs), vaccinations (vaccinations) and procedures
 * (reports). Rows name their hospital, clinic and doctor by company_no, clinic_no and doctor_code;
 * the answers take the names from those tables, in the body's language.
 */
public final class RecordsApi {
    private RecordsApi() {
    }

    /** The timeline's category of each orders section; timeline rows carry their own (110, 111). */
    private static final String[][] ORDERS = {{"lab", "5"}, {"rads", "4"}, {"pharmacy", "19"}, {"procedures", "2"}};
    /** The visit counts that TimeLineItem reads, by category. */
    private static final String[][] COUNTS = {{"19", "MEDICINE_COUNT"}, {"5", "LABORATORY_COUNT"}, {"25", "PHYSIOTHERAPY_COUNT"},
            {"1", "PACKAGE_DEAL_COUNT"}, {"2", "PROCEDURES_COUNT"}, {"4", "RADIOLOGY_COUNT"}, {"24", "ENDOSCOPY_COUNT"}, {"3", "OPERATIONS_COUNT"}};

    public static void register(HospitalServer s) {
        s.post("PatientServices/getTimelineHdr", RecordsApi::timeline);
        s.post("PatientServices/get_adt_Visit_Dtl", RecordsApi::visitDetails);
        s.post("PatientServices/get_adt_lab_result_new", RecordsApi::labTests);
        s.post("PatientServices/get_adt_lab_result_comparison", RecordsApi::labHistory);
        s.post("Rads/get_rad_result_dtl", RecordsApi::radReport);
        s.post("Rads/get_adt_pac_ul", RecordsApi::pacsUrl);
        s.get("Rads/pacs_viewer", RecordsApi::pacsViewer);
        s.post("PatientServices/get_pharmacy_medications", RecordsApi::medications);
        s.post("PatientServices/GET_ADT_BILLS_HDR", RecordsApi::bills);
        s.post("PatientServices/GET_ADT_BILLS_DTL", RecordsApi::billLines);
        s.post("approvals/getAdtApprovalsHdr", RecordsApi::approvals);
        s.post("approvals/getAdtApprovalsDtl", RecordsApi::approvalServices);
        s.post("PREVENTIVE_TEST/GET_ADT_PREVENTIVE_TEST", RecordsApi::preventives);
        s.post("PatientServices/GET_ADT_VACCINATION", RecordsApi::vaccinations);
        s.post("ProceduralReport/getAdtProceduralHdr", RecordsApi::procedures);
        s.post("ProceduralReport/GET_ADT_PROCEDURAL_DTL", RecordsApi::procedureDetails);
        s.post("PdfReport/calling_report", RecordsApi::generateReport);
    }

    // ---- store helpers

    private static JsonArray rows(Request r, String section, String list) {
        return r.store().getAsJsonObject(section).getAsJsonArray(list);
    }

    /** The rows of a list that belong to this patient, newest first (by date and time). */
    private static List<JsonObject> mine(Request r, JsonArray rows, JsonObject patient) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows)
            if (e.getAsJsonObject().get("patient_id").equals(patient.get("patient_id")))
                out.add(e.getAsJsonObject());
        out.sort(Comparator.comparing(RecordsApi::sortKey).reversed());
        return out;
    }

    /** "dd-MM-yyyy" and "HH:mm" as yyyyMMddHHmm, so that the text sorts by time. */
    private static String sortKey(JsonObject row) {
        String[] d = str(row, "date").split(" ")[0].split("-");
        return d.length < 3 ? "" : d[2] + d[1] + d[0] + str(row, "time");
    }

    private static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    private static JsonArray page(Request r, List<JsonObject> list) {
        JsonArray all = new JsonArray();
        for (JsonObject o : list) all.add(o);
        return r.page(all);
    }

    /** COMPANY_*, SECTION_* and the doctor's fields of a row, from the shared tables. */
    private static void place(Request r, JsonObject row, JsonObject out, String doctorKey) {
        JsonObject hospital = r.server.hospital(row.get("company_no").getAsInt());
        out.add("COMPANY_ID", row.get("company_no"));
        out.addProperty("COMPANY_CODE", "H" + str(row, "company_no"));
        out.addProperty("COMPANY_NAME", r.text(hospital, "name"));
        if (row.has("clinic_no")) {
            out.addProperty("SECTION_NO", str(row, "clinic_no"));
            out.addProperty("SECTION_NAME", r.text(HospitalServer.find(r.server.rows("clinics"), "clinic_no", str(row, "clinic_no")), "name"));
        }
        JsonObject doctor = row.has("doctor_code") ? HospitalServer.find(r.server.rows("doctors"), "doctor_code", str(row, "doctor_code")) : null;
        if (doctor != null) {
            out.addProperty(doctorKey, r.text(doctor, "name"));
            out.add("DOCTOR_CODE", doctor.get("doctor_code"));
            out.add("DOCTOR_GENDER", doctor.get("gender"));
        }
    }

    /** A report's two fields: its name and the parameters that generateReport reads. */
    private static void report(JsonObject row, JsonObject out, String params) {
        if (row.has("report")) {
            out.add("REPORT_NAME", row.get("report"));
            out.addProperty("REPORT_PARAMETERS", "P_PATIENT_ID=" + str(row, "patient_id") + "&" + params);
        } else {
            out.addProperty("REPORT_NAME", "");
            out.addProperty("REPORT_PARAMETERS", "");
        }
    }

    // ---- timeline and visits

    /** Every timeline row of a patient: visits and appointments, then the orders of each section, with their category. */
    private static List<JsonObject> timelineRows(Request r, JsonObject patient) {
        List<JsonObject> all = new ArrayList<>(mine(r, rows(r, "timeline", "visits"), patient));
        for (String[] section : ORDERS)
            for (JsonObject row : mine(r, rows(r, section[0], "orders"), patient)) {
                JsonObject copy = row.deepCopy();
                copy.addProperty("cat", section[1]);
                all.add(copy);
            }
        all.sort(Comparator.comparing(RecordsApi::sortKey).reversed());
        return all;
    }

    private static JsonObject timelineItem(Request r, JsonObject row, List<JsonObject> all) {
        JsonObject out = new JsonObject();
        String cat = str(row, "cat");
        out.addProperty("CATEGORY_CODE", cat);
        place(r, row, out, "DOCTOR_NAME");
        out.addProperty("SEQUENCE_NO", str(row, "seq"));
        out.addProperty("OPD_SERIAL_NO", str(row, "seq"));
        out.addProperty("ORDER_NO", row.has("order_no") ? row.get("order_no").getAsInt() : 0);
        out.addProperty("SERVICE_ITEM_NO", row.has("service_item") ? str(row, "service_item") : str(row, "order_no"));
        out.addProperty("SERVICE_DATE", str(row, "date"));
        out.addProperty("SERVICE_TIME", str(row, "time"));
        out.addProperty("SERVICE_NAME", r.text(row, "name"));
        out.addProperty("SERVICE_CATEGORY_NAME", cat);
        out.addProperty("STATUS_NAME", row.has("status_e") ? r.text(row, "status") : "");
        out.addProperty("LAB_TYPE", row.has("lab_type") ? row.get("lab_type").getAsInt() : 0);
        out.addProperty("REPEAT_NO", row.has("repeat_no") ? row.get("repeat_no").getAsInt() : 1);
        out.addProperty("IS_EVALUATE", row.has("is_evaluate") ? str(row, "is_evaluate") : "1");
        report(row, out, "P_ORDER_NO=" + str(row, "order_no"));
        if (cat.equals("111"))
            for (String[] count : COUNTS) {
                int n = 0;
                for (JsonObject o : all)
                    if (str(o, "cat").equals(count[0]) && str(o, "seq").equals(str(row, "seq"))
                            && str(o, "company_no").equals(str(row, "company_no")))
                        n++;
                out.addProperty(count[1], n);
            }
        return out;
    }

    /**
     * The patient's timeline, newest first, paged: categoryId -1 for all, else one category;
     * companyId, month and year narrow it unless they are -1 or "null" (companyId 0 too: no hospital).
     */
    static Object timeline(Request r) {
        JsonObject patient = r.patient();
        String cat = r.str("categoryId", "-1"), company = r.str("companyId", "-1");
        String month = r.str("month", "null"), year = r.str("year", "null");
        List<JsonObject> all = timelineRows(r, patient), picked = new ArrayList<>();
        for (JsonObject row : all) {
            String[] d = str(row, "date").split(" ")[0].split("-");
            if ((cat.equals("-1") || str(row, "cat").equals(cat))
                    && (company.equals("-1") || company.equals("0") || str(row, "company_no").equals(company))
                    && (month.equals("null") || Integer.parseInt(d[1]) == Integer.parseInt(month))
                    && (year.equals("null") || d[2].equals(year)))
                picked.add(row);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : page(r, picked))
            out.add(timelineItem(r, e.getAsJsonObject(), all));
        return out;
    }

    /** The orders of one category made in one visit (opdSerialNo at companyId). */
    static Object visitDetails(Request r) {
        JsonObject patient = r.patient();
        List<JsonObject> all = timelineRows(r, patient), picked = new ArrayList<>();
        for (JsonObject row : all)
            if (!str(row, "cat").equals("111") && str(row, "cat").equals(r.str("categoryId", ""))
                    && str(row, "seq").equals(r.str("opdSerialNo", "")) && str(row, "company_no").equals(r.str("companyId", "")))
                picked.add(row);
        JsonArray out = new JsonArray();
        for (JsonElement e : page(r, picked))
            out.add(timelineItem(r, e.getAsJsonObject(), all));
        return out;
    }

    // ---- lab

    /** The lab order of the patient with this order number at this hospital, or 404. */
    private static JsonObject labOrder(Request r, JsonObject patient, String company, String orderNo) {
        for (JsonObject o : mine(r, rows(r, "lab", "orders"), patient))
            if (str(o, "order_no").equals(orderNo) && (company == null || str(o, "company_no").equals(company)))
                return o;
        throw Reply.status(404);
    }

    /** The patient's results of one test (single_item and group_item), newest first, up to the given order's date. */
    private static List<JsonObject[]> history(Request r, JsonObject patient, JsonObject test, JsonObject order) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject o : mine(r, rows(r, "lab", "orders"), patient))
            if (sortKey(o).compareTo(sortKey(order)) <= 0)
                for (JsonElement e : rows(r, "lab", "tests")) {
                    JsonObject t = e.getAsJsonObject();
                    if (t.get("order_no").equals(o.get("order_no")) && t.get("single_item").equals(test.get("single_item"))
                            && t.get("group_item").equals(test.get("group_item")))
                        out.add(new JsonObject[]{o, t});
                }
        return out;
    }

    /** The tests of one lab order, each with the result of the order before (PREV_RESULT) when there is one. */
    static Object labTests(Request r) {
        JsonObject patient = r.patient();
        JsonObject order = labOrder(r, patient, r.str("companyNo", null), r.str("orderNo", ""));
        JsonArray out = new JsonArray();
        for (JsonElement e : rows(r, "lab", "tests")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("order_no").equals(order.get("order_no"))) continue;
            List<JsonObject[]> history = history(r, patient, t, order);
            JsonObject o = new JsonObject();
            o.addProperty("TEST_NAME", r.text(t, "name"));
            o.addProperty("TEST_RESULT", str(t, "result"));
            o.addProperty("NORMAL_RANGE", str(t, "normal_range"));
            o.addProperty("PREV_RESULT", history.size() > 1 ? str(history.get(1)[1], "result") : "");
            o.addProperty("IS_PREV_RESULT", history.size() > 1 ? "1" : "0");
            o.add("ORDER_NO", order.get("order_no"));
            o.add("SINGLE_ITEM", t.get("single_item"));
            o.add("GROUP_ITEM", t.get("group_item"));
            out.add(o);
        }
        return out;
    }

    /** The history of one test up to orderNo: RESULT_DATE_G and TEST_RESULT, newest first. */
    static Object labHistory(Request r) {
        JsonObject patient = r.patient();
        JsonObject order = labOrder(r, patient, null, r.str("orderNo", ""));
        JsonObject test = new JsonObject();
        test.addProperty("single_item", r.num("singleItem", 0));
        test.addProperty("group_item", r.num("groupItem", 0));
        JsonArray out = new JsonArray();
        for (JsonObject[] h : history(r, patient, test, order)) {
            JsonObject o = new JsonObject();
            o.addProperty("RESULT_DATE_G", str(h[0], "date"));
            o.addProperty("TEST_RESULT", str(h[1], "result"));
            out.add(o);
        }
        return out;
    }

    // ---- radiology

    /** The radiology order at companyNo with orderNo, when the token's person may read its patient; else 404/403. */
    private static JsonObject radOrder(Request r) {
        JsonObject row = null;
        for (JsonElement e : rows(r, "rads", "orders"))
            if (str(e.getAsJsonObject(), "order_no").equals(r.str("orderNo", ""))
                    && str(e.getAsJsonObject(), "company_no").equals(r.str("companyNo", "")))
                row = e.getAsJsonObject();
        if (row == null) throw Reply.status(404);
        r.patient(row.get("patient_id").getAsInt());
        return row;
    }

    /** key 0 with a PDF report (-1 without), radUrlsStatus 1 when the study has images, value: the report's HTML. */
    static Object radReport(Request r) {
        JsonObject row = radOrder(r);
        JsonObject out = new JsonObject();
        out.addProperty("key", row.has("report") ? 0 : -1);
        out.addProperty("radUrlsStatus", row.has("images") && row.get("images").getAsInt() > 0 ? 1 : 0);
        out.addProperty("value", r.text(row, "result"));
        return out;
    }

    /** key 0 with the address of the study's image viewer, or -1 with a message when it has no images. */
    static Object pacsUrl(Request r) {
        JsonObject row = radOrder(r);
        JsonObject out = new JsonObject();
        boolean images = row.has("images") && row.get("images").getAsInt() > 0;
        out.addProperty("key", images ? 0 : -1);
        out.addProperty("value", images ? r.server.apiUrl() + "Rads/pacs_viewer/" + str(row, "company_no") + "/" + str(row, "order_no")
                : r.pick("This study has no images.", "لا توجد صور لهذه الدراسة."));
        return out;
    }

    /** The image viewer's page: a plain HTML page naming the study and its image count. */
    static Object pacsViewer(Request r) {
        for (JsonElement e : rows(r, "rads", "orders")) {
            JsonObject row = e.getAsJsonObject();
            if (r.args.size() == 2 && str(row, "company_no").equals(r.args.get(0)) && str(row, "order_no").equals(r.args.get(1)))
                return Reply.bytes("text/html; charset=utf-8", ("<html><body><h3>" + str(row, "name_e") + "</h3><p>"
                        + str(row, "images") + " image(s), order " + str(row, "order_no") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        return Reply.status(404);
    }

    // ---- medications

    /** The medications of one pharmacy order (orderNo at companyNo). */
    static Object medications(Request r) {
        JsonObject patient = r.patient();
        JsonArray out = new JsonArray();
        for (JsonObject m : mine(r, rows(r, "pharmacy", "medications"), patient))
            if (str(m, "order_no").equals(r.str("orderNo", "")) && str(m, "company_no").equals(r.str("companyNo", ""))) {
                JsonObject o = new JsonObject();
                o.add("brand_name", m.get("brand_name"));
                o.add("generics_name", m.get("generics_name"));
                o.addProperty("dosage", r.text(m, "dosage"));
                o.addProperty("instructions", r.text(m, "instructions"));
                out.add(o);
            }
        return out;
    }

    // ---- bills

    /** A line's amounts: GROSS, DISC and VAT (at the bill's rate, on gross less discount), NET. */
    private static double[] amounts(JsonObject line, double vatRate) {
        double gross = line.get("gross").getAsDouble() * line.get("qty").getAsInt(), disc = line.get("disc").getAsDouble();
        double vat = Math.round((gross - disc) * vatRate * 100) / 100.0;
        return new double[]{gross, disc, vat, gross - disc + vat};
    }

    private static List<JsonObject> lines(Request r, JsonObject bill) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows(r, "bills", "lines"))
            if (e.getAsJsonObject().get("bill_no").equals(bill.get("bill_no")))
                out.add(e.getAsJsonObject());
        return out;
    }

    /** The patient's bills, newest first, paged, with totals summed from their lines; companyNo -1 or 0 for all hospitals. */
    static Object bills(Request r) {
        JsonObject patient = r.patient();
        double vatRate = r.store().getAsJsonObject("bills").get("vat_rate").getAsDouble();
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject b : mine(r, rows(r, "bills", "bills"), patient))
            if (r.num("companyNo", -1) <= 0 || r.num("companyNo", -1) == b.get("company_no").getAsInt())
                picked.add(b);
        JsonArray out = new JsonArray();
        for (JsonElement e : page(r, picked)) {
            JsonObject b = e.getAsJsonObject(), o = new JsonObject();
            double[] sum = new double[4];
            for (JsonObject line : lines(r, b)) {
                double[] a = amounts(line, vatRate);
                for (int i = 0; i < 4; i++) sum[i] += a[i];
            }
            place(r, b, o, "DOCTOR_NAME");
            o.add("SEQUENCE_NO", b.get("seq"));
            o.add("ADMISSION_NO", b.get("admission_no"));
            o.add("VISIT_ID", b.get("bill_no"));
            o.addProperty("VISIT_DATE", str(b, "date") + " " + str(b, "time"));
            o.addProperty("TOTAL", sum[0]);
            o.addProperty("DISCOUNT", sum[1]);
            o.addProperty("VAT", sum[2]);
            o.addProperty("NET", sum[3]);
            o.add("DEPOSIT", b.get("deposit"));
            o.add("PAYMENT", b.get("payment"));
            o.addProperty("DUE", sum[3] - b.get("deposit").getAsDouble() - b.get("payment").getAsDouble());
            out.add(o);
        }
        return out;
    }

    /** The lines of one bill (sequenceNo and admissionNo at companyNo), each with its PDF report. */
    static Object billLines(Request r) {
        JsonObject patient = r.patient();
        double vatRate = r.store().getAsJsonObject("bills").get("vat_rate").getAsDouble();
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject b : mine(r, rows(r, "bills", "bills"), patient))
            if (str(b, "seq").equals(r.str("sequenceNo", "")) && str(b, "company_no").equals(r.str("companyNo", ""))
                    && str(b, "admission_no").equals(r.str("admissionNo", "")))
                picked.addAll(lines(r, b));
        JsonArray out = new JsonArray();
        for (JsonElement e : page(r, picked)) {
            JsonObject line = e.getAsJsonObject(), o = new JsonObject();
            double[] a = amounts(line, vatRate);
            o.add("COMPANY_ID", line.get("company_no"));
            o.addProperty("SERVICE_NMAE", r.text(line, "name"));
            o.add("QTY", line.get("qty"));
            o.addProperty("GROSS", a[0]);
            o.addProperty("DISC", a[1]);
            o.addProperty("VAT", a[2]);
            o.addProperty("NET", a[3]);
            o.addProperty("REPORT_NAME", "INVOICE_ITEM");
            o.addProperty("REPORT_PARAMETERS", "P_PATIENT_ID=" + str(patient, "patient_id") + "&P_BILL_NO=" + str(line, "bill_no") + "&P_LINE_NO=" + str(line, "line_no"));
            out.add(o);
        }
        return out;
    }

    // ---- approvals

    /** The patient's insurance approvals, newest first, paged. */
    static Object approvals(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : page(r, mine(r, rows(r, "approvals", "approvals"), r.patient()))) {
            JsonObject a = e.getAsJsonObject(), o = new JsonObject();
            place(r, a, o, "STAFF_NAME");
            o.add("APPROVAL_NO", a.get("approval_no"));
            o.add("APP_APPROVAL_NO", a.get("app_approval_no"));
            o.addProperty("START_DATE", str(a, "date"));
            o.addProperty("END_DATE", str(a, "end_date"));
            o.addProperty("GUARANTOR_NAME", r.text(a, "guarantor"));
            o.addProperty("CLASS_NAME", r.text(a, "class"));
            out.add(o);
        }
        return out;
    }

    /** The services of one approval (appApprovalNo) of the patient, with their status, paged. */
    static Object approvalServices(Request r) {
        JsonObject patient = r.patient();
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject a : mine(r, rows(r, "approvals", "approvals"), patient))
            if (str(a, "app_approval_no").equals(r.str("appApprovalNo", "")))
                for (JsonElement e : rows(r, "approvals", "services"))
                    if (e.getAsJsonObject().get("app_approval_no").equals(a.get("app_approval_no")))
                        picked.add(e.getAsJsonObject());
        JsonArray out = new JsonArray();
        for (JsonElement e : page(r, picked)) {
            JsonObject s = e.getAsJsonObject(), o = new JsonObject();
            o.add("APP_APPROVAL_NO", s.get("app_approval_no"));
            o.addProperty("SERVICE_NAME", r.text(s, "name"));
            o.addProperty("STATUS_NAME", r.text(s, "status"));
            o.add("QTY", s.get("qty"));
            o.add("PRICE", s.get("price"));
            o.addProperty("AMOUNT", s.get("qty").getAsInt() * s.get("price").getAsDouble());
            out.add(o);
        }
        return out;
    }

    // ---- preventive care, vaccinations

    /** deserve "no": the programs still due (no done date), with their due date; "yes": the done ones, with the day done. */
    static Object preventives(Request r) {
        boolean done = r.str("deserve", "no").equals("yes");
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject p : mine(r, rows(r, "preventives", "programs"), r.patient()))
            if (p.has("done_date") == done)
                picked.add(p);
        JsonArray out = new JsonArray();
        for (JsonElement e : page(r, picked)) {
            JsonObject p = e.getAsJsonObject(), o = new JsonObject();
            place(r, p, o, "DOCTOR_NAME");
            o.addProperty("ITEM_NAME", r.text(p, "name"));
            o.addProperty("DESERVE", done ? "yes" : "no");
            o.addProperty("SERVICES_DATE", done ? str(p, "done_date") : str(p, "date"));
            o.addProperty("NEXT_DATE", str(p, "date"));
            out.add(o);
        }
        return out;
    }

    /** The patient's vaccinations, paged; TAKEN_DESC says whether the dose was given. */
    static Object vaccinations(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : page(r, mine(r, rows(r, "vaccinations", "vaccinations"), r.patient()))) {
            JsonObject v = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("COMPANY_NAME", r.text(r.server.hospital(v.get("company_no").getAsInt()), "name"));
            o.addProperty("vaccination_name", r.text(v, "name"));
            o.addProperty("START_DATE", str(v, "date"));
            o.addProperty("END_DATE", str(v, "end_date"));
            boolean taken = v.has("taken_date");
            o.addProperty("TAKEN_DESC", taken ? r.pick("Taken", "تم أخذه") : r.pick("Not taken", "لم يؤخذ"));
            o.addProperty("TAKEN_DATE", str(v, "taken_date"));
            out.add(o);
        }
        return out;
    }

    // ---- procedures

    /** The patient's procedure reports, newest first, paged. */
    static Object procedures(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : page(r, mine(r, rows(r, "procedures", "orders"), r.patient()))) {
            JsonObject p = e.getAsJsonObject(), o = new JsonObject();
            place(r, p, o, "STAFF_NAME");
            o.add("PROCEDURE_NO", p.get("procedure_no"));
            o.add("ORDER_NO", p.get("order_no"));
            o.addProperty("ITEM_NAME", r.text(p, "name"));
            o.addProperty("ACTION_DATE_G", str(p, "date") + " " + str(p, "time"));
            o.addProperty("END_DATE_G", str(p, "end_date"));
            out.add(o);
        }
        return out;
    }

    /** The result of one procedure (procedureNo) with its PDF report. */
    static Object procedureDetails(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject p : mine(r, rows(r, "procedures", "orders"), r.patient()))
            if (str(p, "procedure_no").equals(r.str("procedureNo", ""))) {
                JsonObject o = new JsonObject();
                o.add("COMPANY_ID", p.get("company_no"));
                o.addProperty("RESULT", r.text(p, "result"));
                report(p, o, "P_PROCEDURE_NO=" + str(p, "procedure_no"));
                out.add(o);
            }
        return out;
    }

    // ---- report PDFs

    /**
     * Makes the PDF of a report (reportName from the timeline section's report titles, for the
     * patient that P_PATIENT_ID of reportParameter names, at hospital companyNo) and answers the key
     * under which the PDF base URL serves it; "-1" for an unknown report or hospital.
     */
    static Object generateReport(Request r) {
        r.session();
        JsonObject titles = r.store().getAsJsonObject("timeline").getAsJsonObject("reports");
        JsonObject hospital = r.server.hospital(r.num("companyNo", -1));
        String name = r.str("reportName", ""), params = r.str("reportParameter", "");
        if (hospital == null || !titles.has(name)) return "-1";
        String patientId = "";
        for (String p : params.split("&"))
            if (p.startsWith("P_PATIENT_ID=")) patientId = p.substring(13);
        JsonObject patient;
        try {
            patient = r.patient(Integer.parseInt(patientId));
        } catch (NumberFormatException e) {
            return "-1";
        }
        return r.server.addPdf(pdf(titles.getAsJsonObject(name).get("e").getAsString(), hospital.get("name_e").getAsString(),
                PatientApi.fullName(patient, "_e") + " - " + params.replace("&", ", ")));
    }

    /** A one-page PDF (A4, Helvetica) showing the lines given, the first as its title. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 18 Tf 56 780 Td");
        for (int i = 0; i < lines.length; i++)
            text.append(i == 0 ? "" : i == 1 ? " /F1 12 Tf 0 -32 Td" : " 0 -18 Td").append(" (")
                    .append(lines[i].replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj");
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
