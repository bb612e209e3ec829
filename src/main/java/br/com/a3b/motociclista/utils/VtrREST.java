/*
 * Fetches the online-vehicle list with one GET to MAIN and maps each element of the returned JSON
 * array to a VTR with Gson. An empty array yields an empty list. A status other than "200" becomes
 * an Exception whose message is the response body.
 */
package br.com.a3b.motociclista.utils;

import br.com.a3b.motociclista.Principal;
import br.com.a3b.motociclista.model.VTR;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class VtrREST {
	
	/**
	 * Built once when the class is initialized, from whatever Principal.ip holds at that moment.
	 */
	private static String MAIN = "http://"+ Principal.ip +":8080/PranchetaEletronicaWS/vtr/vtrsonline";
	
	public List<VTR> buscaListaVTROnline() throws Exception {

		String[] consulta = new WebServiceClienteMonitoramento().get(MAIN);
		
		if(!consulta[0].equals("200")){
			throw new Exception(consulta[1]);
		}
		
		Gson gson = new Gson();
				
		
		List<VTR> listaVTR = new ArrayList<VTR>();
		JsonParser parser = new JsonParser();
		JsonArray array = parser.parse(consulta[1]).getAsJsonArray();
		for(int i = 0; i < array.size(); i++){
			listaVTR.add(gson.fromJson(array.get(i), VTR.class));
		}

		
		return listaVTR;
	}
	
}
