/*
 * Server-side reference whose getClientRef wraps the same LiveRef in a MyUnicastRef, so clients
 * receive the stub-swapping reference.
 */
package com.zalmelin.rmi;

public final class MyUnicastServerRef extends sun.rmi.server.UnicastServerRef
{
	private static final long serialVersionUID = 520L;
	
	public MyUnicastServerRef()	{
		super();
	}
	public MyUnicastServerRef(int port)	{
		super(port);
	}
    public MyUnicastServerRef(sun.rmi.transport.LiveRef liveRef) {
    	super(liveRef);
    }
    
	public java.rmi.server.RemoteRef getClientRef()	{
		return new MyUnicastRef(ref);
	}

	
}
