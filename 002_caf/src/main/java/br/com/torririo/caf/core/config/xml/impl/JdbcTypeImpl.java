/*
 * Binds a JDBC connection configuration element to a Java object through the com.sun.xml.bind
 * runtime. Ten attributes are held as fields: username, password, dburl, driver, database,
 * hostname, port, charset, maxconn and isPasswordCryptoUse. The inner Unmarshaller reads them with
 * a state machine driven by parser callbacks, and serializeAttributes writes them back as XML
 * attributes. During unmarshalling the handler writes straight into the outer object's protected
 * fields and does not go through the setters. Getters supply defaults for charset,
 * isPasswordCryptoUse and maxconn when the attribute was never set, while serialization reads the
 * raw fields instead.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.JdbcType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.DatatypeConverterImpl;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.marshaller.Util;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements the unmarshalling, serialization and validation hooks of the binding runtime
 * alongside the JdbcType accessors; the element it represents carries attributes only, with no
 * child content.
 */
public class JdbcTypeImpl implements JdbcType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Each String field holds one attribute's text exactly as it was read or set; null means the
     * attribute was never supplied, and serializeAttributes uses that null to skip the optional
     * attributes.
     */
    protected String _Password;
    protected String _IsPasswordCryptoUse;
    protected String _Database;
    protected String _Charset;
    protected String _Hostname;
    protected String _Driver;
    protected String _Dburl;
    protected String _Port;
    /**
     * Separates an unset maxconn from an explicit 0, which the int field alone cannot do; it
     * becomes true through setMaxconn or a successful parse in Unmarshaller.text and is never
     * cleared.
     */
    protected boolean has_Maxconn;
    protected int _Maxconn;
    protected String _Username;

    /**
     * Returns the JdbcType interface this class implements; getPrimaryInterfaceClass delegates
     * here.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return JdbcType.class;
    }

    /**
     * Obtém o valor da propriedade password.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPassword() {
        return _Password;
    }

    /**
     * Define o valor da propriedade password.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPassword(String value) {
        _Password = value;
    }

    /**
     * Obtém o valor da propriedade isPasswordCryptoUse.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIsPasswordCryptoUse() {
        // An unset field reads as the string "false", but the field itself stays null.
        if (_IsPasswordCryptoUse == null) {
            return "false";
        } else {
            return _IsPasswordCryptoUse;
        }
    }

    /**
     * Define o valor da propriedade isPasswordCryptoUse.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIsPasswordCryptoUse(String value) {
        _IsPasswordCryptoUse = value;
    }

    /**
     * Obtém o valor da propriedade database.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDatabase() {
        return _Database;
    }

    /**
     * Define o valor da propriedade database.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDatabase(String value) {
        _Database = value;
    }

    /**
     * Obtém o valor da propriedade charset.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCharset() {
        // Falls back to "iso_1" when no charset was set or parsed; the fallback lives only in this
        // getter.
        if (_Charset == null) {
            return "iso_1";
        } else {
            return _Charset;
        }
    }

    /**
     * Define o valor da propriedade charset.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCharset(String value) {
        _Charset = value;
    }

    /**
     * Obtém o valor da propriedade hostname.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHostname() {
        return _Hostname;
    }

    /**
     * Define o valor da propriedade hostname.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHostname(String value) {
        _Hostname = value;
    }

    /**
     * Obtém o valor da propriedade driver.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDriver() {
        return _Driver;
    }

    /**
     * Define o valor da propriedade driver.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDriver(String value) {
        _Driver = value;
    }

    /**
     * Obtém o valor da propriedade dburl.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDburl() {
        return _Dburl;
    }

    /**
     * Define o valor da propriedade dburl.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDburl(String value) {
        _Dburl = value;
    }

    /**
     * Obtém o valor da propriedade port.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPort() {
        return _Port;
    }

    /**
     * Define o valor da propriedade port.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPort(String value) {
        _Port = value;
    }

    /**
     * Obtém o valor da propriedade maxconn.
     * 
     */
    public int getMaxconn() {
        // Tests has_Maxconn rather than comparing with zero, so an explicit setMaxconn(0) returns
        // 0 while a never-set value returns the default.
        if (has_Maxconn) {
            return _Maxconn;
        } else {
            // The default comes from parsing the literal "10" the same way a parsed attribute is
            // handled, with whitespace collapsed and then DatatypeConverter.parseInt applied,
            // which gives 10.
            return DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(DatatypeConverterImpl.installHook("10")));
        }
    }

    /**
     * Define o valor da propriedade maxconn.
     * 
     */
    public void setMaxconn(int value) {
        _Maxconn = value;
        // Marking the value present makes serializeAttributes emit maxconn and stops getMaxconn
        // from returning the default.
        has_Maxconn = true;
    }

    /**
     * Obtém o valor da propriedade username.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUsername() {
        return _Username;
    }

    /**
     * Define o valor da propriedade username.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUsername(String value) {
        _Username = value;
    }

    /**
     * Each call builds a new handler bound to this instance, so the attribute values it parses
     * land in this object's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes nothing, because the element has no child content and every value goes out as an
     * attribute in serializeAttributes.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Emits the attributes in a fixed order. username, dburl, password and driver are always
     * started and written from their fields, even when null. isPasswordCryptoUse, port, hostname,
     * charset and database are written only when non-null, and maxconn only when has_Maxconn is
     * set. Each value write is wrapped so that a conversion failure goes to
     * Util.handlePrintConversionException; if that call returns, endAttribute still runs, keeping
     * the start and end calls paired.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        context.startAttribute("", "username");
        try {
            context.text(_Username);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Tests the raw field rather than getIsPasswordCryptoUse, so the "false" default is never
        // serialized; the same holds for the charset default below.
        if (_IsPasswordCryptoUse!= null) {
            context.startAttribute("", "isPasswordCryptoUse");
            try {
                context.text(_IsPasswordCryptoUse);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "dburl");
        try {
            context.text(_Dburl);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "password");
        try {
            context.text(_Password);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (_Port!= null) {
            context.startAttribute("", "port");
            try {
                context.text(_Port);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Hostname!= null) {
            context.startAttribute("", "hostname");
            try {
                context.text(_Hostname);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "driver");
        try {
            context.text(_Driver);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (_Charset!= null) {
            context.startAttribute("", "charset");
            try {
                context.text(_Charset);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Writes maxconn from the int through DatatypeConverter.printInt, so 25 becomes "25"; when
        // only the default of 10 applies, nothing is written.
        if (has_Maxconn) {
            context.startAttribute("", "maxconn");
            try {
                context.text(DatatypeConverter.printInt(_Maxconn));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Database!= null) {
            context.startAttribute("", "database");
            try {
                context.text(_Database);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Returns the same interface as getPrimaryInterfaceClass, but names JdbcType directly instead
     * of going through PRIMARY_INTERFACE_CLASS.
     */
    public Class getPrimaryInterface() {
        return JdbcType.class;
    }

    /**
     * Wraps schemaFragment in an MSV regular-expression document declaration, building a new
     * declaration on every call.
     */
    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    private static final Grammar schemaFragment = null;

    /**
     * Turns parser callbacks into field assignments. State 0 means between attributes. Each
     * recognised attribute has an odd state that waits for its text, followed by an even state
     * that waits for that attribute to end; goto0 then brings the handler back to 0. Anything
     * outside this path is passed to the parent handler or to the base class.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---------------------");
        }

        /**
         * Names the outer JdbcTypeImpl as the object being filled.
         */
        protected UnmarshallableObject owner() {
            return JdbcTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            // Only state 0 is handled here: no element is recognised by this handler, so a start
            // tag arriving between attributes goes back to the parent handler, and in any other
            // state the base class decides.
            switch (state) {
                case  0 :
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            // A closing tag seen in state 0 belongs to the enclosing element, so control returns
            // to the parent handler.
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            // In state 0 each known attribute name moves to its odd waiting state; for example,
            // maxconn moves to 7 so that the next text is parsed as an int. Names are compared
            // with ==, which checks references, so a match needs the same interned instances that
            // string literals use. An equal but distinct string falls through to the parent
            // handler.
            switch (state) {
                case  0 :
                    if (("" == ___uri)&&("driver" == ___local)) {
                        state = 17;
                        return ;
                    }
                    if (("" == ___uri)&&("hostname" == ___local)) {
                        state = 5;
                        return ;
                    }
                    if (("" == ___uri)&&("port" == ___local)) {
                        state = 15;
                        return ;
                    }
                    if (("" == ___uri)&&("password" == ___local)) {
                        state = 9;
                        return ;
                    }
                    if (("" == ___uri)&&("database" == ___local)) {
                        state = 3;
                        return ;
                    }
                    if (("" == ___uri)&&("dburl" == ___local)) {
                        state = 13;
                        return ;
                    }
                    if (("" == ___uri)&&("username" == ___local)) {
                        state = 1;
                        return ;
                    }
                    if (("" == ___uri)&&("maxconn" == ___local)) {
                        state = 7;
                        return ;
                    }
                    if (("" == ___uri)&&("charset" == ___local)) {
                        state = 19;
                        return ;
                    }
                    if (("" == ___uri)&&("isPasswordCryptoUse" == ___local)) {
                        state = 11;
                        return ;
                    }
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            // Each even state accepts only the end of the attribute it started; a matching end
            // calls goto0, while a mismatched name breaks out of the switch and goes to the base
            // class.
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                case  2 :
                    if (("" == ___uri)&&("username" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  4 :
                    if (("" == ___uri)&&("database" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  6 :
                    if (("" == ___uri)&&("hostname" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  8 :
                    if (("" == ___uri)&&("maxconn" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  10 :
                    if (("" == ___uri)&&("password" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  12 :
                    if (("" == ___uri)&&("isPasswordCryptoUse" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  14 :
                    if (("" == ___uri)&&("dburl" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  16 :
                    if (("" == ___uri)&&("port" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  18 :
                    if (("" == ___uri)&&("driver" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  20 :
                    if (("" == ___uri)&&("charset" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            try {
                // Each odd state stores the text in its field and moves to the following even
                // state. A second text callback for the same attribute therefore arrives in an
                // even state, matches no case and is dropped. Every value except maxconn is stored
                // verbatim, with no whitespace handling.
                switch (state) {
                    case  3 :
                        try {
                            _Database = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 4;
                        return ;
                    case  1 :
                        try {
                            _Username = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 2;
                        return ;
                    case  7 :
                        try {
                            // Collapses whitespace before parsing, so " 25 " becomes 25. If
                            // parsing fails, the exception is thrown before either assignment, so
                            // has_Maxconn keeps its earlier value and the state still advances to
                            // 8.
                            _Maxconn = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                            has_Maxconn = true;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 8;
                        // Leaves the switch with break instead of return, which ends the method
                        // just as the other cases do.
                        break;
                    case  9 :
                        try {
                            _Password = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 10;
                        return ;
                    case  5 :
                        try {
                            _Hostname = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 6;
                        return ;
                    case  19 :
                        try {
                            _Charset = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 20;
                        return ;
                    case  11 :
                        try {
                            _IsPasswordCryptoUse = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 12;
                        return ;
                    case  17 :
                        try {
                            _Driver = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 18;
                        return ;
                    case  13 :
                        try {
                            _Dburl = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 14;
                        return ;
                    case  0 :
                        // Text that arrives with no attribute open belongs to the enclosing
                        // content and is passed to the parent handler.
                        revertToParentFromText(value);
                        return ;
                    case  15 :
                        try {
                            _Port = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 16;
                        return ;
                }
            } catch (RuntimeException e) {
                // Any RuntimeException raised inside the switch, including one from the parent
                // handler or from handleParseConversionException, is passed here together with the
                // offending text.
                handleUnexpectedTextException(value, e);
                return ;
            }
        }

        /**
         * Resets to state 0, then looks up the known attributes in a fixed order and consumes at
         * most one. The first name whose index is non-negative is consumed, and the method
         * returns. For example, if getAttribute finds port and charset but none of the earlier
         * names, port is consumed and charset is left for a later call. If no name is found,
         * nothing is consumed.
         */
        private void goto0()
            throws UnreportedException
        {
            // Set before the lookups so that the handler is back in state 0 even when no attribute
            // is found.
            state = 0;
            int idx;
            idx = context.getAttribute("", "username");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "isPasswordCryptoUse");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "dburl");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "password");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "port");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "hostname");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "driver");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "charset");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "maxconn");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "database");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
