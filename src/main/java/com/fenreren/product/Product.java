/*
 * Runs a command-line product. start parses the arguments into the subclass's ProductOptions and
 * calls the subclass's run only when no error was recorded. It then prints the ErrorList entries
 * and exits with status 1 if parsing stopped or errors remain. A Throwable from parsing or running
 * is reported as an internal error unless -sanityCheck or -istSpecialMode is present. A help flag
 * or a recorded error prints a banner read once from product.properties.
 */
package com.fenreren.product;

import com.fenreren.product.error.ErrorList;
import com.fenreren.product.error.InternalProductError;
import com.fenreren.product.error.ProductError;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public abstract class Product {

	protected ProductOptions options;
	protected ErrorList errors;
	private String banner;

	public Product() {
		// createOptions runs inside this superclass constructor, so a subclass implementation
		// cannot rely on the subclass's own field initializers having run yet.
		options = createOptions();
		errors = new ErrorList();
		
        new NodeTree(1);
	}
	
	public final void start(String[] argv) {
		boolean mustExit = false;
		
		boolean debug = false;
		int idx = argv.length;
		// Scans the arguments from the last one back; either debug flag skips the catch-all below,
		// so exceptions propagate out of start.
		while (--idx >= 0) {
			if (argv[idx].equals("-sanityCheck")) {
				debug = true;
				break;
			}
			if (argv[idx].equals("-istSpecialMode")) {
				debug = true;
				break;
			}
		}
		
		if (debug) {
			mustExit = parseAndRun(argv);
		} else {
			try {
				mustExit = parseAndRun(argv);
			} catch (Throwable t) {
				// This path exits with status -1 before the collected entries are printed.
				System.out.println(new InternalProductError().withCode(-1).getMessageText());
				System.exit(-1);
			}
		}
		
		// Print the entries and, if needed, exit
		errors.printAll();
		if (mustExit) {
			System.exit(1);
		}
		
		// Else return
	}
	
	protected abstract ProductOptions createOptions();
	
	public abstract void run();
	
	private boolean parseAndRun(String[] argv) {
		try {
			if (!options.parseArgs(argv)) {
				printBanner();
				return true;
			}
		} catch (ProductError e) {
			errors.add(null, null, e);
		}
		
		if (errors != null && errors.hasErrors()) {
			printBanner();
			return true;
		} else {
			run();

			boolean hasError = false;
			if (errors != null) {
				hasError = errors.hasErrors();
			}

			return hasError;
		}
	}
	
	private void printBanner() {
		System.out.print(getBanner());
		
		System.out.println(" - (c) Acme Systems - " + "2004" + "-" + "2014");
		
		System.out.print("-verbose[e....e]\n\textra messages are printed out to the console (add extra e to get more messages)\n");
	}
	
	
	private String getBanner() {
		if (banner != null)
			return banner;
		
		// The resource name is relative to the package of the runtime subclass, and missing keys
		// fall back to the Unknown placeholders.
		InputStream is = getClass().getResourceAsStream("product.properties");
		String productName = null;
		String productVersion = null;
		if (is != null) {
			Properties p = new Properties();
			try {
				p.load(is);
			} catch (IOException e) {
				// ignore
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					// ignore
				}
			}
			productName = (String) p.get("product.printable.name");
			productVersion = (String) p.get("product.version");
		}
		if (productName == null) {
			productName = "Unknown product";
		}
		if (productVersion == null) {
			productVersion = "Unknown version";
		}
		banner = productName + " - " + productVersion;
		return banner;
	}
	
	public final boolean isLevelEnabled(int level, boolean onError) {
		ProductOptions opt = options;
		// Every level counts as disabled when onError is set; otherwise -verbosee (level 2)
		// enables levels 1 and 2 but not 3.
		if (onError)
			return false;
		return (level <= opt.verboseLevel);
	}

	public final ErrorList getErrors() {
		return errors;
	}

	public final ProductOptions getOptions() {
		return options;
	}
}
