package dto;

/**
 * A refused request as the reply events carry it: the HTTP status and the server's "message" text
 * from the error body (null when the body had none).
 */
public class ApiError {
    private Integer statusCode;
    private String message;

    public ApiError(Integer statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
