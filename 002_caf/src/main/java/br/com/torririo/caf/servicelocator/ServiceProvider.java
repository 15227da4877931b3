package br.com.torririo.caf.servicelocator;

/**
 * <p>Interface utilizada para contenção dos valores
 * definidos para localização de serviço, sendo estes: o 
 * nome JNDI do serviço, o contexto no naming service e
 * se será Ejb (local ou remoto) ou Local Class path. 	</p>
 */
public interface ServiceProvider 
{
    /**
     * Retorna o nome para o contexto que deve ser utilizado para esta 
     * requisição.
     * @return Nome do contexto.
     */
    public String getContextId();

    /**
    * Retorna o nome JNDI que deve ser utilizado para esta requisição.
    * @return Nome utilizado para a obtenção no naming service. 
    */
    public String getJndiName();
    
    /**
     * Retorna o serviço requisitado por essa classe quando é utilizado
     * um objeto local, através de classpath, sem chamada a ejb.
     * 
     * @return Objeto com o serviço desejado.
     */
    public Object getService();
    
    /**
     * Define se o serviço informado deve ser utilizado em cenário de 
     * cliente servidor (Ejb) ou se é um objeto local, utilizando classPath.
     * @return true para indicar que é para utilizar o Ejb e
     * false para efetuar chamada ao classPath (ambiente local).
     */
    public boolean useEjb();
}
