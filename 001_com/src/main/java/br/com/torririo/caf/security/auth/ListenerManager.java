package br.com.torririo.caf.security.auth;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.AuthListenerListType;
import br.com.torririo.caf.core.config.xml.AuthListenerType;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.ParamType;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Imeplementa um gerenciador de listeners cadastrados nos usuários para
 * disparar notificações quando ocorrer algo importante relacionado com um
 * acesso.
 */
public class ListenerManager {

	/**
	 * Construtor.
	 */
	private ListenerManager() {
		CafConfig config = Config.getInstance().getCafConfig();
		SecurityType type = (config != null) ? config.getSecurity() : null;
		if (type != null) {
			AuthListenerListType listenerList = type.getAuthListenerList();
			if (listenerList != null && listenerList.getAuthListener() != null) {
				List list = listenerList.getAuthListener();
				AuthListenerType listener = null;
				for (int i = 0; i < list.size(); i++) {
					listener = ((AuthListenerType)list.get(i));
					addListener(createAuthListener(listener));
				}
			}
		}
	}

	/**
	 * Retorna a instância estática de um gerenciador de listeners.
	 * 
	 * @return	instância de um gerenciador de listeners
	 */
	public static synchronized ListenerManager getInstance() {
		if (_manager == null)
			_manager = new ListenerManager();
		return _manager;
	}

	/**
	 * Adiciona um listener ao usuário.
	 * 
	 * @param listener	listener a ser adicionado
	 */
	public void addListener(AuthListener listener) {
		_listeners.add(listener);
	}

	/**
	 * Remove um listener do usuário.
	 * 
	 * @param listener	listener a ser removido
	 */
	public boolean removeListener(AuthListener listener) {
		return _listeners.remove(listener);
	}

	/**
	 * Retorna os listener relacionados com o usuário.
	 * 
	 * @return	listeners do usuário
	 */
	public AuthListener[] getListeners() {
		AuthListener[] aListeners = new AuthListener[_listeners.size()];
		_listeners.toArray(aListeners);
		return aListeners;
	}

	private AuthListener createAuthListener(AuthListenerType type) {
		AuthListener listener = null;
		try {
			Class clazz = Class.forName(type.getImpl());
			listener = (AuthListener)clazz.newInstance();
		}
		catch (ClassNotFoundException exc) {
			throw new RuntimeException("Não foi possível encontrar a classe " + type.getImpl() + " no seu CLASSPATH");
		}
		catch (ClassCastException exc) {
			throw new RuntimeException("A classe " + type.getImpl() + " não é filha de br.com.torririo.caf.security.auth.AuthListener");
		}
		catch (Exception exc) {
			_logger.error("Erro instanciando classe " + type.getImpl(), exc);
			throw new RuntimeException("Erro instanciando classe " + type.getImpl());
		}

		List paramList = type.getParam();
		ParamType param = null;
		if (paramList != null) {
			for (int i = 0; i < paramList.size(); i++) {
				param = ((ParamType)paramList.get(i));
				listener.addParameter(param.getName(), param.getValue());
			}
		}
		return listener;
	}


	/**
	 * Instância do gerenciador de listeners
	 */
	private static ListenerManager _manager;

	/**
	 * Listeners vinculados ao usuário
	 */
	private List _listeners = new ArrayList();

	/**
	 * Logger
	 */
	private static Logger _logger =
		Logger.getLogger(ListenerManager.class.getName());

}
