package br.com.torririo.caf.servicelocator;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.util.BeanUtil;

/**
 * <p>Implementação de Service Provider que utiliza Reflection para obter,
 * a partir de um bean, as informações de lookup para o Service Locator.</p>
 * 
 * <p>Utilização:</p>
 * 
 * Por padrão, são lidas as seguintes propriedades do bean (para alterar os
 * nomes destas propriedades, estender o objeto):
 * <ul>
 * 	<li>context: identificador do contexto, retornado por getContextId();</li>
 *  <li>useEjb: define se o serviço deve utilizar EJB ou Local Object para efetuar a operação.
 * 		 O valor "true" indica EJB, retornado por useEjb()</li>
 * 	<li>jndiName: nome do serviço registrado no Jndi</li> 
 * </ul>
 */
public abstract class ReflectionServiceProvider implements ServiceProvider 
{
    /**
     * Created once per class load and shared by every instance.
     */
    private static Logger _logger = 
        Logger.getLogger(ReflectionServiceProvider.class.getName());
    private String _contextId;
    private String _useEjb;
    private String _jndiName;
    private Object _bean;
    
    /**
     * Nothing is read from the bean here; each property is read on first use of its getter.
     */
    public ReflectionServiceProvider (Object bean){
        _bean = bean;
    }
    
    public String getContextId() {
        // Only a non-null result is kept, so while the property stays null it is read again on
        // every call.
        if (_contextId == null){
            // The property value must be a String, or the cast fails with ClassCastException.
            _contextId = (String)
                BeanUtil.getProperty(_bean, getContextMethod());
        }
        return _contextId;
    }

    public String getJndiName() {
        if (_jndiName == null){
            _jndiName = (String)
                BeanUtil.getProperty(_bean, getJndiMethod());
        }
        
        return _jndiName;
    }

    public boolean useEjb() {
        if (_useEjb == null){
            _useEjb = (String)
                BeanUtil.getProperty(_bean, getEjbMethod());
        }
        // Case-sensitive exact match: only "true" selects EJB; null, "TRUE" or "yes" select the
        // local object.
        return "true".equals(_useEjb);
    }

    /**
     * Subclasses override these to read other property names, and must return a fixed name because
     * the first value read is kept.
     */
    protected String getContextMethod(){
        return "context"; 
    }
    
    protected String getEjbMethod(){
        return "useEjb";
    }

    protected String getJndiMethod(){
        return "jndiName";
    }
    
}
