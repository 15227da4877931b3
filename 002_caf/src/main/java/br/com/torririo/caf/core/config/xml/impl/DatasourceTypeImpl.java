/*
 * Holds the settings of one data source element and converts them to and from XML. These settings
 * are nine string-or-integer attributes, an optional jdbc child and a list of param children. The
 * inner Unmarshaller is a state machine. It receives element, attribute and text events, stores
 * each attribute's text in the matching field, and creates JdbcTypeImpl or ParamTypeImpl children
 * for nested jdbc and param elements. serializeAttributes and serializeElements write the same
 * fields back out: only non-null attributes, then the jdbc child, then each param in list order.
 * getJtaEnabled and getRefreshSleepTime report defaults while their fields are null, and those
 * fields stay null, so the defaults are never written as attributes.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.DatasourceType;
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
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * XML binding of a data source configuration.
 */
public class DatasourceTypeImpl
    implements DatasourceType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Attribute values kept as parsed text; null means the attribute was absent or never set, and
     * every null field is skipped when attributes are written.
     */
    protected String _Context;
    protected String _JtaName;
    /**
     * Kept as raw text rather than a boolean; getJtaEnabled reports "false" while it is null.
     */
    protected String _JtaEnabled;
    protected String _JndiName;
    /**
     * Live list of param children; the unmarshaller appends one ParamTypeImpl per param element,
     * and getParam returns this same list, so callers edit it in place.
     */
    protected ListImpl _Param = new ListImpl(new ArrayList());
    protected String _Impl;
    protected String _RefreshQuery;
    /**
     * Null until set or parsed; getRefreshSleepTime substitutes a value built from the literal
     * "-1" in that case.
     */
    protected BigInteger _RefreshSleepTime;
    /**
     * Nested jdbc child, assigned by the unmarshaller when a jdbc element's attribute creates a
     * JdbcTypeImpl; a second jdbc element overwrites the first.
     */
    protected JdbcType _Jdbc;
    protected String _Default;
    protected String _Id;
    private static final Grammar schemaFragment = null;

    /**
     * Single place naming the bound interface; getPrimaryInterfaceClass delegates here.
     */
    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        return DatasourceType.class;
    }

    public String getContext()
    {
        return _Context;
    }

    public void setContext(String value)
    {
        _Context = value;
    }

    public String getJtaName()
    {
        return _JtaName;
    }

    public void setJtaName(String value)
    {
        _JtaName = value;
    }

    /**
     * Returns the string "false" when no value was set or parsed, without storing it, so
     * serializeAttributes still leaves out the jtaEnabled attribute.
     */
    public String getJtaEnabled()
    {
        if (_JtaEnabled == null) {
            return "false";
        } else {
            return _JtaEnabled;
        }
    }

    public void setJtaEnabled(String value)
    {
        _JtaEnabled = value;
    }

    public String getJndiName()
    {
        return _JndiName;
    }

    public void setJndiName(String value)
    {
        _JndiName = value;
    }

    /**
     * There is no setter; the returned list is the backing field itself, so adding or removing
     * items directly changes what serializeElements writes.
     */
    public List getParam()
    {
        return _Param;
    }

    public String getImpl()
    {
        return _Impl;
    }

    public void setImpl(String value)
    {
        _Impl = value;
    }

    public String getRefreshQuery()
    {
        return _RefreshQuery;
    }

    public void setRefreshQuery(String value)
    {
        _RefreshQuery = value;
    }

    /**
     * When unset, passes the literal "-1" through installHook, collapses its whitespace and parses
     * it as an integer, building a new BigInteger on each call while the field stays null.
     */
    public BigInteger getRefreshSleepTime()
    {
        if (_RefreshSleepTime == null) {
            return DatatypeConverter.parseInteger(WhiteSpaceProcessor.collapse(DatatypeConverterImpl.installHook("-1")));
        } else {
            return _RefreshSleepTime;
        }
    }

    /**
     * Passing null brings back the getter's default and removes refreshSleepTime from serialized
     * output.
     */
    public void setRefreshSleepTime(BigInteger value)
    {
        _RefreshSleepTime = value;
    }

    public JdbcType getJdbc()
    {
        return _Jdbc;
    }

    public void setJdbc(JdbcType value)
    {
        _Jdbc = value;
    }

    public String getDefault()
    {
        return _Default;
    }

    public void setDefault(String value)
    {
        _Default = value;
    }

    public String getId()
    {
        return _Id;
    }

    public void setId(String value)
    {
        _Id = value;
    }

    /**
     * Each call makes a fresh Unmarshaller bound to this instance, so parsed values land in this
     * object's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context)
    {
        return (new Unmarshaller(context));
    }

    /**
     * Same answer as getPrimaryInterface: both report DatasourceType.class.
     */
    public Class getPrimaryInterfaceClass()
    {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes child content, jdbc first and then each param in list order. A child that is itself
     * an Element writes its own tags. Otherwise this method wraps the child in a jdbc or param tag
     * and emits its attributes before endAttributes and its content after, which is the order the
     * serializer's element calls need.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        int i = 0;
        // len1 is read once before the loop, so the param list must not change size while it is
        // being written.
        int len1 = _Param.size();
        if (_Jdbc!= null) {
            // An Element child carries its own tag name, so only its content call is made here.
            if (_Jdbc instanceof Element) {
                context.childAsElements((XMLSerializable) _Jdbc);
            } else {
                context.startElement("", "jdbc");
                context.childAsAttributes((XMLSerializable) _Jdbc);
                context.endAttributes();
                context.childAsElements((XMLSerializable) _Jdbc);
                context.endElement();
            }
        }
        // i advances exactly once per pass in both branches, so the loop stops when it reaches
        // len1; an empty list writes nothing.
        while (i!= len1) {
            if (_Param.get(i) instanceof Element) {
                context.childAsElements((XMLSerializable) _Param.get(i++));
            } else {
                context.startElement("", "param");
                // idx1 copies i so the attribute call reads the same item as the content call
                // below; only the later i++ moves the loop forward.
                int idx1 = i;
                context.childAsAttributes((XMLSerializable) _Param.get(idx1++));
                context.endAttributes();
                context.childAsElements((XMLSerializable) _Param.get(i++));
                context.endElement();
            }
        }
    }

    /**
     * Emits each attribute only when its field is non-null, in this fixed order: refreshSleepTime,
     * jndiName, id, default, refreshQuery, jtaEnabled, jtaName, context, impl. Defaults reported
     * by getters are never written. A conversion error while writing text goes to
     * Util.handlePrintConversionException instead of propagating, and endAttribute still closes
     * the attribute afterward.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int i = 0;
        int len1 = _Param.size();
        if (_RefreshSleepTime!= null) {
            context.startAttribute("", "refreshSleepTime");
            try {
                // printInteger gives the xsd integer lexical form, so a BigInteger of 30000 is
                // written as "30000".
                String string1 = DatatypeConverter.printInteger(_RefreshSleepTime);
                context.text(string1);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_JndiName!= null) {
            context.startAttribute("", "jndiName");
            try {
                context.text(_JndiName);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Id!= null) {
            context.startAttribute("", "id");
            try {
                context.text(_Id);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Default!= null) {
            context.startAttribute("", "default");
            try {
                context.text(_Default);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_RefreshQuery!= null) {
            context.startAttribute("", "refreshQuery");
            try {
                context.text(_RefreshQuery);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_JtaEnabled!= null) {
            context.startAttribute("", "jtaEnabled");
            try {
                context.text(_JtaEnabled);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_JtaName!= null) {
            context.startAttribute("", "jtaName");
            try {
                context.text(_JtaName);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Context!= null) {
            context.startAttribute("", "context");
            try {
                context.text(_Context);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Impl!= null) {
            context.startAttribute("", "impl");
            try {
                context.text(_Impl);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
        int i = 0;
        int len1 = _Param.size();
    }

    public Class getPrimaryInterface()
    {
        return DatasourceType.class;
    }

    public DocumentDeclaration createRawValidator()
    {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Parses the content of one datasource element. State 0 means between items. Each known
     * attribute name moves to an odd state that waits for its text; text stores the value and
     * moves to the next even state; leaveAttribute then returns to 0. Nested jdbc and param
     * elements move to states 13 and 5. There the first attribute creates a child object, and
     * control comes back through leaveChild at state 14 or 6. For example, a default attribute
     * runs through states 0, 17, 18 and back to 0.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----------------------");
        }

        /**
         * Returns the enclosing object whose fields these handlers fill.
         */
        protected UnmarshallableObject owner() {
            return DatasourceTypeImpl.this;
        }

        /**
         * In state 0, a jdbc or param start tag saves its attributes on the context and jumps to
         * the state that consumes them. Any other tag is handed to the parent handler through
         * revertToParentFromEnterElement. In other states the base class decides.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0:
                    // Names are compared with ==, so they match only when the event strings are
                    // the very same instances as these literals, such as interned strings; equal
                    // but distinct strings fall through to the parent or base class.
                    if (("" == ___uri)&&("jdbc" == ___local)) {
                        context.pushAttributes(__atts);
                        goto13();
                        return ;
                    } else {
                        if (("" == ___uri)&&("param" == ___local)) {
                            context.pushAttributes(__atts);
                            goto5();
                            return ;
                        } else {
                            revertToParentFromEnterElement(___uri, ___local, __atts);
                            return ;
                        }
                    }
                default:
                    super.enterElement(___uri, ___local, __atts);
                    break;
            }
        }

        /**
         * In state 14 or 6 the closing jdbc or param tag pops the attributes pushed on entry,
         * which keeps pushes and pops paired, and goto0 resumes scanning the datasource's own
         * attributes. In state 0 the end tag is passed to the parent handler. A mismatched name in
         * states 14 or 6 falls through to the base class.
         */
        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0:
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
                case  14:
                    if (("" == ___uri)&&("jdbc" == ___local)) {
                        context.popAttributes();
                        goto0();
                        return ;
                    }
                    break;
                case  6:
                    if (("" == ___uri)&&("param" == ___local)) {
                        context.popAttributes();
                        goto0();
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local);
        }

        /**
         * In state 0, maps each known attribute name to the odd state that waits for its text, and
         * sends unknown names to the parent. In state 5 or 13 the attribute belongs to a param or
         * jdbc element, so the matching child object is created on this same event and registered
         * to return at state 6 or 14.
         */
        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0:
                    if (("" == ___uri)&&("default" == ___local)) {
                        state = 17;
                        return ;
                    } else {
                        if (("" == ___uri)&&("impl" == ___local)) {
                            state = 7;
                            return ;
                        } else {
                            if (("" == ___uri)&&("context" == ___local)) {
                                state = 21;
                                return ;
                            } else {
                                if (("" == ___uri)&&("jtaEnabled" == ___local)) {
                                    state = 19;
                                    return ;
                                } else {
                                    if (("" == ___uri)&&("jtaName" == ___local)) {
                                        state = 3;
                                        return ;
                                    } else {
                                        if (("" == ___uri)&&("jndiName" == ___local)) {
                                            state = 9;
                                            return ;
                                        } else {
                                            if (("" == ___uri)&&("id" == ___local)) {
                                                state = 15;
                                                return ;
                                            } else {
                                                if (("" == ___uri)&&("refreshSleepTime" == ___local)) {
                                                    state = 1;
                                                    return ;
                                                } else {
                                                    if (("" == ___uri)&&("refreshQuery" == ___local)) {
                                                        state = 11;
                                                        return ;
                                                    } else {
                                                        revertToParentFromEnterAttribute(___uri, ___local);
                                                        return ;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                case  5:
                    if (("" == ___uri)&&("value" == ___local)) {
                        // Either a name or a value attribute creates one ParamTypeImpl, which is
                        // appended to _Param and registered to return at state 6.
                        _Param.add(((ParamTypeImpl) spawnChildFromEnterAttribute(ParamTypeImpl.class, 6, ___uri, ___local)));
                        return ;
                    } else {
                        if (("" == ___uri)&&("name" == ___local)) {
                            _Param.add(((ParamTypeImpl) spawnChildFromEnterAttribute(ParamTypeImpl.class, 6, ___uri, ___local)));
                            return ;
                        }
                    }
                    break;
                case  13:
                    if (("" == ___uri)&&("driver" == ___local)) {
                        // Any of the ten jdbc attribute names creates a JdbcTypeImpl stored in
                        // _Jdbc, registered to return at state 14; the ten branches differ only in
                        // the name matched.
                        _Jdbc = ((JdbcTypeImpl) spawnChildFromEnterAttribute(JdbcTypeImpl.class, 14, ___uri, ___local));
                        return ;
                    } else {
                        if (("" == ___uri)&&("hostname" == ___local)) {
                            _Jdbc = ((JdbcTypeImpl) spawnChildFromEnterAttribute(JdbcTypeImpl.class, 14, ___uri, ___local));
                            return ;
                        } else {
                            if (("" == ___uri)&&("port" == ___local)) {
                                _Jdbc = ((JdbcTypeImpl) spawnChildFromEnterAttribute(JdbcTypeImpl.class, 14, ___uri, ___local));
                                return ;
                            } else {
                                if (("" == ___uri)&&("password" == ___local)) {
                                    _Jdbc = ((JdbcTypeImpl) spawnChildFromEnterAttribute(JdbcTypeImpl.class, 14, ___uri, ___local));
                                    return ;
                                } else {
                                    if (("" == ___uri)&&("database" == ___local)) {
                                        _Jdbc = ((JdbcTypeImpl) spawnChildFromEnterAttribute(JdbcTypeImpl.class, 14, ___uri, ___local));
                                        return ;
                                    } else {
                                        if (("" == ___uri)&&("username" == ___local)) {
                                            _Jdbc = ((JdbcTypeImpl) spawnChildFromEnterAttribute(JdbcTypeImpl.class, 14, ___uri, ___local));
                                            return ;
                                        } else {
                                            if (("" == ___uri)&&("dburl" == ___local)) {
                                                _Jdbc = ((JdbcTypeImpl) spawnChildFromEnterAttribute(JdbcTypeImpl.class, 14, ___uri, ___local));
                                                return ;
                                            } else {
                                                if (("" == ___uri)&&("maxconn" == ___local)) {
                                                    _Jdbc = ((JdbcTypeImpl) spawnChildFromEnterAttribute(JdbcTypeImpl.class, 14, ___uri, ___local));
                                                    return ;
                                                } else {
                                                    if (("" == ___uri)&&("isPasswordCryptoUse" == ___local)) {
                                                        _Jdbc = ((JdbcTypeImpl) spawnChildFromEnterAttribute(JdbcTypeImpl.class, 14, ___uri, ___local));
                                                        return ;
                                                    } else {
                                                        if (("" == ___uri)&&("charset" == ___local)) {
                                                            _Jdbc = ((JdbcTypeImpl) spawnChildFromEnterAttribute(JdbcTypeImpl.class, 14, ___uri, ___local));
                                                            return ;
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
                    break;
            }
            super.enterAttribute(___uri, ___local);
        }

        /**
         * In an even state, closing the attribute whose text was just stored returns to state 0
         * through goto0, which then looks for the next pending attribute. In state 0 the event is
         * passed to the parent handler. Any other state or name falls through to the base class.
         */
        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0:
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                case  2:
                    if (("" == ___uri)&&("refreshSleepTime" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  18:
                    if (("" == ___uri)&&("default" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  16:
                    if (("" == ___uri)&&("id" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  8:
                    if (("" == ___uri)&&("impl" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  22:
                    if (("" == ___uri)&&("context" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  10:
                    if (("" == ___uri)&&("jndiName" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  12:
                    if (("" == ___uri)&&("refreshQuery" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  20:
                    if (("" == ___uri)&&("jtaEnabled" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  4:
                    if (("" == ___uri)&&("jtaName" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * In an odd waiting state, stores the text in the matching field and moves to the
         * following even state. Parse failures go to handleParseConversionException, and the state
         * still advances, so leaveAttribute can close the attribute normally. Text in state 0 goes
         * to the parent handler. Runtime errors raised here are reported through
         * handleUnexpectedTextException with the offending text.
         */
        public void text(String $value)
            throws UnreportedException
        {
            try {
                switch (state) {
                    case  17:
                        {
                            try {
                                _Default = $value;
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            state = 18;
                        }
                        return ;
                    case  1:
                        {
                            try {
                                // The only field converted on parse: whitespace is collapsed
                                // before parsing, so " 5000 " becomes the integer 5000, while
                                // non-numeric text reaches the catch below.
                                _RefreshSleepTime = DatatypeConverter.parseInteger(WhiteSpaceProcessor.collapse($value));
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            state = 2;
                        }
                        return ;
                    case  3:
                        {
                            try {
                                _JtaName = $value;
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            state = 4;
                        }
                        return ;
                    case  7:
                        {
                            try {
                                _Impl = $value;
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            state = 8;
                        }
                        return ;
                    case  9:
                        {
                            try {
                                _JndiName = $value;
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            state = 10;
                        }
                        return ;
                    case  11:
                        {
                            try {
                                _RefreshQuery = $value;
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            state = 12;
                        }
                        return ;
                    case  15:
                        {
                            try {
                                _Id = $value;
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            state = 16;
                        }
                        return ;
                    case  21:
                        {
                            try {
                                _Context = $value;
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            state = 22;
                        }
                        return ;
                    case  19:
                        {
                            try {
                                _JtaEnabled = $value;
                            } catch (Exception e) {
                                handleParseConversionException(e);
                            }
                            state = 20;
                        }
                        return ;
                    case  0:
                        // Text arriving between items belongs to an outer level, so it is given to
                        // the parent handler.
                        revertToParentFromText($value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException($value, e);
            }
        }

        /**
         * Called when a jdbc or param child finishes. It restores the return state the child was
         * created with, 14 or 6, so the matching leaveElement can pop attributes and close the
         * tag. Other values are handled by the base class.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
                case  14:
                    state = 14;
                    return ;
                case  6:
                    state = 6;
                    return ;
            }
            super.leaveChild(nextState);
        }

        /**
         * Enters the param state and consumes at most one pending attribute, checking name before
         * value. If neither is present, the state stays 5 and no ParamTypeImpl is created.
         */
        private void goto5()
            throws UnreportedException
        {
            state = 5;
            int idx;
            if ((idx = context.getAttribute("", "name")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "value")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Enters the jdbc state and consumes at most one pending attribute, checking ten names in
         * a fixed order from username to database. With none present the state stays 13 and _Jdbc
         * is not assigned.
         */
        private void goto13()
            throws UnreportedException
        {
            state = 13;
            int idx;
            if ((idx = context.getAttribute("", "username")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "isPasswordCryptoUse")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "dburl")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "password")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "port")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "hostname")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "driver")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "charset")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "maxconn")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "database")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Returns to state 0 and consumes at most one of the datasource's own attributes, in a
         * fixed priority order. This runs after each attribute is closed and after each child
         * element ends, so the check repeats at each of those points.
         */
        private void goto0()
            throws UnreportedException
        {
            state = 0;
            int idx;
            if ((idx = context.getAttribute("", "refreshSleepTime")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "jndiName")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "id")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "default")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "refreshQuery")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "jtaEnabled")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "jtaName")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "context")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "impl")) >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
