package br.com.eldavo.framework.dao;

import java.util.List;

import br.com.eldavo.framework.dao.exception.ConcorrenciaException;

/** DAO de um TO (T) sobre uma entidade Hibernate; K é o tipo que leva a chave. */
public interface IBaseDAO<T, K> {

	String getNomeTabela();

	void create(T to);

	void update(T to) throws ConcorrenciaException;

	void delete(T to) throws ConcorrenciaException;

	Object findByKey(T to);

	List<T> findByExample(T to);

	List<T> findByExampleLike(T to);
}
