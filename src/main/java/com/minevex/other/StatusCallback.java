/*
 * A callback with two outcomes, onSuccess or onFailure, neither of which passes any data.
 */
package com.minevex.other;

public interface StatusCallback {
	
	public void onSuccess();
	
	public void onFailure();

}
