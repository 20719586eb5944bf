// Part of the stand-in for the hospital's integration server (see HospitalServer): what an endpoint
// gets, with the helpers that the areas share.
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class Request {
    public final HospitalServer server;
    /** The POST body (an empty object for a GET or a body that is not an object). */
    public final JsonObject body;
    /** A GET's path segments after the registered path, URL-decoded. */
    public final List<String> args;
    /** The Authorization header as the app sends it (the bare token), or null. */
    public final String auth;

    Request(HospitalServer server, JsonObject body, List<String> args, String auth) {
        this.server = server;
        this.body = body;
        this.args = args;
        this.auth = auth;
    }

    public JsonObject store() {
        return server.store();
    }

    /** The body's value as an int (numbers and numeric strings), or def when missing or not a number. */
    public int num(String key, int def) {
        JsonElement e = body.get(key);
        try {
            return e == null || e.isJsonNull() ? def : Integer.parseInt(e.getAsString().trim());
        } catch (RuntimeException ex) {
            return def;
        }
    }

    /** The body's value as text, or def when missing or JSON null. */
    public String str(String key, String def) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    /** langId of the body: 2 Arabic, else 1 English. */
    public int lang() {
        return num("langId", 1) == 2 ? 2 : 1;
    }

    /** One of two texts by the body's langId. */
    public String pick(String english, String arabic) {
        return lang() == 2 ? arabic : english;
    }

    /** A row's text in the body's language: key_e for English, key_a for Arabic (the seed's convention). */
    public String text(JsonObject row, String key) {
        JsonElement e = row.get(key + (lang() == 2 ? "_a" : "_e"));
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The page the body asks for: currPageNo from 1, pageSizeNo rows; all rows when either is missing. */
    public JsonArray page(JsonArray rows) {
        int page = num("currPageNo", 0), size = num("pageSizeNo", 0);
        if (page < 1 || size < 1) return rows;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++)
            out.add(rows.get(i));
        return out;
    }

    /** {kind, id} of the token's person; throws 401 without a valid token. */
    public String[] session() {
        String[] s = server.session(auth);
        if (s == null) throw Reply.status(401);
        return s;
    }

    /** The token's person: a patients row or a staff row; throws 401 without a valid token. */
    public JsonObject person() {
        String[] s = session();
        int id = Integer.parseInt(s[1]);
        return s[0].equals("doctor") ? server.staff(id) : server.patient(id);
    }

    public boolean isDoctor() {
        return session()[0].equals("doctor");
    }

    /**
     * The patient that the body's patientId names, when the token's person may read them: that
     * patient, one of their relatives, or any patient for a doctor. 401 without a valid token, 403
     * for another family's patient, 404 for an unknown id.
     */
    public JsonObject patient() {
        return patient(num("patientId", -1));
    }

    public JsonObject patient(int patientId) {
        String[] s = session();
        JsonObject patient = server.patient(patientId);
        if (patient == null) throw Reply.status(404);
        if (s[0].equals("doctor") || s[1].equals(String.valueOf(patientId))) return patient;
        JsonObject me = server.patient(Integer.parseInt(s[1]));
        if (me != null && me.has("relatives")
                && HospitalServer.find(me.getAsJsonArray("relatives"), "patient_id", patientId) != null)
            return patient;
        throw Reply.status(403);
    }
}
