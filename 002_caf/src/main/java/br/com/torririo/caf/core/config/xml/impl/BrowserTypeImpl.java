/*
 * Holds one browser configuration entry as six XML attributes (classname, id, contextId, ejbName,
 * useEJB, default) and converts between those attributes and field values. Reading runs through
 * the inner Unmarshaller, a state machine in which enterAttribute picks a state by attribute name,
 * text stores the converted value, and leaveAttribute returns to state 0 through goto0. Writing
 * runs through serializeAttributes, which always emits classname and id and emits the other four
 * only when they are set. The has_ flags record whether a boolean was ever set; serialization and
 * the useEJB default depend on them.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.BrowserType;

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

public class BrowserTypeImpl implements br.com.torririo.caf.core.config.xml.BrowserType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    protected String _Classname;
    /**
     * Becomes true once setUseEJB runs or a useEJB value parses without error; while it is false,
     * isUseEJB reports the default and serializeAttributes leaves useEJB out.
     */
    protected boolean has_UseEJB;
    protected boolean _UseEJB;
    protected String _ContextId;
    protected String _EjbName;
    /**
     * Tracks whether default was ever set, but only serializeAttributes reads it; isDefault
     * returns the field regardless.
     */
    protected boolean has_Default;
    protected boolean _Default;
    protected String _Id;
    private final static Grammar schemaFragment = null;

    /**
     * Supplies the public interface type reported by getPrimaryInterfaceClass; getPrimaryInterface
     * returns the same class directly.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {


        return BrowserType.class;

    }

    public String getClassname() {
        return _Classname;
    }

    public void setClassname(String value) {
        _Classname = value;
    }

    public boolean isUseEJB() {
        // When useEJB was never set, the literal "false" goes through the same whitespace collapse
        // and boolean parsing used for parsed input, so an unset useEJB reads as false.
        if (has_UseEJB == false) {


            return DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(DatatypeConverterImpl.installHook("false")));


        } else {
            return _UseEJB;
        }
    }

    public void setUseEJB(boolean value) {
        _UseEJB = value;
        has_UseEJB = true;
    }

    public String getContextId() {
        return _ContextId;
    }

    public void setContextId(String value) {
        _ContextId = value;
    }

    public String getEjbName() {
        return _EjbName;
    }

    public void setEjbName(String value) {
        _EjbName = value;
    }

    public boolean isDefault() {
        // Does not check has_Default, so an unset value reads as the field's initial false.
        return _Default;
    }

    public void setDefault(boolean value) {
        _Default = value;
        has_Default = true;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Each call returns a new handler bound to this instance, so unmarshalled values land in this
     * object's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new BrowserTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * The type has attributes only, so no child elements are written.
     */
    public void serializeElements(XMLSerializer context)
            throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
            throws SAXException
    {
        // Optional string attributes are written only when non-null. Each conversion failure goes
        // to Util.handlePrintConversionException, and endAttribute still follows so that every
        // startAttribute is closed.
        if (_ContextId!= null) {
            context.startAttribute("", "contextId");
            try {
                context.text(_ContextId);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // id and classname are written unconditionally, whatever their value.
        context.startAttribute("", "id");
        try {
            context.text(_Id);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Booleans are written only when their has_ flag is set, so a value never assigned is
        // omitted rather than written as "false".
        if (has_Default) {
            context.startAttribute("", "default");
            try {
                context.text(DatatypeConverter.printBoolean(_Default));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseEJB) {
            context.startAttribute("", "useEJB");
            try {
                context.text(DatatypeConverter.printBoolean(_UseEJB));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "classname");
        try {
            context.text(_Classname);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (_EjbName!= null) {
            context.startAttribute("", "ejbName");
            try {
                context.text(_EjbName);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * There are no attribute bodies beyond what serializeAttributes writes.
     */
    public void serializeAttributeBodies(XMLSerializer context)
            throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return BrowserType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 means between attributes. Odd states 1, 3, 5, 7, 9 and 11 wait for the text of
     * classname, id, contextId, useEJB, default and ejbName. The next even state waits for the end
     * of that same attribute.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Returns the enclosing object, whose fields text writes into.
         */
        protected UnmarshallableObject owner() {
            return BrowserTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
                throws UnreportedException
        {
            // In state 0 any element belongs to an enclosing structure rather than this type, so
            // control returns to the parent handler; any other state falls to the base class.
            switch (state) {
            case 0:
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return ;
            default:
                super.enterElement(___uri, ___local, __atts);
                return ;
            }
        }

        public void leaveElement(String ___uri, String ___local)
                throws UnreportedException
        {
            switch (state) {
            case 0:
                revertToParentFromLeaveElement(___uri, ___local);
                return ;
            default:
                super.leaveElement(___uri, ___local);
                return ;
            }
        }

        public void enterAttribute(String ___uri, String ___local)
                throws UnreportedException
        {
            switch (state) {
            case 0:
                // Names are compared with ==, so a match requires the exact interned String
                // instances that the literals are; an equal but different instance will not match.
                // Example: entering "useEJB" in state 0 sets state 7, and an unknown name is
                // handed back to the parent.
                if (("" == ___uri)&&("useEJB" == ___local)) {
                    state = 7;
                    return ;
                }
                if (("" == ___uri)&&("ejbName" == ___local)) {
                    state = 11;
                    return ;
                }
                if (("" == ___uri)&&("contextId" == ___local)) {
                    state = 5;
                    return ;
                }
                if (("" == ___uri)&&("classname" == ___local)) {
                    state = 1;
                    return ;
                }
                if (("" == ___uri)&&("default" == ___local)) {
                    state = 9;
                    return ;
                }
                if (("" == ___uri)&&("id" == ___local)) {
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

        public void leaveAttribute(String ___uri, String ___local)
                throws UnreportedException
        {
            switch (state) {
            case 0:
                revertToParentFromLeaveAttribute(___uri, ___local);
                return ;
            // Each even state accepts only the end of the attribute whose text was just stored;
            // any other name breaks out to super.leaveAttribute.
            case 2:
                if (("" == ___uri)&&("classname" == ___local)) {
                    goto0();
                    return ;
                }
                break;
            case 4:
                if (("" == ___uri)&&("id" == ___local)) {
                    goto0();
                    return ;
                }
                break;
            case 6:
                if (("" == ___uri)&&("contextId" == ___local)) {
                    goto0();
                    return ;
                }
                break;
            case 8:
                if (("" == ___uri)&&("useEJB" == ___local)) {
                    goto0();
                    return ;
                }
                break;
            case 10:
                if (("" == ___uri)&&("default" == ___local)) {
                    goto0();
                    return ;
                }
                break;
            case 12:
                if (("" == ___uri)&&("ejbName" == ___local)) {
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
            // A RuntimeException from any branch is passed to handleUnexpectedTextException with
            // the offending text.
            try {
                switch (state) {
                case 0:
                    revertToParentFromText(value);
                    return ;
                // String attributes are stored exactly as received, without the whitespace
                // collapse applied to booleans.
                case 1:
                    try {
                        _Classname = ((String) value);
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    // The state advances even after a conversion error, once
                    // handleParseConversionException returns, so the matching leaveAttribute is
                    // still recognised.
                    state = 2;
                    return ;
                case 5:
                    try {
                        _ContextId = ((String) value);
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 6;
                    return ;
                // Collapses whitespace before parsing; for example " true " becomes "true" and
                // yields true. has_Default is set only if parsing did not throw.
                case 9:
                    try {
                        _Default = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(((String)value)));
                        has_Default = true;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 10;
                    return ;
                // Same handling as default: on success, has_UseEJB is set and the getter stops
                // reporting the built-in false.
                case 7:
                    try {
                        _UseEJB = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(((String)value)));
                        has_UseEJB = true;
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 8;
                    return ;
                case 11:
                    try {
                        _EjbName = ((String) value);
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 12;
                    return ;
                // This case has no return of its own and reaches the return after the switch. Text
                // arriving in an even state matches no case and is ignored.
                case 3:
                    try {
                        _Id = ((String) value);
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                    state = 4;
                }
                return ;
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Resets to state 0, then checks the context for the known attributes in a fixed order:
         * contextId, id, default, useEJB, classname and ejbName. It consumes the first one present
         * and returns, so at most one attribute is consumed per call.
         */
        private void goto0()
                throws UnreportedException
        {
            state = 0;
            int idx;
            idx = context.getAttribute("", "contextId");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "id");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "default");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "useEJB");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "classname");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "ejbName");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
