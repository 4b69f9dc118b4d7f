/*
 * Plays the Bluetooth game end to end: this phone either connects to a picked paired device or
 * accepts one on its listening socket, and the test acts as the other phone through the far end of
 * the shadow socket. What this phone writes lands in a pipe the test reads. What the test writes
 * arrives on the link's reading thread, which posts it to a Handler, so checks on the screen or
 * the link's state poll through await.
 */
package com.caldario.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Two phones over Bluetooth: this one under test, the other one at the far end of the socket. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothCommunicationTest {

    private BluetoothAdapter adapter;
    private BluetoothDevice other;

    @Before
    public void radioOn() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        adapter.setName("Mine");
        other = adapter.getRemoteDevice("00:11:22:33:44:55");
        // Being the one paired device, it is row 0 of DeviceListActivity's list, the row the first
        // test taps.
        shadowOf(adapter).setBondedDevices(Collections.singleton(other));
    }

    private static BluetoothCommunication link() {
        return TictactoeApplication.getBluetoothCommunication().getCommunicationModule();
    }

    /**
     * Polls for up to 3000 ms; each round sleeps 10 ms so the link's threads can run, then idles
     * the main looper so that what they posted is handled.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 3000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            GameScreen.pause(10);
            GameScreen.idle();
        }
    }

    // What the other phone sends; flushing wakes the reading thread at once
    private static void tell(PipedOutputStream farEnd, String message) throws IOException {
        farEnd.write(message.getBytes());
        farEnd.flush();
    }

    // What this phone has sent to the other one
    private static String sent(PipedInputStream farEnd) throws IOException {
        // Reads just the bytes waiting in the pipe, so it gives "" when this phone sent nothing
        // since the last call.
        byte[] bytes = new byte[farEnd.available()];
        farEnd.read(bytes);
        return new String(bytes);
    }

    @Test
    public void pickedDeviceConnectsAndMovesTravelBothWays() throws IOException {
        GameScreen screen = GameScreen.launch();
        screen.tapButton(1);
        screen.tapRow("Player One Type");
        screen.tapRow("Play via");
        screen.tapRow("Play via");
        // The taps on the settings screen end with the game asking DeviceListActivity for a device
        // to connect to.
        ShadowActivity.IntentForResult request = shadowOf(screen.activity).getNextStartedActivityForResult();
        assertEquals(DeviceListActivity.class.getName(), request.intent.getComponent().getClassName());

        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, request.intent).setup().get();
        ListView devices = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        devices.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The launcher's onActivityResult gets the picked address and starts the connection.
        shadowOf(screen.activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        // 3 is STATE_CONNECTED, reached here only after socket.connect returns and runLink takes
        // over.
        await(() -> link().getState() == 3);
        // The live socket, by reflection: its sink holds what this phone writes, and its feeder is
        // what this phone reads.
        BluetoothSocket socket = (BluetoothSocket) GameScreen.getField(link(), "mSocket");
        PipedInputStream farEnd = shadowOf(socket).getOutputStreamSink();
        PipedOutputStream farEndWrites = shadowOf(socket).getInputStreamFeeder();
        await(() -> {
            try {
                return farEnd.available() > 0;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // this phone now plays naught and tells the other phone so
        assertEquals("30Mine", sent(farEnd));

        screen.tapButton(0);
        assertTrue(screen.images(GameLayer.kTagPlayer).contains("btboard.png"));
        screen.tapCell(1, 1);
        // A move is "1", the row, the column and a mark digit, 0 for naught.
        assertEquals("1110", sent(farEnd));
        assertEquals('O', screen.mark(1, 1));

        // out of turn: refused, nothing sent
        screen.tapCell(0, 0);
        assertEquals("", sent(farEnd));
        assertEquals('.', screen.mark(0, 0));
        assertTrue(screen.playing(R.raw.buzzer2));

        // The other phone's cross at (2, 0); only once it is handled is the tap on (0, 0) this
        // phone's turn.
        tell(farEndWrites, "1201");
        await(() -> screen.mark(2, 0) == 'X');
        screen.tapCell(0, 0);
        assertEquals("1000", sent(farEnd));
    }

    @Test
    public void listeningPhoneAcceptsSyncsPlaysResetsAndListensAgainWhenTheLinkIsLost() throws IOException {
        GameScreen screen = GameScreen.launch();
        // 1 is STATE_LISTEN, started by the launcher's onResume because no link was up.
        assertEquals(1, link().getState());
        // Hands a socket to the accept thread that start left waiting, which then runs the link.
        BluetoothSocket socket = shadowOf((BluetoothServerSocket) GameScreen.getField(link(), "mServerSocket"))
                .deviceConnected(other);
        await(() -> link().getState() == 3);
        PipedInputStream farEnd = shadowOf(socket).getOutputStreamSink();
        PipedOutputStream farEndWrites = shadowOf(socket).getInputStreamFeeder();

        // the other phone plays cross, so this one plays naught, and the other phone moves
        tell(farEndWrites, "31Alpha");
        // The sync, mark digit 1 with the name Alpha, sets player one's mark type to 0 and the
        // play-via type to 3.
        await(() -> GameScreen.settings().getPlayerOneMarkType() == 0);
        assertEquals(3, GameScreen.settings().getPlayViaType());
        assertTrue(screen.images(GameLayer.kTagPlayer).contains("btboard.png"));
        tell(farEndWrites, "1201");
        await(() -> screen.mark(2, 0) == 'X');

        screen.tapCell(1, 1);
        assertEquals("1110", sent(farEnd));
        screen.tapCell(0, 0);
        assertEquals("", sent(farEnd));
        tell(farEndWrites, "1001");
        await(() -> screen.mark(0, 0) == 'X');
        // a move on a taken cell is dropped
        tell(farEndWrites, "1110");
        // No new mark comes to wait for, so a fixed wait lets the dropped move be handled before
        // the board is read.
        GameScreen.pause(300);
        GameScreen.idle();
        assertEquals("X../.O./X..", screen.board());

        screen.tapButton(0);
        // Reset sends "2" and this phone's mark digit and clears its own board at once.
        assertEquals("20", sent(farEnd));
        assertEquals(".../.../...", screen.board());
        tell(farEndWrites, "1221");
        await(() -> screen.mark(2, 2) == 'X');
        tell(farEndWrites, "21");
        await(() -> screen.board().equals(".../.../..."));

        // Closing the feeder ends the reading loop; the socket is still the current one, so lost
        // starts listening again.
        farEndWrites.close();
        await(() -> link().getState() == 1);
    }
}
