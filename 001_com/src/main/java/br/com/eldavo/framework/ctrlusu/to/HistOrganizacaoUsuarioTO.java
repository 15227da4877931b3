/*
 * History entry for an organization-user link: the inherited link fields plus a timestamp and an
 * action label.
 */
package br.com.eldavo.framework.ctrlusu.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.sql.Timestamp;

public class HistOrganizacaoUsuarioTO extends OrganizacaoUsuarioTO implements ITransferObject {
    private Timestamp data;
    private String acao;

    public String getAcao() {
        return acao;
    }

    public Timestamp getData() {
        return data;
    }

    /**
     * Always null, whatever version would be set through the parent.
     */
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
     * Ignores its argument, so history entries never report a version.
     */
    public void setObjVersion(Integer pArg0) {

    }

    @Override
    public String toString() {
        // Prints data then acao only, without the inherited user and organization fields.
        StringBuilder strout = new StringBuilder();
        strout.append(" data=");
        strout.append(data);
        strout.append("; ");
        strout.append(" acao=");
        strout.append(acao);

        return strout.toString();
    }

}
