/*
 * Internal error whose withCode always selects template 0 with argument "-1", so getMessageText
 * gives "[M0] - Internal limits reached (-1)." whatever code is passed.
 */
package com.fenreren.product.error;

public final class InternalProductError extends ProductError {

    private static String[] messages = new String[] {
            "Internal limits reached (\\0).",
            "Unsupported feature (\\0).",
            };

    public final InternalProductError withCode(int errorCode) {
        this.code = 0;
        this.args = new String[] { "-1" };
        return this;
    }

    @Override
    public final String[] getMessageTemplates() {
        return messages;
    }

}
