/*
 * Holds a version name, a version code and a download URL, all strings. Callers comparing versions
 * must parse version_code, because as strings "9" sorts after "12".
 */
package com.gardedor.ren.bean;

public class VersionBean extends Bean {

	private static final long serialVersionUID = -2037753216688900460L;
	public String version_url;
	public String version;
	public String version_code;
	@Override
	public String toString() {
		return "VersionBean [version_url=" + version_url + ", version="
				+ version + ", version_code=" + version_code + "]";
	}
	
}
