/*
 * Starts an embedded Jetty on a free loopback port serving src/main/webapp at /collector, then
 * checks over HTTP the pixel, content type, sp cookie and 404 behaviour. The server is shared:
 * start runs once before all tests and stop once after them, and get builds each request from the
 * base URL that start sets.
 */
package snowplow.clojure_collector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Requests go web.xml, listener, namespaces, servlet, handler, as in a deployed war. */
public class CollectorTest {
    private static final byte[] PIXEL = java.util.Base64.getDecoder()
            .decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");

    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        server = startServer();
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/collector";
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static Server startServer() throws Exception {
        Server s = new Server();
        ServerConnector connector = new ServerConnector(s);
        connector.setHost("127.0.0.1");
        // Port 0 has the system choose a free port; start reads the chosen one back from the first
        // connector once the server is running.
        connector.setPort(0);
        s.addConnector(connector);
        s.setHandler(new WebAppContext("src/main/webapp", "/collector"));
        s.start();
        return s;
    }

    private static HttpURLConnection get(String path, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        return c;
    }

    private static String sp(HttpURLConnection c) {
        // Takes the value after sp= up to the next semicolon; a response with no sp cookie fails
        // the assertion.
        Matcher m = Pattern.compile("sp=([^;]*)").matcher(c.getHeaderField("Set-Cookie"));
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    public void newVisitorGetsPixelAndFreshId() throws Exception {
        HttpURLConnection c = get("/i?e=pv&page=home", null);
        assertEquals(200, c.getResponseCode());
        assertEquals("image/gif", c.getContentType());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
        }
        assertArrayEquals(PIXEL, body.toByteArray());
        String setCookie = c.getHeaderField("Set-Cookie").toLowerCase();
        // 31536000 seconds is 365 × 24 × 3600, one year; the header is lowercased so the case of
        // the attribute names does not matter.
        assertTrue(setCookie, setCookie.contains("max-age=31536000") && setCookie.contains("path=/"));
        // fromString throws on a value not in UUID form, which fails the test.
        UUID.fromString(sp(c));
    }

    @Test
    public void returningVisitorKeepsIdAndEmptyCookieGetsNewOne() throws Exception {
        String id = "6f1d3c2e-1111-4222-8333-444455556666";
        assertEquals(id, sp(get("/i", "sp=" + id)));
        // An sp cookie with an empty value must be replaced with a new id, not echoed back.
        String fresh = sp(get("/i", "sp="));
        assertNotEquals("", fresh);
        UUID.fromString(fresh);
    }

    @Test
    public void otherPathIsNotFound() throws Exception {
        assertEquals(404, get("/other", null).getResponseCode());
    }

    @Test
    public void stopEndsWithoutException() throws Exception {
        // A second server on its own free port, so stopping it leaves the shared one running.
        startServer().stop();
    }
}
