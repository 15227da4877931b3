/*
 * History entry for a profile-permission link: the inherited link fields plus an action label and
 * timestamp. Version access is switched off, so these entries never report a version.
 */
package br.com.eldavo.framework.ctrlusu.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.sql.Timestamp;

/**
 * Historico de Perfil-Permissao
 */
public class HistPerfilPermissaoTO extends PerfilPermissaoTO implements ITransferObject {

    /**
     * Fixed serialization id; if instances are serialized, changing it stops earlier streams from
     * being read.
     */
    private static final long serialVersionUID = -7369348543514692899L;
    private String acao;
    private Timestamp data;

    public String getAcao() {
        return acao;
    }

    public Timestamp getData() {
        return data;
    }

    public Integer getObjVersion() {
        return null;
    }

    public void setAcao(String pAcao) {
        acao = pAcao;
    }

    public void setData(Timestamp pData) {
        data = pData;
    }

    /**
     * Empty, so the value is dropped.
     */
    public void setObjVersion(Integer pArg0) {
    }

    @Override
    public String toString() {
        // Only acao and data appear; idePerfil and idePermissao from the parent are not printed.
        StringBuilder strout = new StringBuilder();
        strout.append(" acao=");
        strout.append(acao);
        strout.append("; ");
        strout.append(" data=");
        strout.append(data);

        return strout.toString();
    }

}
