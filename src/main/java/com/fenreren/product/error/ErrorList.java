/*
 * Accumulates ProductError entries, each with an optional source text and source name, in three
 * parallel arrays that share the index lastIndex and grow together. printAll writes each entry to
 * standard output as a severity header, the message text and a context line, then empties the list
 * by resetting lastIndex. formatContext can show the source line with a caret underline, using
 * separator offsets computed once per source array and kept in lineCache.
 */
package com.fenreren.product.error;

import belbeRex.belbeRexElfReader;
import belbeRex.belbeRexIdentityMap;

import java.io.PrintStream;

public final class ErrorList {

    public ProductError entries[];

    public char sources[][];

    public String sourceNames[];

    /**
     * Index of the last stored entry; -1 means empty, and slots beyond it are not cleared.
     */
    public int lastIndex = -1;

    private int errorCount, warningCount;
    
    private belbeRexIdentityMap lineCache = new belbeRexIdentityMap();

	public ErrorList() {
		this.entries = new ProductError[10];
		this.sources = new char[10][];
		this.sourceNames = new String[10];
		errorCount = warningCount = 0;
	}
    
    public final void add(char[] source, String sourceName, ProductError error) {
        try {
            // The index is incremented before the store fails, so in the handler lastIndex already
            // points at the new slot and equals the count to copy: the eleventh add grows all
            // three arrays from 10 to 110 and stores at index 10.
            this.entries[++lastIndex] = error;
        } catch (ArrayIndexOutOfBoundsException e) {
        	System.arraycopy(this.entries, 0, this.entries =
                new ProductError[this.lastIndex + 1 + 99], 0, lastIndex);
        	System.arraycopy(this.sources, 0, this.sources =
                new char[this.entries.length][], 0, lastIndex);
        	System.arraycopy(this.sourceNames, 0, this.sourceNames =
                new String[this.entries.length], 0, lastIndex);
            this.entries[lastIndex] = error;
        }

        this.sources[lastIndex] = source;
        this.sourceNames[lastIndex] = sourceName;
		// error must be non-null, since isWarning is called on it after it has been stored.
		if (error.isWarning()) {
			++warningCount;
		} else {
			++errorCount;
		}
    }

    public final void printEntry(PrintStream out, ProductError entry,
			int index, char sources[], String sourceNames) {
		out.println(index + " : " + entry.getSeverity() + " :");
	    out.println(entry.getMessageText());
	    // Both positions are -1, so the context is "(in name)" when there is no source but a name,
	    // and an empty line otherwise.
	    out.println(formatContext(-1, -1, sources, sourceNames));
	}
    
    private String formatContext(int startIndex, int endIndex, char[] source, String name) {
    	if (endIndex < startIndex) endIndex = startIndex;
    	
        if (source == null) {
            if (name == null)
                return "";
            else
                return "(in " + name + ")";
        } else {
        	if (startIndex < 0) return "";
			
			int lineIndex = 0;
            try {
            	int[] lineEnds = getLineEnds(source);
            	int length = lineEnds.length;
            	int found;
    			
    			// found becomes lineIndex, the index of the separator just before the wanted line;
    			// -1 means the text before the first separator, as when the source has none.
    			if (length == 0) {
    				found = 0;
    			} else if ((found = belbeRexElfReader.binarySearch(lineEnds, 0, length - 1, startIndex)) == -2) {
    				found = 0;
    			} else {
    				found = found == -1 ? length : found + 1;
    			}
    			lineIndex = found - 1;
    			int start;
    			int end;
    			char[] line;
    			if (lineIndex == -1) {
    				start = startIndex;
    				if (length == 0) {
    					end = endIndex;
    					line = source;
    				} else {
    					int firstEnd = lineEnds[0];
    					System.arraycopy(source, 0, (line = new char[firstEnd]), 0,
    							firstEnd);
    					if (endIndex >= firstEnd) {
    						end = firstEnd - 1;
    					} else {
    						end = endIndex;
    					}
    				}
    			} else {
    				int offset = lineEnds[lineIndex] + 1;
    				start = startIndex - offset;
    				if (lineIndex == length - 1) {
    					end = endIndex - offset;
    					int lineLength = source.length - lineEnds[length - 1] - 1;
    					System.arraycopy(source, lineEnds[length - 1] + 1,
    							(line = new char[lineLength]), 0, lineLength);
    				} else {
    					int next = lineEnds[lineIndex + 1];
    					if (endIndex >= next) {
    						end = next - 1 - offset;
    					} else {
    						end = endIndex - offset;
    					}
    					System.arraycopy(source, offset,
    							(line = new char[next - offset]), 0, next - offset);
    				}
    			}
    			// A \r\n separator is recorded at its \n, so a line copied up to the next
    			// separator still ends in \r, which is dropped here.
    			if (line.length > 0 && line[line.length - 1] == '\r') {
    					int length2;
    				// The length argument is read after line is reassigned, so one character fewer
    				// than the old line is copied.
    				System.arraycopy(line, 0, (line = new char[(length2 = line.length) - 1]), 0,
    						line.length);
    				if (end == length2 - 1) {
    					--end;
    				}
    			}
    			// Positions start to end get carets and earlier positions get spaces, with tabs
    			// kept so the underline lines up: "a\tbc" with start 2 and end 3 gives " \t^^".
    			char[] underlineCharArray = new char[end + 1];
    			int inputIndex = end + 1;
    			while (--inputIndex >= start) {
    				if (line[inputIndex] == '\t') {
    					underlineCharArray[inputIndex] = '\t';
    				} else {
    					underlineCharArray[inputIndex] = '^';
    				}
    			}
    			inputIndex = start;
    			while (--inputIndex >= 0) {
    				if (line[inputIndex] == '\t') {
    					underlineCharArray[inputIndex] = '\t';
    				} else {
    					underlineCharArray[inputIndex] = ' ';
    				}
    			}
            	// lineIndex is -1 for the first line, so adding 2 gives a 1-based line number.
            	return "(line " + (lineIndex + 1 +1) + " of "+ name + ")\n" //$NON-NLS-1$ //$NON-NLS-2$
    				+ String.valueOf(line) + "\n" //$NON-NLS-1$
    				+ String.valueOf(underlineCharArray);
            } catch (ArrayIndexOutOfBoundsException e) {
				return "(line " + (lineIndex+1+1) + " of "+ name + ")\n.........."; //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
	}

	/**
	 * Returns the offsets of the line separators in the given contents, computed once and then cached.
	 */
	private int[] getLineEnds(char[] contents) {
		Object cached;
		if ((cached = lineCache.get(contents)) != null) {
			return (int[]) cached;
		}
		int contentLength = contents.length;
		// One tenth of the length can be zero; the handlers grow the array by 500 slots when full,
		// and the final copy trims it to lineNumber + 1 entries.
		int[] lineEnds = new int[contentLength / 10];
		int lineNumber = -1;
		int pos = -1;
		int cr = -2;
		while (++pos < contentLength) {
			char c;
	    	if ((c = contents[pos]) == '\n') {
	        	// The \n of a \r\n overwrites the slot written for the \r, so each separator has
	        	// one entry at its last character: "ab\ncd\r\nef" gives {2, 6}.
	        	if (cr == pos-1) {
	        		// line separator already recorded when '\r' was encountered
	        		lineEnds[lineNumber] = pos;
	        	} else {
	        		try {
	        			lineEnds[++lineNumber] = pos;
	        		} catch (ArrayIndexOutOfBoundsException e) {
	        			System.arraycopy(lineEnds, 0, (lineEnds = new int[lineNumber + 100 * 5]), 0, lineNumber);
	        			lineEnds[lineNumber] = pos;
	        		}
	        	}
	        } else {
	            if (c == '\r') {
	            	cr = pos;
	            	try {
	            		lineEnds[++lineNumber] = pos;
	            	} catch (ArrayIndexOutOfBoundsException e) {
	            		System.arraycopy(lineEnds, 0, (lineEnds = new int[lineNumber + 100 * 5]), 0, lineNumber);
	            		lineEnds[lineNumber] = pos;
	            	}
	        	}
	        }
	    }
		System.arraycopy(lineEnds, 0, (lineEnds = new int[lineNumber + 1]), 0, lineNumber + 1);
		lineCache.put(contents, lineEnds);
		return lineEnds;
	}

	public final boolean printAll() {
		PrintStream out = System.out;
		if (this.lastIndex == -1)
			return false;
		boolean hasError = false;
		int entryIndex = 0;
		for (int i = 0; i <= this.lastIndex; i++) {
			ProductError entry = this.entries[i];
			this.printEntry(out, entry, ++entryIndex, this.sources[i],
					this.sourceNames[i]);
			hasError |= this.entries[i].isError();
		}
		// After this, hasErrors reports false until new entries are added.
		this.lastIndex = -1;
		return hasError;
	}
	
	public final boolean hasErrors() {
		for (int i = lastIndex + 1; --i >= 0;) {
			if (this.entries[i].isError())
				return true;
		}
		return false;
	}


}
