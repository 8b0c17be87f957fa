/*
 * Main-thread task that passes a connection change to onConnectionChange, using the value captured
 * when TableSocket.setConnected posted it; it does nothing if no listener is set.
 */
package com.bellaria.ocpos.tableorder.net;

public final class ConnectionChangeTask implements Runnable {
    public final TableSocket socket;
    public final boolean connected;
    public ConnectionChangeTask(TableSocket socket, boolean connected) {
        this.socket = socket;
        this.connected = connected;
    }
    @Override public final void run() {
        if (socket.onConnectionChange != null) socket.onConnectionChange.invoke(connected);
    }
}
