/*
 * Repeatedly fetches a restriction list from a web service on a background thread and shows it in
 * a ListView. ativarThread creates two Handlers on the UI thread, one to show a progress dialog
 * and one to dismiss it and rebuild the adapter, then starts a ConsultaPeriodica thread. Each
 * round, that thread signals the dialog, performs an HTTP GET and Gson parse into
 * consultaRestricaoRS, signals the list handler, then sleeps 90 seconds. consultaRestricaoRS is
 * written on the worker thread and read on the UI thread in criarItens. The static continua flag
 * controls the loop: onPause clears it and interrupts the thread, and onResume sets it and starts
 * a new thread only if the old one has died.
 */
package br.com.a3b.motociclista.controller.activities.consultas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.a3b.motociclista.CustomProcessDialog;
import br.com.a3b.motociclista.Principal;
import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.controller.RestricaoAdapter;
import br.com.a3b.motociclista.model.ConsultaRestricaoRS;
import br.com.a3b.motociclista.utils.Utils;
import br.com.a3b.motociclista.utils.WSConsultas;
import br.com.a3b.motociclista.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class ConsultaRestricao extends Activity{
	
	private RestricaoAdapter restricaoAdapter;
	private ListView listView;
	private TextView qtd;
	private Activity activity;
	/**
	 * Static, so the most recent ativarThread call decides which Handler every running polling
	 * thread posts to.
	 */
	private static Handler handler;
	private Handler dialogHandler;
	private CustomProcessDialog progressDialog;
	private ConsultaPeriodica consultaPeriodica;
	private ConsultaRestricaoRS consultaRestricaoRS;
	private Thread threadConsulta;
	
	/**
	 * This flag is static, so every instance and the polling thread share it. Setting it false
	 * ends the loop after the current 90-second sleep, which onPause cuts short.
	 */
	public static boolean continua = true;
	
	final Context contexto = this;
	
	public static Activity fecha;

	private   Gson                        gson                       = new Gson();
	
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch(keyCode) {
            
            case KeyEvent.KEYCODE_POWER:
                break;
                
            case KeyEvent.KEYCODE_HOME:
                break;
                
            case KeyEvent.KEYCODE_CALL:
                break;
                
            case KeyEvent.KEYCODE_BACK:
                try {
					// consultaRestricaoRS stays null until a 200 response has been parsed; the
					// resulting exception is caught and printed so back still closes the screen.
					consultaRestricaoRS.setRestricoes(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
                // Stops the polling loop before finishing the activity.
                continua = false;
                ConsultaRestricao.this.finish();
                result=false;
                break;

            default:
                super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

	public ConsultaRestricao() {
		fecha = this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Utils.setKeepScreenOn(this, true);
		setContentView(R.layout.consulta_listview);
		
		this.listView = (ListView)findViewById(android.R.id.list);
		// A cache color hint of 0 (transparent) keeps the list background from being painted solid
		// while scrolling.
		this.listView.setCacheColorHint(0);
		
		this.qtd = (TextView) findViewById(R.id.ButtonList);
		// INVISIBLE keeps the view's space in the layout, unlike GONE.
		this.qtd.setVisibility(View.INVISIBLE);
		
		this.activity = this;
		
		// Reset to true before starting, because a previous instance or back press may have left
		// the static flag false.
		continua = true;
		ativarThread();
	}
	
	/**
	 * Both Handlers are anonymous subclasses, which this suppresses the lint warning for.
	 */
	@SuppressLint("HandlerLeak")
	public void ativarThread(){
		
		// Handler da Progress Dialog
        this.dialogHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
		        // A fresh dialog is created each round, and the dismiss in the other Handler
		        // applies to this latest one.
		        progressDialog = new CustomProcessDialog(ConsultaRestricao.this, getString(R.string.consul_restr));
		        progressDialog.setCancelable(true);
				try {
					progressDialog.show();
				} catch (Exception e) {}
			}
		};
        
		// Handler executado após a consulta.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				try {
					// The dismiss is wrapped because progressDialog may still be null or may no
					// longer be attached to a window.
					progressDialog.dismiss();
				} catch (Exception e) {}
				
				criarItens();
			}
		};
        
		this.consultaPeriodica = new ConsultaPeriodica();
		threadConsulta = new Thread(this.consultaPeriodica);

		threadConsulta.start();
	}

	private void criarItens() {
		
		try {
		// If no response has been parsed yet, consultaRestricaoRS is null, the exception is
		// swallowed and the list keeps its previous adapter.
		this.restricaoAdapter = new RestricaoAdapter(this.activity, consultaRestricaoRS.getRestricoes());
		
		this.listView.setAdapter(this.restricaoAdapter);
		} catch (Exception e) {}
	}

    public void recuperarConsulta() {
        
        WSConsultas wsCliente = new WSConsultas();
        
	    // The request URL is built from the CONSULTA_RESTRICAO method and Principal.mdt.
	    String url = WebServiceURLHelper.getURL(this.activity, WebServiceURLHelper.Methods.CONSULTA_RESTRICAO, String.valueOf(Principal.mdt));
	    StringBuilder[] response = wsCliente.get(url);

        // response[0]: código HTTP, response[1]: corpo da resposta
        if (response[0].toString().equals("200")) {

            try {
                this.consultaRestricaoRS = gson.fromJson(response[1].toString(), ConsultaRestricaoRS.class);
            } catch (Exception e) {}
        }
    }
    
	class ConsultaPeriodica implements Runnable {

        @Override
        public void run() {
            
            // Each pass shows the dialog, fetches, refreshes the list, then waits 90000 ms (90 s).
            while(continua){
                dialogHandler.sendEmptyMessage(0);
                
                recuperarConsulta();
                
                try {
                    Thread.sleep(10);
                    handler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    // Restoring the interrupt flag skips this round's list refresh. The next sleep
                    // then throws at once, so the loop reaches its continua check without waiting
                    // 90 s.
                    Thread.currentThread().interrupt();
                }
                
                try {
					Thread.sleep(90000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
        }
    }
	
	public void onPause() {
		super.onPause();
		// The polling thread ends now rather than after its sleep; onResume starts it again.
		continua = false;
		// Interrupting wakes the thread from its sleep, so it reads the cleared flag and exits
		// promptly.
		threadConsulta.interrupt();
	}

	public void onResume() {
		super.onResume();
		continua = true;
		// After onCreate the thread is still alive, so no second thread starts. After a pause, a
		// thread still finishing its fetch sees continua set true again and keeps looping, instead
		// of a duplicate being started.
		if (!threadConsulta.isAlive()) {
			ativarThread();
		}
	}
}
