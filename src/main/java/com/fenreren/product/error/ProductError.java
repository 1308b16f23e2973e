/*
 * Unchecked exception that carries a template index and arguments; getMessageText picks the
 * template from the subclass's getMessageTemplates and fills in its placeholders. An entry counts
 * as an error and reports severity ERROR unless a subclass overrides isError or isWarning.
 */
package com.fenreren.product.error;

public abstract class ProductError extends RuntimeException {

    public int code;
	public String[] args;
	
	public final String getMessageText() {
		return formatMessage(code, args, getMessageTemplates());
	}
	
    public abstract String[] getMessageTemplates();
    
	public boolean isError() {
		return true;
	}

	public boolean isWarning() {
		return false;
	}

	public String getSeverity() {
		return ((isWarning() ? "WARNING" : "ERROR"));
	}

	private static String formatMessage(int code, String[] args, String[] messages) {
		char[] output;
	    {
	        String templateString;
	        try {
	        	// A code outside the template array gives "--error--" instead of a message.
	        	templateString = messages[code];
	        } catch (ArrayIndexOutOfBoundsException ignored) {
	                return "--error--"; //$NON-NLS-1$
	        }
	        output = templateString.toCharArray();
	    }
	    {
	    	int ptr = 0, length = output.length;
	    	while (ptr < length) {
	    		// A backslash and the digit after it form a placeholder for the argument at that
	    		// index; a non-digit, or an index past the end of args, inserts "??".
	    		if (output[ptr] == '\\') {
	    			int numIndex;
	    			{
	    				try {
	    					numIndex = Integer.parseInt(new String(new char[] {output[ptr+1] }));
	    				} catch (NumberFormatException e) {
	    					numIndex = 999999;
	    				}
	    			}

	    			char[] insertion;
	    			{
	    				try {
	    					insertion = args[numIndex].toCharArray();
	    				} catch (ArrayIndexOutOfBoundsException ignored) {
	    					insertion = new char[] { '?' , '?' }; //$NON-NLS-1$
	    				}
	    			}
	    			int insertionLength = insertion.length;
	    			char[] expanded = new char[length-2+insertionLength];
	    	        System.arraycopy(output, 0, expanded, 0, ptr);
	    	        System.arraycopy(insertion, 0, expanded, ptr, insertionLength);
	    	        // Copies the length - ptr - 2 characters that follow the two-character
	    	        // placeholder.
	    	        System.arraycopy(output, ptr+2, expanded, ptr + insertionLength, expanded.length - ptr - insertionLength);
	    			length = length-2+insertionLength;
	    			// Skipping past the inserted text leaves any backslash inside an argument
	    			// unexpanded; with args {"x"}, "a \0 b" becomes "a x b".
	    			ptr += insertionLength;
	    			output = expanded;
	    		} else {
	    			ptr++;
	    		}
	    	}
	    }

	    // The result is prefixed with the code, as in "[M1] - ".
	    return new StringBuilder() //
	            .append("[M") //$NON-NLS-1$
	            .append(code)
	            .append("] - ") //$NON-NLS-1$
	            .append(String.valueOf(output))
	            .toString();
	}
}
