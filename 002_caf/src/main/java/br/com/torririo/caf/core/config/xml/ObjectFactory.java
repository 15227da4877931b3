/*
 * Sets up the JAXB context for the caf-config XML binding and acts as the factory for its content
 * objects. A static table maps each content interface in this package to its implementation class.
 * The nested grammar object gives that table and the single root-element rule to the base context
 * through the constructor. Each create method asks the base class's newInstance for one interface
 * and casts the result, and the base class resolves the implementation through the grammar. A
 * content interface must therefore have both a table entry and a create method, or it has no
 * implementation to resolve.
 */
package br.com.torririo.caf.core.config.xml;

import br.com.torririo.caf.core.config.xml.impl.AppearanceTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.AppserverTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.AuditorshipTrackTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.AuthListenerListTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.AuthListenerTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.AuthenticationTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.AuthorizationTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.BrowserListTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.BrowserTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.CafConfigElementImpl;
import br.com.torririo.caf.core.config.xml.impl.CafConfigImpl;
import br.com.torririo.caf.core.config.xml.impl.ConsoleTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.ContextTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.CryptoTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.CsvReportTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.CsvSeparatorTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.DatabaseTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.DatasourceTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.EolCodeTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.FilterChainListTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.FilterChainTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.FilterListTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.FilterTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.I18NTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.InterceptingFilterTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.JdbcTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.JmsTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.JobSchedulerTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.LogTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.LoginModuleTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.MailListenerTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.MessagingTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.NamingTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.NavigatorListTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.NavigatorTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.NotificationTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.OnErrorTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.PagingButtonTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.PagingTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.ParamTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.ProviderTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.QuickReportTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.ResourceListTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.ResourceTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.SecurityTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.ServerTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.SmtpTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.TaskListTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.TaskTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.WebServicesTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.WebWizardTypeImpl;
import br.com.torririo.caf.core.config.xml.impl.WizardTypeImpl;

import com.sun.xml.bind.DefaultJAXBContextImpl;
import com.sun.xml.bind.GrammarInfo;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

/**
 * Extends the JAXB reference implementation's default context, so one instance is both the
 * JAXBContext for this binding and the factory that creates empty content objects for it.
 */
public class ObjectFactory extends DefaultJAXBContextImpl {

	/**
	 * Shared by every factory instance and by the nested grammar class. Keys are content
	 * interfaces and values are their implementation classes. It is filled once during class
	 * initialisation, and the code shown only reads it after that. Because it is a raw HashMap,
	 * every lookup returns Object and needs a cast.
	 */
	static private HashMap defaultImplementations = new HashMap();

	static {
		// Each put pairs an interface with the class that getDefaultImplementation returns for it,
		// in the same order as the create methods below. A new content type needs an entry here as
		// well as a create method, because a missing key makes the lookup return null.
		defaultImplementations.put(JmsType.class,
				JmsTypeImpl.class);
		defaultImplementations.put(
				NavigatorListType.class, NavigatorListTypeImpl.class);
		defaultImplementations.put(
				AppearanceType.class, AppearanceTypeImpl.class);
		defaultImplementations.put(
				ContextType.class, ContextTypeImpl.class);
		defaultImplementations.put(
				ConsoleType.class, ConsoleTypeImpl.class);
		defaultImplementations.put(
				QuickReportType.class, QuickReportTypeImpl.class);
		defaultImplementations.put(
				BrowserType.class, BrowserTypeImpl.class);
		defaultImplementations.put(
				JdbcType.class, JdbcTypeImpl.class);
		defaultImplementations.put(
				PagingType.class, PagingTypeImpl.class);
		defaultImplementations.put(
				JobSchedulerType.class, JobSchedulerTypeImpl.class);
		defaultImplementations.put(
				ServerType.class, ServerTypeImpl.class);
		defaultImplementations.put(
				MailListenerType.class, MailListenerTypeImpl.class);
		defaultImplementations.put(
				EolCodeType.class, EolCodeTypeImpl.class);
		defaultImplementations.put(
				WizardType.class, WizardTypeImpl.class);
		defaultImplementations.put(
				DatabaseType.class, DatabaseTypeImpl.class);
		defaultImplementations.put(
				TaskType.class, TaskTypeImpl.class);
		defaultImplementations.put(
				NamingType.class, NamingTypeImpl.class);
		defaultImplementations.put(
				InterceptingFilterType.class,
				InterceptingFilterTypeImpl.class);
		defaultImplementations.put(
				BrowserListType.class, BrowserListTypeImpl.class);
		defaultImplementations.put(
				TaskListType.class, TaskListTypeImpl.class);
		defaultImplementations.put(
				LogType.class, LogTypeImpl.class);
		// This root element type maps to the same implementation class that getRootElement returns
		// for caf-config. CafConfig, registered further down, maps to a separate class.
		defaultImplementations.put(
				CafConfigElement.class, CafConfigElementImpl.class);
		defaultImplementations.put(
				MessagingType.class, MessagingTypeImpl.class);
		defaultImplementations.put(
				CryptoType.class, CryptoTypeImpl.class);
		defaultImplementations.put(
				SecurityType.class, SecurityTypeImpl.class);
		defaultImplementations.put(
				CsvReportType.class, CsvReportTypeImpl.class);
		defaultImplementations.put(
				PagingButtonType.class,
				PagingButtonTypeImpl.class);
		defaultImplementations.put(
				AuthenticationType.class,
				AuthenticationTypeImpl.class);
		defaultImplementations.put(
				AppserverType.class, AppserverTypeImpl.class);
		defaultImplementations.put(
				FilterChainType.class, FilterChainTypeImpl.class);
		defaultImplementations.put(
				I18NType.class, I18NTypeImpl.class);
		defaultImplementations.put(
				ProviderType.class, ProviderTypeImpl.class);
		defaultImplementations
				.put(ParamType.class, ParamTypeImpl.class);
		defaultImplementations.put(
				AuthListenerType.class,
				AuthListenerTypeImpl.class);
		defaultImplementations.put(
				FilterChainListType.class,
				FilterChainListTypeImpl.class);
		defaultImplementations.put(
				FilterType.class, FilterTypeImpl.class);
		defaultImplementations.put(
				NotificationType.class,
				NotificationTypeImpl.class);
		defaultImplementations.put(
				OnErrorType.class, OnErrorTypeImpl.class);
		defaultImplementations.put(
				FilterListType.class, FilterListTypeImpl.class);
		defaultImplementations.put(
				AuthListenerListType.class,
				AuthListenerListTypeImpl.class);
		defaultImplementations
				.put(
						AuditorshipTrackType.class,
						AuditorshipTrackTypeImpl.class);
		defaultImplementations.put(
				NavigatorType.class, NavigatorTypeImpl.class);
		defaultImplementations.put(
				CafConfig.class, CafConfigImpl.class);
		defaultImplementations.put(
				WebServicesType.class,
				WebServicesTypeImpl.class);
		defaultImplementations.put(
				ResourceListType.class,
				ResourceListTypeImpl.class);
		defaultImplementations.put(
				CsvSeparatorType.class,
				CsvSeparatorTypeImpl.class);
		defaultImplementations.put(
				DatasourceType.class, DatasourceTypeImpl.class);
		defaultImplementations.put(
				ResourceType.class, ResourceTypeImpl.class);
		defaultImplementations.put(
				WebWizardType.class, WebWizardTypeImpl.class);
		defaultImplementations.put(
				SmtpType.class, SmtpTypeImpl.class);
		defaultImplementations.put(
				AuthorizationType.class,
				AuthorizationTypeImpl.class);
		defaultImplementations.put(
				LoginModuleType.class,
				LoginModuleTypeImpl.class);
	}

	/**
	 * Takes no arguments because the grammar is fixed, so every factory instance describes the
	 * same 52 interface mappings and the one root element.
	 */
	public ObjectFactory() {
		// The base constructor gets a new grammar object each time, but all such objects read the
		// same static table, so creating one per factory changes no behaviour.
		super(new GrammarInfoImpl());
	}

	/**
	 * Passes the call straight to the base class, which resolves the interface to an
	 * implementation through the grammar and instantiates it. It throws JAXBException when that
	 * fails. Every typed create method below goes through here.
	 */
	public Object newInstance(Class javaContentInterface)
			throws JAXBException {
		return super.newInstance(javaContentInterface);
	}

	/**
	 * Delegates unchanged, so the base class decides which property names are accepted and what is
	 * thrown for an unknown one.
	 */
	public Object getProperty(String name)
			throws PropertyException {
		return super.getProperty(name);
	}

	/**
	 * Delegates writes unchanged, and any PropertyException comes from the base class.
	 */
	public void setProperty(String name, Object value)
			throws PropertyException {
		super.setProperty(name, value);
	}

	/**
	 * Each create method returns a new, empty content object for one interface. The cast assumes
	 * the base class returns an instance of the requested interface. For example, createJmsType
	 * asks for JmsType.class, the grammar finds JmsTypeImpl.class in the table, and that object
	 * comes back typed as JmsType.
	 */
	public JmsType createJmsType() throws JAXBException {
		return (JmsType) newInstance(JmsType.class);
	}

	public NavigatorListType createNavigatorListType()
			throws JAXBException {
		return (NavigatorListType) newInstance(NavigatorListType.class);
	}

	public AppearanceType createAppearanceType()
			throws JAXBException {
		return (AppearanceType) newInstance(AppearanceType.class);
	}

	public ContextType createContextType()
			throws JAXBException {
		return (ContextType) newInstance(ContextType.class);
	}

	public ConsoleType createConsoleType()
			throws JAXBException {
		return (ConsoleType) newInstance(ConsoleType.class);
	}

	public QuickReportType createQuickReportType()
			throws JAXBException {
		return (QuickReportType) newInstance(QuickReportType.class);
	}

	public BrowserType createBrowserType()
			throws JAXBException {
		return (BrowserType) newInstance(BrowserType.class);
	}

	public JdbcType createJdbcType() throws JAXBException {
		return (JdbcType) newInstance(JdbcType.class);
	}

	public PagingType createPagingType()
			throws JAXBException {
		return (PagingType) newInstance(PagingType.class);
	}

	public JobSchedulerType createJobSchedulerType()
			throws JAXBException {
		return (JobSchedulerType) newInstance(JobSchedulerType.class);
	}

	public ServerType createServerType()
			throws JAXBException {
		return (ServerType) newInstance(ServerType.class);
	}

	public MailListenerType createMailListenerType()
			throws JAXBException {
		return (MailListenerType) newInstance(MailListenerType.class);
	}

	public EolCodeType createEolCodeType()
			throws JAXBException {
		return (EolCodeType) newInstance(EolCodeType.class);
	}

	public WizardType createWizardType()
			throws JAXBException {
		return (WizardType) newInstance(WizardType.class);
	}

	public DatabaseType createDatabaseType()
			throws JAXBException {
		return (DatabaseType) newInstance(DatabaseType.class);
	}

	public TaskType createTaskType() throws JAXBException {
		return (TaskType) newInstance(TaskType.class);
	}

	public NamingType createNamingType()
			throws JAXBException {
		return (NamingType) newInstance(NamingType.class);
	}

	public InterceptingFilterType createInterceptingFilterType()
			throws JAXBException {
		return (InterceptingFilterType) newInstance(InterceptingFilterType.class);
	}

	public BrowserListType createBrowserListType()
			throws JAXBException {
		return (BrowserListType) newInstance(BrowserListType.class);
	}

	public TaskListType createTaskListType()
			throws JAXBException {
		return (TaskListType) newInstance(TaskListType.class);
	}

	public LogType createLogType() throws JAXBException {
		return (LogType) newInstance(LogType.class);
	}

	/**
	 * Resolves to CafConfigElementImpl, the same class getRootElement names for the caf-config
	 * element.
	 */
	public CafConfigElement createCafConfigElement()
			throws JAXBException {
		return (CafConfigElement) newInstance(CafConfigElement.class);
	}

	public MessagingType createMessagingType()
			throws JAXBException {
		return (MessagingType) newInstance(MessagingType.class);
	}

	public CryptoType createCryptoType()
			throws JAXBException {
		return (CryptoType) newInstance(CryptoType.class);
	}

	public SecurityType createSecurityType()
			throws JAXBException {
		return (SecurityType) newInstance(SecurityType.class);
	}

	public CsvReportType createCsvReportType()
			throws JAXBException {
		return (CsvReportType) newInstance(CsvReportType.class);
	}

	public PagingButtonType createPagingButtonType()
			throws JAXBException {
		return (PagingButtonType) newInstance(PagingButtonType.class);
	}

	public AuthenticationType createAuthenticationType()
			throws JAXBException {
		return (AuthenticationType) newInstance(AuthenticationType.class);
	}

	public AppserverType createAppserverType()
			throws JAXBException {
		return (AppserverType) newInstance(AppserverType.class);
	}

	public FilterChainType createFilterChainType()
			throws JAXBException {
		return (FilterChainType) newInstance(FilterChainType.class);
	}

	public I18NType createI18NType() throws JAXBException {
		return (I18NType) newInstance(I18NType.class);
	}

	public ProviderType createProviderType()
			throws JAXBException {
		return (ProviderType) newInstance(ProviderType.class);
	}

	public ParamType createParamType() throws JAXBException {
		return (ParamType) newInstance(ParamType.class);
	}

	public AuthListenerType createAuthListenerType()
			throws JAXBException {
		return (AuthListenerType) newInstance(AuthListenerType.class);
	}

	public FilterChainListType createFilterChainListType()
			throws JAXBException {
		return (FilterChainListType) newInstance(FilterChainListType.class);
	}

	public FilterType createFilterType()
			throws JAXBException {
		return (FilterType) newInstance(FilterType.class);
	}

	public NotificationType createNotificationType()
			throws JAXBException {
		return (NotificationType) newInstance(NotificationType.class);
	}

	public OnErrorType createOnErrorType()
			throws JAXBException {
		return (OnErrorType) newInstance(OnErrorType.class);
	}

	public FilterListType createFilterListType()
			throws JAXBException {
		return (FilterListType) newInstance(FilterListType.class);
	}

	public AuthListenerListType createAuthListenerListType()
			throws JAXBException {
		return (AuthListenerListType) newInstance(AuthListenerListType.class);
	}

	public AuditorshipTrackType createAuditorshipTrackType()
			throws JAXBException {
		return (AuditorshipTrackType) newInstance(AuditorshipTrackType.class);
	}

	public NavigatorType createNavigatorType()
			throws JAXBException {
		return (NavigatorType) newInstance(NavigatorType.class);
	}

	/**
	 * Resolves to CafConfigImpl, which is a different class from the root-element implementation
	 * produced by createCafConfigElement.
	 */
	public CafConfig createCafConfig() throws JAXBException {
		return (CafConfig) newInstance(CafConfig.class);
	}

	public WebServicesType createWebServicesType()
			throws JAXBException {
		return (WebServicesType) newInstance(WebServicesType.class);
	}

	public ResourceListType createResourceListType()
			throws JAXBException {
		return (ResourceListType) newInstance(ResourceListType.class);
	}

	public CsvSeparatorType createCsvSeparatorType()
			throws JAXBException {
		return (CsvSeparatorType) newInstance(CsvSeparatorType.class);
	}

	public DatasourceType createDatasourceType()
			throws JAXBException {
		return (DatasourceType) newInstance(DatasourceType.class);
	}

	public ResourceType createResourceType()
			throws JAXBException {
		return (ResourceType) newInstance(ResourceType.class);
	}

	public WebWizardType createWebWizardType()
			throws JAXBException {
		return (WebWizardType) newInstance(WebWizardType.class);
	}

	public SmtpType createSmtpType() throws JAXBException {
		return (SmtpType) newInstance(SmtpType.class);
	}

	public AuthorizationType createAuthorizationType()
			throws JAXBException {
		return (AuthorizationType) newInstance(AuthorizationType.class);
	}

	public LoginModuleType createLoginModuleType()
			throws JAXBException {
		return (LoginModuleType) newInstance(LoginModuleType.class);
	}

	/**
	 * Static nested, so it holds no reference to a factory instance. It only reads the shared
	 * static table and answers fixed root-element queries.
	 */
	private static class GrammarInfoImpl extends GrammarInfo {

		/**
		 * Looks the interface up in the shared table. An unregistered interface, or null, yields
		 * null.
		 */
		public Class getDefaultImplementation(Class javaContentInterface) {
			// The cast is needed because the raw map returns Object.
			return (Class) defaultImplementations.get(javaContentInterface);
		}

		/**
		 * Returns the implementation class for a top-level element, given its namespace URI and
		 * local name.
		 */
		public Class getRootElement(String uri, String local) {
			// Compares by reference rather than with equals. It matches only when both arguments
			// are the same String instances as these interned literals, meaning an element in no
			// namespace whose local name is caf-config.
			if (("" == uri) && ("caf-config" == local))
				return CafConfigElementImpl.class;
			// Any other pair, including caf-config in a non-empty namespace, is not treated as a
			// root element.
			return null;
		}

		/**
		 * Builds a new array on every call, so a caller that changes the returned array does not
		 * affect later calls.
		 */
		public String[] getProbePoints() {
			// Holds flattened pairs of namespace URI then local name. Here there is a single pair,
			// the same one getRootElement accepts.
			return new String[] { "", "caf-config" };
		}
	}
}
