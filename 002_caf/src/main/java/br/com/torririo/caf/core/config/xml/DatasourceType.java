/*
 * One datasource entry: id, default marker, impl and params, JNDI and JTA settings, a refresh
 * query with its sleep time, and a nested JdbcType. Flags such as jtaEnabled and default are
 * Strings, so callers parse them.
 */
package br.com.torririo.caf.core.config.xml;

public interface DatasourceType {
    public java.lang.String getContext();

    public void setContext(java.lang.String newContext);

    public java.lang.String getJtaName();

    public void setJtaName(java.lang.String newJtaName);

    public java.lang.String getJtaEnabled();

    public void setJtaEnabled(java.lang.String newJtaEnabled);

    public java.lang.String getJndiName();

    public void setJndiName(java.lang.String newJndiName);

    public java.util.List getParam();

    public java.lang.String getImpl();

    public void setImpl(java.lang.String newImpl);

    public java.lang.String getRefreshQuery();

    public void setRefreshQuery(java.lang.String newRefreshQuery);

    /**
     * Unlike the text settings, the sleep time is an unbounded BigInteger; convert it with care
     * before using it as a long.
     */
    public java.math.BigInteger getRefreshSleepTime();

    public void setRefreshSleepTime(java.math.BigInteger newRefreshSleepTime);

    public br.com.torririo.caf.core.config.xml.JdbcType getJdbc();

    public void setJdbc(br.com.torririo.caf.core.config.xml.JdbcType newJdbc);

    public java.lang.String getDefault();

    public void setDefault(java.lang.String newDefault);

    public java.lang.String getId();

    public void setId(java.lang.String newId);

}
