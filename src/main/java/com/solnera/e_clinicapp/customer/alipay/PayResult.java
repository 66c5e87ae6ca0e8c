/*
 * Holds a raw payment answer and, once parseResult runs, its status code.
 */
package com.solnera.e_clinicapp.customer.alipay;

/**
 * The answer of PayTask.pay, of the form resultStatus={..};memo={..};result={..}.
 * resultStatus 9000 is paid, 8000 is waiting for confirmation, anything else is not paid.
 */
public class PayResult {
    private String rawResult;
    private String resultStatus;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * Takes the value between the braces of the resultStatus part.
     */
    public void parseResult() {
        // With no raw answer, the status stays null.
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={")) {
                // Takes the text up to the part's last brace, so "resultStatus={9000}" yields
                // "9000". A part without a closing brace throws, and a later resultStatus part
                // overwrites an earlier one.
                resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
