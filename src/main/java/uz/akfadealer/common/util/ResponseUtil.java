/*
 * Wraps a payload in an HttpResponse envelope inside a ResponseEntity, keeping the envelope's code
 * equal to the HTTP status code.
 */
package uz.akfadealer.common.util;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class ResponseUtil {
    public static <T> ResponseEntity<HttpResponse<T>> success(String message, T data) {
        HttpResponse<T> response = new HttpResponse<>(true, message, data, HttpStatus.OK.value());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    public static <T> ResponseEntity<HttpResponse<T>> error(String message, HttpResponse.Status status) {
        // Data is always null on this path.
        HttpResponse<T> response = new HttpResponse<>(false, message, null, status.getCode());
        // HttpStatus.valueOf throws IllegalArgumentException when the status code is not a known
        // HTTP status.
        return new ResponseEntity<>(response, HttpStatus.valueOf(status.getCode()));
    }

    /**
     * Neither the success flag nor the data is checked against the status, so success true with a
     * 500 status is accepted.
     */
    public static <T> ResponseEntity<HttpResponse<T>> custom(boolean success, String message, T data, HttpStatus httpStatus) {
        HttpResponse<T> response = new HttpResponse<>(success, message, data, httpStatus.value());
        return new ResponseEntity<>(response, httpStatus);
    }

}
