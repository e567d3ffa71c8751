package app.listeners;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.concurrent.Callable;

/**
 * Returns true when a TCP connection to "host:port" succeeds within timeoutMillis. Returns false
 * on a timeout or any other failure.
 */
public final class ConnectivityProbe implements Callable {

    public final int timeoutMillis;
    public final String address;

    public ConnectivityProbe(int timeoutMillis, String address) {
        this.timeoutMillis = timeoutMillis;
        this.address = address;
    }

    @Override
    public final Object call() {
        try 
        {
            Socket sock = new Socket();
            // The split is at the last colon, so the port is whatever follows it. An address with
            // no colon makes substring throw, and the generic catch then gives false.
            int colon = address.lastIndexOf(':');
            SocketAddress socketAddress = new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));

            sock.connect(socketAddress, timeoutMillis);
            sock.close();

            return true;
        } 
        catch (SocketTimeoutException e) 
        {
        	//Timed out
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
		}

        return false;
    }
}
