/*
 * Mutable holder for a profile: numeric id and name, an active indicator kept as text, a
 * description, a type, an origin, the owning and maintaining domain codes, creation and
 * last-change timestamps with the users who made them, and a version number. Each getter returns
 * its field, and each setter replaces it with no validation, conversion or copy, so nulls and
 * mutable Timestamp objects are shared with the caller. Only toString reads several fields
 * together.
 */
package br.com.eldavo.framework.ctrlusu.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.sql.Timestamp;

public class PerfilTO implements ITransferObject {
    private Long idePerfil;
    private String nomPerfil;
    /**
     * Indicator held as a String; this class neither restricts nor interprets its values.
     */
    private String indAtivo;
    /**
     * Fields use the full java.sql.Timestamp name while the accessors use the imported name; both
     * are the same type.
     */
    private java.sql.Timestamp dtInclusao;
    private String descricao;
    private Long codDominio;
    /**
     * Kept apart from codDominio; the two may differ or be null, since nothing here relates them.
     */
    private Long codDominioMantenedor;
    private java.sql.Timestamp dtUltAlteracao;
    private String usuInclusao;
    private String usuUltAlteracao;
    private Integer objVersion;
    private String tipo;
    /**
     * Stored and exposed through its accessors but not printed by toString.
     */
    private String origem;

    public Long getCodDominio() {
        return codDominio;
    }

    public Long getCodDominioMantenedor() {
        return codDominioMantenedor;
    }

    public String getDescricao() {
        return descricao;
    }

    public Timestamp getDtInclusao() {
        return dtInclusao;
    }

    public Timestamp getDtUltAlteracao() {
        return dtUltAlteracao;
    }

    public Long getIdePerfil() {
        return idePerfil;
    }

    public String getIndAtivo() {
        return indAtivo;
    }

    public String getNomPerfil() {
        return nomPerfil;
    }

    public Integer getObjVersion() {
        return objVersion;
    }

    public String getOrigem() {
        return origem;
    }

    public String getTipo() {
        return tipo;
    }

    public String getUsuInclusao() {
        return usuInclusao;
    }

    public String getUsuUltAlteracao() {
        return usuUltAlteracao;
    }

    public void setCodDominio(Long pCodDominio) {
        codDominio = pCodDominio;
    }

    public void setCodDominioMantenedor(Long pCodDominioMantenedor) {
        codDominioMantenedor = pCodDominioMantenedor;
    }

    public void setDescricao(String pDescricao) {
        descricao = pDescricao;
    }

    public void setDtInclusao(Timestamp pDtInclusao) {
        dtInclusao = pDtInclusao;
    }

    public void setDtUltAlteracao(Timestamp pDtUltAlteracao) {
        dtUltAlteracao = pDtUltAlteracao;
    }

    public void setIdePerfil(Long pIdePerfil) {
        idePerfil = pIdePerfil;
    }

    public void setIndAtivo(String pIndAtivo) {
        indAtivo = pIndAtivo;
    }

    public void setNomPerfil(String pNomPerfil) {
        nomPerfil = pNomPerfil;
    }

    public void setObjVersion(Integer pObjVersion) {
        objVersion = pObjVersion;
    }

    public void setOrigem(String pOrigem) {
        origem = pOrigem;
    }

    public void setTipo(String pTipo) {
        tipo = pTipo;
    }

    public void setUsuInclusao(String pUsuInclusao) {
        usuInclusao = pUsuInclusao;
    }

    public void setUsuUltAlteracao(String pUsuUltAlteracao) {
        usuUltAlteracao = pUsuUltAlteracao;
    }

    @Override
    public String toString() {
        // Emits twelve of the thirteen fields in declaration order, skipping origem. Each appears
        // as ' name=value' and the pairs are joined by '; ', with nulls shown as null and
        // timestamps in Timestamp's own text form, e.g. ' idePerfil=5;  nomPerfil=null; ...
        // tipo=null'.
        StringBuilder strout = new StringBuilder();
        strout.append(" idePerfil=");
        strout.append(idePerfil);
        strout.append("; ");
        strout.append(" nomPerfil=");
        strout.append(nomPerfil);
        strout.append("; ");
        strout.append(" indAtivo=");
        strout.append(indAtivo);
        strout.append("; ");
        strout.append(" dtInclusao=");
        strout.append(dtInclusao);
        strout.append("; ");
        strout.append(" descricao=");
        strout.append(descricao);
        strout.append("; ");
        strout.append(" codDominio=");
        strout.append(codDominio);
        strout.append("; ");
        strout.append(" codDominioMantenedor=");
        strout.append(codDominioMantenedor);
        strout.append("; ");
        strout.append(" dtUltAlteracao=");
        strout.append(dtUltAlteracao);
        strout.append("; ");
        strout.append(" usuInclusao=");
        strout.append(usuInclusao);
        strout.append("; ");
        strout.append(" usuUltAlteracao=");
        strout.append(usuUltAlteracao);
        strout.append("; ");
        strout.append(" objVersion=");
        strout.append(objVersion);
        strout.append("; ");
        strout.append(" tipo=");
        strout.append(tipo);

        return strout.toString();
    }

}
