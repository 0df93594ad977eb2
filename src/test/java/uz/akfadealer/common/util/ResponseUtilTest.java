/*
 * Checks the three ResponseUtil builders. success gives 200 with the flag true; error gives its
 * Status code, a false flag and no data; custom takes the flag, message, data and any HttpStatus.
 * In each case the envelope's code equals the entity's status.
 */
package uz.akfadealer.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

class ResponseUtilTest {

    @Test
    void buildsSuccessErrorAndCustomEnvelopes() throws Exception {
        ResponseEntity<HttpResponse<List<Integer>>> ok = ResponseUtil.success("found", Arrays.asList(1, 2));
        assertEquals(HttpStatus.OK, ok.getStatusCode());
        assertTrue(ok.getBody().isSuccess());
        assertEquals("found", ok.getBody().getMessage());
        assertEquals(Arrays.asList(1, 2), ok.getBody().getData());
        assertEquals(200, ok.getBody().getCode());

        ResponseEntity<HttpResponse<String>> error = ResponseUtil.error("no such dealer", HttpResponse.Status.NOT_FOUND);
        assertEquals(HttpStatus.NOT_FOUND, error.getStatusCode());
        assertFalse(error.getBody().isSuccess());
        assertNull(error.getBody().getData());
        assertEquals(404, error.getBody().getCode());

        // The custom flag is independent of the status: 202 ACCEPTED is sent with success false.
        ResponseEntity<HttpResponse<String>> custom = ResponseUtil.custom(false, "later", "queued", HttpStatus.ACCEPTED);
        assertEquals(HttpStatus.ACCEPTED, custom.getStatusCode());
        assertFalse(custom.getBody().isSuccess());
        assertEquals("queued", custom.getBody().getData());
        assertEquals(202, custom.getBody().getCode());

        // Round-trips the envelope through Jackson: exactly four properties, so a new getter on
        // HttpResponse would change the JSON shape and fail the size check.
        JsonNode json = new ObjectMapper().readTree(new ObjectMapper().writeValueAsString(ok.getBody()));
        assertEquals(4, json.size());
        assertTrue(json.get("success").asBoolean());
        assertEquals("found", json.get("message").asText());
        assertEquals(2, json.get("data").get(1).asInt());
        assertEquals(200, json.get("code").asInt());
    }
}
