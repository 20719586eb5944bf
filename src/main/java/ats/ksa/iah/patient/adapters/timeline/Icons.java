package ats.ksa.iah.patient.adapters.timeline;

import ats.ksa.iah.patient.R;

public class Icons {
    /**
     * Maps a category code to its timeline icon, and any unlisted code gets ic_empty. The code
     * must not be null, because a switch on a null String throws NullPointerException.
     */
    public static int getIconResourceId(String category_code) {
        int logoId;
        switch (category_code) {
            case "1":
                logoId = R.drawable.ic_my_visit_package_deal;
                break;
            case "2":
                logoId = R.drawable.ic_my_visit_medical_procedure;
                break;
            case "3":
                logoId = R.drawable.ic_my_visit_surgery_operations;
                break;
            case "4":
                logoId = R.drawable.ic_my_visit_rad;
                break;
            case "5":
                logoId = R.drawable.ic_my_visit_lab;
                break;
            case "19":
                logoId = R.drawable.ic_pharmacy_my_visits;
                break;
            case "24":
                logoId = R.drawable.ic_my_visit_endoscopy;
                break;
            case "25":
                logoId = R.drawable.ic_my_visit_physiotherapy;
                break;
            case "110": //Appointment
                logoId = R.drawable.ic_appointments_timeline;
                break;
            case "111":
                logoId = R.drawable.ic_my_visits;
                break;

            default:
                logoId = R.drawable.ic_empty;
                break;
        }

        return logoId;
    }
}
