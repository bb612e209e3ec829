/*
 * Small query menu that reuses the comandos_new command layout, hides every button except msg and
 * corrida, and routes those two to query screens. msg opens ConsultaMensagens and corrida opens
 * ConsultaCorridas; each handler starts the next activity and then finishes this one. onKeyDown
 * filters the hardware keys.
 */
package br.com.a3b.motociclista.controller.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.controller.activities.consultas.ConsultaCorridas;
import br.com.a3b.motociclista.controller.activities.consultas.ConsultaMensagens;
import br.com.a3b.motociclista.utils.Utils;

public class ConsultasHistorico extends Activity {
	
	/**
	 * Assigned in the constructor, so it refers to the most recently constructed instance.
	 */
	public static Activity fecha;
	Context contexto =this;
	public ConsultasHistorico() {
		

		fecha = this;
	}	
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent msg) {
		// power, call and home are swallowed; back closes the screen
		switch (keyCode) {

		
        case KeyEvent.KEYCODE_POWER:
        case KeyEvent.KEYCODE_CALL:
        case KeyEvent.KEYCODE_HOME:
                break;
               
                case KeyEvent.KEYCODE_BACK:
                	
                	finish();
                	// Back finishes and returns false; other keys reach super, but true is
                	// returned regardless.
                	return false;
                	
        default:
                super.onKeyDown(keyCode, msg);
                break;
        }
        return true;
    }
	
	//---------------------------------------------------------
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.comandos_new);
		Utils.setKeepScreenOn(this, true);

		Button anotar_pa   = (Button) findViewById(R.id.Comandos_New_AnotaPa); 
        Button msg = (Button) findViewById(R.id.Comandos_New_Status); 
        Button corrida = (Button) findViewById(R.id.Comandos_New_Area_Pa); 
        Button codigo = (Button) findViewById(R.id.Comandos_New_Programa); 
        
        Button pendencia = (Button) findViewById(R.id.Comandos_New_Pendencia); 
        Button msgold = (Button) findViewById(R.id.Comandos_New_MSG); 
        Button corridaold = (Button) findViewById(R.id.Comandos_New_Corrida); 
        Button fim_jornada   = (Button) findViewById(R.id.Comandos_New_Fjornada); 
        Button mapa   = (Button) findViewById(R.id.Comandos_New_Igo); 
        Button ajuste= (Button) findViewById(R.id.Comandos_New_Ajustes);
        
        // Two whole rows of the shared layout, removed from the layout below with GONE.
        LinearLayout ultimo = (LinearLayout) findViewById(R.id.widget116);
        LinearLayout peultimo = (LinearLayout) findViewById(R.id.widget44);
  
        //================= intencoes para as consultas =============================================================
        final Intent iCorridas = new Intent(this, ConsultaCorridas.class);
        final Intent iMensagens = new Intent(this, ConsultaMensagens.class);
		
		//limpando dados da tela =======================================================
		
        corrida.setText(R.string.corridas);
        msg.setText(R.string.mensagens);
               
        // INVISIBLE keeps the space; GONE (used below) removes the view from layout.
        anotar_pa.setVisibility(View.INVISIBLE);
        codigo.setText(R.string.codigo);
        
        
        pendencia.setVisibility(View.INVISIBLE);
        msgold.setVisibility(View.INVISIBLE);
        corridaold.setVisibility(View.INVISIBLE);
        fim_jornada.setVisibility(View.INVISIBLE);
        mapa.setVisibility(View.INVISIBLE);
        ajuste.setVisibility(View.INVISIBLE);
        ultimo.setVisibility(View.GONE);
        peultimo.setVisibility(View.GONE);
        
        codigo.setVisibility(View.INVISIBLE);
        msg.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                	
                	try
                	
   	   			 	{
		   			 
                		 // If starting the query throws, the exception is only printed and
                		 // finish() is skipped, so the menu stays open.
                		 ConsultasHistorico.this.startActivity(iMensagens);
		   			 	 finish();
		               
	   			 	}
	   			catch(Exception e)
	   				{
	   				
	   				e.printStackTrace();
	   						
	   				}
 
                }
        });
		corrida.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) 
			{
	    		try{
	    			
	    			// Same order as the messages button: start first, then finish, so a failure
	    			// keeps this screen open.
	    			ConsultasHistorico.this.startActivity(iCorridas);
		    		finish();
	    			
	    		}
	    		catch(Exception e){
	    			
	    			e.printStackTrace();
	    			
	    		}
	    		
	    		
			}
	});

	}



}
