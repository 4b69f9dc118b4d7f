package com.caldario.tictactoe;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * One RFCOMM link to the other phone: it listens for the other phone or connects to it, and tells
 * the Handler its state, the bytes it reads and the other phone's name, with BluetoothReceiver's
 * message codes. A failed or lost link goes back to listening.
 */
public class BluetoothCommunication {

    // Connection states; GameLayer plays only when connected
    private static final int STATE_NONE = 0;
    private static final int STATE_LISTEN = 1;
    private static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    // Both phones run this game, so they meet on one service
    private static final String SERVICE_NAME = "Tictactoe";
    private static final UUID SERVICE_UUID = UUID.fromString("5d0c6f3e-8a1b-4c47-9e2d-7b3a1f6c0e94");

    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;
    private int mState = STATE_NONE;
    // The socket listened on, while listening
    private BluetoothServerSocket mServerSocket = null;
    // The link, while connecting or connected
    private BluetoothSocket mSocket = null;

    public BluetoothCommunication(Context aContext, Handler aHandler) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = aHandler;
    }

    public synchronized int getState() {
        return mState;
    }

    private synchronized void setState(int aState) {
        mState = aState;
        mHandler.obtainMessage(BluetoothReceiver.MESSAGE_STATE_CHANGE, aState, -1).sendToTarget();
    }

    public String bluetoothLocalName() {
        return mAdapter.getName();
    }

    // Listens for the other phone; with Bluetooth off the state stays none.
    public synchronized void start() {
        stop();
        try {
            mServerSocket = mAdapter.listenUsingInsecureRfcommWithServiceRecord(SERVICE_NAME, SERVICE_UUID);
        } catch (IOException e) {
            return;
        }
        setState(STATE_LISTEN);
        final BluetoothServerSocket serverSocket = mServerSocket;
        new Thread() {
            @Override
            public void run() {
                try {
                    BluetoothSocket socket = serverSocket.accept();
                    synchronized (BluetoothCommunication.this) {
                        // stop or connect closed the listening socket meanwhile
                        if (serverSocket != mServerSocket) {
                            close(socket);
                            return;
                        }
                        close(serverSocket);
                        mServerSocket = null;
                        mSocket = socket;
                    }
                    runLink(socket);
                } catch (IOException e) {
                    // closed by stop or connect
                }
            }
        }.start();
    }

    public synchronized void connect(String address, boolean secure) {
        stop();
        BluetoothDevice device = mAdapter.getRemoteDevice(address);
        try {
            mSocket = secure ? device.createRfcommSocketToServiceRecord(SERVICE_UUID)
                    : device.createInsecureRfcommSocketToServiceRecord(SERVICE_UUID);
        } catch (IOException e) {
            start();
            return;
        }
        setState(STATE_CONNECTING);
        final BluetoothSocket socket = mSocket;
        new Thread() {
            @Override
            public void run() {
                // Discovery slows a connection down
                mAdapter.cancelDiscovery();
                try {
                    socket.connect();
                } catch (IOException e) {
                    lost(socket);
                    return;
                }
                runLink(socket);
            }
        }.start();
    }

    // Tells the Handler the link is up, then passes on what it reads until the link breaks.
    private void runLink(BluetoothSocket socket) {
        synchronized (this) {
            if (socket != mSocket) {
                close(socket);
                return;
            }
            setState(STATE_CONNECTED);
            String name = socket.getRemoteDevice().getName();
            Message msg = mHandler.obtainMessage(BluetoothReceiver.MESSAGE_DEVICE_NAME);
            Bundle bundle = new Bundle();
            bundle.putString(BluetoothReceiver.DEVICE_NAME, (name == null) ? "" : name);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
        try {
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[1024];
            int bytes;
            while ((bytes = in.read(buffer)) > 0) {
                mHandler.obtainMessage(BluetoothReceiver.MESSAGE_READ, bytes, -1,
                        Arrays.copyOf(buffer, bytes)).sendToTarget();
            }
        } catch (IOException e) {
            // the link broke, or stop closed it
        }
        lost(socket);
    }

    // A link that ends while it is still the current one was not stopped on purpose: listen again.
    private synchronized void lost(BluetoothSocket socket) {
        if (socket == mSocket) {
            start();
        }
    }

    public void write(byte[] buffer) {
        BluetoothSocket socket;
        synchronized (this) {
            if (mState != STATE_CONNECTED) {
                return;
            }
            socket = mSocket;
        }
        try {
            socket.getOutputStream().write(buffer);
        } catch (IOException e) {
            // the reading side sees the broken link and listens again
        }
    }

    public synchronized void stop() {
        close(mServerSocket);
        close(mSocket);
        mServerSocket = null;
        mSocket = null;
        setState(STATE_NONE);
    }

    private static void close(Closeable aCloseable) {
        if (aCloseable != null) {
            try {
                aCloseable.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
