/*
 * Shows the messages returned by Principal.bd.listaMessagensObj(50) in a list. Each message text
 * is shortened to ten characters, shown with its date and time and an email icon. The constructor
 * loads the messages, and generateData maps each one to a keyed HashMap. MySingleAdapter builds
 * each row from those maps and checks the row's radio button when its index equals selectedItem.
 * Tapping a row copies that message into ItemMensagem's static fields, sets the static clicou flag
 * and starts ItemMensagem with an Intent built once in onCreate.
 */
package br.com.a3b.motociclista.controller.activities.consultas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ListActivity;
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
import br.com.a3b.motociclista.controller.activities.consultas.itens.ItemMensagem;
import br.com.a3b.motociclista.model.Msg;
import br.com.a3b.motociclista.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getView inflates rows with a null parent, which this suppresses the lint warning for.
 */
@SuppressLint("InflateParams")
public class ConsultaMensagens extends ListActivity implements View.OnClickListener{

    /**
     * Bundle key that carries selectedItem across saved and restored instance state.
     */
    private final String SELECTED_ITEM_KEY = "selected_items";
    /**
     * Keys shared by generateData, which writes each row map, and getView, which reads it back.
     */
    public  final String TEXT_KEY_1 = "title";
    public  final String TEXT_KEY_2 = "description";
    public  final String ITEM_ID = "id";
    public  final String IMG_KEY = "img";
    public  final String RADIO_KEY = "radio";
    
    /**
     * Built once in onCreate and reused by every onClick, so a tap before onCreate has run would
     * have no intent to start.
     */
    private Intent iMsg;
    
    /**
     * Static, so it stays true for the whole process after the first tap on any instance.
     */
    public static boolean clicou = false;
    
    /**
     * Index of the last tapped row, with -1 meaning none. getView compares it to each row's
     * ITEM_ID to decide which radio button is checked.
     */
    private Integer selectedItem = -1;
    private List<Msg> mensagens;
    /**
     * Set by getView to the radio button of the row currently matching selectedItem.
     */
    RadioButton selectedRadio;
    
    public static Activity fecha;
    
    /**
     * Power, home and call return true with no action. Back finishes the activity and returns
     * false. Other keys call super but still return true regardless of super's result.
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
                ConsultaMensagens.this.finish();
                result=false;
                break;

            default:
                super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Loads messages at construction time, before onCreate, and records this instance in the
     * static fecha field.
     */
    public ConsultaMensagens() {
        mensagens = Principal.bd.listaMessagensObj(50);
        fecha = this;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		Utils.setKeepScreenOn(this, true);
        setContentView(R.layout.consulta_listview);

		// The shared layout's ButtonList view is hidden here.
		TextView button = (TextView) findViewById(R.id.ButtonList);
		button.setVisibility(View.GONE);
        
		iMsg = new Intent(this, ItemMensagem.class);
		
		// With a null message list no adapter is set, so the list stays empty.
		if(mensagens != null){
			List<Map<String, Object>> resourceNames = new ArrayList<Map<String, Object>>();
			generateData(resourceNames);

			// getView never calls super.getView, so the from/to mapping only satisfies the
			// SimpleAdapter constructor.
			MySingleAdapter msgs = new MySingleAdapter(this, resourceNames,
					R.layout.consulta_listrow,
					new String[] { TEXT_KEY_1, TEXT_KEY_2, IMG_KEY, RADIO_KEY, ITEM_ID },
					new int[] { R.id.consulta_mensagem_data, R.id.consulta_mensagem_texto, R.id.img1, R.id.radio });
			this.setListAdapter(msgs);
		}

    }
    
    //Método gera um hashmap com os valores a serem colocados na lista
    private void generateData(List<Map<String, Object>> resourceNames) {
    	HashMap<String, Object> data;
    	
    	if(mensagens != null){
            // i <= size()-1 covers the same indexes as i < size(); an empty list gives size()-1 =
            // -1 and no iterations.
            for (int i = 0; i <= mensagens.size()-1; i++) {
                data = new HashMap<String, Object>();
                
                // The index stored here becomes the row's view id and is later used by onClick to
                // index mensagens.
                data.put(ITEM_ID, i);
                // The message body goes under the title key and the date/time under the
                // description key, the reverse of ConsultaCorridas' use of the same layout.
                data.put(TEXT_KEY_1, mensagens.get(i).mensagem);
                data.put(TEXT_KEY_2, mensagens.get(i).datahora);
                data.put(IMG_KEY, android.R.drawable.sym_action_email);
                // Stored but not read back; getView sets the radio state from selectedItem
                // instead.
                data.put(RADIO_KEY, false);
                
                resourceNames.add(data);
            }
    	}
    }
    
    //Classe que faz gerencia os hashmaps e retorna o objeto de layout customizado
    class MySingleAdapter extends SimpleAdapter {

        List<? extends Map<String, ?>> resourceNames;
        ConsultaMensagens context;
        String[] strKeys;

        public MySingleAdapter(ConsultaMensagens context, List<? extends Map<String, ?>> data,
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
        	// The first inflation caches child views in a ViewHolder tag, and recycled rows reuse
        	// it.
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
            
            // Text longer than ten characters is cut to its first ten plus " ...". For example,
            // "Entrega concluída" (17 chars) shows as "Entrega co ...", while a 10-character text
            // is shown whole.
            if(currentData.get(context.TEXT_KEY_1).toString().length() > 10){
            	viewHolder.textView1.setText(currentData.get(context.TEXT_KEY_1).toString().substring(0, 10) + " ...");
            }else{
            	viewHolder.textView1.setText(currentData.get(context.TEXT_KEY_1).toString());
            }
            
           	viewHolder.textView2.setText(currentData.get(context.TEXT_KEY_2).toString());
            viewHolder.imgView.setImageResource((Integer) currentData.get(context.IMG_KEY));

            // Integer.equals compares values. With selectedItem at -1 no row matches, and after
            // tapping row 3 only the row with ITEM_ID 3 is checked.
            viewHolder.radioButton.setChecked(context.getSelectedItem().equals((Integer) currentData
                    .get(context.ITEM_ID)));
            // The checked radio button is reported back to the activity so it holds a reference to
            // the row currently marked.
            if (viewHolder.radioButton.isChecked()) {
                context.setSelectedRadio(viewHolder.radioButton);
            }

            // Each row is its own click target: its id is the row index and the activity is the
            // listener.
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

		// The view id is the row index assigned in getView.
		selectedItem = v.getId();
		
		// ItemMensagem's static fields must be set before startActivity, since it is given no
		// extras. Any exception, including a bad index, is swallowed and nothing opens.
		try {
			clicou = true;
			ItemMensagem.origemConsulta = true;
			// The date/time becomes the title and the message body the text shown by ItemMensagem.
			ItemMensagem.MSGTitulo = mensagens.get(selectedItem).datahora;
			ItemMensagem.MSGTexto = mensagens.get(selectedItem).mensagem;
			startActivity(iMsg);
		} catch (Exception e) {}
	}

	public void setSelectedRadio(RadioButton selectedRadio) {
        this.selectedRadio = selectedRadio;
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // -1 is used when the bundle holds no saved selection.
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
