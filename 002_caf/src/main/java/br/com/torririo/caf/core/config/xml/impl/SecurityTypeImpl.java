/*
 * Holds the security section of a JAXB-bound configuration document. It stores twenty-seven scalar
 * settings as XML attributes and five nested objects (authentication, authorization, listener
 * list, crypto, web services) as child elements. Getters supply defaults for absent values, while
 * the fields stay null or unflagged, so serializeAttributes and serializeElements write back only
 * what was actually read or set. The inner Unmarshaller is a numbered state machine. From state 0,
 * each attribute passes through an odd state where its text is stored, then the even state after
 * it, then back to 0; each child element passes through states that push its attributes, spawn the
 * child's implementation object and pop them at the end tag. The shared mutable state is this
 * object's fields, the handler's state number and the context's attribute stack.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.AuthListenerListType;
import br.com.torririo.caf.core.config.xml.AuthenticationType;
import br.com.torririo.caf.core.config.xml.AuthorizationType;
import br.com.torririo.caf.core.config.xml.CryptoType;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.core.config.xml.WebServicesType;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.marshaller.Util;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.validator.ValidatableObject;

import javax.xml.bind.Element;

/**
 * Implements SecurityType for the JAXB runtime. As UnmarshallableObject it hands out the inner
 * Unmarshaller, as XMLSerializable it writes itself out as attributes and then elements, and as
 * ValidatableObject it reports its primary interface and builds a raw validator. The fields are
 * protected, and the inner handler assigns them directly instead of calling the setters, so it
 * must raise the has_ flags itself, as the text() cases do.
 */
public class SecurityTypeImpl implements SecurityType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * String settings use null to mean the attribute was never read or set. The getters then
     * return a default, but serializeAttributes skips null fields, so a default is never written
     * out as if it had been configured.
     */
    protected String _UseCompanies;
    protected String _SavePassword;
    /**
     * Nested children are held through their interfaces. Unmarshalling fills them with the
     * matching Impl classes, but serializeElements casts each one to XMLSerializable, so any
     * object passed to a setter must implement that interface too, or serialization throws
     * ClassCastException.
     */
    protected AuthorizationType _Authorization;
    protected String _EmailUserCallBack;
    protected String _UpperLogin;
    protected String _EmailSend;
    protected String _UseDomains;
    /**
     * Each primitive int setting pairs with a has_ flag, because an int cannot be null.
     * serializeAttributes checks the flag, and for passwordPeriod, loginTimeout and
     * passwordHistory the flag also decides whether the getter falls back to its default. Setters
     * and the matching text() cases set it to true; nothing in this class sets it back to false.
     */
    protected boolean has_PasswordPeriod;
    protected int _PasswordPeriod;
    protected String _JndiName;
    protected AuthListenerListType _AuthListenerList;
    protected String _Factory;
    protected String _UseLoginTimeoutThread;
    protected String _UseDatabaseForSecurityParameters;
    protected AuthenticationType _Authentication;
    protected String _LoginEncrypted;
    protected String _UseEjb;
    protected String _EmailSmtp;
    protected CryptoType _Crypto;
    protected String _TargetDatabase;
    protected String _EmailSubject;
    /**
     * maxInactiveDays and loginAttempts have flags too, but their getters return the raw field
     * without consulting them. An unset value therefore reads as Java's default 0 while still
     * being left out on output.
     */
    protected boolean has_MaxInactiveDays;
    protected int _MaxInactiveDays;
    protected String _Context;
    protected boolean has_LoginAttempts;
    protected int _LoginAttempts;
    protected String _BytesToHexa;
    protected String _SimultaneosAccess;
    protected boolean has_LoginTimeout;
    protected int _LoginTimeout;
    protected String _PasswordValidator;
    protected WebServicesType _WebServices;
    protected String _UsePeriodicityKeyPairThread;
    protected String _DatasourceId;
    protected boolean has_PasswordHistory;
    protected int _PasswordHistory;
    protected String _SystemId;

    /**
     * Static helper that returns the SecurityType interface class; getPrimaryInterfaceClass
     * delegates to it, while getPrimaryInterface names the same class directly.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return SecurityType.class;
    }

    /**
     * Flag-like settings are kept as text, not boolean. This getter yields the literal "false"
     * when the attribute is absent and otherwise returns whatever text was read, unchecked, so
     * callers compare strings, not booleans.
     */
    public String getUseCompanies() {
        if (_UseCompanies == null) {
            return "false";
        } else {
            return _UseCompanies;
        }
    }

    /**
     * Passing null clears the setting: the getter falls back to "false" and serializeAttributes
     * leaves the useCompanies attribute out.
     */
    public void setUseCompanies(final String value) {
        _UseCompanies = value;
    }

    /**
     * Same null-means-default rule as getUseCompanies, with "false" as the fallback text.
     */
    public String getSavePassword() {
        if (_SavePassword == null) {
            return "false";
        } else {
            return _SavePassword;
        }
    }

    public void setSavePassword(final String value) {
        _SavePassword = value;
    }

    /**
     * Returns the object built from the authorization element, or null when no such element was
     * read or set; unlike the string settings there is no default object.
     */
    public AuthorizationType getAuthorization() {
        return _Authorization;
    }

    /**
     * Setting null removes the authorization element from the output, because serializeElements
     * skips null children.
     */
    public void setAuthorization(final AuthorizationType value) {
        _Authorization = value;
    }

    /**
     * No default here: null whenever the emailUserCallBack attribute was absent.
     */
    public String getEmailUserCallBack() {
        return _EmailUserCallBack;
    }

    public void setEmailUserCallBack(final String value) {
        _EmailUserCallBack = value;
    }

    /**
     * Falls back to the text "false" when upperLogin was never read or set.
     */
    public String getUpperLogin() {
        if (_UpperLogin == null) {
            return "false";
        } else {
            return _UpperLogin;
        }
    }

    public void setUpperLogin(final String value) {
        _UpperLogin = value;
    }

    /**
     * No default: null when the emailSend attribute was absent.
     */
    public String getEmailSend() {
        return _EmailSend;
    }

    public void setEmailSend(final String value) {
        _EmailSend = value;
    }

    /**
     * Unlike most of the flag getters, this one falls back to "true" when the useDomains attribute
     * is absent.
     */
    public String getUseDomains() {
        if (_UseDomains == null) {
            return "true";
        } else {
            return _UseDomains;
        }
    }

    public void setUseDomains(final String value) {
        _UseDomains = value;
    }

    /**
     * An unset passwordPeriod yields 90. The literal "90" passes through installHook and
     * whitespace collapse before DatatypeConverter.parseInt, the same conversion that parsed
     * attribute text receives, and the parse is repeated on every call. Once a value is set, it
     * wins even if it is 0 or negative.
     */
    public int getPasswordPeriod() {
        if (!has_PasswordPeriod) {
            return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(com.sun.xml.bind.DatatypeConverterImpl.installHook("90")));
        } else {
            return _PasswordPeriod;
        }
    }

    /**
     * Also raises has_PasswordPeriod, which both disables the 90 fallback and makes
     * serializeAttributes write the attribute.
     */
    public void setPasswordPeriod(final int value) {
        _PasswordPeriod = value;
        has_PasswordPeriod = true;
    }

    /**
     * An absent jndiName reads as an empty string rather than null, but the field itself stays
     * null, so nothing is written on output.
     */
    public String getJndiName() {
        if (_JndiName == null) {
            return "";
        } else {
            return _JndiName;
        }
    }

    public void setJndiName(final String value) {
        _JndiName = value;
    }

    /**
     * Returns the listener-list object built from the authListenerList element, or null when none
     * was read or set.
     */
    public AuthListenerListType getAuthListenerList() {
        return _AuthListenerList;
    }

    public void setAuthListenerList(final AuthListenerListType value) {
        _AuthListenerList = value;
    }

    /**
     * An absent factory reads as a fixed fully qualified class name. A configured value is
     * returned as plain text, with no check here that it names a loadable class.
     */
    public String getFactory() {
        if (_Factory == null) {
            return "br.com.torririo.caf.security.SecurityFactory";
        } else {
            return _Factory;
        }
    }

    public void setFactory(final String value) {
        _Factory = value;
    }

    /**
     * Falls back to the text "true" when useLoginTimeoutThread was never read or set.
     */
    public String getUseLoginTimeoutThread() {
        if (_UseLoginTimeoutThread == null) {
            return "true";
        } else {
            return _UseLoginTimeoutThread;
        }
    }

    public void setUseLoginTimeoutThread(final String value) {
        _UseLoginTimeoutThread = value;
    }

    /**
     * Falls back to the text "false" when useDatabaseForSecurityParameters is absent.
     */
    public String getUseDatabaseForSecurityParameters() {
        if (_UseDatabaseForSecurityParameters == null) {
            return "false";
        } else {
            return _UseDatabaseForSecurityParameters;
        }
    }

    public void setUseDatabaseForSecurityParameters(final String value) {
        _UseDatabaseForSecurityParameters = value;
    }

    /**
     * Returns the object built from the authentication element, or null when there was none.
     */
    public AuthenticationType getAuthentication() {
        return _Authentication;
    }

    public void setAuthentication(final AuthenticationType value) {
        _Authentication = value;
    }

    /**
     * Falls back to the text "false" when loginEncrypted is absent.
     */
    public String getLoginEncrypted() {
        if (_LoginEncrypted == null) {
            return "false";
        } else {
            return _LoginEncrypted;
        }
    }

    public void setLoginEncrypted(final String value) {
        _LoginEncrypted = value;
    }

    /**
     * Falls back to the text "false" when the security element's own useEjb attribute is absent;
     * authorization's useEjb belongs to a different object.
     */
    public String getUseEjb() {
        if (_UseEjb == null) {
            return "false";
        } else {
            return _UseEjb;
        }
    }

    public void setUseEjb(final String value) {
        _UseEjb = value;
    }

    /**
     * No default: null when emailSmtp was absent.
     */
    public String getEmailSmtp() {
        return _EmailSmtp;
    }

    public void setEmailSmtp(final String value) {
        _EmailSmtp = value;
    }

    /**
     * Returns the object built from the crypto element, or null when absent.
     */
    public CryptoType getCrypto() {
        return _Crypto;
    }

    public void setCrypto(final CryptoType value) {
        _Crypto = value;
    }

    /**
     * An absent targetDatabase reads as a fixed database name; any configured text is returned as
     * is.
     */
    public String getTargetDatabase() {
        if (_TargetDatabase == null) {
            return "oracle";
        } else {
            return _TargetDatabase;
        }
    }

    public void setTargetDatabase(final String value) {
        _TargetDatabase = value;
    }

    /**
     * No default: null when emailSubject was absent.
     */
    public String getEmailSubject() {
        return _EmailSubject;
    }

    public void setEmailSubject(final String value) {
        _EmailSubject = value;
    }

    /**
     * Returns the field directly and ignores has_MaxInactiveDays, so an unset value reads as 0.
     */
    public int getMaxInactiveDays() {
        return _MaxInactiveDays;
    }

    /**
     * Raises has_MaxInactiveDays, so serializeAttributes writes the attribute even when the value
     * is 0.
     */
    public void setMaxInactiveDays(final int value) {
        _MaxInactiveDays = value;
        has_MaxInactiveDays = true;
    }

    /**
     * No default: null when the security element's own context attribute was absent.
     */
    public String getContext() {
        return _Context;
    }

    public void setContext(final String value) {
        _Context = value;
    }

    /**
     * Returns the field with no fallback: 0 when never set or parsed, because the flag is not
     * consulted.
     */
    public int getLoginAttempts() {
        return _LoginAttempts;
    }

    /**
     * Raises has_LoginAttempts, which is what lets the value reach the output.
     */
    public void setLoginAttempts(final int value) {
        _LoginAttempts = value;
        has_LoginAttempts = true;
    }

    /**
     * Falls back to the text "false" when bytesToHexa is absent.
     */
    public String getBytesToHexa() {
        if (_BytesToHexa == null) {
            return "false";
        } else {
            return _BytesToHexa;
        }
    }

    public void setBytesToHexa(final String value) {
        _BytesToHexa = value;
    }

    /**
     * Falls back to the text "true" when simultaneosAccess is absent.
     */
    public String getSimultaneosAccess() {
        if (_SimultaneosAccess == null) {
            return "true";
        } else {
            return _SimultaneosAccess;
        }
    }

    public void setSimultaneosAccess(final String value) {
        _SimultaneosAccess = value;
    }

    /**
     * An unset loginTimeout yields -1, converted from the literal "-1" on each call in the same
     * way getPasswordPeriod converts "90".
     */
    public int getLoginTimeout() {
        if (!has_LoginTimeout) {
            return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(com.sun.xml.bind.DatatypeConverterImpl.installHook("-1")));
        } else {
            return _LoginTimeout;
        }
    }

    /**
     * Also raises has_LoginTimeout. From then on, -1 is no longer a fallback but a stored value,
     * which serializeAttributes writes out as "-1".
     */
    public void setLoginTimeout(final int value) {
        _LoginTimeout = value;
        has_LoginTimeout = true;
    }

    /**
     * No default: null when passwordValidator was absent.
     */
    public String getPasswordValidator() {
        return _PasswordValidator;
    }

    public void setPasswordValidator(final String value) {
        _PasswordValidator = value;
    }

    /**
     * Returns the object built from the webServices element, or null when absent.
     */
    public WebServicesType getWebServices() {
        return _WebServices;
    }

    public void setWebServices(final WebServicesType value) {
        _WebServices = value;
    }

    /**
     * Falls back to the text "true" when usePeriodicityKeyPairThread is absent.
     */
    public String getUsePeriodicityKeyPairThread() {
        if (_UsePeriodicityKeyPairThread == null) {
            return "true";
        } else {
            return _UsePeriodicityKeyPairThread;
        }
    }

    public void setUsePeriodicityKeyPairThread(final String value) {
        _UsePeriodicityKeyPairThread = value;
    }

    /**
     * No default: null when datasourceId was absent.
     */
    public String getDatasourceId() {
        return _DatasourceId;
    }

    public void setDatasourceId(final String value) {
        _DatasourceId = value;
    }

    /**
     * An unset passwordHistory yields -1 through the same literal conversion as loginTimeout. A
     * stored -1 and an unset value read alike, and only has_PasswordHistory tells them apart.
     */
    public int getPasswordHistory() {
        if (!has_PasswordHistory) {
            return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(com.sun.xml.bind.DatatypeConverterImpl.installHook("-1")));
        } else {
            return _PasswordHistory;
        }
    }

    /**
     * Raises has_PasswordHistory, which disables the -1 fallback and makes the attribute appear on
     * output.
     */
    public void setPasswordHistory(final int value) {
        _PasswordHistory = value;
        has_PasswordHistory = true;
    }

    /**
     * No default: null when systemId was absent.
     */
    public String getSystemId() {
        return _SystemId;
    }

    public void setSystemId(final String value) {
        _SystemId = value;
    }

    /**
     * Returns a fresh handler bound to this instance and the given context, so the attributes and
     * children it parses land in this object's fields. Each call creates a new handler starting
     * from its own state.
     */
    public ContentHandlerEx getUnmarshaller(final UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Reports SecurityType as the interface this class stands for, through the static helper.
     */
    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes the five nested objects as child elements in a fixed order: authentication,
     * authorization, authListenerList, crypto, webServices. Null fields are skipped. A child that
     * itself implements javax.xml.bind.Element emits its own wrapper, so only its content is
     * requested. Otherwise this method opens the wrapper under the local name, writes the child's
     * attributes, closes the attribute list and then writes the child's elements. That order
     * matters, because all attributes must be written before endAttributes.
     */
    public void serializeElements(final XMLSerializer context) throws org.xml.sax.SAXException {
        if (null != _Authentication) {
            // An Element child writes its own start and end tags, so wrapping it again here would
            // nest the tag inside itself.
            if (_Authentication instanceof Element) {
                context.childAsElements((XMLSerializable) _Authentication);
            } else {
                // The empty namespace argument writes an unqualified element, matching the "" URI
                // that the unmarshaller compares against when reading it back.
                context.startElement("", "authentication");
                context.childAsAttributes((XMLSerializable) _Authentication);
                context.endAttributes();
                context.childAsElements((XMLSerializable) _Authentication);
                context.endElement();
            }
        }
        // Authorization is always written second, whatever order the elements had in the document
        // that was read.
        if (null != _Authorization) {
            if (_Authorization instanceof Element) {
                context.childAsElements((XMLSerializable) _Authorization);
            } else {
                context.startElement("", "authorization");
                context.childAsAttributes((XMLSerializable) _Authorization);
                context.endAttributes();
                context.childAsElements((XMLSerializable) _Authorization);
                context.endElement();
            }
        }
        // The listener list is written third, under the authListenerList tag that the unmarshaller
        // enters state 55 on.
        if (null != _AuthListenerList) {
            if (_AuthListenerList instanceof Element) {
                context.childAsElements((XMLSerializable) _AuthListenerList);
            } else {
                context.startElement("", "authListenerList");
                context.childAsAttributes((XMLSerializable) _AuthListenerList);
                context.endAttributes();
                context.childAsElements((XMLSerializable) _AuthListenerList);
                context.endElement();
            }
        }
        // Crypto is written fourth, with its attributes, such as algorithm, produced by the
        // child's own childAsAttributes.
        if (null != _Crypto) {
            if (_Crypto instanceof Element) {
                context.childAsElements((XMLSerializable) _Crypto);
            } else {
                context.startElement("", "crypto");
                context.childAsAttributes((XMLSerializable) _Crypto);
                context.endAttributes();
                context.childAsElements((XMLSerializable) _Crypto);
                context.endElement();
            }
        }
        // webServices comes last; its attributes and content are written entirely by the child
        // object.
        if (null != _WebServices) {
            if (_WebServices instanceof Element) {
                context.childAsElements((XMLSerializable) _WebServices);
            } else {
                context.startElement("", "webServices");
                context.childAsAttributes((XMLSerializable) _WebServices);
                context.endAttributes();
                context.childAsElements((XMLSerializable) _WebServices);
                context.endElement();
            }
        }
    }

    /**
     * Writes each scalar setting as an unqualified attribute, but only when its field is non-null
     * or its has_ flag is set, so the defaults supplied by the getters never appear in the output.
     * Each value is converted inside a try block, and a failure goes to
     * Util.handlePrintConversionException with this object and the context. If that handler
     * returns, endAttribute still closes the attribute. Attributes appear in the sequence of this
     * method, not in field declaration order.
     */
    public void serializeAttributes(final XMLSerializer context) throws org.xml.sax.SAXException {
        // savePassword is written first; a null field means it was never read or set, and the
        // attribute is left out.
        if (null != _SavePassword) {
            context.startAttribute("", "savePassword");
            try {
                context.text(_SavePassword);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (null != _SystemId) {
            context.startAttribute("", "systemId");
            try {
                context.text(_SystemId);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Ints print through DatatypeConverter.printInt, so a stored 0 with its flag set is
        // written as "0" rather than being dropped.
        if (has_MaxInactiveDays) {
            context.startAttribute("", "maxInactiveDays");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(_MaxInactiveDays));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // passwordHistory is written only when its flag is set, so the getter's -1 fallback never
        // appears in the output, while an explicitly stored -1 does.
        if (has_PasswordHistory) {
            context.startAttribute("", "passwordHistory");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(_PasswordHistory));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (null != _EmailUserCallBack) {
            context.startAttribute("", "emailUserCallBack");
            try {
                context.text(_EmailUserCallBack);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Written only when non-null, so a configuration that relied on the "true" fallback still
        // relies on it after a round trip.
        if (null != _UseLoginTimeoutThread) {
            context.startAttribute("", "useLoginTimeoutThread");
            try {
                context.text(_UseLoginTimeoutThread);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (null != _UseDatabaseForSecurityParameters) {
            context.startAttribute("", "useDatabaseForSecurityParameters");
            try {
                context.text(_UseDatabaseForSecurityParameters);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (null != _Context) {
            context.startAttribute("", "context");
            try {
                context.text(_Context);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // passwordPeriod follows the same flag rule: the 90 fallback is not written, but a parsed
        // or set value is.
        if (has_PasswordPeriod) {
            context.startAttribute("", "passwordPeriod");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(_PasswordPeriod));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (null != _EmailSend) {
            context.startAttribute("", "emailSend");
            try {
                context.text(_EmailSend);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (null != _UseEjb) {
            context.startAttribute("", "useEjb");
            try {
                context.text(_UseEjb);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (null != _SimultaneosAccess) {
            context.startAttribute("", "simultaneosAccess");
            try {
                context.text(_SimultaneosAccess);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Only a configured factory is written; the fixed class name returned by getFactory is
        // not.
        if (null != _Factory) {
            context.startAttribute("", "factory");
            try {
                context.text(_Factory);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (null != _EmailSmtp) {
            context.startAttribute("", "emailSmtp");
            try {
                context.text(_EmailSmtp);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // A loginTimeout that was read or set is written even when it equals the -1 fallback.
        if (has_LoginTimeout) {
            context.startAttribute("", "loginTimeout");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(_LoginTimeout));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // A null jndiName is left out even though getJndiName reports it as an empty string.
        if (null != _JndiName) {
            context.startAttribute("", "jndiName");
            try {
                context.text(_JndiName);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (null != _PasswordValidator) {
            context.startAttribute("", "passwordValidator");
            try {
                context.text(_PasswordValidator);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (null != _BytesToHexa) {
            context.startAttribute("", "bytesToHexa");
            try {
                context.text(_BytesToHexa);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // The fixed database name returned by getTargetDatabase is not written; only a configured
        // value is.
        if (null != _TargetDatabase) {
            context.startAttribute("", "targetDatabase");
            try {
                context.text(_TargetDatabase);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (null != _EmailSubject) {
            context.startAttribute("", "emailSubject");
            try {
                context.text(_EmailSubject);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (null != _LoginEncrypted) {
            context.startAttribute("", "loginEncrypted");
            try {
                context.text(_LoginEncrypted);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (null != _UpperLogin) {
            context.startAttribute("", "upperLogin");
            try {
                context.text(_UpperLogin);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (null != _UseCompanies) {
            context.startAttribute("", "useCompanies");
            try {
                context.text(_UseCompanies);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // loginAttempts is written whenever its flag is set, independent of getLoginAttempts,
        // which never checks the flag.
        if (has_LoginAttempts) {
            context.startAttribute("", "loginAttempts");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(_LoginAttempts));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (null != _DatasourceId) {
            context.startAttribute("", "datasourceId");
            try {
                context.text(_DatasourceId);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (null != _UsePeriodicityKeyPairThread) {
            context.startAttribute("", "usePeriodicityKeyPairThread");
            try {
                context.text(_UsePeriodicityKeyPairThread);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // useDomains is written last, and only when it was read or set explicitly.
        if (null != _UseDomains) {
            context.startAttribute("", "useDomains");
            try {
                context.text(_UseDomains);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Attribute values are written inside serializeAttributes itself, so nothing is emitted here.
     */
    public void serializeAttributeBodies(final XMLSerializer context) throws org.xml.sax.SAXException {
    }

    /**
     * Names the same interface as getPrimaryInterfaceClass, directly instead of through the static
     * helper.
     */
    public Class getPrimaryInterface() {
        return br.com.torririo.caf.core.config.xml.SecurityType.class;
    }

    /**
     * Wraps the static schemaFragment grammar in an MSV regular-expression document declaration; a
     * new declaration object is built on each call.
     */
    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * The grammar read by createRawValidator; because it is static and final, every instance
     * shares the same reference.
     */
    private static final com.sun.msv.grammar.Grammar schemaFragment = null;

    /**
     * Event handler driven by the unmarshalling context, with the inherited state field recording
     * its position inside the security element. State 0 is the resting state between items. The
     * odd states 1 to 63, apart from the child-element states, wait for an attribute's text, and
     * the even number after each waits for that attribute's end. The pairs 3/4, 25/26, 27/28,
     * 55/56 and 59/60 track the authentication, webServices, authorization, authListenerList and
     * crypto children before and after their objects are spawned. Element and attribute events
     * that no case matches go to ContentHandlerEx.
     */
    public class Unmarshaller extends ContentHandlerEx {

        /**
         * The string argument is consumed only by the ContentHandlerEx constructor; nothing in
         * this class reads it.
         */
        public Unmarshaller(final UnmarshallingContext context) {
            super(context, "-----------------------------------------------------------------");
        }

        /**
         * The enclosing SecurityTypeImpl is the object that all of this handler's assignments fill
         * in.
         */
        protected UnmarshallableObject owner() {
            return SecurityTypeImpl.this;
        }

        /**
         * Handles child start tags. In state 0, a known wrapper tag pushes its attributes onto the
         * context so that they become the current set, then enters that child's first state. Any
         * other tag means the security element's content has ended, and control reverts to the
         * parent handler. In states 3 and 55, the first nested tag of authentication or
         * authListenerList spawns the child object and passes the tag along to it.
         */
        public void enterElement(final String ___uri,
                final String ___local,
                final org.xml.sax.Attributes __atts)
                throws UnreportedException {
            switch (state) {
            case 0:
                // Names are compared with ==, by reference. A match therefore requires the context
                // to supply the same String instances as these literals; equal strings built
                // separately would not match.
                if (("" == ___uri) && ("authentication" == ___local)) {
                    // goto3 looks up authentication's own attributes through the context, so the
                    // push has to happen first; otherwise it would search the security element's
                    // attributes.
                    context.pushAttributes(__atts);
                    goto3();
                    return;
                } else {
                    // crypto takes the same push-then-enter path, with goto59 searching the crypto
                    // element's attributes.
                    if (("" == ___uri) && ("crypto" == ___local)) {
                        context.pushAttributes(__atts);
                        goto59();
                        return;
                    } else {
                        if (("" == ___uri) && ("authorization" == ___local)) {
                            context.pushAttributes(__atts);
                            goto27();
                            return;
                        } else {
                            // webServices also pushes first, so that goto25 sees its six possible
                            // attributes.
                            if (("" == ___uri) && ("webServices" == ___local)) {
                                context.pushAttributes(__atts);
                                goto25();
                                return;
                            } else {
                                // authListenerList sets state 55 without a goto helper, so no
                                // attributes are looked up for it. The child object is created
                                // only when an authListener tag or the closing tag arrives.
                                if (("" == ___uri) && ("authListenerList" == ___local)) {
                                    context.pushAttributes(__atts);
                                    state = 55;
                                    return;
                                }
                            }
                        }
                    }
                }
                // Reached when state 0 sees a tag not listed above, including any tag in a
                // namespace, since every check requires the empty URI.
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return;
            case 3:
                if (("" == ___uri) && ("loginModule" == ___local)) {
                    // 4 is the state that leaveChild restores when the AuthenticationTypeImpl
                    // handler is done, and the cast matches the class passed in. Each spawn call
                    // replaces the field with a new object.
                    _Authentication = ((AuthenticationTypeImpl) spawnChildFromEnterElement((AuthenticationTypeImpl.class),
                            4,
                            ___uri,
                            ___local,
                            __atts));
                    return;
                }
                break;
            case 55:
                if (("" == ___uri) && ("authListener" == ___local)) {
                    // Return state 56 is where the authListenerList closing tag is matched; every
                    // authListener tag is handled inside the spawned child, not here.
                    _AuthListenerList = ((AuthListenerListTypeImpl) spawnChildFromEnterElement((AuthListenerListTypeImpl.class),
                            56,
                            ___uri,
                            ___local,
                            __atts));
                    return;
                }
                break;
            }
            // Any start tag not handled in its state, such as a loginModule tag outside
            // authentication, goes to the superclass.
            super.enterElement(___uri, ___local, __atts);
        }

        /**
         * Handles end tags. In state 0 the end tag belongs to the security element itself, so
         * control reverts to the parent. In the "before" states 3, 25, 27, 55 and 59, the
         * wrapper's end tag means nothing inside has spawned the child yet, but the child object
         * is still created, so an empty element such as crypto with no attributes still yields a
         * CryptoTypeImpl. In the "after" states 4, 26, 28, 56 and 60, the closing wrapper tag pops
         * the pushed attributes and goto0 resumes with this element's attributes.
         */
        public void leaveElement(final String __uri,
                final String __local)
                throws UnreportedException {
            switch (state) {
            case 0:
                revertToParentFromLeaveElement(__uri, __local);
                return;
            case 25:
                if (("" == __uri) && ("webServices" == __local)) {
                    // Spawning on the end tag means a webServices element with none of the six
                    // attributes still gets a WebServicesTypeImpl, with state 26 to follow.
                    _WebServices = ((WebServicesTypeImpl) spawnChildFromLeaveElement((WebServicesTypeImpl.class),
                            26,
                            __uri,
                            __local));
                    return;
                }
                break;
            case 27:
                if (("" == __uri) && ("authorization" == __local)) {
                    _Authorization = ((AuthorizationTypeImpl) spawnChildFromLeaveElement((AuthorizationTypeImpl.class),
                            28,
                            __uri,
                            __local));
                    return;
                }
                break;
            case 59:
                if (("" == __uri) && ("crypto" == __local)) {
                    _Crypto = ((CryptoTypeImpl) spawnChildFromLeaveElement((CryptoTypeImpl.class),
                            60,
                            __uri,
                            __local));
                    return;
                }
                break;
            case 3:
                if (("" == __uri) && ("authentication" == __local)) {
                    _Authentication = ((AuthenticationTypeImpl) spawnChildFromLeaveElement((AuthenticationTypeImpl.class),
                            4,
                            __uri,
                            __local));
                    return;
                }
                break;
            case 26:
                if (("" == __uri) && ("webServices" == __local)) {
                    // Popping before goto0 restores the security element's own attribute set,
                    // which goto0 then scans; calling goto0 first would scan the webServices
                    // attributes instead.
                    context.popAttributes();
                    goto0();
                    return;
                }
                break;
            case 55:
                if (("" == __uri) && ("authListenerList" == __local)) {
                    _AuthListenerList = ((AuthListenerListTypeImpl) spawnChildFromLeaveElement((AuthListenerListTypeImpl.class),
                            56,
                            __uri,
                            __local));
                    return;
                }
                break;
            case 56:
                // Same pop-then-rescan step after the listener list; every after-state ends this
                // way.
                if (("" == __uri) && ("authListenerList" == __local)) {
                    context.popAttributes();
                    goto0();
                    return;
                }
                break;
            case 4:
                if (("" == __uri) && ("authentication" == __local)) {
                    context.popAttributes();
                    goto0();
                    return;
                }
                break;
            case 60:
                if (("" == __uri) && ("crypto" == __local)) {
                    context.popAttributes();
                    goto0();
                    return;
                }
                break;
            case 28:
                if (("" == __uri) && ("authorization" == __local)) {
                    context.popAttributes();
                    goto0();
                    return;
                }
                break;
            }
            // End tags that do not match the current state go to the superclass.
            super.leaveElement(__uri, __local);
        }

        /**
         * Handles attribute starts. In state 0, each known security attribute moves to its own odd
         * state, where text() will store the value, and an unknown name reverts to the parent. In
         * a child's first state, any attribute that belongs to that child spawns the child object
         * with the child's after-state, so the child's handler deals with that attribute and the
         * child's others.
         */
        public void enterAttribute(final String ___uri,
                final String ___local)
                throws UnreportedException {
            switch (state) {
            case 0:
                // Example: for emailUserCallBack the handler goes from 0 to 13 here, text() stores
                // the value and moves to 14, and leaveAttribute in 14 calls goto0 to take up the
                // next attribute.
                if (("" == ___uri) && ("emailUserCallBack" == ___local)) {
                    state = 13;
                    return;
                } else {
                    if (("" == ___uri) && ("useCompanies" == ___local)) {
                        state = 51;
                        return;
                    } else {
                        if (("" == ___uri) && ("useLoginTimeoutThread" == ___local)) {
                            state = 17;
                            return;
                        } else {
                            if (("" == ___uri) && ("passwordPeriod" == ___local)) {
                                state = 19;
                                return;
                            } else {
                                if (("" == ___uri) && ("systemId" == ___local)) {
                                    state = 21;
                                    return;
                                } else {
                                    if (("" == ___uri) && ("factory" == ___local)) {
                                        state = 29;
                                        return;
                                    } else {
                                        if (("" == ___uri) && ("useDomains" == ___local)) {
                                            state = 31;
                                            return;
                                        } else {
                                            if (("" == ___uri) && ("simultaneosAccess" == ___local)) {
                                                state = 11;
                                                return;
                                            } else {
                                                if (("" == ___uri) && ("useEjb" == ___local)) {
                                                    state = 45;
                                                    return;
                                                } else {
                                                    if (("" == ___uri) && ("datasourceId" == ___local)) {
                                                        state = 7;
                                                        return;
                                                    } else {
                                                        if (("" == ___uri) && ("passwordValidator" == ___local)) {
                                                            state = 61;
                                                            return;
                                                        } else {
                                                            if (("" == ___uri) && ("loginEncrypted" == ___local)) {
                                                                state = 1;
                                                                return;
                                                            } else {
                                                                if (("" == ___uri) && ("targetDatabase" == ___local)) {
                                                                    state = 5;
                                                                    return;
                                                                } else {
                                                                    if (("" == ___uri) && ("upperLogin" == ___local)) {
                                                                        state = 37;
                                                                        return;
                                                                    } else {
                                                                        if (("" == ___uri) && ("emailSmtp" == ___local)) {
                                                                            state = 43;
                                                                            return;
                                                                        } else {
                                                                            if (("" == ___uri) && ("loginAttempts" == ___local)) {
                                                                                state = 47;
                                                                                return;
                                                                            } else {
                                                                                if (("" == ___uri) && ("jndiName" == ___local)) {
                                                                                    state = 33;
                                                                                    return;
                                                                                } else {
                                                                                    if (("" == ___uri) && ("passwordHistory" == ___local)) {
                                                                                        state = 23;
                                                                                        return;
                                                                                    } else {
                                                                                        if (("" == ___uri) && ("maxInactiveDays" == ___local)) {
                                                                                            state = 53;
                                                                                            return;
                                                                                        } else {
                                                                                            if (("" == ___uri) && ("usePeriodicityKeyPairThread" == ___local)) {
                                                                                                state = 49;
                                                                                                return;
                                                                                            } else {
                                                                                                if (("" == ___uri) && ("useDatabaseForSecurityParameters" == ___local)) {
                                                                                                    state = 63;
                                                                                                    return;
                                                                                                } else {
                                                                                                    if (("" == ___uri) && ("emailSubject" == ___local)) {
                                                                                                        state = 35;
                                                                                                        return;
                                                                                                    } else {
                                                                                                        if (("" == ___uri) && ("loginTimeout" == ___local)) {
                                                                                                            state = 39;
                                                                                                            return;
                                                                                                        } else {
                                                                                                            if (("" == ___uri) && ("context" == ___local)) {
                                                                                                                state = 9;
                                                                                                                return;
                                                                                                            } else {
                                                                                                                if (("" == ___uri) && ("emailSend" == ___local)) {
                                                                                                                    state = 41;
                                                                                                                    return;
                                                                                                                } else {
                                                                                                                    if (("" == ___uri) && ("savePassword" == ___local)) {
                                                                                                                        state = 57;
                                                                                                                        return;
                                                                                                                    } else {
                                                                                                                        if (("" == ___uri) && ("bytesToHexa" == ___local)) {
                                                                                                                            state = 15;
                                                                                                                            return;
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached for attributes the security element does not own, for instance one
                // carrying a namespace URI.
                revertToParentFromEnterAttribute(___uri, ___local);
                return;
            case 3:
                // Each of the three authentication attributes triggers the same spawn. Which one
                // arrives first depends on the search order in goto3, not on the document's order.
                if (("" == ___uri) && ("useCafConfiguration" == ___local)) {
                    _Authentication = ((AuthenticationTypeImpl) spawnChildFromEnterAttribute((AuthenticationTypeImpl.class),
                            4,
                            ___uri,
                            ___local));
                    return;
                } else {
                    if (("" == ___uri) && ("useJaas" == ___local)) {
                        _Authentication = ((AuthenticationTypeImpl) spawnChildFromEnterAttribute((AuthenticationTypeImpl.class),
                                4,
                                ___uri,
                                ___local));
                        return;
                    } else {
                        if (("" == ___uri) && ("useAllProfiles" == ___local)) {
                            _Authentication = ((AuthenticationTypeImpl) spawnChildFromEnterAttribute((AuthenticationTypeImpl.class),
                                    4,
                                    ___uri,
                                    ___local));
                            return;
                        }
                    }
                }
                break;
            case 59:
                // algorithm is the only crypto attribute checked here, and state 60 follows its
                // spawn.
                if (("" == ___uri) && ("algorithm" == ___local)) {
                    _Crypto = ((CryptoTypeImpl) spawnChildFromEnterAttribute((CryptoTypeImpl.class),
                            60,
                            ___uri,
                            ___local));
                    return;
                }
                break;
            case 27:
                // The context, useEjb and jndiName names matched here belong to the authorization
                // element. They are kept apart from the security element's attributes of the same
                // names, which are matched only in state 0.
                if (("" == ___uri) && ("context" == ___local)) {
                    _Authorization = ((AuthorizationTypeImpl) spawnChildFromEnterAttribute((AuthorizationTypeImpl.class),
                            28,
                            ___uri,
                            ___local));
                    return;
                } else {
                    if (("" == ___uri) && ("useEjb" == ___local)) {
                        _Authorization = ((AuthorizationTypeImpl) spawnChildFromEnterAttribute((AuthorizationTypeImpl.class),
                                28,
                                ___uri,
                                ___local));
                        return;
                    } else {
                        if (("" == ___uri) && ("jndiName" == ___local)) {
                            _Authorization = ((AuthorizationTypeImpl) spawnChildFromEnterAttribute((AuthorizationTypeImpl.class),
                                    28,
                                    ___uri,
                                    ___local));
                            return;
                        }
                    }
                }
                break;
            case 25:
                // All six webServices attribute names lead to the same spawn and the same
                // after-state 26.
                if (("" == ___uri) && ("wsdlAddress" == ___local)) {
                    _WebServices = ((WebServicesTypeImpl) spawnChildFromEnterAttribute((WebServicesTypeImpl.class),
                            26,
                            ___uri,
                            ___local));
                    return;
                } else {
                    if (("" == ___uri) && ("useSSH" == ___local)) {
                        _WebServices = ((WebServicesTypeImpl) spawnChildFromEnterAttribute((WebServicesTypeImpl.class),
                                26,
                                ___uri,
                                ___local));
                        return;
                    } else {
                        if (("" == ___uri) && ("keyFilePath" == ___local)) {
                            _WebServices = ((WebServicesTypeImpl) spawnChildFromEnterAttribute((WebServicesTypeImpl.class),
                                    26,
                                    ___uri,
                                    ___local));
                            return;
                        } else {
                            if (("" == ___uri) && ("passwordkeyFile" == ___local)) {
                                _WebServices = ((WebServicesTypeImpl) spawnChildFromEnterAttribute((WebServicesTypeImpl.class),
                                        26,
                                        ___uri,
                                        ___local));
                                return;
                            } else {
                                if (("" == ___uri) && ("passwordtrustFile" == ___local)) {
                                    _WebServices = ((WebServicesTypeImpl) spawnChildFromEnterAttribute((WebServicesTypeImpl.class),
                                            26,
                                            ___uri,
                                            ___local));
                                    return;
                                } else {
                                    if (("" == ___uri) && ("trustFilePath" == ___local)) {
                                        _WebServices = ((WebServicesTypeImpl) spawnChildFromEnterAttribute((WebServicesTypeImpl.class),
                                                26,
                                                ___uri,
                                                ___local));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            // Attribute starts that no state claims go to the superclass.
            super.enterAttribute(___uri, ___local);
        }

        /**
         * Handles attribute ends. Each even state from 2 to 64, other than the child after-states,
         * accepts only the end of the attribute that led into it and then calls goto0, which
         * resets to state 0 and looks for another listed security attribute. A mismatched name
         * falls through to the superclass.
         */
        public void leaveAttribute(final String __uri,
                final String __local)
                throws UnreportedException {
            switch (state) {
            case 0:
                // In state 0 no attribute is open in this handler, so the end event goes to the
                // parent.
                revertToParentFromLeaveAttribute(__uri, __local);
                return;
            case 48:
                if (("" == __uri) && ("loginAttempts" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 50:
                if (("" == __uri) && ("usePeriodicityKeyPairThread" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 16:
                if (("" == __uri) && ("bytesToHexa" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 62:
                if (("" == __uri) && ("passwordValidator" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 10:
                if (("" == __uri) && ("context" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 42:
                if (("" == __uri) && ("emailSend" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 34:
                if (("" == __uri) && ("jndiName" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 14:
                if (("" == __uri) && ("emailUserCallBack" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 52:
                if (("" == __uri) && ("useCompanies" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 2:
                if (("" == __uri) && ("loginEncrypted" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 38:
                if (("" == __uri) && ("upperLogin" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 46:
                if (("" == __uri) && ("useEjb" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 58:
                if (("" == __uri) && ("savePassword" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 24:
                if (("" == __uri) && ("passwordHistory" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 6:
                if (("" == __uri) && ("targetDatabase" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 44:
                if (("" == __uri) && ("emailSmtp" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 18:
                if (("" == __uri) && ("useLoginTimeoutThread" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 22:
                if (("" == __uri) && ("systemId" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 54:
                if (("" == __uri) && ("maxInactiveDays" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 64:
                if (("" == __uri) && ("useDatabaseForSecurityParameters" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 8:
                if (("" == __uri) && ("datasourceId" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 20:
                if (("" == __uri) && ("passwordPeriod" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 12:
                if (("" == __uri) && ("simultaneosAccess" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 32:
                if (("" == __uri) && ("useDomains" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 30:
                if (("" == __uri) && ("factory" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 36:
                if (("" == __uri) && ("emailSubject" == __local)) {
                    goto0();
                    return;
                }
                break;
            case 40:
                if (("" == __uri) && ("loginTimeout" == __local)) {
                    goto0();
                    return;
                }
                break;
            }
            // End events that no state claims, including child attribute ends in states 3 or 27,
            // go to the superclass.
            super.leaveAttribute(__uri, __local);
        }

        /**
         * Receives text for the attribute that is currently open. Each odd attribute state stores
         * the text and advances to its even state. String settings are stored verbatim, with no
         * whitespace handling, while the five int settings collapse whitespace and parse with
         * DatatypeConverter.parseInt before raising their has_ flag. A RuntimeException thrown
         * outside the inner try blocks, such as one from revertToParentFromText, goes to
         * handleUnexpectedTextException together with the text.
         */
        public void text(final String value)
                throws UnreportedException {
            try {
                switch (state) {
                case 0:
                    // Text arriving in state 0 does not belong to any attribute of this element,
                    // so the parent handler gets it.
                    revertToParentFromText(value);
                    return;
                case 33:
                    try {
                        _JndiName = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 34;
                    return;
                case 31:
                    // Stored as is: text such as " true " keeps its spaces, and getUseDomains
                    // returns it unchanged.
                    try {
                        _UseDomains = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 32;
                    return;
                case 9:
                    try {
                        _Context = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 10;
                    return;
                case 57:
                    try {
                        _SavePassword = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 58;
                    return;
                case 7:
                    try {
                        _DatasourceId = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 8;
                    return;
                case 23:
                    try {
                        // Example: the text " 5 " collapses to "5" and parses to 5, and only then
                        // is has_PasswordHistory set. Text such as "abc" fails to parse, so the
                        // field and flag keep their previous values,
                        // handleParseConversionException receives the error, and the state still
                        // advances to 24.
                        _PasswordHistory = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                        has_PasswordHistory = true;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 24;
                    return;
                case 15:
                    try {
                        _BytesToHexa = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 16;
                    return;
                case 63:
                    try {
                        _UseDatabaseForSecurityParameters = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 64;
                    return;
                case 37:
                    try {
                        _UpperLogin = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 38;
                    return;
                case 39:
                    try {
                        // A document value of "-1" is stored as -1 with the flag set, so it is
                        // written back out even though it equals the getter's fallback.
                        _LoginTimeout = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                        has_LoginTimeout = true;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 40;
                    return;
                case 13:
                    try {
                        _EmailUserCallBack = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 14;
                    return;
                case 5:
                    try {
                        _TargetDatabase = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 6;
                    return;
                case 53:
                    try {
                        // The parsed value becomes what getMaxInactiveDays returns; the flag set
                        // after it only affects output.
                        _MaxInactiveDays = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                        has_MaxInactiveDays = true;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 54;
                    return;
                case 51:
                    try {
                        _UseCompanies = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 52;
                    return;
                case 41:
                    try {
                        _EmailSend = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 42;
                    return;
                case 47:
                    try {
                        // Same parse-then-flag order as the other ints; a parse failure leaves
                        // has_LoginAttempts unchanged.
                        _LoginAttempts = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                        has_LoginAttempts = true;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 48;
                    return;
                case 61:
                    try {
                        _PasswordValidator = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 62;
                    return;
                case 43:
                    try {
                        _EmailSmtp = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 44;
                    return;
                case 49:
                    try {
                        _UsePeriodicityKeyPairThread = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 50;
                    return;
                case 35:
                    try {
                        _EmailSubject = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 36;
                    return;
                case 17:
                    try {
                        _UseLoginTimeoutThread = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 18;
                    return;
                case 19:
                    try {
                        // Example: "30" becomes 30 with the flag set, and from then on
                        // getPasswordPeriod returns 30 instead of 90.
                        _PasswordPeriod = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                        has_PasswordPeriod = true;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 20;
                    return;
                case 21:
                    try {
                        // systemId is kept as raw text; only the five int settings go through
                        // conversion.
                        _SystemId = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 22;
                    return;
                case 45:
                    try {
                        _UseEjb = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 46;
                    return;
                case 29:
                    try {
                        _Factory = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 30;
                    return;
                case 1:
                    try {
                        _LoginEncrypted = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 2;
                    return;
                case 11:
                    try {
                        _SimultaneosAccess = value;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 12;
                    return;
                }
            } catch (RuntimeException e) {
                // Runtime failures escaping the switch go here with the offending text, instead of
                // propagating out of the handler.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Called with the after-state given to a spawn call once the child's handler is done. Each
         * listed value simply becomes the current state, so that leaveElement can match the
         * wrapper's closing tag. Any other value goes to the superclass.
         */
        public void leaveChild(final int nextState)
                throws UnreportedException {
            switch (nextState) {
            case 28:
                state = 28;
                return;
            case 60:
                state = 60;
                return;
            case 4:
                state = 4;
                return;
            case 26:
                state = 26;
                return;
            case 56:
                state = 56;
                return;
            }
            super.leaveChild(nextState);
        }

        /**
         * Enters state 25 for webServices and looks in the pushed attribute set for the first of
         * its six attributes that is present, in this order, handing it to consumeAttribute.
         * enterAttribute in state 25 matches these same six names and spawns the
         * WebServicesTypeImpl. With none present, the handler stays in 25 until the closing tag
         * arrives.
         */
        private void goto25()
                throws UnreportedException {
            // idx is a position in the context's current attribute set; a negative value means
            // that name is absent.
            int idx;
            state = 25;
            idx = context.getAttribute("", "wsdlAddress");
            if (idx >= 0) {
                // Only the first attribute found is consumed here; the others are left for the
                // child object that it spawns.
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "useSSH");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "keyFilePath");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "passwordkeyFile");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "passwordtrustFile");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "trustFilePath");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
        }

        /**
         * Enters state 27 for authorization and consumes the first of jndiName, context and useEjb
         * present in the pushed set. Any of the three leads enterAttribute to spawn the
         * AuthorizationTypeImpl.
         */
        private void goto27()
                throws UnreportedException {
            int idx;
            state = 27;
            idx = context.getAttribute("", "jndiName");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "context");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "useEjb");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
        }

        /**
         * Enters state 59 for crypto and consumes algorithm if it is present; otherwise the
         * CryptoTypeImpl is created only at the closing tag.
         */
        private void goto59()
                throws UnreportedException {
            int idx;
            state = 59;
            idx = context.getAttribute("", "algorithm");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
        }

        /**
         * Resets to the resting state and consumes the first of the security element's own
         * attributes that is present, in the listed order. Every attribute's leaveAttribute case
         * calls back here, so the handler steps through the attributes one at a time and stays in
         * state 0, ready for child tags, once none is found. It is also the last step after each
         * child element closes.
         */
        private void goto0()
                throws UnreportedException {
            int idx;
            state = 0;
            // The lookup order differs from the if chain in enterAttribute. Only the names matter,
            // because each name maps to exactly one state.
            idx = context.getAttribute("", "savePassword");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "systemId");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "maxInactiveDays");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "passwordHistory");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "emailUserCallBack");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "useLoginTimeoutThread");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "useDatabaseForSecurityParameters");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "context");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "passwordPeriod");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "emailSend");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "useEjb");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "simultaneosAccess");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "factory");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "emailSmtp");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "loginTimeout");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "jndiName");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "passwordValidator");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "bytesToHexa");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "targetDatabase");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "emailSubject");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "loginEncrypted");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "upperLogin");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "useCompanies");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "loginAttempts");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "datasourceId");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "usePeriodicityKeyPairThread");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "useDomains");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
        }

        /**
         * Enters state 3 for authentication and consumes the first of useCafConfiguration,
         * useAllProfiles and useJaas present. The order differs from enterAttribute's checks,
         * which is harmless because all three spawn the same child with after-state 4.
         */
        private void goto3()
                throws UnreportedException {
            int idx;
            state = 3;
            idx = context.getAttribute("", "useCafConfiguration");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "useAllProfiles");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
            idx = context.getAttribute("", "useJaas");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return;
            }
        }

    }

}
