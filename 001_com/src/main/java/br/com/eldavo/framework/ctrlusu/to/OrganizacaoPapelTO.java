/*
 * Plain holder for the link between a domain code and a profile, given by idePerfil and its name
 * nomPerfil, together with a responsible party, an origin and a version number. Each setter stores
 * its argument as given, with no checks, so nulls pass straight through to the getters and to
 * toString.
 */
package br.com.eldavo.framework.ctrlusu.to;

import br.com.eldavo.framework.service.ITransferObject;

public class OrganizacaoPapelTO implements ITransferObject {
    private String responsavel;
    private String origem;
    private Long codDominio;
    private Long idePerfil;
    private String nomPerfil;
    /**
     * Read and written here only through getObjVersion and setObjVersion; HistOrganizacaoPapelTO
     * overrides both, so for history entries this field is never set or read.
     */
    private Integer objVersion;

    public Long getCodDominio() {
        return codDominio;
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

    public String getResponsavel() {
        return responsavel;
    }

    public void setCodDominio(Long pCodDominio) {
        codDominio = pCodDominio;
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

    public void setResponsavel(String pResponsavel) {
        responsavel = pResponsavel;
    }

    @Override
    public String toString() {
        // Builds ' name=value' pairs for all six fields in declaration order, joined by '; ', with
        // nulls shown as the text null, e.g. ' responsavel=X;  origem=null;  codDominio=4; ...'.
        StringBuilder strout = new StringBuilder();
        strout.append(" responsavel=");
        strout.append(responsavel);
        strout.append("; ");
        strout.append(" origem=");
        strout.append(origem);
        strout.append("; ");
        strout.append(" codDominio=");
        strout.append(codDominio);
        strout.append("; ");
        strout.append(" idePerfil=");
        strout.append(idePerfil);
        strout.append("; ");
        strout.append(" nomPerfil=");
        strout.append(nomPerfil);
        strout.append("; ");
        strout.append(" objVersion=");
        strout.append(objVersion);

        return strout.toString();
    }

}
