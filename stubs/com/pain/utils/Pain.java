/*
 * Stand-in for the maker's licence library, which is not available. It makes no key and
 * accepts none: every activation check is refused.
 */
package com.pain.utils;

public class Pain {

	public boolean claveValida(String tran, String udiden, String dato) {
		return false;
	}

	public String encripta_dato(String dato) {
		return "";
	}

}
