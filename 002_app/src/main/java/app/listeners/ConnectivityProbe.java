package app.listeners;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.concurrent.Callable;

public final class ConnectivityProbe implements Callable {

    public final int timeoutMillis;

    public ConnectivityProbe(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Object call() {
        try 
        {
            Socket sock = new Socket();
            SocketAddress socketAddress = new InetSocketAddress("8.8.8.8",53);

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
