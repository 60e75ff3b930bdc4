package com.lantanor.faces.providers;

import com.lantanor.core.PeEventObject;

import java.util.Map;

/**  Classe base para providers de dados */
public abstract class PeDataProvider {

    /** Índice inicial do bloco de dados a ser retornado */
    private final int start;

    /**  Tamanho do bloco de dados */
    private final int limit;

    /** Sentença de consulta */
    private final String query;

    /**  Construtor base
     * <p><i><b>e</b>: O evento associado a requisição de obter opções que 
     * deve conter os atributos <i>start</i> índice do primeiro item do 
     * lote, <i>limit</i> o tamanho do lote e <i>query</i> o texto de pesquisa, 
     * se aplicável.</i></p>
     */
    public PeDataProvider(PeEventObject e) {
        // The three values are read once here and kept final, so a provider always answers for the
        // page requested by this one event.
        this.start = e.getInteger("start");
        this.limit = e.getInteger("limit");
        this.query = e.getString("query");
    }

    /** Retorna o tamanho do bloco de dados especificado no evento */
    public final int getPageSize() {
        // Subclasses use this with getBaseIndex to decide which indexes to pass to createOption,
        // for example start 20 and limit 10 means options 20 to 29.
        return limit;
    }

    /** Retorna o índice inicial do bloco de dados especificado no evento */
    public final int getBaseIndex() {
        return start;
    }

    /** Retorna o texto de pesquisa */
    public final String getQuery() {
        return query;
    }

    /** Retorna o total de opções */
    public abstract int getTotal();

    /** 
     * Cria uma opção 
     *
     * @param index - A posição da opção solicitada
     * @return Um objeto pair (label,value) representando a opção
     */
    public abstract Map<String, Object> createOption(int index);
}
