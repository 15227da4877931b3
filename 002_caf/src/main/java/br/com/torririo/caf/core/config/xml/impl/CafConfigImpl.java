/*
 * Holds the top-level CAF configuration read from XML and writes it back out. It keeps two string
 * attributes (server, startupClass) and fourteen optional child sections, each stored in one field
 * that stays null when its element is absent. The inner Unmarshaller is a state machine driven by
 * SAX-style callbacks from the binding runtime. It stores attribute text directly and, for each
 * section element, spawns the matching TypeImpl object, assigns it to the field, and returns to
 * state 0 once the section's end tag arrives. serializeAttributes and serializeElements run the
 * other way, emitting the same names the Unmarshaller matches.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.AuditorshipTrackType;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.ConsoleType;
import br.com.torririo.caf.core.config.xml.DatabaseType;
import br.com.torririo.caf.core.config.xml.I18NType;
import br.com.torririo.caf.core.config.xml.InterceptingFilterType;
import br.com.torririo.caf.core.config.xml.JobSchedulerType;
import br.com.torririo.caf.core.config.xml.LogType;
import br.com.torririo.caf.core.config.xml.MessagingType;
import br.com.torririo.caf.core.config.xml.NamingType;
import br.com.torririo.caf.core.config.xml.NotificationType;
import br.com.torririo.caf.core.config.xml.PagingType;
import br.com.torririo.caf.core.config.xml.QuickReportType;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.core.config.xml.WizardType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.marshaller.Util;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements CafConfig together with the runtime contracts for reading (getUnmarshaller), writing
 * (the serialize methods) and validating (createRawValidator). The setters do no checking, so any
 * value, including null, is stored exactly as given.
 */
public class CafConfigImpl
    implements CafConfig, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Value of the startupClass attribute. It is filled from text in unmarshaller state 13, and
     * serializeAttributes skips it when null.
     */
    protected String _StartupClass;
    /**
     * Each section field from here down holds one parsed child element, or null when the element
     * is absent; serializeElements skips null sections. The Unmarshaller assigns each field when
     * the section's first attribute or nested element arrives, or at its end tag when it is empty.
     * If a section appears twice, the later one overwrites the field.
     */
    protected WizardType _Wizard;
    protected SecurityType _Security;
    protected NamingType _Naming;
    protected InterceptingFilterType _InterceptingFilter;
    protected MessagingType _Messaging;
    protected PagingType _Paging;
    protected QuickReportType _Quickreport;
    protected LogType _Log;
    protected ConsoleType _Console;
    protected AuditorshipTrackType _AuditorshipTrack;
    protected DatabaseType _Database;
    protected JobSchedulerType _Jobscheduler;
    protected I18NType _I18N;
    /**
     * Value of the server attribute. It is filled in unmarshaller state 15 and written by
     * serializeAttributes before startupClass.
     */
    protected String _Server;
    protected NotificationType _Notification;
    /**
     * Grammar handed to REDocumentDeclaration in createRawValidator; being static final, one value
     * serves every instance.
     */
    private final static Grammar schemaFragment = null;

    /**
     * Class object reported by getPrimaryInterfaceClass; getPrimaryInterface returns the same
     * CafConfig class without going through this method.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return CafConfig.class;
    }

    public String getStartupClass() {
        return _StartupClass;
    }

    public void setStartupClass(String value) {
        _StartupClass = value;
    }

    public WizardType getWizard() {
        return _Wizard;
    }

    /**
     * Setters store the reference as given. serializeElements later casts every non-null section
     * to XMLSerializable, so a value that does not implement it fails there with a
     * ClassCastException, not here.
     */
    public void setWizard(WizardType value) {
        _Wizard = value;
    }

    public SecurityType getSecurity() {
        return _Security;
    }

    public void setSecurity(SecurityType value) {
        _Security = value;
    }

    public NamingType getNaming() {
        return _Naming;
    }

    public void setNaming(NamingType value) {
        _Naming = value;
    }

    public InterceptingFilterType getInterceptingFilter() {
        return _InterceptingFilter;
    }

    public void setInterceptingFilter(InterceptingFilterType value) {
        _InterceptingFilter = value;
    }

    public MessagingType getMessaging() {
        return _Messaging;
    }

    public void setMessaging(MessagingType value) {
        _Messaging = value;
    }

    public PagingType getPaging() {
        return _Paging;
    }

    public void setPaging(PagingType value) {
        _Paging = value;
    }

    public QuickReportType getQuickreport() {
        return _Quickreport;
    }

    public void setQuickreport(QuickReportType value) {
        _Quickreport = value;
    }

    public LogType getLog() {
        return _Log;
    }

    public void setLog(LogType value) {
        _Log = value;
    }

    public ConsoleType getConsole() {
        return _Console;
    }

    public void setConsole(ConsoleType value) {
        _Console = value;
    }

    public AuditorshipTrackType getAuditorshipTrack() {
        return _AuditorshipTrack;
    }

    public void setAuditorshipTrack(AuditorshipTrackType value) {
        _AuditorshipTrack = value;
    }

    public DatabaseType getDatabase() {
        return _Database;
    }

    public void setDatabase(DatabaseType value) {
        _Database = value;
    }

    public JobSchedulerType getJobscheduler() {
        return _Jobscheduler;
    }

    public void setJobscheduler(JobSchedulerType value) {
        _Jobscheduler = value;
    }

    public I18NType getI18N() {
        return _I18N;
    }

    public void setI18N(I18NType value) {
        _I18N = value;
    }

    public String getServer() {
        return _Server;
    }

    /**
     * No format check is done here; the string becomes the server attribute text in
     * serializeAttributes, and conversion failures there go to
     * Util.handlePrintConversionException.
     */
    public void setServer(String value) {
        _Server = value;
    }

    public NotificationType getNotification() {
        return _Notification;
    }

    public void setNotification(NotificationType value) {
        _Notification = value;
    }

    /**
     * Returns a new state-machine handler bound to this instance, so parsing writes straight into
     * this object's fields rather than building a separate result.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new CafConfigImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Sections are written in a fixed order: log, i18n, naming, messaging, notification, database,
     * interceptingFilter, security, wizard, paging, jobscheduler, auditorshipTrack, console,
     * quickreport. This order differs from field declaration order, and moving these blocks
     * changes the element order of the output document.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        // A section that is itself a javax.xml.bind.Element is treated as carrying its own tag, so
        // only its content is emitted. Otherwise this code wraps it in a log element with an empty
        // namespace URI.
        if (_Log!= null) {
            if (_Log instanceof Element) {
                context.childAsElements(((XMLSerializable) _Log));
            } else {
                // The call order is required: start tag, then the child's attributes, then
                // endAttributes to close the start tag, then nested content, then endElement.
                // Writing content before endAttributes would put attributes after the start tag
                // was closed.
                context.startElement("", "log");
                context.childAsAttributes(((XMLSerializable) _Log));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Log));
                context.endElement();
            }
        }
        // Same wrapping pattern as log; the i18n element's language, locale or country attributes
        // come from the child through childAsAttributes.
        if (_I18N!= null) {
            if (_I18N instanceof Element) {
                context.childAsElements(((XMLSerializable) _I18N));
            } else {
                context.startElement("", "i18n");
                context.childAsAttributes(((XMLSerializable) _I18N));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _I18N));
                context.endElement();
            }
        }
        // naming is written third, but the Unmarshaller accepts sections in any order, because
        // state 0 matches all fourteen names and every section returns to state 0.
        if (_Naming!= null) {
            if (_Naming instanceof Element) {
                context.childAsElements(((XMLSerializable) _Naming));
            } else {
                context.startElement("", "naming");
                context.childAsAttributes(((XMLSerializable) _Naming));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Naming));
                context.endElement();
            }
        }
        if (_Messaging!= null) {
            if (_Messaging instanceof Element) {
                context.childAsElements(((XMLSerializable) _Messaging));
            } else {
                context.startElement("", "messaging");
                context.childAsAttributes(((XMLSerializable) _Messaging));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Messaging));
                context.endElement();
            }
        }
        // The element name must match the literal compared in enterElement (notification, entering
        // state 27), or a written document would not read back into this field.
        if (_Notification!= null) {
            if (_Notification instanceof Element) {
                context.childAsElements(((XMLSerializable) _Notification));
            } else {
                context.startElement("", "notification");
                context.childAsAttributes(((XMLSerializable) _Notification));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Notification));
                context.endElement();
            }
        }
        if (_Database!= null) {
            if (_Database instanceof Element) {
                context.childAsElements(((XMLSerializable) _Database));
            } else {
                context.startElement("", "database");
                context.childAsAttributes(((XMLSerializable) _Database));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Database));
                context.endElement();
            }
        }
        // The mixed-case name interceptingFilter must equal the enterElement literal exactly,
        // since the Unmarshaller compares names case-sensitively with ==.
        if (_InterceptingFilter!= null) {
            if (_InterceptingFilter instanceof Element) {
                context.childAsElements(((XMLSerializable) _InterceptingFilter));
            } else {
                context.startElement("", "interceptingFilter");
                context.childAsAttributes(((XMLSerializable) _InterceptingFilter));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _InterceptingFilter));
                context.endElement();
            }
        }
        // Security is the largest section: its twenty-seven possible attributes are written by the
        // child in childAsAttributes before endAttributes closes the tag.
        if (_Security!= null) {
            if (_Security instanceof Element) {
                context.childAsElements(((XMLSerializable) _Security));
            } else {
                context.startElement("", "security");
                context.childAsAttributes(((XMLSerializable) _Security));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Security));
                context.endElement();
            }
        }
        if (_Wizard!= null) {
            if (_Wizard instanceof Element) {
                context.childAsElements(((XMLSerializable) _Wizard));
            } else {
                context.startElement("", "wizard");
                context.childAsAttributes(((XMLSerializable) _Wizard));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Wizard));
                context.endElement();
            }
        }
        if (_Paging!= null) {
            if (_Paging instanceof Element) {
                context.childAsElements(((XMLSerializable) _Paging));
            } else {
                context.startElement("", "paging");
                context.childAsAttributes(((XMLSerializable) _Paging));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Paging));
                context.endElement();
            }
        }
        // The jobscheduler element's jndiName, context or useEjb attributes are produced by the
        // child through childAsAttributes, mirroring the attributes that goto1 consumes on input.
        if (_Jobscheduler!= null) {
            if (_Jobscheduler instanceof Element) {
                context.childAsElements(((XMLSerializable) _Jobscheduler));
            } else {
                context.startElement("", "jobscheduler");
                context.childAsAttributes(((XMLSerializable) _Jobscheduler));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Jobscheduler));
                context.endElement();
            }
        }
        if (_AuditorshipTrack!= null) {
            if (_AuditorshipTrack instanceof Element) {
                context.childAsElements(((XMLSerializable) _AuditorshipTrack));
            } else {
                context.startElement("", "auditorshipTrack");
                context.childAsAttributes(((XMLSerializable) _AuditorshipTrack));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _AuditorshipTrack));
                context.endElement();
            }
        }
        if (_Console!= null) {
            if (_Console instanceof Element) {
                context.childAsElements(((XMLSerializable) _Console));
            } else {
                context.startElement("", "console");
                context.childAsAttributes(((XMLSerializable) _Console));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Console));
                context.endElement();
            }
        }
        // quickreport is the last section written. Its only nested element on input is CSVReport,
        // which is written by the child's childAsElements call below.
        if (_Quickreport!= null) {
            if (_Quickreport instanceof Element) {
                context.childAsElements(((XMLSerializable) _Quickreport));
            } else {
                context.startElement("", "quickreport");
                context.childAsAttributes(((XMLSerializable) _Quickreport));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Quickreport));
                context.endElement();
            }
        }
    }

    /**
     * Writes server, then startupClass, each only when non-null. These are the two attributes the
     * Unmarshaller reads itself in states 13 and 15.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_Server!= null) {
            context.startAttribute("", "server");
            // A failure while writing the text is handed to Util.handlePrintConversionException,
            // with this object as the source, rather than leaving the try block. Unless that call
            // throws, endAttribute still runs, so the attribute is closed.
            try {
                context.text(_Server);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_StartupClass!= null) {
            context.startAttribute("", "startupClass");
            try {
                context.text(_StartupClass);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * All attribute values are already produced in serializeAttributes, so nothing is added here.
     */
    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Returns the same class as getPrimaryInterfaceClass, so callers using either method see
     * CafConfig.
     */
    public Class getPrimaryInterface() {
        return CafConfig.class;
    }

    /**
     * Builds a new validator declaration from the static schemaFragment grammar on each call; no
     * instance state is read.
     */
    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    // Odd states wait inside a child element; the following even state waits for its end tag.
    public class Unmarshaller
        extends ContentHandlerEx
    {


        /**
         * Passes the runtime context and a fixed string to ContentHandlerEx, which owns the state
         * and context fields that every handler method below reads and writes.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---------------------------------");
        }

        /**
         * Returns the enclosing CafConfigImpl, the object this handler fills. Being an inner
         * class, the handler assigns the outer fields directly.
         */
        protected UnmarshallableObject owner() {
            return CafConfigImpl.this;
        }

        /**
         * Dispatches a start tag on the current state. In state 0, a known section name pushes
         * that element's attributes and enters the section's start state. In a section start
         * state, an allowed nested element spawns the section object. Names are compared with ==,
         * so they only match when the runtime passes strings identical to these literals, such as
         * interned ones.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
              case  0 :
                // wizard, notification, database, messaging, quickreport, paging, auditorshipTrack
                // and interceptingFilter have no attributes this handler looks for, so their state
                // is set directly. Sections with attributes go through a goto method, which also
                // consumes the first attribute it finds.
                if (("" == ___uri)&&("wizard" == ___local)) {
                    // Attributes pushed here are popped only when the matching end tag arrives in
                    // the section's even state; for example, pushAttributes on wizard pairs with
                    // popAttributes in state 8. Dropping either call would leave the attribute
                    // stack unbalanced for the parent.
                    context.pushAttributes(__atts);
                    state = 7;
                    return ;
                }
                if (("" == ___uri)&&("notification" == ___local)) {
                    context.pushAttributes(__atts);
                    state = 27;
                    return ;
                }
                if (("" == ___uri)&&("jobscheduler" == ___local)) {
                    context.pushAttributes(__atts);
                    // goto1 sets state 1 and, if jndiName, context or useEjb is present, consumes
                    // it. enterAttribute in state 1 then spawns the JobSchedulerTypeImpl before
                    // any nested element is seen.
                    goto1();
                    return ;
                }
                if (("" == ___uri)&&("i18n" == ___local)) {
                    context.pushAttributes(__atts);
                    // i18n only has attributes and no nested element here, so without one of them
                    // the section object is created at its end tag in leaveElement state 3.
                    goto3();
                    return ;
                }
                if (("" == ___uri)&&("log" == ___local)) {
                    context.pushAttributes(__atts);
                    // log likewise has only attributes (init, framework, propertyFile,
                    // readClassLoader); goto29 consumes the first one found.
                    goto29();
                    return ;
                }
                if (("" == ___uri)&&("security" == ___local)) {
                    context.pushAttributes(__atts);
                    goto11();
                    return ;
                }
                if (("" == ___uri)&&("database" == ___local)) {
                    context.pushAttributes(__atts);
                    state = 19;
                    return ;
                }
                if (("" == ___uri)&&("messaging" == ___local)) {
                    context.pushAttributes(__atts);
                    state = 21;
                    return ;
                }
                if (("" == ___uri)&&("quickreport" == ___local)) {
                    context.pushAttributes(__atts);
                    state = 9;
                    return ;
                }
                if (("" == ___uri)&&("paging" == ___local)) {
                    context.pushAttributes(__atts);
                    state = 23;
                    return ;
                }
                if (("" == ___uri)&&("console" == ___local)) {
                    context.pushAttributes(__atts);
                    goto31();
                    return ;
                }
                if (("" == ___uri)&&("auditorshipTrack" == ___local)) {
                    context.pushAttributes(__atts);
                    state = 25;
                    return ;
                }
                if (("" == ___uri)&&("naming" == ___local)) {
                    context.pushAttributes(__atts);
                    goto5();
                    return ;
                }
                if (("" == ___uri)&&("interceptingFilter" == ___local)) {
                    context.pushAttributes(__atts);
                    state = 17;
                    return ;
                }
                // Any other start tag in state 0 is outside this object's content, so the event
                // and control go back to the parent handler.
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return ;
              // State 5 is inside naming with no factory attribute consumed; appserver is the one
              // nested element that creates the NamingTypeImpl here.
              case  5 :
                if (("" == ___uri)&&("appserver" == ___local)) {
                    // spawnChildFromEnterElement builds the child, gives it this start tag, and
                    // records 6 as the state to resume. leaveChild(6) later switches this handler
                    // there, where the naming end tag pops attributes.
                    _Naming = ((NamingTypeImpl) spawnChildFromEnterElement(NamingTypeImpl.class, 6, ___uri, ___local, __atts));
                    return ;
                }
                break;
              case  7 :
                // taskList and webWizard both create the same WizardTypeImpl with resume state 8,
                // so either one may come first.
                if (("" == ___uri)&&("taskList" == ___local)) {
                    _Wizard = ((WizardTypeImpl) spawnChildFromEnterElement(WizardTypeImpl.class, 8, ___uri, ___local, __atts));
                    return ;
                }
                if (("" == ___uri)&&("webWizard" == ___local)) {
                    _Wizard = ((WizardTypeImpl) spawnChildFromEnterElement(WizardTypeImpl.class, 8, ___uri, ___local, __atts));
                    return ;
                }
                break;
              case  9 :
                // CSVReport is the only nested element that starts a quickreport section; it
                // resumes in state 10.
                if (("" == ___uri)&&("CSVReport" == ___local)) {
                    _Quickreport = ((QuickReportTypeImpl) spawnChildFromEnterElement(QuickReportTypeImpl.class, 10, ___uri, ___local, __atts));
                    return ;
                }
                break;
              case  11 :
                // Any of the five nested security elements (authentication, crypto, authorization,
                // webServices, authListenerList) starts the SecurityTypeImpl with 12 as the resume
                // state.
                if (("" == ___uri)&&("authentication" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterElement(SecurityTypeImpl.class, 12, ___uri, ___local, __atts));
                    return ;
                }
                if (("" == ___uri)&&("crypto" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterElement(SecurityTypeImpl.class, 12, ___uri, ___local, __atts));
                    return ;
                }
                if (("" == ___uri)&&("authorization" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterElement(SecurityTypeImpl.class, 12, ___uri, ___local, __atts));
                    return ;
                }
                if (("" == ___uri)&&("webServices" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterElement(SecurityTypeImpl.class, 12, ___uri, ___local, __atts));
                    return ;
                }
                if (("" == ___uri)&&("authListenerList" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterElement(SecurityTypeImpl.class, 12, ___uri, ___local, __atts));
                    return ;
                }
                break;
              case  17 :
                // filterChainList and filterList both start the InterceptingFilterTypeImpl,
                // resuming in state 18.
                if (("" == ___uri)&&("filterChainList" == ___local)) {
                    _InterceptingFilter = ((InterceptingFilterTypeImpl) spawnChildFromEnterElement(InterceptingFilterTypeImpl.class, 18, ___uri, ___local, __atts));
                    return ;
                }
                if (("" == ___uri)&&("filterList" == ___local)) {
                    _InterceptingFilter = ((InterceptingFilterTypeImpl) spawnChildFromEnterElement(InterceptingFilterTypeImpl.class, 18, ___uri, ___local, __atts));
                    return ;
                }
                break;
              case  19 :
                // database, messaging, auditorshipTrack, notification and console each have one
                // starting element: datasource, jms, mailListener, smtp and resourceList
                // respectively.
                if (("" == ___uri)&&("datasource" == ___local)) {
                    _Database = ((DatabaseTypeImpl) spawnChildFromEnterElement(DatabaseTypeImpl.class, 20, ___uri, ___local, __atts));
                    return ;
                }
                break;
              case  21 :
                if (("" == ___uri)&&("jms" == ___local)) {
                    _Messaging = ((MessagingTypeImpl) spawnChildFromEnterElement(MessagingTypeImpl.class, 22, ___uri, ___local, __atts));
                    return ;
                }
                break;
              case  23 :
                // navigatorList and browserList both start the PagingTypeImpl, resuming in state
                // 24.
                if (("" == ___uri)&&("navigatorList" == ___local)) {
                    _Paging = ((PagingTypeImpl) spawnChildFromEnterElement(PagingTypeImpl.class, 24, ___uri, ___local, __atts));
                    return ;
                }
                if (("" == ___uri)&&("browserList" == ___local)) {
                    _Paging = ((PagingTypeImpl) spawnChildFromEnterElement(PagingTypeImpl.class, 24, ___uri, ___local, __atts));
                    return ;
                }
                break;
              case  25 :
                if (("" == ___uri)&&("mailListener" == ___local)) {
                    _AuditorshipTrack = ((AuditorshipTrackTypeImpl) spawnChildFromEnterElement(AuditorshipTrackTypeImpl.class, 26, ___uri, ___local, __atts));
                    return ;
                }
                break;
              case  27 :
                if (("" == ___uri)&&("smtp" == ___local)) {
                    _Notification = ((NotificationTypeImpl) spawnChildFromEnterElement(NotificationTypeImpl.class, 28, ___uri, ___local, __atts));
                    return ;
                }
                break;
              case  31 :
                if (("" == ___uri)&&("resourceList" == ___local)) {
                    _Console = ((ConsoleTypeImpl) spawnChildFromEnterElement(ConsoleTypeImpl.class, 32, ___uri, ___local, __atts));
                    return ;
                }
                break;
              default:
                break;
            }
            // Start tags not matched for the current state fall through to the ContentHandlerEx
            // default handling.
            super.enterElement(___uri, ___local, __atts);
        }

        /**
         * Handles end tags. An odd section state that sees its own end tag means the section had
         * no nested content or consumed attribute, so the child is still spawned from the end
         * event, making its getter non-null. An even state that sees its end tag pops the
         * attributes pushed in enterElement and returns to state 0.
         */
        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
              case  0 :
                // An end tag in state 0 closes this object's own element, so it is passed back to
                // the parent handler.
                revertToParentFromLeaveElement(___uri, ___local);
                return ;
              case  1 :
                if (("" == ___uri)&&("jobscheduler" == ___local)) {
                    // Example: a jobscheduler element with no attributes or content reaches here
                    // in state 1. A JobSchedulerTypeImpl is created with resume state 2, and state
                    // 2 is where the jobscheduler end tag is matched to pop attributes.
                    _Jobscheduler = ((JobSchedulerTypeImpl) spawnChildFromLeaveElement(JobSchedulerTypeImpl.class, 2, ___uri, ___local));
                    return ;
                }
                break;
              case  2 :
                if (("" == ___uri)&&("jobscheduler" == ___local)) {
                    // Pops the attributes pushed for this jobscheduler element so that the
                    // enclosing attribute set is on top again before goto0 probes it.
                    context.popAttributes();
                    // goto0 resets to state 0 and consumes the next server or startupClass
                    // attribute still waiting, if any.
                    goto0();
                    return ;
                }
                break;
              case  3 :
                if (("" == ___uri)&&("i18n" == ___local)) {
                    // An empty i18n section still yields an I18NTypeImpl object; its language,
                    // locale and country are simply not set by this handler.
                    _I18N = ((I18NTypeImpl) spawnChildFromLeaveElement(I18NTypeImpl.class, 4, ___uri, ___local));
                    return ;
                }
                break;
              case  4 :
                if (("" == ___uri)&&("i18n" == ___local)) {
                    context.popAttributes();
                    goto0();
                    return ;
                }
                break;
              case  6 :
                if (("" == ___uri)&&("naming" == ___local)) {
                    context.popAttributes();
                    goto0();
                    return ;
                }
                break;
              case  7 :
                if (("" == ___uri)&&("wizard" == ___local)) {
                    // Same empty-element path for wizard: the object is created from the end event
                    // and the handler resumes in state 8.
                    _Wizard = ((WizardTypeImpl) spawnChildFromLeaveElement(WizardTypeImpl.class, 8, ___uri, ___local));
                    return ;
                }
                break;
              case  8 :
                if (("" == ___uri)&&("wizard" == ___local)) {
                    context.popAttributes();
                    goto0();
                    return ;
                }
                break;
              case  9 :
                if (("" == ___uri)&&("quickreport" == ___local)) {
                    _Quickreport = ((QuickReportTypeImpl) spawnChildFromLeaveElement(QuickReportTypeImpl.class, 10, ___uri, ___local));
                    return ;
                }
                break;
              case  10 :
                if (("" == ___uri)&&("quickreport" == ___local)) {
                    context.popAttributes();
                    goto0();
                    return ;
                }
                break;
              case  11 :
                if (("" == ___uri)&&("security" == ___local)) {
                    // An empty security element, with none of its twenty-seven attributes and no
                    // nested element, still produces a SecurityTypeImpl here.
                    _Security = ((SecurityTypeImpl) spawnChildFromLeaveElement(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                break;
              case  12 :
                if (("" == ___uri)&&("security" == ___local)) {
                    context.popAttributes();
                    goto0();
                    return ;
                }
                break;
              case  17 :
                if (("" == ___uri)&&("interceptingFilter" == ___local)) {
                    _InterceptingFilter = ((InterceptingFilterTypeImpl) spawnChildFromLeaveElement(InterceptingFilterTypeImpl.class, 18, ___uri, ___local));
                    return ;
                }
                break;
              case  18 :
                if (("" == ___uri)&&("interceptingFilter" == ___local)) {
                    context.popAttributes();
                    goto0();
                    return ;
                }
                break;
              case  19 :
                if (("" == ___uri)&&("database" == ___local)) {
                    _Database = ((DatabaseTypeImpl) spawnChildFromLeaveElement(DatabaseTypeImpl.class, 20, ___uri, ___local));
                    return ;
                }
                break;
              case  20 :
                if (("" == ___uri)&&("database" == ___local)) {
                    context.popAttributes();
                    goto0();
                    return ;
                }
                break;
              case  21 :
                if (("" == ___uri)&&("messaging" == ___local)) {
                    _Messaging = ((MessagingTypeImpl) spawnChildFromLeaveElement(MessagingTypeImpl.class, 22, ___uri, ___local));
                    return ;
                }
                break;
              case  22 :
                if (("" == ___uri)&&("messaging" == ___local)) {
                    context.popAttributes();
                    goto0();
                    return ;
                }
                break;
              case  23 :
                if (("" == ___uri)&&("paging" == ___local)) {
                    _Paging = ((PagingTypeImpl) spawnChildFromLeaveElement(PagingTypeImpl.class, 24, ___uri, ___local));
                    return ;
                }
                break;
              case  24 :
                if (("" == ___uri)&&("paging" == ___local)) {
                    context.popAttributes();
                    goto0();
                    return ;
                }
                break;
              case  26 :
                if (("" == ___uri)&&("auditorshipTrack" == ___local)) {
                    context.popAttributes();
                    goto0();
                    return ;
                }
                break;
              case  28 :
                if (("" == ___uri)&&("notification" == ___local)) {
                    context.popAttributes();
                    goto0();
                    return ;
                }
                break;
              case  29 :
                if (("" == ___uri)&&("log" == ___local)) {
                    _Log = ((LogTypeImpl) spawnChildFromLeaveElement(LogTypeImpl.class, 30, ___uri, ___local));
                    return ;
                }
                break;
              case  30 :
                if (("" == ___uri)&&("log" == ___local)) {
                    context.popAttributes();
                    goto0();
                    return ;
                }
                break;
              case  31 :
                if (("" == ___uri)&&("console" == ___local)) {
                    _Console = ((ConsoleTypeImpl) spawnChildFromLeaveElement(ConsoleTypeImpl.class, 32, ___uri, ___local));
                    return ;
                }
                break;
              case  32 :
                if (("" == ___uri)&&("console" == ___local)) {
                    context.popAttributes();
                    goto0();
                    return ;
                }
                break;
              default:
                break;
            }
            super.leaveElement(___uri, ___local);
        }

        /**
         * In state 0, the two attributes of this object move to a value-reading state (server to
         * 15, startupClass to 13), which text then fills. In a section start state, any known
         * attribute of that section spawns its child with the section's even resume state.
         */
        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
              case  0 :
                if (("" == ___uri)&&("server" == ___local)) {
                    state = 15;
                    return ;
                }
                if (("" == ___uri)&&("startupClass" == ___local)) {
                    state = 13;
                    return ;
                }
                // An unknown attribute in state 0 is handed back to the parent handler along with
                // control.
                revertToParentFromEnterAttribute(___uri, ___local);
                return ;
              case  1 :
                if (("" == ___uri)&&("context" == ___local)) {
                    // jndiName, context and useEjb each spawn the same JobSchedulerTypeImpl; which
                    // one goto1 consumed first does not change the result.
                    _Jobscheduler = ((JobSchedulerTypeImpl) spawnChildFromEnterAttribute(JobSchedulerTypeImpl.class, 2, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("useEjb" == ___local)) {
                    _Jobscheduler = ((JobSchedulerTypeImpl) spawnChildFromEnterAttribute(JobSchedulerTypeImpl.class, 2, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("jndiName" == ___local)) {
                    _Jobscheduler = ((JobSchedulerTypeImpl) spawnChildFromEnterAttribute(JobSchedulerTypeImpl.class, 2, ___uri, ___local));
                    return ;
                }
                break;
              case  3 :
                if (("" == ___uri)&&("country" == ___local)) {
                    // country, language and locale all start the I18NTypeImpl, resuming in state
                    // 4.
                    _I18N = ((I18NTypeImpl) spawnChildFromEnterAttribute(I18NTypeImpl.class, 4, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("language" == ___local)) {
                    _I18N = ((I18NTypeImpl) spawnChildFromEnterAttribute(I18NTypeImpl.class, 4, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("locale" == ___local)) {
                    _I18N = ((I18NTypeImpl) spawnChildFromEnterAttribute(I18NTypeImpl.class, 4, ___uri, ___local));
                    return ;
                }
                break;
              case  5 :
                if (("" == ___uri)&&("factory" == ___local)) {
                    // factory is the only naming attribute; it spawns NamingTypeImpl with resume
                    // state 6, the same state the appserver element uses.
                    _Naming = ((NamingTypeImpl) spawnChildFromEnterAttribute(NamingTypeImpl.class, 6, ___uri, ___local));
                    return ;
                }
                break;
              case  11 :
                // All twenty-seven security attributes lead to the same SecurityTypeImpl spawn
                // with resume state 12. Adding an attribute needs a case here and a matching probe
                // in goto11; otherwise it would not be consumed when the section starts.
                if (("" == ___uri)&&("emailUserCallBack" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("useCompanies" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("useLoginTimeoutThread" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("passwordPeriod" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("systemId" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("factory" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("useDomains" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("useEjb" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("simultaneosAccess" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("datasourceId" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("passwordValidator" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("loginEncrypted" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("targetDatabase" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("upperLogin" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("emailSmtp" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("loginAttempts" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("jndiName" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("passwordHistory" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("maxInactiveDays" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("usePeriodicityKeyPairThread" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("emailSubject" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("useDatabaseForSecurityParameters" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("loginTimeout" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("context" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("emailSend" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("savePassword" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("bytesToHexa" == ___local)) {
                    _Security = ((SecurityTypeImpl) spawnChildFromEnterAttribute(SecurityTypeImpl.class, 12, ___uri, ___local));
                    return ;
                }
                break;
              case  29 :
                // init, framework, propertyFile and readClassLoader each start the LogTypeImpl,
                // resuming in state 30.
                if (("" == ___uri)&&("init" == ___local)) {
                    _Log = ((LogTypeImpl) spawnChildFromEnterAttribute(LogTypeImpl.class, 30, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("framework" == ___local)) {
                    _Log = ((LogTypeImpl) spawnChildFromEnterAttribute(LogTypeImpl.class, 30, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("propertyFile" == ___local)) {
                    _Log = ((LogTypeImpl) spawnChildFromEnterAttribute(LogTypeImpl.class, 30, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("readClassLoader" == ___local)) {
                    _Log = ((LogTypeImpl) spawnChildFromEnterAttribute(LogTypeImpl.class, 30, ___uri, ___local));
                    return ;
                }
                break;
              case  31 :
                // username and password start the ConsoleTypeImpl, resuming in state 32;
                // resourceList does the same from enterElement.
                if (("" == ___uri)&&("username" == ___local)) {
                    _Console = ((ConsoleTypeImpl) spawnChildFromEnterAttribute(ConsoleTypeImpl.class, 32, ___uri, ___local));
                    return ;
                }
                if (("" == ___uri)&&("password" == ___local)) {
                    _Console = ((ConsoleTypeImpl) spawnChildFromEnterAttribute(ConsoleTypeImpl.class, 32, ___uri, ___local));
                    return ;
                }
                break;
              default:
                break;
            }
            super.enterAttribute(___uri, ___local);
        }

        /**
         * Finishes reading one of this object's attributes. States 14 and 16 are reached after
         * text stored the value, and goto0 then consumes the next one. Trace for server a,
         * startupClass b: goto0 consumes server (state 15), text stores a and sets 16, the end tag
         * calls goto0, which consumes startupClass (13), text sets 14, and the end calls goto0
         * again, leaving state 0.
         */
        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
              case  0 :
                // An attribute end in state 0 belongs to the parent's attribute, so it is passed
                // back.
                revertToParentFromLeaveAttribute(___uri, ___local);
                return ;
              case  14 :
                if (("" == ___uri)&&("startupClass" == ___local)) {
                    goto0();
                    return ;
                }
                break;
              case  16 :
                if (("" == ___uri)&&("server" == ___local)) {
                    goto0();
                    return ;
                }
                break;
              default:
                break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * Only states 13 and 15 take text; in other non-zero states text is ignored, such as
         * whitespace between sections. A RuntimeException anywhere in the switch is reported
         * through handleUnexpectedTextException with the offending text.
         */
        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (state) {
                  case  0 :
                    // Text in state 0 is outside any attribute this handler reads, so it goes to
                    // the parent.
                    revertToParentFromText(value);
                    return ;
                  case  13 :
                    try {
                        // The text is stored as given, with no trimming or parsing. State 14 then
                        // waits for the startupClass attribute end.
                        _StartupClass = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 14;
                    break;
                  case  15 :
                    try {
                        // Stored as given. State 16 then waits for the server attribute end, which
                        // returns to goto0.
                        _Server = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 16;
                    return ;
                  default:
                    return ;
                }
                return ;
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
                return ;
            }
        }

        /**
         * Called when a spawned child finishes, with the resume state given at spawn. Every even
         * section state from 2 to 32 is accepted except 14 and 16, which are attribute states that
         * never spawn a child; any other number goes to the superclass.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
              case  2 :
                state = 2;
                return ;
              case  4 :
                state = 4;
                return ;
              case  6 :
                state = 6;
                return ;
              case  8 :
                state = 8;
                return ;
              case  10 :
                state = 10;
                return ;
              case  12 :
                state = 12;
                return ;
              case  18 :
                state = 18;
                return ;
              case  20 :
                state = 20;
                return ;
              case  22 :
                state = 22;
                return ;
              case  24 :
                state = 24;
                return ;
              case  26 :
                state = 26;
                return ;
              case  28 :
                state = 28;
                return ;
              case  30 :
                state = 30;
                return ;
              case  32 :
                state = 32;
                return ;
              default:
                super.leaveChild(nextState);
                return ;
            }
        }

        /**
         * Enters state 3 for i18n and consumes only the first of language, locale and country that
         * is present. Consuming it makes enterAttribute in state 3 spawn the I18NTypeImpl.
         */
        private void goto3()
            throws UnreportedException
        {
            state = 3;
            // getAttribute returns a negative index when the attribute is absent, so a miss falls
            // through to the next probe. With none present, the state stays 3 and the end tag
            // creates the object instead.
            int idx = context.getAttribute("", "language");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "locale");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "country");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Returns to state 0 and consumes server, or else startupClass, from the current attribute
         * set. Only one is taken per call; the other is reached when leaveAttribute calls goto0
         * again.
         */
        private void goto0()
            throws UnreportedException
        {
            state = 0;
            int idx = context.getAttribute("", "server");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "startupClass");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Enters state 29 for log and consumes the first of readClassLoader, propertyFile, init
         * and framework found. This probe order is independent of enterAttribute's case order,
         * since every match spawns the same child.
         */
        private void goto29()
            throws UnreportedException
        {
            state = 29;
            int idx = context.getAttribute("", "readClassLoader");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "propertyFile");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "init");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "framework");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Enters state 11 for security and probes the same twenty-seven names as enterAttribute,
         * in a different order. Every match ends the search and spawns the same child, so the
         * order only decides which attribute is consumed first.
         */
        private void goto11()
            throws UnreportedException
        {
            state = 11;
            int idx = context.getAttribute("", "savePassword");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "systemId");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "maxInactiveDays");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "passwordHistory");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "emailUserCallBack");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "useLoginTimeoutThread");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "useDatabaseForSecurityParameters");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "context");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "passwordPeriod");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "emailSend");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "useEjb");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "simultaneosAccess");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "factory");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "emailSmtp");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "loginTimeout");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "jndiName");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "passwordValidator");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "bytesToHexa");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "targetDatabase");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "emailSubject");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "loginEncrypted");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "upperLogin");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "useCompanies");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "loginAttempts");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "datasourceId");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "usePeriodicityKeyPairThread");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "useDomains");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Enters state 1 for jobscheduler and consumes the first of jndiName, context and useEjb
         * that is present.
         */
        private void goto1()
            throws UnreportedException
        {
            state = 1;
            int idx = context.getAttribute("", "jndiName");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "context");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "useEjb");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Enters state 5 for naming. If factory is absent, the appserver element in enterElement
         * is the other way the NamingTypeImpl gets created.
         */
        private void goto5()
            throws UnreportedException
        {
            state = 5;
            int idx = context.getAttribute("", "factory");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Enters state 31 for console and consumes password, or else username. Without either,
         * resourceList or the console end tag creates the ConsoleTypeImpl.
         */
        private void goto31()
            throws UnreportedException
        {
            state = 31;
            int idx = context.getAttribute("", "password");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "username");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
