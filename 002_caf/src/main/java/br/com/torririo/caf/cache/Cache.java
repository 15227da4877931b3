package br.com.torririo.caf.cache;

import java.io.Serializable;
import java.util.Collection;

/**
 * Esta é a interface que deve ser implementada para a criação de caches.
 */
public interface Cache extends Serializable {

    /**
     * Despite its name this is a finite timeout: 1000 * 60 * 60 * 24 = 86,400,000 ms, one day.
     * CacheImpl also sets a bucket's sweep interval to its timeout, so entries stored with this
     * value are swept about once a day.
     */
    public static final long NO_TIMEOUT          = (long) 1000 * 60 * 60 * 24;
    /**
     * impl.Cache.expire compares policies with the literals 1 and 2, so these values must change
     * together with it. Under 1, each read through get pushes the expiry forward.
     */
    public static final int  LAST_ACCESSED_TIME  = 1;
    /**
     * Under 2, age counts from the put and reads do not extend it. Any other policy value means
     * the sweeper never removes the entry.
     */
    public static final int  ENTERED_TIME        = 2;
    
    /**
     * Coloca um objeto dentro do cache. Neste método você passa uma chave e um
     * objeto. A chave deve ser usada posteriormente se você quiser fazer um
     * "get" de volta.
     * 
     * O mecanismo de Cache que está atrás desta classe é responsável por decidir 
     * QUANDO remover o objeto do cache.
     *    
     * @param key      Qualquer objeto, mas recomendamos usar String por causa do 
     *                 mecanismos de persistência do objeto.
     * 
     * @param obj      Qualquer objeto a ser inserido neste cache.
     * 
     */
    public void put(Object key, Object obj);    
    
    /**
     * Similar ao método put(Object, Object) mas pode receber um parâmetro especial.
     * É similar ao método put(Object, Object), mas seu terceiro parâmetro pode
     * ser:
     *      1) NO_TIMEOUT  - Especifica que este objeto deve ser mantido no 
     *                       cache por um dia.
     *      
     *      2) REMOVE_AFTER_X_MILIS - Define o tempo em milésimos de segundos que 
     *                                um objeto deve permanecer no cache.
     * 
     * 
     * @param key      Qualquer objeto, mas recomendamos usar String por causa do 
     *                 mecanismos de persistência do objeto.
     * 
     * @param obj      Qualquer objeto a ser inserido neste cache.
     * 
     * @param timeout  Tempo em milésima de segundos que este objeto deve viver para dentro
     *                 do cache.
     */    
    public void put(Object key, Object obj, long timeout);    
    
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
    public void put(Object key, Object obj, long timeout, int expirationPolicy);    
    
    
    
    /**
     * Método utilizado para recuperar um objeto de dentro do cache.
     * @param key      Nome do objeto para ser recuperado.
     */
    public Object get(Object key);
    
    /**
     * Remove um objeto específico de dentro do cache.
     * @param key Nome do objeto para ser retirado do cache.
     */
    public void remove(Object key);
    
    /**
     * Invalida o cache
     */
    public void invalidate();    
    
    /**
     * Obter uma lista de todas as chaves localizadas no cache.    
     */    
    public Collection getCacheKeysCollection(long timeout);
}
