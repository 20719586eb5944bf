/*
 * Declares the HTTP contract that Retrofit turns into a working client: each method maps one
 * relative endpoint path to a POST request carrying the caller's Authorization header value and a
 * Gson JsonObject body, and returns an unstarted Call. ApiCaller builds the one implementation
 * against a base URL read from settings, so every path here resolves beneath that base. Replies
 * come back in three forms: typed entities that Gson fills field by field, loose JsonObject or
 * JsonArray trees the caller reads by key, or a raw String produced by the scalars converter.
 * Nothing is sent until the caller executes or enqueues the returned Call.
 */
package ats.ksa.iah.core.net;

import ats.ksa.iah.patient.entity.Appointment2.Appointment;
import ats.ksa.iah.patient.entity.Appointment2.Clinic;
import ats.ksa.iah.patient.entity.Appointment2.Doctor;
import ats.ksa.iah.patient.entity.Appointment2.DoctorField;
import ats.ksa.iah.patient.entity.Appointment2.DoctorResource;
import ats.ksa.iah.patient.entity.Appointment2.Hospital;
import ats.ksa.iah.patient.entity.Appointment2.Period;
import ats.ksa.iah.patient.entity.Appointment2.SlotTime;
import ats.ksa.iah.patient.entity.GetNotificationCount;
import ats.ksa.iah.patient.entity.Notification.NotificationMessage;
import ats.ksa.iah.patient.entity.SetNotificationCount;
import ats.ksa.iah.patient.entity.about_us.AboutUsEntity;
import ats.ksa.iah.patient.entity.approvals.Approval;
import ats.ksa.iah.patient.entity.approvals.ApprovalDetails;
import ats.ksa.iah.patient.entity.bill.Bill;
import ats.ksa.iah.patient.entity.bill.BillDetail;
import ats.ksa.iah.patient.entity.discover.DiscoverDoctor;
import ats.ksa.iah.patient.entity.evaluation.Question;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.entity.patient.SignupProfile;
import ats.ksa.iah.patient.entity.patient.address.City;
import ats.ksa.iah.patient.entity.patient.address.District;
import ats.ksa.iah.patient.entity.patient.address.Nationality;
import ats.ksa.iah.patient.entity.pharmacy.VisitMedication;
import ats.ksa.iah.patient.entity.preventives.Preventive;
import ats.ksa.iah.patient.entity.procedure_reports.ProcedureReport;
import ats.ksa.iah.patient.entity.procedure_reports.ProcedureReportDetails;
import ats.ksa.iah.patient.entity.tele.TeleCompany;
import ats.ksa.iah.patient.entity.timeline.TimeLineItem;
import ats.ksa.iah.patient.entity.vaccination.Vaccination;
import ats.ksa.iah.patient.models.LoginResponseModel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface APIInterface {
    //region patient
    @POST("authentication/patientLogin")
    Call<String> login(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * Unlike login above, whose reply arrives as raw text through the scalars converter, this
     * reply is mapped by Gson into LoginResponseModel, so a server field that is renamed ends up
     * null and one whose type changes makes parsing fail.
     */
    @POST("authentication/patientLoginSso")
    Call<LoginResponseModel> loginWithNationalId(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);


    /**
     * The verification code and password calls here return untyped JsonObject trees, so callers
     * read result keys by name and must handle keys that are absent.
     */
    @POST("Users/addVerificationCode")
    Call<JsonObject> requestVerificationCode(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("Users/check_verification_code")
    Call<JsonObject> checkVerificationCode(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("Users/set_new_Pasword")
    Call<JsonObject> setNewPassword(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * The full and short user-check variants post to different paths but share the JsonObject
     * reply type, so each caller must know which keys its own path returns.
     */
    @POST("Users/check_mob_user")
    Call<JsonObject> signUpCheckUser(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("Users/check_mob_user_short")
    Call<JsonObject> forgetPasswordCheckUser(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("Users/create_mob_user")
    Call<JsonObject> signUpCreateUser(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * Declared as ArrayList rather than List; Gson builds an ArrayList for either form, and this
     * declaration lets callers use ArrayList-only methods on the result without a cast.
     */
    @POST("Users/care_singe_up")
    Call<ArrayList<SignupProfile>> careSingeUp(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("Users/GET_VERIFICATION_SEQ")
    Call<JsonObject> getSequenceNo(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("Patient_Profiles/upd_patient_profile")
    Call<JsonObject> updPatientProfile(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * Comes back as a raw JsonArray rather than a typed list, so each element's fields are read by
     * the caller. On a non-2xx status, body() is null and the payload sits in errorBody(), a case
     * separate from an empty array.
     */
    @POST("Patient_Profiles/Patient_Relative")
    Call<JsonArray> getPatientRelatives(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * The nationality, district and city lookups map straight into entity lists; renaming a field
     * in those entity classes changes what Gson fills from these replies.
     */
    @POST("Patient_Profiles/get_nationality")
    Call<List<Nationality>> getNationalities(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("Patient_Profiles/get_districts")
    Call<List<District>> getDistricts(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("Patient_Profiles/get_cities")
    Call<List<City>> getCities(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);


    //patient data
    @POST("Patient_Profiles/get_adt_profiles")
    Call<List<Patient>> getPatientInfo(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * Central appointment lookups start here. Most of the following calls have a TelsApps twin
     * with the same parameter and result types, so changing an entity such as Clinic, Doctor,
     * DoctorResource or SlotTime changes how both the central and the tele reply are parsed.
     */
    @POST("CENTRALAPPTS/get_Appt_Titles")
    Call<List<DoctorField>> getAppointmentsTitles(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);


    @POST("CENTRALAPPTS/get_appt_companies")
    Call<List<Hospital>> getCompanies(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * The header parameter is named token here and Authorization elsewhere; only the annotation
     * value reaches the request, so both forms send the same Authorization header.
     */
    @POST("CENTRALAPPTS/get_appt_clinics")
    Call<List<Clinic>> getAppointmentsClinics(@Header("Authorization") String token,
                                                        @Body JsonObject jsonObject);
    /**
     * Tele twin of the clinic lookup above, parsed into the same Clinic entity from a different
     * server path.
     */
    @POST("TelsApps/get_appt_clinics")
    Call<List<Clinic>> getAppointmentsClinicsTele(@Header("Authorization") String token,
                                                        @Body JsonObject jsonObject);

    @POST("CENTRALAPPTS/get_appt_doctors")
    Call<List<Doctor>> getAppointmentsDoctors(@Header("Authorization") String token,
                                                        @Body JsonObject jsonObject);

    @POST("TelsApps/get_appt_doctors")
    Call<List<Doctor>> getAppointmentsDoctorsTele(@Header("Authorization") String token,
                                                        @Body JsonObject jsonObject);

    /**
     * Related resources and plain resources, and their tele twins, all parse into DoctorResource,
     * so that class has to fit all four replies; Gson leaves fields a reply lacks at null or their
     * defaults.
     */
    @POST("CENTRALAPPTS/get_appt_related_resources")
    Call<List<DoctorResource>> getAppointmentsRelatedResources(@Header("Authorization") String token,
                                               @Body JsonObject jsonObject);

    @POST("TelsApps/get_appt_related_resources")
    Call<List<DoctorResource>> getAppointmentsRelatedResourcesTele(@Header("Authorization") String token,
                                                                           @Body JsonObject jsonObject);

    @POST("CENTRALAPPTS/get_appt_resources")
    Call<List<DoctorResource>> getAppointmentsResources(@Header("Authorization") String token,
                               @Body JsonObject jsonObject);

    @POST("TelsApps/get_appt_resources")
    Call<List<DoctorResource>> getAppointmentsResourcesTele(@Header("Authorization") String token,
                                                            @Body JsonObject jsonObject);

    /**
     * Slot times come back as a typed list for both the central and tele paths; an empty list is a
     * normal reply, and on a non-2xx status body() is null instead.
     */
    @POST("CENTRALAPPTS/get_appt_slots")
    Call<List<SlotTime>> getAppointmentsSlotsTime(@Header("Authorization") String token,
                                                        @Body JsonObject jsonObject);

    @POST("TelsApps/get_appt_slots")
    Call<List<SlotTime>> getAppointmentsSlotsTimeTele(@Header("Authorization") String token,
                                                        @Body JsonObject jsonObject);

    @POST("CENTRALAPPTS/get_appt_periods")
    Call<List<Period>> getAppointmentsPeriods(@Header("Authorization") String token,
                                                         @Body JsonObject jsonObject);

    /**
     * Booking returns an untyped JsonObject, so success or refusal is read from body keys by the
     * caller; an HTTP error status leaves body() null and puts the detail in errorBody().
     */
    @POST("CENTRALAPPTS/set_booking_appointments")
    Call<JsonObject> setAppointment(@Header("Authorization") String token,
                                               @Body JsonObject jsonObject);

    /**
     * Tele booking shares the same untyped reply shape as central booking, so the two callers can
     * read results the same way only if the server uses the same keys.
     */
    @POST("TelsApps/set_booking_appointments")
    Call<JsonObject> setAppointmentTele(@Header("Authorization") String token,
                                        @Body JsonObject jsonObject);

    /**
     * Cancellation takes the same header and body shape as booking; which appointment to cancel is
     * carried entirely in the caller-built JsonObject.
     */
    @POST("CENTRALAPPTS/set_Cancel_Appointment")
    Call<JsonObject> setAppointmentCancellation(@Header("Authorization") String token,
                                               @Body JsonObject jsonObject);

    /**
     * Both record calls return JsonObject trees; their contents are interpreted by the caller, not
     * by an entity class.
     */
    @POST("DrdPatientData/get_DRD_patients_RECORDs")
    Call<JsonObject> getDrdPatients(@Header("Authorization") String token,
                                              @Body JsonObject jsonObject);

    @POST("DrdPatientData/find_drd_encountered_mrns")
    Call<JsonObject> drdFindPatient(@Header("Authorization") String token,
                                       @Body JsonObject jsonObject);

    @POST("Patient_Profiles/get_adt_vital_signs")
    Call<JsonObject> getAdtVitalSigns(@Header("Authorization") String token,
                                    @Body JsonObject jsonObject);

    @POST("VirtualAppts/CHK_MEETING_PAY_STATUs")
    Call<JsonObject> chkMeetingPayStatus(@Header("Authorization") String token,
                                        @Body JsonObject jsonObject);

    @POST("Patient_Complain/SET_ADT_COMPLAIN")
    Call<JsonObject> getComplainsAPI(@Header("Authorization") String token,
                                                   @Body JsonObject jsonObject);

    /**
     * Pending meetings are fetched from a virtual-appointment path and a TelsApps path, both as
     * untyped JsonObject replies that callers read by key.
     */
    @POST("VirtualAppts/Get_Patient_Tele_Meetings")
    Call<JsonObject> getPendingMeetings(@Header("Authorization") String token,
                                     @Body JsonObject jsonObject);

    @POST("TelsApps/Get_Patient_Tele_Appts")
    Call<JsonObject> getPendingMeetingsTele(@Header("Authorization") String token,
                                            @Body JsonObject jsonObject);

    @POST("VirtualAppts/Get_Tele_Patient_Gender_Nos")
    Call<JsonObject> getTelePatientGender(@Header("Authorization") String token,
                                       @Body JsonObject jsonObject);

    @POST("VirtualAppts/Get_Tele_Disclosures_Texts")
    Call<JsonObject> getTeleDisclosuresTexts(@Header("Authorization") String token,
                                          @Body JsonObject jsonObject);

    @POST("VirtualAppts/Get_Tele_Meeting_Questions")
    Call<JsonObject> getTeleMeetingQuestion(@Header("Authorization") String token,
                                             @Body JsonObject jsonObject);

    @POST("VirtualAppts/Get_Tele_Meeting_Clinics")
    Call<JsonObject> getTeleMeetingClinics(@Header("Authorization") String token,
                                            @Body JsonObject jsonObject);

    /**
     * The only call in this tele meeting group that parses into a typed list; its neighbours
     * return JsonObject trees.
     */
    @POST("VirtualAppts/Get_Tele_Meeting_Companies")
    Call<List<TeleCompany>> getTeleMeetingCompanies(@Header("Authorization") String token,
                                                    @Body JsonObject jsonObject);

    @POST("VirtualAppts/Get_Tele_Insurance_Texts")
    Call<JsonObject> getTeleInsuranceTexts(@Header("Authorization") String token,
                                           @Body JsonObject jsonObject);

    @POST("VirtualAppts/Get_Tele_Description_Texts")
    Call<JsonObject> getAboutTeleDescription(@Header("Authorization") String token,
                                            @Body JsonObject jsonObject);

    @POST("VirtualAppts/Get_Tele_Multi_Facilities")
    Call<JsonObject> getTeleMultiFacilities(@Header("Authorization") String token,
                                            @Body JsonObject jsonObject);

    @POST("VirtualAppts/Get_Tele_Initial_Company_Id")
    Call<JsonObject> getInitialCompanyId(@Header("Authorization") String token,
                                            @Body JsonObject jsonObject);

    @POST("VirtualAppts/Get_Tele_Appt_Contact_Texts")
    Call<JsonObject> getContactInfoTele(@Header("Authorization") String token,
                                          @Body JsonObject jsonObject);



    //insert records data
    @POST("VirtualAppts/Create_Meeting_Encounters")
    Call<JsonObject> createMeetingEncounters(@Header("Authorization") String token,
                                           @Body JsonObject jsonObject);

    @POST("VirtualAppts/Create_Meeting_Disclosures")
    Call<JsonObject> createMeetingDisclosures(@Header("Authorization") String token,
                                   @Body JsonObject jsonObject);

    @POST("VirtualAppts/Create_Meeting_Answers")
    Call<JsonObject> createMeetingAnswers(@Header("Authorization") String token,
                                              @Body JsonObject jsonObject);

    /**
     * The cancel, reject and verify calls that follow return JsonObject replies; their outcome is
     * read by the caller from body keys.
     */
    @POST("VirtualAppts/Cancel_Meeting_Encounters")
    Call<JsonObject> cancelMeetingEncounters(@Header("Authorization") String token,
                                        @Body JsonObject jsonObject);

    @POST("VirtualAppts/Cancel_Meeting_Otp_Sms")
    Call<JsonObject> cancelMeetingOtpSms(@Header("Authorization") String token,
                                             @Body JsonObject jsonObject);

    @POST("VirtualAppts/Cancel_Meeting_Answers")
    Call<JsonObject> cancelMeetingAnswers(@Header("Authorization") String token,
                                         @Body JsonObject jsonObject);

    @POST("VirtualAppts/Reject_Meeting_Guarantors")
    Call<JsonObject> rejectMeetingGuarantor(@Header("Authorization") String token,
                                          @Body JsonObject jsonObject);

    @POST("VirtualAppts/Verify_Meeting_Guarantors")
    Call<JsonObject> verifyMeetingGuarantors(@Header("Authorization") String token,
                                         @Body JsonObject jsonObject);

    @POST("VirtualAppts/Verify_Meeting_Otp_Sms")
    Call<JsonObject> callVerifyMeetingOtpSms(@Header("Authorization") String token,
                                             @Body JsonObject jsonObject);



    @POST("Users/change_mob_user_password")
    Call<JsonObject> updatePassword(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * Appointments list parsed into the Appointment entity; an empty list and a null body from a
     * failed status are separate cases for the caller.
     */
    @POST("CENTRALAPPTS/get_adt_appointments")
    Call<List<Appointment>> getMyAppointments(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("CENTRALAPPTS/get_appt_message")
    Call<JsonObject> getApptMessage(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * Approval headers and approval details come from separate calls and map to separate entity
     * types, Approval and ApprovalDetails; the detail request body is built by the caller.
     */
    @POST("approvals/getAdtApprovalsHdr")
    Call<List<Approval>> getApprovalHeader(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("approvals/getAdtApprovalsDtl")
    Call<List<ApprovalDetails>> getApprovalDetails(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * Bill details parse into BillDetail; the matching header list further down parses into Bill
     * from a different path under the same service.
     */
    @POST("PatientServices/GET_ADT_BILLS_DTL")
    Call<List<BillDetail>> getBillDetails(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);
    //endregion
    //....................................................................................................
    //region staff
    @POST("authentication/doctorLogin")
    Call<String> staffLogin(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * Unlike staffLogin above, which returns raw text, this call's reply is parsed as a
     * JsonObject, so a non-JSON body makes this call fail while the raw-text login would accept
     * it.
     */
    @POST("authentication/currentDoctoLogin")
    Call<JsonObject> currentStaffLogin(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    //endregion
    //....................................................................................................
    //region patient
    @POST("authentication/currentPatientLogin")
    Call<JsonObject> currentPatientLogin(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * This call and the visit-detail call below both parse into TimeLineItem, so that one class
     * must carry the fields of both replies; Gson leaves any field a given reply lacks at null or
     * its Java default.
     */
    @POST("PatientServices/getTimelineHdr")
    Call<List<TimeLineItem>> getTimeLine(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("PatientServices/get_adt_Visit_Dtl")
    Call<List<TimeLineItem>> getPatientMobTimelineDtl(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("PatientServices/GET_ADT_BILLS_HDR")
    Call<List<Bill>> getBillsHeader(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * Lab results and their comparison come back as raw JsonArray trees, so the caller walks each
     * element and its keys itself.
     */
    @POST("PatientServices/get_adt_lab_result_new")
    Call<JsonArray> getLabTestDetails(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("PatientServices/get_adt_lab_result_comparison")
    Call<JsonArray> getLabTestDetailsComparison(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("PatientServices/GET_ADT_VACCINATION")
    Call<List<Vaccination>> getVaccinations(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * Both radiology calls return JsonObject trees read by key in the caller.
     */
    @POST("Rads/get_adt_pac_ul")
    Call<JsonObject> getPacUrl(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("Rads/get_rad_result_dtl")
    Call<JsonObject> getRadDetails(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * Evaluation questions parse into Question entities, while the template and the submission
     * below use untyped JsonObject replies.
     */
    @POST("Evaluations/get_adt_evaluation_questions_visit")
    Call<List<Question>> getEvaluationQuestions(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("Evaluations/Get_evaluation_template")
    Call<JsonObject> getEvaluationTemplate(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("Evaluations/create_patient_evaluations_visits")
    Call<JsonObject> doEvaluation(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);


    /**
     * Procedure headers, procedure details and preventive tests each parse into their own entity
     * list.
     */
    @POST("ProceduralReport/getAdtProceduralHdr")
    Call<List<ProcedureReport>> get_procedures_path(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("ProceduralReport/GET_ADT_PROCEDURAL_DTL")
    Call<List<ProcedureReportDetails>> get_procedure_details_path(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("PREVENTIVE_TEST/GET_ADT_PREVENTIVE_TEST")
    Call<List<Preventive>> get_preventives_path(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("PatientServices/get_pharmacy_medications")
    Call<List<VisitMedication>> getVisitMedications(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("ABOUT_US/GET_ABOUT_US")
    Call<List<AboutUsEntity>> getAboutUs(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("contac_us/get_company_locations")
    Call<JsonArray> getGeoLocations(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("CENTRALAPPTS/get_discovery_doctors")
    Call<List<DiscoverDoctor>> getAllDoctors(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("CENTRALAPPTS/get_appt_contact_msg")
    Call<JsonArray> getContactInfo(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * Returns raw text through the scalars converter, like login, staffLogin and
     * setNotificationMessageAsRead; these four are the only methods here with a String result, and
     * none of them passes through Gson.
     */
    @POST("PdfReport/calling_report")
    Call<String> generateReport(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * The payment order and payment status checks return JsonObject trees; the caller reads the
     * outcome from body keys.
     */
    @POST("mastercard/checkpaymentorder")
    Call<JsonObject> checkpaymentorder(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("PaymentApi/CheckoutHyperpay")
    Call<JsonObject> createCheckoutId(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("PaymentApi/checkPaymentStatusHyperpay")
    Call<JsonObject> checkPaymentStatus(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * Both active-service calls return raw JsonArray trees from different paths, so each caller
     * reads keys matching its own path's reply.
     */
    @POST("PatientServices/GET_ADT_ACTIVE_SERVICES")
    Call<JsonArray> getActiveServices(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("PatientServices/getActiveServices")
    Call<JsonArray> getActiveServicesNewDesign(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * Notification messages parse into NotificationMessage entities.
     */
    @POST("ADTNotification/get_adt_patients_Notification")
    Call<List<NotificationMessage>> getNotificationMessages(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /*
     *
     * notification count
     * */

    @POST("ADTNotification/get_notification_unread_count")
    Call<JsonObject> getUnreadNotificationsCount(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * The order-notification count calls parse into GetNotificationCount and SetNotificationCount,
     * while the plain unread count above stays an untyped JsonObject.
     */
    @POST("ADTNotification/get_Ord_notification_unread_count")
    Call<GetNotificationCount> getOrdNotificationUnreadCount(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    @POST("ADTNotification/set_ord_notification_read_flag")
    Call<SetNotificationCount> setOrdNotificationReadFlag(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * Marking messages as read returns raw text through the scalars converter, not a parsed
     * object.
     */
    @POST("ADTNotification/set_adt_patients_Notification_read_flag")
    Call<String> setNotificationMessageAsRead(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    /**
     * Returns a JsonObject that the caller reads by key.
     */
    @POST("CENTRALAPPTS/create_temporary_file")
    Call<JsonObject> createTempFile(
            @Header("Authorization") String Authorization,
            @Body JsonObject json);

    //endregion
}
