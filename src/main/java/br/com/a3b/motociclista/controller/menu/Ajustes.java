/*
 * Settings screen that loads current system values and stored app preferences into its controls,
 * then writes back each change the user makes. Screen brightness, brightness mode and
 * auto-rotation are written to Settings.System, media volume goes through AudioManager, and the
 * five sim/nao toggles go through Utils.setPreference. onCreate gives each control its starting
 * value before attaching its listener, so opening the screen writes nothing. setBrightness serves
 * the brightness bar and updates both the system value and this window's own brightness, while
 * onKeyDown filters the hardware keys.
 */
package br.com.a3b.motociclista.controller.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.controller.activities.consultas.ConsultaRestricao;
import br.com.a3b.motociclista.utils.Utils;

@SuppressLint("InlinedApi")
public class Ajustes extends Activity 
{

    /**
     * Held so the anonymous listeners can pass the activity as a Context to the Intent and Utils
     * calls.
     */
    final Context contexto=this;
    AudioManager mgr=null;
	/**
	 * Assigned by the constructor, so it refers to the most recently constructed Ajustes.
	 */
	public static Activity fecha;
	/**
	 * Last value written to SCREEN_BRIGHTNESS by setBrightness, on the 0-255 scale; it stays 0
	 * until the first call.
	 */
	public int brightness=0;
	public static final String BRIGHTNESS_PREFERENCE_KEY="brightness";
	final Uri APN_TABLE_URI = Uri.parse("content://telephony/carriers");
	final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	public Ajustes() 
	{
		
		fecha = this;
		
	}
//--------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate( savedInstanceState );
		setContentView( R.layout.ajustes );
		Utils.setKeepScreenOn(this, true);
		
		Button restricoes= (Button) findViewById(R.id.ajustes_restricao);
		
		SeekBar brightnessControl = (SeekBar) findViewById(R.id.ajustes_seek_brilho);
		SeekBar volume= (SeekBar) findViewById(R.id.ajustes_seek_Volume);
		
		CheckBox Brilho=(CheckBox)findViewById(R.id.checkBoxBrilho);
		CheckBox Rotacao=(CheckBox)findViewById(R.id.checkBoxRotacao);
		CheckBox Vibracao=(CheckBox)findViewById(R.id.checkBoxVibracao);
		CheckBox Fala=(CheckBox)findViewById(R.id.checkBoxFala);
		CheckBox Sms=(CheckBox)findViewById(R.id.checkBoxSMS);
		CheckBox AutoFechaMsg=(CheckBox)findViewById(R.id.checkBoxAutoFechaMsg);
		CheckBox SomCaiu=(CheckBox)findViewById(R.id.checkBoxSomCaiu);
		
		
		restricoes.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				
				// Opens the restriction query and finishes this screen, so Ajustes is removed from
				// the back stack.
				Intent iConsultaRestricao =new Intent(contexto,ConsultaRestricao.class);
				startActivity(iConsultaRestricao);
				finish();
			}
			
			
		});
		
		
		
		// Must be assigned before initBar, which reads and writes volumes through mgr.
		mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

		initBar(volume, AudioManager.STREAM_MUSIC);
		
		int progresso;
        
		try {
			
			
			 // Converts the system 0-255 brightness to the bar's 0-100 scale and truncates: a
			 // stored 128 gives 100*128/255.0 = 50.19, so the bar shows 50.
			 progresso = (int)(100*(Settings.System.getInt(getContentResolver(), //current screen brightness
					 Settings.System.SCREEN_BRIGHTNESS) /255.0));
			
			 // Set before the listener below is attached, so this starting value does not call
			 // setBrightness.
			 brightnessControl.setProgress(progresso);
			 
		} catch (Settings.SettingNotFoundException e) {
			
			
			// If the setting is missing, the bar keeps the progress its layout gave it.
			e.printStackTrace();
			
		}
       //setProgress is 0-100
        
 
        brightnessControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
                @Override
                public void onProgressChanged(SeekBar seekBar, int progresValue,boolean fromUser) 
			{
                	
				// Fires for user drags and for any later setProgress call; each change writes the
				// system brightness through setBrightness.
				setBrightness(progresValue);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
                
        });


		try {
		// Automatic mode checks the box and disables the bar; any other mode value leaves the bar
		// enabled.
		if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) ==
		        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {

			Brilho.setChecked(true);
			brightnessControl.setEnabled(false);
			
		 }
		else
		{
			Brilho.setChecked(false);
			
			brightnessControl.setEnabled(true);
			
		}
		} catch (Settings.SettingNotFoundException e) {
			
			e.printStackTrace();
			
		}
		
		Brilho.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		    {
		        // Checking switches the system to automatic brightness and locks the bar;
		        // unchecking restores manual mode and unlocks it, without re-sending the bar's
		        // level.
		        if(isChecked)
		        {
		        	
		        	Settings.System.putInt(getContentResolver(),
		                    Settings.System.SCREEN_BRIGHTNESS_MODE,
		                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		        	brightnessControl.setEnabled(false);
		        	
		        	
		        	
		        }
		        else
		        {
		        	
		        	Settings.System.putInt(getContentResolver(),
		                    Settings.System.SCREEN_BRIGHTNESS_MODE,
		                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		        	brightnessControl.setEnabled(true);
		     
		            
		        }
		    }
		});
		
		try {
			// Rotation counts as on only when the setting equals 1; 0 or any other stored value
			// leaves the box unchecked.
			if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION)==1)
			{
				
				
				Rotacao.setChecked(true);
				
				
			}
			else
			{
				Rotacao.setChecked(false);
				
			}
			
		} catch (Settings.SettingNotFoundException e) {
			
			e.printStackTrace();
		}
		
		
		
		Rotacao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		    {
		        if(isChecked)
		        {
		        	
		        	// Writes 1 or 0, the same values the read above compares against.
		        	Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 
					        1); 
		          
		        }
		        else
		        {
		        	Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 
					        0); 
		        }
		    }
		});
		//################################
		String vibra = Utils.getPreference(contexto, "vibra", "");
		// Preferences are stored as the strings sim or nao; any value other than sim, including
		// the default returned when the key is absent, leaves the box unchecked.
		if (vibra.equals("sim")){
			Vibracao.setChecked(true);
			
		}
		else{
		    Vibracao.setChecked(false);
			
		}
		
		Vibracao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		    {
		        if(isChecked)
		        {
		        	
		        	Utils.setPreference(contexto, "vibra",  "sim");
		        }
		        else
		        {
		        	Utils.setPreference(contexto, "vibra", "nao");
		            
		        }
		    }
		});
		//################################
		
		String fala = Utils.getPreference(contexto, "fala", "");
		if (fala.equals("sim")){
			Fala.setChecked(true);
			
		}
		else{
		    Fala.setChecked(false);
			
		}
		
		Fala.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		    {
		        if(isChecked)
		        {
		        	
		        	Utils.setPreference(contexto, "fala",  "sim");
		        }
		        else
		        {
		        	Utils.setPreference(contexto, "fala", "nao");
		            
		        }
		    }
		});
		//################################
		
		String sms = Utils.getPreference(contexto, "sms", "");
		if (sms.equals("sim")){
			Sms.setChecked(true);
			
		}
		else{
		    Sms.setChecked(false);
			
		}
		
		Sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		    {
		        if(isChecked)
		        {
		        	
		        	Utils.setPreference(contexto, "sms",  "sim");
		        }
		        else
		        {
		        	Utils.setPreference(contexto, "sms", "nao");
		            
		        }
		    }
		});

		// ########## Auto exclui msg ###############
		String autofechamsg = Utils.getPreference(contexto, "autofechamsg", "");
		// Same sim/nao pattern as the toggles above, under the key autofechamsg; the listener is
		// attached only after the stored state is shown.
		if (autofechamsg.equals("sim")){
			AutoFechaMsg.setChecked(true);

		}
		else{
			AutoFechaMsg.setChecked(false);

		}

		AutoFechaMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked)
				{

					Utils.setPreference(contexto, "autofechamsg",  "sim");
				}
				else
				{
					Utils.setPreference(contexto, "autofechamsg", "nao");

				}
			}
		});
		
		
		// ########## SOM QUEDA ###############
		String somcaiu = Utils.getPreference(contexto, "somcaiu", "");
		if (somcaiu.equals("sim")){
			SomCaiu.setChecked(true);
			
		}
		else{
		    SomCaiu.setChecked(false);
			
		}
		
		SomCaiu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		    {
		        if(isChecked)
		        {
		        	
		        	Utils.setPreference(contexto, "somcaiu",  "sim");
		        }
		        else
		        {
		        	Utils.setPreference(contexto, "somcaiu", "nao");
		            
		        }
		    }
		});
		

		
		
		
	}	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent msg) 
	{
		// power, call and home are swallowed; back closes the screen
		switch (keyCode) 
        {
		
	    // These cases fall through to return true, which marks the key event as handled.
	    case KeyEvent.KEYCODE_POWER:
	    case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_HOME:
            break;
               
	    case KeyEvent.KEYCODE_BACK:
	    	finish();
	    	// Returns false after finish(), reporting the back key as not consumed.
	    	return false;
	    	
	    default:
	    	// Other keys get the default handling, but its result is ignored and true is returned.
	    	super.onKeyDown(keyCode, msg);
	    	break;
        }
		
		return true;
		
		
	}
	    	
    /**
     * Binds a seek bar to one audio stream: the range becomes 0 to that stream's maximum index and
     * the thumb starts at the current index. Each later change sets the stream volume directly,
     * and FLAG_PLAY_SOUND asks the system to play a sound at the new level.
     */
    private void initBar(SeekBar bar, final int stream) 
    {

	    bar.setMax(mgr.getStreamMaxVolume(stream));
	    bar.setProgress(mgr.getStreamVolume(stream));
	
	    bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
	    {
	
	        @Override
	        public void onProgressChanged(SeekBar bar, int progress,boolean fromUser) 
	        {
	        	
	        	
	        	mgr.setStreamVolume(stream, progress, AudioManager.FLAG_PLAY_SOUND);
	        	
	        	
	        }

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				
			}

		});
    
    
    }
	   public void setBrightness(int value) {
	        
	        // Clamps to the range 5-100: any value below 10 becomes 5, so bars at 3 and at 9 both
	        // give 5, while 10 stays 10.
	        if (value < 10) value = 5;
	        else if (value > 100) value = 100;
	 
	        
	        // Scales to the 0-255 system range and truncates: 50 gives 127 (127.5 cut), and 5
	        // gives 12.
	        this.brightness = (int)((value / 100.0)*255);
	 
	        //change the system brightness
	        Settings.System.putInt(getContentResolver(),
	                Settings.System.SCREEN_BRIGHTNESS, this.brightness);
	 
	        //change the app brightness
	        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
	 
	        // The window override uses the clamped value as a 0-1 fraction, so 50 gives 0.5,
	        // applying the same level to this window through its layout attributes.
	        lp.screenBrightness = (float)value / 100;
	        getWindow().setAttributes(lp);
	 
	   }
	   

}
