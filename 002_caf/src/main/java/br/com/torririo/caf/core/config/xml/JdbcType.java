/*
 * JDBC connection settings: driver, dburl, hostname, port, database, charset, username and
 * password, with a text flag isPasswordCryptoUse beside the password. Port is a String while
 * maxconn is a primitive int, so maxconn has no null case.
 */
package br.com.torririo.caf.core.config.xml;

public interface JdbcType {
    public java.lang.String getPassword();

    public void setPassword(java.lang.String newPassword);

    public java.lang.String getIsPasswordCryptoUse();

    public void setIsPasswordCryptoUse(java.lang.String newIsPasswordCryptoUse);

    public java.lang.String getDatabase();

    public void setDatabase(java.lang.String newDatabase);

    public java.lang.String getCharset();

    public void setCharset(java.lang.String newCharset);

    public java.lang.String getHostname();

    public void setHostname(java.lang.String newHostname);

    public java.lang.String getDriver();

    public void setDriver(java.lang.String newDriver);

    public java.lang.String getDburl();

    public void setDburl(java.lang.String newDburl);

    public java.lang.String getPort();

    public void setPort(java.lang.String newPort);

    public int getMaxconn();

    public void setMaxconn(int newMaxconn);

    public java.lang.String getUsername();

    public void setUsername(java.lang.String newUsername);

}
