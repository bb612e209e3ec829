/*
 * Shows the rides returned by Principal.bd.listaCorridasFinalizadasObj(20) as a tappable list,
 * with each row showing the OS number, its date and time, and an icon chosen by the ride's
 * getProgramada flag. The constructor loads the rides before onCreate runs. generateData turns
 * each OS into a map keyed by the TEXT_KEY_1/TEXT_KEY_2/IMG_KEY/ITEM_ID constants, and
 * MySingleAdapter reads those same keys to fill each row. Each row's view id is set to its list
 * index, so onClick can look up the matching OS, pass it to CorridaAtual and open OsOrigem. The
 * static fecha field exposes the most recently constructed instance.
 */
package br.com.a3b.motociclista.controller.activities.consultas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import br.com.a3b.motociclista.Principal;
import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.controller.activities.corrida.OsOrigem;
import br.com.a3b.motociclista.model.CorridaAtual;
import br.com.a3b.motociclista.model.OS;
import br.com.a3b.motociclista.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getView inflates the row layout with a null parent, which this suppresses the lint warning for.
 */
@SuppressLint("InflateParams")
public class ConsultaCorridas extends ListActivity implements View.OnClickListener {

    /**
     * Bundle key under which selectedItem survives onSaveInstanceState/onRestoreInstanceState.
     */
    private final String SELECTED_ITEM_KEY = "selected_items";
    /**
     * Map keys written by generateData and read back by getView; both sides must use the same
     * constants or getView gets null values.
     */
    public  final String TEXT_KEY_1 = "title";
    public  final String TEXT_KEY_2 = "description";
    public  final String ITEM_ID = "id";
    public  final String IMG_KEY = "img";
    public  final String RADIO_KEY = "radio";
    
    public static Activity fecha;
    
    /**
     * -1 means no row has been tapped; onClick replaces it with the tapped row's index.
     */
    private Integer selectedItem = -1;
    private List<OS> corridas;
    Context context;

    
    /**
     * Returns true, meaning handled, for power, home and call without doing anything. Back
     * finishes the activity and returns false. Every other key goes to super, but its result is
     * ignored and true is returned.
     */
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
                ConsultaCorridas.this.finish();
                result=false;
                break;

            default:
                super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }


    /**
     * Runs at instantiation, before onCreate, so the ride list is already loaded when onCreate
     * builds the adapter.
     */
    public ConsultaCorridas() {
        corridas = Principal.bd.listaCorridasFinalizadasObj(20);
        context = this;
        fecha = this;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// The shared layout's ButtonList view is hidden on this screen.
		Utils.setKeepScreenOn(this, true);
        setContentView(R.layout.consulta_listview);

		TextView button = (TextView) findViewById(R.id.ButtonList);
		button.setVisibility(View.GONE);
		
		List<Map<String, Object>> resourceNames = new ArrayList<Map<String, Object>>();
        generateData(resourceNames);

        // getView below fills every row itself and never calls super.getView, so the from/to
        // arrays here only satisfy the SimpleAdapter constructor.
        MySingleAdapter notes = new MySingleAdapter(this, resourceNames,
                R.layout.consulta_listrow,
                new String[] { TEXT_KEY_1, TEXT_KEY_2, IMG_KEY, RADIO_KEY, ITEM_ID },
                new int[] { R.id.consulta_mensagem_data, R.id.consulta_mensagem_texto, R.id.img1, R.id.radio });
        this.setListAdapter(notes);
        
    }
    
    //Método gera um hashmap com os valores a serem colocados na lista
    private void generateData(List<Map<String, Object>> resourceNames) {
    	HashMap<String, Object> data;
    	
    	// A null list and an empty list both leave resourceNames empty, giving an empty screen.
    	if(corridas != null)
    	if (corridas.size() > 0){
            for (int i = 0; i < corridas.size(); i++) {
                data = new HashMap<String, Object>();
                
                // The index stored here becomes the row view's id in getView and is the index
                // onClick uses into corridas, so rows must stay in corridas order.
                data.put(ITEM_ID, i);
                data.put(TEXT_KEY_1, corridas.get(i).getNumeroOS());
                
                // If getDataHora throws, the row shows the text "xxxx" instead of a date.
                try{
                	data.put(TEXT_KEY_2, corridas.get(i).getDataHora());
                }catch (Exception e) {
                	data.put(TEXT_KEY_2, "xxxx");
				}
                // Only the exact string "S" selects the calendar icon; any other value selects the
                // info icon.
                if(corridas.get(i).getProgramada().equals("S")){
                	data.put(IMG_KEY, android.R.drawable.ic_menu_today);
                }else{
	                data.put(IMG_KEY, android.R.drawable.ic_menu_info_details);
                }
                
                resourceNames.add(data);
            }
        }
    }
    
    //Classe que faz gerencia os hashmaps e retorna o objeto de layout customizado
    class MySingleAdapter extends SimpleAdapter {

        List<? extends Map<String, ?>> resourceNames;
        ConsultaCorridas context;
        String[] strKeys;

        /**
         * Keeps its own reference to the row maps and keys because the overridden getView reads
         * them directly.
         */
        public MySingleAdapter(ConsultaCorridas context, List<? extends Map<String, ?>> data,
                int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
            this.resourceNames = data;
            this.strKeys = from;
        }

        //O método getView é responsável por montar os objetos de layout
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
			
            ViewHolder viewHolder;
        	// A new row is inflated once and its child views are cached in a ViewHolder stored as
        	// the tag. Recycled rows reuse that holder instead of searching the view tree again.
        	if (convertView == null) {
        		
        		viewHolder = new ViewHolder();
        		
        		// inicializa o layout customizado
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.consulta_listrow, null);

                // inicializa os campos
                viewHolder.textView1 = (TextView) convertView.findViewById(R.id.consulta_mensagem_data);
                viewHolder.textView2 = (TextView) convertView.findViewById(R.id.consulta_mensagem_texto);
                viewHolder.imgView = (ImageView) convertView.findViewById(R.id.img1);
                viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.radio);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            
            // popula os campos com os dados do map
            Map<String, ?> currentData = resourceNames.get(position); 

            // Values are converted with toString, so a number such as an OS number of 123 displays
            // as "123".
            viewHolder.textView1.setText(currentData.get(context.TEXT_KEY_1).toString());
           	viewHolder.textView2.setText(currentData.get(context.TEXT_KEY_2).toString());
            viewHolder.imgView.setImageResource((Integer) currentData.get(context.IMG_KEY));

            // The row view, not ListView item clicks, carries the click: its id is the row index
            // and the activity is its listener.
            convertView.setId((Integer) currentData.get(context.ITEM_ID));
			convertView.setOnClickListener(context);
			
			return convertView;
        }

    }
    
    //Classe que seta os valores dos objetos de layout customizado que serão utilizados nas camadas
    class ViewHolder {
        
        TextView textView1;
        TextView textView2;
        ImageView imgView;
        RadioButton radioButton;
    }
    
	@Override
	public void onClick(View v) {

		// The view id is the index set in getView, for example 2 for the third row.
		selectedItem = v.getId();
    
		// Any exception while opening the ride is caught and ignored, so the screen just stays as
		// it is.
		try {
			// The chosen OS is handed to CorridaAtual.getInstance() before OsOrigem is started.
			CorridaAtual.getInstance().MostrarCorrida(corridas.get(selectedItem));					
			Intent iOrigem = new Intent(context, OsOrigem.class);
			startActivity(iOrigem);
		} catch (Exception e) {}
	}

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Falls back to -1, meaning no row selected, when the bundle has no saved value.
        selectedItem = state.getInt(SELECTED_ITEM_KEY, -1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_ITEM_KEY, selectedItem);
    }

    public Integer getSelectedItem() {
        return selectedItem;
    }
}
