/*
 * Holds an error response decoded by Gson, mapping error_code, error_data and error_text to
 * camel-case fields, while error keeps its own name as the key.
 */
package pl.milerio.connection.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ErrorModel {

    /**
     * A constant that is only declared here; no method of this class uses it.
     */
    public static final String NO_PREMIUM = "no_premium";

    private String error;

    @SerializedName("error_code")
    private int errorCode;

    /**
     * When Gson fills an Object-valued map, JSON numbers arrive as Double and nested JSON objects
     * arrive as maps.
     */
    @SerializedName("error_data")
    private Map<String, Object> errorData;

    @SerializedName("error_text")
    private String errorText;

    public String getError() {
        return error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Map<String, Object> getErrorData() {
        return errorData;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorData(Map<String, Object> errorData) {
        this.errorData = errorData;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }
}
