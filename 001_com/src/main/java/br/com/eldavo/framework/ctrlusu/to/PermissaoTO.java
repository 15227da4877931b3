/*
 * Mutable holder for a permission: numeric id, name, description and version number, with plain
 * accessors and no checks. It has no toString of its own, so printing it gives Object's
 * class-name-and-hash form rather than its fields.
 */
package br.com.eldavo.framework.ctrlusu.to;

import br.com.eldavo.framework.service.ITransferObject;

public class PermissaoTO implements ITransferObject {
    /**
     * Fixed serialization id; if instances are serialized, changing it makes earlier serialized
     * forms unreadable.
     */
    private static final long serialVersionUID = 7771075270956239129L;
    private Long idePermissao;
    private String desPermissao;
    private String nomPermissao;
    private Integer objVersion;

    public String getDesPermissao() {
        return desPermissao;
    }

    public Long getIdePermissao() {
        return idePermissao;
    }

    public String getNomPermissao() {
        return nomPermissao;
    }

    public Integer getObjVersion() {
        return objVersion;
    }

    public void setDesPermissao(String pDesPermissao) {
        desPermissao = pDesPermissao;
    }

    public void setIdePermissao(Long pIdePermissao) {
        idePermissao = pIdePermissao;
    }

    public void setNomPermissao(String pNomPermissao) {
        nomPermissao = pNomPermissao;
    }

    public void setObjVersion(Integer pArg0) {
        objVersion = pArg0;
    }

}
