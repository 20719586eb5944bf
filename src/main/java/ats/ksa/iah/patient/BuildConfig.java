package ats.ksa.iah.patient;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ats.ksa.iah.patient";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BASE_API_URL = "https://clinic-host.example:8080/integration-services/webresources/";
  public static final String BASE_IMG_URL = "https://clinic-host.example:8080/img/queing_picts/";
  public static final String BASE_PDF_URL = "http://clinic-host.example:8085/";
}
