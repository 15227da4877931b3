/*
 * Stand-in for WebSphere's Result, which no package registry serves: only the members the
 * security module uses. It is not the host; see README.md.
 */
package com.ibm.websphere.security;

import java.util.List;

/** A page of registry entries (users or groups). */
public class Result {

	private List _list;

	/** Nothing here reads whether more entries follow. */
	public void setHasMore() {
	}

	public void setList(List list) {
		_list = list;
	}

	/** What the host reads of the page. */
	public List getList() {
		return _list;
	}
}
