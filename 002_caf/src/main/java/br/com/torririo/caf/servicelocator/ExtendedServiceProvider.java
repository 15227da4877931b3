package br.com.torririo.caf.servicelocator;

/**
 * <p>Extensão de ServiceProvider que informa também a classe EJBHome
 * do serviço. Quando disponível, o ServiceLocator utiliza esta classe
 * para efetuar o narrow da Home e invocar o método create().</p>
 */
public interface ExtendedServiceProvider
    extends ServiceProvider
{
    /**
     * Returning null makes ServiceLocator treat this like a plain ServiceProvider.
     */
    Class getEJBHomeClass();

}
