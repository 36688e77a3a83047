/*
 * Reports a partner command's outcome: its name, a return code and a description.
 */
package com.tordetix.mango.partner;

/**
 * Receives the result of a command that a PartnerInterface ran.
 */
public interface PartnerCallback {

	void onInvokeResult(String command, int retcode, String desc);
}
