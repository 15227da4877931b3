package br.com.torririo.caf.security;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Essa classe tem como objetivo representar o HashMap utilizado na classe
 * Authentication para associar os perfis aos seus respectivos dominios.
 *
 */
public class DomainProfilesMap implements Serializable {
    /**
     * Keys are domain ids and values are Profile arrays. Arrays are stored by reference, so later
     * changes to a passed array show up here.
     */
    private Map _mapDomainProfiles;

    public DomainProfilesMap() {
        _mapDomainProfiles = new HashMap();
    }

    /**
     * Obtem todos os perfis de determinado dominio atraves da ID do dominio.
     * Caso não encontre o dominio nos perfis de dominios conhecidos, retorna
     * null.
     *
     * @param domainId
     *            ID do dominio
     * @return um array de Profile
     */
    public Profile[] getProfilesByDomain(String domainId) {

        // Returns null both for an unknown id and for an id mapped to null.
        return (Profile[]) _mapDomainProfiles.get(domainId);
    }

    /**
     * Remove o mapeamento de perfis e dominios atraves da ID do dominio e
     * retorna um array com todos os perfis associados a esse dominio.
     *
     * @param domainId
     *            ID do dominio
     * @return um array de Profile associados ao dominio ou null caso nao exista
     */
    public Profile[] removeProfilesByDomain(String domainId) {

        return (Profile[]) _mapDomainProfiles.remove(domainId);
    }

    /**
     * Adiciona um array de perfis referentes a um dominio.
     *
     * @param domainId
     *            ID do dominio
     * @param profiles
     *            array de perfis (Profile)
     */
    public void putProfilesByDomain(String domainId, Profile[] profiles) {
        // Replaces any array already stored for this id.
        _mapDomainProfiles.put(domainId, profiles);
    }

    /**
     * Obtem todos os Ids dos dominios mapeados.
     *
     * @return array de String com os Ids dos dominios
     */
    public String[] getDomainsId() {
        Iterator itKey;
        String[] aDomainsId;
        int i;

        // An empty map yields an empty array. The order follows HashMap iteration and is
        // unspecified.
        aDomainsId = new String[_mapDomainProfiles.size()];
        itKey = _mapDomainProfiles.keySet().iterator();
        i = 0;
        while (itKey.hasNext()) {
            aDomainsId[i] = (String) itKey.next();
            i++;
        }

        return aDomainsId;
    }

    /**
     * Limpa as estruturas de dados.
     */
    public void clear() {
        _mapDomainProfiles.clear();
    }

}
