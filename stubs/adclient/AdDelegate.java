package adclient;

import android.os.RemoteException;

/**
 * Stand-in for the ads SDK's remote banner delegate. There is no ad service, so each call only
 * records itself in lastCall. The calls are declared to throw RemoteException as the remote
 * ones do; a test may subclass this to throw.
 */
public class AdDelegate {
    public volatile String lastCall;

    public void destroy() throws RemoteException {
        lastCall = "destroy";
    }

    public void pause() throws RemoteException {
        lastCall = "pause";
    }

    public void resume() throws RemoteException {
        lastCall = "resume";
    }
}
