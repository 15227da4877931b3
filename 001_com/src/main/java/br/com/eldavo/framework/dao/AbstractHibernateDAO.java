package br.com.eldavo.framework.dao;

import java.beans.PropertyDescriptor;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Table;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ClassUtils;
import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.StaleStateException;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;

import br.com.eldavo.framework.dao.exception.ConcorrenciaException;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.transaction.TransacaoUtil;

/**
 * DAO Hibernate de um TO (T): a entidade é getClassePersistida() e as propriedades passam entre
 * TO e entidade pelo nome. Cada operação roda em TransacaoUtil (aninhada na do chamador); depois
 * de gravada, a entidade é relida do banco, para que as referências (ex.: pai) sigam as colunas.
 */
public abstract class AbstractHibernateDAO<T, K> implements IBaseDAO<T, K> {

	/** @return a classe da entidade Hibernate. */
	public abstract Class<?> getClassePersistida();

	/** @return a @IdClass da entidade, ou null se a chave é simples. */
	public abstract Class<?> getClasseChaveComposta();

	protected Session getSession() {
		return HibernateUtil.getSession();
	}

	public String getNomeTabela() {
		Table tabela = getClassePersistida().getAnnotation(Table.class);
		return tabela != null ? tabela.name() : getClassePersistida().getSimpleName();
	}

	public void create(T to) {
		boolean ok = false;
		TransacaoUtil.begin();
		try {
			Object entidade = novo(getClassePersistida());
			copiar(to, entidade, false);
			getSession().save(entidade);
			getSession().flush();
			getSession().refresh(entidade);
			copiarChaveEVersao(entidade, to);
			ok = true;
		} finally {
			terminar(ok);
		}
	}

	public void update(T to) throws ConcorrenciaException {
		boolean ok = false;
		TransacaoUtil.begin();
		try {
			Object entidade = carregarAtual(to);
			copiar(to, entidade, true);
			getSession().flush();
			getSession().refresh(entidade);
			copiarChaveEVersao(entidade, to);
			ok = true;
		} catch (StaleStateException e) {
			throw new ConcorrenciaException("Registro alterado por outra transação: " + to, e);
		} finally {
			terminar(ok);
		}
	}

	public void delete(T to) throws ConcorrenciaException {
		boolean ok = false;
		TransacaoUtil.begin();
		try {
			getSession().delete(carregarAtual(to));
			getSession().flush();
			ok = true;
		} catch (StaleStateException e) {
			throw new ConcorrenciaException("Registro alterado por outra transação: " + to, e);
		} finally {
			terminar(ok);
		}
	}

	public Object findByKey(T to) {
		boolean ok = false;
		TransacaoUtil.begin();
		try {
			Object entidade = carregar(to);
			Object retorno = entidade == null ? null : converter(entidade, getClasseTO(), new IdentityHashMap<Object, Object>());
			ok = true;
			return retorno;
		} finally {
			terminar(ok);
		}
	}

	public List<T> findByExample(T to) {
		return buscarPorExemplo(to, false);
	}

	/** Como findByExample, mas as propriedades texto casam pelo prefixo (LIKE 'valor%'). */
	public List<T> findByExampleLike(T to) {
		return buscarPorExemplo(to, true);
	}

	/** Executa a HQL e devolve as entidades convertidas em TO. */
	protected List executarHQL(String hql) {
		return executarHQL(hql, new String[0], new Object[0]);
	}

	/** Executa a HQL com parâmetros nomeados (nomes nulos são ignorados), devolvendo TOs. */
	protected List executarHQL(String hql, String[] nomes, Object[] valores) {
		return popularListaRetornoTO(executarHQLThetaJoin(hql, nomes, valores));
	}

	/** Executa a HQL com parâmetros nomeados e devolve as linhas como vieram do Hibernate. */
	protected List executarHQLThetaJoin(String hql, String[] nomes, Object[] valores) {
		boolean ok = false;
		TransacaoUtil.begin();
		try {
			Query query = getSession().createQuery(hql);
			for (int i = 0; i < nomes.length; i++) {
				if (nomes[i] != null) {
					query.setParameter(nomes[i], valores[i]);
				}
			}
			List retorno = query.list();
			ok = true;
			return retorno;
		} finally {
			terminar(ok);
		}
	}

	/** Converte as entidades em TOs (T), seguindo as referências entre entidades. */
	@SuppressWarnings("unchecked")
	protected List<T> popularListaRetornoTO(List entidades) {
		List<T> retorno = new ArrayList<T>();
		Map<Object, Object> convertidos = new IdentityHashMap<Object, Object>();
		for (Object entidade : entidades) {
			retorno.add((T) converter(entidade, getClasseTO(), convertidos));
		}
		return retorno;
	}

	@SuppressWarnings("unchecked")
	private Class<T> getClasseTO() {
		return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	private ClassMetadata getMetadata() {
		return HibernateUtil.getSessionFactory().getClassMetadata(getClassePersistida());
	}

	private List<T> buscarPorExemplo(T to, boolean like) {
		boolean ok = false;
		TransacaoUtil.begin();
		try {
			Criteria criteria = getSession().createCriteria(getClassePersistida());
			ClassMetadata md = getMetadata();
			List<String> nomes = nomesChave(md);
			for (String nome : md.getPropertyNames()) {
				if (!md.getPropertyType(nome).isAssociationType() && !md.getPropertyType(nome).isComponentType()) {
					nomes.add(nome);
				}
			}
			for (String nome : nomes) {
				Object valor = ler(to, nome);
				if (valor instanceof String && like) {
					criteria.add(Restrictions.like(nome, (String) valor, MatchMode.START));
				} else if (valor != null) {
					criteria.add(Restrictions.eq(nome, valor));
				}
			}
			List<T> retorno = popularListaRetornoTO(criteria.list());
			ok = true;
			return retorno;
		} finally {
			terminar(ok);
		}
	}

	/** @return os nomes das propriedades da chave (simples ou da @IdClass). */
	private List<String> nomesChave(ClassMetadata md) {
		List<String> nomes = new ArrayList<String>();
		if (getClasseChaveComposta() != null) {
			for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(getClasseChaveComposta())) {
				if (pd.getWriteMethod() != null) {
					nomes.add(pd.getName());
				}
			}
		} else {
			nomes.add(md.getIdentifierPropertyName());
		}
		return nomes;
	}

	/** @return a entidade com a chave do TO, ou null. */
	private Object carregar(T to) {
		Criteria criteria = getSession().createCriteria(getClassePersistida());
		for (String nome : nomesChave(getMetadata())) {
			criteria.add(Restrictions.eq(nome, ler(to, nome)));
		}
		return criteria.uniqueResult();
	}

	/** @return a entidade com a chave do TO, se existe e tem a mesma versão do TO. */
	private Object carregarAtual(T to) throws ConcorrenciaException {
		Object entidade = carregar(to);
		ClassMetadata md = getMetadata();
		Object versao = md.isVersioned() ? ler(to, md.getPropertyNames()[md.getVersionProperty()]) : null;
		if (entidade == null || versao != null && !versao.equals(md.getVersion(entidade, EntityMode.POJO))) {
			throw new ConcorrenciaException("Registro excluído ou alterado por outra transação: " + to, null);
		}
		return entidade;
	}

	private void copiarChaveEVersao(Object entidade, T to) {
		ClassMetadata md = getMetadata();
		List<String> nomes = nomesChave(md);
		if (md.isVersioned()) {
			nomes.add(md.getPropertyNames()[md.getVersionProperty()]);
		}
		for (String nome : nomes) {
			if (PropertyUtils.isWriteable(to, nome)) {
				escrever(to, nome, ler(entidade, nome));
			}
		}
	}

	private void terminar(boolean ok) {
		if (ok) {
			TransacaoUtil.commit();
		} else {
			TransacaoUtil.rollback();
		}
	}

	/**
	 * Copia do TO para a entidade as propriedades de mesmo nome e tipo compatível; na alteração,
	 * a chave e a versão da entidade ficam como estão.
	 */
	private void copiar(Object to, Object entidade, boolean alteracao) {
		ClassMetadata md = getMetadata();
		List<String> fixas = alteracao ? nomesChave(md) : new ArrayList<String>();
		if (alteracao && md.isVersioned()) {
			fixas.add(md.getPropertyNames()[md.getVersionProperty()]);
		}
		for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(entidade)) {
			if (pd.getWriteMethod() == null || fixas.contains(pd.getName()) || !PropertyUtils.isReadable(to, pd.getName())) {
				continue;
			}
			Object valor = ler(to, pd.getName());
			if (valor == null ? !pd.getPropertyType().isPrimitive() : ClassUtils.primitiveToWrapper(pd.getPropertyType()).isInstance(valor)) {
				escrever(entidade, pd.getName(), valor);
			}
		}
	}

	/**
	 * Cria um objeto do tipo dado com as propriedades de mesmo nome da origem; uma propriedade de
	 * outro tipo (entidade -> TO) é convertida da mesma forma.
	 */
	private static Object converter(Object origem, Class<?> tipo, Map<Object, Object> convertidos) {
		Object destino = convertidos.get(origem);
		if (destino != null) {
			return destino;
		}
		destino = novo(tipo);
		convertidos.put(origem, destino);
		for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(destino)) {
			if (pd.getWriteMethod() == null || !PropertyUtils.isReadable(origem, pd.getName())) {
				continue;
			}
			Object valor = ler(origem, pd.getName());
			Class<?> tipoDestino = pd.getPropertyType();
			if (valor == null ? !tipoDestino.isPrimitive() : ClassUtils.primitiveToWrapper(tipoDestino).isInstance(valor)) {
				escrever(destino, pd.getName(), valor);
			} else if (!tipoDestino.isPrimitive() && !tipoDestino.isEnum() && !tipoDestino.getName().startsWith("java.")
					&& !(valor instanceof Iterable)) {
				escrever(destino, pd.getName(), converter(valor, tipoDestino, convertidos));
			}
		}
		return destino;
	}

	private static Object novo(Class<?> tipo) {
		try {
			return tipo.newInstance();
		} catch (Exception e) {
			throw new SistemaException("Erro ao instanciar " + tipo.getName(), e);
		}
	}

	private static Object ler(Object bean, String nome) {
		try {
			return PropertyUtils.isReadable(bean, nome) ? PropertyUtils.getProperty(bean, nome) : null;
		} catch (Exception e) {
			throw new SistemaException("Erro ao ler " + nome + " de " + bean.getClass().getName(), e);
		}
	}

	private static void escrever(Object bean, String nome, Object valor) {
		try {
			PropertyUtils.setProperty(bean, nome, valor);
		} catch (Exception e) {
			throw new SistemaException("Erro ao escrever " + nome + " em " + bean.getClass().getName(), e);
		}
	}
}
