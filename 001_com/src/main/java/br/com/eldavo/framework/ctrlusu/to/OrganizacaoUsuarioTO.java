/*
 * Mutable holder for a user's membership in an organization: the domain code and name, the user's
 * login and name, plus a responsible party, an origin and a version number. Getters read through
 * this, and setters assign without validation, so null or empty values pass straight through.
 * HistOrganizacaoUsuarioTO extends it and replaces the version accessors.
 */
package br.com.eldavo.framework.ctrlusu.to;

import br.com.eldavo.framework.service.ITransferObject;

public class OrganizacaoUsuarioTO implements ITransferObject {
    private String origem;
    private String responsavel;
    private Long codDominio;
    private String nomDominio;
    private String codLogin;
    private String nomUsuario;
    /**
     * Private, so subclasses cannot touch it directly; the history subclass overrides both
     * accessors, leaving this field unused for its instances.
     */
    private Integer objVersion;

    public Long getCodDominio() {
        return this.codDominio;
    }

    public String getCodLogin() {
        return this.codLogin;
    }

    public String getNomDominio() {
        return this.nomDominio;
    }

    public String getNomUsuario() {
        return this.nomUsuario;
    }

    public Integer getObjVersion() {
        return this.objVersion;
    }

    public String getOrigem() {
        return this.origem;
    }

    public String getResponsavel() {
        return this.responsavel;
    }

    public void setCodDominio(Long pCodDominio) {
        codDominio = pCodDominio;
    }

    public void setCodLogin(String pCodLogin) {
        codLogin = pCodLogin;
    }

    public void setNomDominio(String pNomDominio) {
        nomDominio = pNomDominio;
    }

    public void setNomUsuario(String pNomUsuario) {
        this.nomUsuario = pNomUsuario;
    }

    public void setObjVersion(Integer pObjVersion) {
        this.objVersion = pObjVersion;
    }

    public void setOrigem(String pOrigem) {
        this.origem = pOrigem;
    }

    public void setResponsavel(String pResponsavel) {
        this.responsavel = pResponsavel;
    }

    @Override
    public String toString() {
        // Prints all seven fields in declaration order as ' name=value' joined by '; ', so a fresh
        // instance gives ' origem=null;  responsavel=null; ...  objVersion=null'.
        StringBuilder strout = new StringBuilder();
        strout.append(" origem=");
        strout.append(origem);
        strout.append("; ");
        strout.append(" responsavel=");
        strout.append(responsavel);
        strout.append("; ");
        strout.append(" codDominio=");
        strout.append(codDominio);
        strout.append("; ");
        strout.append(" nomDominio=");
        strout.append(nomDominio);
        strout.append("; ");
        strout.append(" codLogin=");
        strout.append(codLogin);
        strout.append("; ");
        strout.append(" nomUsuario=");
        strout.append(nomUsuario);
        strout.append("; ");
        strout.append(" objVersion=");
        strout.append(objVersion);

        return strout.toString();
    }

}
