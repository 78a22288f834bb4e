/*
 * Pairs a billing response code with a message. A code of 0 means success, and any other code
 * means failure.
 */
package com.calvotro.clover_cloud.helpers.googleBillingUtils;

/**
 * Holds a billing response code and a readable message for it.
 */
public class IabResult {
    public int response;
    public String message;
    
    public IabResult(int response, String message) {
        this.response = response;
        // With no usable message, the text is the code's description alone. Otherwise the
        // description is appended, so a message of "x" becomes "x (response: <description>)".
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        }
        else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }
    
    public int getResponse() { return response; }
    public String getMessage() { return message; }
    public boolean isSuccess() { return response == 0; }
    public boolean isFailure() { return !isSuccess(); }
    public String toString() { return "IabResult: " + getMessage(); }
}
