/*
 * Checks how BluetoothReceiver reads the bytes of one message and which ReceiverEngineInterface
 * call each message yields, by posting each one to the receiver's own Handler and recording the
 * calls in order.
 */
package com.caldario.tictactoe;

import static org.junit.Assert.assertEquals;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules by which messages from the other phone are read. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothReceiverTest {

    private final List<String> calls = new ArrayList<String>();

    // As BluetoothCommunication hands on what it reads
    private static void receive(BluetoothReceiver receiver, String message) {
        // Posts MESSAGE_READ with the byte count and the bytes, as BluetoothCommunication does,
        // then idles so each message is handled before the next.
        byte[] bytes = message.getBytes();
        ((Handler) GameScreen.getField(receiver, "mHandler"))
                .obtainMessage(BluetoothReceiver.MESSAGE_READ, bytes.length, -1, bytes).sendToTarget();
        GameScreen.idle();
    }

    @Test
    public void wellFormedMessagesPassAndMalformedOrOutOfRangeOnesAreDropped() {
        BluetoothReceiver receiver = new BluetoothReceiver(RuntimeEnvironment.getApplication());
        receiver.setReceiverInterface(new ReceiverEngineInterface() {
            public void bluetoothDataReceived(int row, int col, boolean aIsNotMark) {
                calls.add("move " + row + col + (aIsNotMark ? " O" : " X"));
            }

            public void bluetoothResetReceived(boolean aIsNotMark) {
                calls.add("reset" + (aIsNotMark ? " O" : " X"));
            }

            public void bluetoothSynchReceived(String otherDeviceName, boolean aIsNotMark) {
                calls.add("sync " + otherDeviceName + (aIsNotMark ? " O" : " X"));
            }

            public void bluetoothConnectionEstablished(String otherPartyName) {
                calls.add("connected " + otherPartyName);
            }
        });
        // Sixteen messages: good ones of each kind mixed with short ones, a row or column of 3, a
        // letter or sign where a digit goes, unknown kinds and an empty one.
        for (String message : new String[] { "1200", "1209", "1300", "1230", "12", "1a00", "120-",
                "2", "21", "20", "3", "30", "31Alpha", "9", "x", "" }) {
            receive(receiver, message);
        }
        // A mark digit of 0 gives naught and 9 gives cross just as 1 does; "30" syncs with an
        // empty name, hence the two spaces.
        assertEquals(Arrays.asList("move 20 O", "move 20 X", "reset X", "reset O", "sync  O", "sync Alpha X"),
                calls);
    }
}
