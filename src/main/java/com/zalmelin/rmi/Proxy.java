package com.zalmelin.rmi;

public interface Proxy {
	/**
	 * @return The reference of the remote object.
	 */
	Object getRef();
}
