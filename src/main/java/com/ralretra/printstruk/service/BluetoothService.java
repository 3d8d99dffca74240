/*
 * Runs at most one connect attempt or one open link at a time, each on its own thread. The state
 * and both thread references are guarded by the service's monitor. connect starts a ConnectThread,
 * and on success connected swaps it for a ConnectedThread. That thread reads until the link breaks
 * and writes through a single-thread executor. A failure or a loss posts a message and falls back
 * to start, the listen state. Callbacks pass the thread that raised them, so a thread already
 * replaced by a later connect or stop is ignored.
 */
package com.ralretra.printstruk.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Keeps one serial-port (SPP, RFCOMM) connection to a Bluetooth receipt printer. Events go to the
 * handler: 1 state change (arg1 = new state), 4 connected device's name (under "device_name"),
 * 6 connection lost, 7 unable to connect.
 */
public class BluetoothService {

    private static final String TAG = "BluetoothService";
    /**
     * The Serial Port Profile UUID, used to look up the printer's RFCOMM service record.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    /** Started and free to connect. */
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_CONNECTION_LOST = 6;
    public static final int MESSAGE_UNABLE_CONNECT = 7;
    public static final String DEVICE_NAME = "device_name";

    private final BluetoothAdapter adapter;
    private final Handler handler;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    /**
     * Read and written only under the monitor. Every change goes through setState, so the handler
     * sees each one.
     */
    private int state = STATE_NONE;

    public BluetoothService(Context context, Handler handler) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Falls back to the default adapter when the system service is unavailable. The adapter
        // can still be null, which run checks before cancelling discovery.
        this.adapter = (manager != null) ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        this.handler = handler;
    }

    public synchronized int getState() {
        return state;
    }

    private synchronized void setState(int newState) {
        state = newState;
        // arg1 carries the new state and arg2 is unused (-1). The message is handled on the
        // handler's thread, so it can arrive after later changes.
        handler.obtainMessage(MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
    }

    /**
     * Drops any connection and waits for connect().
     */
    public synchronized void start() {
        // Cancelling first and clearing the references makes any later callback from those threads
        // fail the identity checks in connected, connectionFailed and connectionLost.
        cancelThreads();
        setState(STATE_LISTEN);
    }

    /**
     * Connects to the device in the background, dropping any earlier connection.
     */
    public synchronized void connect(BluetoothDevice device) {
        // An earlier attempt or link is closed first. Its thread may still finish, but its result
        // is dropped because connectThread no longer points to it.
        cancelThreads();
        setState(STATE_CONNECTING);
        connectThread = new ConnectThread(device);
        connectThread.start();
    }

    public synchronized void stop() {
        cancelThreads();
        setState(STATE_NONE);
    }

    /**
     * Queues the bytes for the printer, in call order; dropped unless connected.
     */
    public void write(byte[] out) {
        // The thread is read under the lock but written to outside it, so a slow enqueue never
        // holds up state changes. If a stop slips in between, the shut-down executor rejects the
        // task and the data is dropped.
        ConnectedThread connected;
        synchronized (this) {
            if (state != STATE_CONNECTED) return;
            connected = connectedThread;
        }
        connected.write(out);
    }

    /**
     * Relies on the caller holding the monitor; start, connect and stop are all synchronized.
     */
    private void cancelThreads() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
    }

    private synchronized void connected(ConnectThread from, BluetoothSocket socket, BluetoothDevice device) {
        // A ConnectThread that was cancelled or replaced still reaches here after connecting. Its
        // socket is closed and nothing else changes.
        if (connectThread != from) {
            closeQuietly(socket);
            return;
        }
        // Cleared before the link is built, so a later cancelThreads cannot close this socket, now
        // owned by the ConnectedThread, through the finished connect thread.
        connectThread = null;
        try {
            connectedThread = new ConnectedThread(socket);
        } catch (IOException e) {
            Log.e(TAG, "No streams on the socket", e);
            closeQuietly(socket);
            // Passing null skips the identity check, since connectThread was already cleared
            // above.
            connectionFailed(null);
            return;
        }
        // The whole method holds the monitor, so write cannot see connectedThread set while the
        // state is still connecting.
        connectedThread.start();

        Message msg = handler.obtainMessage(MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        String name;
        try {
            // getName can throw SecurityException when the Bluetooth connect permission is
            // missing, and the address is sent instead.
            name = device.getName();
        } catch (SecurityException e) {
            name = device.getAddress();
        }
        bundle.putString(DEVICE_NAME, name);
        msg.setData(bundle);
        handler.sendMessage(msg);
        // The device-name message is queued before the state change, so the handler receives them
        // in that order.
        setState(STATE_CONNECTED);
    }

    private synchronized void connectionFailed(ConnectThread from) {
        // null comes from connected, which already cleared connectThread. A non-null caller that
        // has been replaced is ignored.
        if (from != null && connectThread != from) return;
        connectThread = null;
        handler.obtainMessage(MESSAGE_UNABLE_CONNECT).sendToTarget();
        // The monitor is reentrant, so start runs here and leaves the service in STATE_LISTEN with
        // both threads cleared.
        start();
    }

    private synchronized void connectionLost(ConnectedThread from) {
        // A link that was cancelled or replaced reports nothing.
        if (connectedThread != from) return;
        handler.obtainMessage(MESSAGE_CONNECTION_LOST).sendToTarget();
        start();
    }

    private static void closeQuietly(BluetoothSocket socket) {
        if (socket == null) return;
        try {
            socket.close();
        } catch (IOException e) {
            Log.w(TAG, "Closing the socket failed", e);
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        /**
         * Volatile because cancel runs on another thread. If cancel comes before the socket
         * exists, the connect still runs, and connected then closes the socket because this thread
         * was replaced.
         */
        private volatile BluetoothSocket socket;

        ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                // Discovery is cancelled first, since an ongoing scan slows down an RFCOMM
                // connect.
                if (adapter != null) adapter.cancelDiscovery();
                // Blocks until the connection is made or fails. Closing the socket from cancel
                // makes it throw.
                socket.connect();
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "Connecting to " + device.getAddress() + " failed", e);
                // The socket is null if creating it failed, and closeQuietly accepts null.
                closeQuietly(socket);
                connectionFailed(this);
                return;
            }
            connected(this, socket, device);
        }

        void cancel() {
            closeQuietly(socket);
        }
    }

    /**
     * Reads the link until it breaks (printer replies are not used) and writes queued data on one
     * writer thread.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream in;
        private final OutputStream out;
        /**
         * One worker thread keeps writes in call order and off the caller's thread.
         */
        private final ExecutorService writer = Executors.newSingleThreadExecutor();
        /**
         * Set by cancel, so read and write errors caused by closing the socket are not reported as
         * a lost connection.
         */
        private volatile boolean cancelled;

        ConnectedThread(BluetoothSocket socket) throws IOException {
            this.socket = socket;
            in = socket.getInputStream();
            out = socket.getOutputStream();
        }

        @Override
        public void run() {
            byte[] buffer = new byte[256];
            try {
                // read blocks. It returns -1 at the end of the stream, or throws once the socket
                // is closed, and either ends the loop.
                while (!cancelled && in.read(buffer) >= 0) {
                    // printer status bytes are not used
                }
            } catch (IOException e) {
                Log.d(TAG, "Link closed: " + e.getMessage());
            }
            // Only an unexpected end reports a loss, and connectionLost also ignores this thread
            // if it was replaced.
            if (!cancelled) connectionLost(this);
        }

        void write(final byte[] data) {
            try {
                writer.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            out.write(data);
                            out.flush();
                        } catch (IOException e) {
                            Log.e(TAG, "Writing to the printer failed", e);
                            // connectionLost calls start, which cancels this thread and shuts the
                            // executor down, so the writes still queued are dropped.
                            if (!cancelled) connectionLost(ConnectedThread.this);
                        }
                    }
                });
            } catch (RejectedExecutionException e) {
                // Thrown once cancel has shut the executor down.
                Log.w(TAG, "Connection closed, data dropped");
            }
        }

        void cancel() {
            cancelled = true;
            // shutdownNow drops the queued writes. Closing the socket below unblocks both a
            // pending read and a write in progress.
            writer.shutdownNow();
            interrupt();
            closeQuietly(socket);
        }
    }
}
