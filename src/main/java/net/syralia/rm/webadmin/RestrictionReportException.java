/*
 * Checked exception carrying only a message; the report builders wrap failures in it.
 */
package net.syralia.rm.webadmin;

/**
 * Exception thrown by RestrictionReportManager.
 */
public class RestrictionReportException extends Exception {
	
	public RestrictionReportException(String message) {
		super(message);
	}
}
