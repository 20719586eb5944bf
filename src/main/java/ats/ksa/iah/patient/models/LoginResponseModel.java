package ats.ksa.iah.patient.models;

/**
 * The answer to a national-ID login. token is "-1" when the login failed, and errMessage says why.
 */
public class LoginResponseModel {
    private String token;
    private String errMessage;

    public String getToken() {
        return token;
    }

    public String getErrMessage() {
        return errMessage;
    }
}
