/*
 * Runs a product as an Ant task. Options come from the task's attribute setters rather than from
 * argument parsing, and execute calls the product's run, recording any Throwable as an internal
 * error. The collected entries then go either to a nested error container or to standard output,
 * and in the second case a BuildException fails the build when any entry is an error.
 */
package com.fenreren.product;

import com.fenreren.product.error.ErrorList;
import com.fenreren.product.error.ErrorTaskContainer;
import com.fenreren.product.error.InternalProductError;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public abstract class ProductTask extends Task {

	protected Product product;
	private ErrorTaskContainer errorContainer;
	
	public ProductTask() {
		product = newProduct();
	}
	
	public ProductOptions getOptions() {
		return product.getOptions();
	}
	
	public void setVerboseLevel(int verboseLevel) {
		// Clamps to the range 0 to 9 that the command-line flags produce, so 12 becomes 9 and -3
		// becomes 0.
		if (verboseLevel < 0)
			verboseLevel = 0;
		else if (verboseLevel > 9)
			verboseLevel = 9;
		
		getOptions().verboseLevel = verboseLevel;
	}
	
	public void setSanityCheck(boolean sanityCheck) {
		getOptions().sanityCheck = sanityCheck;
	}
	
	public void execute() {
		ErrorList errors = product.getErrors();
		
		try {
			product.run();
		} catch (Throwable e) {
			if (getOptions().sanityCheck)
				e.printStackTrace();
			
			InternalProductError error = new InternalProductError().withCode(-1);
			errors.add(null, null, error);
		}
		
		outputError();
	}
	
	/**
	 * Creates the product instance used by this task; called while the task is constructed.
	 * @return the new product
	 */
	protected abstract Product newProduct();
	
	public void outputError() {
		ErrorList errors = product.getErrors();
		
		if (errorContainer == null) {
			// Read before printAll, which resets the list, so hasErrors would report false
			// afterwards.
			boolean hasError = errors.hasErrors();
			
			errors.printAll();

			if (hasError) {
				throw new BuildException("Terminated with errors");
			}
		} else {
			errorContainer.outputError(errors);
		}
	}
	
	public void addConfiguredErrorTaskContainer(ErrorTaskContainer ectc) {
		errorContainer = ectc;
	}
	
	/**
	 * @return the product
	 */
	public Product getProduct() {
		return product;
	}
	
}
