package br.com.torririo.caf.cache.impl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Splits entries into one impl.Cache bucket per distinct timeout, each with its own sweeper, and a
 * key lives in at most one bucket. In this file Cache means the impl class; the interface is
 * written out in full.
 */
public class CacheImpl implements br.com.torririo.caf.cache.Cache {
    
    /**
     * 1 * 60 * 1000 = 60,000 ms, one minute.
     */
    private static final long DEFAULT_TIMEOUT = (long)1* 60 * 1000;
    
    /**
     * Este mapa guarda, para cada chave de objeto em cache, o timeout do cache em que ela está, 
     * assim sendo quando o usuário solicitar um objeto referenciado no cache pelo seu nome, 
     * devemos conseguir encontrar este cache no nosso mapa.
     */
    private Map _mapCachesKey  = new HashMap();
    
    /**
     * Este mapa guarda uma referência aos diversos caches com seus timeouts respectivos, assim podemos 
     * buscar se o TimeOut de um cache específico já foi cadastrado.
     */
    private Map _mapCachesTime = new HashMap();
    
    public CacheImpl() {            
    }



    /**
     * Coloca um objeto dentro do cache. Neste método você passa uma chave e um
     * objeto. A chave deve ser usada posteriormente se você quiser fazer um
     * "get" de volta.
     * 
     * O mecanismo de Cache que está atrás desta classe é responsável por decidir 
     * QUANDO remover o objeto do cache. A implementação padrão mantém os objetos no cache 
     * por 1 minuto.    
     *    
     * @param key      Qualquer objeto, mas recomendamos usar String por causa do 
     *                 mecanismos de persistência do objeto.
     * 
     * @param obj      Qualquer objeto a ser inserido neste cache.
     */
    public void put(Object key, Object obj) {
        put(key, obj, DEFAULT_TIMEOUT, LAST_ACCESSED_TIME);
    }

    
    /**
     * Similar ao método put(Object, Object) mas pode receber um parâmetro especial.
     * É similar ao método put(Object, Object), mas seu terceiro parâmetro pode
     * ser:
     *      1) NO_TIMEOUT  - Especifica que este objeto deve ser mantido no 
     *                       cache por um dia.
     *      
     *      2) REMOVE_AFTER_X_MILISECONDS - Define o tempo em milésimos de segundos que 
     *                                      um objeto deve permanecer no cache.
     * 
     * 
     * @param key      Qualquer objeto, mas recomendamos usar String por causa do 
     *                 mecanismos de persistência do objeto.
     * 
     * @param obj      Qualquer objeto a ser inserido neste cache.
     * 
     * @param timeout  Tempo em milésimos de segundos que este objeto deve viver para dentro
     *                 do cache.
     */    
    public void put(Object key, Object obj, long timeout) {
        put(key, obj, timeout, LAST_ACCESSED_TIME);
    }
    

    /**
     * Permite especificar a regra de ocorrência da expiração do objeto. 
     * 
     * @param key                    Chave
     * 
     * @param obj                    Objeto a ser colocado no cache.
     * 
     * @param timeout           Cache.NO_TIMEOUT para um timeout de um dia ou qualquer valor em 
     *                          milésimos de segundos.        
     * 
     * @param expirationPolicy  Uma das seguintes: Cache.ENTERED_TIME ou
     *                          Cache.LAST_ACCESSED_TIME. Ambos considerando que
     *                          timeout foi especificado.
     */     
    public synchronized void put(final Object key, final Object obj, final long timeout, final int expirationPolicy) {
        //Antes, temos que pegar o cache configurado com este timeout e
        //verificar se este objeto está configurado. Se ele já estiver configurado
        //para outro timeout, tirar ele de lá!
        String strTimeout = (String)_mapCachesKey.get(key);
        // A key moving to another timeout is first removed from its old bucket, so it cannot
        // linger there under the old timeout. A timeout string that has no bucket is dropped.
        if (strTimeout != null) {
            Cache cache = (Cache)_mapCachesTime.get(strTimeout);
            if (cache != null) {
                //Ok, temos o cache atual, deletar ele de lá 
                cache.remove(key);
            } else {
                //Temos o mapa configurado, mas sem o cache configurado para o valor, 
                //algum problema neste codigo, mas vamos tratar
                _mapCachesTime.remove(strTimeout);
            }
        }
     
        // Buckets are keyed by Long.toString(timeout), so 60000 gives "60000". Puts with the same
        // timeout share a bucket.
        Cache cache = (Cache) _mapCachesTime.get(Long.toString(timeout));
        if (cache == null) {
            // The constructor has already started the sweeper; setSleep cuts its default 60,000 ms
            // sleep short, and sweeps then wait timeout ms. With NO_TIMEOUT an unread entry
            // can stay up to about two days. A timeout of 0 makes the sweeper loop without
            // pausing.
            cache = new Cache(timeout);
            //TODO - ver se não precisa crescer com o timeout na configuração mesmo!
            cache.setSleep(timeout);  
        }    
        
        cache.put(key, obj, expirationPolicy);
        
        // Recorded after the put. Storing the bucket again is harmless when it was reused.
        _mapCachesKey.put(key, Long.toString(timeout));        
        _mapCachesTime.put(Long.toString(timeout), cache);
    }
    
    
    
    /**
     * Método utilizado para recuperar um objeto de dentro do cache.
     * @param key      Nome do objeto para ser recuperado.
     */    
    public synchronized Object get(Object key) {
        Object obj = null;
        // Sweeps do not clear the key mapping, so a mapped key can still return null once its
        // entry has expired.
        String timeout = (String) _mapCachesKey.get(key);    
        if (timeout != null) {      
            Cache cache = (Cache) _mapCachesTime.get(timeout);
            if (cache != null) {
                obj = cache.get(key);
            }
        }
        return obj;
    }

    
    
    /**
     * Remove um objeto específico de dentro do cache.
     * @param key Nome do objeto para ser retirado do cache.
     */    
    public synchronized void remove(Object key) {
        // The key mapping is dropped only when its bucket is found.
        String timeout = (String) _mapCachesKey.get(key);    
        if (timeout != null) {      
            Cache cache = (Cache) _mapCachesTime.get(timeout);
            if (cache != null) {
                cache.remove(key);
                _mapCachesKey.remove(key);
            }
        }
    }
    

  
    public synchronized void invalidate() {        
        // Each bucket is cleared before the buckets are forgotten, so key sets handed out earlier
        // become empty. Later puts build new buckets.
        Iterator it = _mapCachesTime.keySet().iterator();
        while (it.hasNext()) {
            Cache cache = (Cache)_mapCachesTime.get((String)it.next());
            if (cache != null) {
                cache.clearCache();
            }
        }
        _mapCachesKey.clear();
        _mapCachesTime.clear();
    }

    /**
     * Obter uma lista de todas as chaves localizadas no cache.    
     */
    public synchronized Collection getCacheKeysCollection(long timeout) {
 
        Set keys = null;
        
        // Matches only the exact timeout used at put time. It returns null, not an empty set, when
        // no bucket has that timeout, and otherwise the bucket's live key set.
        String strTimeOut = Long.toString(timeout);
        if (strTimeOut != null) {      
            Cache cache = (Cache) _mapCachesTime.get(strTimeOut);
            if (cache != null) {
                keys = cache.getKeySet();
            }
        }
        
        return keys;
    }


}
