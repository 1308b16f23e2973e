package com.fenreren.product.error;

import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.Task;
import org.apache.tools.ant.TaskContainer;

/**
 * Nested element of a ProductTask that takes over its error reporting: the entries are printed,
 * and when errors remain the nested tasks are performed instead of failing the build.
 */
public class ErrorTaskContainer implements TaskContainer {

	private List<Task> tasks = new ArrayList<Task>();

	public void addTask(Task task) {
		tasks.add(task);
	}

	public void outputError(ErrorList errors) {
		// Read before printing, so the decision uses the state the list had on entry.
		boolean hasError = errors.hasErrors();
		
		errors.printAll();
		
		if (hasError) {
			// Runs the tasks in the order they were added. A task that throws stops the ones after
			// it.
			for (Task task : tasks) {
				task.perform();
			}
		}
	}
}
