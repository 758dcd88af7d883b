// Stand-in for the LinkedIn Mobile SDK's Scope (com.linkedin.platform.utils): the member
// permissions a sign-in asks for.
package com.linkedin.platform.utils;

public class Scope {

	public static final String R_BASICPROFILE = "r_basicprofile";
	public static final String W_SHARE = "w_share";
	public static final String R_EMAILADDRESS = "r_emailaddress";

	private final String[] permissions;

	private Scope(String[] permissions) {
		this.permissions = permissions;
	}

	public static Scope build(String... permissions) {
		return new Scope(permissions.clone());
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String permission : permissions)
			sb.append(sb.length() == 0 ? "" : " ").append(permission);
		return sb.toString();
	}
}
