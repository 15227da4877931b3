/*
 * Adds an action label and timestamp to a user-profile-domain assignment, keeping the inherited
 * version accessors and toString.
 */
package br.com.eldavo.framework.ctrlusu.to;

import java.sql.Timestamp;

public class HistUsuarioPerfilDominioTO extends UsuarioPerfilDominioTO {
    private static final long serialVersionUID = -2743346666457042076L;
    /**
     * Both history fields start null and never appear in the inherited toString output.
     */
    private String acao = null;
    private Timestamp data = null;

    public HistUsuarioPerfilDominioTO() {
        super();
    }

    public String getAcao() {
        return acao;
    }

    public Timestamp getData() {
        return data;
    }

    public void setAcao(String pAcao) {
        acao = pAcao;
    }

    public void setData(Timestamp pData) {
        data = pData;
    }

}
