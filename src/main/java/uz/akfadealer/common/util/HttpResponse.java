/*
 * An immutable envelope for API answers: a success flag, a message, a payload of any type and a
 * numeric code. It is read only through getters, so Jackson writes exactly these four properties;
 * ResponseUtilTest checks that count. Status maps error names to their HTTP codes.
 */
package uz.akfadealer.common.util;

/**
 * The JSON envelope of an API answer, as ResponseUtil builds it.
 */
public class HttpResponse<T> {

    private final boolean success;
    private final String message;
    private final T data;
    /**
     * Matches the HTTP status of the response that carries the envelope, for example 404 for
     * NOT_FOUND or 202 for a custom ACCEPTED answer.
     */
    private final int code;

    public HttpResponse(boolean success, String message, T data, int code) {
        this.success = success;
        this.message = message;
        this.data = data;
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    /**
     * Lists error statuses only; success codes such as 200 come from ResponseUtil's HttpStatus,
     * not from this enum.
     */
    public enum Status {
        BAD_REQUEST(400),
        UNAUTHORIZED(401),
        FORBIDDEN(403),
        NOT_FOUND(404),
        INTERNAL_SERVER_ERROR(500);

        private final int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
