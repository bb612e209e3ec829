/*
 * Lists Restricao entries on a ConsultaRestricao screen and lets the user switch each one through
 * a yes/no dialog. Each row is colored by isRestricaoMdtAtivo: active entries are red and inactive
 * ones white. Tapping a row stores its description and id in fields. Confirming then sends a
 * removal for an active entry or an inclusion for an inactive one, with montarCadastro building
 * the request. Afterwards it sets ConsultaRestricao.continua to false and closes the screen, so
 * the context must be a ConsultaRestricao.
 */
package br.com.a3b.motociclista.controller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.a3b.motociclista.Principal;
import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.controller.activities.consultas.ConsultaRestricao;
import br.com.a3b.motociclista.model.CadastroRestricaoRQ;
import br.com.a3b.motociclista.model.ConsultaRestricaoRS;
import br.com.a3b.motociclista.model.ItemListView;
import br.com.a3b.motociclista.model.Restricao;

import java.util.List;

public class RestricaoAdapter extends BaseAdapter {

	private final Context context;
	private LayoutInflater inflater;
	private int positionView;
	private LinearLayout clica;
	private List<Restricao> restricoes;
	private String alerta;
	/**
	 * Set by the most recent tap and read by montarCadastro. String.valueOf turns a null object
	 * into the text "null".
	 */
	private String DescricaoRestricao;
	private String IdRestricao;
	private ConsultaRestricaoRS consultaRestricaoRS;
	private TextView txtData;
	private TextView txtDescricao;
	

	/**
	 * The caller's list is kept by reference, not copied, so the adapter always reads its current
	 * contents.
	 */
	public RestricaoAdapter(Context context, List<Restricao> restricoes) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.restricoes = restricoes;
		
	}

	@Override
	@SuppressLint({ "InflateParams", "ViewHolder" })
	public View getView(final int position, View convertView, ViewGroup parent) {
		// monta o item da linha a partir da restricao
		ItemListView item = criarItemListView(restricoes.get(position));

		// cria uma View a partir do layout de linha
		// A new row is inflated on every call, and convertView is never reused.
		View view = inflater.inflate(R.layout.consulta_listrow, null);
		positionView = position;

		// busca os TextView declarados no layout
		txtData = (TextView) view
				.findViewById(R.id.consulta_mensagem_data);
		txtData.setText(item.getTxtData());
		txtData.setTextColor(item.getCor());

		txtDescricao = (TextView) view
				.findViewById(R.id.consulta_mensagem_texto);
		txtDescricao.setText(item.getTxtDescricao());
		txtDescricao.setTextColor(item.getCor());

		// busca o imageview
		ImageView img1 = (ImageView) view.findViewById(R.id.img1);
		img1.setImageResource(item.getIcone());

		clica = (LinearLayout) view.findViewById(R.id.ll01);

		clica.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Values are read through the position captured for this row, not positionView, so
				// each row acts on its own entry. The dialog text is alerta_restr, a space, the
				// description and " ?".
				DescricaoRestricao = String.valueOf(restricoes.get(position).getDescricaoRestricao());
				IdRestricao = String.valueOf(restricoes.get(position).getIdRestricao());
				
				alerta = context.getResources().getString(R.string.alerta_restr);
				
				// display dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.atencao);
				builder.setMessage(alerta+" "+DescricaoRestricao+" ?")
						.setCancelable(false)
						.setPositiveButton(R.string.sim,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int id) {

										// The state is checked again at confirmation: an active
										// entry is sent for removal and an inactive one for
										// inclusion, so each request asks for the opposite of the
										// shown state.
										if (restricoes.get(position)
												.isRestricaoMdtAtivo()) {
											mandarRetiraRestricao();
										} else {
											mandarIncluiRestricao();
										}
										
										try {
											consultaRestricaoRS.setRestricoes(null);
										} catch (Exception e) {}
										
										// The static flag is cleared before the screen closes. The
										// cast fails unless the context is a ConsultaRestricao.
										ConsultaRestricao.continua = false;
										((ConsultaRestricao) context).finish();

									}
								})
						.setNegativeButton(R.string.nao,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int id) {
										// Declining only closes the dialog and sends nothing.
										dialog.cancel();
									}
								});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();

			}
		});

		return view;
	}

	@Override
	public ItemListView getItem(int position) {
		return criarItemListView(restricoes.get(position));
	}

	/**
	 * The description goes into the date slot. The second text and the color come from
	 * isRestricaoMdtAtivo; for example, an active entry gets the "Ativa" text in red.
	 */
	private ItemListView criarItemListView(Restricao restricao) {

		ItemListView item = new ItemListView();

		item.setTxtData(restricao.getDescricaoRestricao());

		if (restricao.isRestricaoMdtAtivo()) {
			item.setTxtDescricao("\nRestrição Ativa\n(Não Levo ou Não Sou)");
			item.setCor(Color.RED);
		} else {
			item.setTxtDescricao("\nRestrição Inativa\n(Levo ou Sou)");
			item.setCor(Color.WHITE);
		}

		return item;
	}

	/**
	 * Ids are plain row indices.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null list ends up in the catch and reports zero rows.
	 */
	@Override
	public int getCount() {
		try {
			return restricoes.size();
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * Reads the fields set by the last tap, so it has to run after a row's click handler. The
	 * terminal comes from the static Principal.mdtdepois.
	 */
	private CadastroRestricaoRQ montarCadastro() {

		CadastroRestricaoRQ cadastroRestricaoRQ = new CadastroRestricaoRQ();

		cadastroRestricaoRQ.setIdRestricao(IdRestricao);
		cadastroRestricaoRQ.setMdt(Principal.mdtdepois);
		cadastroRestricaoRQ.setDescricao(DescricaoRestricao);

		return cadastroRestricaoRQ;
	}
	
	private void mandarRetiraRestricao() {

		CadastroRestricaoRQ cadastroRestricaoRQ = montarCadastro();
		// The request is started with executeService, and its reply is not read by this adapter.
		RemoverRestricaoService removerRestricaoService = new RemoverRestricaoService((ConsultaRestricao)context, cadastroRestricaoRQ);
		removerRestricaoService.executeService();
		
	}
	
	private void mandarIncluiRestricao() {

		CadastroRestricaoRQ cadastroRestricaoRQ = montarCadastro();
		IncluirRestricaoService incluirRestricaoService = new IncluirRestricaoService((ConsultaRestricao)context, cadastroRestricaoRQ);
		incluirRestricaoService.executeService();
		
	}
}
