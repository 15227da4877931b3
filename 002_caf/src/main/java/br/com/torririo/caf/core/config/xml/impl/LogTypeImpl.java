/*
 * Holds four string settings of a logging configuration element (init, readClassLoader, framework
 * and propertyFile) and reads and writes them as XML attributes through a JAXB 1.0 style runtime.
 * Getters return a fixed default when a field is null, while serialization writes only the fields
 * that were actually set, so defaults are never written out. Unmarshalling runs through the inner
 * Unmarshaller state machine. An attribute name moves state 0 to an odd state, its text stores the
 * value and moves to the next even state, and leaving the attribute returns to state 0 through
 * goto0. The outer object and the inner handler share the four fields directly.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.LogType;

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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LogTypeImpl 
    implements LogType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Each field stays null until a setter or the unmarshaller assigns it; null means the
     * attribute was absent, which getters map to a default and serializeAttributes skips.
     */
    protected String _Init;
    protected String _ReadClassLoader;
    protected String _Framework;
    protected String _PropertyFile;
    private final static Grammar schemaFragment;

    /**
     * Supplies the LogType class for getPrimaryInterfaceClass; getPrimaryInterface returns the
     * same class directly.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return LogType.class;
    }

    /**
     * Falls back to "true" only when the field is null; an empty string that was set or
     * unmarshalled is returned unchanged.
     */
    public String getInit() {
        if (_Init == null) {
            return "true";
        } else {
            return _Init;
        }
    }

    public void setInit(String value) {
        _Init = value;
    }

    /**
     * Falls back to "false" when the field is null.
     */
    public String getReadClassLoader() {
        if (_ReadClassLoader == null) {
            return "false";
        } else {
            return _ReadClassLoader;
        }
    }

    public void setReadClassLoader(String value) {
        _ReadClassLoader = value;
    }

    /**
     * Falls back to an empty string, so callers cannot tell an absent framework from one set to
     * "".
     */
    public String getFramework() {
        if (_Framework == null) {
            return "";
        } else {
            return _Framework;
        }
    }

    public void setFramework(String value) {
        _Framework = value;
    }

    /**
     * Falls back to "log4j.properties" when no propertyFile attribute was set.
     */
    public String getPropertyFile() {
        if (_PropertyFile == null) {
            return "log4j.properties";
        } else {
            return _PropertyFile;
        }
    }

    public void setPropertyFile(String value) {
        _PropertyFile = value;
    }

    /**
     * Each call creates a fresh handler bound to this instance, so parsed values land in this
     * object's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Empty because all data lives in attributes and this element has no child content.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes attributes in the fixed order readClassLoader, propertyFile, init, framework, each in
     * no namespace, and skips null fields. A conversion failure goes to
     * Util.handlePrintConversionException, and endAttribute still runs afterwards, so each
     * startAttribute stays paired with an end.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_ReadClassLoader!= null) {
            context.startAttribute("", "readClassLoader");
            try {
                context.text(_ReadClassLoader);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_PropertyFile!= null) {
            context.startAttribute("", "propertyFile");
            try {
                context.text(_PropertyFile);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Init!= null) {
            context.startAttribute("", "init");
            try {
                context.text(_Init);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Framework!= null) {
            context.startAttribute("", "framework");
            try {
                context.text(_Framework);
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

    public Class getPrimaryInterface() {
        return LogType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 waits for the next attribute; 1/2 handle propertyFile, 3/4 readClassLoader, 5/6
     * init and 7/8 framework, where the odd state expects the text and the even state means the
     * value is stored.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---------");
        }

        /**
         * Names the enclosing LogTypeImpl as the object this handler fills.
         */
        protected UnmarshallableObject owner() {
            return LogTypeImpl.this;
        }

        /**
         * In state 0 no attribute is open, so any element belongs to the parent and control is
         * handed back; in other states the base class deals with the unexpected element.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                default:
                    super.enterElement(___uri, ___local, __atts);
                    return ;
            }
        }

        /**
         * Mirrors enterElement: in state 0 an element end belongs to the parent, so this handler
         * returns control.
         */
        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
                default:
                    super.leaveElement(___uri, ___local);
                    return ;
            }
        }

        /**
         * Maps an unqualified attribute name to its odd state. For example, init moves 0 to 5,
         * text "false" stores _Init and moves to 6, and leaving init calls goto0, which resets to
         * 0. An unknown name in state 0 is handed back to the parent.
         */
        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    if ((("" == ___uri)&&("init" == ___local))) {
                        state = 5;
                        return ;
                    }
                    if ((("" == ___uri)&&("framework" == ___local))) {
                        state = 7;
                        return ;
                    }
                    if ((("" == ___uri)&&("propertyFile" == ___local))) {
                        state = 1;
                        return ;
                    }
                    if ((("" == ___uri)&&("readClassLoader" == ___local))) {
                        state = 3;
                        return ;
                    }
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local);
                    return ;
            }
        }

        /**
         * Closes an attribute only when the name matches the one the current even state expects; a
         * mismatch, or a call in an odd state, breaks out to super.leaveAttribute.
         */
        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  2 :
                    if ((("" == ___uri)&&("propertyFile" == ___local))) {
                        goto0();
                        return ;
                    }
                    break;
                case  4 :
                    if ((("" == ___uri)&&("readClassLoader" == ___local))) {
                        goto0();
                        return ;
                    }
                    break;
                case  6 :
                    if ((("" == ___uri)&&("init" == ___local))) {
                        goto0();
                        return ;
                    }
                    break;
                case  8 :
                    if ((("" == ___uri)&&("framework" == ___local))) {
                        goto0();
                        return ;
                    }
                    break;
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * In an odd state the raw string is stored with no conversion and the state advances to
         * the next even number. Text arriving in an even state falls to the default branch and is
         * ignored. Any RuntimeException is passed to handleUnexpectedTextException together with
         * the text.
         */
        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (state) {
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        try {
                            _PropertyFile = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 2;
                        return ;
                    case  5 :
                        try {
                            _Init = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 6;
                        return ;
                    case  7 :
                        try {
                            _Framework = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 8;
                        return ;
                    case  3 :
                        try {
                            _ReadClassLoader = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 4;
                        return ;
                    default:
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Resets to state 0, then checks for attributes in the order readClassLoader,
         * propertyFile, init, framework and hands only the first one found to
         * context.consumeAttribute. Because every matched leaveAttribute calls goto0 again, the
         * remaining attributes are taken one at a time. When none are left the state stays 0, so
         * the next event is reverted to the parent.
         */
        private void goto0()
            throws UnreportedException
        {
            state = 0;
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

    }

    static {
        schemaFragment = null;
    }

}
