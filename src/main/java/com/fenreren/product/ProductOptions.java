/*
 * Holds the options shared by every product and parses the command line into them, passing each
 * argument it does not recognize to the subclass hook parseOption.
 */
package com.fenreren.product;

public abstract class ProductOptions {

	public boolean sanityCheck;
	public int verboseLevel;
	
	public final boolean parseArgs(String[] argv) {
		boolean processed;
		
		for (String s : argv) {
			// A help flag anywhere stops parsing and returns false, so the caller prints the
			// banner instead of running.
			if (isHelpFlag(s))
				return false;
			
			processed = true;
			// Each extra e raises the level by one, from -verbose at 1 up to eight extra e's at 9;
			// longer spellings go to parseOption.
			if (s.equals("-verbose")) verboseLevel = 1;
			else if (s.equals("-verbosee")) verboseLevel = 2;
			else if (s.equals("-verboseee")) verboseLevel = 3;
			else if (s.equals("-verboseeee")) verboseLevel = 4;
			else if (s.equals("-verboseeeee")) verboseLevel = 5;
			else if (s.equals("-verboseeeeee")) verboseLevel = 6;
			else if (s.equals("-verboseeeeeee")) verboseLevel = 7;
			else if (s.equals("-verboseeeeeeee")) verboseLevel = 8;
			else if (s.equals("-verboseeeeeeeee")) verboseLevel = 9;
			else if (s.equals("-sanityCheck")) sanityCheck = true;
			else if (isHelpFlag(s)) System.out.print("-verbose[e....e]\n\textra messages are printed out to the console (add extra e to get more messages)\n");
			else processed = parseOption(s);
		}
		
		return true;
	}
	
	/**
	 * Takes one product option; returns false when the argument is none of them.
	 */
	protected boolean parseOption(String s) {
		return false;
	}
	
	private static boolean isHelpFlag(String s) {
		return s.equals("-h") || s.equals("-help");
	}
	

}
