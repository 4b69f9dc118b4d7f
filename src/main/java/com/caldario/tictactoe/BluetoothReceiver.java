/*
 * Connects the game to the Bluetooth link in both directions. Outgoing moves, resets and sync data
 * become short strings that start with a digit, and these are written as bytes through the
 * BluetoothCommunication this class creates. Incoming data arrives as Handler messages from that
 * same object. Reads are decoded by processIncomingMessage, which switches on the first character
 * and calls the matching ReceiverEngineInterface method. Device-name messages report an
 * established connection. Until setReceiverInterface supplies a receiver, decoded events are
 * dropped.
 */
package com.caldario.tictactoe;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class BluetoothReceiver {

    // Debugging
    private static final String TAG = "BluetoothReceiver";

    // Message types sent from the BluetoothCommunication Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    /**
     * mHandler has cases only for MESSAGE_STATE_CHANGE, MESSAGE_READ and MESSAGE_DEVICE_NAME; any
     * other value, including MESSAGE_WRITE and MESSAGE_TOAST, passes through the switch with no
     * action.
     */
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    // Key names received from the BluetoothCommunication Handler
    public static final String DEVICE_NAME = "device_name";

    // Bluetooth communication service
    private BluetoothCommunication mChatService = null;
    private Context mAppContext = null;

    private ReceiverEngineInterface mMessageReceiver = null;

    /**
     * Cache of the last name read from the service; when the service is null,
     * getLocalBluetoothName returns this value unchanged, which is null until a read succeeds.
     */
    private String mLocalBlueToothDeviceName = null;

    /**
     * Its 3 by 3 dimensions bound the row and column check in processIncomingMessage, so an
     * incoming move with a row or column outside 0 to 2 is dropped.
     */
    private int[][] mOldboardCellStatusArray = null;
    /**
     * Set to true only by ConnectToDevice and never reset in this class.
     */
    private boolean mIsThisClient = false;

    /**
     * Field initialisers run before this body, so mHandler already exists when it is handed to
     * BluetoothCommunication, and incoming messages reach this instance from the start.
     */
    public BluetoothReceiver(Context aCtx) {
        mAppContext = aCtx;
        if (mOldboardCellStatusArray == null) {
            mOldboardCellStatusArray = new int[3][3];
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    mOldboardCellStatusArray[i][j] = -1;
                }
            }
        }


        mChatService = new BluetoothCommunication(mAppContext, mHandler); // Initialize the BluetoothCommunication to perform bluetooth connections
    }

    /**
     * A null argument is ignored, so once a receiver is set this method cannot clear it.
     */
    public void setReceiverInterface(ReceiverEngineInterface aReceiver) {
        if (aReceiver != null) {
            mMessageReceiver = aReceiver;
        }
    }

    public void stopBlueTooth() {
        if (mChatService != null) {
            mChatService.stop();
        }

    }

    /*
         * Get the device bluetooth name
         */
    public String getLocalBluetoothName() {
        if (mChatService != null) {
            mLocalBlueToothDeviceName = mChatService.bluetoothLocalName();
        }
        return mLocalBlueToothDeviceName;
    }


    /**
     * Row and column are appended as decimal text, and the receiving side reads one character for
     * each, so both must be single digits from 0 to 2; for example row 2, column 0, cross gives
     * "1201".
     */
    public void passGameCellStatus(int aRow, int aColumn, boolean aNotMark) {
        // Message format: "1" + row + column + (0 for naught, 1 for cross)
        String message = "1" + aRow + aColumn + ((aNotMark == true) ? 0 : 1);
        byte[] send = message.getBytes();
        mChatService.write(send);
    }

    /**
     * The receiving side reads only the first character after the type digit, where 0 means naught
     * and any other digit means cross; for example 0 gives "20".
     */
    public void passResetStatus(int thisPlayer) {
        String message = "2" + thisPlayer;
        byte[] send = message.getBytes();
        mChatService.write(send);
    }

    /**
     * The name follows the type and mark digits; for example a naught device named "Tab" sends
     * "30Tab", and the receiver takes everything from index 2 on as the name.
     */
    public void passSynchStatus(String thisDeviceName, boolean isThisDeviceNotMark) {
        String message = "3" + ((isThisDeviceNotMark == true) ? 0 : 1) + thisDeviceName;
        byte[] send = message.getBytes();
        mChatService.write(send);
    }

    public final BluetoothCommunication getCommunicationModule() {
        return mChatService;
    }

    /*
        * Returns the current bluetooth connection state, 0 if there is no service
        */
    public final int getConnectionState() {
        int connectionState = 0;

        if (mChatService != null) {
            connectionState = mChatService.getState();
        }

        return connectionState;
    }

    public void ConnectToDevice(String deviceAddress) {
        mIsThisClient = true;    // This device is the client for user connection to this device
        mChatService.connect(deviceAddress, false);
    }

    public boolean isThisDeviceClient() {
        return mIsThisClient;
    }

    /**
     * Built without an explicit Looper, so it is bound to the looper of the thread that constructs
     * this BluetoothReceiver, and handleMessage runs on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    switch (msg.arg1) {
                    }
                    break;
                case MESSAGE_READ:
                    // arg1 holds the number of valid bytes, so only that prefix of the buffer is
                    // decoded.
                    byte[] readBuf = (byte[]) msg.obj;
                    // construct a string from the valid bytes in the buffer
                    String readMessage = new String(readBuf, 0, msg.arg1);
                    // Each read is parsed as a single message; characters past those a type uses
                    // are ignored, except in type 3, where they all become the device name.
                    processIncomingMessage(readMessage);
                    break;
                case MESSAGE_DEVICE_NAME:
                    String devicename = msg.getData().getString(DEVICE_NAME);
                    if (mMessageReceiver != null) {
                        mMessageReceiver.bluetoothConnectionEstablished(devicename);
                    }
                    break;
            }
        };
    };

    /**
     * Returns -1 when the index is outside the string or the character is not a decimal digit,
     * because Character.digit also gives -1 there; for example "1x" at index 1 or index 5 both
     * give -1.
     */
    private static int digitAt(String aData, int aIndex) {
        if (aIndex < 0 || aIndex >= aData.length()) {
            return -1;
        }
        return Character.digit(aData.charAt(aIndex), 10);
    }

    /**
     * Null or empty input is ignored, and a first character that is not 1, 2 or 3 (including -1
     * from digitAt) matches no case, so nothing is dispatched.
     */
    private void processIncomingMessage(String aData) {
        if (aData == null || aData.length() < 1) {
            return;
        }
        int messageType = digitAt(aData, 0);

        switch (messageType) {
            case 1: {
                int row = digitAt(aData, 1);
                int column = digitAt(aData, 2);
                int not = digitAt(aData, 3);
                // The row test comes first, and the check short-circuits, so
                // mOldboardCellStatusArray[row] is never indexed with a bad row; "13" gives column
                // -1 and is dropped.
                if (row < 0 || row >= mOldboardCellStatusArray.length
                        || column < 0 || column >= mOldboardCellStatusArray[row].length
                        || not < 0) {
                    return;
                }
                boolean aIsNotMark = true;
                // 0 means naught, and any other digit from 1 to 9 means cross.
                if (not == 0) {
                    aIsNotMark = true;
                } else {
                    aIsNotMark = false;
                }

                if (mMessageReceiver != null) {
                    mMessageReceiver.bluetoothDataReceived(row, column, aIsNotMark);
                }
            }
            break;

            case 2: {
                if (mMessageReceiver != null) {
                    // Decoding happens only when a receiver is set; otherwise the reset is
                    // discarded.
                    int not = digitAt(aData, 1);
                    if (not < 0) {
                        return;
                    }
                    boolean aIsNotMark = true;
                    if (not == 0) {
                        aIsNotMark = true;
                    } else {
                        aIsNotMark = false;
                    }

                    mMessageReceiver.bluetoothResetReceived(aIsNotMark);
                }
            }
            break;

            case 3: {
                int not = digitAt(aData, 1);
                if (not < 0) {
                    return;
                }
                boolean aIsNotMark = true;

                // digitAt(aData, 1) succeeded, so the length is at least 2 and this substring
                // cannot throw; "31Phone" yields "Phone" as cross, and "31" yields an empty name.
                String otherDeviceName = aData.substring(2, aData.length());

                if (not == 0) {
                    aIsNotMark = true;
                } else {
                    aIsNotMark = false;
                }

                if (mMessageReceiver != null) {
                    mMessageReceiver.bluetoothSynchReceived(otherDeviceName, aIsNotMark);
                }
            }
            break;

        }
    }
}
