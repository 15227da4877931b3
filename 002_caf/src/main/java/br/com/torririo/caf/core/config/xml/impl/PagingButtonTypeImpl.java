/*
 * Holds a paging button's nls and id text and moves it to and from XML attributes through the
 * com.sun.xml.bind runtime. Reading runs through the inner Unmarshaller, a state machine fed by
 * the unmarshalling context. An attribute start picks a state, the following text stores the value
 * in _Nls or _Id, and the matching attribute end returns to state 0. Writing goes through
 * serializeAttributes alone, since the type has no child elements or attribute bodies.
 */
package br.com.torririo.caf.core.config.xml.impl;

import br.com.torririo.caf.core.config.xml.PagingButtonType;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.marshaller.Util;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.validator.ValidatableObject;

import org.xml.sax.SAXException;

public class PagingButtonTypeImpl implements PagingButtonType, UnmarshallableObject, XMLSerializable, ValidatableObject {

    protected String _Nls;
    protected String _Id;

    /**
     * Grammar handed to REDocumentDeclaration when createRawValidator builds a validator.
     */
    private static final com.sun.msv.grammar.Grammar schemaFragment = null;

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return PagingButtonType.class;
    }

    public String getNls() {
        return _Nls;
    }

    public void setNls(String value) {
        _Nls = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new PagingButtonTypeImpl.Unmarshaller(context);
    }

    public java.lang.Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Empty because a paging button keeps all its data in attributes and has no child elements to
     * write.
     */
    public void serializeElements(XMLSerializer context) throws SAXException {
    }

    public void serializeAttributes(XMLSerializer context) throws SAXException {
        // Writes nls before id, with no null check on either field. A conversion failure in text
        // goes to Util.handlePrintConversionException, and the endAttribute call after each catch
        // still closes the attribute, so start and end calls stay paired.
        context.startAttribute("", "nls");
        try {
            context.text((String) (this._Nls));
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "id");
        try {
            context.text((String) (this._Id));
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeAttributeBodies(XMLSerializer context) throws SAXException {
    }

    public Class getPrimaryInterface() {
        return PagingButtonType.class;
    }

    public DocumentDeclaration createRawValidator() {
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Implements a state machine that unmarshals itself from XML.
     * 
     */
    public class Unmarshaller extends ContentHandlerEx {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        protected UnmarshallableObject owner() {
            return PagingButtonTypeImpl.this;
        }

        /**
         * An element event in state 0 means this button's attributes are done, so control goes
         * back to the parent unmarshaller. In any other state an element is not expected and the
         * base class handles it.
         */
        public void enterElement(String ___uri, String ___local, org.xml.sax.Attributes __atts) throws UnreportedException {
            switch (this.state) {
            case (0):
                revertToParentFromEnterElement(___uri, ___local, __atts);
                return;
            default:
                super.enterElement(___uri, ___local, __atts);
                return;
            }
        }

        public void leaveElement(String ___uri, String ___local) throws UnreportedException {
            switch (this.state) {
            case (0):
                revertToParentFromLeaveElement(___uri, ___local);
                return;
            default:
                super.leaveElement(___uri, ___local);
                return;
            }
        }

        public void enterAttribute(String ___uri, String ___local) throws UnreportedException {
            switch (this.state) {
            case (0):
                // Names are compared with ==, by reference, so they match only when the context
                // passes the same interned String instances as these literals. The nls attribute
                // leads to state 3 and id leads to state 1, each waiting for that attribute's
                // text.
                if ("" == ___uri && "nls" == ___local) {
                    this.state = (3);
                    return;
                }
                if ("" == ___uri && "id" == ___local) {
                    this.state = (1);
                    return;
                }
                revertToParentFromEnterAttribute(___uri, ___local);
                return;
            default:
                super.enterAttribute(___uri, ___local);
                return;
            }
        }

        /**
         * States 2 and 4 are reached only after an id or nls value was stored. Only the matching
         * attribute end leaves them. Any other end, or an end in state 1 or 3 before the text
         * arrived, goes to the base class.
         */
        public void leaveAttribute(String ___uri, String ___local) throws UnreportedException {
            switch (this.state) {
            case (0):
                revertToParentFromLeaveAttribute(___uri, ___local);
                return;
            case (2):
                if ("" == ___uri && "id" == ___local) {
                    this.goto0();
                    return;
                }
                break;
            case (4):
                if ("" == ___uri && "nls" == ___local) {
                    this.goto0();
                    return;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * Example: for nls="x" the calls enterAttribute("", "nls"), text("x") and
         * leaveAttribute("", "nls") move the state 0, 3, 4 and back to 0, with _Nls set to "x".
         * Text in state 2 or 4 is dropped. A RuntimeException goes to
         * handleUnexpectedTextException.
         */
        public void text(String $value) throws UnreportedException {
            try {
                switch (this.state) {
                case (0):
                    revertToParentFromText($value);
                    return;
                case (1):
                    try {
                        _Id = $value;
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                    this.state = (2);
                    return;
                case (3):
                    try {
                        _Nls = $value;
                    } catch (java.lang.Exception e) {
                        handleParseConversionException(e);
                    }
                    this.state = (4);
                    return;
                }
                return;
            } catch (RuntimeException e) {
                handleUnexpectedTextException($value, e);
            }
        }

        // Returns to the initial state and consumes the first pending attribute found.
        private void goto0() throws UnreportedException {
            // The state is reset first because enterAttribute accepts nls or id only in state 0.
            // The nls attribute is looked up before id, and nothing happens if neither is pending.
            this.state = (0);
            int $idx;
            $idx = context.getAttribute("", "nls");
            if ($idx >= 0) {
                context.consumeAttribute($idx);
                return;
            }
            $idx = context.getAttribute("", "id");
            if ($idx >= 0) {
                context.consumeAttribute($idx);
                return;
            }
        }

    }

}
