/*
 * Main-thread task that TableSocket posts either as the delayed reconnect attempt or to fire
 * onConnected or onUnregistered, with kind choosing which.
 */
package com.bellaria.ocpos.tableorder.net;

public final class SocketTask implements Runnable {
    public final byte kind; // 0 = reconnect, 1 = onUnregistered dispatch, other = onConnected dispatch
    public final TableSocket socket;
    public SocketTask(TableSocket socket, byte kind) {
        this.kind = kind;
        this.socket = socket;
    }
    @Override public final void run() {
        switch (kind) {
            case 0:
                // shouldRun is checked again when the delay ends, so stopping the socket in the
                // meantime cancels the attempt.
                if (socket.shouldRun) socket.connect();
                break;
            case 1:
                if (socket.onUnregistered != null) socket.onUnregistered.invoke();
                break;
            default:
                if (socket.onConnected != null) socket.onConnected.invoke();
                break;
        }
    }
}
