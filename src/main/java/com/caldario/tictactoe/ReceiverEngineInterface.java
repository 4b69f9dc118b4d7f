/*
 * Callbacks through which BluetoothReceiver hands decoded moves, resets, sync messages and
 * connection notices to the game.
 */
package com.caldario.tictactoe;

public interface ReceiverEngineInterface {
	public void bluetoothDataReceived( int row, int col, boolean aIsNotMark ) ;
	
	public void bluetoothResetReceived( boolean aIsNotMark ) ;
	
	public void bluetoothSynchReceived( String otherDeviceName, boolean aIsNotMark ) ;
	
	public void bluetoothConnectionEstablished( String otherPartyName ) ;
}
