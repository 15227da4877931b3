package br.com.eldavo.framework.cache;

/** Cache nomeado do framework. */
public interface ICache {

	Object recuperar(String chave);

	void adicionar(String chave, Object valor);
}
