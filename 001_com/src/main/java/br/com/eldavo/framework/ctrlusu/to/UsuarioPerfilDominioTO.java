/*
 * Mutable holder for a user's profile within a domain: login code, profile id and name, domain
 * code, a full parent OrganizacaoTO in pai, a responsible party, an origin and a version number.
 * Setters store arguments as given, with no validation. HistUsuarioPerfilDominioTO adds history
 * fields on top and relies on this class's toString and version accessors.
 */
package br.com.eldavo.framework.ctrlusu.to;

import br.com.eldavo.framework.service.ITransferObject;

public class UsuarioPerfilDominioTO implements ITransferObject {
    private String codLogin;
    private Long idePerfil;
    private Long codDominio;
    /**
     * Holds a whole OrganizacaoTO object, not just its code; the reference is shared with the
     * caller, so later changes to that object show through getPai.
     */
    private OrganizacaoTO pai;
    private String nomPerfil;
    private String responsavel;
    private String origem;
    private Integer objVersion;

    public Long getCodDominio() {
        return codDominio;
    }

    public String getCodLogin() {
        return codLogin;
    }

    public Long getIdePerfil() {
        return idePerfil;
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

    public OrganizacaoTO getPai() {
        return pai;
    }

    public String getResponsavel() {
        return responsavel;
    }

    public void setCodDominio(Long pCodDominio) {
        codDominio = pCodDominio;
    }

    public void setCodLogin(String pCodLogin) {
        codLogin = pCodLogin;
    }

    public void setIdePerfil(Long pIdePerfil) {
        idePerfil = pIdePerfil;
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

    public void setPai(OrganizacaoTO pPai) {
        pai = pPai;
    }

    public void setResponsavel(String pResponsavel) {
        responsavel = pResponsavel;
    }

    @Override
    public String toString() {
        // Prints six fields and omits pai and origem, so the nested organization chain is never
        // walked here, e.g. ' codLogin=null;  idePerfil=2; ...  objVersion=null'.
        StringBuilder strout = new StringBuilder();
        strout.append(" codLogin=");
        strout.append(codLogin);
        strout.append("; ");
        strout.append(" idePerfil=");
        strout.append(idePerfil);
        strout.append("; ");
        strout.append(" codDominio=");
        strout.append(codDominio);
        strout.append("; ");
        strout.append(" nomPerfil=");
        strout.append(nomPerfil);
        strout.append("; ");
        strout.append(" responsavel=");
        strout.append(responsavel);
        strout.append("; ");
        strout.append(" objVersion=");
        strout.append(objVersion);

        return strout.toString();
    }

}
