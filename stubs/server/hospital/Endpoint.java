// Part of the stand-in for the hospital's integration server (see HospitalServer): one endpoint.
package hospital;

/**
 * Computes one answer from the request and the store. The answer is a Gson JsonElement (sent as
 * JSON), a String (sent as plain text, as Retrofit's Call&lt;String&gt; reads it) or a Reply (a
 * status, a PDF, an image); a Reply may also be thrown, e.g. Reply.status(401).
 */
public interface Endpoint {
    Object answer(Request request) throws Exception;
}
