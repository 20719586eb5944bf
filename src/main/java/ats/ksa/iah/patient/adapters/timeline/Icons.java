/*
 * Maps a timeline category code to the drawable shown as that row's icon. A switch compares the
 * code with the category constants in Constants, and any code not listed falls back to ic_empty.
 * Because it is a switch on a String, the code must be non-null.
 */
package ats.ksa.iah.patient.adapters.timeline;

import ats.ksa.iah.core.utils.Constants;
import ats.ksa.iah.patient.R;

public class Icons {
    /**
     * Called by TimeLineAdapter for each entry row. For example, the lab code yields
     * ic_my_visit_lab, and an unknown code yields the empty icon.
     */
    public static int getIconResourceId(String category_code) {
        int logoId;
        switch (category_code) {
            case Constants.CAT_PACKAGE_DEAL:
                logoId = R.drawable.ic_my_visit_package_deal;
                break;
            case Constants.CAT_MEDICAL_PROCEDURES:
                logoId = R.drawable.ic_my_visit_medical_procedure;
                break;
            case Constants.CAT_SURGERY_OPERATIONS:
                logoId = R.drawable.ic_my_visit_surgery_operations;
                break;
            case Constants.CAT_RAD_CODE:
                logoId = R.drawable.ic_my_visit_rad;
                break;
            case Constants.CAT_LAB_CODE:
                logoId = R.drawable.ic_my_visit_lab;
                break;
            case Constants.CAT_PHARMACY_CODE:
                logoId = R.drawable.ic_pharmacy_my_visits;
                break;
            case Constants.CAT_ENDOSCOPY_PROCEDURES:
                logoId = R.drawable.ic_my_visit_endoscopy;
                break;
            case Constants.CAT_PHYSIOTHERAPY_CODE:
                logoId = R.drawable.ic_my_visit_physiotherapy;
                break;
            case Constants.CAT_APPOINTMENT_CODE:
                logoId = R.drawable.ic_appointments_timeline;
                break;
            case Constants.CAT_VISIT_CODE:
                logoId = R.drawable.ic_my_visits;
                break;

            default:
                logoId = R.drawable.ic_empty;
                break;
        }

        return logoId;
    }
}
