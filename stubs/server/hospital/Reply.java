// Part of the stand-in for the hospital's integration server (see HospitalServer): an answer that
// is not JSON or text, or a bare HTTP status.
package hospital;

/** Returned or thrown by an endpoint. */
public final class Reply extends RuntimeException {
    final int status;
    final String type;
    final byte[] body;

    private Reply(int status, String type, byte[] body) {
        super("HTTP " + status, null, false, false);
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** A bare status, e.g. 401 when a call that reads a person's data has no valid token. */
    public static Reply status(int status) {
        return new Reply(status, "text/plain", new byte[0]);
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }
}
