/*
 * Mutable holder for an organization node: its domain code and name, the parent's code and name, a
 * maintainer domain code, inclusion and last-change timestamps with the users behind them, a
 * TipoOrgEnum type, a responsible party, an origin and a version number. A node can also hold its
 * parent as a full OrganizacaoTO in pai, forming a chain up the hierarchy. codDominioPai and
 * nomDominioPai are separate fields, and nothing here keeps them in step with pai. Setters store
 * the given references as they are, with no checks or copies, so a Timestamp passed in stays
 * shared with the caller.
 */
package br.com.eldavo.framework.ctrlusu.to;

import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.service.ITransferObject;

import java.sql.Timestamp;

public class OrganizacaoTO implements ITransferObject {
    /**
     * Fixed serialization id; if instances are serialized, changing it stops earlier serialized
     * forms from being read.
     */
    private static final long serialVersionUID = -284724595021803154L;
    private String nomDominio;
    private Long codDominio;
    /**
     * Declared with the full java.sql.Timestamp name, the same type the imported Timestamp in the
     * setters refers to.
     */
    private java.sql.Timestamp dtUltAlteracao;
    private java.sql.Timestamp dtInclusao;
    private Long codDominioPai;
    private Long codDominioMantenedor;
    private String usuInclusao;
    private String usuUltAlteracao;
    /**
     * Parent node as a whole object. toString prints it through its own toString, which prints
     * that node's pai in turn, so the chain must end in a null pai or printing recurses until the
     * stack overflows.
     */
    private OrganizacaoTO pai;
    private String nomDominioPai;
    private Integer objVersion;
    private String responsavel;
    private String origem;
    private TipoOrgEnum tipoOrg;

    public Long getCodDominio() {
        return codDominio;
    }

    public Long getCodDominioMantenedor() {
        return codDominioMantenedor;
    }

    public Long getCodDominioPai() {
        return codDominioPai;
    }

    public java.sql.Timestamp getDtInclusao() {
        return dtInclusao;
    }

    public java.sql.Timestamp getDtUltAlteracao() {
        return dtUltAlteracao;
    }

    public String getNomDominio() {
        return nomDominio;
    }

    public String getNomDominioPai() {
        return nomDominioPai;
    }

    public Integer getObjVersion() {
        return objVersion;
    }

    public String getOrigem() {
        return origem;
    }

    public OrganizacaoTO getPai() {
        return pai;
    }

    public String getResponsavel() {
        return responsavel;
    }

    public TipoOrgEnum getTipoOrg() {
        return tipoOrg;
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

    public void setCodDominioPai(Long pCodDominioPai) {
        codDominioPai = pCodDominioPai;
    }

    public void setDtInclusao(Timestamp pDtInclusao) {
        dtInclusao = pDtInclusao;
    }

    public void setDtUltAlteracao(Timestamp pDtUltAlteracao) {
        dtUltAlteracao = pDtUltAlteracao;
    }

    public void setNomDominio(String pNomDominio) {
        nomDominio = pNomDominio;
    }

    public void setNomDominioPai(String pNomDominioPai) {
        nomDominioPai = pNomDominioPai;
    }

    public void setObjVersion(Integer pObjVersion) {
        objVersion = pObjVersion;
    }

    public void setOrigem(String pOrigem) {
        origem = pOrigem;
    }

    public void setPai(OrganizacaoTO pPai) {
        pai = pPai;
    }

    public void setResponsavel(String pResponsavel) {
        responsavel = pResponsavel;
    }

    public void setTipoOrg(TipoOrgEnum pTipoOrg) {
        tipoOrg = pTipoOrg;
    }

    public void setUsuInclusao(String pUsuInclusao) {
        usuInclusao = pUsuInclusao;
    }

    public void setUsuUltAlteracao(String pUsuUltAlteracao) {
        usuUltAlteracao = pUsuUltAlteracao;
    }

    @Override
    public String toString() {
        // Output covers eleven fields and leaves out responsavel, origem and tipoOrg. Timestamps
        // print in Timestamp's own text form, and pai prints as the parent's full text nested
        // inline, e.g. ' pai= nomDominio=Root;  codDominio=1; ...  pai=null; ...'.
        StringBuilder strout = new StringBuilder();
        strout.append(" nomDominio=");
        strout.append(nomDominio);
        strout.append("; ");
        strout.append(" codDominio=");
        strout.append(codDominio);
        strout.append("; ");
        strout.append(" dtUltAlteracao=");
        strout.append(dtUltAlteracao);
        strout.append("; ");
        strout.append(" dtInclusao=");
        strout.append(dtInclusao);
        strout.append("; ");
        strout.append(" codDominioPai=");
        strout.append(codDominioPai);
        strout.append("; ");
        strout.append(" codDominioMantenedor=");
        strout.append(codDominioMantenedor);
        strout.append("; ");
        strout.append(" usuInclusao=");
        strout.append(usuInclusao);
        strout.append("; ");
        strout.append(" usuUltAlteracao=");
        strout.append(usuUltAlteracao);
        strout.append("; ");
        strout.append(" pai=");
        strout.append(pai);
        strout.append("; ");
        strout.append(" nomDominioPai=");
        strout.append(nomDominioPai);
        strout.append("; ");
        strout.append(" objVersion=");
        strout.append(objVersion);

        return strout.toString();
    }

}
