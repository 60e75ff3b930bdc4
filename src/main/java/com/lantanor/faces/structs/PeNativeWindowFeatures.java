package com.lantanor.faces.structs;

/**  Classe que define as funcionalidades de uma nova instância da janela do browser. 
 */
public class PeNativeWindowFeatures {

    /** Posição horizontal do canto superior esquerdo */
    public Integer left;
    /** Posição vertical do canto superior esquerdo */
    public Integer top;
    /** Largura em pixels da janela  */
    public Integer width;
    /** Altura em pixels da janela */
    public Integer height;
    /** Nome da janela que será utilizado pelo navegador */
    public String name;
    /** Janela iniciada maximizada e sem barras de título, URL entre outras; */
    public Boolean fullscreen;
    /** O campo barra de endereço e URL será mostrado. O padrão é yes */
    public Boolean location;
    /** A barra de menu será mostrada. O padrão é yes */
    public Boolean menubar;
    /** A janela será redimensionável pelo usuário . O padrão é yes*/
    public Boolean resizable;
    /** As barras de rolagem serão mostradas se necessário. O padrão é yes */
    public Boolean scrollbars;
    /** Mostra a barra de status. O padrão é yes */
    public Boolean status;
    /** Mostra a barra do título da janela. O padrão é yes */
    public Boolean titlebar;
    /** Mostra a barra de ferramentas. O padrão é yes */
    public Boolean toolbar;
}
