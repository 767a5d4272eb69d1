/*
 * Holds one process-wide app id in a static field.
 */
package com.minevex.other;

public class DownloadState {

	public static int currentAppId;
}
