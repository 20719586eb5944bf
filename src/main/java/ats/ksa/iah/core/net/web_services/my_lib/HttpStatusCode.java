/*
 * Turns an HTTP status code into readable text with one switch, where the listed client and server
 * errors get their standard reason phrase.
 */
package ats.ksa.iah.core.net.web_services.my_lib;

/**
 * Text for the HTTP status codes that the request tasks report as failures.
 */
public class HttpStatusCode {

    public static String getDesc(int code) {
        switch (code) {
            case 400:
                return "Bad Request";
            case 401:
                return "Unauthorized";
            case 403:
                return "Forbidden";
            case 404:
                return "Not Found";
            case 405:
                return "Method Not Allowed";
            case 408:
                return "Request Timeout";
            case 500:
                return "Internal Server Error";
            case 502:
                return "Bad Gateway";
            case 503:
                return "Service Unavailable";
            case 504:
                return "Gateway Timeout";
            // Any code not listed, success codes such as 200 included, falls back to its number,
            // e.g. 418 gives "HTTP error 418".
            default:
                return "HTTP error " + code;
        }
    }
}
