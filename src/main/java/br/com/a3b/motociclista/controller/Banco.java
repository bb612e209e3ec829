/*
 * Keeps the app's local SQLite store of messages, rides (corridas) and configuration on top of
 * SQLiteOpenHelper. Tables are built from SQL text held in string resources. Rides are inserted
 * with finalizada 'N'. The recuperar methods hand open rides to the CorridaAtual singleton.
 * finalizarCorrida flips a ride to 'S', which is the only state the finished-ride listings read.
 * Deleting methods remove rides outright instead. Most write methods catch SQLException and only
 * log it. Most read methods close their cursor in finally.
 */
package br.com.a3b.motociclista.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.model.CorridaAtual;
import br.com.a3b.motociclista.model.Msg;
import br.com.a3b.motociclista.model.OS;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Banco extends SQLiteOpenHelper {
	
	public static final String DATABASE_NAME = "motomarica.db";

	private static final int DATABASE_VERSION = 1;

	private final Context mContext;
	
	public Banco(Context context) {
	      super(context, DATABASE_NAME,null, DATABASE_VERSION);
	      this.mContext = context;
	}
	
	/**
	 * Deletes the database file found by getDatabasePath. The result is false when the file does
	 * not exist or cannot be removed.
	 */
	public boolean zerarBanco() {
		File fileBanco = mContext.getDatabasePath(DATABASE_NAME);
		return fileBanco.delete();
		
	}
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		String[] sql;
        // Each resource string is split on newlines, so every statement must sit on its own line.
        // Blank lines are skipped by execMultipleSQL.
        sql = this.mContext.getString(R.string.banco_cria_mensagem).split("\n");
        Log.i("banco", "Tabela de Mensagem criada");
        // Each table gets its own transaction. An SQLException is logged and rethrown before
        // setTransactionSuccessful, so endTransaction in finally rolls that block back.
        db.beginTransaction();
		try {
			execMultipleSQL(db, sql);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("Erro ao criar tabelas", e.toString());
			throw e;
		} finally {
			db.endTransaction();
		}	
		
		 sql = this.mContext.getString(R.string.banco_cria_corrida).split("\n");
         Log.i("banco", "Tabela de Corridas criada");
         db.beginTransaction();
		try {
			execMultipleSQL(db, sql);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("Erro ao criar tabelas", e.toString());
			throw e;
		} finally {
			db.endTransaction();
		}
		
		sql = this.mContext.getString(R.string.banco_cria_config).split("\n");
		Log.i("banco", "Tabela de Configuracoes criada");
		db.beginTransaction();
		try {
			execMultipleSQL(db, sql);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("Erro ao criar tabela de Configuracoes", e.toString());
			throw e;
		} finally {
			db.endTransaction();
		}
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 // The whole banco_onUpgrade string goes to a single execSQL call, unlike onCreate's line
		 // split. It must therefore hold one statement.
		 String sql = this.mContext.getString(R.string.banco_onUpgrade);
		 db.beginTransaction();
		 try {
			
			 db.execSQL(sql);
	         db.setTransactionSuccessful();

	        } catch (SQLException e) {
	            throw e;
	        } finally {
	            db.endTransaction();
	        }
	        // Recria as tabelas do zero
	        onCreate(db);
	}
	
	
    /**
     * execSQL runs one statement per call, which is why onCreate hands over the split lines one at
     * a time.
     */
    private void execMultipleSQL(SQLiteDatabase db, String[] sql) {
        for (String s : sql)
            if (s.trim().length() > 0)
                db.execSQL(s);
    }
	
	
	public String listaMensagens(int limit){

		  // limit is concatenated into the SQL as an int, so only a number can reach the query
		  // text.
		  String consulta = "Select _id, mensagem, datahora from MENSAGENS order by _id desc limit " + String.valueOf(limit);
		  String Info = "";
		  Cursor cur = null; 
		  try {
		      cur = getWritableDatabase().rawQuery(consulta, null);
		      cur.moveToFirst();
		      if (cur.getCount() > 0) {
		    	  for (int c=0;c<=cur.getCount()-1;c++) {
		    		  // Rows are packed newest first as "_id&mensagem&datahora;". For example, two
		    		  // rows with ids 7 and 6 give "7&a&t1;6&b&t2;". An empty table returns "".
		    		  Info += cur.getString(0) + "&" + cur.getString(1) + "&" + cur.getString(2) +";";
		    		  cur.moveToNext();
		    	  }
		    	  Log.d("banco", cur.toString());
		    	  

		      }
		  } catch (SQLException e) {
			 
		  } finally {
		      if (cur != null) cur.close();
		  }
		  return Info;
	}
	
public List<Msg> listaMessagensObj(int limit){

		  String consulta = "Select _id, mensagem, datahora from MENSAGENS order by _id desc limit " + String.valueOf(limit);
		  Cursor cur = null; 
		  List<Msg> mensagens = new ArrayList<Msg>();
		  try {
		      cur = getWritableDatabase().rawQuery(consulta, null);
		      if (cur.getCount() > 0) {
		    	  cur.moveToFirst();
		    	  for (int c=0;c<=cur.getCount()-1;c++) {
		    		  Msg mensagem = new Msg();
		    		  // Only the message text and datahora are copied. The _id in column 0 is read
		    		  // by the query but not kept.
		    		  mensagem.mensagem = cur.getString(1);
		    		  mensagem.datahora = cur.getString(2);
		    		  mensagens.add(mensagem);
		    		  cur.moveToNext();
		    	  }
		    	  Log.d("banco", cur.toString());
		    	  

		      }
		  } catch (SQLException e) {
			 
		  } finally {
		      if (cur != null) cur.close();
		  }
		  return mensagens;
	}
	
	public void gravaMensagem(String msg, String datahora){
		  ContentValues map = new ContentValues();
		  map.put("mensagem", msg);
		  // New messages start unread with lida = 'N'.
		  map.put("lida","N");
		  map.put("datahora", datahora);
		  try{
		      getWritableDatabase().insert("MENSAGENS", null, map);
		      Log.d("banco", "Mensagem Salva com sucesso");
		  }catch(SQLException exception){
			  Log.e("erro banco", exception.toString());
		  }
	}
	
	public void gravarCorrida(String numero
			,String fPagamento
			,String cliente
			,String usuario
			,String origem
			,String destino
			,String referencia
			,String obs
			,String latlngOrigem
			,String latlngDestino
			,String dataSolicitacao
			,String horaEnvio
			,String programada
			,String pa
			,String area){
		
		  // horaEnvio is stored in the datahora column.
		  ContentValues map = new ContentValues();
		  map.put("os", numero);
		  map.put("pgto",fPagamento);
		  map.put("cliente", cliente);
		  map.put("usuario", usuario);
		  map.put("origem", origem);
		  map.put("latlngOrigem", latlngOrigem);
		  map.put("destino", destino);
		  map.put("latlngDestino", latlngDestino);
		  map.put("referencia", referencia);
		  map.put("obs", obs);
		  map.put("solicitacao",dataSolicitacao);
		  map.put("programada",programada);
		  map.put("pa",pa);
		  map.put("area",area);
		  map.put("datahora", horaEnvio);
		  // finalizada 'N' marks the ride as open, which is what the recuperar methods select.
		  // num_doc and valor start at "0".
		  map.put("finalizada","N");
		  map.put("num_doc","0");
		  map.put("valor","0");
		  try{
		      getWritableDatabase().insert("CORRIDAS", null, map);
		      Log.d("banco", "Corrida Salva com sucesso");
		  }catch(SQLException exception){
			  Log.e("erro banco", exception.toString());
		  }
	}
	
	public void gravarConfiguracoes(int mdt, String servidor1, int porta1, String servidor2, int porta2,int empresaId,String empresaNome){
		  ContentValues map = new ContentValues();
		  map.put("mdt", mdt);
		  map.put("servidor1", servidor1);
		  map.put("porta1", porta1);
		  map.put("servidor2", servidor2);
		  map.put("porta2", porta2);
		  map.put("empresa_id", empresaId);
		  map.put("empresa_nome", empresaNome);
		  // The configuration row is saved as active with ativo 'S'.
		  map.put("ativo","S");
		
		  try{
		      getWritableDatabase().insert("CONFIGURACOES", null, map);
		      Log.d("banco", "Configuracoes Salvas com sucesso");
		  }catch(SQLException exception){
			  Log.e("erro banco", exception.toString());
		  }
	}
	
	public void atualizarConfiguracoes(int mdt, String servidor1, int porta1, String servidor2, int porta2, int empresaId, String empresaNome){
		  ContentValues map = new ContentValues();
		  map.put("mdt", mdt);
		  map.put("servidor1", servidor1);
		  map.put("porta1", porta1);
		  map.put("servidor2", servidor2);
		  map.put("porta2", porta2);
		  map.put("empresa_id", empresaId);
		  map.put("empresa_nome", empresaNome);
		  map.put("ativo","S");
		
		  try{
		      // Only the row with _id 1 is updated. If gravarConfiguracoes never inserted that
		      // first row, the update changes nothing.
		      getWritableDatabase().update("CONFIGURACOES", map, " _id = 1", null);
		      Log.d("banco", "Configuracoes Atualizadas com sucesso");
		  }catch(SQLException exception){
			  Log.e("erro banco", exception.toString());
		  }
	}
	
	public Integer recuperarCorridaNaoFinalizada(){

		  // There is no ORDER BY, so the order in which open rides reach CorridaAtual is whatever
		  // SQLite returns.
		  String consulta = "Select _id, os, pgto, cliente, usuario, origem,  destino,  referencia, obs, latlngOrigem, latlngDestino, solicitacao, datahora, programada,   pa, area from corridas where finalizada ='N'";
		  Cursor curNaoFinalizada = null; 
		  Integer c = 0;
		  try {
		      SQLiteDatabase db = getWritableDatabase();
		      curNaoFinalizada = db.rawQuery(consulta, null);
		      curNaoFinalizada.moveToFirst();
		      // The count is read here, and the loop variable reuses c. When the loop ends, c
		      // equals the row count again. For example, 3 open rides leave c = 3, and an empty
		      // table leaves 0.
		      c = curNaoFinalizada.getCount();
		      if (curNaoFinalizada.getCount() > 0) {
		    	  for (c=0;c<=curNaoFinalizada.getCount()-1;c++) {
		    		// MostrarCorridaAtual is called once per open ride, with columns 1 to 15 in
		    		// the SELECT order, from os through area.
		    		CorridaAtual.getInstance().MostrarCorridaAtual(curNaoFinalizada.getString(1), 
		    				curNaoFinalizada.getString(2), curNaoFinalizada.getString(3), curNaoFinalizada.getString(4),
		    				curNaoFinalizada.getString(5), curNaoFinalizada.getString(6), curNaoFinalizada.getString(7),
		    				curNaoFinalizada.getString(8), curNaoFinalizada.getString(9), curNaoFinalizada.getString(10),
		    				curNaoFinalizada.getString(11), curNaoFinalizada.getString(12), curNaoFinalizada.getString(13),
		    				curNaoFinalizada.getString(14), curNaoFinalizada.getString(15));


		    		  curNaoFinalizada.moveToNext();
		    	  }
		    	  

		      }
		  } catch (SQLException e) {
			 // A query failure reports 0, the same value as having no open rides.
			 return 0;
		  } finally {
			  if (curNaoFinalizada != null) curNaoFinalizada.close();
		  }
		  return c;

	}
	
	public Integer recuperarCorrida(String numOs){

		 // This matches recuperarCorridaNaoFinalizada, but it is narrowed to one os, which is
		 // bound as a parameter rather than concatenated.
		 String consulta = "Select _id, os, pgto, cliente, usuario, origem,  destino,  referencia, obs, latlngOrigem, latlngDestino, solicitacao, datahora, programada,   pa, area from corridas where finalizada ='N' and os = ?";
		  
		  Cursor curEspecifica = null; 
		  Integer c  = 0;
		  try {
		      SQLiteDatabase db = getWritableDatabase();
		      // String.valueOf on a null String yields the text "null", so a null numOs searches
		      // for that literal os.
		      curEspecifica = db.rawQuery(consulta, new String[] { String.valueOf(numOs) });
		      curEspecifica.moveToFirst();
		      c = curEspecifica.getCount();
		      if (curEspecifica.getCount() > 0) {
		    	  for (c=0;c<=curEspecifica.getCount()-1;c++) {
		    		 
		    		CorridaAtual.getInstance().MostrarCorridaAtual(curEspecifica.getString(1), 
		    				curEspecifica.getString(2), curEspecifica.getString(3), curEspecifica.getString(4),
		    				curEspecifica.getString(5), curEspecifica.getString(6), curEspecifica.getString(7),
		    				curEspecifica.getString(8), curEspecifica.getString(9), curEspecifica.getString(10),
		    				curEspecifica.getString(11), curEspecifica.getString(12), curEspecifica.getString(13),
		    				curEspecifica.getString(14), curEspecifica.getString(15));


		    		  curEspecifica.moveToNext();
		    	  }
		    	 

		      }
		  } catch (SQLException e) {
			 return 0;
		  } finally {
			  if (curEspecifica != null) curEspecifica.close();
		  }
		  
		  return c;

	}
	
public ArrayList<String> listaCorridasFinalizadas(int limit){

		  // Only rides already marked 'S' by finalizarCorrida are listed, newest _id first.
		  String consulta = "Select _id, os, solicitacao, programada from corridas where finalizada ='S' order by _id desc limit " + String.valueOf(limit);
		 
		  Cursor curFinalizadas = null; 
		  ArrayList<String> corridasFinalizadas = new ArrayList<String>();
		  try {
		      curFinalizadas = getWritableDatabase().rawQuery(consulta, null);
		      curFinalizadas.moveToFirst();
		      if (curFinalizadas.getCount() > 0) {
		    	  for (int c=0;c<curFinalizadas.getCount();c++) {
		    		  Log.i("corrida", curFinalizadas.getString(0) + ";" + curFinalizadas.getString(1) + ";" + curFinalizadas.getString(2) + ";" + curFinalizadas.getString(3));  
		    		  // Each entry is "_id;os;solicitacao;programada", for example
		    		  // "12;4501;...;...".
		    		  corridasFinalizadas.add(curFinalizadas.getString(0) + ";" + curFinalizadas.getString(1) + ";" + curFinalizadas.getString(2) + ";" + curFinalizadas.getString(3));
		    		  curFinalizadas.moveToNext();
		    	  }
		    	 
		      }
		  } catch (SQLException e) {
			  // A failed query returns null, while no finished rides gives an empty list. Callers
			  // must handle both.
			  return null;
		  } finally {
			  if (curFinalizadas != null) curFinalizadas.close();
		  }
		  return corridasFinalizadas;

	}

public List<OS> listaCorridasFinalizadasObj(int limit){
	String consulta = "Select _id, os, pgto, cliente, usuario, origem,  destino,  referencia, obs, latlngOrigem, latlngDestino, solicitacao, datahora, programada,   pa, area from corridas where finalizada ='S' order by _id desc limit " + String.valueOf(limit);
	Cursor curFinalizadas = null; 
	List<OS> corridas = new ArrayList<OS>();
	try {
	    curFinalizadas = getWritableDatabase().rawQuery(consulta, null);
	    curFinalizadas.moveToFirst();
	    if (curFinalizadas.getCount() > 0) {
	    	for (int c=0;c<curFinalizadas.getCount();c++) {
	    		// The per-row try lets one bad row be logged and skipped. moveToNext sits outside
	    		// it, so the loop still advances.
	    		try {
	    			OS corrida = new OS();
	    			corrida.setNumeroOS(curFinalizadas.getString(1));
	    			corrida.setFormaPagamento(curFinalizadas.getString(2));
	    			corrida.setCliente(curFinalizadas.getString(3));
	    			corrida.setUsuario(curFinalizadas.getString(4));
	    			corrida.setOrigem(curFinalizadas.getString(5));
	    			corrida.setDestino(curFinalizadas.getString(6));
	    			corrida.setReferencia(curFinalizadas.getString(7));
	    			corrida.setObs(curFinalizadas.getString(8));
	    			corrida.setLatLngOrigem(curFinalizadas.getString(9));
	    			corrida.setLatLngDestino(curFinalizadas.getString(10));
	    			corrida.setSolicitacao(curFinalizadas.getString(11));
	    			corrida.setDataHora(curFinalizadas.getString(12));
	    			// The datahora column (12) fills both DataHora and HoraPendencia.
	    			corrida.setHoraPendencia(curFinalizadas.getString(12));
	    			corrida.setProgramada(curFinalizadas.getString(13));
	    			Log.d("banco:setProgramada", String.valueOf(curFinalizadas.getString(13)));
	    			corrida.setPa(curFinalizadas.getString(14));
	    			corrida.setArea(curFinalizadas.getString(15));
	    			
	    			
	    			corridas.add(corrida);
	    		} catch (Exception e) {
	    			Log.e("banco", "Erro -> " + e.getMessage());
				}
	    		curFinalizadas.moveToNext();
	    		
	    	}
	    	
	    }
	} catch (SQLException e) {
		  // As in listaCorridasFinalizadas, null means a query error, and an empty list means no
		  // rows.
		  return null;
	} finally {
	      if (curFinalizadas != null) curFinalizadas.close();
	}
	return corridas;
}
	

	
	//Marca a corrida como finalizada no banco
	public void finalizarCorrida(String os){
				
		  // The ride stays in the table and moves from the open queries to the finished listings.
		  ContentValues map = new ContentValues();
		  map.put("finalizada","S");
		
		  try{
		      // Every row with this os is updated, not just one.
		      getWritableDatabase().update("corridas", map, " os= ?", new String[] { String.valueOf(os) });
		      Log.d("banco", "Corrida finalizada com sucesso");
		  }catch(SQLException exception){
			  Log.e("erro banco", exception.toString());
		  }
	}	
	
	//Finaliza a corrida apagando-a do banco de dados
	public void finalizarCorridaSemSalvar(String os){
		
		  try{
		      // Unlike finalizarCorrida, the row is deleted. The ride then appears in neither the
		      // open queries nor the finished ones.
		      getWritableDatabase().delete("corridas", " os= ?", new String[] { String.valueOf(os) });
		      Log.d("banco", "Corrida deletada com sucesso");
		  }catch(SQLException exception){
			  Log.e("erro banco", exception.toString());
		  }
	}	
	
	public void rejeitarCorrida(String os){
		try{
		      // This performs the same delete by os as finalizarCorridaSemSalvar.
		      getWritableDatabase().delete("corridas", " os= ?", new String[] { String.valueOf(os) });
		      Log.d("banco", "Corrida apagada com sucesso");
		  }catch(SQLException exception){
			  Log.e("erro banco", exception.toString());
		  }
	}

}
