/*
 * Holds two string keys, one for registration completion and one for the token.
 */
package ats.ksa.iah.core.net.notifications;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String GCM_TOKEN = "gcmToken";
}
