/*
 * Receiver for connection events and log messages; each call may throw RemoteException.
 */
package com.zalmelin.log;

import java.net.InetAddress;
import java.rmi.RemoteException;

public interface RemoteLogger
{

    void connect(String login, int pid, InetAddress host) throws RemoteException;

    void disconnect(int pid) throws RemoteException;

    void log(String msg) throws RemoteException;

}
