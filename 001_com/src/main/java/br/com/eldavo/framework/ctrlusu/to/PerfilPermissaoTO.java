/*
 * Mutable holder linking a profile id to a permission id, with a responsible party, an origin and
 * a version number; setters store values unchecked. HistPerfilPermissaoTO builds on it for history
 * rows.
 */
package br.com.eldavo.framework.ctrlusu.to;

import br.com.eldavo.framework.service.ITransferObject;

public class PerfilPermissaoTO implements ITransferObject {
    private Long idePerfil;
    private Long idePermissao;
    /**
     * Returned as it is by getObjVersion; the history subclass overrides that getter to return
     * null instead.
     */
    private Integer objVersion;
    private String responsavel;
    private String origem;

    public Long getIdePerfil() {
        return idePerfil;
    }

    public Long getIdePermissao() {
        return idePermissao;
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

    public void setIdePerfil(Long pIdePerfil) {
        idePerfil = pIdePerfil;
    }

    public void setIdePermissao(Long pIdePermissao) {
        idePermissao = pIdePermissao;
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
        // Prints idePerfil, idePermissao, objVersion and responsavel in that order, e.g. '
        // idePerfil=3;  idePermissao=7;  objVersion=1;  responsavel=null'; origem is left out.
        StringBuilder strout = new StringBuilder();
        strout.append(" idePerfil=");
        strout.append(idePerfil);
        strout.append("; ");
        strout.append(" idePermissao=");
        strout.append(idePermissao);
        strout.append("; ");
        strout.append(" objVersion=");
        strout.append(objVersion);
        strout.append("; ");
        strout.append(" responsavel=");
        strout.append(responsavel);

        return strout.toString();
    }

}
