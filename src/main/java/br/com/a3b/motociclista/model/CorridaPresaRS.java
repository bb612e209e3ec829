/*
 * Response holder that wraps one CorridaPresa with a sucesso flag and an Erro.
 */
package br.com.a3b.motociclista.model;

public class CorridaPresaRS {
    private CorridaPresa corridaPresa;
    /**
     * This is a Boolean object rather than a primitive. It stays null after the empty constructor,
     * so unboxing getSucesso() without a null check throws NullPointerException. The
     * three-argument constructor autoboxes its boolean.
     */
    private Boolean sucesso;
    private Erro erro;

    public CorridaPresaRS() {

    }

    public CorridaPresaRS(CorridaPresa corridaPresa, boolean sucesso, Erro erro) {
        this.corridaPresa = corridaPresa;
        this.sucesso = sucesso;
        this.erro = erro;
    }

    public CorridaPresa getCorridaPresa(){
        return corridaPresa;
    }

    public void setCorridaPresa(CorridaPresa corridaPresa){
        this.corridaPresa = corridaPresa;
    }

    public Boolean getSucesso() {
        return sucesso;
    }

    public void setSucesso(Boolean sucesso) {
        this.sucesso = sucesso;
    }

    public Erro getErro() {
        return erro;
    }

    public void setErro(Erro erro) {
        this.erro = erro;
    }

}
