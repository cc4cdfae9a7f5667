// Stand-in for the two web services the app calls (JDK only): the Wabi API's business join
// (POST /wabiz/businesses/join, see WabiApi) and the place details web service
// (GET /places/details/json?placeid=..&key=.., see PlacesApi), answering from stubs/places.json.
//
// Run from the repository root:  java stubs/WabiStubServer.java PORT [--unsupported-client]
// The app's settings point at port 8089 (wabi_api_base_url, places_api_base_url). With
// --unsupported-client every join is answered with error code UNSUPPORTED_CLIENT_VERSION.
// Join requests are validated, kept in memory and printed; a second join for the same wab_phone is
// refused with ALREADY_JOINED.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class WabiStubServer {

    /** The names of BusinessCategoryEnum, as Gson sends them. */
    private static final List<String> CATEGORIES = Arrays.asList("RESTAURANT", "SHOP", "HEALTH", "BEAUTY",
            "HOME_SERVICES", "PROFESSIONAL_SERVICES", "EDUCATION", "TRAVEL", "OTHER");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PHONE = Pattern.compile("\\+[0-9]{6,15}");

    private final Map<String, Object> places;
    private final boolean unsupportedClient;
    private final List<Map<String, Object>> joinRequests = new ArrayList<>();

    WabiStubServer(Map<String, Object> places, boolean unsupportedClient) {
        this.places = places;
        this.unsupportedClient = unsupportedClient;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/WabiStubServer.java PORT [--unsupported-client]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        boolean unsupported = args.length > 1 && "--unsupported-client".equals(args[1]);
        Path placesFile = Paths.get("stubs", "places.json");
        @SuppressWarnings("unchecked")
        Map<String, Object> places = (Map<String, Object>) new JsonReader(
                new String(Files.readAllBytes(placesFile), StandardCharsets.UTF_8)).readDocument();
        WabiStubServer stub = new WabiStubServer(places, unsupported);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wabiz/businesses/join", stub::handleJoin);
        server.createContext("/places/details/json", stub::handlePlaceDetails);
        server.createContext("/", exchange -> send(exchange, 404, "{\"error\":\"not found\"}"));
        server.start();
        System.out.println("WabiStubServer on http://127.0.0.1:" + port + "/ with " + places.size()
                + " places from " + placesFile + (unsupported ? ", answering UNSUPPORTED_CLIENT_VERSION" : ""));
    }

    //*************************************************************************
    // Wabi API
    //*************************************************************************

    private void handleJoin(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/wabiz/businesses/join")) {
            send(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, failure("METHOD_NOT_ALLOWED", "Use POST"));
            return;
        }
        if (unsupportedClient) {
            System.out.println("[join] refused: UNSUPPORTED_CLIENT_VERSION");
            send(exchange, 400, failure("UNSUPPORTED_CLIENT_VERSION",
                    "This version of the app is no longer supported. Please update it."));
            return;
        }
        String body = readBody(exchange);
        Object parsed;
        try {
            parsed = new JsonReader(body).readDocument();
        } catch (IllegalArgumentException e) {
            send(exchange, 400, failure("INVALID_REQUEST", "Body is not JSON: " + e.getMessage()));
            return;
        }
        if (!(parsed instanceof Map)) {
            send(exchange, 400, failure("INVALID_REQUEST", "Body must be a JSON object"));
            return;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> request = (Map<String, Object>) parsed;
        String problem = checkJoin(request);
        if (problem != null) {
            System.out.println("[join] invalid: " + problem + " in " + body);
            send(exchange, 400, failure("INVALID_REQUEST", problem));
            return;
        }
        synchronized (joinRequests) {
            for (Map<String, Object> earlier : joinRequests) {
                if (earlier.get("wab_phone").equals(request.get("wab_phone"))) {
                    System.out.println("[join] refused: " + request.get("wab_phone") + " already joined");
                    send(exchange, 409, failure("ALREADY_JOINED",
                            "A business with this number has already asked to join the index."));
                    return;
                }
            }
            joinRequests.add(request);
            System.out.println("[join] recorded #" + joinRequests.size() + ": " + JsonWriter.write(request));
        }
        send(exchange, 200, "{\"status\":\"SUCCESS\"}");
    }

    /**
     * The first thing wrong with a join request, or null when it is fine.
     */
    private static String checkJoin(Map<String, Object> request) {
        for (String field : new String[]{"name", "email", "category", "wab_phone"}) {
            if (!isText(request.get(field))) {
                return "Missing field: " + field;
            }
        }
        if (!EMAIL.matcher((String) request.get("email")).matches()) {
            return "Invalid email: " + request.get("email");
        }
        if (!CATEGORIES.contains(request.get("category"))) {
            return "Unknown category: " + request.get("category");
        }
        if (!PHONE.matcher((String) request.get("wab_phone")).matches()) {
            return "Invalid wab_phone (expected + and 6 to 15 digits): " + request.get("wab_phone");
        }
        if (!(request.get("address") instanceof Map)) {
            return "Missing field: address";
        }
        Object iso = ((Map<?, ?>) request.get("address")).get("iso_country");
        if (!isText(iso) || ((String) iso).length() != 2) {
            return "Address must have a two-letter iso_country";
        }
        return null;
    }

    private static boolean isText(Object value) {
        return value instanceof String && !((String) value).trim().isEmpty();
    }

    private static String failure(String code, String message) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("status", "ERROR");
        response.put("error_code", code);
        response.put("error_message", message);
        return JsonWriter.write(response);
    }

    //*************************************************************************
    // Place details
    //*************************************************************************

    private void handlePlaceDetails(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/places/details/json")) {
            send(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Map<String, Object> response = new LinkedHashMap<>();
        // Only the placeid parameter is read; the Place Details service also accepts place_id.
        String placeId = query.get("placeid");
        // Any non-blank key passes here, while the Place Details service answers REQUEST_DENIED
        // for a key it does not accept.
        if (!isText(query.get("key"))) {
            response.put("status", "REQUEST_DENIED");
            response.put("error_message", "The provided API key is missing.");
        } else if (!isText(placeId)) {
            response.put("status", "INVALID_REQUEST");
            response.put("error_message", "Missing the placeid parameter.");
        } else if (!places.containsKey(placeId)) {
            response.put("status", "NOT_FOUND");
        } else {
            response.put("status", "OK");
            response.put("result", places.get(placeId));
        }
        System.out.println("[places] details " + placeId + " -> " + response.get("status"));
        send(exchange, 200, JsonWriter.write(response));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    //*************************************************************************
    // HTTP
    //*************************************************************************

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    //*************************************************************************
    // JSON
    //*************************************************************************

    /**
     * Reads JSON into LinkedHashMap, ArrayList, String, BigDecimal, Boolean and null.
     */
    static final class JsonReader {
        private final String text;
        private int pos;

        JsonReader(String text) {
            this.text = text;
        }

        Object readDocument() {
            Object value = readValue();
            skipSpace();
            if (pos != text.length()) {
                throw error("trailing text");
            }
            return value;
        }

        private Object readValue() {
            skipSpace();
            if (pos >= text.length()) {
                throw error("unexpected end");
            }
            char c = text.charAt(pos);
            switch (c) {
                case '{':
                    return readObject();
                case '[':
                    return readArray();
                case '"':
                    return readString();
                case 't':
                    return readWord("true", Boolean.TRUE);
                case 'f':
                    return readWord("false", Boolean.FALSE);
                case 'n':
                    return readWord("null", null);
                default:
                    return readNumber();
            }
        }

        private Map<String, Object> readObject() {
            Map<String, Object> map = new LinkedHashMap<>();
            pos++;
            skipSpace();
            if (peek() == '}') {
                pos++;
                return map;
            }
            while (true) {
                skipSpace();
                if (peek() != '"') {
                    throw error("expected a name");
                }
                String name = readString();
                skipSpace();
                expect(':');
                map.put(name, readValue());
                skipSpace();
                if (peek() == ',') {
                    pos++;
                } else {
                    expect('}');
                    return map;
                }
            }
        }

        private List<Object> readArray() {
            List<Object> list = new ArrayList<>();
            pos++;
            skipSpace();
            if (peek() == ']') {
                pos++;
                return list;
            }
            while (true) {
                list.add(readValue());
                skipSpace();
                if (peek() == ',') {
                    pos++;
                } else {
                    expect(']');
                    return list;
                }
            }
        }

        private String readString() {
            StringBuilder sb = new StringBuilder();
            pos++;
            while (true) {
                if (pos >= text.length()) {
                    throw error("unterminated string");
                }
                char c = text.charAt(pos++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = text.charAt(pos++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                        break;
                    default: sb.append(e);
                }
            }
        }

        private Object readWord(String word, Object value) {
            if (!text.startsWith(word, pos)) {
                throw error("unexpected character");
            }
            pos += word.length();
            return value;
        }

        private BigDecimal readNumber() {
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            try {
                return new BigDecimal(text.substring(start, pos));
            } catch (NumberFormatException e) {
                throw error("unexpected character");
            }
        }

        private void expect(char c) {
            if (peek() != c) {
                throw error("expected '" + c + "'");
            }
            pos++;
        }

        private char peek() {
            return pos < text.length() ? text.charAt(pos) : '\0';
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException(what + " at " + pos);
        }
    }

    /**
     * Writes what JsonReader reads.
     */
    static final class JsonWriter {

        static String write(Object value) {
            StringBuilder sb = new StringBuilder();
            write(value, sb);
            return sb.toString();
        }

        private static void write(Object value, StringBuilder sb) {
            if (value == null) {
                sb.append("null");
            } else if (value instanceof String) {
                sb.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        sb.append('\\').append(c);
                    } else if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
                sb.append('"');
            } else if (value instanceof BigDecimal) {
                sb.append(((BigDecimal) value).toPlainString());
            } else if (value instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    write(String.valueOf(entry.getKey()), sb);
                    sb.append(':');
                    write(entry.getValue(), sb);
                }
                sb.append('}');
            } else if (value instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object item : (List<?>) value) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    write(item, sb);
                }
                sb.append(']');
            } else {
                sb.append(value);
            }
        }
    }
}
