/*
 * Shows a dialpad during a call and sends the pressed keys as DTMF tones on the call whose id came
 * in the intent. Key presses are queued and flushed together by a delayed runnable once no key has
 * been pressed for the configured number of seconds. The activity also listens for call state from
 * PwService and closes itself when its call reaches the disconnected invite state.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import app.groupicon.Logger;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.widgets.Dialpad;
import com.zenvavan.glocomgo.ui.widgets.KeypadButton;

import java.util.concurrent.CopyOnWriteArrayList;

import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;

public class CallKeypadActivity extends AppCompatActivity implements PwService.CallStateListener
{
	public static final String TAG = "CallKeypadActivity";

	/**
	 * Stays -1 when the intent carries no call id.
	 */
	private int callId = -1;
	/**
	 * Read in seconds from preferences; it is multiplied by 1000 when posted.
	 */
	private int dtmfDelay;
	private Handler handler;
	private DtmfSender dtmfSender = new DtmfSender();
	/**
	 * Sends the queued keys in press order. A failure on one key is logged and the remaining keys
	 * are still sent; the queue is emptied afterwards.
	 */
	private class DtmfSender implements Runnable
	{
		@Override
		public void run()
		{
			Logger.debug( TAG, "dtmf keys to send: " + pendingKeys );
			for ( String key : pendingKeys )
			{
				Logger.debug( TAG, "sending key: " + key );
				try
				{
					App.getInstance().pwService.sendDtmf( callId, key );
				}
				catch ( PjSipException e )
				{
					e.printStackTrace();
				}
			}
			pendingKeys.clear();
		}
	}
	/**
	 * The copy-on-write list lets run iterate a snapshot while new presses append to it.
	 */
	private CopyOnWriteArrayList<String> pendingKeys = new CopyOnWriteArrayList<>();

	public static void start( Context context, int callId )
	{
		Intent i = new Intent( context, CallKeypadActivity.class );
		i.putExtra( "EXTRA_CALL_ID", callId );
		context.startActivity( i );
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition( 0, 0 );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// Created on the main thread, so the sender runs on the same thread as the key callbacks.
		handler = new Handler();

		callId = getIntent().getIntExtra( "EXTRA_CALL_ID", -1 );
		dtmfDelay = App.getInstance().prefs.getInt( "DTMF_DELAY", 0 );

		setContentView( R.layout.activity_call_keypad );

		KeypadButton keypadButton = findViewById( R.id.dialer_1 );
		View icon = keypadButton.findViewById( R.id.view_keypad_button_icon );
		icon.setVisibility( View.GONE );

		findViewById( R.id.activity_call_keypad_close ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				finish();
				overridePendingTransition( 0, 0 );
			}
		} );

		Dialpad dialpad = findViewById( R.id.activity_call_keypad );
		dialpad.setBackgroundColor( Color.TRANSPARENT );
		dialpad.setCallButtonShown( false );
		dialpad.setDialpadListener( new Dialpad.DialpadListener()
		{
			@Override
			public void onKeyPressed( String keys )
			{
				pendingKeys.add( keys );

				// send the collected keys once no key was pressed for the configured delay
				handler.removeCallbacks( dtmfSender );
				// Removing the earlier post before reposting restarts the wait on each press. With
				// DTMF_DELAY 2, pressing 1, 2 and 3 less than 2 s apart sends all three 2000 ms
				// after the last press. With the default 0, the post still waits behind the
				// current message, so keys usually go out one at a time.
				handler.postDelayed( dtmfSender, dtmfDelay * 1000 );
			}

			@Override
			public void onCallPressed()
			{

			}

			@Override
			public void onKeyLongPressed( String keys )
			{

			}

			@Override
			public void onInputChanged( String keys )
			{

			}

			@Override
			public void onInputFocusChanged( String keys, boolean hasFocus )
			{

			}
		} );

		// Paired with the unregister in onDestroy so the service stops calling back into a
		// destroyed activity.
		App.getInstance().pwService.registerCallStateListener( this );
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if ( App.getInstance().pwService != null ) App.getInstance().pwService.unregisterCallStateListener( this );
	}

	@Override
	public void onCallInfo( CallInfo ci )
	{
		// Updates for any other call id are ignored.
		Logger.debug( TAG, "onCallStateChanged " + ci );

		// invite state 6: disconnected
		if ( callId == ci.getId() && ci.getInvState() == 6 )
		{
			finish();
			overridePendingTransition( 0, 0 );
		}
	}
}
