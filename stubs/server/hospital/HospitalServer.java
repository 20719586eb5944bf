// Stands in for the hospital's integration server, which the app cannot reach here: the JSON API
// under /integration-services/webresources/ (Retrofit's APIInterface and the legacy ApiHandler's
// GET paths), the report PDFs and the doctors' photos. Its data is seed.json beside this file,
// held in memory; nothing is kept between starts. No SMS is sent: codes go to the log.
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The server. Areas add their endpoints with {@link #post} (Retrofit's POST paths, relative to
 * the API root) and {@link #get} (the legacy GET paths; the path's later segments come as
 * {@link Request#args}), each from a class of their own whose register(HospitalServer) the
 * constructor calls.
 */
public class HospitalServer {
    public static final String API = "/integration-services/webresources/";
    public static final String PDF = "/pdf/";
    public static final String IMG = "/img/queing_picts/";

    private final HttpServer http;
    private final JsonObject store;
    private final Map<String, Endpoint> posts = new HashMap<>();
    private final Map<String, Endpoint> gets = new HashMap<>();
    /** token -> {"patient" or "doctor", id} */
    private final Map<String, String[]> tokens = new HashMap<>();
    /** subject ("patient:1", "staff:101", "temp:5") -> code, and mobile -> code */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> codesByMobile = new HashMap<>();
    private final Map<String, byte[]> pdfs = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100000);
    private final SecureRandom random = new SecureRandom();
    private volatile String lastCode;
    private volatile boolean paymentsPaid;

    public HospitalServer(int port) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/hospital/seed.json"), StandardCharsets.UTF_8)) {
            store = new JsonParser().parse(in).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);

        // The areas, one line each (kept apart so that edits from different areas don't meet).
        PatientApi.register(this);

        AccountApi.register(this);

        AppointmentsApi.register(this);

        TeleApi.register(this);

        RecordsApi.register(this);

        DoctorApi.register(this);

        DiscoverApi.register(this);
    }

    public static void main(String[] args) throws IOException {
        HospitalServer server = new HospitalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        server.start();
        System.out.println("Hospital server stand-in: " + server.baseUrl());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The three base URLs in ApiPaths' form, API#PDF#IMG, as Settings.setCurrentServerPaths takes them. */
    public String baseUrl() {
        return apiUrl() + "#" + pdfUrl() + "#" + imgUrl();
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + getPort() + API;
    }

    public String pdfUrl() {
        return "http://127.0.0.1:" + getPort() + PDF;
    }

    public String imgUrl() {
        return "http://127.0.0.1:" + getPort() + IMG;
    }

    // ---- routing

    /** A POST endpoint at an API path such as "CENTRALAPPTS/get_appt_clinics". */
    public void post(String path, Endpoint endpoint) {
        posts.put(trim(path), endpoint);
    }

    /** A GET endpoint at an API path; the URL's further segments come as Request.args. */
    public void get(String path, Endpoint endpoint) {
        gets.put(trim(path), endpoint);
    }

    private static String trim(String path) {
        path = path.replaceAll("/+", "/");
        if (path.startsWith("/")) path = path.substring(1);
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String method = ex.getRequestMethod();
        Object answer;
        try {
            if (path.startsWith(API)) {
                // ApiPaths joins its base (ending in "/") with paths starting with "/": drop the
                // extra slash there and a last one, and keep empty arguments inside the path.
                String rest = path.substring(API.length()).replaceFirst("^/+", "");
                answer = api(ex, method, rest.endsWith("/") ? rest.substring(0, rest.length() - 1) : rest);
            } else if (path.startsWith(PDF) && method.equals("GET")) {
                byte[] pdf;
                synchronized (this) {
                    pdf = pdfs.get(path.substring(PDF.length()));
                }
                answer = pdf == null ? Reply.status(404) : Reply.bytes("application/pdf", pdf);
            } else if (path.startsWith(IMG) && path.endsWith(".png") && method.equals("GET")) {
                answer = photo(decode(path.substring(IMG.length(), path.length() - 4)));
            } else {
                answer = Reply.status(404);
            }
        } catch (Reply reply) {
            answer = reply;
        } catch (Exception e) {
            e.printStackTrace();
            answer = Reply.status(500);
        }
        send(ex, answer);
    }

    private Object api(HttpExchange ex, String method, String path) throws Exception {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Endpoint endpoint = null;
        List<String> args = new ArrayList<>();
        JsonObject body = new JsonObject();
        if (method.equals("POST")) {
            endpoint = posts.get(path);
            try (InputStream in = ex.getRequestBody()) {
                JsonElement parsed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
            }
        } else if (method.equals("GET")) {
            // the longest registered path that the URL starts with; the rest are arguments
            String prefix = path;
            while (!gets.containsKey(prefix) && prefix.contains("/"))
                prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            endpoint = gets.get(prefix);
            if (endpoint != null && prefix.length() < path.length())
                for (String arg : path.substring(prefix.length() + 1).split("/", -1))
                    args.add(decode(arg));
        }
        if (endpoint == null) return Reply.status(404);
        synchronized (this) {
            return endpoint.answer(new Request(this, body, args, auth));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void send(HttpExchange ex, Object answer) throws IOException {
        int status = 200;
        String type;
        byte[] bytes;
        if (answer instanceof Reply) {
            Reply reply = (Reply) answer;
            status = reply.status;
            type = reply.type;
            bytes = reply.body;
        } else if (answer instanceof JsonElement) {
            type = "application/json; charset=utf-8";
            bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        } else if (answer != null) {
            type = "text/plain; charset=utf-8";
            bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            type = "text/plain";
            bytes = new byte[0];
        }
        if (bytes == null) bytes = new byte[0];
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- the store

    /** The whole store: seed.json as loaded, changed by the calls. */
    public JsonObject store() {
        return store;
    }

    /** A section of the store that is an array, e.g. rows("patients"). */
    public JsonArray rows(String section) {
        return store.getAsJsonArray(section);
    }

    /** The first row whose key has this value (numbers and strings compare by their text), or null. */
    public static JsonObject find(JsonArray rows, String key, Object value) {
        for (JsonElement row : rows)
            if (row.isJsonObject() && row.getAsJsonObject().get(key) instanceof JsonPrimitive
                    && row.getAsJsonObject().get(key).getAsString().equals(String.valueOf(value)))
                return row.getAsJsonObject();
        return null;
    }

    public JsonObject patient(int patientId) {
        return find(rows("patients"), "patient_id", patientId);
    }

    public JsonObject staff(int employeeId) {
        return find(rows("staff"), "EMPLOYEE_ID", employeeId);
    }

    public JsonObject hospital(int companyNo) {
        return find(rows("hospitals"), "company_no", companyNo);
    }

    /** A fresh id for a new row (booking, account, file...). */
    public int nextId() {
        return ids.incrementAndGet();
    }

    // ---- sessions

    /** Issues a JWT-like token bound to a patient ("patient", patient_id) or doctor ("doctor", EMPLOYEE_ID). */
    public synchronized String login(String kind, int id) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        byte[] sign = new byte[24];
        random.nextBytes(sign);
        String token = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(("{\"sub\":\"" + kind + ":" + id + "\",\"iat\":"
                + System.currentTimeMillis() / 1000 + "}").getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(sign);
        tokens.put(token, new String[]{kind, String.valueOf(id)});
        return token;
    }

    /** {kind, id} of the token's person, or null for a missing or unknown token. */
    public synchronized String[] session(String token) {
        return token == null ? null : tokens.get(token);
    }

    // ---- verification codes (no SMS: the log says what would be sent)

    /** Makes a fresh 4-digit code for the subject ("patient:ID", "staff:ID", "temp:NO") and "sends" it. */
    public synchronized String sendCode(String subject, String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(subject, code);
        codesByMobile.put(mobile, code);
        lastCode = code;
        System.out.println("SMS to " + mobile + ": " + code);
        return code;
    }

    /** True when the code is the last one sent to the subject; it stays valid until a new one is sent. */
    public synchronized boolean checkCode(String subject, String code) {
        return code != null && code.equals(codes.get(subject));
    }

    /** For tests: the last code sent. */
    public String lastCode() {
        return lastCode;
    }

    /** For tests: the last code sent to this mobile. */
    public synchronized String codeFor(String mobile) {
        return codesByMobile.get(mobile);
    }

    // ---- files

    /** Keeps a generated PDF and gives the key under which the PDF base URL serves it. */
    public synchronized String addPdf(byte[] pdf) {
        String key = "reports/" + nextId() + ".pdf";
        pdfs.put(key, pdf);
        return key;
    }

    /** A doctor's photo: a plain square, blue for a man and pink for a woman, for a known doctor code. */
    private Object photo(String code) throws IOException {
        JsonObject doctor = find(rows("doctors"), "doctor_code", code);
        JsonObject staff = find(rows("staff"), "EMPLOYEE_ID", code);
        JsonObject who = doctor != null ? doctor : staff;
        if (who == null) return Reply.status(404);
        int gender = who.has("gender") ? who.get("gender").getAsInt() : 1;
        return Reply.bytes("image/png", png(48, gender == 2 ? 0xD81B60 : 0x1E88E5));
    }

    private static byte[] png(int size, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt(data.length);
        d.write(name);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ---- card payment (a billing service: unpaid unless a test says otherwise)

    /** Whether card payments count as paid; false unless a test set it. */
    public boolean paymentsPaid() {
        return paymentsPaid;
    }

    /** Test-only: only test code may call this, to make card payments count as paid. */
    public void setPaymentsPaid(boolean paid) {
        paymentsPaid = paid;
    }
}
