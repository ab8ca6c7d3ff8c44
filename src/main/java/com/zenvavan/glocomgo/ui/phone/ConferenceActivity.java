/*
 * Shows one conference, looked up by the uid passed in the intent, with its participant list, and
 * a single action button whose meaning depends on whether the user's own extension is already a
 * participant. Pressing the button either opens the existing call to the conference number, places
 * a call to a static conference, or posts a join event for a dynamic one. Contacts picked in
 * another activity come back through onActivityResult and are sent as join or start events.
 * Participant changes arrive as EventBus events only between onResume and onPause, and a bound
 * PwService supplies the live calls.
 */
package com.zenvavan.glocomgo.ui.phone;

import app.conference2.ParticipantsAdapter;
import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.Logger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.events.ConferenceParticipantEvent;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;

import java.util.ArrayList;

import locale.LocaleWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;


/**
 * Holds the conference fetched once in onCreate; later refreshes re-read that same object rather
 * than looking it up again.
 */
public class ConferenceActivity extends AppCompatActivity implements View.OnClickListener
{
	public static final String TAG = "ConferenceActivity";

	private RecyclerView recyclerView;
	private ParticipantsAdapter adapter;
	private String uid;
	private Conference conference;
	private TextView actionButton;
	/**
	 * Set only while the service is connected, so onClick must tolerate null.
	 */
	private PwService pwService;
	private PwServiceConnection serviceConnection;
	private View emptyView;

	/**
	 * The uid extra is the only input; onCreate finishes at once when no conference matches it.
	 */
	public static void start( Context context, String uid )
	{
		Intent i = new Intent( context, ConferenceActivity.class );
		i.putExtra( "EXTRA_UID", uid );
		context.startActivity( i );
	}

	/** Opens the conference with uid, as the older conferences list opens it. */
	public static void showConference( Context context, String uid )
	{
		start( context, uid );
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		Logger.debug( TAG, "onActivityResult requstCode=" + requestCode + " resultCode=" + resultCode );

		// Cancelled or other request codes are ignored, so nothing is posted unless the picker
		// returned RESULT_OK.
		if( resultCode == RESULT_OK )
		{
			if ( requestCode == 1 )
			{
				ArrayList<String> contacts = data.getStringArrayListExtra( "EXTRA_SELECTED_CONTACTS" );
				Logger.debug( TAG, "contacts=" + contacts );

				// add selected users to conference
				boolean joined = conference.hasParticipant( App.getInstance().profile.getExtension() );
				if( joined )
				{
					// if already joined, invite them
					Logger.debug( TAG, "inviting users to conf" );
					PwEvents.JoinConference event = new PwEvents.JoinConference( conference.getNumber() );
					event.setParticipantNumbers( contacts );
					EventBus.getDefault().post( event );
				}
				else
				{
					// if not, start the conference with them
					Logger.debug( TAG, "starting conf with users" );
					PwEvents.StartConference event = new PwEvents.StartConference();
					event.setNumber( conference.getNumber() );
					// The dynamic flag is forwarded as true only when getDynamicConf() is exactly
					// 1.
					event.setDynamic( conference.getDynamicConf() == 1 );
					event.setParticipantNumbers( contacts );
					EventBus.getDefault().post( event );
				}
			}
		}
	}

	@Override
	public void onClick( View v )
	{
		int v_id = v.getId();
		if ( v_id == R.id.activity_conference_action )
		{
			boolean joined = conference.hasParticipant( App.getInstance().profile.getExtension() );
			// The label set in onResume ("show call" versus "join") follows the same membership
			// test, so the button does what it says.
			if( joined )
			{
				// we're already in the conference, so show call
				if ( pwService == null )
					return;
				try
				{
					// look through calls and find the one to the conference number
					for ( CallInfo call : pwService.getCalls() )
					{
						String ext = Utils.getExtension( call.getRemoteInfo() );
						Logger.debug( TAG, "ext=" + ext );
						// The remote party's extension is compared with the conference number; if
						// no call matches, the tap has no visible effect.
						if ( ext.equals( conference.getNumber() ) )
						{
							startActivity( OngoingCallActivity.createRestoreCallIntent( this, call.getId() ) );
							finish();
						}
					}
				}
				catch( PjSipException e )
				{
					e.printStackTrace();
				}
			}
			else
			{
				// A value of 0 is handled as a static conference and is dialled directly; any
				// other value takes the join-event path.
				if( conference.getDynamicConf() == 0 )
				{
					Logger.debug( TAG, "onClick: CONFERENCE IS STATIC. Making a call" );
					startActivity( OngoingCallActivity.createMakeCallIntent( this, conference.getNumber(), conference.getName(), false, true ) );
					finish();
				}
				else
				{
					Logger.debug( TAG, "onClick: CONFERENCE IS DYNAMIC. Trying to join:" + conference );
					// join conference
					PwEvents.JoinConference event = new PwEvents.JoinConference( conference.getNumber() );
					event.setDynamicConferenceId( conference.getUid() );
					EventBus.getDefault().post( event );
				}
			}
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		Logger.info( TAG, "onCreate" );

		uid = getIntent().getStringExtra( "EXTRA_UID" );
		// A null result finishes before setContentView, so no view or adapter field is used
		// afterwards. serviceConnection also stays null, so onDestroy skips unbinding.
		conference = App.getInstance().confManager.findByUid( uid );
		if ( conference == null )
		{
			finish();
			return;
		}

		setContentView( R.layout.activity_conference );

		Toolbar toolbar = findViewById( R.id.activity_module_toolbar );
		setSupportActionBar( toolbar );

		getSupportActionBar().setDisplayHomeAsUpEnabled( true );
		getSupportActionBar().setHomeButtonEnabled( true );
		// The subtitle is filled with the count and then cleared when the list is empty, so a zero
		// count is never shown.
		getSupportActionBar().setTitle( getString( R.string.conference_name_, conference.getName(), conference.getNumber() ) );
		getSupportActionBar().setSubtitle( getString( R.string.conference_participants_, conference.getParticipants().size() ) );
		if ( conference.getParticipants().isEmpty() )
		{
			getSupportActionBar().setSubtitle( null );
		}

		recyclerView = findViewById( R.id.activity_conference_recycler );
		actionButton = findViewById( R.id.activity_conference_action );
		emptyView = findViewById( R.id.activity_conference_empty );
		actionButton.setOnClickListener( this );

		adapter = new ParticipantsAdapter();
		// The adapter is given the conference's participant collection, which onEvent later
		// redraws with notifyDataSetChanged.
		adapter.setParticipants( conference.getParticipants() );
		adapter.setShowMoreOptions( false );
		recyclerView.setAdapter( adapter );

		serviceConnection = new PwServiceConnection();
		bindService( new Intent( this, PwService.class ), serviceConnection, Context.BIND_AUTO_CREATE );

		// Either the empty placeholder or the list is shown, never both.
		emptyView.setVisibility( conference.getParticipants().isEmpty() ? View.VISIBLE : View.GONE );
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Logger.debug( TAG, "onDestroy" );

		// Unbinding happens whenever bindService was called, which is when the connection is set.
		if( serviceConnection != null )
			unbindService( serviceConnection );
	}

	/**
	 * Delivered on the main thread, so views can be updated directly. The subtitle and empty-view
	 * logic repeats onCreate's so both paths render the same state.
	 */
	@Subscribe( threadMode = ThreadMode.MAIN )
	public void onEvent( ConferenceParticipantEvent e )
	{
		Logger.debug( TAG, "onEvent " + e );
		adapter.notifyDataSetChanged();

		getSupportActionBar().setSubtitle( getString( R.string.conference_participants_, conference.getParticipants().size() ) );
		if ( conference.getParticipants().isEmpty() )
		{
			getSupportActionBar().setSubtitle( null );
		}

		emptyView.setVisibility( conference.getParticipants().isEmpty() ? View.VISIBLE : View.GONE );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		if ( item.getItemId() == android.R.id.home )
		{
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected( item );
	}

	@Override
	public void onPause()
	{
		super.onPause();
		EventBus.getDefault().unregister( this );
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Registration is paired with unregister in onPause, so participant events are received
		// only while the screen is in the foreground.
		EventBus.getDefault().register( this );

		// The label is recomputed on every resume because membership may have changed while
		// another screen, such as the call, was on top.
		if ( conference.hasParticipant( App.getInstance().profile.getExtension() ) )
		{
			actionButton.setText( R.string.show_call );
		}
		else
		{
			actionButton.setText( R.string.join_conference );
		}
	}

	private void onServiceBound()
	{
	}

	@Override
	protected void attachBaseContext( Context newBase )
	{
		// The locale wrapper is applied before any resource lookup, so strings used in onCreate
		// come from the wrapped context.
		super.attachBaseContext( LocaleWrapper.wrap( newBase ) );
	}

	private class PwServiceConnection implements ServiceConnection
	{
		@Override
		public void onServiceConnected( ComponentName name, IBinder service )
		{
			Logger.debug( TAG, "onServiceConnected " + name.getClassName() );
			PwService.LocalBinder binder = (PwService.LocalBinder) service;
			// The cast relies on PwService returning its LocalBinder, which holds for a
			// same-process bind.
			pwService = binder.getService();
			onServiceBound();
		}

		@Override
		public void onServiceDisconnected( ComponentName name )
		{
			Logger.debug( TAG, "onServiceDisconnected " + name.getClassName() );
			// Clearing the reference makes onClick stop searching calls until the service
			// reconnects.
			pwService = null;
		}
	}
}
