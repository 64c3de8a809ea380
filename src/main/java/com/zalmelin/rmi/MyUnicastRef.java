/*
 * Client-side remote reference built on the JDK's internal UnicastRef, handed out by
 * MyUnicastServerRef as its client ref. It exposes the wrapped LiveRef and returns null from
 * getRefClass.
 */
package com.zalmelin.rmi;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

public final class MyUnicastRef extends sun.rmi.server.UnicastRef
{
	private static final long serialVersionUID = 520L;
	
	public MyUnicastRef(){
		super();
	}
	public MyUnicastRef(sun.rmi.transport.LiveRef ref){
		super(ref);
	}
	
	public sun.rmi.transport.LiveRef getLiveRef()
	{
		return ref;
	}

	/* (non-Javadoc)
	 * @see sun.rmi.server.UnicastRef#getRefClass(java.io.ObjectOutput)
	 */
	public String getRefClass(java.io.ObjectOutput out)
	{
		return null;
	}
	
	/**
	 * After the normal remote call, a returned stub is replaced by MyRMI.getImpl's result when
	 * that is non-null; otherwise the stub itself is returned.
	 */
	public Object invoke(Remote obj, Method method, Object[] params, long opnum) throws Exception{
		Object res = super.invoke(obj,method,params, opnum);
		if (res instanceof RemoteStub)
		{
		    Object loc = MyRMI.getImpl((RemoteStub)res);
		    if (null != loc)
		        res = loc;
		}
		return res;
	}
	
}
