package com.lantanor.faces.structs;

import com.lantanor.core.PeEventObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/** A classe que permite o processamento dos arquivos enviados pelo cliente 
 * <p>Uma instancia desta classe será fornecida como um evento a partir de um controle tipo
 * File que disparar o evento com o nome <i>file</i></p> 
 */

public abstract class PeUploadedFile implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Obtem uma instancia a partir de um evento 
     *
     * @param event - O evento que dispôs o arquivos
     * @return Uma instancia caso exista ou null caso não exista
     */
    public static PeUploadedFile fromEvent(PeEventObject event) {
        // The cast throws ClassCastException if "file" holds some other type.
        return (PeUploadedFile) event.getObject("file");
    }

    /**
     * Only subclasses create instances.
     */
    protected PeUploadedFile() {
    }

    /** Obtem o fluxo do conteúdo do arquivo */
    public abstract InputStream getInputStream() throws IOException;

    /** Obtem o tipo <i>mime</i> do conteúdo */
    public abstract String getContentType();

    /** Obtem o nome real do arquivo */
    public abstract String getFileName();

    /** Obtem o tamanho em bytes do arquivo */
    public abstract long getSize();

    /** Salva o conteúdo em outro arquivo
     *
     * @param path - O caminho do arquivo
     */
    public abstract void write(File path) throws Exception;

    /** Apaga o arquivo enviado, que é guardado temporariamente pelo servidor */
    public abstract void delete();
}
