/*
 * History entry for an organization-profile link: the inherited link fields plus an action label
 * and a timestamp.
 */
package br.com.eldavo.framework.ctrlusu.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.sql.Timestamp;

public class HistOrganizacaoPapelTO extends OrganizacaoPapelTO implements ITransferObject {
    private String acao;
    private Timestamp data;

    public String getAcao() {
        return acao;
    }

    public Timestamp getData() {
        return data;
    }

    /**
     * Always null, hiding any version the parent class would otherwise hold.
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
     * Discards its argument, so getObjVersion stays null.
     */
    public void setObjVersion(Integer pArg0) {

    }

    @Override
    public String toString() {
        // Lists only acao and data; the inherited link fields are left out because the parent's
        // toString is not called.
        StringBuilder strout = new StringBuilder();
        strout.append(" acao=");
        strout.append(acao);
        strout.append("; ");
        strout.append(" data=");
        strout.append(data);

        return strout.toString();
    }

}
