/*
 * Checks the JSON report ExceptionSenderUtil posts for a failed request. report binds a mock
 * server to a fresh RestTemplate, expects one POST, captures its body and parses it. The tests
 * then read the project, the status code and name, the full URL, the message, the time, the root
 * exception name, a trimmed stack trace and the client app taken from User-Agent.
 */
package uz.akfadealer.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.mock.http.client.MockClientHttpRequest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import uz.akfadealer.common.util.constants.Project;

class ExceptionSenderUtilTest {

    private static final String BOT_URL = "http://bot.test/report";

    /** Dispatches the error for a request with the given User-Agent and returns the JSON posted. */
    private JsonNode report(Throwable error, String userAgent) throws IOException {
        RestTemplate restTemplate = new RestTemplate();
        MockRestServiceServer server = MockRestServiceServer.bindTo(restTemplate).build();
        AtomicReference<String> body = new AtomicReference<>();
        // The single expectation checks the URL, the POST method, a fixed Basic Authorization
        // value and a JSON content type, then keeps the raw body for parsing.
        server.expect(request -> {
            assertEquals(BOT_URL, request.getURI().toString());
            assertEquals(HttpMethod.POST, request.getMethod());
            assertEquals("Basic Ym90OnNlY3JldA==", request.getHeaders().getFirst(HttpHeaders.AUTHORIZATION));
            assertEquals(MediaType.APPLICATION_JSON, request.getHeaders().getContentType());
            body.set(((MockClientHttpRequest) request).getBodyAsString());
        }).andRespond(withSuccess());
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/api/dealers");
        if (userAgent != null) request.addHeader("User-Agent", userAgent);
        new ExceptionSenderUtil(restTemplate, BOT_URL, "bot", "secret", Project.AKFADEALER_CRM_API)
                .dispatchMessageTelegramBot(error, request, HttpStatus.BAD_GATEWAY);
        // Waits up to 10 seconds for the expected request, so a post made off the calling thread
        // is still caught before the body is read.
        server.verify(Duration.ofSeconds(10));
        return new ObjectMapper().readTree(body.get());
    }

    @Test
    void postsFailedRequestDetails() throws IOException {
        // message comes from the outer exception, while exception below names the deepest cause,
        // IOException.
        JsonNode json = report(new IllegalStateException("dealer sync failed", new IOException("timeout")), null);
        assertEquals("AKFADEALER_CRM_API", json.get("project").asText());
        assertEquals("502", json.get("status").asText());
        assertEquals("BAD_GATEWAY", json.get("statusName").asText());
        // path is the full request URL; MockHttpServletRequest defaults to host localhost.
        assertEquals("http://localhost/api/dealers", json.get("path").asText());
        assertEquals("dealer sync failed", json.get("message").asText());
        // time is formatted as day.month.year hours:minutes, two digits each except the four-digit
        // year.
        assertTrue(json.get("time").asText().matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
        assertEquals("IOException", json.get("exception").asText());
        // Each stack line reads as the class in braces, then method, file and line number; the
        // first is this test method, and at most four lines are sent.
        String[] frames = json.get("stackTrace").asText().split("\n");
        assertTrue(frames[0].matches("\\{\\S*ExceptionSenderUtilTest} method -> postsFailedRequestDetails"
                + " class -> ExceptionSenderUtilTest\\.java line : \\d+"), frames[0]);
        assertTrue(frames.length <= 4);

        // With no cause, the exception's own simple name is reported.
        assertEquals("IllegalArgumentException", report(new IllegalArgumentException("bad id"), null).get("exception").asText());
    }

    @Test
    void classifiesTheUserAgent() throws IOException {
        // A browser marker wins over okhttp, and known apps send no agent field.
        JsonNode browser = report(new RuntimeException("x"), "Mozilla/5.0 Chrome/120.0 okhttp");
        assertEquals("BROWSER", browser.get("app").asText());
        assertNull(browser.get("agent"));
        JsonNode mobile = report(new RuntimeException("x"), "okhttp/4.12.0");
        assertEquals("MOBILE", mobile.get("app").asText());
        assertNull(mobile.get("agent"));
        // An agent that matches nothing is UNKNOWN and is sent in lower case, so Curl/8.5 becomes
        // curl/8.5.
        JsonNode unknown = report(new RuntimeException("x"), "Curl/8.5");
        assertEquals("UNKNOWN", unknown.get("app").asText());
        assertEquals("curl/8.5", unknown.get("agent").asText());
        // Without a User-Agent header, both app and agent are left out of the JSON.
        JsonNode none = report(new RuntimeException("x"), null);
        assertNull(none.get("app"));
        assertNull(none.get("agent"));
    }
}
