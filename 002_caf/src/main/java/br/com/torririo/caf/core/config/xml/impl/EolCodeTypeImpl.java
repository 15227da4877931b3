/*
 * Holds the single codeAscII string of an EolCodeType and moves it between XML and the object
 * through the JAXB runtime. Serialization writes it as an unqualified codeAscII attribute when it
 * is set, and writes no child content. Unmarshalling goes through the inner Unmarshaller, a small
 * state machine over parse events: state 0 waits for the attribute, state 1 expects its text, and
 * state 2 waits for the attribute to end. Any other event in state 0 is handed back to the parent
 * handler. Both directions read or write the same _CodeAscII field.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.EolCodeType;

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

public class EolCodeTypeImpl
    implements EolCodeType, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Static, so the interface class can be reached without an instance; getPrimaryInterfaceClass
     * delegates here, while getPrimaryInterface returns the same class directly.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return EolCodeType.class;
    }

    /**
     * Returns null when the value was never set and no codeAscII attribute was parsed.
     */
    public String getCodeAscII() {
        return _CodeAscII;
    }

    public void setCodeAscII(String value) {
        _CodeAscII = value;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new EolCodeTypeImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes nothing because the type has no child elements; the unmarshaller likewise hands any
     * element back to the parent.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // A null value omits the attribute entirely rather than writing it empty.
        if (_CodeAscII!= null) {
            context.startAttribute("", "codeAscII");
            try {
                context.text(_CodeAscII);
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
        return EolCodeType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new REDocumentDeclaration(schemaFragment);
    }
    
    /**
     * Receives parse events for one EolCodeType and writes the attribute value straight into the
     * outer instance's _CodeAscII; the inherited state field drives every switch below.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---");
        }

        protected UnmarshallableObject owner() {
            return EolCodeTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            // State 0 accepts no element, so the element belongs to the parent handler.
            switch (state) {
                case  0 :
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
                case  0 :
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
                case  0 :
                    // The == comparison matches only when the runtime passes the same String
                    // instances as these literals, not merely equal text.
                    if (("" == ___uri)&&("codeAscII" == ___local)) {
                        // Example: for codeAscII="A" the events are enterAttribute (state 0 to 1),
                        // then text "A" (stored, state 1 to 2), then leaveAttribute (state 2 back
                        // to 0).
                        state = 1;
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
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                case  2 :
                    // Only the end of the codeAscII attribute closes state 2; any other end goes
                    // to the superclass below.
                    if (("" == ___uri)&&("codeAscII" == ___local)) {
                        returnToStart();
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
                // State 0 forwards the text to the parent, state 1 takes it as the attribute
                // value, and every other state drops the text silently.
                switch (state) {
                    case  0 :
                        revertToParentFromText(value);
                        break;
                    case  1 :
                        try {
                            // The text is stored as given, without trimming or type conversion.
                            _CodeAscII = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 2;
                        return ;
                    default:
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Resets to state 0 and, if the context still reports an unconsumed codeAscII attribute,
         * consumes it so that it is read from the start state.
         */
        private void returnToStart()
            throws UnreportedException
        {
            state = 0;
            int idx = context.getAttribute("", "codeAscII");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }


    }
    
    
    
    
    /**
     * Read by the getter and serializeAttributes, and written by the setter and the unmarshaller;
     * null until one of them assigns it.
     */
    protected String _CodeAscII;
    private final static Grammar schemaFragment = null;

}
