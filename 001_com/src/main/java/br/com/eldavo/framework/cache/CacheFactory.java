package br.com.eldavo.framework.cache;

import br.com.torririo.caf.cache.Cache;

/** Fábrica de caches do framework, sobre os caches do CAF (um cache do CAF por nome). */
public class CacheFactory {

	private static final CacheFactory instance = new CacheFactory();

	public static CacheFactory getInstance() {
		return instance;
	}

	public ICache recuperaCache(String nome) {
		final Cache cache = br.com.torririo.caf.cache.CacheFactory.getInstance().getCache(nome);
		return new ICache() {
			public Object recuperar(String chave) {
				return cache.get(chave);
			}

			public void adicionar(String chave, Object valor) {
				cache.put(chave, valor);
			}
		};
	}
}
