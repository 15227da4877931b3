/*
 * Root of the configuration tree that Config unmarshals from the XML file; each section is a typed
 * child with its own getter and setter, while startupClass and server are plain strings. Config
 * reads startupClass to pick the class it runs after loading.
 */
package br.com.torririo.caf.core.config.xml;

public interface CafConfig {

    /**
     * Read by Config.executeStartupClass; null or whitespace selects DefaultStartupClass instead.
     */
    public String getStartupClass();

    public void setStartupClass(String newStartupClass);

    public WizardType getWizard();

    public void setWizard(WizardType newWizard);

    public SecurityType getSecurity();

    public void setSecurity(SecurityType newSecurity);

    public NamingType getNaming();

    public void setNaming(NamingType newNaming);

    public InterceptingFilterType getInterceptingFilter();

    public void setInterceptingFilter(
            InterceptingFilterType newInterceptingFilter);

    public MessagingType getMessaging();

    public void setMessaging(MessagingType newMessaging);

    public PagingType getPaging();

    public void setPaging(PagingType newPaging);

    public QuickReportType getQuickreport();

    public void setQuickreport(QuickReportType newQuickreport);

    public LogType getLog();

    public void setLog(LogType newLog);

    public ConsoleType getConsole();

    public void setConsole(ConsoleType newConsole);

    public AuditorshipTrackType getAuditorshipTrack();

    public void setAuditorshipTrack(AuditorshipTrackType newAuditorshipTrack);

    public DatabaseType getDatabase();

    public void setDatabase(DatabaseType newDatabase);

    public JobSchedulerType getJobscheduler();

    public void setJobscheduler(JobSchedulerType newJobscheduler);

    public I18NType getI18N();

    public void setI18N(I18NType newI18N);

    public String getServer();

    public void setServer(String newServer);

    public NotificationType getNotification();

    public void setNotification(NotificationType newNotification);

}
